/*
 * Shows one member record as an absolutely positioned Swing form, lets the user edit it, and saves
 * it back. The constructor lays the form out in a taller inner panel inside a scroll pane, with
 * action buttons in a column on the right. The unpaid count and the two error flags are copied
 * into instance fields first, so the buttons change those copies rather than the record.
 * Characters of the rights string from MV5p decide which sections and buttons appear. Saving
 * builds a new record from the widgets, compares it with the original, sends it over the network,
 * and only on an "OK" reply copies the values into the original and stores data locally.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.dialog.AuswahlDialog;
import gk.gk.mv5p.dialog.AuswahlEmailFehlerDialog;
import gk.gk.mv5p.dialog.DokumenteDialog;
import gk.gk.mv5p.dialog.RechteDialog;
import gk.gk.mv5p.dialog.SicherheitDialog;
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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Form panel for one EintragItem; besides the widgets built in the constructor it keeps three
 * mutable fields that the dialogs and buttons change until save.
 */
public class MitgliedFenster extends JPanel {
	/**
	 * EI is the record shown; it is changed in place only after a successful network save, so
	 * callers holding the same object see the new values.
	 */
	public MitgliedFenster(EintragItem EI) {

		MV5p.setHilfe("1050");
		// With a null layout every child needs explicit setBounds; the 800x700 preferred size is
		// what lets an enclosing container size this panel.
		this.setLayout(null);
		this.setPreferredSize(new Dimension(800,700));
		// Working copies: the error-flag dialogs and the plus/minus buttons change these fields,
		// and EI keeps its old values until save succeeds.
		bezahlt = EI.bezahlt;
		fehlerEmail = EI.fehlerEmail;
		fehlerAdresse = EI.fehlerAdresse;
		
		// Inner form panel, 1008 pixels tall, so the 700-pixel scroll pane it is placed in can
		// scroll it.
		JPanel sp = new JPanel();
		sp.setLayout(null);
		sp.setPreferredSize(new Dimension(650,1008));
		
		// Running vertical offset; a header row advances it by 30 and a text-field row by 40 (a
		// 30-pixel field plus a 10-pixel gap).
		int y=0;
		JLabel label = new JLabel("GDL-ID");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, y, 80, 20);
		sp.add(label);

		label = new JLabel("Ortsgruppe");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(95, y, 250, 20);
		sp.add(label);

		label = new JLabel("Bezirk");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(355, y, 290, 20);
		sp.add(label);

		y+=30;
		label = new JLabel(EI.gdl_id);
		label.setBounds(5, y, 80, 20);
		sp.add(label);

		label = new JLabel(MV5p.getOgName());
		label.setBounds(95, y, 250, 20);
		sp.add(label);

		label = new JLabel(MV5p.getBezirkText());
		label.setBounds(355, y, 290, 20);
		sp.add(label);
		
