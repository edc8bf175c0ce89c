/*
 * Builds a Swing panel with absolute positioning where the user picks a label template, edits
 * label size, margins, font size, page offsets and up to ten content lines, and then has a label
 * PDF created through PDFTools. Typing in the width, height, font or top-margin field, or choosing
 * a template, runs the three private calculators. They rewrite the derived values the panel shares
 * through its fields: the column and row labels, the left and top offsets, the line count and the
 * centring value. The print button reads all of these back, builds the content text from the first
 * N lines and, depending on the selected radio button, calls either the fixed-count or the list
 * variant of the PDF generator.
 */
package gk.gk.mv5p.listen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.VariablenDialog;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.PDFTools;

import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ListenEtikettenFenster extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Fields the calculators read or overwrite. All other controls stay local to the constructor
	 * and are reached only through the lambdas that capture them.
	 */
	private final JSelectTextField jTextFieldBreite;
	private final JSelectTextField jTextFieldHoehe;
	private final JSelectTextField jTextFieldFont;
	private final JSelectTextField jTextFieldAbstandLinks;
	private final JSelectTextField jTextFieldAbstandOben;
	private final JSelectTextField jTextFieldVonLinks;
	private final JSelectTextField jTextFieldVonOben;
	private final JSelectTextField jTextFieldStartZeile;
	private final JSelectTextField jTextFieldStartSpalte;
	private final JSelectTextField jTextFieldZeilen;
	/**
	 * Shows the value computed by berechneZeilen and is empty until that method first runs. The
	 * print action never reads it.
	 */
	private final JLabel jLabelZentriert;
	/**
	 * Column and row counts are kept as label text rather than editable fields. The print action
	 * parses them with Integer.parseInt, so they must always hold whole numbers; the defaults 3
	 * and 8 match the default 63.5 by 33.9 size.
	 */
	private final JLabel jLabelSpalten;
	private final JLabel jLabelZeilen;
		
	/**
	 * Uses a null layout, so every component is placed by fixed pixel bounds. Moving or resizing
	 * one control means adjusting the coordinates of its neighbours by hand.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ListenEtikettenFenster() {
		setLayout(null);
		
		// Coloured, opaque header strips that divide the panel into template, label, page,
		// selection and content sections.
		final JLabel lblVorlagen = new JLabel("Vorlagen");
		lblVorlagen.setBackground(Konstanten.FARBE_TITEL); 
		lblVorlagen.setOpaque(true);
		lblVorlagen.setBounds(5, 5, 338, 20);
		add(lblVorlagen);

		final JLabel lblEtiketten = new JLabel("Etiketten");
		lblEtiketten.setBackground(Konstanten.FARBE_TITEL); 
		lblEtiketten.setOpaque(true);
		lblEtiketten.setBounds(5, 70, 338, 20);
		add(lblEtiketten);

		final JLabel lblSeite = new JLabel("Seite");
		lblSeite.setBackground(Konstanten.FARBE_TITEL); 
		lblSeite.setOpaque(true);
		lblSeite.setBounds(5, 275, 338, 20);
		add(lblSeite);

		final JLabel lblAuswahl = new JLabel("Auswahl");
		lblAuswahl.setBackground(Konstanten.FARBE_TITEL); 
		lblAuswahl.setOpaque(true);
		lblAuswahl.setBounds(5, 415, 338, 20);
		add(lblAuswahl);

		final JLabel lblInhalt = new JLabel("Inhalt");
		lblInhalt.setBackground(Konstanten.FARBE_TITEL); 
		lblInhalt.setOpaque(true);
		lblInhalt.setBounds(353, 5, 438, 20);
		add(lblInhalt);

		final JLabel lblBreite = new JLabel("Breite:");
		lblBreite.setBounds(5, 100, 80, 30);
		add(lblBreite);

		final JLabel lblAbstandLinks = new JLabel("Abstand Links:");
		lblAbstandLinks.setBounds(165, 100, 108, 30);
		add(lblAbstandLinks);

		final JLabel lblHoehe = new JLabel("Höhe:");
		lblHoehe.setBounds(5, 140, 80, 30);
		add(lblHoehe);

		final JLabel lblAbstandOben = new JLabel("Abstand Oben:");
		lblAbstandOben.setBounds(165, 140, 108, 30);
		add(lblAbstandOben);

		final JLabel lblZentriert = new JLabel("Zentriert:");
		lblZentriert.setBounds(165, 170, 108, 20);
		add(lblZentriert);

		final JLabel lblFontgroesse = new JLabel("Fontgröße:");
		lblFontgroesse.setBounds(5, 200, 80, 30);
		add(lblFontgroesse);

		final JLabel lblZeilen = new JLabel("Zeilen:");
		lblZeilen.setBounds(165, 200, 108, 30);
		add(lblZeilen);

		final JLabel lblMasse = new JLabel("Maße in Millimeter");
		lblMasse.setForeground(Konstanten.FARBE_ROT);
		lblMasse.setBounds(165, 240, 149, 25);
		add(lblMasse);

		final JLabel lblVonLinks = new JLabel("von Links:");
		lblVonLinks.setBounds(5, 305, 80, 30);
		add(lblVonLinks);

		final JLabel lblStartzeile = new JLabel("Startzeile:");
		lblStartzeile.setBounds(165, 305, 108, 30);
		add(lblStartzeile);

		final JLabel lblVonOben = new JLabel("von Oben:");
		lblVonOben.setBounds(5, 345, 80, 30);
		add(lblVonOben);

		final JLabel lblStartspalte = new JLabel("Startspalte:");
		lblStartspalte.setBounds(165, 345, 108, 30);
		add(lblStartspalte);

		final JLabel lblSpalten = new JLabel("Spalten:");
		lblSpalten.setBounds(5, 385, 80, 20);
		add(lblSpalten);

		final JLabel lblSpaltenZeilen = new JLabel("Zeilen:");
		lblSpaltenZeilen.setBounds(165, 385, 108, 20);
		add(lblSpaltenZeilen);

		// Captions for the ten content rows. Their y-positions match the inhalt fields and
		// variable buttons further down, so the three columns must be moved together.
		final JLabel lblZeile1 = new JLabel("Zeile 1:");
		lblZeile1.setBounds(355, 70, 65, 32);
		add(lblZeile1);

		final JLabel lblZeile2 = new JLabel("Zeile 2:");
		lblZeile2.setBounds(355, 112, 65, 32);
		add(lblZeile2);

		final JLabel lblZeile3 = new JLabel("Zeile 3:");
		lblZeile3.setBounds(355, 155, 65, 32);
		add(lblZeile3);

		final JLabel lblZeile4 = new JLabel("Zeile 4:");
		lblZeile4.setBounds(355, 197, 65, 32);
		add(lblZeile4);

		final JLabel lblZeile5 = new JLabel("Zeile 5:");
		lblZeile5.setBounds(355, 239, 65, 32);
		add(lblZeile5);

		final JLabel lblZeile6 = new JLabel("Zeile 6:");
		lblZeile6.setBounds(355, 281, 65, 32);
		add(lblZeile6);

		final JLabel lblZeile7 = new JLabel("Zeile 7:");
		lblZeile7.setBounds(355, 323, 65, 32);
		add(lblZeile7);

		final JLabel lblZeile8 = new JLabel("Zeile 8:");
		lblZeile8.setBounds(355, 365, 65, 32);
		add(lblZeile8);

		final JLabel lblZeile9 = new JLabel("Zeile 9:");
		lblZeile9.setBounds(355, 407, 65, 32);
		add(lblZeile9);

		final JLabel lblZeile10 = new JLabel("Zeile 10:");
		lblZeile10.setBounds(355, 454, 65, 32);
		add(lblZeile10);
		
		// Created empty and filled only once berechneZeilen has run with valid input.
		jLabelZentriert = new JLabel();
		jLabelZentriert.setBounds(283, 170, 60, 20);
		add(jLabelZentriert);

		jLabelSpalten = new JLabel("3");
		jLabelSpalten.setBounds(95, 385, 50, 20);
		add(jLabelSpalten);

		jLabelZeilen = new JLabel("8");
		jLabelZeilen.setBounds(283, 385, 50, 20);
		add(jLabelZeilen);

		// Frame option, passed as a boolean to whichever PDF call the print action chooses.
		final JCheckBox rahmen = new JCheckBox("Rahmen");
		rahmen.setBounds(5, 240, 130, 25);
		add(rahmen);

		// Action commands 0 to 3 identify the choice. The print action maps only 1 and 2 to an
		// email filter text; 0 and 3 leave the filter empty.
		final JRadioButton rbAuswahl = new JRadioButton("Auswahl");
		rbAuswahl.setActionCommand("0");
		rbAuswahl.setSelected(true);
		rbAuswahl.setBounds(5, 445, 338, 20);
		add(rbAuswahl);
				
		final JRadioButton rbOhneEmail = new JRadioButton("Auswahl ohne EmailAdressen");
		rbOhneEmail.setActionCommand("1");
		rbOhneEmail.setBounds(5, 480, 338, 20);
		add(rbOhneEmail);
				
		final JRadioButton rbMitEmail = new JRadioButton("Auswahl mit EmailAdressen");
		rbMitEmail.setActionCommand("2");
		rbMitEmail.setBounds(5, 515, 338, 20);
		add(rbMitEmail);
				
		final JRadioButton rbAnzahl = new JRadioButton("Anzahl:");
		rbAnzahl.setActionCommand("3");
		rbAnzahl.setBounds(5, 540, 75, 30);
		add(rbAnzahl);
				
		// The group keeps exactly one of the four radio buttons selected. Because the first one
		// starts selected, getSelection is not null in practice, though the print action still
		// checks for it.
		ButtonGroup gruppe = new ButtonGroup();
		gruppe.add(rbAuswahl);
		gruppe.add(rbOhneEmail);
		gruppe.add(rbMitEmail);
		gruppe.add(rbAnzahl);

		// Defaults 63.5 and 33.9 agree with the defaults of the derived fields. With them,
		// berechneVonLinks yields 3 columns and 9.75, and berechneVonOben yields 8 rows and 12.90.
		jTextFieldBreite = new JSelectTextField("63.5");
		jTextFieldBreite.setBounds(95, 100, 60, 30);
		// The caret listener also fires when text is set from code. The hasFocus check limits
		// recalculation to the user's own typing, so a programmatic setText on an unfocused field
		// does not cascade. The empty check skips the moment the field is cleared.
		jTextFieldBreite.addCaretListener(ereignis -> {
			if(jTextFieldBreite.hasFocus() && !jTextFieldBreite.getText().isEmpty()) {
				berechneVonLinks();
			}
		});
		add(jTextFieldBreite);
				
		jTextFieldHoehe = new JSelectTextField("33.9");
		jTextFieldHoehe.setBounds(95, 140, 60, 30);
		jTextFieldHoehe.addCaretListener(ereignis -> {
			if(jTextFieldHoehe.hasFocus() && !jTextFieldHoehe.getText().isEmpty()) {
				berechneVonOben();
			}
		});
		add(jTextFieldHoehe);
				
		// No listener is attached to the left margin, so changing it recomputes nothing; its value
		// is only read when printing.
		jTextFieldAbstandLinks = new JSelectTextField("5");
		jTextFieldAbstandLinks.setBounds(283, 100, 60, 30);
		add(jTextFieldAbstandLinks);
				
		jTextFieldAbstandOben = new JSelectTextField("5");
		jTextFieldAbstandOben.setBounds(283, 140, 60, 30);
		add(jTextFieldAbstandOben);
				
		// Font size feeds berechneZeilen, which needs it to be above 5 before it updates anything.
		jTextFieldFont = new JSelectTextField("10");
		jTextFieldFont.setBounds(95, 200, 60, 30);
		jTextFieldFont.addCaretListener(ereignis -> {
			if(jTextFieldFont.hasFocus() && !jTextFieldFont.getText().isEmpty()) {
				berechneZeilen();
			}
		});
		add(jTextFieldFont);
				
		// Number of content lines to print. berechneZeilen overwrites it, but the user may also
		// enter a value directly. The print action parses it as an integer.
		jTextFieldZeilen = new JSelectTextField("4");
		jTextFieldZeilen.setBounds(283, 200, 60, 30);
		add(jTextFieldZeilen);
				
		jTextFieldVonLinks = new JSelectTextField("9.75");
		jTextFieldVonLinks.setBounds(95, 305, 60, 30);
		add(jTextFieldVonLinks);
				
		jTextFieldVonOben = new JSelectTextField("12.9");
		jTextFieldVonOben.setBounds(95, 345, 60, 30);
		// Typing in the top-margin field recomputes the line count and centring value, just like a
		// change of font size.
		jTextFieldAbstandOben.addCaretListener(ereignis -> {
			if(jTextFieldAbstandOben.hasFocus() && !jTextFieldAbstandOben.getText().isEmpty()) {
				berechneZeilen();
			}
		});
		add(jTextFieldVonOben);
				
		// Start row and column are parsed as integers when printing. The comma-to-dot replacement
		// turns an entry like 1,0 into 1.0, which still fails, so only whole numbers are accepted.
		jTextFieldStartZeile = new JSelectTextField("1");
		jTextFieldStartZeile.setBounds(283, 305, 60, 30);
		add(jTextFieldStartZeile);
				
		jTextFieldStartSpalte = new JSelectTextField("1");
		jTextFieldStartSpalte.setBounds(283, 345, 60, 30);
		add(jTextFieldStartSpalte);
				
		// Only read when the Anzahl radio button is selected. When it is left empty, the print
		// action falls back to the list variant.
		final JSelectTextField feldAnzahl = new JSelectTextField();
		feldAnzahl.setBounds(98, 550, 50, 30);
		add(feldAnzahl);
				
		// Ten content lines. Only the first N of them go into the PDF, where N is the line count
		// in jTextFieldZeilen.
		final JSelectTextField inhalt1 = new JSelectTextField();
		inhalt1.setBounds(430, 70, 319, 30);
		add(inhalt1);
				
		final JSelectTextField inhalt2 = new JSelectTextField();
		inhalt2.setBounds(430, 112, 319, 30);
		add(inhalt2);
				
		final JSelectTextField inhalt3 = new JSelectTextField();
		inhalt3.setBounds(430, 155, 319, 30);
		add(inhalt3);
				
		final JSelectTextField inhalt4 = new JSelectTextField();
		inhalt4.setBounds(430, 197, 319, 30);
		add(inhalt4);
				
		final JSelectTextField inhalt5 = new JSelectTextField();
		inhalt5.setBounds(430, 239, 319, 30);
		add(inhalt5);
				
		final JSelectTextField inhalt6 = new JSelectTextField();
		inhalt6.setBounds(430, 281, 319, 30);
		add(inhalt6);
				
		final JSelectTextField inhalt7 = new JSelectTextField();
		inhalt7.setBounds(430, 323, 319, 30);
		add(inhalt7);
				
		final JSelectTextField inhalt8 = new JSelectTextField();
		inhalt8.setBounds(430, 365, 319, 30);
		add(inhalt8);
				
		final JSelectTextField inhalt9 = new JSelectTextField();
		inhalt9.setBounds(430, 407, 319, 30);
		add(inhalt9);
				
		final JSelectTextField inhalt10 = new JSelectTextField();
		inhalt10.setBounds(430, 454, 319, 30);
		add(inhalt10);
		

		// Each entry is expected to hold width and height joined by x, followed by exactly three
		// trailing characters. The listener drops those three characters, turns decimal commas
		// into dots and splits on x. For example, an entry 63,5x33,9 plus three more characters
		// gives 63.5 and 33.9.
		final JComboBox comboVorlagen = new JComboBox();
		comboVorlagen.setModel(new DefaultComboBoxModel(Texte.ARRAY_ETIKETTEN_VORLAGEN));
		comboVorlagen.setBounds(5, 35, 338, 25);
		comboVorlagen.addActionListener(ereignis -> {
			final String eintrag = (String)comboVorlagen.getSelectedItem();
			// Entries of three characters or fewer, or ones without an x, are ignored, and the
			// size fields keep their values.
			if(eintrag != null && eintrag.length() > 3) {
				final String line = eintrag.substring(0, eintrag.length() - 3);
				final String[] dimMitLabel = line.replaceAll(",", ".").split("x");
				if(dimMitLabel.length >= 2) {
					jTextFieldBreite.setText(dimMitLabel[0]);
					jTextFieldHoehe.setText(dimMitLabel[1]);
					// The combo box holds the focus here, so the caret listeners on the size
					// fields skip the change. All three calculators therefore have to be called
					// explicitly. Their order does not matter, because each one reads only the
					// fields it needs.
					berechneVonLinks();
					berechneVonOben();
					berechneZeilen();
				}
			}
		});				
		add(comboVorlagen);
				
		final JComboBox comboInhalt = new JComboBox();
		comboInhalt.setModel(new DefaultComboBoxModel(Texte.ARRAY_ETIKETTEN_INHALT));
		comboInhalt.setBounds(353, 35, 438, 25);
		comboInhalt.addActionListener(ereignis -> {
			switch(comboInhalt.getSelectedIndex()) {
			case 0: {
				inhalt1.setText("");
				inhalt2.setText("");
				inhalt3.setText("");
				inhalt4.setText("");
				inhalt5.setText("");
				inhalt6.setText("");
				inhalt7.setText("");
				inhalt8.setText("");
				inhalt9.setText("");
				inhalt10.setText("");
				break;
			}
			case 1: {
				inhalt1.setText("Absender:");
				// The percent-delimited tokens are stored as literal text and travel unchanged
				// inside the content string passed to PDFTools.
				inhalt2.setText("%O_VORNAME% %O_NAME%");
				inhalt3.setText("%O_STRASSE%");
				inhalt4.setText("%O_PLZ% %O_ORT%");
				inhalt5.setText("");
				inhalt6.setText("%O_LAND%");
				inhalt7.setText("");
				inhalt8.setText("");
				inhalt9.setText("");
				inhalt10.setText("");
				break;
			}
			case 2: {
				inhalt1.setText("Absender:");
				inhalt2.setText("%S_VORNAME% %S_NAME%");
				inhalt3.setText("%S_STRASSE%");
				inhalt4.setText("%S_PLZ% %S_ORT%");
				inhalt5.setText("");
				inhalt6.setText("%S_LAND%");
				inhalt7.setText("");
				inhalt8.setText("");
				inhalt9.setText("");
				inhalt10.setText("");
				break;
			}
			case 3: {
				inhalt1.setText("Absender:");
				inhalt2.setText("%VORNAME% %NAME%");
				inhalt3.setText("%STRASSE%");
				inhalt4.setText("%PLZ% %ORT%");
				inhalt5.setText("");
				inhalt6.setText("%LAND%");
				inhalt7.setText("");
				inhalt8.setText("");
				inhalt9.setText("");
				inhalt10.setText("");
				break;
			}
			case 4: {
				inhalt1.setText("%O_HERRN%");
				inhalt2.setText("%O_VORNAME% %O_NAME%");
				inhalt3.setText("%O_STRASSE%");
				inhalt4.setText("%O_PLZ% %O_ORT%");
				inhalt5.setText("%O_LAND%");
				inhalt6.setText("");
				inhalt7.setText("");
				inhalt8.setText("");
				inhalt9.setText("");
				inhalt10.setText("");
				break;
			}
			case 5: {
				inhalt1.setText("%S_HERRN%");
				inhalt2.setText("%S_VORNAME% %S_NAME%");
				inhalt3.setText("%S_STRASSE%");
				inhalt4.setText("%S_PLZ% %S_ORT%");
				inhalt5.setText("%S_LAND%");
				inhalt6.setText("");
				inhalt7.setText("");
				inhalt8.setText("");
				inhalt9.setText("");
				inhalt10.setText("");
				break;
			}
			case 6: {
				inhalt1.setText("%HERRN%");
				inhalt2.setText("%VORNAME% %NAME%");
				inhalt3.setText("%STRASSE%");
				inhalt4.setText("%PLZ% %ORT%");
				inhalt5.setText("%LAND%");
				inhalt6.setText("");
				inhalt7.setText("");
				inhalt8.setText("");
				inhalt9.setText("");
				inhalt10.setText("");
				break;
			}
			}
		});		
		add(comboInhalt);
				
		// Each of the ten buttons opens a VariablenDialog whose callback appends the chosen value
		// to the end of its own content line. Nothing is inserted at the caret position, and
		// existing text is never replaced.
		final JButton buttonVariable1 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable1.setBounds(759, 69, 32, 32);
		buttonVariable1.addActionListener(ereignis -> {
			// The lambda captures the matching inhalt field, so each button is bound to its own
			// row; copying this block for a new row requires changing the captured field.
			final VariablenDialog dialog = new VariablenDialog(value -> inhalt1.setText(inhalt1.getText() + value));
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		add(buttonVariable1);
				
		final JButton buttonVariable2 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable2.setBounds(759, 111, 32, 32);
		buttonVariable2.addActionListener(ereignis -> {
			final VariablenDialog dialog = new VariablenDialog(value -> inhalt2.setText(inhalt2.getText() + value));
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		add(buttonVariable2);
				
		final JButton buttonVariable3 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable3.setBounds(759, 154, 32, 32);
		buttonVariable3.addActionListener(ereignis -> {
			final VariablenDialog dialog = new VariablenDialog(value -> inhalt3.setText(inhalt3.getText() + value));
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		add(buttonVariable3);
				
		final JButton buttonVariable4 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable4.setBounds(759, 196, 32, 32);
		buttonVariable4.addActionListener(ereignis -> {
			final VariablenDialog dialog = new VariablenDialog(value -> inhalt4.setText(inhalt4.getText() + value));
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		add(buttonVariable4);
				
		final JButton buttonVariable5 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable5.setBounds(759, 238, 32, 32);
		buttonVariable5.addActionListener(ereignis -> {
			final VariablenDialog dialog = new VariablenDialog(value -> inhalt5.setText(inhalt5.getText() + value));
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		add(buttonVariable5);
				
		final JButton buttonVariable6 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable6.setBounds(759, 280, 32, 32);
		buttonVariable6.addActionListener(ereignis -> {
			final VariablenDialog dialog = new VariablenDialog(value -> inhalt6.setText(inhalt6.getText() + value));
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		add(buttonVariable6);
				
		final JButton buttonVariable7 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable7.setBounds(759, 322, 32, 32);
		buttonVariable7.addActionListener(ereignis -> {
			final VariablenDialog dialog = new VariablenDialog(value -> inhalt7.setText(inhalt7.getText() + value));
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		add(buttonVariable7);
				
		final JButton buttonVariable8 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable8.setBounds(759, 364, 32, 32);
		buttonVariable8.addActionListener(ereignis -> {
			final VariablenDialog dialog = new VariablenDialog(value -> inhalt8.setText(inhalt8.getText() + value));
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		add(buttonVariable8);
				
		final JButton buttonVariable9 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable9.setBounds(759, 406, 32, 32);
		buttonVariable9.addActionListener(ereignis -> {
			final VariablenDialog dialog = new VariablenDialog(value -> inhalt9.setText(inhalt9.getText() + value));
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		add(buttonVariable9);
				
		final JButton buttonVariable10 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable10.setBounds(759, 453, 32, 32);
		buttonVariable10.addActionListener(ereignis -> {
			final VariablenDialog dialog = new VariablenDialog(value -> inhalt10.setText(inhalt10.getText() + value));
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		add(buttonVariable10);
				
		// Reads every input back, builds the content string, then creates the PDF and shows the
		// generator's return value in a confirmation message. Any unparsable number aborts the
		// whole action before PDFTools is called.
		final JButton buttonDrucken = new JButton(MV5p.K.ICON_DRUCKEN);
		buttonDrucken.setBounds(5, 600, 786, 32);
		buttonDrucken.addActionListener(ereignis -> {
			try {
				// Decimal commas are accepted by replacing them with dots before Float.parseFloat.
				// Empty text throws NumberFormatException, which is handled by the catch at the
				// end.
				final float breite = Float.parseFloat(jTextFieldBreite.getText().replace(",", "."));
				final float hoehe = Float.parseFloat(jTextFieldHoehe.getText().replace(",", "."));
				final float abstandLinks = Float.parseFloat(jTextFieldAbstandLinks.getText().replace(",", "."));
				final float abstandOben = Float.parseFloat(jTextFieldAbstandOben.getText().replace(",", "."));
				final float vonLinks = Float.parseFloat(jTextFieldVonLinks.getText().replace(",", "."));
				final float vonOben = Float.parseFloat(jTextFieldVonOben.getText().replace(",", "."));
				final float font = Float.parseFloat(jTextFieldFont.getText().replace(",", "."));
				// Columns and rows come from the labels the calculators wrote, not from user
				// input.
				final int spalten = Integer.parseInt(jLabelSpalten.getText());
				final int zeilen = Integer.parseInt(jLabelZeilen.getText());
				final int startZeile = Integer.parseInt(jTextFieldStartZeile.getText().replace(",", "."));
				final int startSpalte = Integer.parseInt(jTextFieldStartSpalte.getText().replace(",", "."));
				final int anzahlZeilen = Integer.parseInt(jTextFieldZeilen.getText().replace(",", "."));
				// Each included line ends with a newline, including the last. With a line count of
				// 3, the result is line1, line2 and line3, each followed by a newline. A count of
				// 0 or below gives an empty string, and any count above 10 still includes only the
				// ten lines.
				final StringBuilder inhaltBuilder = new StringBuilder();
				if(anzahlZeilen > 0) inhaltBuilder.append(inhalt1.getText()).append("\n");
				if(anzahlZeilen > 1) inhaltBuilder.append(inhalt2.getText()).append("\n");
				if(anzahlZeilen > 2) inhaltBuilder.append(inhalt3.getText()).append("\n");
				if(anzahlZeilen > 3) inhaltBuilder.append(inhalt4.getText()).append("\n");
				if(anzahlZeilen > 4) inhaltBuilder.append(inhalt5.getText()).append("\n");
				if(anzahlZeilen > 5) inhaltBuilder.append(inhalt6.getText()).append("\n");
				if(anzahlZeilen > 6) inhaltBuilder.append(inhalt7.getText()).append("\n");
				if(anzahlZeilen > 7) inhaltBuilder.append(inhalt8.getText()).append("\n");
				if(anzahlZeilen > 8) inhaltBuilder.append(inhalt9.getText()).append("\n");
				if(anzahlZeilen > 9) inhaltBuilder.append(inhalt10.getText()).append("\n");
				final String inhalt = inhaltBuilder.toString();
				
				// The empty string stands for no email filter. Only action commands 1 and 2 set a
				// filter text, so Auswahl, and Anzahl with an empty count field, both reach the
				// list call with an empty filter.
				String emailAuswahl = "";
				if(gruppe.getSelection() != null) {
					final String actionCommand = gruppe.getSelection().getActionCommand();
					if("1".equals(actionCommand)) {
						emailAuswahl = "keine Email Adresse";
					} else if("2".equals(actionCommand)) {
						emailAuswahl = "mit Email Adresse";
					}
				}
				// The fixed-count variant is chosen only when Anzahl is selected and its field is
				// not empty. A non-numeric count throws NumberFormatException and ends in the same
				// error message as the other fields.
				if(rbAnzahl.isSelected() && !feldAnzahl.getText().isEmpty()) {
					final int anzahl = Integer.parseInt(feldAnzahl.getText());
					// The message concatenates whatever makeEtikettenAnzahl returns after the
					// fixed confirmation line.
					JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" 
				+ PDFTools.makeEtikettenAnzahl(anzahl, inhalt, breite, hoehe, abstandLinks, abstandOben, vonLinks, vonOben, font, zeilen, spalten, startZeile, startSpalte, rahmen.isSelected()));
				} else {
					// The list variant gets the email filter text instead of a count. All other
					// arguments are the same and come in the same order.
					JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" 
				+ PDFTools.makeEtikettenListe(emailAuswahl, inhalt, breite, hoehe, abstandLinks, abstandOben, vonLinks, vonOben, font, zeilen, spalten, startZeile, startSpalte, rahmen.isSelected()));
				}
			} catch(NumberFormatException e) {
				System.err.println("Fehler: " + e.getMessage());
				JOptionPane.showMessageDialog(MV5p.parent, "Bitte überprüfen die numerischen Eingaben.");
			}
		});		
		add(buttonDrucken);
	}
	
	/**
	 * Fits as many labels of the current width as possible into 210 and centres them. It writes
	 * the column count into jLabelSpalten and the remaining space, halved, into
	 * jTextFieldVonLinks. With width 63.5: floor(210 / 63.5) = 3 and (210 - 190.5) / 2 = 9.75.
	 */
	private void berechneVonLinks() {
		try {
			final float breite = Float.parseFloat(jTextFieldBreite.getText().replace(",", "."));
			// A width of zero or below is ignored, which avoids division by zero, and the previous
			// values stay. When the width is larger than 210, the column count becomes 0 and the
			// offset becomes 105.00.
			if(breite > 0) {
				final int spalten = (int)Math.floor(210f / breite);
				jLabelSpalten.setText(String.valueOf(spalten));
				// Locale.ENGLISH forces a dot as the decimal separator, so the value can be parsed
				// back with Float.parseFloat whatever the default locale.
				jTextFieldVonLinks.setText(String.format(Locale.ENGLISH, "%.2f", (210f - (spalten * breite)) / 2f));
			}
		} catch(NumberFormatException e) {
			System.err.println("Fehler: " + e.getMessage());
		}
	}
	
	/**
	 * Same scheme vertically with 297. With height 33.9: floor(297 / 33.9) = 8 rows and (297 -
	 * 271.2) / 2 = 12.90 in jTextFieldVonOben.
	 */
	private void berechneVonOben() {
		try {
			// Parsed as float and widened to double, so the offset is computed in double
			// precision, unlike the float arithmetic in berechneVonLinks.
			final double hoehe = Float.parseFloat(jTextFieldHoehe.getText().replace(",", "."));
			if(hoehe > 0) {
				final int zeilen = (int)Math.floor(297f / hoehe);
				jLabelZeilen.setText(String.valueOf(zeilen));
				jTextFieldVonOben.setText(String.format(Locale.ENGLISH, "%.2f", (297f - (zeilen * hoehe)) / 2.0));
			}
		} catch(NumberFormatException e) {
			System.err.println("Fehler: " + e.getMessage());
		}
	}
	
	/**
	 * Estimates how many text lines fit on one label and a centring value for them. It writes the
	 * line count into jTextFieldZeilen and the centring value into jLabelZentriert. It reads
	 * height, top margin and font size, and each of these fields can trigger it.
	 */
	private void berechneZeilen() {
		try {
			final double hoehe = Float.parseFloat(jTextFieldHoehe.getText().replace(",", "."));
			final double abstandOben = Float.parseFloat(jTextFieldAbstandOben.getText().replace(",", "."));
			final double font = Float.parseFloat(jTextFieldFont.getText().replace(",", "."));
			// Nothing is updated unless the height and margin are positive and the font size is
			// above 5. Otherwise the previous values stay visible.
			if(hoehe > 0 && font > 5 && abstandOben > 0) {
				// The top margin is subtracted twice, for top and bottom. With height 33.9, margin
				// 5 and font 10: (33.9 - 10) / 10 * 2.06 = 4.92, so floor gives 4, which matches
				// the default line count. When twice the margin exceeds the height, the result is
				// negative and is written as it stands.
				int zeilen = (int)Math.floor(((hoehe - abstandOben - abstandOben) / font) * 2.06);
				// Capped at 10 because the panel offers exactly ten content lines.
				if(zeilen > 10) {
					zeilen = 10;
				}
				jTextFieldZeilen.setText(String.format(Locale.ENGLISH, "%d", zeilen));
				// Continuing the example: 10 / 4.12 = 2.427, and (33.9 - (2.427 * 4 * 1.3 +
				// 2.427)) / 2.5 = 7.54, which is shown in jLabelZentriert.
				double zeilenFaktor = font / 4.12;
				jLabelZentriert.setText(String.format(Locale.ENGLISH, "%.2f", (hoehe - ((zeilenFaktor * zeilen) * 1.3 + zeilenFaktor)) / 2.5));
			}
		} catch(NumberFormatException e) {
			System.err.println("Fehler: " + e.getMessage());
		}
	}
}
