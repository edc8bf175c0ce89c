/*
 * Read-only queries over the shared member list LISTE_DATEN from MV5p: each method streams over
 * it, filters on fields of EintragItem and returns a newly collected list, a count or a single
 * entry, without changing any entry. getListeAuswahlKurz builds the choice labels for a column,
 * and getListeMitglieder maps one of those labels back to a filter, so both switches must use the
 * same strings ("Leer", "mit Handy", "2 mal nicht" and so on). getListeSuchenErweitert applies
 * several filters in turn, each narrowing the result of the one before. The value lists
 * LISTE_STATUS, LISTE_FIRMA and the others only supply the labels that are offered.
 */
package gk.gk.mv5p.utils;

import static gk.gk.mv5p.MV5p.LISTE_BERUF;
import static gk.gk.mv5p.MV5p.LISTE_BETRIEB;
import static gk.gk.mv5p.MV5p.LISTE_DATEN;
import static gk.gk.mv5p.MV5p.LISTE_DIENSTORT;
import static gk.gk.mv5p.MV5p.LISTE_FIRMA;
import static gk.gk.mv5p.MV5p.LISTE_STATUS;
import static gk.gk.mv5p.MV5p.LISTE_WAHLBETRIEB;
import static gk.gk.mv5p.konstanten.Texte.AKTIV_SONSTIGE;
import static gk.gk.mv5p.konstanten.Texte.JUGEND_ALTER;
import static gk.gk.mv5p.konstanten.Texte.PROBLEM_ADRESSE;
import static gk.gk.mv5p.konstanten.Texte.PROBLEM_EMAIL;
import static gk.gk.mv5p.konstanten.Texte.PROBLEM_KEINE;
import static gk.gk.mv5p.utils.TextTools.calcJahre;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.SuchenItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Abfrage der Mitgliederliste
 */
public class Abfrage {

	/**
	 * gibt die Anzahl der aktiven Mitglieder wieder (aktiv != 0)
	 * 
	 * @return Anzahl
	 */
	public static int countMitglieder() {
		// Counts entries whose aktiv differs from AKTIV_SONSTIGE. getListeSonstige uses the
		// opposite test, so the two results together always cover the whole LISTE_DATEN.
		List<EintragItem> liste = LISTE_DATEN.stream().filter(e -> e.aktiv != AKTIV_SONSTIGE).collect(Collectors.toList());
		return liste.size();
	}

	/**
	 * gibt die Anzahl der ausgewählten Mitglieder in der Auswahlliste wider
	 * 
	 * @return Anzahl
	 */
	public static int countMitgliederAuswahlAuswahl() {
		// Counts entries whose auswahl flag is set, whatever their aktiv value.
		List<EintragItem> liste = LISTE_DATEN.stream().filter(e -> e.auswahl).collect(Collectors.toList());
		return liste.size();
	}

	/**
	 * liefert für die ausgewählten Mitglieder eine Liste gemäß dem Wunsch
	 * 
	 * @param option Mit, Ohne oder Alle Email-Adressen, Handy-Nummern
	 * @return Liste
	 */
	public static List<EintragItem> getListeMitgliederAuswahl(String option) {

		List<EintragItem> liste;

		// The option strings are the labels that getListeAuswahlKurz offers for "Email" and
		// "Handy". Any other string falls to default and returns every selected member. A null
		// option makes the switch throw a NullPointerException.
		switch (option) {

		// The two email cases do not split the selection completely. A selected member with an
		// address, probleme of at most 1 and fehlerEmail not 0 lands in neither list.
		case "keine Email Adresse" -> liste = LISTE_DATEN.stream()
				.filter(e -> (e.auswahl && (e.email.isEmpty() || e.probleme > 1)))
				.collect(Collectors.toList());

		// All three conditions must hold: a non-empty address, probleme equal to PROBLEM_KEINE and
		// no email error counted.
		case "mit Email Adresse" -> liste = LISTE_DATEN.stream()
				.filter(e -> (e.auswahl && !e.email.isEmpty() && e.probleme == PROBLEM_KEINE && e.fehlerEmail == 0))
				.collect(Collectors.toList());

		// The two handy cases are exact complements within the selection. Unlike
		// getListeMitgliederMobilAuswahl, they do not check aktiv.
		case "kein Handy" -> liste = LISTE_DATEN.stream().filter(e -> (e.auswahl && e.handy.isEmpty()))
				.collect(Collectors.toList());

		case "mit Handy" -> liste = LISTE_DATEN.stream().filter(e -> (e.auswahl && !e.handy.isEmpty()))
				.collect(Collectors.toList());

		default -> liste = LISTE_DATEN.stream().filter(e -> e.auswahl).collect(Collectors.toList());
		}

		return liste;
	}

