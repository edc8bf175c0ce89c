/*
 * Builds a monthly form for the signed-in member with one row per day 1 to 31, each holding an
 * activity text and two mutually exclusive checkboxes for under and over four hours. The three
 * component lists are parallel, indexed by day minus one, and a shared listener keeps the two
 * totals at the bottom current. Save, sign and send each copy the rows into a fresh EhrenamtItem
 * and hand it to PDFTools; sending mails the signed PDF stream via Netzwerk to the address in the
 * editable combo. The file button loads an existing PDF form back into the rows.
 */
package gk.gk.mv5p.antraege;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EhrenamtItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.PDFTools;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Fenster zur Erstellung der Ehrenamtspauschale
 * 
 */

public class EhrenamtFenster extends JPanel {
	private static final long				serialVersionUID			= 1L;

	/**
	 * Totals of described days per column; they only ever hold numbers written with
	 * String.valueOf, which lets the sign and send actions parse them with Integer.parseInt.
	 */
	private JLabel							jLabelKleiner, jLabelGroesser;

	/**
	 * Each list gets exactly 31 entries in the row loop, index 0 being day 1; the button actions
	 * index them 0 to 30.
	 */
	private final ArrayList<JSelectTextField>	taetigkeitsListe;
	private final ArrayList<JCheckBox>		kleinerVierStunden, groesserVierStunden;

	public EhrenamtFenster() {
		super();
		this.setLayout(null);

		taetigkeitsListe = new ArrayList<>();
		kleinerVierStunden = new ArrayList<>();
		groesserVierStunden = new ArrayList<>();

		// The signed-in member's record; it must not be null, since its name, first name and amt
		// are read at once and again in the actions.
		EintragItem mItem = Abfrage.getMitgliederID(MV5p.getSelfID());

		JLabel jLabelName = new JLabel(mItem.name + ", " + mItem.vorname);
		jLabelName.setBounds(5, 47, 570, 30);
		this.add(jLabelName);

		JLabel jLabelBezirk = new JLabel(MV5p.getOgName());
		jLabelBezirk.setBounds(5, 87, 390, 20);
		this.add(jLabelBezirk);
		JLabel jLabelAmt = new JLabel(mItem.amt);
		jLabelAmt.setBounds(390, 87, 390, 20);
		this.add(jLabelAmt);

		JLabel jLabelMonat = new JLabel("Monat");
		jLabelMonat.setBounds(581, 47, 45, 30);
		this.add(jLabelMonat);

		JLabel jLabelJahr = new JLabel("Jahr");
		jLabelJahr.setBounds(687, 47, 45, 30);
		this.add(jLabelJahr);

		JLabel jLabelTag = new JLabel("Tag");
		jLabelTag.setBounds(5, 117, 30, 20);
		this.add(jLabelTag);

		JLabel jLabelText = new JLabel("Tätigkeit");
		jLabelText.setBounds(45, 117, 548, 20);
		this.add(jLabelText);

		JLabel jLabelKleiner2 = new JLabel("< 4 Stunden");
		jLabelKleiner2.setBounds(595, 117, 85, 20);
		this.add(jLabelKleiner2);

		JLabel jLabelGroesser2 = new JLabel("> 4 Stunden");
		jLabelGroesser2.setBounds(691, 117, 85, 20);
		this.add(jLabelGroesser2);

		JLabel jLabelSumme = new JLabel("Gesamt:");
		jLabelSumme.setBounds(530, 595, 65, 20);
		this.add(jLabelSumme);

		jLabelKleiner = new JLabel("0");
		jLabelKleiner.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelKleiner.setBounds(595, 595, 90, 20);
		this.add(jLabelKleiner);

		jLabelGroesser = new JLabel("0");
		jLabelGroesser.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelGroesser.setBounds(691, 595, 85, 20);
		this.add(jLabelGroesser);

		Calendar jetzt = Calendar.getInstance();

		// Calendar.MONTH counts from 0, so January yields "1" after the +1.
		JTextField jTextFieldMonat = new JTextField(String.valueOf(jetzt.get(Calendar.MONTH) + 1));
		jTextFieldMonat.setBounds(637, 47, 40, 30);
		this.add(jTextFieldMonat);

		JTextField jTextFieldJahr = new JTextField(String.valueOf(jetzt.get(Calendar.YEAR)));
		jTextFieldJahr.setBounds(731, 47, 60, 30);
		this.add(jTextFieldJahr);

		// Requires MV5p.K to be set before this panel is built, as do the other icon buttons.
		JButton jButtonSpeichern = new JButton(MV5p.K.ICON_SAVE);
		jButtonSpeichern.setBounds(5, 634, 143, 32);
		jButtonSpeichern.addActionListener(e -> {
			// The rows are read when the button is clicked, not when the panel is built, so the
			// three lists are already filled by then.
			EhrenamtItem eItem = new EhrenamtItem(mItem, jTextFieldMonat.getText(), jTextFieldJahr.getText());
			for (int tag = 0; tag < 31; tag++) {
				eItem.taetigskeitsListe.set(tag, taetigkeitsListe.get(tag).getText());
				eItem.kleinerVierStunden.set(tag, kleinerVierStunden.get(tag).isSelected());
				eItem.groesserVierStunden.set(tag, groesserVierStunden.get(tag).isSelected());
			}
			JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeEhrenamtspauschale(eItem, ""));
		});
		this.add(jButtonSpeichern);

