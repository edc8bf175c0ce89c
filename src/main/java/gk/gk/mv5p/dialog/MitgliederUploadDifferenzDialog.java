/*
 * Builds a modal, undecorated dialog that compares one member's data field by field. The upper row
 * of each group shows the UploadItem values and the lower row shows the EintragItem values, and a
 * lower value is highlighted when its text differs from the upper one. Each arrow button copies
 * the upper text of its group into the lower labels, so the lower labels hold the working state.
 * Saving writes those lower texts back into the EintragItem and derives status and aktiv from the
 * upload's contribution group. It then copies three contribution fields, runs the Ok callback, and
 * closes the dialog.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The dialog owns no fields of its own; all state lives in the lower labels and in the EintragItem
 * that the save handler mutates in place.
 */
public class MitgliederUploadDifferenzDialog extends JDialog {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Either record may be null, because every shown field falls back to "", and ok may be null
	 * too. The constructor only builds and wires the components; it does not pack or show the
	 * dialog. Only the save handler hides and disposes it.
	 */
	public MitgliederUploadDifferenzDialog(UploadItem alteDaten, EintragItem neuerDatensatz, Ok ok) {
		super(MV5p.parent, "Auswahl", true);
		// With a null layout, every component is placed by explicit setBounds calls, so moving one
		// row means shifting the y values of all rows below it by hand.
		setLayout(null);
		setUndecorated(true);
		// The dialog is 6 pixels larger than the 640x672 panel, which sits at (3,3), so a 3-pixel
		// strip of the red content-pane background shows as a frame on every side.
		setPreferredSize(new Dimension(640 + 6,672 + 6));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		
		JPanel contentPane = new JPanel();
		contentPane.setLayout(null);
		contentPane.setBounds(3, 3, 640, 672);
		
		JLabel labelNameOben = new JLabel("Name");
		labelNameOben.setFont(Konstanten.FONT_ABSATZ);
		labelNameOben.setBackground(Konstanten.FARBE_TITEL);
		labelNameOben.setOpaque(true);
		labelNameOben.setBounds(5, 5, 630, 20);
		contentPane.add(labelNameOben);
		// Name and first name come only from the upload record and are joined with a space. They
		// are neither compared nor copied, and the save handler never writes them back.
		String name = (alteDaten != null && alteDaten.name != null) ? alteDaten.name : "";
		String vorname = (alteDaten != null && alteDaten.vorname != null) ? alteDaten.vorname : "";
		JLabel daten = new JLabel(name + " " + vorname);
		daten.setBounds(5, 35, 630, 20);
		contentPane.add(daten);

		JLabel labelStrasseOben = new JLabel("Strasse, Hausnummer");
		labelStrasseOben.setFont(Konstanten.FONT_ABSATZ);
		labelStrasseOben.setBackground(Konstanten.FARBE_TITEL);
		labelStrasseOben.setOpaque(true);
		labelStrasseOben.setBounds(5, 65, 630, 20);
		contentPane.add(labelStrasseOben);
		
		// Null is mapped to "" before the comparison, so equals never sees null and a null value
		// counts as equal to an empty one. For example, a null old street and a "" new street give
		// no highlight.
		String alteStrasse = (alteDaten != null && alteDaten.strasse != null) ? alteDaten.strasse : "";
		String neueStrasse = (neuerDatensatz != null && neuerDatensatz.strasse != null) ? neuerDatensatz.strasse : "";
		
		JLabel alteDatenStrasse = new JLabel(alteStrasse);
		alteDatenStrasse.setBounds(47, 95, 508, 20);
		contentPane.add(alteDatenStrasse);
		
		JLabel neueDatenLabelStrasse = new JLabel(neueStrasse);
		// The comparison is exact and is case- and whitespace-sensitive: "Hauptstr. 1" against
		// "Hauptstr. 1 " is marked. The result is fixed at construction; copying text later does
		// not remove the highlight.
		if(! alteStrasse.equals(neueStrasse)) {
			neueDatenLabelStrasse.setBackground(Konstanten.FARBE_MARKIERT);
			neueDatenLabelStrasse.setOpaque(true);
		}
		neueDatenLabelStrasse.setBounds(47, 115, 508, 20);
		contentPane.add(neueDatenLabelStrasse);
		
		// When MV5p.K is null, the button has no icon but still works.
		JButton buttonStrasse = new JButton(MV5p.K != null ? MV5p.K.ICON_RUNTER : null);
		buttonStrasse.setBounds(5, 95, 32, 40);
		// Copying reads the upper label's current text, not the record, so it always reflects what
		// is shown.
		buttonStrasse.addActionListener(event -> neueDatenLabelStrasse.setText(alteDatenStrasse.getText()));
		contentPane.add(buttonStrasse);
		
		JLabel labelLkzPlzOrtOben = new JLabel("LKZ, PLZ, Wohnort");
		labelLkzPlzOrtOben.setFont(Konstanten.FONT_ABSATZ);
		labelLkzPlzOrtOben.setBackground(Konstanten.FARBE_TITEL);
		labelLkzPlzOrtOben.setOpaque(true);
		labelLkzPlzOrtOben.setBounds(5, 145, 630, 20);
		contentPane.add(labelLkzPlzOrtOben);

		String alteLkz = (alteDaten != null && alteDaten.lkz != null) ? alteDaten.lkz : "";
		String neueLkz = (neuerDatensatz != null && neuerDatensatz.lkz != null) ? neuerDatensatz.lkz : "";
		
		JLabel alteDatenLabelLKZ = new JLabel(alteLkz);
		alteDatenLabelLKZ.setBounds(47, 175, 100, 20);
		contentPane.add(alteDatenLabelLKZ);
		
		JLabel neueDatenLabelLKZ = new JLabel(neueLkz);
		if(! alteLkz.equals(neueLkz)) {
			neueDatenLabelLKZ.setBackground(Konstanten.FARBE_MARKIERT);
			neueDatenLabelLKZ.setOpaque(true);
		}
		neueDatenLabelLKZ.setBounds(47, 195, 100, 20);
		contentPane.add(neueDatenLabelLKZ);
		
		String altePlz = (alteDaten != null && alteDaten.plz != null) ? alteDaten.plz : "";
		String neuePlz = (neuerDatensatz != null && neuerDatensatz.plz != null) ? neuerDatensatz.plz : "";
		
		JLabel alteDatenLabelPLZ = new JLabel(altePlz);
		alteDatenLabelPLZ.setBounds(157, 175, 50, 20);
		contentPane.add(alteDatenLabelPLZ);
		
		JLabel neueDatenLabelPLZ = new JLabel(neuePlz);
		if(! altePlz.equals(neuePlz)) {
			neueDatenLabelPLZ.setBackground(Konstanten.FARBE_MARKIERT);
			neueDatenLabelPLZ.setOpaque(true);
		}
		neueDatenLabelPLZ.setBounds(157, 195, 50, 20);
		contentPane.add(neueDatenLabelPLZ);
		
		String alteOrt = (alteDaten != null && alteDaten.ort != null) ? alteDaten.ort : "";
		String neueOrt = (neuerDatensatz != null && neuerDatensatz.ort != null) ? neuerDatensatz.ort : "";
		
		JLabel alteDatenLabelOrt = new JLabel(alteOrt);
		alteDatenLabelOrt.setBounds(217, 175, 418, 20);
		contentPane.add(alteDatenLabelOrt);
		
		JLabel neueDatenLabelOrt = new JLabel(neueOrt);
		if(! alteOrt.equals(neueOrt)) {
			neueDatenLabelOrt.setBackground(Konstanten.FARBE_MARKIERT);
			neueDatenLabelOrt.setOpaque(true);
		}
		neueDatenLabelOrt.setBounds(217, 195, 418, 20);
		contentPane.add(neueDatenLabelOrt);
		
		// One button serves the whole address group and copies country code, postcode and town
		// together; none of them can be taken over alone.
		JButton buttonLkPlzOrt = new JButton(MV5p.K != null ? MV5p.K.ICON_RUNTER : null);
		buttonLkPlzOrt.setBounds(5, 175, 32, 40);
		buttonLkPlzOrt.addActionListener(event -> {
			neueDatenLabelLKZ.setText(alteDatenLabelLKZ.getText());
			neueDatenLabelPLZ.setText(alteDatenLabelPLZ.getText());
			neueDatenLabelOrt.setText(alteDatenLabelOrt.getText());
		});
		contentPane.add(buttonLkPlzOrt);
		
		JLabel telefonOben = new JLabel("Telefon");
		telefonOben.setFont(Konstanten.FONT_ABSATZ);
		telefonOben.setBackground(Konstanten.FARBE_TITEL);
		telefonOben.setOpaque(true);
		telefonOben.setBounds(5, 225, 310, 20);
		contentPane.add(telefonOben);
		
		JLabel handyOben = new JLabel("Handy");
		handyOben.setFont(Konstanten.FONT_ABSATZ);
		handyOben.setBackground(Konstanten.FARBE_TITEL);
		handyOben.setOpaque(true);
		handyOben.setBounds(325, 225, 310, 20);
		contentPane.add(handyOben);
		
		String alteTelefon = (alteDaten != null && alteDaten.telefon != null) ? alteDaten.telefon : "";
		String neueTelefon = (neuerDatensatz != null && neuerDatensatz.telefon != null) ? neuerDatensatz.telefon : "";
		
		JLabel alteDatenTelefon = new JLabel(alteTelefon);
		alteDatenTelefon.setBounds(47, 255, 263, 20);
		contentPane.add(alteDatenTelefon);
		
		JLabel neueDatenTelefon = new JLabel(neueTelefon);
		if(! alteTelefon.equals(neueTelefon)) {
			neueDatenTelefon.setBackground(Konstanten.FARBE_MARKIERT);
			neueDatenTelefon.setOpaque(true);
		}
		neueDatenTelefon.setBounds(47, 275, 263, 20);
		contentPane.add(neueDatenTelefon);
		
		
		String alteHandy = (alteDaten != null && alteDaten.handy != null) ? alteDaten.handy : "";
		String neueHandy = (neuerDatensatz != null && neuerDatensatz.handy != null) ? neuerDatensatz.handy : "";
		
		JLabel alteDatenHandy = new JLabel(alteHandy);
		alteDatenHandy.setBounds(367, 255, 310, 20);
		contentPane.add(alteDatenHandy);
		
		JLabel neueDatenHandy = new JLabel(neueHandy);
		if(! alteHandy.equals(neueHandy)) {
			neueDatenHandy.setBackground(Konstanten.FARBE_MARKIERT);
			neueDatenHandy.setOpaque(true);
		}
		neueDatenHandy.setBounds(367, 275, 263, 20);
		contentPane.add(neueDatenHandy);
		
		JButton buttonTelefon = new JButton(MV5p.K != null ? MV5p.K.ICON_RUNTER : null);
		buttonTelefon.setBounds(5, 255, 32, 40);
		buttonTelefon.addActionListener(event -> neueDatenTelefon.setText(alteDatenTelefon.getText()));
		contentPane.add(buttonTelefon);
		
		JButton buttonHandy = new JButton(MV5p.K != null ? MV5p.K.ICON_RUNTER : null);
		buttonHandy.setBounds(325, 255, 32, 40);
		buttonHandy.addActionListener(event -> neueDatenHandy.setText(alteDatenHandy.getText()));
		contentPane.add(buttonHandy);
		
		JLabel emailOben = new JLabel("Email");
		emailOben.setFont(Konstanten.FONT_ABSATZ);
		emailOben.setBackground(Konstanten.FARBE_TITEL);
		emailOben.setOpaque(true);
		emailOben.setBounds(5, 305, 630, 20);
		contentPane.add(emailOben);
		
		String alteEmail = (alteDaten != null && alteDaten.email != null) ? alteDaten.email : "";
		String neueEmail = (neuerDatensatz != null && neuerDatensatz.email != null) ? neuerDatensatz.email : "";
		
		JLabel alteDatenEmail = new JLabel(alteEmail);
		alteDatenEmail.setBounds(47, 335, 583, 20);
		contentPane.add(alteDatenEmail);
		
		JLabel neueDatenEmail = new JLabel(neueEmail);
		if(! alteEmail.equals(neueEmail)) {
			neueDatenEmail.setBackground(Konstanten.FARBE_MARKIERT);
			neueDatenEmail.setOpaque(true);
		}
		neueDatenEmail.setBounds(47, 355, 583, 20);
		contentPane.add(neueDatenEmail);
		
		JButton buttonEmail = new JButton(MV5p.K != null ? MV5p.K.ICON_RUNTER : null);
		buttonEmail.setBounds(5, 335, 32, 40);
		buttonEmail.addActionListener(event -> neueDatenEmail.setText(alteDatenEmail.getText()));
		contentPane.add(buttonEmail);
		
		JLabel firmaOben = new JLabel("Firma");
		firmaOben.setFont(Konstanten.FONT_ABSATZ);
		firmaOben.setBackground(Konstanten.FARBE_TITEL);
		firmaOben.setOpaque(true);
		firmaOben.setBounds(5, 385, 310, 20);
		contentPane.add(firmaOben);
		
		JLabel betriebOben = new JLabel("Betrieb");
		betriebOben.setFont(Konstanten.FONT_ABSATZ);
		betriebOben.setBackground(Konstanten.FARBE_TITEL);
		betriebOben.setOpaque(true);
		betriebOben.setBounds(325, 385, 310, 20);
		contentPane.add(betriebOben);
		
		String alteFirma = (alteDaten != null && alteDaten.firma != null) ? alteDaten.firma : "";
		String neueFirma = (neuerDatensatz != null && neuerDatensatz.firma != null) ? neuerDatensatz.firma : "";
		
		JLabel alteDatenFirma = new JLabel(alteFirma);
		alteDatenFirma.setBounds(47, 415, 263, 20);
		contentPane.add(alteDatenFirma);
		
		JLabel neueDatenFirma = new JLabel(neueFirma);
		if(! alteFirma.equals(neueFirma)) {
			neueDatenFirma.setBackground(Konstanten.FARBE_MARKIERT);
			neueDatenFirma.setOpaque(true);
		}
		neueDatenFirma.setBounds(47, 435, 263, 20);
		contentPane.add(neueDatenFirma);
		
		String alteBetrieb = (alteDaten != null && alteDaten.betrieb != null) ? alteDaten.betrieb : "";
		String neueBetrieb = (neuerDatensatz != null && neuerDatensatz.betrieb != null) ? neuerDatensatz.betrieb : "";
		
		JLabel alteDatenBetrieb = new JLabel(alteBetrieb);
		alteDatenBetrieb.setBounds(367, 415, 263, 20);
		contentPane.add(alteDatenBetrieb);
		
		JLabel neueDatenBetrieb = new JLabel(neueBetrieb);
		if(! alteBetrieb.equals(neueBetrieb)) {
			neueDatenBetrieb.setBackground(Konstanten.FARBE_MARKIERT);
			neueDatenBetrieb.setOpaque(true);
		}
		neueDatenBetrieb.setBounds(367, 435, 263, 20);
		contentPane.add(neueDatenBetrieb);
		
		JButton buttonFirma = new JButton(MV5p.K != null ? MV5p.K.ICON_RUNTER : null);
		buttonFirma.setBounds(5, 415, 32, 40);
		buttonFirma.addActionListener(event -> neueDatenFirma.setText(alteDatenFirma.getText()));
		contentPane.add(buttonFirma);
		
		JButton buttonBetrieb = new JButton(MV5p.K != null ? MV5p.K.ICON_RUNTER : null);
		buttonBetrieb.setBounds(325, 415, 32, 40);
		buttonBetrieb.addActionListener(event -> neueDatenBetrieb.setText(alteDatenBetrieb.getText()));
		contentPane.add(buttonBetrieb);
		
		JLabel berufOben = new JLabel("Beruf");
		berufOben.setFont(Konstanten.FONT_ABSATZ);
		berufOben.setBackground(Konstanten.FARBE_TITEL);
		berufOben.setOpaque(true);
		berufOben.setBounds(5, 465, 310, 20);
		contentPane.add(berufOben);
		
		JLabel dienstortOben = new JLabel("Dienstort");
		dienstortOben.setFont(Konstanten.FONT_ABSATZ);
		dienstortOben.setBackground(Konstanten.FARBE_TITEL);
		dienstortOben.setOpaque(true);
		dienstortOben.setBounds(325, 465, 310, 20);
		contentPane.add(dienstortOben);
		
		String alteBeruf = (alteDaten != null && alteDaten.beruf != null) ? alteDaten.beruf : "";
		String neueBeruf = (neuerDatensatz != null && neuerDatensatz.beruf != null) ? neuerDatensatz.beruf : "";
		
		JLabel alteDatenBeruf = new JLabel(alteBeruf);
		alteDatenBeruf.setBounds(47, 495, 263, 20);
		contentPane.add(alteDatenBeruf);
		
		JLabel neueDatenBeruf = new JLabel(neueBeruf);
		if(! alteBeruf.equals(neueBeruf)) {
			neueDatenBeruf.setBackground(Konstanten.FARBE_MARKIERT);
			neueDatenBeruf.setOpaque(true);
		}
		neueDatenBeruf.setBounds(47, 515, 263, 20);
		contentPane.add(neueDatenBeruf);
		
		String alteDienstort = (alteDaten != null && alteDaten.dienstort != null) ? alteDaten.dienstort : "";
		String neueDienstort = (neuerDatensatz != null && neuerDatensatz.dienstort != null) ? neuerDatensatz.dienstort : "";
		
		JLabel alteDatenDienstort = new JLabel(alteDienstort);
		alteDatenDienstort.setBounds(367, 495, 263, 20);
		contentPane.add(alteDatenDienstort);
		
		JLabel neueDatenDienstort = new JLabel(neueDienstort);
		if(! alteDienstort.equals(neueDienstort)) {
			neueDatenDienstort.setBackground(Konstanten.FARBE_MARKIERT);
			neueDatenDienstort.setOpaque(true);
		}
		neueDatenDienstort.setBounds(367, 515, 263, 20);
		contentPane.add(neueDatenDienstort);
		
		JButton buttonBeruf = new JButton(MV5p.K != null ? MV5p.K.ICON_RUNTER : null);
		buttonBeruf.setBounds(5, 495, 32, 40);
		buttonBeruf.addActionListener(event -> neueDatenBeruf.setText(alteDatenBeruf.getText()));
		contentPane.add(buttonBeruf);
		
		JButton buttonDienstort = new JButton(MV5p.K != null ? MV5p.K.ICON_RUNTER : null);
		buttonDienstort.setBounds(325, 495, 32, 40);
		buttonDienstort.addActionListener(event -> neueDatenDienstort.setText(alteDatenDienstort.getText()));
		contentPane.add(buttonDienstort);
		
		JLabel wahlbetriebOben = new JLabel("Wahlbetrieb");
		wahlbetriebOben.setFont(Konstanten.FONT_ABSATZ);
		wahlbetriebOben.setBackground(Konstanten.FARBE_TITEL);
		wahlbetriebOben.setOpaque(true);
		wahlbetriebOben.setBounds(5, 545, 630, 20);
		contentPane.add(wahlbetriebOben);
		
		String alteWahlbetrieb = (alteDaten != null && alteDaten.wahlbetrieb != null) ? alteDaten.wahlbetrieb : "";
		String neueWahlbetrieb = (neuerDatensatz != null && neuerDatensatz.wahlbetrieb != null) ? neuerDatensatz.wahlbetrieb : "";
		
		JLabel alteDatenWahlbetrieb = new JLabel(alteWahlbetrieb);
		alteDatenWahlbetrieb.setBounds(47, 575, 583, 20);
		contentPane.add(alteDatenWahlbetrieb);
		
		JLabel neueDatenWahlbetrieb = new JLabel(neueWahlbetrieb);
		if(! alteWahlbetrieb.equals(neueWahlbetrieb)) {
			neueDatenWahlbetrieb.setBackground(Konstanten.FARBE_MARKIERT);
			neueDatenWahlbetrieb.setOpaque(true);
		}
		neueDatenWahlbetrieb.setBounds(47, 595, 583, 20);
		contentPane.add(neueDatenWahlbetrieb);
		
		JButton buttonWahlbetrieb = new JButton(MV5p.K != null ? MV5p.K.ICON_RUNTER : null);
		buttonWahlbetrieb.setBounds(5, 575, 32, 40);
		buttonWahlbetrieb.addActionListener(event -> neueDatenWahlbetrieb.setText(alteDatenWahlbetrieb.getText()));
		contentPane.add(buttonWahlbetrieb);
		
		// The save button spans x 5 to 593, which leaves room for the 32-pixel help button at x
		// 603.
		JButton speichern = new JButton(MV5p.K != null ? MV5p.K.ICON_SAVE : null);
		speichern.setBounds(5, 635, 588, 32);
		// The order of steps matters. The record is updated first, the callback then sees the
		// finished record, and the dialog closes last.
		speichern.addActionListener(event -> {
			// If there is no EintragItem, all writes are skipped, but the callback still runs and
			// the dialog still closes.
			if(neuerDatensatz != null) {
				neuerDatensatz.neu = "";
				neuerDatensatz.auswahl = true;

				// The contribution group is taken from the upload record. A missing group becomes
				// "", falls into the default branch, matches no substring there, and leaves status
				// and aktiv unchanged.
				String beitragsgruppeKurz = (alteDaten != null && alteDaten.beitragsGruppe_kurz != null) ? alteDaten.beitragsGruppe_kurz : "";
				// The string switch first tests the exact names. The default branch then tests
				// substrings in order, so the worker markers win over "Beamt": a group containing
				// both "Beamt" and "D2" yields "Arbeiter". A group that matches nothing keeps the
				// previous status and aktiv.
				switch(beitragsgruppeKurz) {
				case "Azubi" -> { neuerDatensatz.status = "Azubi"; neuerDatensatz.aktiv = Texte.AKTIV_AZUBI; }
				case "Pensionär", "Witwen/Hinterbliebene", "Rentner", "Mindestbeitrag inaktiv" -> { neuerDatensatz.status = "Senior"; neuerDatensatz.aktiv = Texte.AKTIV_SENIOR; }
				default -> {
					if(beitragsgruppeKurz.contains("LfTv")
							|| beitragsgruppeKurz.contains("D2")
							|| beitragsgruppeKurz.contains("ZC")
							|| beitragsgruppeKurz.contains("ZF")
							|| beitragsgruppeKurz.contains("ZG")
							|| beitragsgruppeKurz.contains("Arbeit")
							|| beitragsgruppeKurz.contains("Übertritt")
							) {
						neuerDatensatz.status = "Arbeiter"; neuerDatensatz.aktiv = Texte.AKTIV_ARBEITER;
					} else if(beitragsgruppeKurz.contains("Beamt")) {
						neuerDatensatz.status = "Beamter"; neuerDatensatz.aktiv = Texte.AKTIV_BEAMTE;
					}
				}
				}
				neuerDatensatz.auswahl = true;
				// These three fields are copied as they are, including null values, so an upload
				// without a group clears the EintragItem's group.
				if(alteDaten != null) {
					neuerDatensatz.beitragsGruppe_kurz = alteDaten.beitragsGruppe_kurz;
					neuerDatensatz.beitrag_seit = alteDaten.beitrag_seit;
					neuerDatensatz.mte_seit = alteDaten.mte_seit;
				}
				// The text fields are filled from the lower labels. They therefore hold either the
				// original EintragItem value, with null turned into "", or whatever a copy button
				// put there.
				neuerDatensatz.strasse = neueDatenLabelStrasse.getText();
				neuerDatensatz.lkz = neueDatenLabelLKZ.getText();
				neuerDatensatz.plz = neueDatenLabelPLZ.getText();
				neuerDatensatz.ort = neueDatenLabelOrt.getText();
				neuerDatensatz.telefon = neueDatenTelefon.getText();
				neuerDatensatz.handy = neueDatenHandy.getText();
				neuerDatensatz.email = neueDatenEmail.getText();
				neuerDatensatz.beruf = neueDatenBeruf.getText();
				neuerDatensatz.dienstort = neueDatenDienstort.getText();
				neuerDatensatz.firma = neueDatenFirma.getText();
				neuerDatensatz.betrieb = neueDatenBetrieb.getText();
				neuerDatensatz.wahlbetrieb = neueDatenWahlbetrieb.getText();
			}
			if(ok != null) {
				ok.ok();
			}
			setVisible(false);
			dispose();
		});
		contentPane.add(speichern);
		
		JButton buttonHilfe = new JButton(MV5p.K != null ? MV5p.K.ICON_HILFE : null);
		buttonHilfe.setBounds(603, 635, 32, 32);
		// Opens help topic "7010" and leaves the dialog open.
		buttonHilfe.addActionListener(event -> MV5p.showHilfe("7010"));
		contentPane.add(buttonHilfe);

	
		add(contentPane);

		// Pressing Enter anywhere in the dialog triggers the save handler.
		getRootPane().setDefaultButton(speichern);
	}

	/**
	 * The callback takes no arguments; the caller reads the changed EintragItem it passed in. It
	 * runs on the event thread before the dialog is disposed.
	 */
	@FunctionalInterface
	public static interface Ok {
		public void ok();
	}
}
