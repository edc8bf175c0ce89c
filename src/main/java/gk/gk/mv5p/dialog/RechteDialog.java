/*
 * Shows a modal, borderless dialog for one member record in which the user edits the member's
 * distribution lists, office text and a string of '0'/'1' permission flags, and can request a
 * new-password email. The constructor lays out every component with absolute bounds, fills the
 * list checkboxes from the record, and at the end loads the record's flag string into the
 * permission checkboxes through setRechte. The preset buttons overwrite the boxes through the same
 * method. On save the box states are turned back into a flag string and sent through Netzwerk, and
 * only an "OK" reply copies them into the record and stores it locally.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JCheckBoxList;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Erlaubt, die Rechte des einzelnen Mitgliedes zu setzen/entfernen.
 */
public class RechteDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * List of distribution-list checkboxes; its model holds the JCheckBox objects whose selected
	 * state is read back on save.
	 */
	private final JCheckBoxList jListVerteiler;
	/**
	 * Permission checkboxes; the box at index i stands for character i of the flag string, both
	 * when loading in setRechte and when building the string on save.
	 */
	private final transient List<JCheckBox> listeCheckBox = new ArrayList<>();
	
	/**
	 * Dialog im Rechte-Panel des gewählten Mitgliedes anzeigen.
	 * @param eintrag akt. Mitgliedsdatensatz
	 */
	public RechteDialog(EintragItem eintrag) {
		// The third argument makes the dialog modal, so input goes only to this dialog until it is
		// hidden.
		super(MV5p.parent, "Auswahl", true);	
		setLayout(null);
		setUndecorated(true);
		// The content pane's red background shows as a 3-pixel border because the panel is inset
		// by 3 on each side: 3 + 595 + 3 = 601 and 3 + 605 + 3 = 611.
		setPreferredSize(new Dimension(601, 611));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBounds(3, 3, 595, 605);

		JLabel labMitgliedName = new JLabel("Name");
		labMitgliedName.setFont(Konstanten.FONT_ABSATZ);
		labMitgliedName.setBackground(Konstanten.FARBE_TITEL);
		labMitgliedName.setOpaque(true);
		labMitgliedName.setBounds(5, 5, 585, 20);
		panel.add(labMitgliedName);
		// A null record leaves the label empty; a null name part becomes empty but the joining
		// space stays, so name "A" and vorname null give "A ".
		String sMitgliedName = "";
		if (eintrag != null) {
			sMitgliedName = eintrag.name != null ? eintrag.name : "";
			sMitgliedName += " " + (eintrag.vorname != null ? eintrag.vorname : "");			
		}
		JLabel labName = new JLabel(sMitgliedName);
		labName.setBounds(5, 35, 585, 20);
		panel.add(labName);
		
		JLabel labVerteiler = new JLabel("Verteiler");
		labVerteiler.setFont(Konstanten.FONT_ABSATZ);
		labVerteiler.setBackground(Konstanten.FARBE_TITEL);
		labVerteiler.setOpaque(true);
		labVerteiler.setBounds(5, 65, 230, 20);
		panel.add(labVerteiler);

		JLabel labRechte = new JLabel("Rechte");
		labRechte.setFont(Konstanten.FONT_ABSATZ);
		labRechte.setBackground(Konstanten.FARBE_TITEL);
		labRechte.setOpaque(true);
		labRechte.setBounds(250, 65, 340, 20);
		panel.add(labRechte);

		JLabel labAmt = new JLabel("Amt");
		labAmt.setFont(Konstanten.FONT_ABSATZ);
		labAmt.setBackground(Konstanten.FARBE_TITEL);
		labAmt.setOpaque(true);
		labAmt.setBounds(5, 401, 230, 20);
		panel.add(labAmt);
		
		JLabel labPasswort = new JLabel("neues Passwort vergeben");
		labPasswort.setFont(Konstanten.FONT_ABSATZ);
		labPasswort.setBackground(Konstanten.FARBE_TITEL);
		labPasswort.setOpaque(true);
		labPasswort.setBounds(5, 481, 230, 20);
		panel.add(labPasswort);

		// Verteiler
		DefaultListModel<JCheckBox> modell = new DefaultListModel<>();
		// A null result leaves the model empty, so the list shows no entries.
		List<String> listeVerteiler = MV5p.getListeVerteiler(true);
    	String sVerteilerS = eintrag != null && eintrag.verteiler != null ? eintrag.verteiler : "";
		if (listeVerteiler != null) {
			for (int i = 0; i < listeVerteiler.size(); i++) {
				JCheckBox chkVerteiler = new JCheckBox(listeVerteiler.get(i));
				// The stored value may separate names with '#' or ';', so "A;B#C" splits into A, B
				// and C, and a box is ticked only on an exact text match.
				chkVerteiler.setSelected(Arrays.asList(sVerteilerS.split("[#;]")).contains(chkVerteiler.getText()));
				modell.addElement(chkVerteiler);
			}									
		}
		jListVerteiler = new JCheckBoxList();
		jListVerteiler.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jListVerteiler.setModel(modell);
		JScrollPane jScrollPaneEmpfaenger = new JScrollPane(jListVerteiler);
		jScrollPaneEmpfaenger.setBounds(5, 95, 230, 301);
		jScrollPaneEmpfaenger.getVerticalScrollBar().setUnitIncrement(25);
		panel.add(jScrollPaneEmpfaenger);
		
		// Amt
		String sAmt = eintrag != null && eintrag.amt != null ? eintrag.amt : "";
		// A missing office value starts the field empty.
		JSelectTextField jtfAmt = new JSelectTextField(sAmt);
		jtfAmt.setBounds(5, 436, 230, 30);
		panel.add(jtfAmt);

		// Without MV5p.K the button gets no icon.
		JButton butPasswortSenden = new JButton((MV5p.K != null ? MV5p.K.ICON_SENDEN : null));
		butPasswortSenden.setBounds(5, 516, 230, 32);
		// Nothing happens without an internet connection or without a record; only the exact reply
		// "OK" counts as success.
		butPasswortSenden.addActionListener(e -> {
			if (Netzwerk.checkInternet()) {
				if (eintrag != null) {
					String sErgebnis = Netzwerk.URL_MitgliedNeuesPasswort(eintrag.gdl_id);
					if (sErgebnis != null && sErgebnis.equals("OK")) {
						JOptionPane.showMessageDialog(MV5p.parent, "Email wurde versendet");
					} else {
						JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Versenden der Email");
					}
				}									
			}				
		});
		panel.add(butPasswortSenden);
		
		JPanel pannelCheckBox = new JPanel();
		pannelCheckBox.setLayout(null);
		// Rows are 25 pixels high; five headers plus 47 boxes end at y = 1300, so the 1400-pixel
		// height leaves room at the bottom of the scroll area.
		pannelCheckBox.setPreferredSize(new Dimension(210, 1400));
		
		JLabel jLabelExtern = new JLabel("Extern");
		jLabelExtern.setFont(Konstanten.FONT_ABSATZ);
		jLabelExtern.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		jLabelExtern.setOpaque(true);
		jLabelExtern.setBounds(0, 0, 210, 25);
		pannelCheckBox.add(jLabelExtern);
		
		int nY = 25;
		// Checkboxen anlegen
		for (int i = 0; i < 63; i++) {
			listeCheckBox.add(new JCheckBox(""));
		}
		// Index 0 is never placed, so its box stays hidden but still holds a flag.
		int nIndex = 1; 
		// The guard nIndex < size keeps the fixed offsets below from running past the 63 boxes.
		List<String> lItem = new ArrayList<>(Arrays.asList("Foto;Tarif;BR App;BR-Admin;Streik;Streikleiter;Streik-Admin".split(";")));
		for (int j = 0; j < lItem.size(); j++) {
			if (nIndex < listeCheckBox.size()) {
				listeCheckBox.get(nIndex).setBounds(0, nY, 210, 25);
				listeCheckBox.get(nIndex).setText(lItem.get(j));
				pannelCheckBox.add(listeCheckBox.get(nIndex));				
			}
			nY += 25;
			nIndex++;
		}
		
		JLabel jLabelAuswahl = new JLabel("Auswahl");
		jLabelAuswahl.setFont(Konstanten.FONT_ABSATZ);
		jLabelAuswahl.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		jLabelAuswahl.setOpaque(true);
		jLabelAuswahl.setBounds(0, nY, 210, 25);
		pannelCheckBox.add(jLabelAuswahl);
		
		nY += 25;
		// The jump from 8 to 10 leaves indices 8 and 9 as hidden boxes; this group uses 10 to 28.
		nIndex = 10;
		lItem.clear();
		lItem.addAll(Arrays.asList("Status;Firma;Betrieb;Dienstort;Beruf;Verteiler;Jugend;Wahlbetrieb;Geschlecht;Geburtstag;Jubilare;Email;Handy;OG seit;FamRs;Rechte;MTE seit;Bezahlt;Probleme".split(";")));
		for (int j = 0; j < lItem.size(); j++) {
			if (nIndex < listeCheckBox.size()) {
				listeCheckBox.get(nIndex).setBounds(0, nY, 210, 25);
				listeCheckBox.get(nIndex).setText(lItem.get(j));
				pannelCheckBox.add(listeCheckBox.get(nIndex));				
			}
			nY += 25;
			nIndex++;
		}

		JLabel jLabelMitglied = new JLabel("Mitglied");
		jLabelMitglied.setFont(Konstanten.FONT_ABSATZ);
		jLabelMitglied.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		jLabelMitglied.setOpaque(true);
		jLabelMitglied.setBounds(0, nY, 210, 25);
		pannelCheckBox.add(jLabelMitglied);
		
		nY += 25;
		// Index 29 is skipped; this group uses 30 to 34.
		nIndex = 30;
		lItem.clear();
		lItem.addAll(Arrays.asList("Dokumente;RsDEVK;Beitrag;Sicherheit;erw. Mitgliederdaten".split(";")));
		for (int j = 0; j < lItem.size(); j++) {
			if (nIndex < listeCheckBox.size()) {
				listeCheckBox.get(nIndex).setBounds(0, nY, 210, 25);
				listeCheckBox.get(nIndex).setText(lItem.get(j));
				pannelCheckBox.add(listeCheckBox.get(nIndex));				
			}
			nY += 25;
			nIndex++;
		}

		JLabel jLabelFunktion = new JLabel("Funktion");
		jLabelFunktion.setFont(Konstanten.FONT_ABSATZ);
		jLabelFunktion.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		jLabelFunktion.setOpaque(true);
		jLabelFunktion.setBounds(0, nY, 210, 25);
		pannelCheckBox.add(jLabelFunktion);
		
		nY += 25;
		// Indices 35 to 40 are skipped; this group uses 41 to 54, which puts "OGV" at index 54,
		// the flag checked on save.
		nIndex = 41;
		lItem.clear();
		lItem.addAll(Arrays.asList("Termine;Termine bearbeiten;Geburtstagsbriefe;Vorstandslisten;Teilnehmerlisten;Mitgliederlisten;Etiketten;Serienbrief;QR-Code;Statistik;Upload;Einstellungen;SMS;OGV".split(";")));
		for (int j = 0; j < lItem.size(); j++) {
			if (nIndex < listeCheckBox.size()) {
				listeCheckBox.get(nIndex).setBounds(0, nY, 210, 25);
				listeCheckBox.get(nIndex).setText(lItem.get(j));
				pannelCheckBox.add(listeCheckBox.get(nIndex));				
			}
			nY += 25;
			nIndex++;
		}

		JLabel jLabelAdmin = new JLabel("Admin");
		jLabelAdmin.setFont(Konstanten.FONT_ABSATZ);
		jLabelAdmin.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		jLabelAdmin.setOpaque(true);
		jLabelAdmin.setBounds(0, nY, 210, 25);
		pannelCheckBox.add(jLabelAdmin);
		
		nY += 25;
		// Admin gets index 61 and AdminPlus 62, the last box of the list.
		nIndex = 61;
		lItem.clear();
		lItem.addAll(Arrays.asList("Admin;AdminPlus".split(";")));
		String sRechte = MV5p.getRechte();
		// These are the rights returned by MV5p.getRechte(), not the edited member's; character 62
		// matches the AdminPlus box, and the length check keeps substring from failing on shorter
		// strings.
		boolean bAdminAktiv = sRechte != null && sRechte.length()>62 && sRechte.substring(62,63).equals("1"); 
		for (int j = 0; j < lItem.size(); j++) {
			if (nIndex < listeCheckBox.size()) {
				listeCheckBox.get(nIndex).setBounds(0, nY, 210, 25);
				listeCheckBox.get(nIndex).setText(lItem.get(j));
				// The two admin boxes can only be changed when that flag is set, but setRechte
				// still ticks or clears them.
				listeCheckBox.get(nIndex).setEnabled(bAdminAktiv);
				pannelCheckBox.add(listeCheckBox.get(nIndex));				
			}
			nY += 25;
			nIndex++;
		}

		JScrollPane jsp = new JScrollPane(pannelCheckBox);
		jsp.setBounds(250, 95, 230, 453);
		jsp.getVerticalScrollBar().setUnitIncrement(25);
		panel.add(jsp);

		JButton butBerechtigungKeine = new JButton("keine");
		butBerechtigungKeine.setBounds(490, 95, 100, 32);
		// Each preset goes through setRechte, so character i selects box i; hidden boxes are
		// overwritten as well.
		butBerechtigungKeine.addActionListener(e -> 
			setRechte("000000000000000000000000000000000000000000000000000000000000000"));
		panel.add(butBerechtigungKeine);

		JButton butBerechtigungMitglied = new JButton("Mitglied");
		butBerechtigungMitglied.setBounds(490, 135, 100, 32);
		butBerechtigungMitglied.addActionListener(e -> 
			setRechte("000101000000000000000000000000000000000000000000000000000000000"));
		panel.add(butBerechtigungMitglied);

		JButton butBerechtigungEinfach = new JButton("Einfach");
		butBerechtigungEinfach.setBounds(490, 175, 100, 32);
		butBerechtigungEinfach.addActionListener(e -> 
			setRechte("000101000011111100000000000000000000000001100000000000000000000"));
		panel.add(butBerechtigungEinfach);

		JButton butBerechtigungJugend = new JButton("Jugend");
		butBerechtigungJugend.setBounds(490, 215, 100, 32);
		butBerechtigungJugend.addActionListener(e -> 
			setRechte("000101000011111111100000000000000000000001100100010000000000000"));
		panel.add(butBerechtigungJugend);

		JButton butBerechtigungFrauen = new JButton("Frauen");
		butBerechtigungFrauen.setBounds(490, 255, 100, 32);
		butBerechtigungFrauen.addActionListener(e -> 
			setRechte("000101000011111100100000000000000000000001100100010000000000000"));
		panel.add(butBerechtigungFrauen);

		JButton butBerechtigungBR = new JButton("BR");
		butBerechtigungBR.setBounds(490, 295, 100, 32);
		butBerechtigungBR.addActionListener(e -> 
			setRechte("000110000011111101100000000000000000000001100100010000000000000"));
		panel.add(butBerechtigungBR);

		JButton butBerechtigungSenioren = new JButton("Senioren");
		butBerechtigungSenioren.setBounds(490, 335, 100, 32);
		butBerechtigungSenioren.addActionListener(e -> 
			setRechte("000100000011111100011000000000000000000001110100100000000000000"));
		panel.add(butBerechtigungSenioren);

		JButton butBerechtigungPlus = new JButton("Plus");
		butBerechtigungPlus.setBounds(490, 375, 100, 32);
		butBerechtigungPlus.addActionListener(e -> 
			setRechte("000101000011111111111111111110111110000001111111111111000000000"));
		panel.add(butBerechtigungPlus);

		JButton butBerechtigungOGV = new JButton("OGV");
		butBerechtigungOGV.setBounds(490, 415, 100, 32);
		butBerechtigungOGV.addActionListener(e -> 
			setRechte("000111110011111111111111111110111110000001111111111111100000000"));
		panel.add(butBerechtigungOGV);

		JButton butBerechtigungAdmin = new JButton("Admin");
		// The admin preset is enabled under the same condition as the admin boxes.
		butBerechtigungAdmin.setEnabled(bAdminAktiv);
		butBerechtigungAdmin.setBounds(490, 455, 100, 32);
		butBerechtigungAdmin.addActionListener(e -> 
			setRechte("011111111111111111111111111111111111111111111111111111011111110"));
		panel.add(butBerechtigungAdmin);

		// Speichern
		JButton butSpeichern = new JButton(MV5p.K != null ? MV5p.K.ICON_SAVE : null);	
		butSpeichern.setBounds(5, 568, 267, 32);
		butSpeichern.addActionListener(e -> {
				 // Without a record the dialog stays open and nothing is sent.
				 if (eintrag == null)
					 return;
				 List<String> listeNeu = new ArrayList<>();
					for (int i=0; i<modell.size(); i++) {
						JCheckBox chkListe = modell.getElementAt(i);
						if (chkListe.isSelected()) {
							listeNeu.add(chkListe.getText());
						}
					}
					// Names are always rejoined with '#', so a ';'-separated stored value is
					// rewritten in that form.
					String sVerteiler = String.join("#", listeNeu);
					// True only when stored flags exist and hold no '1'; null flags give false.
					boolean bRechteNeu = eintrag.rechte != null && !eintrag.rechte.contains("1");
					StringBuilder sRechteFlag = new StringBuilder();
					// The string has one character per box, hidden boxes included, so their loaded
					// values are written back unchanged.
					for (JCheckBox cb : listeCheckBox) {
						if (cb.isSelected()) {
							sRechteFlag.append("1");							
						} else {
							sRechteFlag.append("0");
						}
					}
					// OGV-Nr?
					String OGV_Nr = "";
					// Character 54 is the "OGV" box; when it is ticked the member's gdl_id is sent
					// as OGV number, or "" if that id is null.
					if (sRechteFlag.length()>54 && sRechteFlag.substring(54,55).equals("1")) {
						OGV_Nr = eintrag.gdl_id != null ? eintrag.gdl_id : "";
					}
					// Without a connection nothing is sent or stored, yet the dialog still closes
					// below.
					if (Netzwerk.checkInternet()) {
						 String sErgebnis = Netzwerk.URL_MitgliedRechteSpeichern(eintrag, 
								 sRechteFlag.toString(), sVerteiler, jtfAmt.getText(), OGV_Nr,
								 bRechteNeu?"true":"false");
						 // The record fields change only after an "OK" reply; any other reply
						 // leaves them as they were and shows an error.
						 if (sErgebnis != null && sErgebnis.equals("OK")) {
							 // lokal sichern
							 eintrag.verteiler = sVerteiler;
							 eintrag.rechte = sRechteFlag.toString();
							 eintrag.amt = jtfAmt.getText();
							 // Persists all local data with the PIN from MV5p.getPin() after the
							 // record fields are updated.
							 LadenSpeichern.datenSpeichern(MV5p.getPin());
							 if (!OGV_Nr.isEmpty()) {
								 if (MV5p.parent != null) {
									 MV5p.parent.setOGVID(OGV_Nr);
								 }
							 }
							 // An email is requested only when bRechteNeu is false and the new
							 // flags contain at least one '1'.
							 if (!bRechteNeu && sRechteFlag.toString().contains("1")) {
								 sErgebnis = Netzwerk.URL_MitgliedNeuesPasswort(eintrag.gdl_id);
								 if (sErgebnis != null && sErgebnis.equals("OK")) {
									 JOptionPane.showMessageDialog(MV5p.parent, "Email wurde versendet"); 
								 } else {
									 JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Versenden der Email");
								 }									 
							 }
						 } else {
							 JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern"); 
						 }
					}
					// Reached on every path past the null check, whether saving succeeded, failed
					// or was skipped.
					setVisible(false);
					dispose();
			});
		panel.add(butSpeichern);
		
		JButton butZurueck = new JButton(MV5p.K != null ? MV5p.K.ICON_ZURUECK : null);	
		butZurueck.setBounds(283, 568, 265, 32);
		butZurueck.addActionListener(e -> {
			setVisible(false);
			dispose();
		});
		panel.add(butZurueck);

		JButton butHilfe = new JButton(MV5p.K != null ? MV5p.K.ICON_HILFE : null);	
		butHilfe.setBounds(558, 568, 32, 32);
		butHilfe.addActionListener(e -> MV5p.showHilfe("1053"));
		panel.add(butHilfe);
		
		add(panel);
		// Runs after all 63 boxes exist, so the stored flags land on the right indices; a null
		// flag string leaves every box cleared.
		if (eintrag != null && eintrag.rechte != null) {
			setRechte(eintrag.rechte);
		}
	}
	
	/**	
	 * Das Rechte-Flag eines Mitgliedes setzen. Es wird der String mit den aktuellen Bitberechtigungen
	 * des Mitgliedes vorgegeben, in den Checkboxen der Rechte-Auswahl stehen danach die akt. Rechte für das Mitglied.
	 * @param sRechte String mit den Bitberechtigungen oder Leerstring, String darf auch kürzer sein
	 */
	private void setRechte(String sRechte) {
		if (sRechte == null)
			return;
		// Extra characters beyond 63 are ignored; a shorter string changes only its own positions,
		// so "0110" sets boxes 0 to 3 and leaves the rest as they were.
		int nLen = Math.min(sRechte.length(), listeCheckBox.size());
		for (int i = 0; i < nLen; i++) {
			// Any character other than '1' clears the box.
			listeCheckBox.get(i).setSelected(sRechte.charAt(i) == '1');
		}
	}
}
