/*
 * Shows all address, contact and work fields of a single UploadItem as read-only text in a modal,
 * undecorated dialog with a red frame. Each value sits under a highlighted heading whose bounds
 * match its column. Nothing is compared or written back, and the single back button only hides and
 * disposes the dialog.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MitgliederUploadNeuDialog extends JDialog {

	private static final long	serialVersionUID	= 1L;

	/**
	 * The record may be null, in which case every value label is empty. The constructor builds the
	 * components but neither packs nor shows the dialog.
	 */
	public MitgliederUploadNeuDialog(UploadItem neuerDatensatz) {
		super(MV5p.parent, "Auswahl", true);
		setLayout(null);
		setUndecorated(true);
		// The 640x532 panel is placed at (3,3) inside a dialog 6 pixels larger, so the red
		// content-pane background forms a 3-pixel frame.
		setPreferredSize(new Dimension(640 + 6,532 + 6));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		
		JPanel contentPane = new JPanel();
		contentPane.setLayout(null);
		contentPane.setBounds(3, 3, 640, 532);
		
		JLabel labelNameOben = new JLabel("Name");
		labelNameOben.setFont(Konstanten.FONT_ABSATZ);
		labelNameOben.setBackground(Konstanten.FARBE_TITEL);
		labelNameOben.setOpaque(true);
		labelNameOben.setBounds(5, 5, 310, 20);
		contentPane.add(labelNameOben);
		
		JLabel labelVornameOben = new JLabel("Vorname");
		labelVornameOben.setFont(Konstanten.FONT_ABSATZ);
		labelVornameOben.setBackground(Konstanten.FARBE_TITEL);
		labelVornameOben.setOpaque(true);
		labelVornameOben.setBounds(325, 5, 310, 20);
		contentPane.add(labelVornameOben);
		
		// Each field is null-guarded separately, so a record with some null fields still shows the
		// others, and a missing value shows as an empty label.
		String name = (neuerDatensatz != null && neuerDatensatz.name != null) ? neuerDatensatz.name : "";
		String vorname = (neuerDatensatz != null && neuerDatensatz.vorname != null) ? neuerDatensatz.vorname : "";
		
		JLabel neueNameLabel = new JLabel(name);
		neueNameLabel.setBounds(5, 35, 310, 20);
		contentPane.add(neueNameLabel);
		
		JLabel neueVornameLabel = new JLabel(vorname);
		neueVornameLabel.setBounds(325, 35, 310, 20);
		contentPane.add(neueVornameLabel);
		
		JLabel labelStrasseOben = new JLabel("Strasse, Hausnummer");
		labelStrasseOben.setFont(Konstanten.FONT_ABSATZ);
		labelStrasseOben.setBackground(Konstanten.FARBE_TITEL);
		labelStrasseOben.setOpaque(true);
		labelStrasseOben.setBounds(5, 65, 630, 20);
		contentPane.add(labelStrasseOben);
		
		String strasse = (neuerDatensatz != null && neuerDatensatz.strasse != null) ? neuerDatensatz.strasse : "";
		
		JLabel neueDatenLabelStrasse = new JLabel(strasse);
		neueDatenLabelStrasse.setBounds(5, 95, 630, 20);
		contentPane.add(neueDatenLabelStrasse);
		
		// The address row is split into three columns of width 100, 80 and 425 at x 5, 115 and
		// 205, with 10-pixel gaps. The value labels below reuse exactly these x positions and
		// widths.
		JLabel labelLkzOben = new JLabel("LKZ");
		labelLkzOben.setFont(Konstanten.FONT_ABSATZ);
		labelLkzOben.setBackground(Konstanten.FARBE_TITEL);
		labelLkzOben.setOpaque(true);
		labelLkzOben.setBounds(5, 125, 100, 20);
		contentPane.add(labelLkzOben);
		
		JLabel labelPlzOben = new JLabel("PLZ");
		labelPlzOben.setFont(Konstanten.FONT_ABSATZ);
		labelPlzOben.setBackground(Konstanten.FARBE_TITEL);
		labelPlzOben.setOpaque(true);
		labelPlzOben.setBounds(115, 125, 80, 20);
		contentPane.add(labelPlzOben);
		
		JLabel labelOrtOben = new JLabel("Wohnort");
		labelOrtOben.setFont(Konstanten.FONT_ABSATZ);
		labelOrtOben.setBackground(Konstanten.FARBE_TITEL);
		labelOrtOben.setOpaque(true);
		labelOrtOben.setBounds(205, 125, 425, 20);
		contentPane.add(labelOrtOben);
		
		String lkz = (neuerDatensatz != null && neuerDatensatz.lkz != null) ? neuerDatensatz.lkz : "";
		String plz = (neuerDatensatz != null && neuerDatensatz.plz != null) ? neuerDatensatz.plz : "";
		String ort = (neuerDatensatz != null && neuerDatensatz.ort != null) ? neuerDatensatz.ort : "";
		
		JLabel neueDatenLkz = new JLabel(lkz);
		neueDatenLkz.setBounds(5, 155, 100, 20);
		contentPane.add(neueDatenLkz);
		
		JLabel neueDatenPlz = new JLabel(plz);
		neueDatenPlz.setBounds(115, 155, 80, 20);
		contentPane.add(neueDatenPlz);
		
		JLabel neueDatenOrt = new JLabel(ort);
		neueDatenOrt.setBounds(205, 155, 425, 20);
		contentPane.add(neueDatenOrt);
		
		JLabel telefonOben = new JLabel("Telefon");
		telefonOben.setFont(Konstanten.FONT_ABSATZ);
		telefonOben.setBackground(Konstanten.FARBE_TITEL);
		telefonOben.setOpaque(true);
		telefonOben.setBounds(5, 185, 310, 20);
		contentPane.add(telefonOben);
		
		JLabel handyOben = new JLabel("Handy");
		handyOben.setFont(Konstanten.FONT_ABSATZ);
		handyOben.setBackground(Konstanten.FARBE_TITEL);
		handyOben.setOpaque(true);
		handyOben.setBounds(325, 185, 310, 20);
		contentPane.add(handyOben);
		
		String telefon = (neuerDatensatz != null && neuerDatensatz.telefon != null) ? neuerDatensatz.telefon : "";
		String handy = (neuerDatensatz != null && neuerDatensatz.handy != null) ? neuerDatensatz.handy : "";
		
		JLabel neueDatenTelefon = new JLabel(telefon);
		neueDatenTelefon.setBounds(5, 215, 310, 20);
		contentPane.add(neueDatenTelefon);
		
		JLabel neueDatenHandy = new JLabel(handy);
		neueDatenHandy.setBounds(325, 215, 310, 20);
		contentPane.add(neueDatenHandy);
		
		JLabel emailOben = new JLabel("Email");
		emailOben.setFont(Konstanten.FONT_ABSATZ);
		emailOben.setBackground(Konstanten.FARBE_TITEL);
		emailOben.setOpaque(true);
		emailOben.setBounds(5, 245, 630, 20);
		contentPane.add(emailOben);
		
		String email = (neuerDatensatz != null && neuerDatensatz.email != null) ? neuerDatensatz.email : "";
		
		JLabel neueDatenEmail = new JLabel(email);
		neueDatenEmail.setBounds(5, 275, 630, 20);
		contentPane.add(neueDatenEmail);
		
		JLabel firmaOben = new JLabel("Firma");
		firmaOben.setFont(Konstanten.FONT_ABSATZ);
		firmaOben.setBackground(Konstanten.FARBE_TITEL);
		firmaOben.setOpaque(true);
		firmaOben.setBounds(5, 305, 310, 20);
		contentPane.add(firmaOben);
		
		JLabel betriebOben = new JLabel("Betrieb");
		betriebOben.setFont(Konstanten.FONT_ABSATZ);
		betriebOben.setBackground(Konstanten.FARBE_TITEL);
		betriebOben.setOpaque(true);
		betriebOben.setBounds(325, 305, 310, 20);
		contentPane.add(betriebOben);
		
		String firma = (neuerDatensatz != null && neuerDatensatz.firma != null) ? neuerDatensatz.firma : "";
		String betrieb = (neuerDatensatz != null && neuerDatensatz.betrieb != null) ? neuerDatensatz.betrieb : "";
		
		JLabel neueDatenFirma = new JLabel(firma);
		neueDatenFirma.setBounds(5, 335, 310, 20);
		contentPane.add(neueDatenFirma);
		
		JLabel neueDatenBetrieb = new JLabel(betrieb);
		neueDatenBetrieb.setBounds(325, 335, 310, 20);
		contentPane.add(neueDatenBetrieb);
		
		JLabel berufOben = new JLabel("Beruf");
		berufOben.setFont(Konstanten.FONT_ABSATZ);
		berufOben.setBackground(Konstanten.FARBE_TITEL);
		berufOben.setOpaque(true);
		berufOben.setBounds(5, 365, 310, 20);
		contentPane.add(berufOben);
		
		JLabel dienstortOben = new JLabel("Dienstort");
		dienstortOben.setFont(Konstanten.FONT_ABSATZ);
		dienstortOben.setBackground(Konstanten.FARBE_TITEL);
		dienstortOben.setOpaque(true);
		dienstortOben.setBounds(325, 365, 310, 20);
		contentPane.add(dienstortOben);
		
		String beruf = (neuerDatensatz != null && neuerDatensatz.beruf != null) ? neuerDatensatz.beruf : "";
		String dienstort = (neuerDatensatz != null && neuerDatensatz.dienstort != null) ? neuerDatensatz.dienstort : "";
		
		JLabel neueDatenBeruf = new JLabel(beruf);
		neueDatenBeruf.setBounds(5, 395, 310, 20);
		contentPane.add(neueDatenBeruf);
		
		JLabel neueDatenDienstort = new JLabel(dienstort);
		neueDatenDienstort.setBounds(325, 395, 310, 20);
		contentPane.add(neueDatenDienstort);
		
		JLabel wahlbetriebOben = new JLabel("Wahlbetrieb");
		wahlbetriebOben.setFont(Konstanten.FONT_ABSATZ);
		wahlbetriebOben.setBackground(Konstanten.FARBE_TITEL);
		wahlbetriebOben.setOpaque(true);
		wahlbetriebOben.setBounds(5, 425, 630, 20);
		contentPane.add(wahlbetriebOben);
		
		String wahlbetrieb = (neuerDatensatz != null && neuerDatensatz.wahlbetrieb != null) ? neuerDatensatz.wahlbetrieb : "";
		
		JLabel neueDatenWahlbetrieb = new JLabel(wahlbetrieb);
		// This label is 32 pixels high instead of 20 and ends at y 487, just above the back button
		// at y 495.
		neueDatenWahlbetrieb.setBounds(5, 455, 630, 32);
		contentPane.add(neueDatenWahlbetrieb);
		
		// The back button is the only control and the only shown way to close the dialog; when
		// MV5p.K is null it appears without an icon. No default button is set, so Enter does not
		// close the dialog.
		JButton zurueck = new JButton(MV5p.K != null ? MV5p.K.ICON_ZURUECK : null);
		zurueck.setBounds(5, 495, 630, 32);
		zurueck.addActionListener(event -> {
			setVisible(false);
			dispose();
		});
		contentPane.add(zurueck);

		// The panel is added to the dialog's content pane, whose red background stays visible
		// around it as the frame.
		add(contentPane);
	
	}
}
