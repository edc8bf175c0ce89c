package gk.gk.mv5p.utils;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EhrenamtItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.ReisekostenItem;

import java.awt.Color;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds every PDF of the program on top of KPDF: lists, letters, labels and filled-in forms. Each
 * method creates its own KPDF instance, usually with an empty header and footer, and returns what
 * speichern returns: a path, or a byte[] for the Stream variants.
 */
public class PDFTools {

	/**
	 * Erstellt eine Kopfzeile für diverse PDFs der OGV-Mitglieder
	 *
	 * @param k
	 * @param eintrag OGV Mitglied
	 */
	private static void kopfzeileOgv(KPDF k, EintragItem eintrag) {

		// Vorsitzender / Vorsitzende
		String amt = "Vorsitzender";

		// Anything other than exactly "m" (case-sensitive) selects the female title. A null
		// geschlecht throws NullPointerException.
		if (!eintrag.geschlecht.equals("m")) {
			amt = "Vorsitzende";
		}

		// Logo
		k.bild(PDFTools.class.getResourceAsStream("/logo_brief.png"), "logo_brief.png", 15.8f, 15f, 184.2f, 24f);

		// OGV Infos
		k.setAbstandLinks(135.0f);
		k.setXY(135f, 55f);
		k.setFont(KPDF.SANS, "", 9f);
		k.schreibe(
				eintrag.vorname + " " + eintrag.name + "\n"
						+ amt + " der OG " + MV5p.getOgOrt() + "\n"
						+ eintrag.strasse + "\n" +
						eintrag.plz + " " + eintrag.ort
		);
		// Contact block: the symbol column at x 135 and the text column at x 140 both start at y
		// 78, so each symbol lines up with its phone or e-mail line. The left margin of 140 keeps
		// the second line in the text column.
		k.setXY(135f, 78f);
		k.setFont(KPDF.SYMBOL, "b", 9f);
		k.schreibe("\u260E" + "\n" + "\uE019");

		k.setAbstandLinks(140f);
		k.setAbstandRechts(10f);
		k.setXY(140f, 78f);
		k.setFont(KPDF.SANS, "", 9f);
		k.schreibe(
				TextTools.makeTelefonNummer(eintrag.handy) + "\n" +
						eintrag.email
		);
		k.setAbstandLinks(20f);
		// The one-line sender address at y 47 sits just above the grey line drawn at y 51.
		k.setXY(20f, 47f);
		k.setFont("", 8f);
		k.schreibe(
				eintrag.vorname + " "
						+ eintrag.name + " * "
						+ eintrag.strasse + " * "
						+ eintrag.plz + " " + eintrag.ort
		);


		// Linien für Falz-Markierung
		k.setLinienFarbe(new Color(192, 192, 192));
		// The grey marks are drawn after all the text with the grey line colour. The short 4 mm
		// marks sit at the left page edge (x 4.5).
		k.hLinie(20f, 51f, 90f);
		k.hLinie(4.5f, 100f, 4f);
		k.hLinie(4.5f, 148.5f, 4f);
		k.hLinie(4.5f, 200f, 4f);
	}

	/**
	 * Erstellt eine Fußzeile für Geburtstagslisten und Geburtstagsbriefe
	 *
	 * @param k
	 * @param zeile0
	 */
	private static void fusszeileGeburtstagsListe(KPDF k, String zeile0) {

		// The anonymous KPDF used for the birthday lists has an empty fussZeile, so the list loops
		// call this method by hand before each new page. The text "Seite: PAGENO von PAGEGESAMT"
		// must keep the exact spelling used with setFussZeilenTextMitte.
		k.setX(10f);
		k.setY(-15f);
		k.setLinienFarbe(new Color(192, 192, 192));
		k.setFont("", 12f);
		k.zelle(0f, 10f, zeile0, "t", false, "c", false);

	}

	/**
	 * The header cell widths (8, 37, 48, 54, 17, 8) must match the row cells in both list loops,
	 * or the columns shift against their headings.
	 */
	private static void kopfzeileGeburtstagsListe(KPDF k, int monat, int jahr, String erstellungsdatum) {

		k.setAbstandLinks(20f);
		k.setAbstandRechts(20f);
		k.setX(20f);
		k.setY(20f);

		// Zeile 1: Überschrift
		k.setFuellFarbe(new Color(205, 205, 205));

		k.setFont("", 14f);
		// monat is printed as passed, so the month three appears as "3", not "03".
		k.text(20f, 20f, "Nachweis Beburtstagsbriefe für " + monat + "-" + jahr);

		// Zeile 2: Erstellungsdatum
		k.setFont("", 10f);
		k.text(20f, 28f, "Erstellt am: " + erstellungsdatum);

		// Zeile 3: Listenkopf
		k.setXY(20f, 40f);
		k.setFont("b", 10f);
		k.zelle(8f, 6f, "Nr.", "a", false, "l", false);
		k.zelle(37f, 6f, "Name", "a", false, "l", false);
		k.zelle(48f, 6f, "Strasse", "a", false, "l", false);
		k.zelle(54f, 6f, "ort", "a", false, "l", false);
		k.zelle(17f, 6f, "G-Datum", "a", false, "l", false);
		k.zelle(8f, 6f, "Al.", "a", false, "l", true);

	}

