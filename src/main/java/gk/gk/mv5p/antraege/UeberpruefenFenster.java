/*
 * Shows a filled-in form PDF that the user picks: its header data, one row per day of the month
 * with an activity text and two hour-class flags, and the totals of flagged days. The file button
 * stores the chosen file in `datei` and fills every label from the `EhrenamtItem` that `PDFTools`
 * parses from it. The sign and send buttons both work on that same `datei` and refuse to act while
 * it is still null, so a file has to be chosen first. Signing hands the file to `PDFTools` and
 * shows the text it returns. Sending builds the document as a stream and mails it to the address
 * in the editable combo box.
 */
package gk.gk.mv5p.antraege;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EhrenamtItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.PDFTools;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Ehrenamtspauschale überprüfen Fenster.
 */
public class UeberpruefenFenster extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Daten.
	 */
	private JLabel jLabelName, jLabelOG, jLabelAmt, jLabelMonat, jLabelJahr;
	/**
	 * Totals row: the number of days whose flag is set and whose activity text is not empty.
	 */
	private JLabel jLabelKleiner, jLabelGroesser;
	/**
	 * Three parallel lists with 31 entries each, filled once in the constructor; index i holds the
	 * labels for day i+1.
	 */
	private final ArrayList<JLabel> taetigkeitsListe;
	private final ArrayList<JLabel> kleinerVierStunden;
	private final ArrayList<JLabel> groesserVierStunden;
	/**
	 * Null until a file is approved in the chooser; both action buttons check it before doing
	 * anything.
	 */
	private File datei;

	/**
	 * KONSTRUKTOR.
	 */
	public UeberpruefenFenster() {
		super();
		// No layout manager is used, so every component is placed only by its setBounds values.
		setLayout(null);

		taetigkeitsListe = new ArrayList<>();
		kleinerVierStunden = new ArrayList<>();
		groesserVierStunden = new ArrayList<>();

		jLabelName = new JLabel();
		jLabelName.setBounds(5, 47, 570, 30);
		add(jLabelName);

		jLabelOG = new JLabel();
		jLabelOG.setBounds(5, 87, 390, 20);
		add(jLabelOG);

		jLabelAmt = new JLabel();
		jLabelAmt.setBounds(390, 87, 390, 20);
		add(jLabelAmt);

		JLabel lblMonat = new JLabel("Monat");
		lblMonat.setBounds(581, 47, 45, 30);
		add(lblMonat);

		JLabel lblJahr = new JLabel("Jahr");
		lblJahr.setBounds(687, 47, 45, 30);
		add(lblJahr);

		jLabelMonat = new JLabel();
		jLabelMonat.setBounds(637, 47, 40, 30);
		add(jLabelMonat);

		jLabelJahr = new JLabel();
		jLabelJahr.setBounds(731, 47, 60, 30);
		add(jLabelJahr);

		JLabel lblTag = new JLabel("Tag");
		lblTag.setBounds(5, 117, 30, 20);
		add(lblTag);

		JLabel lblTaetigkeit = new JLabel("Tätigkeit");
		lblTaetigkeit.setBounds(45, 117, 548, 20);
		add(lblTaetigkeit);

		JLabel lblKleinerKopf = new JLabel("< 4 Stunden");
		lblKleinerKopf.setBounds(595, 117, 85, 20);
		add(lblKleinerKopf);

		JLabel lblGroesserKopf = new JLabel("> 4 Stunden");
		lblGroesserKopf.setBounds(691, 117, 85, 20);
		add(lblGroesserKopf);

		JLabel lblGesamt = new JLabel("Gesamt:");
		lblGesamt.setBounds(530, 595, 65, 20);
		add(lblGesamt);

		jLabelKleiner = new JLabel();
		jLabelKleiner.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelKleiner.setBounds(595, 595, 90, 20);
		add(jLabelKleiner);

		jLabelGroesser = new JLabel();
		jLabelGroesser.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelGroesser.setBounds(691, 595, 85, 20);
		add(jLabelGroesser);

		JButton btnUnterschreiben = new JButton(MV5p.K.ICON_UNTERSCHREIBEN);
		// Starts disabled and is enabled below only when `MV5p` reports a non-empty signature
		// file; the send button follows the same rule.
		btnUnterschreiben.setEnabled(false);
		btnUnterschreiben.setBounds(5, 634, 200, 32);
		btnUnterschreiben.addActionListener((ActionEvent e) -> {
			if (datei == null) {
				JOptionPane.showMessageDialog(MV5p.parent, Texte.KEINE_GUELTIGE_PDF_DATEI);
				return;
			}
			// The returned text is appended to the confirmation message.
			String ret = PDFTools.makeEhrenamtspauschaleUeberprueft(datei);
			JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" +  ret);
		});
		add(btnUnterschreiben);
		if (!MV5p.getUnterschriftDatei().isEmpty()) btnUnterschreiben.setEnabled(true);

		JLabel lblEmail = new JLabel("Email Adresse");
		lblEmail.setBounds(220, 634, 120, 30);
		add(lblEmail);

		JComboBox<String> emailBox = new JComboBox<>();
		emailBox.setEditable(true);
		emailBox.setBounds(338, 634, 300, 30);
		add(emailBox);

		JButton btnSenden = new JButton(MV5p.K.ICON_SENDEN);
		btnSenden.setEnabled(false);
		btnSenden.setBounds(648, 634, 142, 32);
		btnSenden.addActionListener((ActionEvent e) -> {
			if (datei == null) {
				JOptionPane.showMessageDialog(MV5p.parent, Texte.KEINE_GUELTIGE_PDF_DATEI);
				return;
			}
			// When `checkInternet` returns false, the click ends without showing any message.
			if (Netzwerk.checkInternet()) {
				EintragItem item = new EintragItem();
				// The recipient is whatever the combo box currently shows, which can be a
				// configured entry or text the user typed, since the box is editable.
				item.email = emailBox.getSelectedItem().toString();
				// The sender's first and last name for the message body come from the member
				// record of the user's own ID.
				EintragItem eintragItem = Abfrage.getMitgliederID(MV5p.getSelfID());
				ArrayList list = new ArrayList<>();
				String betreff = "Ehrenamtspauschaleantrag";
				String nachricht = String.format("Diese Email wurde von %s %s mit der Mitgliederverwaltung des Beispielvereins versendet.", eintragItem.vorname, eintragItem.name);
				// The PDF built from `datei` is attached under the chosen file's name, and the
				// string returned by the mail call is shown to the user.
				String ret = Netzwerk.EmailSendenStream(betreff, nachricht, item, PDFTools.makeEhrenamtspauschaleUeberprueftStream(datei), datei.getName(), list);
				JOptionPane.showMessageDialog(MV5p.parent, ret);
			}
		});
		add(btnSenden);
		if (!MV5p.getUnterschriftDatei().isEmpty()) btnSenden.setEnabled(true);

		/* Liste der Tage. */
		int y = 0;
		JPanel panel = new JPanel();
		panel.setLayout(null);
		// Creates days 1 to 31, each a 30-pixel row placed at y, so after the loop y is 31 × 30 =
		// 930.
		for (int i = 1; i < 32; i++) {
			JPanel panel1 = new JPanel();
			panel1.setLayout(null);
			panel1.setBackground(Konstanten.FARBE_GRAU);
			panel1.setBounds(0, y, 780, 30);
			// Odd days make the row panel opaque, so it paints `FARBE_GRAU` behind transparent
			// labels. Even days leave the panel transparent and let the labels paint their own
			// default background, which makes neighbouring rows alternate.
			boolean grau = (i % 2) == 0;
			panel1.setOpaque(!grau);

			JLabel lblNummer = new JLabel(" " + String.valueOf(i) + ".");
			lblNummer.setOpaque(grau);
			lblNummer.setBounds(0, 0, 30, 30);
			panel1.add(lblNummer);

			JLabel lblTaetigkeitZeile = new JLabel();
			lblTaetigkeitZeile.setOpaque(grau);
			lblTaetigkeitZeile.setBounds(40, 0, 553, 30);
			panel1.add(lblTaetigkeitZeile);
			taetigkeitsListe.add(lblTaetigkeitZeile);

			JLabel lblKleinerZeile = new JLabel();
			lblKleinerZeile.setOpaque(grau);
			lblKleinerZeile.setBounds(635, 0, 21, 30);
			panel1.add(lblKleinerZeile);
			kleinerVierStunden.add(lblKleinerZeile);

			JLabel lblGroesserZeile = new JLabel();
			lblGroesserZeile.setOpaque(grau);
			lblGroesserZeile.setBounds(726, 0, 21, 30);
			panel1.add(lblGroesserZeile);
			groesserVierStunden.add(lblGroesserZeile);

			panel.add(panel1);

			y = y + 30;
		}
		// The height of 930 exceeds the 461-pixel viewport below, which is what lets the list
		// scroll.
		panel.setPreferredSize(new Dimension(30, y));

		JScrollPane pane = new JScrollPane();
		pane.setViewportView(panel);
		pane.setBounds(5, 137, 785, 461);
		pane.getVerticalScrollBar().setUnitIncrement(25);
		add(pane);

		JButton btnDatei = new JButton(MV5p.K.ICON_DATEI);
		btnDatei.setBounds(5, 5, 790, 32);
		btnDatei.addActionListener((ActionEvent e) -> {
			JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(new File(MV5p.getMv5Dir()));
			chooser.addChoosableFileFilter(new FileNameExtensionFilter("PDF-Datei", "pdf"));
			// Only the PDF filter is offered, so other files are hidden in the chooser.
			chooser.setAcceptAllFileFilterUsed(false);

			int ret = chooser.showOpenDialog(UeberpruefenFenster.this);
			if (ret == JFileChooser.APPROVE_OPTION) {
				// The chosen file becomes the one the sign and send buttons use.
				datei = chooser.getSelectedFile();
				// A null result counts as an invalid form: the error dialog is shown and the
				// labels keep their previous contents.
				EhrenamtItem item = PDFTools.ladeEhrenamtpauschaleFormular(datei);
				if (item != null) {
					jLabelName.setText(item.eintragItem.name);
					jLabelOG.setText(item.eintragItem.og);
					jLabelAmt.setText(item.eintragItem.amt);
					jLabelMonat.setText(item.monat);
					jLabelJahr.setText(item.jahr);
					int countKleiner = 0;
					int countGroesser = 0;
					// Copies entries 0 to 30 of the item's three lists into the matching row
					// labels, so each list must hold at least 31 entries. Each flag is shown as
					// "1" or "0".
					for (int i = 0; i < 31; i++) {
						taetigkeitsListe.get(i).setText(item.taetigskeitsListe.get(i));
						kleinerVierStunden.get(i).setText(item.kleinerVierStunden.get(i) ? "1" : "0");
						groesserVierStunden.get(i).setText(item.groesserVierStunden.get(i) ? "1" : "0");
						// A flag only counts toward the totals when that day also has activity
						// text. For example, if days 3 and 5 both have the short flag but only day
						// 3 has text, both rows show "1" and the total is 1.
						boolean hasText = !item.taetigskeitsListe.get(i).isEmpty();
						if (item.kleinerVierStunden.get(i) && hasText) countKleiner++;
						if (item.groesserVierStunden.get(i) && hasText) countGroesser++;

					}
					jLabelKleiner.setText(String.valueOf(countKleiner));
					jLabelGroesser.setText(String.valueOf(countGroesser));
				}else JOptionPane.showMessageDialog(MV5p.parent, "keine gültige PDF-Datei!");
			}});
		add(btnDatei);

		/* email Auswahl. */
		emailBox.addItem(MV5p.getAenderungenBezirkText());
		// The box gets the text from `getAenderungenBezirkText`, then the email of the member with
		// the `OGVID` ID, then each configured sending address; the first entry added becomes the
		// selection.
		emailBox.addItem(Abfrage.getMitgliederID(MV5p.getOGVID()).email);
		String [] versandEmail = MV5p.getVersandEmail();
		// A null array adds nothing.
		if (versandEmail != null) for (String string : versandEmail) emailBox.addItem(string);
	}
}