	/**
	 * liefert eine Liste der möglichen Auswahlmöglichkeiten einer Spalte
	 * 
	 * @param kategorie Spalte
	 * @return Liste
	 */
	public static List<AuswahlItem> getListeAuswahlKurz(String kategorie) {

		// No default branch exists, so an unknown kategorie returns this list empty.
		List<AuswahlItem> liste = new ArrayList<>();

		switch (kategorie) {

		// Each choice is built with 0 as its second argument. "Leer" is appended last and stands
		// for an empty field; getListeMitglieder turns it back into "" before filtering.
		case "Status" -> {
			for (int i = 0; i < LISTE_STATUS.size(); i++) {
				liste.add(new AuswahlItem(LISTE_STATUS.get(i), 0));
			}
			liste.add(new AuswahlItem("Leer", 0));
		}

		case "Firma" -> {
			for (int i = 0; i < LISTE_FIRMA.size(); i++) {
				liste.add(new AuswahlItem(LISTE_FIRMA.get(i), 0));
			}
			liste.add(new AuswahlItem("Leer", 0));
		}

		case "Betrieb" -> {
			for (int i = 0; i < LISTE_BETRIEB.size(); i++) {
				liste.add(new AuswahlItem(LISTE_BETRIEB.get(i), 0));
			}
			liste.add(new AuswahlItem("Leer", 0));
		}

		case "Dienstort" -> {
			for (int i = 0; i < LISTE_DIENSTORT.size(); i++) {
				liste.add(new AuswahlItem(LISTE_DIENSTORT.get(i), 0));
			}
			liste.add(new AuswahlItem("Leer", 0));
		}

		case "Beruf" -> {
			for (int i = 0; i < LISTE_BERUF.size(); i++) {
				liste.add(new AuswahlItem(LISTE_BERUF.get(i), 0));
			}
			liste.add(new AuswahlItem("Leer", 0));
		}

		// Unlike the other value columns, this one adds no "Leer" choice. The names come from
		// MV5p.getListeVerteiler(true).
		case "Verteiler" -> {
			List<String> liste2 = MV5p.getListeVerteiler(true);
			for (int i = 0; i < liste2.size(); i++) {
				liste.add(new AuswahlItem(liste2.get(i), 0));
			}
		}

		// getListeMitglieder has no "Jugend" case, so passing this label there yields an empty
		// list. The age filter is applied only in getListeSuchenErweitert through s.jugend.
		case "Jugend" -> {
			liste.add(new AuswahlItem("Jugend", 0));
		}

		case "Wahlbetrieb" -> {
			for (int i = 0; i < LISTE_WAHLBETRIEB.size(); i++) {
				liste.add(new AuswahlItem(LISTE_WAHLBETRIEB.get(i), 0));
			}
			liste.add(new AuswahlItem("Leer", 0));
		}

		case "Geschlecht" -> {
			liste.add(new AuswahlItem("Mann", 0));
			liste.add(new AuswahlItem("Frau", 0));
		}

		case "Email" -> {
			liste.add(new AuswahlItem("keine Email Adresse", 0));
			liste.add(new AuswahlItem("mit Email Adresse", 0));
		}

		case "Handy" -> {
			liste.add(new AuswahlItem("kein Handy", 0));
			liste.add(new AuswahlItem("mit Handy", 0));
		}

		case "FamRs" -> {
			liste.add(new AuswahlItem("Nein", 0));
			liste.add(new AuswahlItem("Ja", 0));
		}

		// These labels map to bezahlt == 1, == 2 and > 2 in getListeMitglieder.
		case "Bezahlt" -> {
			liste.add(new AuswahlItem("1 mal nicht", 0));
			liste.add(new AuswahlItem("2 mal nicht", 0));
			liste.add(new AuswahlItem("3 mal oder öfter nicht", 0));
		}

		// "Adresse" maps to PROBLEM_ADRESSE and "Email" to PROBLEM_EMAIL. "Beides", like any other
		// label, falls to the probleme > 2 branch.
		case "Probleme" -> {
			liste.add(new AuswahlItem("Adresse", 0));
			liste.add(new AuswahlItem("Email", 0));
			liste.add(new AuswahlItem("Beides", 0));
		}

		}

		return liste;
	}

