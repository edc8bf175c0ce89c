/*
 * A modal, borderless dialog for choosing a period kind (month, year, quarter or half-year) along
 * with its values, all preset from the current date. Radio buttons pick the kind and four combo
 * boxes hold the values. OK always passes all of them to the callback, with `art` telling which
 * one applies. Zurück closes the dialog without calling back.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Auswahldialog für verschiedene Zeiträume.
 */
public class AuswahlZeitraumDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Schnittstelle für das Zurückliefern des gewählten Zeitraums.
     */
    @FunctionalInterface
    public static interface SetZeitraum {
	/**
	 * `art` is 0 for month, 1 for year, 2 for quarter and 3 for half-year; `monat` is the month
	 * box index plus one, while `quartal` and `halbjahr` are zero-based box indexes.
	 */
	public void setZeitraum(int art, int jahr, int monat, int quartal, int halbjahr);
    }

    /**
     * Daten.
     */
    private final JRadioButton jRadioButtonMonat, jRadioButtonJahr, jRadioButtonQuartal, jRadioButtonHalbJahr;
    private final JComboBox<String> jComboBoxMonat, jComboBoxJahr, jComboBoxQuartal, jComboBoxHalbJahr;

    /**
     * KONSTRUKTOR.
     */
    public AuswahlZeitraumDialog(int mode, SetZeitraum setZeitraum) {
	super(MV5p.parent, "Zeitraum", true);
	setLayout(null);
	setUndecorated(true);
	setPreferredSize(new Dimension(526, 133));
	getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

	/* Hauptraum */
	JPanel panel = new JPanel();
	panel.setLayout(null);
	panel.setBounds(3, 3, 520, 127);

	Calendar calendar = Calendar.getInstance();
	int jahr = calendar.get(Calendar.YEAR);
	// `Calendar.MONTH` is zero-based, with 0 for January, which matches the combo box indexes
	// below.
	int monat = calendar.get(Calendar.MONTH);

	jRadioButtonMonat = new JRadioButton("Monat");
	jRadioButtonMonat.setBounds(5, 5, 120, 20);
	jRadioButtonMonat.setSelected(true);
	panel.add(jRadioButtonMonat);

	jRadioButtonJahr = new JRadioButton("Jahr");
	jRadioButtonJahr.setBounds(135, 5, 120, 20);
	panel.add(jRadioButtonJahr);

	jRadioButtonQuartal = new JRadioButton("Quartal");
	jRadioButtonQuartal.setBounds(265, 5, 120, 20);
	panel.add(jRadioButtonQuartal);

	jRadioButtonHalbJahr = new JRadioButton("Halbjahr");
	jRadioButtonHalbJahr.setBounds(394, 5, 120, 20);
	panel.add(jRadioButtonHalbJahr);

	// The group makes the four options exclusive; month stays selected until the user changes it.
	ButtonGroup buttonGroup = new ButtonGroup();
	buttonGroup.add(jRadioButtonHalbJahr);
	buttonGroup.add(jRadioButtonJahr);
	buttonGroup.add(jRadioButtonMonat);
	buttonGroup.add(jRadioButtonQuartal);

	jComboBoxMonat = new JComboBox<>();
	jComboBoxMonat.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MONAT));
	jComboBoxMonat.setBounds(5, 45, 120, 25);
	if (monat >= 0 && monat < Texte.ARRAY_MONAT.length) jComboBoxMonat.setSelectedIndex(monat);
	panel.add(jComboBoxMonat);

	/* aktuelle Jahre im ComboBoxModel. */
	DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<>();
	// For current year Y, a mode below 3 offers Y-1 to Y+4 (six entries); any other mode offers
	// Y-75 to Y (76 entries). Y is in both ranges, so the selection below always matches an entry.
	if (mode < 3) {
	    for(int i = jahr - 1; i < jahr + 5; i++) defaultComboBoxModel.addElement(String.valueOf(i));
	}else {
	    for(int i = jahr - 75; i < jahr + 1; i++) defaultComboBoxModel.addElement(String.valueOf(i));
	}
	jComboBoxJahr = new JComboBox<>();
	jComboBoxJahr.setModel(defaultComboBoxModel);
	jComboBoxJahr.setBounds(135, 45, 120, 25);
	jComboBoxJahr.setSelectedItem(String.valueOf(jahr));
	panel.add(jComboBoxJahr);

	jComboBoxQuartal = new JComboBox<>();
	jComboBoxQuartal.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_QUARTAL));
	jComboBoxQuartal.setBounds(265, 45, 120, 25);
	// Zero-based months 0–2 map to quarter 0, 3–5 to 1, 6–8 to 2 and 9–11 to 3. For example, month
	// 7 (August) gives index 2.
	if (monat > 8) jComboBoxQuartal.setSelectedIndex(3);
	else if (monat > 5) jComboBoxQuartal.setSelectedIndex(2);
	else if (monat > 2) jComboBoxQuartal.setSelectedIndex(1);
	else jComboBoxQuartal.setSelectedIndex(0);
	panel.add(jComboBoxQuartal);

	jComboBoxHalbJahr = new JComboBox<>();
	jComboBoxHalbJahr.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_HALBJAHR));
	jComboBoxHalbJahr.setBounds(394, 45, 120, 25);
	// Months from index 6 (July) onward select the second half-year.
	if (monat > 5) jComboBoxHalbJahr.setSelectedIndex(1);
	else jComboBoxHalbJahr.setSelectedIndex(0);
	panel.add(jComboBoxHalbJahr);

	/* OK */
	JButton btnOK = new JButton(MV5p.K.ICON_OK);
	btnOK.addActionListener((ActionEvent e) -> {
	    int art = 0; // Monat
	    if (jRadioButtonJahr.isSelected()) art = 1;
	    else if (jRadioButtonQuartal.isSelected()) art = 2;
	    else if (jRadioButtonHalbJahr.isSelected()) art = 3;

	    // Falls back to the current year when nothing is selected or the text is not a number.
	    int neuesJahr = jahr;
	    Object objJahr = jComboBoxJahr.getSelectedItem();
	    if (objJahr != null ) {
		try {
		    neuesJahr = Integer.parseInt(objJahr.toString());
		}catch (NumberFormatException nfe) {
		    System.err.println("Fehler: " + nfe.getMessage());
		}}
	    int neuesMonat = 1 + jComboBoxMonat.getSelectedIndex();
	    int quartal = jComboBoxQuartal.getSelectedIndex();
	    int halbjahr = jComboBoxHalbJahr.getSelectedIndex();
	    if (setZeitraum != null) {
		setZeitraum.setZeitraum(art, neuesJahr, neuesMonat, quartal, halbjahr);
	    }
	    // Hides and disposes the dialog only after the callback has run.
	    setVisible(false);
	    dispose();
	});
	btnOK.setBounds(5, 90, 250, 32);
	panel.add(btnOK);

	/* Zurück */
	JButton btnZurueck = new JButton(MV5p.K.ICON_ZURUECK);
	btnZurueck.addActionListener((ActionEvent e) -> {
	    setVisible(false);
	    dispose();
	});
	btnZurueck.setBounds(265, 90, 250, 32);
	panel.add(btnZurueck);

	add(panel);
    }
}