		JButton jButtonUnterschreiben = new JButton(MV5p.K.ICON_UNTERSCHREIBEN);
		jButtonUnterschreiben.setEnabled(false);
		jButtonUnterschreiben.setBounds(158, 634, 142, 32);
		jButtonUnterschreiben.addActionListener(e -> {
			EhrenamtItem eItem = new EhrenamtItem(mItem, jTextFieldMonat.getText(), jTextFieldJahr.getText());
			for (int tag = 0; tag < 31; tag++) {
				eItem.taetigskeitsListe.set(tag, taetigkeitsListe.get(tag).getText());
				eItem.kleinerVierStunden.set(tag, kleinerVierStunden.get(tag).isSelected());
				eItem.groesserVierStunden.set(tag, groesserVierStunden.get(tag).isSelected());
			}
			// Unlike saving, signing also passes the on-screen totals into the item.
			eItem.summeKleiner = Integer.parseInt(jLabelKleiner.getText());
			eItem.summeGroesser = Integer.parseInt(jLabelGroesser.getText());
			JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeEhrenamtspauschaleUnterschreiben(eItem));
		});
		this.add(jButtonUnterschreiben);
		// Signing is enabled only when a signature file path is configured; the check runs once,
		// when the panel is built.
		if (!MV5p.getUnterschriftDatei().isEmpty()) jButtonUnterschreiben.setEnabled(true);

		// Email Box
		JLabel jLabelEmail = new JLabel("Email Adresse:");
		jLabelEmail.setBounds(310, 634, 120, 30);
		this.add(jLabelEmail);
		// Editable, so a typed address can be used besides the prefilled ones added at the end of
		// the constructor.
		JComboBox jComboBoxEmail = new JComboBox<>();
		jComboBoxEmail.setEditable(true);
		jComboBoxEmail.setBounds(430, 634, 300, 30);
		this.add(jComboBoxEmail);

		// Sende Taste
		JButton jButtonSenden = new JButton(MV5p.K.ICON_SENDEN);
		jButtonSenden.setEnabled(false);
		jButtonSenden.setBounds(740, 634, 50, 32);
		jButtonSenden.addActionListener(e -> {
			// Without a connection nothing is built or sent.
			if (Netzwerk.checkInternet()) {
				EhrenamtItem eItem = new EhrenamtItem(mItem, jTextFieldMonat.getText(), jTextFieldJahr.getText());
				for (int tag = 0; tag < 31; tag++) {
					eItem.taetigskeitsListe.set(tag, taetigkeitsListe.get(tag).getText());
					eItem.kleinerVierStunden.set(tag, kleinerVierStunden.get(tag).isSelected());
					eItem.groesserVierStunden.set(tag, groesserVierStunden.get(tag).isSelected());
				}
				eItem.summeKleiner = Integer.parseInt(jLabelKleiner.getText());
				eItem.summeGroesser = Integer.parseInt(jLabelGroesser.getText());

				EintragItem mail = new EintragItem();
				// The recipient goes through a bare EintragItem whose only field set is email,
				// taken from the typed or chosen combo entry as text.
				mail.email = jComboBoxEmail.getSelectedItem().toString();

				// Empty list passed as the last argument of EmailSendenStream.
				ArrayList zusatzListe = new ArrayList<>();

				// Attachment name from the current year, month, name and first name, e.g.
				// Jahr-Monat_Name_Vorname_Ehrenamtspauschale_unterschrieben.pdf.
				String dateiName = String.format("%s-%s_%s_%s_%s", jTextFieldJahr.getText(), jTextFieldMonat.getText(), mItem.name, mItem.vorname,
						"Ehrenamtspauschale_unterschrieben.pdf");

				// The signed PDF is built as a stream for the attachment, and the returned text is
				// shown to the user as is.
				String antwort = Netzwerk.EmailSendenStream("Ehrenamtspauschaleantrag",
						String.format("Diese Email wurde von %s %s mit der Mitgliederverwaltung der GDL OG Nürnberg versendet.", mItem.vorname, mItem.name), mail,
						PDFTools.makeEhrenamtspauschaleUnterschreibenStream(eItem), dateiName, zusatzListe);
				JOptionPane.showMessageDialog(MV5p.parent, antwort);
			}
		});
		this.add(jButtonSenden);
		// Sending attaches the signed PDF, so it follows the same signature-file check as signing.
		if (!MV5p.getUnterschriftDatei().isEmpty()) jButtonSenden.setEnabled(true);

		// Checkbox Listener
		ChangeListener listenerCheck = e -> {
			JCheckBox jCheckBox = (JCheckBox) e.getSource();

			// Selecting one box of a day clears the other box of the same index, so a day counts
			// in at most one column; that setSelected call fires this listener again for the
			// cleared box, which then only recounts.
			if (jCheckBox.isSelected()) {
				if (kleinerVierStunden.contains(jCheckBox)) {
					if (jCheckBox.isSelected()) {
						int index = kleinerVierStunden.indexOf(jCheckBox);
						groesserVierStunden.get(index).setSelected(false);
					}
				} else if (groesserVierStunden.contains(jCheckBox)) {
					if (jCheckBox.isSelected()) {
						int index = groesserVierStunden.indexOf(jCheckBox);
						kleinerVierStunden.get(index).setSelected(false);
					}
				}
			}
			// Berechnung der Summen
			long kleiner = 0;
			long groesser = 0;
			for (int tag = 0; tag < kleinerVierStunden.size(); tag++) {
				boolean beschrieben = !(taetigkeitsListe.get(tag).getText().trim().equals(""));

				if (kleinerVierStunden.get(tag).isSelected() && beschrieben) kleiner++;
				if (groesserVierStunden.get(tag).isSelected() && beschrieben) groesser++;
			}
			jLabelKleiner.setText(String.valueOf(kleiner));
			jLabelGroesser.setText(String.valueOf(groesser));
		};

		// Erstelle Panels mit Text und Checkbox
		int yLage = 0; // abstände 30 Pixel

		JPanel panel = new JPanel();
		panel.setLayout(null);

		for (int tag = 1; tag < 32; tag++) {
			JPanel panel2 = new JPanel();
			panel2.setLayout(null);
			panel2.setBackground(Konstanten.FARBE_GRAU);
			panel2.setBounds(0, yLage, 780, 30);

			// ungerade is true on even days: those panels are transparent while their label, field
			// and boxes are opaque; on odd days the grey panel shows through transparent children,
			// giving alternating stripes.
			final boolean ungerade = (tag % 2 == 0);
			panel2.setOpaque(!ungerade);

			JLabel jLabelTag2 = new JLabel(" " + String.valueOf(tag) + ".");
			jLabelTag2.setOpaque(ungerade);
			jLabelTag2.setBounds(0, 0, 30, 30);
			panel2.add(jLabelTag2);

			JSelectTextField jSelectTextFieldTaetigkeit = new JSelectTextField();
			jSelectTextFieldTaetigkeit.setOpaque(ungerade);
			jSelectTextFieldTaetigkeit.setBounds(40, 0, 553, 30);
			panel2.add(jSelectTextFieldTaetigkeit);
			taetigkeitsListe.add(jSelectTextFieldTaetigkeit);

			JCheckBox jCheckBoxKlein = new JCheckBox();
			jCheckBoxKlein.setOpaque(ungerade);
			jCheckBoxKlein.addChangeListener(listenerCheck);
			jCheckBoxKlein.setBounds(635, 0, 21, 30);
			panel2.add(jCheckBoxKlein);
			kleinerVierStunden.add(jCheckBoxKlein);
			// Typing or moving the caret reruns the listener with the day's under-four-hours box
			// as source, so the totals follow the text; since the boxes are already exclusive,
			// this changes no selection.
			jSelectTextFieldTaetigkeit.addCaretListener(e -> listenerCheck.stateChanged(new ChangeEvent(jCheckBoxKlein)));

			JCheckBox jCheckBoxGross = new JCheckBox();
			jCheckBoxGross.setOpaque(ungerade);
			jCheckBoxGross.addChangeListener(listenerCheck);
			jCheckBoxGross.setBounds(726, 0, 21, 30);
			panel2.add(jCheckBoxGross);
			groesserVierStunden.add(jCheckBoxGross);

			panel.add(panel2);
			// Rows are stacked 30 pixels apart inside the null-layout panel.
			yLage += 30;
		}
		// After the loop yLage is 31 × 30 = 930, the preferred height that lets the scroll pane
		// reach every day.
		panel.setPreferredSize(new Dimension(30, yLage));

		JScrollPane jScrollPane = new JScrollPane();
		jScrollPane.setViewportView(panel);
		jScrollPane.setBounds(5, 137, 785, 461);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		this.add(jScrollPane);

		JButton jButtonDatei = new JButton(MV5p.K.ICON_DATEI);
		jButtonDatei.setBounds(5, 5, 790, 32);
		jButtonDatei.addActionListener(e -> {
			JFileChooser fc = new JFileChooser();
			fc.setCurrentDirectory(new File(MV5p.getMv5Dir()));
			FileNameExtensionFilter filter = new FileNameExtensionFilter("PDF-Datei", "pdf");
			fc.addChoosableFileFilter(filter);
			// Only the PDF filter is offered in the chooser.
			fc.setAcceptAllFileFilterUsed(false);
			int returnVal = fc.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// A null result means the file could not be read as this form and is reported
				// below.
				EhrenamtItem eItem = PDFTools.ladeEhrenamtpauschaleFormular(fc.getSelectedFile());
				if (eItem != null) {
					jTextFieldMonat.setText(eItem.monat);
					jTextFieldJahr.setText(eItem.jahr);
					// Berechnung der Summen
					int kleiner = 0;
					int groesser = 0;
					for (int tag = 0; tag < 31; tag++) {
						taetigkeitsListe.get(tag).setText(eItem.taetigskeitsListe.get(tag));
						kleinerVierStunden.get(tag).setSelected(eItem.kleinerVierStunden.get(tag));
						groesserVierStunden.get(tag).setSelected(eItem.groesserVierStunden.get(tag));
						boolean beschrieben = !(eItem.taetigskeitsListe.get(tag).isEmpty());

						if (eItem.kleinerVierStunden.get(tag) && beschrieben) kleiner++;
						if (eItem.groesserVierStunden.get(tag) && beschrieben) groesser++;
					}
					jLabelKleiner.setText(String.valueOf(kleiner));
					jLabelGroesser.setText(String.valueOf(groesser));
				} else
					JOptionPane.showMessageDialog(MV5p.parent, "keine gültige PDF-Datei!");
			}
		});
		this.add(jButtonDatei);

		// einfügen von Emailadressen
		EintragItem mitgliederOGV = Abfrage.getMitgliederID(MV5p.getOGVID());
		jComboBoxEmail.addItem(mitgliederOGV.email);
		jComboBoxEmail.addItem(MV5p.getAenderungenBezirkText());
		String[] emailVerteiler = MV5p.getVersandEmail();
		if (emailVerteiler != null) {
			for (String email : emailVerteiler)
				jComboBoxEmail.addItem(email);
		}
	}
}