	/**
	 * Funktion zum Bestimmen der Daten des Mitglied mit der übergebenen GDL_ID
	 * 
	 * @param id GDL_ID
	 */
	public static EintragItem getMitgliederID(String id) {
		// Objects.equals lets a null id match entries whose gdl_id is null. The first match in
		// list order wins, and null is returned when nothing matches, so callers must check for
		// it.
		return LISTE_DATEN.stream().filter(e -> Objects.equals(e.gdl_id, id))
				.findFirst().orElse(null);
	}

	/**
	 * Hauptfunktion
	 * <p>
	 * liefert die passenden Mitglieder gemäß der Suche in einer bestimmten Spalte
	 * 
	 * @param kategorie Spalte
	 * @param auswahl   Wert
	 * @return Liste der Mitglieder
	 */
	public static List<EintragItem> getListeMitglieder(String kategorie, String auswahl) {

		List<EintragItem> liste = new ArrayList<>();
		// "Leer" becomes "", and the branches then select entries whose field is empty. A null
		// auswahl throws here.
		String option = !auswahl.equals("Leer") ? auswahl : "";

		switch (kategorie) {

		case "Status" -> {
			if (!option.isEmpty())
				liste = LISTE_DATEN.stream().filter(e -> Objects.equals(e.status, option)).collect(Collectors.toList());
			else
				liste = LISTE_DATEN.stream().filter(e -> e.status.isEmpty()).collect(Collectors.toList());
		}

		// Firma, Betrieb, Dienstort and Beruf also require aktiv > 5, and Wahlbetrieb requires
		// aktiv > 6. Status has no aktiv check, so a member can appear under Status but not under
		// Firma.
		case "Firma" -> {
			if (!option.isEmpty())
				liste = LISTE_DATEN.stream().filter(e -> Objects.equals(e.firma, option) && e.aktiv > 5)
						.collect(Collectors.toList());
			else
				liste = LISTE_DATEN.stream().filter(e -> e.firma.isEmpty() && e.aktiv > 5)
						.collect(Collectors.toList());
		}

		case "Betrieb" -> {
			if (!option.isEmpty())
				liste = LISTE_DATEN.stream().filter(e -> Objects.equals(e.betrieb, option) && e.aktiv > 5)
						.collect(Collectors.toList());
			else
				liste = LISTE_DATEN.stream().filter(e -> e.betrieb.isEmpty() && e.aktiv > 5).
						collect(Collectors.toList());
		}

		case "Dienstort" -> {
			if (!option.isEmpty())
				liste = LISTE_DATEN.stream().filter(e -> Objects.equals(e.dienstort, option) && e.aktiv > 5)
						.collect(Collectors.toList());
			else
				liste = LISTE_DATEN.stream().filter(e -> e.dienstort.isEmpty() && e.aktiv > 5)
						.collect(Collectors.toList());
		}

		case "Beruf" -> {
			if (!option.isEmpty())
				liste = LISTE_DATEN.stream().filter(e -> Objects.equals(e.beruf, option) && e.aktiv > 5)
						.collect(Collectors.toList());
			else
				liste = LISTE_DATEN.stream().filter(e -> e.beruf.isEmpty() && e.aktiv > 5).collect(Collectors.toList());
		}

		// The "" produced from "Leer" is passed on as is. Because "".split yields one empty token,
		// it matches entries whose verteiler is empty.
		case "Verteiler" -> liste = getMitgliederVerteiler(option);

		case "Wahlbetrieb" -> {
			if (!option.isEmpty())
				liste = LISTE_DATEN.stream().filter(e -> Objects.equals(e.wahlbetrieb, option) && e.aktiv > 6)
						.collect(Collectors.toList());
			else
				liste = LISTE_DATEN.stream().filter(e -> e.wahlbetrieb.isEmpty() && e.aktiv > 6)
						.collect(Collectors.toList());
		}

		// Any option other than "Mann" selects "w", not only "Frau".
		case "Geschlecht" -> {
			if (option.equals("Mann"))
				liste = LISTE_DATEN.stream().filter(e -> Objects.equals(e.geschlecht, "m")).collect(Collectors.toList());
			else
				liste = LISTE_DATEN.stream().filter(e -> Objects.equals(e.geschlecht, "w")).collect(Collectors.toList());
		}

		// An unknown option matches neither if and leaves the list empty. Both cases require aktiv
		// > 0, but unlike getListeMitgliederAuswahl they ignore probleme.
		case "Email" -> {
			if (option.equals("keine Email Adresse"))
				liste = LISTE_DATEN.stream().filter(e -> e.email.isEmpty() && e.aktiv > 0).collect(Collectors.toList());
			else if (option.equals("mit Email Adresse"))
				liste = LISTE_DATEN.stream().filter(e -> !e.email.isEmpty() && e.aktiv > 0 && e.fehlerEmail == 0)
						.collect(Collectors.toList());
		}

		case "Handy" -> {
			if (option.equals("kein Handy"))
				liste = LISTE_DATEN.stream().filter(e -> e.handy.isEmpty() && e.aktiv > 0).collect(Collectors.toList());
			else if (option.equals("mit Handy"))
				liste = LISTE_DATEN.stream().filter(e -> !e.handy.isEmpty() && e.aktiv > 0).collect(Collectors.toList());
		}

		// Any option other than "Nein" selects members with famRs set.
		case "FamRs" -> {
			if (option.equals("Nein"))
				liste = LISTE_DATEN.stream().filter(e -> !e.famRs && e.aktiv > 0).collect(Collectors.toList());
			else
				liste = LISTE_DATEN.stream().filter(e -> e.famRs && e.aktiv > 0).collect(Collectors.toList());
		}

		case "Bezahlt" -> {
			// default covers "3 mal oder öfter nicht" and any unknown label alike.
			liste = switch (option) {
				case "1 mal nicht" -> LISTE_DATEN.stream().filter(e -> e.bezahlt == 1).collect(Collectors.toList());
				case "2 mal nicht" -> LISTE_DATEN.stream().filter(e -> e.bezahlt == 2).collect(Collectors.toList());
				default -> LISTE_DATEN.stream().filter(e -> e.bezahlt > 2).collect(Collectors.toList());
			};
		}

		case "Probleme" -> {
			liste = switch (option) {
				case "Adresse" -> LISTE_DATEN.stream().filter(e -> e.probleme == PROBLEM_ADRESSE).collect(Collectors.toList());
				case "Email" -> LISTE_DATEN.stream().filter(e -> e.probleme == PROBLEM_EMAIL).collect(Collectors.toList());
				default -> LISTE_DATEN.stream().filter(e -> e.probleme > 2).collect(Collectors.toList());
			};
		}

		}

		return liste;
	}

