/*
 * Shows a modal, undecorated confirmation for changing a member's count of unpaid contributions.
 * The constructor works out the new count from the paid flag of the given item and lays out name,
 * first name, birthday and the old and new counts at fixed bounds. It hands the chosen count back
 * through the GetAnzahl callback: the back button reports the unchanged count and the OK button
 * the new one, and either button then closes and disposes the dialog.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.BezahltItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BezahltDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Final copy of the computed count so the OK lambda can capture it; the local neu is
	 * reassigned and so cannot be captured itself.
	 */
	private final int neuAnzahl;

	@FunctionalInterface
	public interface GetAnzahl {
		void getAnzahl(final int anzahl);
	}

	public BezahltDialog(final BezahltItem bezahlt, final String geburtstag, final int anzahl, final GetAnzahl getAnzahl) {
		super(MV5p.parent, "Auswahl", true);

		// A missing or unpaid item raises the count and a paid item lowers it, never below zero: 3
		// becomes 4 or 2, and 0 with a paid item stays 0.
		int neu = anzahl + 1;
		if (bezahlt != null && bezahlt.bezahlt) {
			neu = anzahl - 1;
			if (neu < 0) {
				neu = 0;
			}
		}
		neuAnzahl = neu;

		// With a null layout every component keeps the bounds set below; the panel sits 3 pixels
		// inside the 546x148 preferred size, so the red content-pane background shows as a frame.
		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(546, 148));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		final JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBounds(3, 3, 540, 142);

		final JLabel NameL = new JLabel("Name");
		NameL.setFont(Konstanten.FONT_ABSATZ);
		NameL.setBackground(Konstanten.FARBE_TITEL);
		NameL.setOpaque(true);
		NameL.setBounds(5, 5, 215, 20);
		panel.add(NameL);

		final JLabel NameJL = new JLabel(bezahlt != null && bezahlt.name != null ? bezahlt.name : "");
		NameJL.setBounds(5, 35, 215, 20);
		panel.add(NameJL);

		final JLabel VornameL = new JLabel("Vorname");
		VornameL.setFont(Konstanten.FONT_ABSATZ);
		VornameL.setBackground(Konstanten.FARBE_TITEL);
		VornameL.setOpaque(true);
		VornameL.setBounds(235, 5, 215, 20);
		panel.add(VornameL);

		final JLabel VornameJL = new JLabel(bezahlt != null && bezahlt.vorname != null ? bezahlt.vorname : "");
		VornameJL.setBounds(235, 35, 215, 20);
		panel.add(VornameJL);

		final JLabel GeburtL = new JLabel("Geburtstag");
		GeburtL.setFont(Konstanten.FONT_ABSATZ);
		GeburtL.setBackground(Konstanten.FARBE_TITEL);
		GeburtL.setOpaque(true);
		GeburtL.setBounds(455, 5, 80, 20);
		panel.add(GeburtL);

		final JLabel GeburtJL = new JLabel(geburtstag != null ? geburtstag : "");
		GeburtJL.setBounds(455, 35, 80, 20);
		panel.add(GeburtJL);

		final JLabel AnzahlL = new JLabel("Anzahl nicht bezahlter Beiträge:");
		AnzahlL.setBounds(5, 65, 220, 20);
		panel.add(AnzahlL);

		final JLabel AltL = new JLabel("alt:");
		AltL.setBounds(235, 65, 20, 20);
		panel.add(AltL);

		final JLabel AAnzahlL = new JLabel(String.valueOf(anzahl));
		AAnzahlL.setBounds(265, 65, 30, 20);
		panel.add(AAnzahlL);

		final JLabel NeuL = new JLabel("neu:");
		NeuL.setBounds(305, 65, 30, 20);
		panel.add(NeuL);

		final JLabel NAnzahlL = new JLabel(String.valueOf(neuAnzahl));
		NAnzahlL.setBounds(345, 65, 30, 20);
		panel.add(NAnzahlL);

		final JButton zurueck = new JButton(MV5p.K.ICON_ZURUECK);
		zurueck.setBounds(5, 105, 260, 32);
		zurueck.addActionListener(e -> {
			if (getAnzahl != null)
				getAnzahl.getAnzahl(anzahl);
			setVisible(false);
			dispose();
		});
		panel.add(zurueck);

		final JButton ok = new JButton(MV5p.K.ICON_OK);
		ok.setBounds(275, 105, 260, 32);
		ok.addActionListener(e -> {
			if (getAnzahl != null)
				getAnzahl.getAnzahl(neuAnzahl);
			setVisible(false);
			dispose();
		});
		panel.add(ok);

		add(panel);
	}
}
