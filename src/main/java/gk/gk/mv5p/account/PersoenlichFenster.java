/*
 * Builds a scrollable settings panel for bank details, a signature image, a stamp image and a list
 * of mail addresses for sending forms, all prefilled from MV5p. Choosing an image file runs
 * berechne, which reads the image, derives its width in mm for a fixed height and shows a preview
 * 150 px wide. The mail list is edited through one shared text field; the list selection and
 * resetButtons switch its add, update and delete buttons. Nothing is written back until the save
 * button passes every value to MV5p and calls LadenSpeichern.setupSpeichern with the current PIN.
 */
package gk.gk.mv5p.account;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Persönlich Fenster für die Kontodaten, Bilder
 */
public class PersoenlichFenster extends JPanel
{
	private static final long serialVersionUID = 1L;

	private JLabel jLabelUBreite;
	private JLabel jLabelUHoehe;
	private final JLabel jLabelVorschauU;

	private JLabel jLabelSBreite;
	private JLabel jLabelSHoehe;
	private final JLabel jLabelVorschauS;

	private final JList<String> jList = new JList<>();

	private final JSelectTextField jTextField;
	private final JButton jButtonNeu;
	private final JButton jButtonSave;
	private final JButton jButtonDelete;

	/**
	 * Konstruktor
	 */
	public PersoenlichFenster()
	{
		MV5p.setHilfe("9120");

		setLayout(null);

		// Every control sits on this inner null-layout panel, which is later wrapped in a scroll
		// pane; only that scroll pane and the save button are added to this panel directly.
		JPanel panel = new JPanel();
		panel.setLayout(null);

		JLabel l = new JLabel("Kontodaten");
		l.setFont(Konstanten.FONT_ABSATZ);
		l.setBackground(Konstanten.FARBE_TITEL);
		l.setOpaque(true);
		l.setBounds(5, 5, 524, 20);
		panel.add(l);
		//------------------------------------------------------------------------------------
		JLabel labelIBAN = new JLabel("IBAN:");
		labelIBAN.setBounds(5, 35, 45, 30);
		panel.add(labelIBAN);
		JTextField pjTextFieldIBAN = new JTextField(MV5p.getIBAN());
		pjTextFieldIBAN.setBounds(50, 35, 480, 30);
		panel.add(pjTextFieldIBAN);
		//------------------------------------------------------------------------------------
		JLabel labelBIC = new JLabel("BIC:");
		labelBIC.setBounds(5, 77, 45, 30);
		panel.add(labelBIC);
		JTextField pjTextFieldBIC = new JTextField(MV5p.getBIC());
		pjTextFieldBIC.setBounds(50, 77, 480, 30);
		panel.add(pjTextFieldBIC);
		//------------------------------------------------------------------------------------
		JLabel labelBank = new JLabel("Bank:");
		labelBank.setBounds(5, 117, 45, 30);
		panel.add(labelBank);
		JTextField pjTextFieldBank = new JTextField(MV5p.getBank());
		pjTextFieldBank.setBounds(50, 117, 480, 30);
		panel.add(pjTextFieldBank);
		//------------------------------------------------------------------------------------
		l = new JLabel("Unterschriftdatei");
		l.setFont(Konstanten.FONT_ABSATZ);
		l.setBackground(Konstanten.FARBE_TITEL);
		l.setOpaque(true);
		l.setBounds(5, 169, 524, 20);
		panel.add(l);
		//------------------------------------------------------------------------------------
		JLabel labelUDatei = new JLabel(MV5p.getUnterschriftDatei());
		labelUDatei.setBounds(47, 199, 483, 32);
		panel.add(labelUDatei);

		JLabel labelUBreite = new JLabel("Breite:");
		labelUBreite.setBounds(5, 241, 50, 30);
		panel.add(labelUBreite);

		JLabel labelmmUB = new JLabel("mm");
		labelmmUB.setBounds(114, 241, 30, 30);
		panel.add(labelmmUB);

		JLabel labelUHoehe = new JLabel("Höhe:");
		labelUHoehe.setBounds(5, 281, 50, 30);
		panel.add(labelUHoehe);

		JLabel labelmmUH = new JLabel("mm");
		labelmmUH.setBounds(114, 281, 30, 30);
		panel.add(labelmmUH);

		// Width and height labels are display only: berechne overwrites them after a file is
		// chosen, and save passes their texts on as strings.
		jLabelUBreite = new JLabel(String.valueOf(MV5p.getUnterschriftBreite()));
		jLabelUBreite.setBounds(65, 241, 70, 30);
		panel.add(jLabelUBreite);

		jLabelUHoehe = new JLabel(String.valueOf(MV5p.getUnterschriftHoehe()));
		jLabelUHoehe.setBounds(65, 281, 70, 30);
		panel.add(jLabelUHoehe);

		jLabelVorschauU = new JLabel();
		jLabelVorschauU.setBounds(160, 241, 370, 70);
		panel.add(jLabelVorschauU);

		//-----
		JButton buttonUnterschriftDatei = new JButton(MV5p.K.ICON_DATEI);
		buttonUnterschriftDatei.setBounds(5, 199, 32, 32);
		// Turning off the accept-all filter leaves only jpg, jpeg and png selectable; on cancel
		// the path label and preview stay as they were. Height 11 is not above 20, so berechne
		// fills the signature preview and labels.
		buttonUnterschriftDatei.addActionListener(event -> {
			final JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(new File(MV5p.getBilderDir()));
			final FileNameExtensionFilter filter = new FileNameExtensionFilter("Bilder (jpg, png)", "jpg", "jpeg", "png");
			chooser.addChoosableFileFilter(filter);
			chooser.setAcceptAllFileFilterUsed(false);
			final int returnVal = chooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				labelUDatei.setText(chooser.getSelectedFile().getPath());
				berechne(chooser.getSelectedFile(), 11);
			}
		});
		panel.add(buttonUnterschriftDatei);
		//------------------------------------------------------------------------------------
		l = new JLabel("OG Stempeldatei");
		l.setFont(Konstanten.FONT_ABSATZ);
		l.setBackground(Konstanten.FARBE_TITEL);
		l.setOpaque(true);
		l.setBounds(5, 331, 524, 20);
		panel.add(l);
		//------------------------------------------------------------------------------------
		JLabel pjLabelStempelUndName = new JLabel(MV5p.getStempelDatei());
		pjLabelStempelUndName.setBounds(47, 361, 483, 32);
		panel.add(pjLabelStempelUndName);