	/**
	 * gibt die Mitglieder nach Suchbegriffen wider
	 * 
	 * @param suche  Suchbegriff
	 * @return Liste der Mitglieder
	 */
	public static List<EintragItem> getListeSuchenEinfach(String suche) {
		// Names are lower-cased without a fixed locale while suche is used unchanged, so the
		// caller must pass it in lower case; an upper-case letter never matches. An empty suche
		// matches every active member because contains("") is true.
		List<EintragItem> liste = LISTE_DATEN.stream().filter(e -> e.aktiv > 0).collect(Collectors.toList());
		return liste.stream()
				.filter(e1 -> e1.name.toLowerCase().contains(suche) || e1.vorname.toLowerCase().contains(suche))
				.collect(Collectors.toList());
	}

	/**
	 * gibt die Mitglieder nach komplexen Suchbegriffen wider gem. SuchenDialog
	 *
	 * @param s Objekt mit den komplexen Daten
	 * @return Liste der Mitglieder
	 */
	public static List<EintragItem> getListeSuchenErweitert(SuchenItem s) {

		String suche1 = s.name;
		List<EintragItem> liste;
		// Starts from the active members (aktiv > 0); every later filter narrows this list.
		liste = LISTE_DATEN.stream().filter(e -> e.aktiv > 0).collect(Collectors.toList());

		// s.option 0 searches name and vorname, 1 searches strasse and ort, and any other value
		// searches telefon, handy and email. Fields are lower-cased with Locale.GERMANY, but
		// suche1 is not, so it must already be lower case.
		if (!suche1.isEmpty()) {
			liste = switch (s.option) {
				case 0 -> liste.stream()
						.filter((e -> e.name.toLowerCase(Locale.GERMANY).contains(suche1)
								|| e.vorname.toLowerCase(Locale.GERMANY).contains(suche1)))
						.collect(Collectors.toList());

				case 1 ->
					liste.stream()
							.filter(e -> e.strasse.toLowerCase(Locale.GERMANY).contains(suche1)
									|| e.ort.toLowerCase(Locale.GERMANY).contains(suche1))
							.collect(Collectors.toList());

				default -> liste.stream().filter(
						e -> (e.telefon.toLowerCase(Locale.GERMANY).contains(suche1)
								|| e.handy.toLowerCase(Locale.GERMANY).contains(suche1)
								|| e.email.toLowerCase(Locale.GERMANY).contains(suche1)))
						.collect(Collectors.toList());
			};
		}

		if (!s.status.isEmpty()) {
			// Multi-value fields hold "~"-separated choices, and an entry stays only if its field
			// equals one of them exactly. For example, "A~B" keeps status "A" or "B". Separate
			// fields are combined with AND, choices within one field with OR.
			ArrayList<String> suchliste = new ArrayList<>(Arrays.asList(s.status.split("~")));
			liste = liste.stream().filter(e -> suchliste.contains(e.status)).collect(Collectors.toList());
		}

		if (!s.firma.isEmpty()) {
			ArrayList<String> suchliste = new ArrayList<>(Arrays.asList(s.firma.split("~")));
			liste = liste.stream().filter(e -> suchliste.contains(e.firma)).collect(Collectors.toList());
		}

		if (!s.betrieb.isEmpty()) {
			ArrayList<String> suchliste = new ArrayList<>(Arrays.asList(s.betrieb.split("~")));
			liste = liste.stream().filter(e -> suchliste.contains(e.betrieb)).collect(Collectors.toList());
		}

		if (!s.dienstort.isEmpty()) {
			ArrayList<String> suchliste = new ArrayList<>(Arrays.asList(s.dienstort.split("~")));
			liste = liste.stream().filter(e -> suchliste.contains(e.dienstort)).collect(Collectors.toList());
		}

		if (!s.beruf.isEmpty()) {
			ArrayList<String> suchliste = new ArrayList<>(Arrays.asList(s.beruf.split("~")));
			liste = liste.stream().filter(e -> suchliste.contains(e.beruf)).collect(Collectors.toList());
		}

		if (!s.wahlbetrieb.isEmpty()) {
			ArrayList<String> suchliste = new ArrayList<>(Arrays.asList(s.wahlbetrieb.split("~")));
			liste = liste.stream().filter(e -> suchliste.contains(e.wahlbetrieb)).collect(Collectors.toList());
		}

		// Any non-empty jugend value turns on the age filter; the value itself is not read.
		if (!s.jugend.isEmpty()) {
			liste = liste.stream().filter(e -> (calcJahre(e.geburtsdatum) < JUGEND_ALTER)).collect(Collectors.toList());
		}

		if (!s.geschlecht.isEmpty()) {
			// A value that contains "Mann" keeps only men, even one like "Mann~Frau". Any other
			// value keeps only "w".
			if (s.geschlecht.contains("Mann"))
				liste = liste.stream().filter(e -> Objects.equals(e.geschlecht, "m")).collect(Collectors.toList());
			else
				liste = liste.stream().filter(e -> Objects.equals(e.geschlecht, "w")).collect(Collectors.toList());
		}
		return liste;
	}

