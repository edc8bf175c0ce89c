/*
 * Panel that creates a new local group for a chosen district from a member CSV file and hands the
 * parsed members to MitgliederSpeichernDialog. The file button first checks that the entered name
 * is not already taken and derives the next group number with maxOgNummer. It then lets the user
 * pick a CSV file and calls loadCSV and parse in that order. loadCSV stores the header's column
 * count in spalten and the row count in jLabelGefunden, and parse checks rows against spalten. The
 * year, month, donation and row count are passed to the dialog as text.
 */
package gk.gk.mv5p.admin;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.MitgliederSpeichernDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Diese Klasse legt eine neue Ortsgruppe aus einer CSV-Datei an.
 */
public class AdminNeueOGFenster extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
    private final JComboBox<String> jComboBoxBezirk;
    private final JComboBox<String> jComboBoxJahr;
    private final JSelectTextField jTextFieldName;
    /**
     * Existing groups, read as strings whose first three characters are the group number and which
     * end in " - " plus the name; maxOgNummer and the duplicate-name check both use them.
     */
    private final ArrayList<String> listeOrtsgruppen;
    private final JComboBox<String> jComboBoxMonat;
    private final JLabel jLabelGefunden;
    
    /**
     * Column count of the CSV header, set by loadCSV and compared by parse, so it must be filled
     * before parse runs.
     */
    private int spalten;

	public AdminNeueOGFenster(ArrayList<String> liste) {
		super();
		setLayout(null);
		listeOrtsgruppen = liste != null ? liste : new ArrayList<>();
		Calendar kalender = Calendar.getInstance();
		int aktJahr = kalender.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which matches the index used to preselect the month box;
		// the button later adds 1 to get the month number.
		int aktMonat = kalender.get(Calendar.MONTH);
		{
			JLabel jLabelBezirk = new JLabel("Bezirk");
			jLabelBezirk.setBackground(Konstanten.FARBE_TITEL);
			jLabelBezirk.setOpaque(true);
			jLabelBezirk.setBounds(5, 5, 260, 20);
			add(jLabelBezirk);
		}
		{
			JLabel jLabelName = new JLabel("Name");
			jLabelName.setBackground(Konstanten.FARBE_TITEL);
			jLabelName.setOpaque(true);
			jLabelName.setBounds(275, 5, 260, 20);
			add(jLabelName);
		}
		{
			JLabel jLabelSpende = new JLabel("Spende");
			jLabelSpende.setBackground(Konstanten.FARBE_TITEL);
			jLabelSpende.setOpaque(true);
			jLabelSpende.setBounds(544, 5, 80, 20);
			add(jLabelSpende);
		}
		{
			JLabel jLabelMonat = new JLabel("Monat");
			jLabelMonat.setBackground(Konstanten.FARBE_TITEL);
			jLabelMonat.setOpaque(true);
			jLabelMonat.setBounds(5, 85, 100, 20);
			add(jLabelMonat);
		}
		{
			JLabel jLabelJahr = new JLabel("Jahr");
			jLabelJahr.setBackground(Konstanten.FARBE_TITEL);
			jLabelJahr.setOpaque(true);
			jLabelJahr.setBounds(115, 85, 80, 20);
			add(jLabelJahr);
		}
		{
			JLabel jLabelCsv = new JLabel("original CSV Datei vom Bezirkskassierer");
			jLabelCsv.setBackground(Konstanten.FARBE_TITEL);
			jLabelCsv.setOpaque(true);
			jLabelCsv.setBounds(205, 85, 419, 20);
			add(jLabelCsv);
		}
		{
			JLabel jLabelParse = new JLabel("Parse CSV Datei");
			jLabelParse.setBackground(Konstanten.FARBE_TITEL);
			jLabelParse.setOpaque(true);
			jLabelParse.setBounds(5, 167, 619, 20);
			add(jLabelParse);
		}
		{
			JLabel jLabelMitglieder = new JLabel("Mitglieder gefunden:");
			jLabelMitglieder.setBounds(5, 197, 145, 20);
			add(jLabelMitglieder);
		}
		{
			jLabelGefunden = new JLabel("");
			jLabelGefunden.setBounds(160, 197, 80, 20);
			add(jLabelGefunden);
		}
		{
			jComboBoxBezirk = new JComboBox<>();
			jComboBoxBezirk.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_BEZIRKE));
			jComboBoxBezirk.setBounds(5, 35, 260, 30);
			add(jComboBoxBezirk);
		}
		{
			jComboBoxMonat = new JComboBox<>();
			jComboBoxMonat.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MONAT));
			jComboBoxMonat.setBounds(5, 115, 120, 32);
			jComboBoxMonat.setSelectedIndex(aktMonat);
			add(jComboBoxMonat);
		}
		{
			DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
			// The loop runs once, so the year box offers only the current year.
			for (int j = aktJahr; j < aktJahr + 1; j++) {
				model.addElement(String.valueOf(j));
			}
			jComboBoxJahr = new JComboBox<>();
			jComboBoxJahr.setModel(model);
			jComboBoxJahr.setBounds(135, 115, 80, 32);
			jComboBoxJahr.setSelectedItem(String.valueOf(aktJahr));
			add(jComboBoxJahr);
		}
		{
			jTextFieldName = new JSelectTextField();
			jTextFieldName.setBounds(275, 35, 260, 30);
			add(jTextFieldName);
		}
		JSelectTextField jTextFieldSpende = new JSelectTextField();
		jTextFieldSpende.setBounds(544, 35, 80, 30);
		add(jTextFieldSpende);
		{
			final JButton jButtonDatei = new JButton(MV5p.K != null ? MV5p.K.ICON_DATEI : null);
			jButtonDatei.setBounds(225, 115, 399, 32);
			jButtonDatei.addActionListener((ActionEvent evt) -> {
					String ogNummer = maxOgNummer();
					String name = (jTextFieldName.getText() != null ? jTextFieldName.getText().trim() : "");
					// A name counts as taken when any existing entry ends with " - " plus that
					// name.
					if (listeOrtsgruppen.stream().anyMatch(og -> og.endsWith(" - " + name))) {
						JOptionPane.showMessageDialog(MV5p.parent, "Der OG Name ist schon vergeben!");
						return;
					}
					String spende = (jTextFieldSpende.getText() != null ? jTextFieldSpende.getText().trim() : "");
					// The district number is the combo index plus one, the same value maxOgNummer
					// uses.
					String bezirk = String.valueOf(jComboBoxBezirk.getSelectedIndex() + 1);
					if (!ogNummer.isEmpty() && !name.isEmpty()) {
						JFileChooser jfc = new JFileChooser();
						jfc.addChoosableFileFilter(new FileNameExtensionFilter("CSV-Datei", "csv", "CSV"));
						jfc.setAcceptAllFileFilterUsed(false);
						int rc = jfc.showOpenDialog(AdminNeueOGFenster.this);
						if (rc == JFileChooser.APPROVE_OPTION) {
							if (jfc.getSelectedFile() != null) {
								// The button stays disabled after a successful read; only a failed
								// load re-enables it.
								jButtonDatei.setEnabled(false);
								Object year = jComboBoxJahr.getSelectedItem();
								int nowjahr = (year != null ? Integer.parseInt(year.toString()) : aktJahr);
								// nowmonat is 1-based for parse, while the dialog below receives
								// the unshifted index.
								int nowmonat = jComboBoxMonat.getSelectedIndex() + 1;
								ArrayList<String> zeilen = loadCSV(jfc.getSelectedFile());
								if (zeilen == null) {
									jButtonDatei.setEnabled(true);
									return;
								}
								// Must follow loadCSV, which sets spalten and the found-row label
								// used here and in the dialog.
								ArrayList<EintragItem> eintraege = parse(zeilen, nowjahr, nowmonat);
								String txt = (year != null ? year.toString() : String.valueOf(aktJahr));
								MitgliederSpeichernDialog msd = new MitgliederSpeichernDialog(ogNummer, name, bezirk, spende, eintraege, null, null, jLabelGefunden.getText(), txt, String.valueOf(jComboBoxMonat.getSelectedIndex()), "JA");
								msd.pack();
								msd.setLocationRelativeTo(MV5p.parent);
								msd.setVisible(true);
							}
						}
					} else {
						JOptionPane.showMessageDialog(MV5p.parent, "Es wurden kein Felder ausgefüllt!");
					}
				});
			add(jButtonDatei);
		}
	}
	
	// *****************
	// Private Methoden
	// *****************
	
	private String maxOgNummer() {
		
		// Finds the highest three-digit number among groups whose first digit equals the district
		// and returns the next one; with no match the numbering starts at district times 100 plus
		// 1. For district 2 with entries "203 - A" and "205 - B" the result is "206", and with
		// none it is "201". Entries shorter than three characters are skipped, and unparsable ones
		// are logged and ignored.
		int neu = 0;
		int bezirk = jComboBoxBezirk.getSelectedIndex() + 1;
		for (int j = 0; j < listeOrtsgruppen.size(); j++) {
			String s = listeOrtsgruppen.get(j);
			if (s == null || s.isEmpty() || s.length() < 3) {
				continue;
			}
			try {
				if (Integer.parseInt(s.substring(0, 1)) == bezirk) {
					int aktuell = Integer.parseInt(s.substring(0, 3));
					if (aktuell > neu) {
						neu = aktuell;
					}
				}
			} catch (NumberFormatException ex) {
				System.err.println("Fehler: " + ex.getMessage());
			}
		}
		if (neu == 0) {
			neu = bezirk * 100 + 1;
		} else {
			neu++;
		}
		return String.valueOf(neu);
	}
	
	/**
	 * Reads the file as ISO-8859-1 and treats the first line as the header. The header's
	 * semicolon-separated field count, after turning "#" into "&", goes into spalten, and the
	 * header itself is not returned. Later lines are kept only if they contain a semicolon, and
	 * their count is shown in jLabelGefunden. A read error shows a message and returns null.
	 */
	private ArrayList<String> loadCSV(File file) {
		ArrayList<String> list = new ArrayList<>();
		
		try (BufferedReader in = new BufferedReader(new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.ISO_8859_1))) {
			String line;
			
			line = in.readLine();
			
			if (line != null) {
				spalten = line.replace("#", "&").split(";").length;
			}
			
			line = in.readLine();
			while (line != null) {
				// Prüfen ob der String ein Strichpunkt beinhaltet
				if (line.contains(";")) {
					list.add(line);
				}
				line = in.readLine();
			}
		} catch (IOException e) {
			System.err.println("Fehler: " + e.getMessage());
			JOptionPane.showMessageDialog(MV5p.parent, Texte.BEIM_LADEN_IST_EIN_FEHLER_AUFGETRETEN);
			return null;
		}
		jLabelGefunden.setText(String.valueOf(list.size()));
		
		return list;
	}
	
	/**
	 * Turns each kept CSV line into an EintragItem via UploadItem, marked as new and preselected,
	 * with inOG set to the first of the chosen month; a null list gives an empty result.
	 */
	private ArrayList<EintragItem> parse(ArrayList<String> zeilen, int jahr, int monat) {
		ArrayList<EintragItem> eintraege = new ArrayList<>();
		
		if (zeilen == null) {
			return eintraege;
		}
		
		for (int j = 0; j < zeilen.size(); j++) {
			if (zeilen.get(j) != null) {
				String zeile = zeilen.get(j).replace(";", "; ");
				UploadItem upload = new UploadItem(zeile, "0");
				// Rows 0 and 1 are not checked. From the third row on, a column count that differs
				// from the header's shows a message and then ends the whole program through
				// System.exit.
				if (j > 1) {
					if (upload.getSpalten() != spalten) {
						JOptionPane.showMessageDialog(MV5p.parent, "Es wurde ein Fehler in der CSV-Datei festgestellt, ein weiter arbeiten würde die Datenbank zerstören.\nDas Programm wird deshalb beenden.");
						System.exit(1);
					}
				}
				EintragItem eintrag = new EintragItem();
				eintrag.neu = "J";
				eintrag.auswahl = true;
				eintrag.gdl_id = upload.gdl_id;
				eintrag.app_id = upload.app_id;
				eintrag.eintrittsdatum = upload.eintrittsdatum;
				eintrag.famRs = upload.famRs;
				// No zero padding is applied, so monat 3 gives "01.3." followed by the year.
				eintrag.inOG = "01." + monat + "." + jahr;
				// Nun die Daten
				eintrag.name = upload.name;
				eintrag.vorname = upload.vorname;
				eintrag.strasse = upload.strasse;
				eintrag.lkz = upload.lkz;
				eintrag.plz = upload.plz;
				eintrag.ort = upload.ort;
				eintrag.geburtsdatum = upload.geburtsdatum;
				eintrag.geschlecht = upload.geschlecht;
				eintrag.telefon = upload.telefon;
				eintrag.handy = upload.handy;
				eintrag.email = upload.email;
				String gruppe = upload.beitragsGruppe_kurz != null ? upload.beitragsGruppe_kurz : "";
				// Exact group names pick Senior or Azubi. The substring checks below run
				// afterwards and override earlier matches, so a group containing both "Elternzeit"
				// and "Beamt" ends as Beamter. A group matching nothing keeps the status and aktiv
				// values that EintragItem starts with.
				switch (gruppe) {
					case "Mindestbeitrag inaktiv", "Pensionär", "Rentner", "Witwen/Hinterbliebene", "Pensionäre mit Nebenbeschäftigung" -> {
						eintrag.status = "Senior";
						eintrag.aktiv = Texte.AKTIV_SENIOR;
					}
					case "Azubi" -> {
						eintrag.status = "Azubi";
						eintrag.aktiv = Texte.AKTIV_AZUBI;
					}
				}
				if (gruppe.contains("Elternzeit")) {
					eintrag.status = "Beitragsfrei";
					eintrag.aktiv = 1;
				}
				if (gruppe.contains("LfTv") || gruppe.contains("D1") || gruppe.contains("D2") || gruppe.contains("ZC") || gruppe.contains("ZF") || gruppe.contains("ZG") || gruppe.contains("Arbeit") || gruppe.contains("Übertritt")) {
					eintrag.status = "Arbeiter";
					eintrag.aktiv = Texte.AKTIV_ARBEITER;
				}
				if (gruppe.contains("Beamt")) {
					eintrag.status = "Beamter";
					eintrag.aktiv = 7;
				}
				eintrag.beruf = upload.beruf;
				eintrag.dienstort = upload.dienstort;
				eintrag.firma = upload.firma;
				eintrag.betrieb = upload.betrieb;
				eintrag.wahlbetrieb = upload.wahlbetrieb;
				// fach and bemerkung start empty for every imported member.
				eintrag.fach = "";
				eintrag.bemerkung = "";
				eintrag.beitragsGruppe_kurz = upload.beitragsGruppe_kurz;
				eintrag.beitrag_seit = upload.beitrag_seit;
				eintrag.mte_seit = upload.mte_seit;
				eintraege.add(eintrag);
			}
		}
		
		return eintraege;
	}
	
}