		y+=30;
		label = new JLabel("Name");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, y, 215, 20);
		sp.add(label);

		label = new JLabel("Vorname");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(235, y, 210, 20);
		sp.add(label);
		
		label = new JLabel("Geburtstag");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(455, y, 80, 20);
		sp.add(label);

		label = new JLabel("Alter");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(545, y, 35, 20);
		sp.add(label);

		label = new JLabel("Jugend");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(590, y, 55, 20);
		sp.add(label);
		
		y+=30;
		// Defaults for an up-to-date member: with opaque false the yellow background is never
		// painted, so case 0 only needs to break.
		boolean opaque=false;
		Color nameColor=Konstanten.FARBE_GELB;
		Font nameFont = Konstanten.FONT_NORMAL;
		
		// Chooses the name highlight from the unpaid count: 1 is yellow, 2 is orange, and anything
		// else not 0 (3, 7 or a negative value) falls to red, each with the marked font.
		switch (EI.bezahlt) {
		case 0:
			break;
		case 1:
			nameColor=Konstanten.FARBE_GELB;
			opaque=true;
			nameFont=Konstanten.FONT_MARKIERT;
			break;
		case 2:
			nameColor=Konstanten.FARBE_ORANGE;
			opaque=true;
			nameFont=Konstanten.FONT_MARKIERT;
			break;
		default:
			nameColor=Konstanten.FARBE_ROT;
			opaque=true;
			nameFont=Konstanten.FONT_MARKIERT;
			break;
		}
		
		label = new JLabel(EI.name);
		label.setBounds(5, y, 215, 20);
		label.setFont(nameFont);
		label.setBackground(nameColor);
		label.setOpaque(opaque);
		sp.add(label);

		label = new JLabel(EI.vorname);
		label.setBounds(235, y, 210, 20);
		label.setFont(nameFont);
		label.setBackground(nameColor);
		label.setOpaque(opaque);
		sp.add(label);
		
		label = new JLabel(EI.geburtsdatum);
		label.setBounds(455, y, 80, 20);
		sp.add(label);

		// Whole years since the birth date; the value is reused right below for the youth flag.
		int alter = TextTools.calcJahre(EI.geburtsdatum);
		label = new JLabel(String.valueOf(alter));
		label.setBounds(545, y, 35, 20);
		sp.add(label);

		JLabel lJugend = new JLabel();
		lJugend.setBounds(590, y, 55, 20);
		sp.add(lJugend);
		// An age below Texte.JUGEND_ALTER gives "J", otherwise "N"; an age equal to the limit
		// already gives "N".
		if (alter < Texte.JUGEND_ALTER) {
			lJugend.setText("J");
		} else {
			lJugend.setText("N");
		}

		y+=30;
		label = new JLabel("Strasse, Hausnummer");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, y, 598, 20);
		sp.add(label);
		
		y+=30;
		JSelectTextField tfStrasse = new JSelectTextField(EI.strasse);
		tfStrasse.setBounds(5, y, 598,30);
		sp.add(tfStrasse);

		y+=40;
		label = new JLabel("LKZ");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, y, 100, 20);
		sp.add(label);
		
		label = new JLabel("PLZ");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(115, y, 80, 20);
		sp.add(label);

		label = new JLabel("Wohnort");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(205, y, 398, 20);
		sp.add(label);
		
		y+=30;
		JSelectTextField tfLKZ = new JSelectTextField(EI.lkz);
		tfLKZ.setBounds(5, y, 100,30);
		sp.add(tfLKZ);

		JSelectTextField tfPLZ = new JSelectTextField(EI.plz);
		tfPLZ.setBounds(115, y, 80,30);
		sp.add(tfPLZ);

		JSelectTextField tfOrt = new JSelectTextField(EI.ort);
		tfOrt.setBounds(205, y, 398,30);
		sp.add(tfOrt);

		JButton bError = new JButton(MV5p.K.ICON_CHECK_JA);
		// Starts 100 pixels above the current row, at the street header, and is 129 pixels high,
		// so one button spans the whole address block down to the LKZ/PLZ/Ort fields.
		bError.setBounds(613, y-100, 32,129);
		if (EI.fehlerAdresse != 0) bError.setIcon(MV5p.K.ICON_CHECK_NEIN);
		// Opens the error dialog in address mode (false) with the current flag; the callback
		// stores the chosen value and shows the check-yes icon for 0 and the check-no icon for
		// anything else.
		bError.addActionListener(e -> {
			AuswahlEmailFehlerDialog dialog = new AuswahlEmailFehlerDialog(false,fehlerAdresse,(d)->{
				fehlerAdresse=d;
				if (fehlerAdresse==0) bError.setIcon(MV5p.K.ICON_CHECK_JA);
				else bError.setIcon(MV5p.K.ICON_CHECK_NEIN);
			});
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		sp.add(bError);

		y+=40;
		label = new JLabel("Telefon");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, y, 315, 20);
		sp.add(label);

		label = new JLabel("Handy");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(330, y, 315, 20);
		sp.add(label);
		
		y+=30;
		JSelectTextField tfTelefon = new JSelectTextField(EI.telefon);
		tfTelefon.setBounds(5, y, 315,30);
		sp.add(tfTelefon);

		JSelectTextField tfHandy = new JSelectTextField(EI.handy);
		tfHandy.setBounds(330, y, 315,30);
		sp.add(tfHandy);

		y+=40;
		label = new JLabel("Email");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, y, 645, 20);
		sp.add(label);

		y+=30;
		JSelectTextField tfEmail = new JSelectTextField(EI.email);
		tfEmail.setBounds(5, y, 598,30);
		sp.add(tfEmail);

		JButton bErrorEmail = new JButton(MV5p.K.ICON_CHECK_JA);
		bErrorEmail.setBounds(613, y, 32,32);
		
		if (EI.fehlerEmail != 0) bErrorEmail.setIcon(MV5p.K.ICON_CHECK_NEIN);
		// Same flow as the address button, but in email mode (true), and it updates fehlerEmail.
		bErrorEmail.addActionListener(e -> {
			AuswahlEmailFehlerDialog dialog = new AuswahlEmailFehlerDialog(true,fehlerEmail,(d)->{
				fehlerEmail=d;
				if (fehlerEmail==0) bErrorEmail.setIcon(MV5p.K.ICON_CHECK_JA);
				else bErrorEmail.setIcon(MV5p.K.ICON_CHECK_NEIN);
			});
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		sp.add(bErrorEmail);
		
		y+=40;
		label = new JLabel("Firma");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, y, 315, 20);
		sp.add(label);

		label = new JLabel("Betrieb");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(330, y, 315, 20);
		sp.add(label);
		
		y+=30;
		
		// Firma, Betrieb, Beruf, Dienstort and Wahlbetrieb are plain labels, not text fields, so
		// their only way to change is through the search button next to them.
		JLabel lFirma = new JLabel(EI.firma);
		lFirma.setBounds(5, y, 273,32);
		sp.add(lFirma);

		JButton bFirmaSuchen = new JButton(MV5p.K.ICON_SUCHEN);
		bFirmaSuchen.setBounds(288, y, 32,32);
		bFirmaSuchen.addActionListener(e -> {
			// The dialog gets the current text and the category name; its callback replaces the
			// label text, and save later reads that text.
			AuswahlDialog dialog = new AuswahlDialog(lFirma.getText(),"Firma",true,(s)->{lFirma.setText(s);});
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		sp.add(bFirmaSuchen);
		
		JLabel lBetrieb = new JLabel(EI.betrieb);
		lBetrieb.setBounds(330, y, 273,32);
		sp.add(lBetrieb);

		JButton bBetriebSuchen = new JButton(MV5p.K.ICON_SUCHEN);
		bBetriebSuchen.setBounds(613, y, 32,32);
		bBetriebSuchen.addActionListener(e -> {
			AuswahlDialog dialog = new AuswahlDialog(lBetrieb.getText(),"Betrieb",true,(s)->{lBetrieb.setText(s);});
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		sp.add(bBetriebSuchen);
		
		y+=42;
		label = new JLabel("Beruf");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, y, 315, 20);
		sp.add(label);
		
		label = new JLabel("Dienstort");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(330, y, 315, 20);
		sp.add(label);

		y+=30;
		JLabel lBeruf = new JLabel(EI.beruf);
		lBeruf.setBounds(5, y, 273,32);
		sp.add(lBeruf);

		JButton bBerufSuchen = new JButton(MV5p.K.ICON_SUCHEN);
		bBerufSuchen.setBounds(288, y, 32,32);
		bBerufSuchen.addActionListener(e -> {
			AuswahlDialog dialog = new AuswahlDialog(lBeruf.getText(),"Beruf",true,(s)->{lBeruf.setText(s);});
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		sp.add(bBerufSuchen);

		JLabel lDienstort = new JLabel(EI.dienstort);
		lDienstort.setBounds(330, y, 273,32);
		sp.add(lDienstort);
		
		JButton bDienstortSuchen = new JButton(MV5p.K.ICON_SUCHEN);
		bDienstortSuchen.setBounds(613, y, 32,32);
		bDienstortSuchen.addActionListener(e -> {
			AuswahlDialog dialog = new AuswahlDialog(lDienstort.getText(),"Dienstort",true,(s)->{lDienstort.setText(s);});
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		sp.add(bDienstortSuchen);

		y+=42;
		label = new JLabel("Wahlbetrieb");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, y, 640, 20);
		sp.add(label);

		y+=31;
		JLabel lWahlbetrieb = new JLabel(EI.wahlbetrieb);
		lWahlbetrieb.setBounds(5, y, 598, 32);
		sp.add(lWahlbetrieb);
		
		JButton bWahlbetriebSuchen = new JButton(MV5p.K.ICON_SUCHEN);
		bWahlbetriebSuchen.setBounds(613, y-1, 32,32);
		bWahlbetriebSuchen.addActionListener(e -> {
			AuswahlDialog dialog = new AuswahlDialog(lWahlbetrieb.getText(),"Wahlbetrieb",true,(s)->{lWahlbetrieb.setText(s);});
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		sp.add(bWahlbetriebSuchen);

		y+=40;
		label = new JLabel("Status");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, y, 315, 20);
		sp.add(label);

		label = new JLabel("GDL-App");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(330, y, 315, 20);
		sp.add(label);
		
		y+=29;
		JLabel lStatus = new JLabel(EI.status);
		lStatus.setBounds(5, y, 315, 20);
		sp.add(lStatus);

		JLabel lApp_id = new JLabel(EI.app_id);
		lApp_id.setBounds(330, y, 315, 20);
		sp.add(lApp_id);

		y+=30;
		label = new JLabel("Fach");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, y, 640, 20);
		sp.add(label);
		
		y+=30;
		JSelectTextField tfFach = new JSelectTextField(EI.fach);
		tfFach.setBounds(5, y, 640,30);
		sp.add(tfFach);

		y+=40;
		label = new JLabel("Bemerkung");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, y, 640, 20);
		sp.add(label);
		
		y+=30;
		JSelectTextField tfBemerkung = new JSelectTextField(EI.bemerkung);
		tfBemerkung.setBounds(5, y, 640,30);
		sp.add(tfBemerkung);
		
		y+=40;
		
		// Entry data is placed in its own sub-panel so that one rights check can hide the whole
		// group; charAt(34) needs a rights string of at least 35 characters.
		JPanel eintrittPanel = new JPanel();
		eintrittPanel.setLayout(null);
		eintrittPanel.setBounds(5, y, 640,110);
		// A hidden panel still takes its bounds in the null layout, so the 120 pixels below stay
		// reserved and leave a blank gap.
		if ( MV5p.getRechte().charAt(34)=='1') {
			eintrittPanel.setVisible(true);
		} else {
			eintrittPanel.setVisible(false);
		}
		
		label = new JLabel("Eintritt");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(0, 0, 80, 20);
		eintrittPanel.add(label);
		
		label = new JLabel("Jahre");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(90, 0, 45, 20);
		eintrittPanel.add(label);

		label = new JLabel("in OG seit");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(145, 0, 80, 20);
		eintrittPanel.add(label);
		
		label = new JLabel("Beitrag seit");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(235, 0, 85, 20);
		eintrittPanel.add(label);
		
		label = new JLabel("MTE seit");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(330, 0, 80, 20);
		eintrittPanel.add(label);
		
		// alter is reused here for whole years since the entry date, shown in the "Jahre" column.
		alter = TextTools.calcJahre(EI.eintrittsdatum);
		label = new JLabel(String.valueOf(alter));
		label.setBounds(90, 30, 45, 20);
		eintrittPanel.add(label);
		
		label = new JLabel(EI.inOG);
		label.setBounds(145, 30, 80, 20);
		eintrittPanel.add(label);

		label = new JLabel(EI.beitrag_seit);
		label.setBounds(235, 30, 85, 20);
		eintrittPanel.add(label);

		label = new JLabel(EI.mte_seit);
		label.setBounds(330, 30, 80, 20);
		eintrittPanel.add(label);
		
		label = new JLabel("Beitragsgruppe");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(0, 60, 640, 20);
		eintrittPanel.add(label);
		
		// The entry date is added after the other cells, but because bounds are absolute it still
		// appears in the first column, under "Eintritt".
		label = new JLabel(EI.eintrittsdatum);
		label.setBounds(0, 30, 80, 20);
		eintrittPanel.add(label);
		
		label = new JLabel(EI.beitragsGruppe_kurz);
		label.setBounds(0, 90, 510, 20);
		eintrittPanel.add(label);
		
		sp.add(eintrittPanel);
		y+=120;

		// Payment section, shown only when rights character 27 is '1'; the counter starts from the
		// working copy bezahlt, not from EI.
		JPanel zahlungsmoral = new JPanel();
		zahlungsmoral.setLayout(null);
		zahlungsmoral.setBounds(5, y, 640,67);
		if ( MV5p.getRechte().charAt(27)=='1') {
			zahlungsmoral.setVisible(true);
		} else {
			zahlungsmoral.setVisible(false);
		}
		
		label = new JLabel("Zahlungsmoral");
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(0, 0, 640, 20);
		zahlungsmoral.add(label);

		label = new JLabel("Anzahl nicht bezahlter Beitr\u00e4ge:");
		label.setBounds(0, 30, 220, 32);
		zahlungsmoral.add(label);
		
		JLabel lBezahlt = new JLabel(String.valueOf(bezahlt));
		lBezahlt.setBounds(225, 30, 50, 32);
		zahlungsmoral.add(lBezahlt);

		JButton bMinus = new JButton(MV5p.K.ICON_BLOCKIEREN);
		bMinus.setBounds(280, 30, 32, 32);
		// Decrements and then clamps at zero, so pressing minus at 0 computes -1, resets to 0 and
		// leaves the label at 0.
		bMinus.addActionListener(e -> {
			bezahlt--;
			if (bezahlt<0) bezahlt=0;
			lBezahlt.setText(String.valueOf(bezahlt));
		});
		zahlungsmoral.add(bMinus);

		JButton bPlus = new JButton(MV5p.K.ICON_PLUS);
		bPlus.setBounds(330, 30, 32, 32);
		// Increments with no upper bound; the new value only reaches EI through save.
		bPlus.addActionListener(e -> {
			bezahlt++;
			lBezahlt.setText(String.valueOf(bezahlt));
			
		});
		zahlungsmoral.add(bPlus);

		sp.add(zahlungsmoral);
		
		// The scroll pane fills the left 670 pixels; a unit increment of 25 makes each wheel or
		// arrow step scroll 25 pixels instead of the default.
		JScrollPane scrollPane = new JScrollPane(sp);
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		scrollPane.setBounds(0,0,670,700);
		add(scrollPane);

		// Each side button needs its rights character and a nonzero EI.aktiv; the buttons keep
		// fixed slots at y 0, 42 and 84, so a missing one leaves a gap, not a shift.
		if ( MV5p.getRechte().charAt(30)=='1' && EI.aktiv != 0 ) {
			JButton bDokumente = new JButton(MV5p.K.ICON_DOKUMENTE);
			bDokumente.setBounds(685, 0, 100,32);
			bDokumente.addActionListener(e -> {
				DokumenteDialog dialog = new DokumenteDialog(EI);
				dialog.pack();
				dialog.setLocationRelativeTo(MV5p.parent);
				dialog.setVisible(true);
			});
			this.add(bDokumente);
		}

		if ( MV5p.getRechte().charAt(25)=='1' && EI.aktiv != 0 ) {
			JButton bRechte = new JButton(MV5p.K.ICON_RECHTE);
			bRechte.setBounds(685, 42, 100,32);
			bRechte.addActionListener(e -> {
				RechteDialog dialog = new RechteDialog(EI);
				dialog.pack();
				dialog.setLocationRelativeTo(MV5p.parent);
				dialog.setVisible(true);
			});
			this.add(bRechte);
		}

		if ( MV5p.getRechte().charAt(33)=='1' && EI.aktiv != 0 ) {
			JButton bSicherheit = new JButton(MV5p.K.ICON_SICHERHEIT);
			bSicherheit.setBounds(685, 84, 100,32);
			bSicherheit.addActionListener(e -> {
				SicherheitDialog dialog = new SicherheitDialog(EI);
				dialog.pack();
				dialog.setLocationRelativeTo(MV5p.parent);
				dialog.setVisible(true);
			});
			this.add(bSicherheit);
		}

		// Save builds a fresh EintragItem holding only gdl_id and the editable values, so any
		// other field of newEI keeps its default before the comparison.
		JButton bSave = new JButton(MV5p.K.ICON_SAVE);
		bSave.setBounds(685, 146, 100,32);
		bSave.addActionListener(e -> {
			EintragItem newEI = new EintragItem();
			newEI.gdl_id=EI.gdl_id;
			newEI.strasse=tfStrasse.getText();
			newEI.lkz=tfLKZ.getText();
			newEI.plz=tfPLZ.getText();
			newEI.ort=tfOrt.getText();
			newEI.telefon=tfTelefon.getText();
			newEI.handy=tfHandy.getText();
			newEI.email=tfEmail.getText();
			// '&' is replaced by '#' only in firma, betrieb and wahlbetrieb; these replaced
			// strings are also what is copied back into EI.
			newEI.firma=lFirma.getText().replace("&", "#");
			newEI.betrieb=lBetrieb.getText().replace("&", "#");
			newEI.dienstort=lDienstort.getText();
			newEI.beruf=lBeruf.getText();
			newEI.fach=tfFach.getText();
			newEI.bemerkung=tfBemerkung.getText();
			newEI.wahlbetrieb=lWahlbetrieb.getText().replace("&", "#");
			newEI.bezahlt=bezahlt;
			newEI.fehlerEmail=fehlerEmail;
			newEI.fehlerAdresse=fehlerAdresse;
			// probleme combines the two flags as bits: 1 for an address error and 2 for an email
			// error, so both give 3 and neither gives 0.
			newEI.probleme=0;
			if (fehlerAdresse>0) newEI.probleme=1;
			if (fehlerEmail>0) newEI.probleme=newEI.probleme+2;
			
			// An empty email is accepted; a non-empty one must pass Netzwerk.isValidEmailAddress,
			// otherwise a message appears and nothing is compared or saved.
			if ( !newEI.email.isEmpty() && !Netzwerk.isValidEmailAddress(newEI.email) ) {
				JOptionPane.showMessageDialog(MV5p.parent, "keine Email Adresse");
			} else {
				// vergleich yields a type that is passed on to the save request; a type of 0 or
				// less, or no internet connection, ends the save without any message.
				int type = EI.vergleich(newEI);
				if ( type>0  && Netzwerk.checkInternet() ){
					// Only a reply exactly equal to "OK" counts as success; any other reply shows
					// an error and leaves EI and local data unchanged.
					if ( !Netzwerk.URL_MitgliedSpeichern(newEI,type).equals("OK") ) {
						JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
					} else {
						// Copies the saved values into the original record field by field, leaving
						// gdl_id and the fields not on this form as they were.
						EI.strasse=newEI.strasse;
						EI.lkz=newEI.lkz;
						EI.plz=newEI.plz;
						EI.ort=newEI.ort;
						EI.telefon=newEI.telefon;
						EI.handy=newEI.handy;
						EI.email=newEI.email;
						EI.firma=newEI.firma;
						EI.betrieb=newEI.betrieb;
						EI.dienstort=newEI.dienstort;
						EI.beruf=newEI.beruf;
						EI.fach=newEI.fach;
						EI.bemerkung=newEI.bemerkung;
						EI.wahlbetrieb=newEI.wahlbetrieb;
						EI.probleme=newEI.probleme;
						EI.bezahlt=newEI.bezahlt;
						EI.fehlerEmail=newEI.fehlerEmail;
						EI.fehlerAdresse=newEI.fehlerAdresse;
						// The local store is written only after EI is updated, so it holds the
						// same values the server accepted; the PIN comes from MV5p.getPin().
						LadenSpeichern.datenSpeichern(MV5p.getPin());
					}
				}
			}
		});
		this.add(bSave);

		JButton bHilfe = new JButton(MV5p.K.ICON_HILFE);
		bHilfe.setBounds(685, 208, 100,32);
		bHilfe.addActionListener(e -> {
		});
		this.add(bHilfe);
		
	}

	private static final long serialVersionUID = 1L;
	/**
	 * Working count of unpaid contributions, seeded from EI.bezahlt and changed by the plus and
	 * minus buttons.
	 */
	private int bezahlt=0;
	/**
	 * Email error flag: 0 means no error and shows the check-yes icon; any other value counts as
	 * an error and sets bit 2 of probleme on save.
	 */
	private int fehlerEmail=0;
	/**
	 * Address error flag with the same meaning; a value above 0 sets bit 1 of probleme on save.
	 */
	private int fehlerAdresse=0;
}