	/**
	 * liefert die Liste der Mitglieder, die in dem ausgewählten Monat Geburtstag
	 * haben
	 * 
	 * @param monat Monat
	 * @return Liste der Mitglieder
	 */
	public static List<EintragItem> getListeMitgliederGeburtstag(int monat, int modus) {
		List<EintragItem> liste;
		// Builds the month between dots, for example monat 3 gives ".03.", which is found as a
		// substring of a birth date such as "15.03.1980".
		String date = String.format(Locale.GERMAN, ".%02d.", monat);

		// modus 1 returns members with an address and no email error, 2 returns all, and any other
		// value returns members without an address. Every case requires aktiv > 0, and none checks
		// probleme.
		switch (modus) {

		case 1 -> liste = LISTE_DATEN.stream()
				.filter(e -> !e.email.isEmpty() && e.geburtsdatum.contains(date)
						&& e.aktiv > 0 && e.fehlerEmail == 0)
				.collect(Collectors.toList());

		case 2 -> liste = LISTE_DATEN.stream().filter(e -> e.geburtsdatum.contains(date) && e.aktiv > 0)
				.collect(Collectors.toList());

		default -> liste = LISTE_DATEN.stream()
				.filter(e -> e.email.isEmpty() && e.geburtsdatum.contains(date) && e.aktiv > 0)
				.collect(Collectors.toList());

		}
		return liste;
	}

