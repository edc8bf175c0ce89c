/*
 * Builds a modal, borderless editing form for one member entry and writes the accepted changes
 * back to it. The constructor lays out every control at fixed pixel positions inside a vertically
 * scrolling content panel, with an action column beside it. Address, phone, e-mail, subject and
 * remark are typed in directly, while the company, workplace, job, duty location and election
 * workplace labels change only through a selection dialog. The paid counter and e-mail error code
 * live in static fields that the button handlers share. Saving builds a fresh entry from the
 * controls, validates the e-mail, compares it with the original and sends it to the server. Only
 * an "OK" reply copies the values back and persists local data.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

public class AdminMitgliederDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so every open instance of this dialog shares one counter; the constructor reloads it
	 * from the entry, and the minus and plus buttons and the save handler read and write it.
	 */
	private static int bezahlt;
	/**
	 * Shared e-mail error code, seeded from the entry and replaced by the AuswahlEmailFehlerDialog
	 * callback; save copies it into the outgoing entry.
	 */
	private static int fehlerEmail;

	/**
	 * Only builds the components; sizing comes from the preferred size when the caller packs the
	 * dialog, as the dialogs opened here are shown.
	 */
	public AdminMitgliederDialog(EintragItem eintrag, ArrayList<String> listeOrtsgruppen) {
		// Modal with MV5p.parent as owner, so setVisible(true) by the caller blocks until this
		// dialog is hidden.
		super(MV5p.parent, "Auswahl", true);
		// Reset from the entry on every construction so values left by an earlier instance do not
		// carry over.
		bezahlt = eintrag.bezahlt;
		fehlerEmail = eintrag.fehlerEmail;
		
		// Null layout everywhere in this dialog: each component appears only where its setBounds
		// puts it, and a component without bounds stays invisible.
		setLayout(null);
		setUndecorated(true);
		// The dialog is 6 pixels wider and taller than pBase (796 against 790, 706 against 700),
		// and pBase sits at 3,3, so a 3-pixel frame of the red content pane background shows on
		// every side.
		setPreferredSize(new Dimension(796, 706));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel pBase = new JPanel();
		pBase.setLayout(null);
		pBase.setBounds(3, 3, 790, 700);
		
		JPanel pInhalt = new JPanel();
		pInhalt.setLayout(null);
		// The preferred height of 1008 exceeds the 690-pixel scroll pane, which makes it scroll
		// vertically; the lowest panel ends at 934 + 67 = 1001.
		pInhalt.setPreferredSize(new Dimension(650, 1008));

		JLabel lblMitgliedID = new JLabel("GDL-ID");
		lblMitgliedID.setFont(Konstanten.FONT_ABSATZ);
		lblMitgliedID.setBackground(Konstanten.FARBE_TITEL);
		lblMitgliedID.setOpaque(true);
		lblMitgliedID.setBounds(5, 0, 80, 20);

		pInhalt.add(lblMitgliedID);

		JLabel lblOg = new JLabel("Ortsgruppe");
		lblOg.setFont(Konstanten.FONT_ABSATZ);
		lblOg.setBackground(Konstanten.FARBE_TITEL);
		lblOg.setOpaque(true);
		lblOg.setBounds(95, 0, 250, 20);

		pInhalt.add(lblOg);

		JLabel lblBezirk = new JLabel("Bezirk");
		lblBezirk.setFont(Konstanten.FONT_ABSATZ);
		lblBezirk.setBackground(Konstanten.FARBE_TITEL);
		lblBezirk.setOpaque(true);
		lblBezirk.setBounds(355, 0, 290, 20);

		pInhalt.add(lblBezirk);

		JLabel lblGDLID = new JLabel(eintrag.gdl_id);
		lblGDLID.setBounds(5, 30, 80, 20);
		pInhalt.add(lblGDLID);

		// Local group and district come from MV5p, not from the entry, so they show the same text
		// for every member.
		JLabel lblOgName = new JLabel(MV5p.getOgName());
		lblOgName.setBounds(95, 30, 250, 20);
		pInhalt.add(lblOgName);

		JLabel lblBezirkText = new JLabel(MV5p.getBezirkText());
		lblBezirkText.setBounds(355, 30, 290, 20);
		pInhalt.add(lblBezirkText);

		/* Zeile 2 **************************************************/
		JLabel lblName = new JLabel("Name");
		lblName.setFont(Konstanten.FONT_ABSATZ);
		lblName.setBackground(Konstanten.FARBE_TITEL);
		lblName.setOpaque(true);
		lblName.setBounds(5, 60, 215, 20);

		pInhalt.add(lblName);

		JLabel lblVorname = new JLabel("Vorname");
		lblVorname.setFont(Konstanten.FONT_ABSATZ);
		lblVorname.setBackground(Konstanten.FARBE_TITEL);
		lblVorname.setOpaque(true);
		lblVorname.setBounds(235, 60, 210, 20);

		pInhalt.add(lblVorname);

		JLabel lblGeburtsdatum = new JLabel("Geburtstag");
		lblGeburtsdatum.setFont(Konstanten.FONT_ABSATZ);
		lblGeburtsdatum.setBackground(Konstanten.FARBE_TITEL);
		lblGeburtsdatum.setOpaque(true);
		lblGeburtsdatum.setBounds(455, 60, 80, 20);

		pInhalt.add(lblGeburtsdatum);
		
		JLabel lblAlter = new JLabel("Alter");
		lblAlter.setFont(Konstanten.FONT_ABSATZ);
		lblAlter.setBackground(Konstanten.FARBE_TITEL);
		lblAlter.setOpaque(true);
		lblAlter.setBounds(545, 60, 35, 20);

		pInhalt.add(lblAlter);
		
		JLabel lblJugend = new JLabel("Jugend");
		lblJugend.setFont(Konstanten.FONT_ABSATZ);
		lblJugend.setBackground(Konstanten.FARBE_TITEL);
		lblJugend.setOpaque(true);
		lblJugend.setBounds(590, 60, 55, 20);

		pInhalt.add(lblJugend);
		
		// These defaults hold for a paid count of 0: normal font and a transparent background, so
		// the yellow never shows.
		boolean opaque = false;
		Color bg = Konstanten.FARBE_GELB;
		Font font = Konstanten.FONT_NORMAL;
		
		// Marks name and first name by the unpaid count at opening: 1 gives yellow, 2 orange, and
		// any other non-zero value, including 3 or more and negatives, red, each with the marked
		// font. The colouring is not redone when the minus or plus buttons change the counter.
		switch (eintrag.bezahlt) {
			case 0: break;
			case 1:
				opaque = true;
				bg = Konstanten.FARBE_GELB;
				font = Konstanten.FONT_MARKIERT;
				break;
			case 2: 
				opaque = true;
				bg = Konstanten.FARBE_ORANGE;
				font = Konstanten.FONT_MARKIERT;
				break;
			default:
				opaque = true;
				bg = Konstanten.FARBE_ROT;
				font = Konstanten.FONT_MARKIERT;
				break;
		}
		
		JLabel lblName2 = new JLabel(eintrag.name);
		lblName2.setBounds(5, 90, 215, 20);
		lblName2.setFont(font);
		lblName2.setBackground(bg);
		lblName2.setOpaque(opaque);

		pInhalt.add(lblName2);

		JLabel lblVorname2 = new JLabel(eintrag.vorname);
		lblVorname2.setBounds(235, 90, 210, 20);
		lblVorname2.setFont(font);
		lblVorname2.setBackground(bg);
		lblVorname2.setOpaque(opaque);
		
		
		pInhalt.add(lblVorname2);

		JLabel lblGeburtsdatum2 = new JLabel(eintrag.geburtsdatum);
		lblGeburtsdatum2.setBounds(445, 90, 80, 20);

		pInhalt.add(lblGeburtsdatum2);

		// Age in whole years from the birth date string, computed by TextTools.calcJahre; it also
		// decides the youth flag below.
		int alter = TextTools.calcJahre(eintrag.geburtsdatum);
		JLabel lblAlter2 = new JLabel(String.valueOf(alter));
		lblAlter2.setBounds(545, 90, 35, 20);

		pInhalt.add(lblAlter2);

		JLabel lblJugend2 = new JLabel();
		lblJugend2.setBounds(590, 90, 55, 20);

		pInhalt.add(lblJugend2);

		// Strictly below the youth age limit shows "J", so a member exactly at the limit shows
		// "N".
		if (alter < Texte.JUGEND_ALTER) {
			lblJugend2.setText("J");
		} else {
			lblJugend2.setText("N");
		}

		/* Zeile 3 **************************************************/
		JLabel lblStrasse = new JLabel("Strasse, Hausnummer");
		lblStrasse.setFont(Konstanten.FONT_ABSATZ);
		lblStrasse.setBackground(Konstanten.FARBE_TITEL);
		lblStrasse.setOpaque(true);
		lblStrasse.setBounds(5, 120, 598, 20);

		pInhalt.add(lblStrasse);

		// The JSelectTextField inputs are not bound to the entry; the save handler reads their
		// text directly, so edits only reach the entry after a successful save.
		JSelectTextField tfStrasse = new JSelectTextField(eintrag.strasse);
		tfStrasse.setBounds(5, 150, 598, 30);

		pInhalt.add(tfStrasse);

	
		/* Zeile 4 **************************************************/
		JLabel lblLand = new JLabel("LKZ");
		lblLand.setFont(Konstanten.FONT_ABSATZ);
		lblLand.setBackground(Konstanten.FARBE_TITEL);
		lblLand.setOpaque(true);
		lblLand.setBounds(5, 190, 100, 20);

		pInhalt.add(lblLand);

		JLabel lblPLZ = new JLabel("PLZ");
		lblPLZ.setFont(Konstanten.FONT_ABSATZ);
		lblPLZ.setBackground(Konstanten.FARBE_TITEL);
		lblPLZ.setOpaque(true);
		lblPLZ.setBounds(115, 190, 80, 20);

		pInhalt.add(lblPLZ);

		JLabel lblOrt = new JLabel("Wohnort");
		lblOrt.setFont(Konstanten.FONT_ABSATZ);
		lblOrt.setBackground(Konstanten.FARBE_TITEL);
		lblOrt.setOpaque(true);
		lblOrt.setBounds(205, 190, 398, 20);

		pInhalt.add(lblOrt);

		JSelectTextField tfLand2 = new JSelectTextField(eintrag.lkz);
		tfLand2.setBounds(5, 220, 100, 30);
		pInhalt.add(tfLand2);

		JSelectTextField tfPLZ2 = new JSelectTextField(eintrag.plz);
		tfPLZ2.setBounds(115, 220, 80, 30);
		pInhalt.add(tfPLZ2);

		JSelectTextField tfOrt2 = new JSelectTextField(eintrag.ort);
		tfOrt2.setBounds(205, 220, 398, 30);
		pInhalt.add(tfOrt2);
		
		// Address-problem toggle: selected means the problem is set and shows the "no" check icon,
		// while deselected shows the "yes" icon. Its state feeds the address part of probleme on
		// save.
		JToggleButton bProbleme = new JToggleButton(MV5p.K.ICON_CHECK_JA, false);
		bProbleme.setBounds(613, 120, 32, 130);
		
		// Only swaps the icon to match the new selection; the entry is untouched until save.
		bProbleme.addActionListener(e -> {
			if (((JToggleButton) e.getSource()).isSelected()) {
				bProbleme.setIcon(MV5p.K.ICON_CHECK_NEIN);
			} else {
				bProbleme.setIcon(MV5p.K.ICON_CHECK_JA);
			}
		});
		
		// Starts selected when the stored problem code is the address-only value or the
		// all-problems value.
		if (eintrag.probleme == Texte.PROBLEM_ADRESSE || eintrag.probleme == Texte.PROBLEM_ALLE) {
			bProbleme.setSelected(true);
			bProbleme.setIcon(MV5p.K.ICON_CHECK_NEIN);
		}
		
		pInhalt.add(bProbleme);

		/* Zeile 5 **************************************************/
		JLabel lblTelefon = new JLabel("Telefon");
		lblTelefon.setFont(Konstanten.FONT_ABSATZ);
		lblTelefon.setBackground(Konstanten.FARBE_TITEL);
		lblTelefon.setOpaque(true);
		lblTelefon.setBounds(5, 260, 315, 20);

		pInhalt.add(lblTelefon);

		JLabel lblHandy = new JLabel("Handy");
		lblHandy.setFont(Konstanten.FONT_ABSATZ);
		lblHandy.setBackground(Konstanten.FARBE_TITEL);
		lblHandy.setOpaque(true);
		lblHandy.setBounds(330, 260, 315, 20);

		pInhalt.add(lblHandy);

		JSelectTextField tfTelefon2 = new JSelectTextField(eintrag.telefon);
		tfTelefon2.setBounds(5, 290, 315, 30);

		pInhalt.add(tfTelefon2);

		JSelectTextField tfHandy2 = new JSelectTextField(eintrag.handy);
		tfHandy2.setBounds(330, 290, 315, 30);

		pInhalt.add(tfHandy2);

		/* Zeile 6 **************************************************/
		JLabel lblEmail = new JLabel("Email");
		lblEmail.setFont(Konstanten.FONT_ABSATZ);
		lblEmail.setBackground(Konstanten.FARBE_TITEL);
		lblEmail.setOpaque(true);
		lblEmail.setBounds(5, 330, 645, 20);

		pInhalt.add(lblEmail);

		JSelectTextField tfEmail2 = new JSelectTextField(eintrag.email);
		tfEmail2.setBounds(5, 360, 556, 30);

		pInhalt.add(tfEmail2);
		
		// E-mail problem toggle, same icon rule as the address toggle, feeding the e-mail part of
		// probleme on save.
		JToggleButton bEmail = new JToggleButton(MV5p.K.ICON_CHECK_JA, false);
		bEmail.setBounds(570, 359, 32, 32);
		
		bEmail.addActionListener(e -> {
			if (((JToggleButton) e.getSource()).isSelected()) {
				bEmail.setIcon(MV5p.K.ICON_CHECK_NEIN);
			} else {
				bEmail.setIcon(MV5p.K.ICON_CHECK_JA);
			}
		});
		
		// Starts selected for any stored problem code above 1.
		if (eintrag.probleme > 1) {
			bEmail.setSelected(true);
			bEmail.setIcon(MV5p.K.ICON_CHECK_NEIN);
		}
		
		
		pInhalt.add(bEmail);
		
		JButton bInfo = new JButton(MV5p.K.ICON_INFO);
		bInfo.setBounds(613, 360, 32, 32);
		
		// Opens the e-mail error selector with the current shared code; its callback stores the
		// chosen code and keeps the e-mail toggle consistent with it.
		bInfo.addActionListener(e -> {
			AuswahlEmailFehlerDialog auswahlEmailFehlerDialog = new AuswahlEmailFehlerDialog(true, fehlerEmail, fehler -> {
				fehlerEmail = fehler;
				// Code 0 clears the e-mail problem mark and any other code sets it, so choosing a
				// code can override a manual toggle.
				if (fehlerEmail == 0) {
					bEmail.setSelected(false);
					bEmail.setIcon(MV5p.K.ICON_CHECK_JA);
				} else {
					bEmail.setSelected(true);
					bEmail.setIcon(MV5p.K.ICON_CHECK_NEIN);
				}
			});
			auswahlEmailFehlerDialog.pack();
			auswahlEmailFehlerDialog.setLocationRelativeTo(MV5p.parent);
			auswahlEmailFehlerDialog.setVisible(true);
		});
		
		pInhalt.add(bInfo);
		
		/* Zeile 7 **************************************************/
		JLabel lblFirma = new JLabel("Firma");
		lblFirma.setFont(Konstanten.FONT_ABSATZ);
		lblFirma.setBackground(Konstanten.FARBE_TITEL);
		lblFirma.setOpaque(true);
		lblFirma.setBounds(5, 400, 315, 20);

		pInhalt.add(lblFirma);

		JLabel lblBetrieb = new JLabel("Betrieb");
		lblBetrieb.setFont(Konstanten.FONT_ABSATZ);
		lblBetrieb.setBackground(Konstanten.FARBE_TITEL);
		lblBetrieb.setOpaque(true);
		lblBetrieb.setBounds(330, 400, 315, 20);

		pInhalt.add(lblBetrieb);

		// Read-only label; its text changes only through the search button's AuswahlDialog, and
		// save reads the label text back.
		JLabel lblFirma2 = new JLabel(eintrag.firma);
		lblFirma2.setBounds(5, 430, 273, 32);
		pInhalt.add(lblFirma2);
		
		JButton bFirma = new JButton(MV5p.K.ICON_SUCHEN);
		bFirma.setBounds(288, 430, 32, 32);
		// Passes the current text and the field title to AuswahlDialog; the callback overwrites
		// the label with the chosen result. The three buttons below follow the same pattern for
		// their own labels.
		bFirma.addActionListener(e -> {
			AuswahlDialog auswahlDialog = new AuswahlDialog(lblFirma2.getText(), 
																													"Firma", true, ergebnis -> {
				lblFirma2.setText(ergebnis);
			});
			auswahlDialog.pack();
			auswahlDialog.setLocationRelativeTo(MV5p.parent);
			auswahlDialog.setVisible(true);
		});
		pInhalt.add(bFirma);

		JLabel lblBetrieb2 = new JLabel(eintrag.betrieb);
		lblBetrieb2.setBounds(330, 430, 273, 32);
		pInhalt.add(lblBetrieb2);

		JButton bBetrieb = new JButton(MV5p.K.ICON_SUCHEN);
		bBetrieb.setBounds(613, 430, 32, 32);		
		bBetrieb.addActionListener(e -> {
			AuswahlDialog auswahlDialog = new AuswahlDialog(lblBetrieb2.getText(), 
																													"Betrieb", true, ergebnis -> {
				lblBetrieb2.setText(ergebnis);
			});
			auswahlDialog.pack();
			auswahlDialog.setLocationRelativeTo(MV5p.parent);
			auswahlDialog.setVisible(true);
		});
		pInhalt.add(bBetrieb);

		/* Zeile 8 **************************************************/
		JLabel lblBeruf = new JLabel("Beruf");
		lblBeruf.setFont(Konstanten.FONT_ABSATZ);
		lblBeruf.setBackground(Konstanten.FARBE_TITEL);
		lblBeruf.setOpaque(true);
		lblBeruf.setBounds(5, 472, 315, 20);

		pInhalt.add(lblBeruf);

		JLabel lblDienstort = new JLabel("Dienstort");
		lblDienstort.setFont(Konstanten.FONT_ABSATZ);
		lblDienstort.setBackground(Konstanten.FARBE_TITEL);
		lblDienstort.setOpaque(true);
		lblDienstort.setBounds(330, 472, 315, 20);

		pInhalt.add(lblDienstort);

		JLabel lblBeruf2 = new JLabel(eintrag.beruf);
		lblBeruf2.setBounds(5, 502, 273, 32);
		pInhalt.add(lblBeruf2);
		
		JButton bBeruf = new JButton(MV5p.K.ICON_SUCHEN);
		bBeruf.setBounds(288, 502, 32, 32);
		bBeruf.addActionListener(e -> {
			AuswahlDialog auswahlDialog = new AuswahlDialog(lblBeruf2.getText(), 
																													"Beruf", true, ergebnis -> {
				lblBeruf2.setText(ergebnis);
			});
			auswahlDialog.pack();
			auswahlDialog.setLocationRelativeTo(MV5p.parent);
			auswahlDialog.setVisible(true);
		});
		pInhalt.add(bBeruf);

		JLabel lblDienstort2 = new JLabel(eintrag.dienstort);
		lblDienstort2.setBounds(330, 502, 273, 32);
		pInhalt.add(lblDienstort2);
		

		JButton bDienstort = new JButton(MV5p.K.ICON_SUCHEN);
		bDienstort.setBounds(613, 502, 32, 32);
		bDienstort.addActionListener(e -> {
			AuswahlDialog auswahlDialog = new AuswahlDialog(lblDienstort2.getText(), 
																													"Dienstort", true, ergebnis -> {
				lblDienstort2.setText(ergebnis);
			});
			auswahlDialog.pack();
			auswahlDialog.setLocationRelativeTo(MV5p.parent);
			auswahlDialog.setVisible(true);
		});
		pInhalt.add(bDienstort);

		/* Zeile 9 **************************************************/
		JLabel lblWahlbetrieb = new JLabel("Wahlbetrieb");
		lblWahlbetrieb.setFont(Konstanten.FONT_ABSATZ);
		lblWahlbetrieb.setBackground(Konstanten.FARBE_TITEL);
		lblWahlbetrieb.setOpaque(true);
		lblWahlbetrieb.setBounds(5, 544, 640, 20);

		pInhalt.add(lblWahlbetrieb);

		JLabel lblWahlbetrieb2 = new JLabel(eintrag.wahlbetrieb);
		lblWahlbetrieb2.setBounds(5, 575, 598, 32);
		pInhalt.add(lblWahlbetrieb2);
		
		JButton bWahlBetrieb = new JButton(MV5p.K.ICON_SUCHEN);
		bWahlBetrieb.setBounds(613, 574, 32, 32);
		bWahlBetrieb.addActionListener(e -> {
			AuswahlDialog auswahlDialog = new AuswahlDialog(lblWahlbetrieb2.getText(), 
																													"Wahlbetrieb", true, ergebnis -> {
				lblWahlbetrieb2.setText(ergebnis);
			});
			auswahlDialog.pack();
			auswahlDialog.setLocationRelativeTo(MV5p.parent);
			auswahlDialog.setVisible(true);
		});
		pInhalt.add(bWahlBetrieb);
		
		/* Zeile 10 **************************************************/
		JLabel lblStatus = new JLabel("Status");
		lblStatus.setFont(Konstanten.FONT_ABSATZ);
		lblStatus.setBackground(Konstanten.FARBE_TITEL);
		lblStatus.setOpaque(true);
		lblStatus.setBounds(5, 615, 315, 20);

		pInhalt.add(lblStatus);
		
		JLabel lblGDLPlusApp = new JLabel("GDL-App");
		lblGDLPlusApp.setFont(Konstanten.FONT_ABSATZ);
		lblGDLPlusApp.setBackground(Konstanten.FARBE_TITEL);
		lblGDLPlusApp.setOpaque(true);
		lblGDLPlusApp.setBounds(330, 615, 315, 20);

		pInhalt.add(lblGDLPlusApp);

		// Status and app ID are shown only; the save handler copies neither, so they cannot change
		// here.
		JLabel lblStatus2 = new JLabel(eintrag.status);
		lblStatus2.setBounds(5, 644, 315, 20);
		pInhalt.add(lblStatus2);
		
		JLabel lblGDLPlusApp2 = new JLabel(eintrag.app_id);
		lblGDLPlusApp2.setBounds(330, 644, 315, 20);
		pInhalt.add(lblGDLPlusApp2);
		
		/* Zeile 11 **************************************************/
		JLabel lblFach = new JLabel("Fach");
		lblFach.setFont(Konstanten.FONT_ABSATZ);
		lblFach.setBackground(Konstanten.FARBE_TITEL);
		lblFach.setOpaque(true);
		lblFach.setBounds(5, 674, 640, 20);

		pInhalt.add(lblFach);
		
		JSelectTextField tfFach2 = new JSelectTextField(eintrag.fach);
		tfFach2.setBounds(5, 704, 640, 30);
		pInhalt.add(tfFach2);
		
		/* Zeile 12 **************************************************/
		JLabel lblBemerkung = new JLabel("Bemerkung");
		lblBemerkung.setFont(Konstanten.FONT_ABSATZ);
		lblBemerkung.setBackground(Konstanten.FARBE_TITEL);
		lblBemerkung.setOpaque(true);
		lblBemerkung.setBounds(5, 744, 640, 20);

		pInhalt.add(lblBemerkung);

		JSelectTextField tfBemerkung2 = new JSelectTextField(eintrag.bemerkung);
		tfBemerkung2.setBounds(5, 774, 640, 30);
		pInhalt.add(tfBemerkung2);
		
		/* Panel Eintritt **************************************************/
		
		JPanel pEintritt = new JPanel();
		pEintritt.setLayout(null);
		pEintritt.setBounds(5, 814, 640, 110);
		
		JLabel lblEintritt = new JLabel("Eintritt");
		lblEintritt.setFont(Konstanten.FONT_ABSATZ);
		lblEintritt.setBackground(Konstanten.FARBE_TITEL);
		lblEintritt.setOpaque(true);
		lblEintritt.setBounds(0, 0, 80, 20);

		pEintritt.add(lblEintritt);
		
		JLabel lblEintrittJahre = new JLabel("Jahre");
		lblEintrittJahre.setFont(Konstanten.FONT_ABSATZ);
		lblEintrittJahre.setBackground(Konstanten.FARBE_TITEL);
		lblEintrittJahre.setOpaque(true);
		lblEintrittJahre.setBounds(90, 0, 45, 20);

		pEintritt.add(lblEintrittJahre);
		
		JLabel lblInOG = new JLabel("in OG seit");
		lblInOG.setFont(Konstanten.FONT_ABSATZ);
		lblInOG.setBackground(Konstanten.FARBE_TITEL);
		lblInOG.setOpaque(true);
		lblInOG.setBounds(145, 0, 80, 20);

		pEintritt.add(lblInOG);
		
		JLabel lblBeitrag_seit = new JLabel("Beitrag seit");
		lblBeitrag_seit.setFont(Konstanten.FONT_ABSATZ);
		lblBeitrag_seit.setBackground(Konstanten.FARBE_TITEL);
		lblBeitrag_seit.setOpaque(true);
		lblBeitrag_seit.setBounds(235, 0, 80, 20);

		pEintritt.add(lblBeitrag_seit);
		
		JLabel lblMTE_seit = new JLabel("MTE seit");
		lblMTE_seit.setFont(Konstanten.FONT_ABSATZ);
		lblMTE_seit.setBackground(Konstanten.FARBE_TITEL);
		lblMTE_seit.setOpaque(true);
		lblMTE_seit.setBounds(325, 0, 80, 20);

		pEintritt.add(lblMTE_seit);
		
		// Membership years from the entry date, computed the same way as the age above.
		int eintrJahre = TextTools.calcJahre(eintrag.eintrittsdatum);
		JLabel lblEintrittJahre2 = new JLabel(String.valueOf(eintrJahre));
		lblEintrittJahre2.setBounds(90, 30, 45, 20);
		pEintritt.add(lblEintrittJahre2);
		
		JLabel lblInOG2 = new JLabel(eintrag.inOG);
		lblInOG2.setBounds(145, 30, 80, 20);
		pEintritt.add(lblInOG2);
		
		JLabel lblBeitrag_seit2 = new JLabel(eintrag.beitrag_seit);
		lblBeitrag_seit2.setBounds(235, 30, 80, 20);
		pEintritt.add(lblBeitrag_seit2);
		
		JLabel lblMTE_seit2 = new JLabel(eintrag.mte_seit);
		lblMTE_seit2.setBounds(325, 30, 80, 20);
		pEintritt.add(lblMTE_seit2);

		JLabel lblEintritt2 = new JLabel(eintrag.eintrittsdatum);
		lblEintritt2.setBounds(0, 30, 80, 20);
		pEintritt.add(lblEintritt2);
		
		JLabel lblBeitrag = new JLabel("Beitrag");
		lblBeitrag.setFont(Konstanten.FONT_ABSATZ);
		lblBeitrag.setBackground(Konstanten.FARBE_TITEL);
		lblBeitrag.setOpaque(true);
		lblBeitrag.setBounds(0, 60, 55, 20);

		pEintritt.add(lblBeitrag);
		
		JLabel lblSpende = new JLabel("Spende");
		lblSpende.setFont(Konstanten.FONT_ABSATZ);
		lblSpende.setBackground(Konstanten.FARBE_TITEL);
		lblSpende.setOpaque(true);
		lblSpende.setBounds(65, 60, 55, 20);

		pEintritt.add(lblSpende);
		
		
		JLabel lblBeitragsgruppe = new JLabel("Beitragsgruppe");
		lblBeitragsgruppe.setFont(Konstanten.FONT_ABSATZ);
		lblBeitragsgruppe.setBackground(Konstanten.FARBE_TITEL);
		lblBeitragsgruppe.setOpaque(true);
		lblBeitragsgruppe.setBounds(130, 60, 510, 20);

		pEintritt.add(lblBeitragsgruppe);
		
		JLabel lblBeitragsgruppe2 = new JLabel(eintrag.beitragsGruppe_kurz);
		lblBeitragsgruppe2.setBounds(130, 90, 510, 20);
		pEintritt.add(lblBeitragsgruppe2);

		pInhalt.add(pEintritt);
		
		/* Panel Zahlungsmoral **************************************************/
		
		JPanel pZahlungsmoral = new JPanel();
		pZahlungsmoral.setLayout(null);
		pZahlungsmoral.setBounds(5, 934, 640, 67);

		JLabel lblZahlungsmoral = new JLabel("Zahlungsmoral");
		lblZahlungsmoral.setFont(Konstanten.FONT_ABSATZ);
		lblZahlungsmoral.setBackground(Konstanten.FARBE_TITEL);
		lblZahlungsmoral.setOpaque(true);
		lblZahlungsmoral.setBounds(0, 0, 640, 20);

		pZahlungsmoral.add(lblZahlungsmoral);
		
		JLabel lblZahlungsmoralBezahlt = new JLabel("Anzahl nicht bezahlter Beiträge:");
		lblZahlungsmoralBezahlt.setBounds(0, 30, 220, 32);
		pZahlungsmoral.add(lblZahlungsmoralBezahlt);
		
		// Shows the shared counter, which the constructor already loaded from the entry.
		JLabel lblZahlungsmoralBezahlt2 = new JLabel(String.valueOf(bezahlt));
		lblZahlungsmoralBezahlt2.setBounds(225, 30, 50, 32);
		pZahlungsmoral.add(lblZahlungsmoralBezahlt2);
		
		JButton bZahlungsmoralMinus = new JButton(MV5p.K.ICON_BLOCKIEREN);
		bZahlungsmoralMinus.setBounds(280, 30, 32, 32);
		bZahlungsmoralMinus.addActionListener(e -> {
			
			// Decrement clamped at zero: 1 goes to 0, and 0 stays 0 rather than becoming -1.
			bezahlt--;
			if (bezahlt < 0) bezahlt = 0;
			
			lblZahlungsmoralBezahlt2.setText(String.valueOf(bezahlt));
			
			// On reaching zero the address toggle is put back to the state derived from the stored
			// problem code, dropping any manual change made to it since opening.
			if (bezahlt == 0) {
				if (eintrag.probleme == Texte.PROBLEM_ADRESSE || eintrag.probleme == Texte.PROBLEM_ALLE) {
					bProbleme.setSelected(true);
					bProbleme.setIcon(MV5p.K.ICON_CHECK_NEIN);
				} else {
					bProbleme.setSelected(false);
					bProbleme.setIcon(MV5p.K.ICON_CHECK_JA);
				}
			}
		});
		
		pZahlungsmoral.add(bZahlungsmoralMinus);
		
		JButton bZahlungsmoralPlus = new JButton(MV5p.K.ICON_PLUS);
		bZahlungsmoralPlus.setBounds(330, 30, 32, 32);
		bZahlungsmoralPlus.addActionListener(e -> {
			// No upper bound; each press adds one, and the value is only sent on save.
			bezahlt++;
			lblZahlungsmoralBezahlt2.setText(String.valueOf(bezahlt));
		});
		
		pZahlungsmoral.add(bZahlungsmoralPlus);

		pInhalt.add(pZahlungsmoral);
		
		
		
		
		JScrollPane scrollPane = new JScrollPane(pInhalt);
		// Scrolls 25 pixels per wheel notch or arrow click instead of the small default step.
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		scrollPane.setBounds(5, 5, 670, 690);
		pBase.add(scrollPane);
		
		/* Buttons Spalte 2 **************************************/
		
		JButton bAuswahl = new JButton();
		bAuswahl.setBounds(680, 5, 100, 32);
		// Flips the entry's selection flag immediately, without save; it stays flipped even if the
		// dialog is closed without saving.
		bAuswahl.addActionListener(e -> {
			if (eintrag.auswahl) {
				eintrag.auswahl = false;
				bAuswahl.setIcon(MV5p.K.ICON_CHECK);
			} else {
				eintrag.auswahl = true;
				bAuswahl.setIcon(MV5p.K.ICON_CHECKED);
			}
		});
		
		// Initial icon mirrors the flag: checked when selected, plain check otherwise.
		if (eintrag.auswahl) {
			bAuswahl.setIcon(MV5p.K.ICON_CHECKED);
		} else {
			bAuswahl.setIcon(MV5p.K.ICON_CHECK);
		}
		
		pBase.add(bAuswahl);
		
		JButton bDokumente = new JButton(MV5p.K.ICON_DOKUMENTE);
		bDokumente.setBounds(680, 47, 100, 32);
		
		// The documents, rights and security buttons each open their own dialog on the same entry
		// object, so changes those dialogs make to it are seen by this one.
		bDokumente.addActionListener(e -> {
			DokumenteDialog dokumenteDialog = new DokumenteDialog(eintrag);
			dokumenteDialog.pack();
			dokumenteDialog.setLocationRelativeTo(MV5p.parent);
			dokumenteDialog.setVisible(true);
		});
		pBase.add(bDokumente);
		
		
		JButton bRollen = new JButton(MV5p.K.ICON_RECHTE);
		bRollen.setBounds(680, 131, 100, 32);
		bRollen.addActionListener(e -> {
			RechteDialog rechteDialog = new RechteDialog(eintrag);
			rechteDialog.pack();
			rechteDialog.setLocationRelativeTo(MV5p.parent);
			rechteDialog.setVisible(true);
		});
		pBase.add(bRollen);
		
		JButton bSicherheit = new JButton(MV5p.K.ICON_SICHERHEIT);
		bSicherheit.setBounds(680, 173, 100, 32);
		bSicherheit.addActionListener(e -> {	
			SicherheitDialog sicherheitDialog = new SicherheitDialog(eintrag);
			sicherheitDialog.pack();
			sicherheitDialog.setLocationRelativeTo(MV5p.parent);
			sicherheitDialog.setVisible(true);			
		});
		pBase.add(bSicherheit);
		
		JButton bSpeichern = new JButton(MV5p.K.ICON_SAVE);
		bSpeichern.setBounds(680, 235, 100, 32);
		// Builds a separate entry holding only the fields this form can change, so the original
		// stays intact until the server accepts the change.
		bSpeichern.addActionListener(e -> {
			EintragItem eint = new EintragItem();
			eint.gdl_id = eintrag.gdl_id;
			eint.strasse = tfStrasse.getText();
			eint.lkz = tfLand2.getText();
			eint.plz = tfPLZ2.getText();
			eint.ort = tfOrt2.getText();
			eint.telefon = tfTelefon2.getText();
			eint.handy = tfHandy2.getText();
			eint.email = tfEmail2.getText();
			// Every "&" becomes "#" in company, election workplace and workplace, so "A & B" is
			// sent and later stored as "A # B"; job and duty location are sent unchanged.
			eint.firma = lblFirma2.getText().replace("&", "#");
			eint.dienstort = lblDienstort2.getText();
			eint.beruf = lblBeruf2.getText();
			eint.fach = tfFach2.getText();
			eint.wahlbetrieb = lblWahlbetrieb2.getText().replace("&", "#");	
			eint.betrieb = lblBetrieb2.getText().replace("&", "#");
			eint.bemerkung = tfBemerkung2.getText();
			eint.bezahlt = bezahlt;
			eint.fehlerEmail = fehlerEmail;
			// Taken from the original entry, since this form has no control for it.
			eint.fehlerAdresse = eintrag.fehlerAdresse;
			// Problem code is the sum of the two toggle parts: address only gives PROBLEM_ADRESSE,
			// both give PROBLEM_ADRESSE plus PROBLEM_EMAIL, and neither gives 0.
			eint.probleme = (bProbleme.isSelected() ? Texte.PROBLEM_ADRESSE : 0) + (bEmail.isSelected() ? Texte.PROBLEM_EMAIL : 0);
			
			// An empty e-mail is accepted; a non-empty one must pass the address check, otherwise
			// only a message appears and nothing is compared or sent.
			if (!eint.email.isEmpty() && !Netzwerk.isValidEmailAddress(eint.email)) {
				JOptionPane.showMessageDialog(MV5p.parent, "keine Email Adresse");
			} else {
				// A result of 0 or less means nothing is sent and no message is shown; the same
				// silent skip happens when there is no internet connection. A positive value is
				// passed to the server call.
				int change = eintrag.vergleich(eint);
				if (change > 0 && Netzwerk.checkInternet()) {
					String antwort = Netzwerk.URL_MitgliedSpeichern(eint, change);
					// Only the exact reply "OK" counts as success; any other reply leaves the
					// entry unchanged and shows the error message.
					if (antwort.equals("OK")) {
						eintrag.strasse = eint.strasse;
						eintrag.lkz = eint.lkz;
						eintrag.plz = eint.plz;
						eintrag.ort = eint.ort;
						eintrag.telefon = eint.telefon;
						eintrag.handy = eint.handy;
						eintrag.email = eint.email;
						eintrag.firma = eint.firma;
						eintrag.dienstort = eint.dienstort;
						eintrag.beruf = eint.beruf;
						eintrag.fach = eint.fach;
						eintrag.wahlbetrieb = eint.wahlbetrieb;
						eintrag.betrieb = eint.betrieb;
						eintrag.bemerkung = eint.bemerkung;
						eintrag.bezahlt = eint.bezahlt;
						eintrag.probleme = eint.probleme;
						eintrag.fehlerEmail = eint.fehlerEmail;
						
						// Persists local data only after the in-memory entry has been updated,
						// using the PIN from MV5p; the dialog stays open afterwards.
						LadenSpeichern.datenSpeichern(MV5p.getPin());
					} else {
						JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
					}
				}
			}
		});
		pBase.add(bSpeichern);
		
		JButton bZurueck = new JButton(MV5p.K.ICON_ZURUECK);
		bZurueck.setBounds(680, 368, 100, 32);
		// Hides and disposes without saving, so unsaved edits are lost, while the selection flag
		// set above stays on the entry.
		bZurueck.addActionListener(e -> {
			setVisible(false);
			dispose();
		});
		pBase.add(bZurueck);

		// Added last, after every child is placed; pBase's bounds put it inside the red frame.
		add(pBase);
	}
	
}