		JLabel labelSBreite = new JLabel("Breite:");
		labelSBreite.setBounds(5, 403, 50, 30);
		panel.add(labelSBreite);

		JLabel labelmmSB = new JLabel("mm");
		labelmmSB.setBounds(114, 403, 30, 30);
		panel.add(labelmmSB);

		JLabel labelSHoehe = new JLabel("Höhe:");
		labelSHoehe.setBounds(5, 443, 50, 30);
		panel.add(labelSHoehe);

		JLabel labelmmSH = new JLabel("mm");
		labelmmSH.setBounds(114, 443, 30, 30);
		panel.add(labelmmSH);

		jLabelSBreite = new JLabel(String.valueOf(MV5p.getStempelBreite()));
		jLabelSBreite.setBounds(65, 403, 50, 30);
		panel.add(jLabelSBreite);

		jLabelSHoehe = new JLabel(String.valueOf(MV5p.getStempelHoehe()));
		jLabelSHoehe.setBounds(65, 443, 50, 30);
		panel.add(jLabelSHoehe);

		// ------

		jLabelVorschauS = new JLabel();
		jLabelVorschauS.setBounds(160, 403, 370, 150);
		panel.add(jLabelVorschauS);

		JButton pjButtonDatei = new JButton(MV5p.K.ICON_DATEI);
		pjButtonDatei.setBounds(5, 361, 32, 32);
		pjButtonDatei.addActionListener(event -> {
			final JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(new File(MV5p.getBilderDir()));
			final FileNameExtensionFilter filter = new FileNameExtensionFilter("Bilder (jpg, png)", "jpg", "jpeg", "png");
			chooser.addChoosableFileFilter(filter);
			chooser.setAcceptAllFileFilterUsed(false);
			final int returnVal = chooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				pjLabelStempelUndName.setText(chooser.getSelectedFile().getPath());
				// 35 mm is above berechne's threshold of 20, so this call updates the stamp
				// preview and labels.
				berechne(chooser.getSelectedFile(), 35);
			}
		});
		panel.add(pjButtonDatei);
		//------------------------------------------------------------------------------------

		l = new JLabel("Email-Adressen fürs versenden von Anträgen/Formularen");
		l.setFont(Konstanten.FONT_ABSATZ);
		l.setBackground(Konstanten.FARBE_TITEL);
		l.setOpaque(true);
		l.setBounds(5, 563, 524, 20);
		panel.add(l);
		//------------------------------------------------------------------------------------
		jTextField = new JSelectTextField();
		// The edit field sits below the list at y 802 and is shared by the add, update and delete
		// buttons.
		jTextField.setBounds(5, 802, 524, 30);
		panel.add(jTextField);
		//------------------------------------------------------------------------------------
		final DefaultListModel<String> pDefaultListModel = new DefaultListModel<>();
		// Each stored entry is trimmed; null entries and entries blank after trimming are left out
		// of the list.
		final String[] emailAdressen = MV5p.getVersandEmail();
		if (emailAdressen != null)
			for (String mail : emailAdressen)
			{
				if (mail != null)
				{
					mail = mail.trim();
					if (!mail.isEmpty())
					{
						pDefaultListModel.addElement(mail);
					}
				}
			}
		//------------------------------------------------------------------------------------
		jButtonNeu = new JButton(MV5p.K.ICON_NEU);
		jButtonNeu.setBounds(5, 840, 167, 32);
		jButtonNeu.addActionListener(event -> {
			// Empty input is ignored without a message, and invalid addresses get an error.
			// contains uses equals, so only exact, case-sensitive duplicates are rejected.
			String mail = jTextField.getText() != null ? jTextField.getText().trim() : "";
			if (!mail.isEmpty())
			{
				if (Netzwerk.isValidEmailAddress(mail))
				{
					if (pDefaultListModel.contains(mail))
					{
						JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
					} else
					{
						pDefaultListModel.addElement(mail);
						resetButtons();
					}
				} else JOptionPane.showMessageDialog(MV5p.parent, "keine gültige Email Adresse!");
			}
		});
		panel.add(jButtonNeu);
		//------------------------------------------------------------------------------------
		jButtonDelete = new JButton(MV5p.K.ICON_DELETE);
		jButtonDelete.setBounds(182, 840, 167, 32);
		jButtonDelete.setEnabled(false);
		jButtonDelete.addActionListener(event -> {
			// Removes the entry equal to the field's trimmed text, which a list selection filled
			// in. If the text was edited to a value not in the list, nothing is removed, but the
			// buttons are still reset.
			String mail = jTextField.getText() != null ? jTextField.getText().trim() : "";
			pDefaultListModel.removeElement(mail);
			resetButtons();
		});
		panel.add(jButtonDelete);
		//------------------------------------------------------------------------------------
		JButton jButtonClear = new JButton(MV5p.K.ICON_CLEAR);
		jButtonClear.setBounds(359, 840, 167, 32);
		// Only resets the buttons and the field; the list itself is left untouched.
		jButtonClear.addActionListener(event -> {
			resetButtons();
		});
		panel.add(jButtonClear);
		//------------------------------------------------------------------------------------
		jButtonSave = new JButton(MV5p.K.ICON_AKTUALISIEREN);
		// Shares its bounds with the add button; the list listener and resetButtons switch which
		// of the two is visible.
		jButtonSave.setBounds(5, 840, 167, 32);
		jButtonSave.setVisible(false);
		jButtonSave.addActionListener(event -> {
			String mail = jTextField.getText() != null ? jTextField.getText().trim() : "";
			if (!mail.isEmpty())
			{
				if (Netzwerk.isValidEmailAddress(mail))
				{
					if (pDefaultListModel.contains(mail))
					{
						JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
					} else
					{
						// The edited address is appended and the selected entry removed, so an
						// edited address moves to the end of the list. Clicking update on an
						// unchanged selection reports it as already present.
						pDefaultListModel.addElement(mail);
						pDefaultListModel.removeElement(jList.getSelectedValue());
						resetButtons();
					}
				} else JOptionPane.showMessageDialog(MV5p.parent, "keine gültige Email Adresse!");
			}
		});
		panel.add(jButtonSave);
		//------------------------------------------------------------------------------------

		jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jList.setModel(pDefaultListModel);
		jList.addListSelectionListener(event -> {
			// Selection events also arrive when the selection is cleared, for example after the
			// selected entry is removed; the index is then -1 and the field is left alone.
			if ((jList.getSelectedIndex() >= 0) && (jList.getSelectedValue() != null))
			{
				jTextField.setText(jList.getSelectedValue());
				jButtonNeu.setVisible(false);
				jButtonSave.setVisible(true);
				jButtonDelete.setEnabled(true);
			}
		});
		JScrollPane pListPane = new JScrollPane();
		pListPane.setViewportView(jList);
		pListPane.setBounds(5, 593, 524, 200);
		pListPane.getVerticalScrollBar().setUnitIncrement(25);
		panel.add(pListPane);
		//------------------------------------------------------------------------------------
		panel.setPreferredSize(new Dimension(30, 875));
		final JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(panel);
		scrollPane.setBounds(117, 0, 555, 610);
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		add(scrollPane);

		JButton jButtonSaveKonto = new JButton(MV5p.K.ICON_SAVE);
		jButtonSaveKonto.setBounds(117, 630, 555, 32);
		jButtonSaveKonto.addActionListener(event -> {
			// Stores all three blocks from the current texts, then persists with the current PIN.
			// The addresses are joined with ";", so entries A and B become "A;B"; an empty list is
			// stored as a single space.
			MV5p.setKontoDaten(pjTextFieldIBAN.getText(), pjTextFieldBIC.getText(), pjTextFieldBank.getText());
			MV5p.setUnterschriftDatei(labelUDatei.getText(), jLabelUBreite.getText(), jLabelUHoehe.getText());
			MV5p.setStempelDatei(pjLabelStempelUndName.getText(), jLabelSBreite.getText(), jLabelSHoehe.getText());
			if (!pDefaultListModel.isEmpty())
			{
				final String[] mailString = new String[pDefaultListModel.getSize()];
				for (int i = 0; i < pDefaultListModel.getSize(); i++)
				{
					mailString[i] = pDefaultListModel.getElementAt(i);
				}
				MV5p.setVersandEmail(String.join(";", mailString));
			} else MV5p.setVersandEmail(" ");

			LadenSpeichern.setupSpeichern(MV5p.getPin());
		});
		add(jButtonSaveKonto);
		//------------------------------------------------------------------------------------

		berechne(MV5p.getUnterschriftDatei(), 11.0f);
		berechne(MV5p.getStempelDatei(), 35.0f);
	}

	/**
	 * Die *.png Bilder haben meist eine höhere Auflösung als die benötigten. Es wird daher bei Änderung eingelesen und
	 * entsprechend der gewollten Größe herunter skaliert.
	 *
	 * @param pfad Dateipfad
	 * @param hMm  Höhe in mm
	 */
	private void berechne(final String pfad, final float hMm)
	{
		// An empty path means no file is set and is skipped, so nothing is read.
		if (!pfad.isEmpty()) berechne(new File(pfad), hMm);
	}

	/**
	 * Die *.png Bilder haben meist eine höhere Auflösung als die benötigten. Es wird daher bei Änderung eingelesen und
	 * entsprechend der gewollten Größe herunter skaliert.
	 *
	 * @param f Datei
	 * @param h Höhe in mm
	 */
	private void berechne(final File f, float h)
	{
		try
		{
			// ImageIO.read returns null when no reader handles the file, leaving previews and
			// labels untouched; read errors are only printed to stderr.
			BufferedImage img = ImageIO.read(f);
			if (img != null)
			{
				// Pixel sizes are converted to mm with a fixed factor. Example: a 400 x 100 px
				// image becomes 117.83 x 29.46 mm.
				float pw = img.getWidth() * 0.2945833f;  // Breite in mm
				float ph = img.getHeight() * 0.2945833f; // Höhe in mm
				try
				{
					// Rescales the width so the aspect ratio holds at height h. In the example
					// with h = 11: 117.83 / (29.46 / 11) = 44.0 mm, the same as 400 / 100 * 11.
					pw = pw / (ph / h);
				}
				catch (NumberFormatException exception)
				{
					System.err.println("Fehler: " + exception.getMessage());
				}

				// The preview height starts as the unscaled mm height used as pixels and shrinks
				// only when the scaled width exceeds 150. In the example pw is 44, so the preview
				// is 150 x 29 px.
				double pxh = ph;
				if (pw > 150)
				{
					pxh = ph * (150.0f / pw);
				}
				// The height also selects the target: above 20 mm it fills the stamp preview and
				// labels, otherwise the signature ones.
				if (h > 20)
				{
					// Math.max keeps the preview height at least 1, because getScaledInstance
					// rejects a height of 0. Locale.ENGLISH makes the labels use a decimal point,
					// as in "44.00".
					jLabelVorschauS.setIcon(new ImageIcon(img.getScaledInstance(150, Math.max(1, (int) pxh), Image.SCALE_SMOOTH)));
					jLabelSBreite.setText(String.format(Locale.ENGLISH, "%.2f", pw));
					jLabelSHoehe.setText(String.format(Locale.ENGLISH, "%.2f", h));
				}
				else
				{
					jLabelVorschauU.setIcon(new ImageIcon(img.getScaledInstance(150, Math.max(1, (int) pxh), Image.SCALE_SMOOTH)));
					jLabelUBreite.setText(String.format(Locale.ENGLISH, "%.2f", pw));
					jLabelUHoehe.setText(String.format(Locale.ENGLISH, "%.2f", h));
				}
			}
		}
		catch (IOException e)
		{
			System.err.println("Fehler: " + e.getMessage());
		}
	}


	/**
	 * Returns the edit area to add mode: add button shown, update hidden, delete disabled and the
	 * field emptied. It runs after every list change and on the clear button; the list selection
	 * itself is not cleared.
	 */
	private void resetButtons()
	{
		jButtonNeu.setVisible(true);
		jButtonSave.setVisible(false);
		jButtonDelete.setEnabled(false);
		jTextField.setText("");
	}
} /* end of class */