	/**
	 * Funktion liefert alle Mitglieder für einen bestimmten Verteiler
	 * 
	 * @param verteiler Verteiler
	 * @return Liste der Mitglieder
	 */
	public static List<EintragItem> getMitgliederVerteiler(String verteiler) {
		// The verteiler field is split at '#' or ';' and compared token by token. For example,
		// "A#B;C" yields A, B and C, so "B" matches but "A#B" does not. Inactive members are not
		// excluded here.
		return LISTE_DATEN.stream().filter(d -> Arrays.asList(d.verteiler.split("[#;]")).contains(verteiler)).collect(Collectors.toList());
	}

	/**
	 * Liefert alle vorausgewählten Mitglieder mit keinem oder mit einem Handy
	 * 
	 * @param auswahl kein oder mit Handy
	 * @return Liste der Mitlgieder beide Sortierungen
	 */
	public static List<EintragItem> getListeMitgliederMobilAuswahl(String auswahl) {

		List<EintragItem> liste;

		// Any value other than "kein Handy" returns the members that do have a handy. Both cases
		// also require auswahl and aktiv > 0.
		if (auswahl.equals("kein Handy"))
			liste = LISTE_DATEN.stream().filter(e -> (e.auswahl && e.handy.isEmpty() && e.aktiv > 0))
					.collect(Collectors.toList());
		else
			liste = LISTE_DATEN.stream().filter(e -> (e.auswahl && !e.handy.isEmpty() && e.aktiv > 0))
					.collect(Collectors.toList());

		return liste;
	}

	/**
	 * Funktion liefert die Liste der Mitglieder, die nicht aktiv sind (aktiv == 0)
	 * 
	 * @return Liste der Mitglieder
	 */
	public static List<EintragItem> getListeSonstige() {
		// The complement of countMitglieder: entries whose aktiv equals AKTIV_SONSTIGE.
		return LISTE_DATEN.stream().filter(e -> e.aktiv == AKTIV_SONSTIGE).collect(Collectors.toList());
	}
}