	/**
	 * Erstellt eine Liste für die jeweils kommenden Geburtstage bestimmter Mitglieder
	 *
	 * @param kommenderMonat   Als Monat wird der kommende Monat gesendet. Über
	 *                         getKommendeGeburtstage([Mitgliederliste], [Ragne], kommerMonat)
	 *                         werden nur die Geburtstage im gewählen Monat gesendet
	 * @param kommendeGeburten Ist Mitgliederliste durch Aufruf von getKommendeGeburtstage([Liste], [Range], kommerMonat)
	 *                         entstanden
	 * @return
	 */
	public static String makeGeburtstagsListe(int kommenderMonat, List<EintragItem> kommendeGeburten) {

		// Infos für Kopf und Fußzeile

		EintragItem mv = Abfrage.getMitgliederID(MV5p.getSelfID());
		// The year shown in the heading and used in the letter dates is the birthday's year.
		// Months are compared 1-based (Calendar.MONTH is 0-based, hence the +1). If the current
		// month is 12 and kommenderMonat is 1, the list belongs to next year and jahr is
		// incremented.
		Calendar cal = Calendar.getInstance();
		int jahr = cal.get(Calendar.YEAR);

		// Wenn der Geburtstag vor dem aktuellen Monat liegt, muss es sich um einen Geburtstag im Folgejahr handelt
		if (kommenderMonat < cal.get(Calendar.MONTH) + 1) {
			jahr++;
		}

		DateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY);
		String erstellung = df.format(new Date());

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};

		// Neues Dokument
		k.neuesDokument();
		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(mv.vorname + " " + mv.name);
		k.setTitel("Geburtstagsliste");
		k.setBemerkung("Geburtstagsliste");
		k.setDatum();
		k.setFussZeilenTextMitte("Seite: PAGENO von PAGEGESAMT");

		// Nachweis für MV
		k.neueSeite();

		kopfzeileGeburtstagsListe(k, kommenderMonat, jahr, erstellung);


		// Inhalt
		for (int i = 0; i < kommendeGeburten.size(); i++) {

			// Schriftart für Infoteil
			k.setFont("b", 8f);

			// calcJahreAlter must return only digits, or Integer.parseInt throws
			// NumberFormatException. Ages over 49 are highlighted when they contain a 0 or have a
			// 5 as their second character: 50, 60 and 100 are highlighted because they contain a
			// 0, 55 and 65 because of the 5 at index 1, and 51 or 56 stay white.
			String alter = TextTools.calcJahreAlter(kommendeGeburten.get(i).geburtsdatum);

			// Hintergrundfarbe für runde und halbrunde Geburtstage ab 50
			if (Integer.parseInt(alter) > 49 && (alter.contains("0") || alter.lastIndexOf("5") == 1)) {
				k.setFuellFarbe(k.gelb);
			}
			else {
				k.setFuellFarbe(new Color(255, 255, 255));
			}

			k.zelle(8f, 6f, String.valueOf(i + 1), "a", true, "c", false);
			k.zelle(37f, 6f, kommendeGeburten.get(i).vorname + " " + kommendeGeburten.get(i).name, "a", true, "l", false);
			k.zelle(48f, 6f, kommendeGeburten.get(i).strasse, "a", true, "l", false);
			k.zelle(54f, 6f, kommendeGeburten.get(i).plz + " " + kommendeGeburten.get(i).ort, "a", true, "l", false);
			k.zelle(17f, 6f, kommendeGeburten.get(i).geburtsdatum, "a", true, "l", false);
			k.zelle(8f, 6f, alter, "a", true, "l", true);

			// Wenn das Ende der Liste erreicht wurde, muss keine neue Seite eingefügt werden
			if (k.getSeitenUmbruch() && i < kommendeGeburten.size() - 1) {

				// Erst hier muss dann zwingend "PAGEGESAMT" eingetragen werden
				fusszeileGeburtstagsListe(k, "Seite: PAGENO von PAGEGESAMT");

				k.neueSeite();

				kopfzeileGeburtstagsListe(k, kommenderMonat, jahr, erstellung);

			}

		}


		// The file-name timestamp is ordered year first, so that names sort by time, and uses no
		// ':' because that character is not allowed in Windows file names. Two lists saved within
		// the same second get the same path.
		DateFormat formatterDatum = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datum = formatterDatum.format(new Date());
		return k.speichern(MV5p.getMv5Dir() + datum + "_" + "Geburtstagsliste.pdf");

	}

	/**
	 * Erstellt zuerst einzelne Geburtstagsbriefe für die jeweils kommenden Geburtstage bestimmter Mitglieder
	 * und anschließend eine Liste für die Mitgliederverwaltung
	 *
	 * @param kommenderMonat   Als Monat wird der kommende Monat gesendet. Über
	 *                         getKommendeGeburtstage([Mitgliederliste], [Ragne], kommerMonat)
	 *                         werden nur die Geburtstage im gewählen Monat gesendet
	 * @param kommendeGeburten Ist Mitgliederliste durch Aufruf von getKommendeGeburtstage([Liste], [Range], kommerMonat)
	 *                         entstanden
	 * @return
	 */
	public static String makeGeburtstagsBriefe(int kommenderMonat, List<EintragItem> kommendeGeburten) {

		// Infos für Kopf und Fußzeile

		EintragItem mv = Abfrage.getMitgliederID(MV5p.getSelfID());

		// Infos für OGV
		EintragItem ogv = Abfrage.getMitgliederID(MV5p.getOGVID());


		// Same year rule as in makeGeburtstagsListe: a kommenderMonat smaller than the current
		// 1-based month means the birthdays fall in the next calendar year, so jahr is
		// incremented.
		Calendar cal = Calendar.getInstance();
		int jahr = cal.get(Calendar.YEAR);

		// Wenn der Geburtstag vor dem aktuellen Monat liegt, muss es sich um einen Geburtstag im Folgejahr handelt
		if (kommenderMonat < cal.get(Calendar.MONTH) + 1) {
			jahr++;
		}

		DateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMANY);
		String erstellung = df.format(new Date());

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};

		// Neues Dokument
		k.neuesDokument();
		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(mv.vorname + " " + mv.name);
		k.setTitel("Geburtstagsbriefe");
		k.setBemerkung("Geburtstagsbriefe");
		k.setDatum();

		// Ordentliche Briefe
		for (int i = 0; i < kommendeGeburten.size(); i++) {

			// Each birthday gets its own letter page. The overview list follows after all the
			// letters in the same file.
			k.neueSeite();

			// The picture is placed before the letter text, so the text drawn afterwards is
			// painted on top of it where the two overlap.
			k.bild(
					PDFTools.class.getResourceAsStream("/geburtstag-bild-2024.png"),
					"geburtstag-bild-2024.png",
					10f, 86f,
					105f, 190f
			);

			// Infos für den Geburtstagskind

			kopfzeileOgv(k, ogv);

			EintragItem gk = kommendeGeburten.get(i);

			// Geburtstagskind: Herr oder Frau
			String geschlecht = "Herrn\n";
			String pronomen;

			// Same gender rule as in kopfzeileOgv: only "m" selects "Herrn" and "Lieber", and
			// every other value selects "Frau" and "Liebe".
			if (!gk.geschlecht.equals("m")) {
				geschlecht = "Frau\n";
				pronomen = "Liebe";
			}
			else {
				pronomen = "Lieber";
			}

			// Infos für Briefkurumpf
			String geburtsTagKind = geschlecht + gk.vorname + " " + gk.name + "\n"
					+ gk.strasse + "\n\n"
					+ gk.plz + " " + gk.ort;

			// Rahmen für die Serienbriefadresse
			k.setFont(KPDF.SERIF, "", 13f);
			k.setXY(20f, 55f);
			k.setAbstandLinks(20.0f);
			k.schreibe(geburtsTagKind);

			k.setFont("", 12f);
			k.setAbstandLinks(18.0f);
			k.setAbstandRechts(18.0f);


			k.setXY(18f, 110f);
			// The letter is dated on the birthday in the target year. The first six characters of
			// geburtsdatum, the "dd.MM." part of a "dd.MM.yyyy" date, are followed by jahr. A
			// geburtsdatum shorter than six characters throws StringIndexOutOfBoundsException.
			k.zelle(0f, 8f, ogv.ort + ", den " + gk.geburtsdatum.substring(0, 6) + jahr, "", false, "r", false);

			k.setFont("i", 16f);
			k.setXY(18f, 130f);
			k.schreibe(
					pronomen + " " + gk.vorname + ",\n\n" +
							"zu Deinem Geburtstag gratulieren wir Dir ganz herzlich!\n" +
							"Wir wünschen Dir den Mut, neue Dinge anzupacken, Glück und\n" +
							"gutes Gelingen für all Deine Vorhaben.\n" +
							"Für das neue Lebensjahr alles Gute, Gesundheit und viel Freude.\n\n" +
							"Ganz herzliche Grüße von Deiner\n" +
							"GDL Ortsgruppe " + MV5p.getOgName()
			);

			k.setFont("i", 14f);
			k.setXY(18f, 210f);
			k.schreibe(ogv.vorname + " " + ogv.name + "\n" + "Ortsgruppen Vorsitzender");

			k.setXY(18f, 225f);
			k.setTextFarbe(new Color(237, 125, 49));
			k.setFont("ib", 14f);

			k.zelle(170f, 7f, MV5p.getOgUrl(), "", false, "c", false);
			// The text colour is reset to black after the orange URL. Otherwise the next letter
			// page and the list would inherit the orange colour.
			k.setTextFarbe(new Color(0, 0, 0));

		}

		// Geburtstagsliste

		k.neueSeite();

		// From here on the pages are the list. The letter pages last select KPDF.SERIF explicitly,
		// and the row loop below selects KPDF.SANS explicitly again.
		kopfzeileGeburtstagsListe(k, kommenderMonat, jahr, erstellung);


		// Inhalt
		for (int i = 0; i < kommendeGeburten.size(); i++) {

			// Schriftart für Infoteil
			k.setFont(KPDF.SANS, "b", 8f);

			// Same highlighting rule as in makeGeburtstagsListe: over 49 and either containing a 0
			// or with a 5 at index 1, so 70 and 75 are yellow and 72 is white. A non-numeric alter
			// makes parseInt throw here too.
			String alter = TextTools.calcJahreAlter(kommendeGeburten.get(i).geburtsdatum);

			// Hintergrundfarbe für runde und halbrunde Geburtstage ab 50
			if (Integer.parseInt(alter) > 49 && (alter.contains("0") || alter.lastIndexOf("5") == 1)) {
				k.setFuellFarbe(k.gelb);
			}
			else {
				k.setFuellFarbe(new Color(255, 255, 255));
			}

			k.zelle(8f, 6f, String.valueOf(i + 1), "a", true, "c", false);
			k.zelle(37f, 6f, kommendeGeburten.get(i).vorname + " " + kommendeGeburten.get(i).name, "a", true, "l", false);
			k.zelle(48f, 6f, kommendeGeburten.get(i).strasse, "a", true, "l", false);
			k.zelle(54f, 6f, kommendeGeburten.get(i).plz + " " + kommendeGeburten.get(i).ort, "a", true, "l", false);
			k.zelle(17f, 6f, kommendeGeburten.get(i).geburtsdatum, "a", true, "l", false);
			k.zelle(8f, 6f, alter, "a", true, "l", true);

			// Wenn das Ende der Liste erreicht wurde, muss keine neue Seite eingefügt werden
			if (k.getSeitenUmbruch() && i < kommendeGeburten.size() - 1) {

				// Fußzeile ausgeben
				// Erst hier muss dann zwingend "PAGEGESAMT" eingetragen werden
				fusszeileGeburtstagsListe(k, "Seite: PAGENO von PAGEGESAMT");

				k.neueSeite();

				kopfzeileGeburtstagsListe(k, kommenderMonat, jahr, erstellung);

			}


		}


		DateFormat formatterDatum = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datum = formatterDatum.format(new Date());
		return k.speichern(MV5p.getMv5Dir() + datum + "_" + "Geburtstagsbriefe.pdf");

	}

	/**
	 * Erstellt eine normierte Liste für den zu sendenden Vorstand mit freien Plätzen für Notizen
	 *
	 * @param datum
	 * @param vorstandsKuerzel
	 * @param startText        Höhe des Sitzungsgeldes, leer für keine Angabe
	 * @param verteilerKey
	 */
	public static String makeVorstandsListen(String datum, String vorstandsKuerzel, String startText, String verteilerKey) {

		// Autor für Datei
		EintragItem autor = Abfrage.getMitgliederID(MV5p.getSelfID());

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};

		// Neues Dokument
		k.neuesDokument();
		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(autor.vorname + " " + autor.name);
		k.setTitel("Vorstandsliste");
		k.setBemerkung("Für die Sitzung am " + datum);
		k.setDatum();

		// Seite 1

		k.neueSeite();

		// Logo
		k.bild(PDFTools.class.getResourceAsStream("/logo_brief.png"), "logo_brief.png", 15.8f, 15f, 184.2f, 24f);

		k.setAbstandLinks(20.0f);

		k.setFont("b", 14f);
		k.text(20f, 50f, "Teilnehmerliste für die " + vorstandsKuerzel + " am " + datum);
		k.setFuellFarbe(new Color(205, 205, 205));
		k.setFont("", 10f);
		k.setXY(20f, 65f);
		k.zelle(10f, 6f, "Nr. ", "a", true, "c", false);
		k.zelle(45f, 6f, "Name", "a", true, "c", false);
		k.zelle(55f, 6f, "Amt", "a", true, "c", false);
		// An empty startText leaves the last header cell blank, and any other value is shown as
		// the amount of the meeting allowance.
		if (startText.isEmpty()) {
			k.zelle(65f, 6f, "", "a", true, "c", true);
		}
		else {
			k.zelle(65f, 6f, "Sitzungsgeld von " + startText + " € erhalten", "a", false, "c", true);
		}

		int z = 1;
		// Members are coloured by bezahlt: 0 is white, 1 is yellow, 2 is orange, and every other
		// value, including negative ones, is red.
		List<EintragItem> eintrag = Abfrage.getMitgliederVerteiler(verteilerKey);

		for (int i = 0; i < eintrag.size(); i++) {
			// Hintergrundfarbe
			switch (eintrag.get(i).bezahlt) {
				case 0:
					k.setFuellFarbe(new Color(255, 255, 255)); // weiss
					break;
				case 1:
					k.setFuellFarbe(new Color(255, 255, 128)); // gelb
					break;
				case 2:
					k.setFuellFarbe(new Color(255, 128, 0)); // orange
					break;
				default:
					k.setFuellFarbe(new Color(255, 102, 102)); // rot
					break;
			}

			k.zelle(10f, 10f, String.valueOf(z), "a", false, "l", false);
			k.zelle(45f, 10f, eintrag.get(i).name + " " + eintrag.get(i).vorname, "a", true, "l", false);
			k.zelle(55f, 10f, eintrag.get(i).amt, "a", false, "l", false);
			k.zelle(65f, 10f, "", "a", false, "l", true);
			z++;
		}

		// Liste mit weniger als 20 Beitragenden auffüllen
		while (z < 21) {
			// The list is padded with numbered blank rows up to row 20. With 7 members, rows 8 to
			// 20 are blank. With 20 or more members no rows are added.
			k.zelle(10f, 10f, String.valueOf(z), "a", false, "l", false);
			k.zelle(45f, 10f, "", "a", false, "l", false);
			k.zelle(55f, 10f, "", "a", false, "l", false);
			k.zelle(65f, 10f, "", "a", false, "l", true);
			z++;
		}


		DateFormat formatterDatum = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datumZusatz = formatterDatum.format(new Date());
		return k.speichern(MV5p.getMv5Dir() + datumZusatz + "_" + vorstandsKuerzel + ".pdf");

	}

	/**
	 * @param datum
	 * @param gremium           Bezeichnung des Teilnehmerkreise wie OGV oder BV
	 * @param spaltenTitel      Title der abschließende Spalte, die zB Bemerkung, Unterschrift oder Bezahlt heißen könnte
	 * @param gaesteSpalte      <code>true</code> erzeugt eine weiters Spalte für Gäste
	 * @param mitgliederAuswahl wenn <code>true</code>, wird eine Mitliederliste gedruckt
	 * @param seiten            Minimale Seitenzahl, um hinterher schreiben zu können.
	 *                          Wird automatisch berechnet, wenn mehr Mitglieder als 20 vorhanden sind
	 */
	public static String makeTeilnehmerListen(String datum, String gremium, String spaltenTitel, boolean gaesteSpalte, boolean mitgliederAuswahl, int seiten) {

		EintragItem eintrag = Abfrage.getMitgliederID(MV5p.getSelfID());


		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				this.setX(20f);
				this.setY(-15f);
				this.setLinienFarbe(new Color(192, 192, 192));
				this.setTextFarbe(new Color(255, 0, 0));
				this.setFont("", 12f);
				this.zelle(0f, 10f, zeile1, "t", false, "c", false);
			}

			@Override
			public void kopfZeile() {
				// keine allgemeine Überschrift
			}
		};

		// Neues Dokument
		k.neuesDokument();
		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(eintrag.vorname + " " + eintrag.name);
		k.setTitel("Teilnehmerliste");
		k.setBemerkung("Teilnehmerliste");
		k.setDatum();
		k.setFussZeilenTextMitte("Seite: PAGENO von PAGEGESAMT");

		// Seite 1

		k.neueSeite();

		// Logo
		k.bild(PDFTools.class.getResourceAsStream("/logo_brief.png"), "logo_brief.png", 15.8f, 15f, 184.2f, 24f);

		// Mitglieder Liste
		List<EintragItem> mitgliederListe = new ArrayList<>();

		if (mitgliederAuswahl) {
			mitgliederListe = Abfrage.getListeMitgliederAuswahl("");
		}

		// minimale Anzahl von Seiten dynamisch erstellen
		float seitenBerechnung = -1.0f;

		// The page count only grows when more than 20 members are listed, because the first page
		// holds 20 rows and every further page 23. Example: 50 members give ceil(30 / 23) + 1 = 2
		// + 1 = 3 pages, with room for 20 + 23 + 23 = 66 rows. With 20 or fewer members,
		// seitenBerechnung stays -1 and the caller's seiten decides.
		if (mitgliederListe.size() > 20) {
			// erste Seite fasst 20, jede weitere 23 Einträge
			seitenBerechnung = (float) Math.ceil((mitgliederListe.size() - 20) / 23f) + 1;
		}

		// The larger of the computed and the requested page count wins. The decrement that follows
		// turns seiten into the number of extra pages after page one. Example: 25 members and
		// seiten 1 give 2 pages, so 1 extra page, which holds rows 21 to 43 with names only up to
		// row 25. A seiten of 0 or less draws page one only.
		if (seitenBerechnung > seiten) {
			seiten = (int) seitenBerechnung;
		}

		// Erste Seite stets bedrucken
		seiten--;

		k.setXY(20f, 50f);
		k.setAbstandLinks(20.0f);
		k.setFont("b", 14f);
		k.text(20f, 50f, "Teilnehmerliste für " + gremium + " am " + datum);
		k.setFont("", 10f);
		k.setXY(20f, 65f);

		k.setFuellFarbe(new Color(205, 205, 205));
		k.setFont("", 10f);
		k.setXY(20f, 65f);
		k.zelle(10f, 6f, "Nr. ", "a", true, "c", false);
		k.zelle(80f, 6f, "Name", "a", true, "c", false);

		if (gaesteSpalte) {
			k.zelle(15f, 6f, "Gäste", "a", true, "c", false);
			k.zelle(65f, 6f, spaltenTitel, "a", true, "c", true);
		}
		else {
			k.zelle(85f, 6f, spaltenTitel, "a", true, "c", true);
		}


		int z = 0;
		// The first page always gets exactly 20 rows, even with fewer members. z keeps counting
		// across pages, so the row numbers on later pages continue where page one stopped.
		for (int i = 0; i < 20; i++) {

			if (z < mitgliederListe.size()) {
				// Hintergrundfarbe
				switch (mitgliederListe.get(z).bezahlt) {
					case 0:
						k.setFuellFarbe(new Color(255, 255, 255)); // weiss
						break;
					case 1:
						k.setFuellFarbe(new Color(255, 255, 128)); // gelb
						break;
					case 2:
						k.setFuellFarbe(new Color(255, 128, 00)); // orange
						break;
					default:
						k.setFuellFarbe(new Color(255, 102, 102)); // rot
						break;
				}
			}

			k.zelle(10f, 10f, String.valueOf(z + 1), "a", true, "r", false);

			// Names are printed only while z is inside the list. Rows beyond it keep their running
			// number and stay empty for handwritten entries. Without mitgliederAuswahl the list is
			// empty and every row is blank.
			if ((mitgliederAuswahl) && (z < mitgliederListe.size())) {
				k.zelle(80f, 10f, mitgliederListe.get(z).name + " " + mitgliederListe.get(z).vorname, "a", true, "r", false);
			}
			else {
				k.zelle(80f, 10f, "", "a", false, "r", false);
			}

			if (gaesteSpalte) {
				k.zelle(15f, 10f, "", "a", false, "r", false);
				k.zelle(65f, 10f, "", "a", false, "r", true);
			}
			else {
				k.zelle(85f, 10f, "", "a", false, "r", true);
			}
			z++;
		}


		// Spätere Seiten
		while (seiten > 0) {
			// Later pages have no logo, so the title sits at y 20 instead of 50 and the column
			// header at y 35. Each later page adds 23 rows.
			k.neueSeite();

			k.setFont("b", 14f);
			k.setAbstandLinks(20.0f);
			k.text(20f, 20f, "Teilnehmerliste für " + gremium + " am " + datum);

			// Spaltenüberschriften
			k.setFont("", 10f);
			k.setXY(20f, 35f);
			k.zelle(10f, 6f, "Nr.", "a", false, "r", false);
			k.zelle(80f, 6f, "Name", "a", false, "r", false);

			if (gaesteSpalte) {
				k.zelle(15f, 6f, "Gäste", "a", false, "r", false);
				k.zelle(65f, 6f, spaltenTitel, "a", false, "r", true);
			}
			else {
				k.zelle(85f, 6f, spaltenTitel, "a", false, "r", true);
			}
			k.ln();

			for (int i = 0; i < 23; i++) {
				if (z < mitgliederListe.size()) {
					// Hintergrundfarbe
					switch (mitgliederListe.get(z).bezahlt) {
						case 0:
							k.setFuellFarbe(new Color(255, 255, 255)); // weiss
							break;
						case 1:
							k.setFuellFarbe(new Color(255, 255, 128)); // gelb
							break;
						case 2:
							k.setFuellFarbe(new Color(255, 128, 00)); // orange
							break;
						default:
							k.setFuellFarbe(new Color(255, 102, 102)); // rot
							break;
					}
				}

				k.zelle(10f, 10f, String.valueOf(z + 1), "a", false, "r", false);

				if ((mitgliederAuswahl) && (z < mitgliederListe.size())) {
					k.zelle(80f, 10f, mitgliederListe.get(z).name + " " + mitgliederListe.get(z).vorname, "a", false, "r", false);
				}
				else {
					k.zelle(80f, 10f, "", "a", false, "r", false);
				}

				if (gaesteSpalte) {
					k.zelle(15f, 10f, "", "a", false, "r", false);
					k.zelle(65f, 10f, "", "a", false, "r", true);
				}
				else {
					k.zelle(85f, 10f, "", "a", false, "r", true);
				}
				z++;
			}

			seiten--;

		}

		DateFormat formatterDatum = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datumZusatz = formatterDatum.format(new Date());
		return k.speichern(MV5p.getMv5Dir() + datumZusatz + "_" + "Teilnehmerliste.pdf");

	}

	/**
	 * Erstellt Etiketten aus einer Vorlage, die Serienbrief-Variablen enthalten kann
	 *
	 * @param auswahl         Mitgliederauswahl
	 * @param vorlage
	 * @param breite          Etikettenbreite
	 * @param hoehe           Etikettenhöhe
	 * @param textX           Erste Text Zeile in mm Abstand vom Rand des Zettels
	 * @param textY           Erste Text Zeile in mm Abstand von oben
	 * @param x0              erster Zettel Abstand vom Rand der Seite
	 * @param y0              erster Zettel Abstand von oben
	 * @param schriftgroesse
	 * @param zeilenProSeite
	 * @param spaltenProSeite
	 * @param startZeile
	 * @param startSpalte
	 * @param rahmen
	 * @return Speicherort
	 */
	public static String makeEtikettenListe(String auswahl, String vorlage, float breite, float hoehe, float textX, float textY, float x0, float y0, float schriftgroesse, int zeilenProSeite, int spaltenProSeite, int startZeile, int startSpalte, boolean rahmen) {

		// Infos für OGV
		EintragItem ogv = Abfrage.getMitgliederID(MV5p.getOGVID());
		EintragItem mv = Abfrage.getMitgliederID(MV5p.getSelfID());
		List<EintragItem> liste = Abfrage.getListeMitgliederAuswahl(auswahl);

		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// keine allgemeine Überschrift
			}
		};

		// Neues Dokument
		k.neuesDokument();
		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(mv.vorname + " " + mv.name);
		k.setTitel("Etiketten");
		k.setBemerkung("Etiketten");
		k.setDatum();

		k.neueSeite();

		// With a bottom margin of 0, only the label counter below decides when a new page starts.
		k.setAbstandUnten(0f);

		// Etiketten erzeugen

		// Variablen mit dem Seitenindex der gerade zu bedruckenden Etiketten
		int z = startZeile - 1;
		// z and s are 0-based row and column indices, while startZeile and startSpalte are
		// 1-based. A start of 1/1 is the top left label, and a start of 2/3 skips the first row
		// and the first two labels of the second row.
		int s = startSpalte - 1;

		k.setFont("", schriftgroesse);
		float x1;
		float y1;

		for (int i = 0; i < liste.size(); i++) {

			// Rahmen
			if (rahmen) {
				// Label frame origin: with x0 10, breite 70 and s 2, the frame starts at x 10 + 2
				// · 70 = 150. The same arithmetic with y0, hoehe and z gives the top edge.
				k.rechteck(x0 + s * breite, y0 + z * hoehe, breite, hoehe);
			}

			// Text
			String text = TextTools.varibaleToText(vorlage, mv, ogv, liste.get(i), MV5p.getOgName(), MV5p.getOgUrl());

			// The text starts inside the label at the offset textX/textY from the label's top left
			// corner.
			x1 = x0 + s * breite + textX;
			y1 = y0 + z * hoehe + textY;

			k.setXY(x1, y1);
			// The left margin is moved to the label's text column, so that a line break in the
			// label text returns to x1 and not to the page margin.
			k.setAbstandLinks(x1);

			k.schreibe(text);

			// für X
			s++;
			// Fill the labels row by row. When s reaches spaltenProSeite it wraps to 0 and the
			// next row begins.
			if (s == spaltenProSeite) {
				s = 0;
				z++;
			}
			// Für Y
			if (z == zeilenProSeite) {
				// After zeilenProSeite rows the grid is full. The count restarts at the top row of
				// a new page, at column 0 regardless of startSpalte.
				z = 0;
				k.neueSeite();
			}
		}

		DateFormat formatterDatum = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datumZusatz = formatterDatum.format(new Date());
		return k.speichern(MV5p.getMv5Dir() + datumZusatz + "_" + "Etiketten.pdf");
	}

	/**
	 * Erstelle Etiketten mit gleichbleibenden Text
	 *
	 * @param anzahl
	 * @param vorlage
	 * @param breite          Etikettenbreite
	 * @param hoehe           Etikettenhöhe
	 * @param textX           Erste Text Zeile in mm Abstand vom Rand des Zettels
	 * @param textY           Erste Text Zeile in mm Abstand von oben
	 * @param x0              erster Zettel Abstand vom Rand der Seite
	 * @param y0              erster Zettel Abstand von oben
	 * @param schriftgroesse
	 * @param zeilenProSeite
	 * @param spaltenProSeite
	 * @param startZeile
	 * @param startSpalte
	 * @param rahmen
	 * @return
	 */
	public static String makeEtikettenAnzahl(int anzahl, String vorlage, float breite, float hoehe, float textX, float textY, float x0, float y0, float schriftgroesse, int zeilenProSeite, int spaltenProSeite, int startZeile, int startSpalte, boolean rahmen) {

		// Infos für OGV
		EintragItem ogv = Abfrage.getMitgliederID(MV5p.getOGVID());
		EintragItem mv = Abfrage.getMitgliederID(MV5p.getSelfID());

		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// keine allgemeine Überschrift
			}
		};

		// Neues Dokument
		k.neuesDokument();
		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(mv.vorname + " " + mv.name);
		k.setTitel("Etiketten");
		k.setBemerkung("Etiketten");
		k.setDatum();

		k.neueSeite();

		k.setAbstandUnten(0f);

		// Variablen mit dem Seitenindex der gerade zu bedruckenden Etiketten
		int z = startZeile - 1;
		int s = startSpalte - 1;

		k.setFont("", schriftgroesse);
		float x1;
		float y1;

		// Serienbrief-Variablen ohne Empfänger ersetzen
		String text = TextTools.varibaleToText(vorlage, mv, ogv, null, MV5p.getOgName(), MV5p.getOgUrl());

		// Text Zeilen erzeugen

		for (int i = 0; i < anzahl; i++) {

			// Rahmen
			if (rahmen) {
				k.rechteck(x0 + s * breite, y0 + z * hoehe, breite, hoehe);
			}

			// Same grid arithmetic as in makeEtikettenListe. Every label gets the same text, which
			// is resolved once before the loop with no recipient (null).
			x1 = x0 + s * breite + textX;
			y1 = y0 + z * hoehe + textY;

			k.setXY(x1, y1);
			k.setAbstandLinks(x1);

			k.schreibe(text);

			// für X
			s++;
			if (s == spaltenProSeite) {
				s = 0;
				z++;
			}
			// Für Y
			if (z == zeilenProSeite) {
				z = 0;
				k.neueSeite();
			}
		}

		DateFormat formatterDatum = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datumZusatz = formatterDatum.format(new Date());
		return k.speichern(MV5p.getMv5Dir() + datumZusatz + "_" + "Etiketten.pdf");

	}

	/**
	 * Erzeugt eine Mitgliederliste. Der Bezahlstatus wird farblich markiert.
	 * <ul>
	 * <li>0 oder null: Fach/Bemerkung 135 mm breit</li>
	 * <li>1: Fach/Bemerkung 115 mm breit, Status 20 mm breit</li>
	 * <li>2: Fach/Bemerkung 75 mm breit, Status 20 mm breit, Dienstort 40 mm breit</li>
	 * <li>3: Fach/Bemerkung 40 mm breit, Firma 50 mm breit, Status 20 mm breit, Dienstort 25 mm breit</li>
	 * </ul>
	 *
	 * @param type  Auswahl der Spalten
	 * @param titel Überschrift, leer für keine
	 * @return
	 */
	public static String makeMitgliederListe(String type, String titel) {

		EintragItem mv = Abfrage.getMitgliederID(MV5p.getSelfID());

		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				this.setX(10f);
				this.setY(-15f);
				this.setLinienFarbe(new Color(192, 192, 192));
				this.setTextFarbe(new Color(255, 0, 0));
				this.setFont("", 12f);
				this.zelle(0f, 10f, zeile1, "t", false, "c", false);
			}

			@Override
			public void kopfZeile() {
				this.setAbstandLinks(10.0f);
				this.setAbstandRechts(10.0f);
				this.setX(10f);
				this.setY(15f);

				// An empty titel skips the heading line, and the column header then starts right
				// at y 15.
				if (!titel.isEmpty()) {
					this.setFont("b", 16f);
					this.zelle(190f, 9f, titel, "", false, "c", true);
				}

				this.setLinienFarbe(Color.BLACK);
				this.setFont("b", 12f);
				this.zelle(55f, 7f, "Name, Vorname", "a", true, "l", false);

				// The header runs in kopfZeile, so it is repeated on every page. Its column widths
				// must match the row switch below, and each layout totals 190 mm: 55 + 135, 55 +
				// 115 + 20, 55 + 75 + 20 + 40, and 55 + 40 + 50 + 20 + 25.
				switch (type != null ? type : "0") {
					case "0":
						this.zelle(135f, 7f, "Fach/Bemerkung", "a", true, "l", true);
						break;
					case "1":
						this.zelle(115f, 7f, "Fach/Bemerkung", "a", true, "l", false);
						this.zelle(20f, 7f, "Status", "a", true, "l", true);
						break;
					case "2":
						this.zelle(75f, 7f, "Fach/Bemerkung", "a", true, "l", false);
						this.zelle(20f, 7f, "Status", "a", true, "l", false);
						this.zelle(40f, 7f, "Dienstort", "a", true, "l", true);
						break;
					case "3":
						this.zelle(40f, 7f, "Fach/Bemerkung", "a", true, "l", false);
						this.zelle(50f, 7f, "Firma", "a", true, "l", false);
						this.zelle(20f, 7f, "Status", "a", true, "l", false);
						this.zelle(25f, 7f, "Dienstort", "a", true, "l", true);
						break;
				}
			}
		};

		// Neues Dokument
		k.neuesDokument();
		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(mv.vorname + " " + mv.name);
		k.setTitel("Mitgliederliste");
		k.setBemerkung("Mitgliederliste");
		k.setDatum();
		k.setFussZeilenTextMitte("Seite: PAGENO von PAGEGESAMT");

		k.neueSeite();

		List<EintragItem> mitgliederListe = Abfrage.getListeMitgliederAuswahl("");

		for (int i = 0; i < mitgliederListe.size(); i++) {

			// Hintergrundfarbe
			switch (mitgliederListe.get(i).bezahlt) {
				case 0:
					k.setFuellFarbe(new Color(255, 255, 255)); // weiss
					break;
				case 1:
					k.setFuellFarbe(new Color(255, 255, 128)); // gelb
					break;
				case 2:
					k.setFuellFarbe(new Color(255, 128, 0)); // orange
					break;
				default:
					k.setFuellFarbe(new Color(255, 102, 102)); // rot
					break;
			}

			k.setFont("", 10f);

			k.zelle(55f, 6f, mitgliederListe.get(i).name + " " + mitgliederListe.get(i).vorname, "a", true, "l", false);

			// falls kein Typ gesendet wurde, wird eine 0 verwendet
			switch (type != null ? type : "0") {
				// A null type is treated as "0". Any other value not listed writes only the name
				// column.
				case "0":
					k.zelle(135f, 6f, mitgliederListe.get(i).fach, "a", false, "l", true);
					break;
				case "1":
					k.zelle(115f, 6f, mitgliederListe.get(i).fach, "a", true, "l", false);
					k.zelle(20f, 6f, mitgliederListe.get(i).status, "a", true, "l", true);
					break;

				case "2":
					k.zelle(75f, 6f, mitgliederListe.get(i).fach, "a", true, "l", false);
					k.zelle(20f, 6f, mitgliederListe.get(i).status, "a", true, "l", false);
					k.zelle(40f, 6f, mitgliederListe.get(i).dienstort, "a", true, "l", true);

					break;
				case "3":
					k.zelle(40f, 6f, mitgliederListe.get(i).fach, "a", true, "l", false);
					k.zelle(50f, 6f, mitgliederListe.get(i).firma, "a", true, "l", false);
					k.zelle(20f, 6f, mitgliederListe.get(i).status, "a", true, "l", false);
					k.zelle(25f, 6f, mitgliederListe.get(i).dienstort, "a", true, "l", true);

					break;
			}

			// Checked after each complete row, so a row is never split across two pages.
			if (k.getSeitenUmbruch()) {
				k.neueSeite();
			}
		}


		DateFormat formatterDatum = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datumZusatz = formatterDatum.format(new Date());
		return k.speichern(MV5p.getMv5Dir() + datumZusatz + "_" + "Mitgliederliste.pdf");

	}

	/*
	 * Erstellt eine Termine Liste
	 */
	public static String makeTermineListen() {

		EintragItem eintrag = Abfrage.getMitgliederID(MV5p.getSelfID());

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				this.setX(20f);
				this.setY(-15f);
				this.setLinienFarbe(new Color(192, 192, 192));
				this.setTextFarbe(new Color(255, 0, 0));
				this.setFont("", 12f);
				this.zelle(0f, 10f, zeile1, "t", false, "c", false);
			}

			@Override
			public void kopfZeile() {
				// keine allgemeine Überschrift
			}
		};

		// Neues Dokument
		k.neuesDokument();
		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(eintrag.vorname + " " + eintrag.name);
		k.setTitel("Termineliste");
		k.setBemerkung("Termineliste");
		k.setDatum();
		k.setFussZeilenTextMitte("Seite: PAGENO von PAGEGESAMT");

		// Seite 1

		k.neueSeite();

		// Logo
		k.bild(PDFTools.class.getResourceAsStream("/logo_brief.png"), "logo_brief.png", 15.8f, 15f, 184.2f, 24f);

		k.setXY(10f, 50f);
		k.setAbstandLinks(10.0f);
		k.setAbstandRechts(10.0f);

		k.setFont("b", 16f);
		k.zelle(190f, 8f, "Aktuelle Liste der Termine der OG " + MV5p.getOgName(), "", false, "c", true);

		k.setFont("", 10f);

		k.setXY(10f, 65f);

		k.setFuellFarbe(new Color(205, 205, 205));
		k.setFont("", 10f);
		k.setXY(10f, 65f);
		k.zelle(25f, 6f, "Datum", "a", true, "c", false);
		k.zelle(15f, 6f, "Uhrzeit", "a", true, "c", false);
		k.zelle(75f, 6f, "Titel", "a", true, "c", false);
		k.zelle(75f, 6f, "Ort", "a", true, "c", true);

		for (int i = 0; i < MV5p.LISTE_TERMINE.size(); i++) {

			k.zelle(25f, 6f, MV5p.LISTE_TERMINE.get(i).vonTag + "." + MV5p.LISTE_TERMINE.get(i).vonMonat + "." + MV5p.LISTE_TERMINE.get(i).vonJahr, "a", false, "c", false);
			k.zelle(15f, 6f, MV5p.LISTE_TERMINE.get(i).vonStunde + ":" + MV5p.LISTE_TERMINE.get(i).vonMinute, "a", false, "c", false);
			k.zelle(75f, 6f, MV5p.LISTE_TERMINE.get(i).titel, "a", false, "l", false);
			k.zelle(75f, 6f, MV5p.LISTE_TERMINE.get(i).ort, "a", false, "l", true);

		}


		DateFormat formatterDatum = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datumZusatz = formatterDatum.format(new Date());
		return k.speichern(MV5p.getMv5Dir() + datumZusatz + "_" + "Terminliste.pdf");

	}

	/**
	 * Erstellt eine Erklärung zur Wahlordnung
	 *
	 * @param eintrag
	 * @param ort
	 * @param datum
	 * @param text
	 */
	public static String makeWahlordnung(EintragItem eintrag, String ort, String datum, String text) {

		// Infos für MV
		EintragItem mv = Abfrage.getMitgliederID(MV5p.getSelfID());

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};

		// Vorlage laden
		k.laden("/Wahlordnung.pdf");
		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(mv.vorname + " " + mv.name);
		k.setTitel("makeDatenschutzvereinbarung");
		k.setBemerkung("Erstellt für " + eintrag.vorname + " " + eintrag.name);
		k.setDatum();

		// Brief
		k.setFontSize(14.0f);
		k.text(10.0f, 84.0f, eintrag.vorname + " " + eintrag.name, "b");
		k.text(10.0f, 99.4f, ort, "b");
		k.text(10.0f, 106.5f, datum);
		k.text(10.0f, 113.0f, text, "b");

		// Ort Datum Unterschrift
		k.setFontSize(12.0f);
		k.text(10.0f, 147.0f, "Ort, Datum, Unterschrift");
		k.hLinie(10.0f, 143.0f, 190f);

		DateFormat formatterDatum = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datum2 = formatterDatum.format(new Date());
		return k.speichern(MV5p.getMv5Dir() + datum2 + "_" + eintrag.vorname + "_" + eintrag.name + "_Erklärung_Wahlordnung.pdf");

	}

	/**
	 * Erstellt ein PDF mit Datenschutzvereinbarung, wenn ein Mensch ein Amt übernommen hat
	 *
	 * @param eintrag
	 * @param amt
	 */
	public static String makeDatenschutzvereinbarung(EintragItem eintrag, String amt) {

		// Infos für OGV
		EintragItem ogv = Abfrage.getMitgliederID(MV5p.getOGVID());
		EintragItem mv = Abfrage.getMitgliederID(MV5p.getSelfID());

		// Variablen für OGV-Vorsitz
		String amtsbezeichnung = "Vorsitzende";
		String pronomen;
		// The title of the chairperson depends only on whether ogv.geschlecht equals "m". Any
		// other value keeps "Vorsitzende".
		if (ogv.geschlecht.equals("m")) {
			amtsbezeichnung = "Vorsitzender";
		}
		// Variablen für Infopflichtige
		String herrFrau = "Frau";
		pronomen = "Sie";
		// Only exactly "m" selects "Herr" and "Er". Every other value, including "M" or "", gives
		// "Frau" and "Sie". A null geschlecht throws NullPointerException.
		if (eintrag.geschlecht.equals("m")) {
			herrFrau = "Herr";
			pronomen = "Er";
		}

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};

		// Vorlage laden
		k.laden("/Datenschutzerklärung.pdf");
		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(mv.vorname + " " + mv.name);
		k.setTitel("makeDatenschutzvereinbarung");
		k.setBemerkung("Erstellt für " + eintrag.vorname + " " + eintrag.name);
		k.setDatum();

		// Seite 1
		k.setFontSize(14.0f);
		k.text(20.0f, 74.0f, herrFrau + " " + eintrag.vorname + " " + eintrag.name, "b");
		k.text(20.0f, 88.0f, amt, "b");

		// Seite 1: Ort Datum Unterschrift
		k.hLinie(20.0f, 175.0f, 190f);
		k.setFontSize(12.0f);
		k.text(20.0f, 178.0f, "Ort, Datum, Unterschrift");

		// Seite 2
		k.close();
		// setSeite(1) is used for the second template page and setSeite(2) for the third, so the
		// index here starts at 0. close() comes before each page switch and before saving, and
		// that order should be kept when adding a page.
		k.setSeite(1);

		k.setFontSize(14.0f);

		// Seite 2: Ort Datum Unterschrift
		k.text(20.0f, 79.0f, herrFrau + " " + eintrag.vorname + " " + eintrag.name, "b");
		k.text(20.0f, 103.0f, pronomen, "b");
		k.hLinie(20.0f, 163.1f, 190f);
		k.setFontSize(12.0f);
		k.text(20.0f, 168.1f, "Ort, Datum, Unterschrift " + amtsbezeichnung + " " + ogv.vorname + " " + ogv.name);
		k.hLinie(20.0f, 219.0f, 190f);
		k.text(20.0f, 222.0f, "Ort, Datum, Unterschrift  " + eintrag.vorname + " " + eintrag.name);

		// Seite 3
		k.close();
		k.setSeite(2);

		k.setFontSize(14.0f);
		k.text(31.8f, 106.3f, herrFrau + " " + eintrag.vorname + " " + eintrag.name, "b");

		// Seite 3: Ort Datum Unterschrift
		k.text(20.0f, 178.4f, herrFrau + " " + eintrag.vorname + " " + eintrag.name, "b");
		k.hLinie(20.0f, 226.9f, 190f);
		k.setFontSize(12.0f);
		k.text(20.0f, 219.4f, "Ort, Datum, Unterschrift " + amtsbezeichnung + " " + ogv.vorname + " " + ogv.name);
		k.hLinie(20.0f, 253.0f, 190f);
		k.text(20.0f, 256.0f, "Ort, Datum, Unterschrift  " + eintrag.vorname + " " + eintrag.name);


		// Speichern
		k.close();
		DateFormat formatterDatum = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datum = formatterDatum.format(new Date());
		return k.speichern(MV5p.getMv5Dir() + datum + "_" + eintrag.vorname + "_" + eintrag.name + "_Datenschutzerklärung.pdf");

	}

	/**
	 * Erstellt ein vorausgefülltes PDF für einen Rechtsschutzantrag bei der DEVK
	 *
	 * @param eintrag
	 */
	public static String makeDEVKRechtsschutzAntrag(EintragItem eintrag) {

		// Infos für OGV
		EintragItem ogv = Abfrage.getMitgliederID(MV5p.getOGVID());
		EintragItem mv = Abfrage.getMitgliederID(MV5p.getSelfID());

		// Datum für das Feld Ort/Datum
		DateFormat formatterDatum = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
		// This date goes into the form's place-and-date field. The output file name uses the
		// separate "yyyy-MM-dd_HH-mm-ss" pattern below.
		String datum = formatterDatum.format(new Date());

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};

		k.laden("/DEVK_Rechtsschutz.pdf");
		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(mv.vorname + " " + mv.name);
		k.setTitel("DEVK Rechtsschutzantrag");
		k.setBemerkung("Erstellt für " + eintrag.vorname + " " + eintrag.name);
		k.setDatum();

		k.setFeld("name", eintrag.vorname + " " + eintrag.name);
		k.setFeld("plz", eintrag.plz + " " + eintrag.ort);
		k.setFeld("tel_privat", eintrag.handy);
		k.setFeld("dat.1", eintrag.eintrittsdatum);
		k.setFeld("straße", eintrag.strasse);
		k.setFeld("Ort_Dat.1", ogv.ort + " " + datum);

		// The names passed here must match the setFeld names above, including "straße" and
		// "Ort_Dat.1". The fields are filled before formularToText is called.
		k.formularToText("name", "plz", "tel_privat", "dat.1", "straße", "Ort_Dat.1");

		DateFormat formatterDatum2 = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datum2 = formatterDatum2.format(new Date());
		return k.speichern(MV5p.getMv5Dir() + datum2 + "_" + eintrag.vorname + "_" + eintrag.name + "_DEVK_Rechtsschutz.pdf");

	}

	/**
	 * Erstellt ein vorausgefülltes PDF für einen Rechtsschutzantrag bei der GDL
	 *
	 * @param eintrag
	 */
	public static String makeGDLRechtsschutzAntrag(EintragItem eintrag) {

		EintragItem mv = Abfrage.getMitgliederID(MV5p.getSelfID());

		// Strasse und Hausnummer werden aus der Angabe der Strasse ermittelt
		String nummer = "";
		String strasse;

		String[] splitStr = eintrag.strasse.split(" ");

		if (splitStr[splitStr.length - 1].matches("\\d.*")) {
			nummer = splitStr[splitStr.length - 1];
			splitStr[splitStr.length - 1] = "";
		}
		else if (splitStr.length > 1 && splitStr[splitStr.length - 2].matches("\\d.*")) {
			// Two-token house number: if the last word does not start with a digit but the word
			// before it does, both words form the number. For example, "Am Markt 12 a" gives the
			// number "12 a". A last word that itself starts with a digit, such as "12a", is taken
			// alone by the previous branch.
			nummer = splitStr[splitStr.length - 2] + " " + splitStr[splitStr.length - 1];
			splitStr[splitStr.length - 1] = "";
			splitStr[splitStr.length - 2] = "";
		}

		// The words moved into nummer were set to "" rather than removed, so the joined street
		// keeps trailing spaces. "Hauptstraße 12" becomes "Hauptstraße " with the number "12". An
		// empty street gives a single "" word, matches neither branch and stays "".
		strasse = String.join(" ", splitStr);


		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};

		k.laden("/Arbeitsrechtsschutz.pdf");
		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(mv.vorname + " " + mv.name);
		k.setTitel("GDL Arbeitsrechtsschutzantrag");
		k.setBemerkung("Erstellt für " + eintrag.vorname + " " + eintrag.name);
		k.setDatum();

		k.getFelder();

		k.setFeld("Name", eintrag.name);
		k.setFeld("Vorname", eintrag.vorname);
		k.setFeld("Straße", strasse);
		k.setFeld("HausNr", nummer);
		k.setFeld("PLZ", eintrag.plz);
		k.setFeld("Ort", eintrag.ort);
		k.setFeld("EMail privat", eintrag.email);
		k.setFeld("Telefon", eintrag.telefon);
		k.setFeld("Mobil", eintrag.handy);

		k.setFeld("Ortsgruppe", MV5p.getOgName());
		k.setFeld("Bezirk", MV5p.getBezirkText());

		k.setFeld("GDLMitglied seit", eintrag.eintrittsdatum);
		k.setFeld("Date10_es_:signer:date", eintrag.geburtsdatum);

		k.formularToText("Name", "Vorname", "Straße", "HausNr", "PLZ", "Ort", "EMail privat", "Telefon", "Mobil", "Ortsgruppe", "Bezirk", "GDLMitglied seit", "Date10_es_:signer:date");


		DateFormat formatterDatum2 = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datum2 = formatterDatum2.format(new Date());
		return k.speichern(MV5p.getMv5Dir() + datum2 + "_" + eintrag.vorname + "_" + eintrag.name + "_Arbeitsrechtsschutz.pdf");

	}

	/**
	 * Lädt die leere Vorlage der Ehrenamtspauschale und legt die Formularfelder an
	 *
	 * @param ziel
	 */
	public static String makeEhrenamtspauschaleLeer(String ziel) {

		EintragItem mv = Abfrage.getMitgliederID(MV5p.getSelfID());

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};

		// Neues Dokument
		k.neuesDokument();

		// laden follows neuesDokument, so the page and fields come from the blank template, and
		// the text fields are added on top of it.
		k.laden("/Ehrenamtspauschale_leer.pdf");
		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(mv.vorname + " " + mv.name);
		k.setTitel("Ehrenamtspauschale");
		k.setBemerkung("Ehrenamtspauschale");
		k.setDatum();

		k.setFontSize(10f);

		k.setFormular();

		k.makeTextFeld("Name", 53f, 36.5f, 50.6f, 4.5f, 0, 10f);
		k.makeTextFeld("Monat", 140.1f, 36.5f, 30.5f, 4.5f, 1, 10f);
		k.makeTextFeld("Jahr", 170.9f, 36.5f, 30.5f, 4.5f, 1, 10f);

		k.makeTextFeld("Ortsgruppe", 53f, 42.3f, 50.6f, 4.5f, 0, 10f);
		k.makeTextFeld("Amt", 140.1f, 42.3f, 61.2f, 4.5f, 0, 10f);

		float yOffset = 52.6f;

		// This creates 31 rows, one per possible day of the month, with field names numbered 1 to
		// 31. makeEhrenamtspauschale, makeEhrenamtspauschaleUnterschreiben and
		// ladeEhrenamtpauschaleFormular address exactly these names, so renaming or renumbering
		// them breaks filling and reading.
		for (int i = 1; i < 32; i++) {

			k.makeTextFeld("Taetigkeit" + String.valueOf(i), 34.6f, yOffset, 105.5f, 4.5f, 0, 10f);
			k.makeTextFeld("unter4Stunden" + String.valueOf(i), 140.1f, yOffset, 30.5f, 4.5f, 1, 10f);
			k.makeTextFeld("ueber4Stunden" + String.valueOf(i), 170.9f, yOffset, 30.5f, 4.5f, 1, 10f);

			// Each row is 3.6 mm below the previous one, so row 31 sits at 52.6 + 30 · 3.6 = 160.6
			// mm. The sum fields at 216.4 are placed separately.
			yOffset += 3.6f;
		}

		k.makeTextFeld("Summe1", 140.1f, 216.4f, 30.5f, 5.0f, 1, 12f);
		k.makeTextFeld("Summe2", 170.9f, 216.4f, 30.5f, 5.0f, 1, 12f);

		return k.speichern(ziel);
	}

	/**
	 * Erstellt ein PDF des Ehrentsamtsformulares mit allen Eingaben aus dem Programm
	 *
	 * @param eintrag
	 * @param ziel    solche Ziele, wer das Formular benötigt z.B. OGV, BV, Nachname, Vorname
	 */
	public static String makeEhrenamtspauschale(EhrenamtItem eintrag, String ziel) {

		EintragItem mv = Abfrage.getMitgliederID(MV5p.getSelfID());

		String betreff = "Erstell für " + ziel;
		// With an empty ziel, the document remark shows the author's name instead of the recipient
		// text.
		if (ziel.isEmpty()) {
			betreff = mv.vorname + " " + mv.name;
		}

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};

		k.laden("/Ehrenamtspauschale_Formular.pdf");

		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(mv.vorname + " " + mv.name);
		k.setTitel("Ehrenamtspauschale");
		k.setBemerkung(betreff);
		k.setDatum();

		// Brief
		k.setFeld("Name", eintrag.eintragItem.name + ", " + eintrag.eintragItem.vorname);
		k.setFeld("Monat", eintrag.monat);
		k.setFeld("Jahr", eintrag.jahr);

		k.setFeld("Ortsgruppe", MV5p.getOgName());
		k.setFeld("Amt", eintrag.eintragItem.amt);

		for (int i = 0; i < 31; i++) {

			// The three per-day lists of EhrenamtItem must hold at least 31 entries each.
			// Otherwise get(i) throws IndexOutOfBoundsException.
			k.setFeld("Taetigkeit" + String.valueOf(i + 1), eintrag.taetigskeitsListe.get(i));
			// A checked day is written as "1" and an unchecked day as "".
			// ladeEhrenamtpauschaleFormular reads any non-empty value as true, so the two must
			// stay compatible.
			k.setFeld("unter4Stunden" + String.valueOf(i + 1), eintrag.kleinerVierStunden.get(i) ? "1" : "");
			k.setFeld("ueber4Stunden" + String.valueOf(i + 1), eintrag.groesserVierStunden.get(i) ? "1" : "");

		}

		// The file name has no timestamp, only jahr, monat, name and vorname. Saving the same
		// person and month again yields the same path.
		return k.speichern(MV5p.getMv5Dir() + String.format("%s-%s_%s_%s_%s", eintrag.jahr, eintrag.monat, eintrag.eintragItem.name, eintrag.eintragItem.vorname, "Ehrenamtspauschale.pdf"));

	}

	/**
	 * Fügt als Unterschrift OGV-Vorstand eine Unterschrift ins EA-Formular ein
	 *
	 * @param eintrag
	 * @return
	 */
	public static String makeEhrenamtspauschaleUnterschreiben(EhrenamtItem eintrag) {

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};

		// The file and byte[] variants share this builder, so both produce identical content and
		// differ only in how speichern is called.
		makeEhrenamtspauschaleUnterschreiben(k, eintrag);

		return k.speichern(MV5p.getMv5Dir() + String.format("%s-%s_%s_%s_%s", eintrag.jahr, eintrag.monat, eintrag.eintragItem.name, eintrag.eintragItem.vorname, "Ehrenamtspauschale_unterschrieben.pdf"));

	}

	/**
	 * Fügt als Unterschrift OGV-Vorstand eine Unterschrift ins EA-Formular ein
	 *
	 * @param eintrag
	 * @return
	 */
	public static byte[] makeEhrenamtspauschaleUnterschreibenStream(EhrenamtItem eintrag) {

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};

		makeEhrenamtspauschaleUnterschreiben(k, eintrag);

		return k.speichern();

	}

	/**
	 * Fügt als Unterschrift OGV-Vorstand eine Unterschrift ins EA-Formular ein
	 *
	 * @param k
	 * @param eintrag
	 */
	private static void makeEhrenamtspauschaleUnterschreiben(KPDF k, EhrenamtItem eintrag) {

		EintragItem mv = Abfrage.getMitgliederID(MV5p.getSelfID());

		k.laden("/Ehrenamtspauschale_Formular.pdf");

		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(mv.vorname + " " + mv.name);
		k.setTitel("Ehrenamtspauschale");
		k.setDatum();

		k.setFeld("Name", eintrag.eintragItem.name + ", " + eintrag.eintragItem.vorname);
		// Every field is locked right after it is filled, so that the signed form carries the
		// values as they were when it was signed.
		k.setFeldGesperrt("Name", true);
		k.setFeld("Monat", eintrag.monat);
		k.setFeldGesperrt("Monat", true);
		k.setFeld("Jahr", eintrag.jahr);
		k.setFeldGesperrt("Jahr", true);

		k.setFeld("Ortsgruppe", MV5p.getOgName());
		k.setFeldGesperrt("Ortsgruppe", true);
		k.setFeld("Amt", eintrag.eintragItem.amt);
		k.setFeldGesperrt("Amt", true);

		for (int i = 0; i < 31; i++) {

			k.setFeld("Taetigkeit" + String.valueOf(i + 1), eintrag.taetigskeitsListe.get(i));
			k.setFeldGesperrt("Taetigkeit" + String.valueOf(i + 1), true);
			k.setFeld("unter4Stunden" + String.valueOf(i + 1), eintrag.kleinerVierStunden.get(i) ? "1" : "");
			k.setFeldGesperrt("unter4Stunden" + String.valueOf(i + 1), true);

			k.setFeld("ueber4Stunden" + String.valueOf(i + 1), eintrag.groesserVierStunden.get(i) ? "1" : "");
			k.setFeldGesperrt("ueber4Stunden" + String.valueOf(i + 1), true);
		}

		// summeKleiner and summeGroesser are written as plain numbers through String.valueOf.
		k.setFeld("Summe1", String.valueOf(eintrag.summeKleiner));
		k.setFeldGesperrt("Summe1", true);
		k.setFeld("Summe2", String.valueOf(eintrag.summeGroesser));
		k.setFeldGesperrt("Summe2", true);

		// Unterschrift hinterlegen
		k.bild(MV5p.getUnterschriftDatei(), 25f, 243f, MV5p.getUnterschriftBreite(), MV5p.getUnterschriftHoehe());

		// Datum eintragen
		DateFormat formatterDatum1 = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
		// The date goes at y 256, below the signature image placed at y 243. Both are at x 25, the
		// first signature position. makeEhrenamtspauschaleUeberprueft uses x 85 on the same rows
		// for the second signature.
		String datum = formatterDatum1.format(new Date());

		k.setFontSize(10f);
		k.text(25f, 256f, datum);


	}


	/**
	 * Setzt die Ehenamtspauschale auf überprüft
	 *
	 * @param datei
	 * @return
	 */
	public static String makeEhrenamtspauschaleUeberprueft(File datei) {

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};
		k.laden(datei);
		// formularToText runs before the signature and date are added, so the values already in
		// the form are fixed before the second signature goes on the page.
		k.formularToText();

		// Unterschrift hinterlegen
		k.bild(MV5p.getUnterschriftDatei(), 85f, 243f, MV5p.getUnterschriftBreite(), MV5p.getUnterschriftHoehe());

		// Datum eintragen
		DateFormat formatterDatum1 = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
		String datum = formatterDatum1.format(new Date());

		k.setFontSize(10f);
		k.text(85f, 256f, datum);

		// String.replace replaces every ".pdf" in the absolute path and is case-sensitive. A path
		// ending in ".PDF" gets no "_überprüft" suffix.
		return k.speichern(datei.getAbsolutePath().replace(".pdf", "_überprüft" + ".pdf"));

	}

	/**
	 * Setzt die Ehenamtspauschale auf überprüft
	 *
	 * @param datei
	 * @return
	 */
	public static byte[] makeEhrenamtspauschaleUeberprueftStream(File datei) {

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};
		k.laden(datei);
		k.formularToText();

		// Unterschrift hinterlegen
		k.bild(MV5p.getUnterschriftDatei(), 85f, 243f, MV5p.getUnterschriftBreite(), MV5p.getUnterschriftHoehe());

		// Datum eintragen
		DateFormat formatterDatum1 = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
		String datum = formatterDatum1.format(new Date());

		k.setFontSize(10f);
		k.text(85f, 256f, datum);

		return k.speichern();

	}

	/**
	 * Liest ein Ehrenamtspauschalen Formular ein und wendet die änderungen an
	 *
	 * @param datei
	 * @return
	 */
	public static EhrenamtItem ladeEhrenamtpauschaleFormular(File datei) {

		EhrenamtItem eintrag = new EhrenamtItem();

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};
		// The result always starts as a fresh EhrenamtItem. Any field that is missing (null) in
		// the file keeps the default from EhrenamtItem, and without a form at all the item comes
		// back unchanged.
		k.laden(datei);

		// Überprüft: Fängt mit einem PDF-Formular an
		if (k.hasFormular()) {

			// Name, muss gefüllt sein
			if (null != k.getFeld("Name")) {

				EintragItem item = new EintragItem();
				// The "Name" field holds "name, vorname" as written by makeEhrenamtspauschale. The
				// whole combined text goes into item.name, and vorname stays unset.
				item.name = k.getFeld("Name");
				item.og = k.getFeld("Ortsgruppe");
				item.amt = k.getFeld("Amt");
				eintrag.eintragItem = item;

			}

			// Monat
			if (null != k.getFeld("Monat")) {
				eintrag.monat = k.getFeld("Monat");
			}
			// Jahr
			if (null != k.getFeld("Jahr")) {
				eintrag.jahr = k.getFeld("Jahr");
			}
			// Tage
			for (int i = 0; i < 31; i++) {

				if (null != k.getFeld("Taetigkeit" + String.valueOf(i + 1))) {
					// set(i, …) requires the lists in EhrenamtItem to already hold 31 entries. Day
					// i + 1 of the form maps to index i.
					eintrag.taetigskeitsListe.set(i, k.getFeld("Taetigkeit" + String.valueOf(i + 1)));
				}

				if (null != k.getFeld("unter4Stunden" + String.valueOf(i + 1))) {

					// A checkbox value counts as checked when it is not empty. This matches the
					// "1" / "" values written by makeEhrenamtspauschale.
					eintrag.kleinerVierStunden.set(i, !k.getFeld("unter4Stunden" + String.valueOf(i + 1)).isEmpty());
				}

				if (null != k.getFeld("ueber4Stunden" + String.valueOf(i + 1))) {
					eintrag.groesserVierStunden.set(i, !k.getFeld("ueber4Stunden" + String.valueOf(i + 1)).isEmpty());
				}

			}

			// Summen eintragen
			k.setFeld("Summe1", String.valueOf(eintrag.summeKleiner));
			k.setFeld("Summe2", String.valueOf(eintrag.summeGroesser));


		}
		else {
			System.out.println("Kein Formular");
		}

		return eintrag;

	}


	/**
	 * Erstellt assistiert ein PDF mit allen notwendigen Daten für einen Zuwendungsantrag für den Bezirk Bayern
	 *
	 * @param eintrag
	 * @return
	 */
	public static String makeReisekostenAntragBayern(ReisekostenItem eintrag) {

		EintragItem mv = Abfrage.getMitgliederID(MV5p.getSelfID());

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};

		// The shared builder loads the template and fills every field. Only the choice between a
		// file path and a byte[] result differs between the two public variants.
		makeReisekostenAntragBayern(k, eintrag);

		DateFormat formatterDatum = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datum = formatterDatum.format(new Date());
		return k.speichern(MV5p.getMv5Dir() + datum + "_" + mv.vorname + "_" + mv.name + "_Reisekostenantrag.pdf");

	}

	/**
	 * Erstellt assistiert ein PDF mit allen notwendigen Daten für einen Zuwendungsantrag für den Bezirk Bayern
	 *
	 * @param eintrag
	 * @return
	 */
	public static byte[] makeReisekostenAntragBayernStream(ReisekostenItem eintrag) {

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};

		makeReisekostenAntragBayern(k, eintrag);

		return k.speichern();

	}

	/**
	 * Erstellt assistiert ein PDF mit allen notwendigen Daten für einen Zuwendungsantrag für den Bezirk Bayern
	 *
	 * @param k
	 * @param eintrag
	 */
	public static void makeReisekostenAntragBayern(KPDF k, ReisekostenItem eintrag) {

		EintragItem mv = Abfrage.getMitgliederID(MV5p.getSelfID());

		k.laden("/Reisekosten_Bayern.pdf");
		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(mv.vorname + " " + mv.name);
		k.setTitel("Reisekostenantrag Bezirk Bayern");
		k.setBemerkung("");
		k.setDatum();

		k.setFont("", 10f);

		// Block Personalien
		// name
		k.setXY(49.5f, 34.3f);
		k.zelle(63.6f, 3.6f, eintrag.name, "", false, "l", false);
		// route
		k.setXY(49.5f, 46.0f);
		k.zelle(63.6f, 3.6f, eintrag.abfahrtsOrt + " - " + eintrag.reiseziel, "", false, "l", false);
		// anlass
		k.setXY(49.5f, 51.9f);
		k.zelle(63.6f, 3.6f, eintrag.anlass, "", false, "l", false);

		// Block Zeiten
		// Beginn datum
		k.setXY(138.7f, 34.3f);
		k.zelle(21.3f, 3.6f, eintrag.datumBegin, "", false, "r", false);
		// Ende datum
		k.setXY(138.7f, 40.0f);
		k.zelle(21.3f, 3.6f, eintrag.datumEnde, "", false, "r", false);

		// start uhrzeit
		k.setXY(161.5f, 34.3f);
		k.zelle(19.4f, 3.6f, eintrag.uhrzeitBeginn, "", false, "r", false);
		// ende uhrzeit
		k.setXY(161.5f, 40.0f);
		k.zelle(19.4f, 3.6f, eintrag.uhrzeitEnde, "", false, "r", false);
		// Dauer
		k.setXY(161.5f, 46.0f);
		k.zelle(19.4f, 3.6f, eintrag.dauer, "", false, "r", false);


		// für Tätigkeit als Ortsgruppenvorsitzender
		k.setXY(71.0f, 64.5f);
		k.zelle(20f, 3.6f, eintrag.feld11, "", false, "c", false);
		k.setXY(71.0f, 76.5f);
		k.zelle(89.1f, 3.6f, eintrag.feld13, "", false, "l", false);

		k.setXY(161.5f, 64.5f);
		k.zelle(19.4f, 3.6f, eintrag.summe11, "", false, "r", false);
		k.setXY(161.5f, 70.5f);
		k.zelle(19.4f, 3.6f, eintrag.summe12, "", false, "r", false);
		k.setXY(161.5f, 76.5f);
		k.zelle(19.4f, 3.6f, eintrag.summe13, "", false, "r", false);

		// für Tätigkeit als BJL oder Bezirksjugendbeisitzender
		// BJL / Beisitzender
		k.setXY(71.0f, 95.5f);
		k.zelle(20f, 3.6f, eintrag.feld211, "", false, "c", false);
		// Bezirks Jugend Lager
		k.setXY(116.7f, 95.5f);
		k.zelle(21.6f, 3.6f, eintrag.feld212, "", false, "c", false);
		// Anzahl Tage
		k.setXY(49.5f, 102.0f);
		k.zelle(21.8f, 3.6f, eintrag.feld221, "", false, "c", false);
		// Anzahl Kinder unter fünf Jahren
		k.setXY(90.9f, 102.0f);
		k.zelle(25.9f, 3.6f, eintrag.feld222, "", false, "c", false);
		// Anzahl Kinder zwischen fünf und sechs Jahren
		k.setXY(138.5f, 102.0f);
		k.zelle(21.5f, 3.6f, eintrag.feld223, "", false, "c", false);

		// Summen
		k.setXY(161.5f, 95.5f);
		k.zelle(19.4f, 3.6f, eintrag.summe21, "", false, "r", false);
		k.setXY(161.5f, 102.0f);
		k.zelle(19.4f, 3.6f, eintrag.summe22, "", false, "r", false);

		// Vorsitzende
		k.setXY(16.5f, 118.1f);
		k.zelle(7.5f, 3.6f, eintrag.feld31, "", false, "c", false);

		// Stellvertretende Vorsitzende
		k.setXY(16.5f, 124.3f);
		k.zelle(7.5f, 3.6f, eintrag.feld32, "", false, "c", false);
		// Kassenwart
		k.setXY(16.5f, 130.5f);
		k.zelle(7.5f, 3.6f, eintrag.feld33, "", false, "c", false);

		// Schriftführer
		k.setXY(16.5f, 136.7f);
		k.zelle(7.5f, 3.6f, eintrag.feld34, "", false, "c", false);

		// Summen
		// Vorsitzende
		k.setXY(161.5f, 118.1f);
		k.zelle(19.4f, 3.6f, eintrag.summe31, "", false, "r", false);
		// Stellvertretende Vorsitzende
		k.setXY(161.5f, 124.3f);
		k.zelle(19.4f, 3.6f, eintrag.summe32, "", false, "r", false);
		// Kassenwart
		k.setXY(161.5f, 130.5f);
		k.zelle(19.4f, 3.6f, eintrag.summe33, "", false, "r", false);
		// Schriftführer
		k.setXY(161.5f, 136.7f);
		k.zelle(19.4f, 3.6f, eintrag.summe34, "", false, "r", false);

		// Block Teilnahme Wettbewerbe
		// Wettbewerb
		k.setXY(71.3f, 154.9f);
		k.zelle(88.7f, 3.6f, eintrag.feld4, "", false, "l", false);
		// Summe
		k.setXY(161.5f, 154.9f);
		k.zelle(19.4f, 3.6f, eintrag.summe4, "", false, "r", false);

		// Block Tätigkeit für Schlichtungsstelle
		// 1. zwischen 2 und 4 stunden
		k.setXY(16.5f, 197.0f);
		k.zelle(8.6f, 3.6f, eintrag.feld51, "", false, "c", false);
		// 2. zwischen 4 und 8 stunden
		k.setXY(16.5f, 203.0f);
		k.zelle(8.6f, 3.6f, eintrag.feld52, "", false, "c", false);
		// 3. mehr als 8 stunden
		k.setXY(16.5f, 209.0f);
		k.zelle(8.6f, 3.6f, eintrag.feld53, "", false, "c", false);

		// Summen
		k.setXY(116.5f, 197.0f);
		k.zelle(19.4f, 3.6f, eintrag.summe51, "", false, "r", false);
		k.setXY(116.5f, 203.0f);
		k.zelle(19.4f, 3.6f, eintrag.summe52, "", false, "r", false);
		k.setXY(116.5f, 209.0f);
		k.zelle(19.4f, 3.6f, eintrag.summe53, "", false, "r", false);
		k.setXY(116.5f, 215.0f);
		k.zelle(19.4f, 3.6f, eintrag.summe5, "", false, "r", false);

		// Block Zuschläge
		k.setXY(161.5f, 161.1f);
		k.zelle(19.4f, 3.6f, eintrag.summeRK, "", false, "r", false);
		k.setXY(161.5f, 167.0f);
		// summe4 and summe5 appear twice: in their own blocks and again in the surcharge column at
		// x 161.5, rows 167 and 173.
		k.zelle(19.4f, 3.6f, eintrag.summe4, "", false, "r", false);
		k.setXY(161.5f, 173.0f);
		k.zelle(19.4f, 3.6f, eintrag.summe5, "", false, "r", false);

		// Summe gesamt
		k.setXY(161.5f, 179.0f);
		k.zelle(32.2f, 3.6f, eintrag.summeGesamt, "", false, "r", false);


		// Block Bankverbindung
		// IBAN
		k.setXY(25.4f, 221.6f);
		k.zelle(82.7f, 3.6f, MV5p.getIBAN(), "", false, "l", false);
		// BIC
		k.setXY(115.4f, 221.6f);
		k.zelle(44.6f, 3.6f, MV5p.getBIC(), "", false, "l", false);
		// Kreditinstitut
		k.setXY(39.1f, 227.8f);
		k.zelle(120.8f, 3.6f, MV5p.getBank(), "", false, "l", false);

		// Block Unterschrift
		// Datum
		DateFormat formatterDatum = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
		String datum = formatterDatum.format(new Date());
		k.setXY(16.8f, 247.0f);
		k.zelle(97.8f, 3.6f, datum, "", false, "l", false);

		// Unterschrift hinterlegen
		k.bild(MV5p.getUnterschriftDatei(), 43.4f, 241f, MV5p.getUnterschriftBreite(), MV5p.getUnterschriftHoehe());

	}

	/**
	 * Erstellt assistiert ein PDF mit allen notwendigen Daten für einen Zuwendungsantrag für den Hauptvorstand
	 *
	 * @param eintrag
	 * @return
	 */
	public static String makeReisekostenAntragHV(ReisekostenItem eintrag) {

		EintragItem mv = Abfrage.getMitgliederID(MV5p.getSelfID());

		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};

		makeReisekostenAntragHV(k, eintrag);

		DateFormat formatterDatum = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
		String datum = formatterDatum.format(new Date());
		return k.speichern(MV5p.getMv5Dir() + datum + "_" + mv.vorname + "_" + mv.name + "_Reisekostenantrag.pdf");

	}

	/**
	 * Erstellt assistiert ein PDF mit allen notwendigen Daten für einen Zuwendungsantrag für den Hauptvorstand
	 *
	 * @param eintrag
	 * @return
	 */
	public static byte[] makeReisekostenAntragHVStream(ReisekostenItem eintrag) {


		// Erstelle Brief
		KPDF k = new KPDF() {
			@Override
			public void fussZeile(String zeile0, String zeile1, String zeile2) {
				// keine allgemeine Fußzeile
			}

			@Override
			public void kopfZeile() {
				// kein allgemeine Kopfzeile
			}
		};

		makeReisekostenAntragHV(k, eintrag);

		return k.speichern();

	}

	/**
	 * Erstellt assistiert ein PDF mit allen notwendigen Daten für einen Zuwendungsantrag für den Hauptvorstand
	 *
	 * @param k
	 * @param eintrag
	 */
	public static void makeReisekostenAntragHV(KPDF k, ReisekostenItem eintrag) {

		EintragItem mv = Abfrage.getMitgliederID(MV5p.getSelfID());

		k.laden("/Reisekosten_HV.pdf");
		k.setProgramm("Mitgliederverwaltung Version 5 PC");
		k.setErsteller("© %d by Jonas Beispiel");
		k.setAuthor(mv.vorname + " " + mv.name);
		k.setTitel("Reisekostenantrag Hauptvorstand");
		k.setBemerkung("");
		k.setDatum();

		k.setFont("", 10f);

		// Block Personalien
		// name
		k.setXY(71.5f, 66.1f);
		k.zelle(42.5f, 3.6f, eintrag.name, "", false, "l", false);
		// route
		k.setXY(71.5f, 76.1f);
		k.zelle(115.7f, 3.6f, eintrag.abfahrtsOrt + " - " + eintrag.reiseziel, "", false, "l", false);

		// anlass
		k.setXY(71.5f, 81.1f);
		k.zelle(115.7f, 3.6f, eintrag.anlass, "", false, "l", false);

		// Beamter
		k.setXY(71.5f, 71.1f);
		k.zelle(115.7f, 3.6f, eintrag.beamter, "", false, "l", false);

		// Block Zeiten
		// Beginn datum
		k.setXY(143.8f, 66.1f);
		k.zelle(24.4f, 3.6f, eintrag.datumBegin, "", false, "r", false);
		// Ende datum
		k.setXY(143.8f, 71.1f);
		k.zelle(24.4f, 3.6f, eintrag.datumEnde, "", false, "r", false);
		// start uhrzeit
		k.setXY(171.0f, 66.1f);
		k.zelle(16.4f, 3.6f, eintrag.uhrzeitBeginn, "", false, "r", false);
		// ende uhrzeit
		k.setXY(171.0f, 71.1f);
		k.zelle(16.4f, 3.6f, eintrag.uhrzeitEnde, "", false, "r", false);


		// für Tätigkeit als Teilnehmer an Großveranstaltungen
		k.setXY(86.0f, 96.2f);
		k.zelle(14.4f, 3.6f, eintrag.feld11, "", false, "l", false);
		k.setXY(167.8f, 96.2f);
		k.zelle(19.4f, 3.6f, eintrag.summe11, "", false, "r", false);
		// Anlasse
		k.setXY(71.5f, 101.2f);
		k.zelle(70.2f, 3.6f, eintrag.feld12, "", false, "l", false);
		k.setXY(167.8f, 101.2f);
		k.zelle(19.4f, 3.6f, eintrag.summe12, "", false, "r", false);

		// für Tätigkeiten als Übungsleiter, Lehrwarte und Referenten
		// Art der Tätigkeit
		k.setXY(68.8f, 116.9f);
		k.zelle(20.0f, 3.6f, eintrag.feld211, "", false, "c", false);
		k.setXY(167.8f, 116.9f);
		k.zelle(19.4f, 3.6f, eintrag.summe21, "", false, "r", false);

		// für Lehrgänge
		// Wochenende
		k.setXY(68.8f, 122.1f);
		k.zelle(19.1f, 3.6f, eintrag.feld221, "", false, "l", false);
		// Summe je Wochenende
		k.setXY(108.1f, 122.1f);
		k.zelle(18.3f, 3.6f, eintrag.summe22, "", false, "c", false);
		// Summe Wochenenden
		k.setXY(167.8f, 122.1f);
		k.zelle(19.4f, 3.6f, eintrag.summe22, "", false, "r", false);

		// Summe je Wochenende
		k.setXY(108.1f, 128.6f);
		k.zelle(18.3f, 3.6f, eintrag.feld23, "", false, "c", false);
		// Summe Wochenenden
		k.setXY(167.8f, 128.6f);
		k.zelle(19.4f, 3.6f, eintrag.summe23, "", false, "r", false);
		k.setXY(147.7f, 128.6f);
		k.zelle(17.4f, 3.6f, eintrag.summe23, "", false, "r", false);

		// für Tätigkeit als ständige Sitzungsteilnehmer
		k.setXY(26.1f, 151.8f);
		k.zelle(10.6f, 3.6f, eintrag.feld31, "", false, "c", false);
		k.setXY(123.4f, 151.8f);
		k.zelle(41.6f, 3.6f, eintrag.summe31, "", false, "c", false);
		k.setXY(26.1f, 158.2f);
		k.zelle(10.6f, 3.6f, eintrag.feld32, "", false, "c", false);
		k.setXY(123.4f, 158.2f);
		k.zelle(41.6f, 3.6f, eintrag.summe32, "", false, "c", false);
		k.setXY(26.1f, 163.5f);
		k.zelle(10.6f, 3.6f, eintrag.feld33, "", false, "c", false);
		k.setXY(123.4f, 163.5f);
		k.zelle(41.6f, 3.6f, eintrag.summe33, "", false, "c", false);
		k.setXY(167.8f, 163.5f);
		k.zelle(19.4f, 3.6f, eintrag.summe3, "", false, "r", false);

		// Block 4
		k.setXY(26.1f, 184.6f);
		k.zelle(10.6f, 3.6f, eintrag.feld41, "", false, "c", false);
		k.setXY(76.2f, 184.6f);
		k.zelle(23.3f, 3.6f, eintrag.summe41, "", false, "r", false);
		k.setXY(26.1f, 189.8f);
		k.zelle(10.6f, 3.6f, eintrag.feld42, "", false, "c", false);
		k.setXY(76.2f, 189.8f);
		k.zelle(23.3f, 3.6f, eintrag.summe42, "", false, "r", false);
		k.setXY(26.0f, 195.1f);
		k.zelle(10.6f, 3.6f, eintrag.feld43, "", false, "c", false);
		k.setXY(76.2f, 195.1f);
		k.zelle(23.3f, 3.6f, eintrag.summe43, "", false, "r", false);
		k.setXY(167.8f, 195.1f);
		k.zelle(19.4f, 3.6f, eintrag.summe4, "", false, "r", false);

		// Block 5
		k.setXY(63.8f, 210.3f);
		k.zelle(102.4f, 3.6f, eintrag.feld51, "", false, "l", false);
		k.setXY(167.8f, 210.3f);
		k.zelle(19.4f, 3.6f, eintrag.summe5, "", false, "r", false);

		// Block 6
		k.setXY(167.8f, 224.1f);
		k.zelle(19.4f, 3.6f, eintrag.summe6, "", false, "r", false);

		// Summe Gesamt
		k.setXY(167.8f, 232.9f);
		k.zelle(19.4f, 3.6f, eintrag.summeGesamt, "", false, "r", false);

		// IBAN
		float xi = 40.2f;
		// IBAN boxes: every non-space character gets its own 4.5 mm cell, and the next cell starts
		// 5.53 mm further right. After every fourth character the step is doubled to 11.06 mm.
		// Example: characters 1 to 4 land at 40.2, 45.73, 51.26 and 56.79, and character 5 at
		// 67.85.
		float abstand = 5.53f;
		int zaehler = 1;
		for (int i = 0; i < MV5p.getIBAN().length(); i++) {

			// Spaces in the stored IBAN are skipped and do not advance zaehler. The four-character
			// grouping therefore stays the same whether the IBAN is stored with or without spaces.
			if (MV5p.getIBAN().charAt(i) != ' ') {

				k.setXY(xi, 241.7f);
				k.zelle(4.5f, 3.6f, MV5p.getIBAN().charAt(i) + "", "", false, "c", false);

				// alle 4er Blöcke wird noch etwas Platz gelassen
				if (zaehler % 4 == 0) {
					xi += 2 * abstand;
				}
				else {
					xi += abstand;
				}

				zaehler++;

			}
		}

		// Bank
		k.setXY(139.1f, 246.8f);
		k.zelle(48.6f, 3.6f, MV5p.getBIC(), "", false, "l", false);

		k.setXY(41.0f, 246.8f);
		k.zelle(83.7f, 3.6f, MV5p.getBank(), "", false, "l", false);

		// Block Unterschrift
		// Datum
		DateFormat formatterDatum = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
		String datum = formatterDatum.format(new Date());
		// The date sits at y 265. The signature image that follows is scaled to 80 % of the
		// configured size, so 50 × 20 mm becomes 40 × 16 mm.
		k.setXY(25.5f, 265.0f);
		k.zelle(45f, 3.6f, datum, "", false, "l", false);

		// Unterschrift
		k.bild(MV5p.getUnterschriftDatei(), 40f, 259f, MV5p.getUnterschriftBreite() * 0.8f, MV5p.getUnterschriftHoehe() * 0.8f);

	}

}
