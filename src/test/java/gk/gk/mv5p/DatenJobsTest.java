/*
 * Checks jobs on loaded member data by driving the main window and its dialogs through Swing.
 * Setup runs once: it writes fixed member records and departures under a PIN with LadenSpeichern,
 * then builds the MV5p window that all tests share. Before each test the lookup lists are cleared,
 * the saved data are unlocked with the same PIN and the window finishes loading. Helpers find
 * components with StartTest.finde, fire clicks on the event thread and poll for windows an action
 * opens, so modal dialogs can be operated from the test thread.
 */
package gk.gk.mv5p;

import static gk.gk.mv5p.StartTest.finde;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.account.PersoenlichFenster;
import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.adapter.ExpandableListAdapter;
import gk.gk.mv5p.dialog.AuswahlZeitraumDialog;
import gk.gk.mv5p.dialog.BezahltDialog;
import gk.gk.mv5p.dialog.MitgliederUploadDifferenzDialog;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.konstanten.ToolTipText;
import gk.gk.mv5p.main.MainAuswahl;
import gk.gk.mv5p.statistik.StatistikAlterFenster;
import gk.gk.mv5p.statistik.StatistikGDLFenster;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs auf den geladenen Daten (J7, J9-J12, J22, J33, J34, J50, J51, J54-J57), auf Mitgliedern, die ein Start mit PIN
 * in MV5p.LISTE_DATEN legt. J8 prüft dialog/SuchenDialogTest, "Alle" (J9) prüft StartTest.
 */
class DatenJobsTest {

	/**
	 * Must be the same for the save in speichern and the unlock in pinStart.
	 */
	static final String PIN = "2468";
	static final String OGV = "000111110011111111111111111110111110000001111111111111100000000";
	/**
	 * Calendar months count from 0, hence the +1; all dates below are built from the run's current
	 * year and month, so "this month" birthdays and arrivals hold on any run date.
	 */
	static final int J = Calendar.getInstance().get(Calendar.YEAR), M = Calendar.getInstance().get(Calendar.MONTH) + 1;
	/**
	 * Wraps at the year end: M = 1 gives VM = 12, and M = 12 gives NM = 12 % 12 + 1 = 1.
	 */
	static final int VM = M == 1 ? 12 : M - 1, NM = M % 12 + 1;
	static MV5p fenster;

	@TempDir
	static File ordner;

	/** Datensatz wie ihn main_og_laden_2 und die lokale Datei liefern */
	static String satz(String id, String name, String vorname, int aktiv, String status, String geb, String eintritt,
			String inOG, String email, String firma, String rechte, int bezahlt, int probleme) {
		// All 40 fields start empty, so unset positions still produce their separator.
		String[] f = new String[40];
		Arrays.fill(f, "");
		f[4] = rechte; f[5] = id; f[7] = "101"; f[8] = eintritt; f[9] = "N"; f[10] = inOG; f[11] = "" + aktiv;
		f[12] = name; f[13] = vorname; f[14] = "Hauptstr. 1"; f[16] = "90402"; f[17] = "Nürnberg"; f[18] = geb;
		f[21] = "0151" + id; f[22] = email; f[23] = status; f[27] = "Lokführer"; f[28] = "Nürnberg Hbf"; f[29] = firma;
		// Field 38 is 2 only when probleme exceeds 1, otherwise 0.
		f[30] = "Regio"; f[31] = "Regio"; f[36] = "" + bezahlt; f[37] = "" + probleme; f[38] = "" + (probleme > 1 ? 2 : 0); f[39] = "0";
		// Forty fields give " f0~ f1~ … f39~ |": a leading space, "~ " between fields and a
		// closing "~ |".
		return " " + String.join("~ ", f) + "~ |";
	}

	static String d(int tag, int monat, int jahr) {
		// Day and month are padded to two digits and the year is not, so d(5, 3, J) gives "05.03."
		// followed by the year.
		return String.format("%02d.%02d.%d", tag, monat, jahr);
	}

	@BeforeAll
	static void speichern() throws Exception {
		// Only created when still null, so a value set by an earlier test class in the same JVM is
		// kept.
		if (MV5p.K == null) MV5p.K = new Konstanten();
		MV5p.ordnerAnlegen();
		// Cleared so the saved setup holds no values left by other tests.
		Collections.fill(MV5p.LISTE_SETUP, "");
		MV5p.setBenutzername("vorstand");
		MV5p.setRechte(OGV);
		MV5p.LISTE_DATEN.clear();
		// Records chosen for the checks below: 100001 turns 50 this month, has 25 years of
		// membership and holds the OGV rights; 100002 has 40 years; 100004 turns 20 this month,
		// joined this month and has no email; 100005 turns 75 this month with paid value 2; 100006
		// joined the OG in the previous month, in the previous year when M is 1; 900001 has
		// activity 0 and no birth or entry date.
		String[] daten = {
				satz("100001", "Adler", "Klaus", 7, "Beamter", d(14, M, J - 50), d(1, 1, J - 25), d(1, 1, J - 25), "klaus@og.example", "DB Regio AG", OGV, 0, 0),
				satz("100002", "Berg", "Maria", 7, "Arbeiter", d(2, NM, 1978), d(1, 9, J - 40), d(1, 9, J - 40), "maria@og.example", "DB Regio AG", "0", 0, 0),
				satz("100003", "Christ", "Jonas", 7, "Arbeiter", d(23, NM, J - 28), d(1, 2, J - 14), d(1, 2, J - 14), "jonas@og.example", "DB Cargo AG", "0", 0, 0),
				satz("100004", "Dorn", "Lena", 6, "Azubi", d(30, M, J - 20), d(1, M, J), d(1, M, J), "", "DB Regio AG", "0", 0, 0),
				satz("100005", "Eck", "Peter", 5, "Senior", d(11, M, J - 75), d(1, 1, J - 38), d(1, 1, J - 38), "peter@og.example", "DB Regio AG", "0", 2, 0),
				satz("100006", "Falk", "Sabine", 1, "Beitragsfrei", d(9, NM, J - 36), d(1, 6, J - 11), d(1, VM, M == 1 ? J - 1 : J), "sabine@og.example", "DB Cargo AG", "0", 1, 2),
				satz("100007", "Adlerson", "Kai", 7, "Arbeiter", d(3, NM, J - 41), d(1, 3, J - 6), d(1, 3, J - 6), "kai@og.example", "DB Cargo AG", "0", 0, 0),
				satz("900001", "Hahn", "Adlinde", 0, "Z", "", "", "01.01.2009", "eva@og.example", "", "0", 0, 0) };
		for (String s : daten)
			MV5p.LISTE_DATEN.add(new EintragItem(s));
		MV5p.LISTE_ABGAENGE.clear();
		// One departure falls in the previous month and one in the current month, for the start
		// window check.
		MV5p.LISTE_ABGAENGE.add(new EintragItem("Graf~ Tom~ DB Cargo AG~ " + VM + "~ |", false));
		MV5p.LISTE_ABGAENGE.add(new EintragItem("Iser~ Uwe~ DB Regio AG~ " + M + "~ |", false));
		// Data are written only after both lists are filled, and the window is built afterwards.
		LadenSpeichern.setupSpeichern(PIN);
		LadenSpeichern.datenSpeichern(PIN);
		// invokeAndWait makes sure fenster is set before any test runs.
		SwingUtilities.invokeAndWait(() -> fenster = new MV5p());
	}

	@BeforeEach
	void pinStart() throws Exception {
		for (List<String> l : List.of(MV5p.LISTE_FIRMA, MV5p.LISTE_BETRIEB, MV5p.LISTE_BERUF, MV5p.LISTE_DIENSTORT, MV5p.LISTE_WAHLBETRIEB))
			l.clear();
		MV5p.parent = fenster;
		// Fails the test at once if the PIN does not open the saved data.
		assertTrue(MV5p.datenEntsperren(PIN));
		SwingUtilities.invokeAndWait(() -> fenster.fertigLadenOG(false));
	}

	@AfterAll
	static void ende() throws Exception {
		// Disposed on the event thread, then the shared static lists are emptied for later test
		// classes.
		SwingUtilities.invokeAndWait(fenster::dispose);
		MV5p.LISTE_DATEN.clear();
		MV5p.LISTE_ABGAENGE.clear();
	}

	static EintragItem mitglied(String name) {
		// Exact name match, so looking up one name never returns a record whose name only starts
		// with it; orElseThrow fails the test if none is found.
		return MV5p.LISTE_DATEN.stream().filter(e -> e.name.equals(name)).findFirst().orElseThrow();
	}

	static MainAuswahl auswahl() {
		return (MainAuswahl) finde(fenster, MainAuswahl.class).get(0);
	}

	/**
	 * Takes the first ExpandableList inside the container.
	 */
	static ExpandableListAdapter adapter(Container c) {
		return ((ExpandableList) finde(c, ExpandableList.class).get(0)).getAdapter();
	}

	/** Gruppen der Liste als "Name (Anzahl): Kind, Kind" */
	static List<String> gruppen(ExpandableListAdapter a) {
		List<String> l = new ArrayList<>();
		for (int g = 0; g < a.getGroupCount(); g++) {
			// The count printed is AuswahlItem.anzahl, not the number of children, so a mismatch
			// between the two shows in the string; a group with count 2 and children A, B reads "X
			// (2): A, B", an empty group "X (0)".
			AuswahlItem ai = (AuswahlItem) a.getGroup(g);
			StringBuilder s = new StringBuilder(ai.name.trim() + " (" + ai.anzahl + ")");
			for (int k = 0; k < a.getChildrenCount(g); k++)
				s.append(k == 0 ? ": " : ", ").append(((EintragItem) a.getChild(g, k)).name);
			l.add(s.toString());
		}
		return l;
	}

	@SuppressWarnings("unchecked")
	static JList<String> kategorien() {
		// The first JList inside MainAuswahl is the category list.
		return (JList<String>) finde(auswahl(), JList.class).get(0);
	}

	static List<String> eintraege(ListModel<?> m) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < m.getSize(); i++)
			l.add(String.valueOf(m.getElementAt(i)));
		return l;
	}

	static AbstractButton knopf(Container c, Predicate<AbstractButton> art) {
		// First matching button in component order; fails the test if none matches.
		return finde(c, AbstractButton.class).stream().map(b -> (AbstractButton) b).filter(art).findFirst().orElseThrow();
	}

	static AbstractButton knopf(Container c, Icon icon) {
		// Compares by identity, so the button must hold the very same Icon instance.
		return knopf(c, b -> b.getIcon() == icon);
	}

	/** Klick wie mit der Maus auf ein Label der Liste (x < 21 ist das Häkchen) */
	static void klick(Container c, String text, int x) throws Exception {
		// Runs on the event thread; an AssertionError for a missing label reaches the test wrapped
		// by invokeAndWait.
		SwingUtilities.invokeAndWait(() -> {
			for (Component k : finde(c, JLabel.class))
				if (((JLabel) k).getText().startsWith(text)) {
					// Dispatched straight to the label as one click at (x, 5), so its listeners
					// run within this event-thread turn.
					k.dispatchEvent(new MouseEvent(k, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false));
					return;
				}
			throw new AssertionError(text);
		});
	}

	/** führt die Aktion auf dem EDT aus und gibt das Fenster zurück, das sie öffnet; der Test bedient es danach */
	static Window oeffnet(Runnable aktion, Predicate<Window> art) throws Exception {
		// invokeLater rather than invokeAndWait, because an action that opens a modal dialog would
		// block until the dialog closes and the test could never reach it.
		SwingUtilities.invokeLater(aktion);
		// Polls every 100 ms up to 100 times, about ten seconds, before failing.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w.isShowing() && art.test(w)) return w;
		}
		throw new AssertionError("kein Fenster");
	}

	/** Text der Meldung, die die Aktion zeigt; die Meldung wird gleich geschlossen */
	static String meldung(Runnable aktion) throws Exception {
		// A JDialog holding a JOptionPane counts as a message.
		Window w = oeffnet(aktion, f -> f instanceof JDialog && !finde((JDialog) f, JOptionPane.class).isEmpty());
		String text = String.valueOf(((JOptionPane) finde((JDialog) w, JOptionPane.class).get(0)).getMessage());
		// Closing the modal message lets the action that opened it continue.
		SwingUtilities.invokeAndWait(w::dispose);
		return text;
	}

	/** öffnet den Dialog, drückt darin die Knöpfe und wartet, bis die Aktion fertig ist */
	static void dialog(Runnable aktion, Class<?> typ, Icon... knoepfe) throws Exception {
		Window w = oeffnet(aktion, typ::isInstance);
		for (Icon k : knoepfe)
			SwingUtilities.invokeAndWait(() -> knopf(w, k).doClick());
		// Returns only after every event queued before it has run, so work posted by the clicks is
		// done before the test checks results.
		SwingUtilities.invokeAndWait(() -> { });
	}

	// J7
	@Test
	void sucheNachNamen() throws Exception {
		// Surrounding spaces and upper case test that the search text is trimmed and matched
		// without case.
		finde(auswahl(), JTextField.class).stream().map(t -> (JTextField) t).findFirst().orElseThrow().setText(" ADL ");
		SwingUtilities.invokeAndWait(() -> knopf(auswahl(), b -> ToolTipText.TOOLTIP_EINFACHE_SUCHE_NACH_NAMEN.equals(b.getToolTipText())).doClick());
		// Hahn Adlinde (aktiv 0) wird nicht gefunden
		assertEquals(List.of("Suchen (2): Adler, Adlerson"), gruppen(adapter(auswahl())));
	}

	// J7, harmloser Fehler
	@Test
	void suchbegriffZuKurz() throws Exception {
		// Two letters after trimming give the message and no result group.
		finde(auswahl(), JTextField.class).stream().map(t -> (JTextField) t).findFirst().orElseThrow().setText(" ad ");
		assertEquals("kein Suchbegriff oder Suchbegriff zu kurz!", meldung(() -> knopf(auswahl(),
				b -> ToolTipText.TOOLTIP_EINFACHE_SUCHE_NACH_NAMEN.equals(b.getToolTipText())).doClick()));
		assertEquals(0, adapter(auswahl()).getGroupCount());
	}

	// J9
	@Test
	void auswahlBilden() throws Exception {
		// The expected counts follow from the records built in speichern.
		SwingUtilities.invokeAndWait(() -> knopf(auswahl(), b -> ToolTipText.TOOLTIP_AKTIVE_AUSWAEHLEN.equals(b.getToolTipText())).doClick());
		assertEquals(5, Abfrage.countMitgliederAuswahlAuswahl());
		assertEquals(4, Abfrage.getListeMitgliederAuswahl("mit Email Adresse").size());
		SwingUtilities.invokeAndWait(() -> knopf(auswahl(), b -> ToolTipText.TOOLTIP_AUSWAHL_LOESCHEN.equals(b.getToolTipText())).doClick());
		assertEquals(0, Abfrage.countMitgliederAuswahlAuswahl());
		// Gruppe "Arbeiter" aufklappen und ihr Häkchen setzen
		SwingUtilities.invokeAndWait(() -> kategorien().setSelectedValue("Status", false));
		klick(auswahl(), "Arbeiter", 50);
		klick(auswahl(), "Arbeiter", 5);
		// The expected order is the record order in LISTE_DATEN, not alphabetical.
		assertEquals(List.of(mitglied("Berg"), mitglied("Christ"), mitglied("Adlerson")), Abfrage.getListeMitgliederAuswahl(""));
	}

	// J10
	@Test
	void kategorienNachRechtenMitAnzahl() throws Exception {
		// Vorgabe "Frauen" im RechteDialog: Status..Verteiler (Bit 10-15) und Geschlecht (Bit 18)
		SwingUtilities.invokeAndWait(() -> auswahl().setRechte("000101000011111100100000000000000000000001100100010000000000000"));
		assertEquals(List.of("Auswahl", "Status", "Firma", "Betrieb", "Dienstort", "Beruf", "Verteiler", "Geschlecht"), eintraege(kategorien().getModel()));
		// Restores the full rights on the shared window so later tests see every category.
		SwingUtilities.invokeAndWait(() -> auswahl().setRechte(OGV));
		assertTrue(eintraege(kategorien().getModel()).containsAll(List.of("Jugend", "MTE seit", "Bezahlt", "Probleme")));
		SwingUtilities.invokeAndWait(() -> kategorien().setSelectedValue("Status", false));
		// Statuses with no members still get a group, and the order follows a fixed status list
		// rather than counts.
		assertEquals(List.of("Arbeiter (3): Berg, Christ, Adlerson", "Arbeitslos (0)", "Azubi (1): Dorn", "Beamter (1): Adler",
				"Senior (1): Eck", "Beitragsfrei (1): Falk", "Leer (0)"), gruppen(adapter(auswahl())));
		SwingUtilities.invokeAndWait(() -> kategorien().setSelectedValue("Rechte", false));
		assertTrue(gruppen(adapter(auswahl())).contains("Betrieb (1): Adler"));
	}

	// J11
	@Test
	void rundeGeburtstageUndJubilare() throws Exception {
		Icon ok = MV5p.K.ICON_OK;
		// Confirming the period dialog with OK keeps its default choice.
		dialog(() -> kategorien().setSelectedValue("Geburtstag", false), AuswahlZeitraumDialog.class, ok);
		List<String> g = gruppen(adapter(auswahl()));
		assertEquals(11, g.size());
		assertTrue(g.containsAll(List.of("50. Geburtstag (1): Adler", "55. Geburtstag (0)", "75. Geburtstag (1): Eck")));
		// Opened without the dialog helper because the "Jahr" option must be set before OK.
		Window w = oeffnet(() -> kategorien().setSelectedValue("Jubilare", false), AuswahlZeitraumDialog.class::isInstance);
		SwingUtilities.invokeAndWait(() -> {
			knopf(w, b -> b instanceof JRadioButton && b.getText().equals("Jahr")).setSelected(true);
			knopf(w, ok).doClick();
		});
		// Lets the work posted by OK finish before the groups are read.
		SwingUtilities.invokeAndWait(() -> { });
		// With "Jahr" the entries from J-25 and J-40 fall into the 25 and 40 groups; the others
		// stay empty.
		assertEquals(List.of("25. Jubiläum (1): Adler", "40. Jubiläum (1): Berg", "50. Jubiläum (0)", "60. Jubiläum (0)", "60+ Jubiläum (0)"),
				gruppen(adapter(auswahl())));
	}

	// J12
	@Test
	void mitgliedOeffnen() throws Exception {
		SwingUtilities.invokeAndWait(() -> kategorien().setSelectedValue("Status", false));
		// Clicking the text, not the checkmark, opens the member window inside the main window.
		klick(auswahl(), "Eck Peter", 50);
		MitgliedFenster m = (MitgliedFenster) finde(fenster, MitgliedFenster.class).get(0);
		// The first JSelectTextField shows the street set in satz.
		assertTrue(finde(m, JLabel.class).stream().anyMatch(l -> ((JLabel) l).getText().equals("100005")));
		assertEquals("Hauptstr. 1", ((JSelectTextField) finde(m, JSelectTextField.class).get(0)).getText());
	}

	// J23: Adresse "nicht zustellbar" (1) und Email-Fehler 1 zeigen beim Öffnen das Fehlerzeichen
	@Test
	void problemeAmMitglied() {
		EintragItem eck = mitglied("Eck");
		eck.fehlerAdresse = 1;
		eck.fehlerEmail = 1;
		// Each of the two error flags shows its own button with ICON_CHECK_NEIN.
		assertEquals(2, finde(new MitgliedFenster(eck), AbstractButton.class).stream().filter(b -> b.getIcon() == MV5p.K.ICON_CHECK_NEIN).count());
		// zwei Mitgliedsfenster offen: das erste zählt mit seinen eigenen Werten weiter (Eck: 2 nicht bezahlt)
		MitgliedFenster erstes = new MitgliedFenster(eck);
		new MitgliedFenster(mitglied("Adler"));
		// The first window starts from the paid value 2 of record 100005, so one click on
		// ICON_PLUS shows 3 even after a window for another record was opened.
		knopf(erstes, MV5p.K.ICON_PLUS).doClick();
		assertTrue(finde(erstes, JLabel.class).stream().anyMatch(l -> ((JLabel) l).getText().equals("3")));
	}

	// J12: ein Eintrag wie ein Zugang aus der CSV (ohne Bemerkung angelegt) lässt sich beim Speichern vergleichen
	@Test
	void vergleichOhneBemerkung() {
		EintragItem neu = new EintragItem();
		neu.strasse = "Hauptstr. 1";
		// A record compared with itself gives 0 even with its remark left at the default.
		assertEquals(0, neu.vergleich(neu));
	}

	// J22
	@Test
	void zugaengeUndAbgaengeAufDemStartfenster() {
		// Texte.ARRAY_MONAT is indexed from 0, hence VM - 1 and M - 1.
		String vm = Texte.ARRAY_MONAT[VM - 1], m = Texte.ARRAY_MONAT[M - 1];
		// Departures come from LISTE_ABGAENGE; arrivals are the records whose OG date lies in the
		// previous month (100006) and the current month (100004).
		assertEquals(List.of("Abgänge " + vm + " (1): Graf", "Abgänge " + m + " (1): Iser", "Zugänge " + vm + " (1): Falk",
				"Zugänge " + m + " (1): Dorn"), gruppen(adapter(new StartFenster())));
	}

	// J33
	@Test
	void persoenlicheDatenBleibenGespeichert() throws Exception {
		PersoenlichFenster p = new PersoenlichFenster();
		List<JTextField> felder = finde(p, JTextField.class);
		((JTextField) felder.get(0)).setText("DE02120300000000202051");
		((JTextField) felder.get(2)).setText("Testbank");
		JSelectTextField mail = (JSelectTextField) finde(p, JSelectTextField.class).get(0);
		mail.setText("kasse@og.example");
		SwingUtilities.invokeAndWait(() -> knopf(p, MV5p.K.ICON_NEU).doClick());
		SwingUtilities.invokeAndWait(() -> knopf(p, MV5p.K.ICON_SAVE).doClick());
		// Cleared before reloading, so the asserted values can only come from the file just saved.
		Collections.fill(MV5p.LISTE_SETUP, "");
		LadenSpeichern.setupLaden(PIN);
		assertEquals("DE02120300000000202051|Testbank|[kasse@og.example]",
				MV5p.getIBAN() + "|" + MV5p.getBank() + "|" + Arrays.toString(MV5p.getVersandEmail()));
	}

	// J34
	@Test
	void geburtstagslisteDesMonats() throws Exception {
		GeburtstagsbriefFenster f = new GeburtstagsbriefFenster();
		List<JComboBox> boxen = finde(f, JComboBox.class);
		JList<?> liste = (JList<?>) finde(f, JList.class).get(0);
		// Each entry reads age, birth date, then name and first name.
		assertEquals(List.of("20 - " + d(30, M, J - 20) + " - Dorn Lena"), eintraege(liste.getModel())); // Post: ohne Email
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox<?>) boxen.get(1)).setSelectedIndex(2); // Alle
			((JComboBox<?>) boxen.get(2)).setSelectedIndex(1); // nach Alter
		});
		// With "Alle" and sorting by age the three birthdays of this month appear, oldest first.
		assertEquals(List.of("* 75 - " + d(11, M, J - 75) + " - Eck Peter", "* 50 - " + d(14, M, J - 50) + " - Adler Klaus",
				"20 - " + d(30, M, J - 20) + " - Dorn Lena"), eintraege(liste.getModel()));
	}

	/** Anzahl der Balken des Diagramms (Läufe der Balkenfarben knapp über der X-Achse) */
	static int balken(JPanel statistik) {
		JPanel diagramm = (JPanel) statistik.getComponent(0);
		// The diagram is painted into an off-screen image of fixed size.
		BufferedImage bild = new BufferedImage(795, 635, BufferedImage.TYPE_INT_RGB);
		diagramm.paint(bild.getGraphics());
		int n = 0;
		boolean vorher = false;
		for (int x = 0; x < 795; x++) {
			// Each change from a non-bar pixel to a bar pixel starts a new bar: bar, bar, other,
			// bar counts 2, and touching bars of the bar colours count once.
			int rgb = bild.getRGB(x, 585);
			boolean balken = rgb == Konstanten.FARBE_STATISTIK.getRGB() || rgb == Konstanten.FARBE_STATISTIK_MARKIERT.getRGB();
			if (balken && !vorher) n++;
			vorher = balken;
		}
		return n;
	}

	// J50
	@Test
	void altersdiagramm() {
		// Keeps only record 900001, so the chart holds just the two records added here.
		MV5p.LISTE_DATEN.removeIf(e -> !e.name.equals("Hahn"));
		MV5p.LISTE_DATEN.add(new EintragItem(satz("1", "Jung", "A", 7, "Azubi", d(1, 1, J - 19), "", "", "", "", "0", 0, 0)));
		MV5p.LISTE_DATEN.add(new EintragItem(satz("2", "Alt", "B", 5, "Senior", d(1, 1, J - 74), "", "", "", "", "0", 0, 0)));
		// 19 und 74 Jahre: beide Balken, auch der des Ältesten am rechten Rand
		assertEquals(2, balken(new StatistikAlterFenster()));
	}

	// J51
	@Test
	void mitgliedsjahreDiagramm() {
		MV5p.LISTE_DATEN.removeIf(e -> !e.name.equals("Hahn"));
		MV5p.LISTE_DATEN.add(new EintragItem(satz("1", "Neu", "A", 7, "Arbeiter", "", d(1, 1, J - 3), "", "", "", "0", 0, 0)));
		MV5p.LISTE_DATEN.add(new EintragItem(satz("2", "Lang", "B", 7, "Arbeiter", "", d(1, 1, J - 25), "", "", "", "0", 0, 0)));
		MV5p.LISTE_DATEN.add(new EintragItem(satz("3", "Auch", "C", 7, "Arbeiter", "", d(1, 1, J - 25), "", "", "", "0", 0, 0)));
		// Three members with 3, 25 and 25 years of membership give two bars.
		assertEquals(2, balken(new StatistikGDLFenster()));
	}

	static Object rufe(Object o, String name, Object... args) throws Exception {
		// Matches by name alone among the methods declared in the object's own class, so the
		// arguments must fit the first method with that name; setAccessible allows private ones.
		for (Method m : o.getClass().getDeclaredMethods())
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				return m.invoke(o, args);
			}
		throw new NoSuchMethodException(name);
	}

	static String zeile(String id, String name, String vorname, String strasse, String gruppe) {
		// 27 columns, as many as the header line written in csv().
		String[] s = new String[27];
		Arrays.fill(s, "");
		s[0] = id; s[1] = name; s[2] = vorname; s[3] = strasse; s[4] = "90402"; s[5] = "Nürnberg"; s[6] = "DEUTSCHLAND";
		// Column 26 holds the app id, "A" followed by the id.
		s[12] = "0151" + id; s[16] = "Nürnberg Hbf"; s[17] = "Lokführer"; s[19] = gruppe; s[22] = "0"; s[26] = "A" + id;
		return String.join(";", s);
	}

	/** lädt die Mitglieder-CSV des Monats wie der CSV-Knopf */
	UploadFenster csv() throws Exception {
		File datei = new File(ordner, "mitglieder.csv");
		try (PrintWriter w = new PrintWriter(datei, StandardCharsets.ISO_8859_1)) {
			// The header has 27 columns like every data row.
			w.println(String.join(";", Collections.nCopies(27, "Spalte")));
			// 100006 is left out, 100010 is new and 100002 gets another street, giving one
			// departure, one arrival and one difference.
			for (String[] m : new String[][] { { "100001", "Adler", "Klaus" }, { "100002", "Berg", "Maria" }, { "100003", "Christ", "Jonas" },
					{ "100004", "Dorn", "Lena" }, { "100005", "Eck", "Peter" }, { "100007", "Adlerson", "Kai" }, { "100010", "Neu", "Nina" } })
				w.println(zeile(m[0], m[1], m[2], m[1].equals("Berg") ? "Neue Str. 5" : "Hauptstr. 1", m[1].equals("Neu") ? "Beamte" : "LfTv"));
		}
		UploadFenster u = new UploadFenster();
		// The result of loadCSV goes straight into parseCSV with the current year and month.
		rufe(u, "parseCSV", rufe(u, "loadCSV", datei), J, M);
		return u;
	}

	@SuppressWarnings("unchecked")
	static JList<String> liste(UploadFenster u, int nr) {
		// Lists by position: 0 departures, 1 arrivals, 2 differences, then the unpaid (3) and paid
		// (4) rows of the payment report.
		return (JList<String>) finde(u, JList.class).get(nr);
	}

	// J54
	@Test
	@SuppressWarnings("unchecked")
	void csvZeigtZugaengeAbgaengeUndDifferenzen() throws Exception {
		UploadFenster u = csv();
		assertEquals("[Sabine Falk]|[Nina Neu]|[Maria Berg]", eintraege(liste(u, 0).getModel()) + "|"
				+ eintraege(liste(u, 1).getModel()) + "|" + eintraege(liste(u, 2).getModel()));
		assertTrue(finde(u, JLabel.class).stream().anyMatch(l -> ((JLabel) l).getText().equals("7"))); // Mitglieder gefunden
		// Zugang Nina Neu mit Beitragsgruppe "Beamte": Status wie in Texte.ARRAY_STATUS
		Field zugaenge = UploadFenster.class.getDeclaredField("insertListe");
		zugaenge.setAccessible(true);
		assertEquals("Beamter", ((List<EintragItem>) zugaenge.get(u)).get(0).status);
		// eine Datei, die sich nicht lesen lässt: Meldung, keine Abgänge, der Knopf bleibt frei
		UploadFenster f = new UploadFenster();
		EmailJobsTest.waehle(f, MV5p.K.ICON_CSV, new File(ordner, "fehlt.csv"));
		// The action is empty because choosing the file has already opened the message; meldung
		// only waits for it and closes it.
		assertEquals("Beim Laden ist ein Fehler aufgetreten!", meldung(() -> { }));
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(0, liste(f, 0).getModel().getSize());
		assertTrue(knopf(f, MV5p.K.ICON_CSV).isEnabled());
		// eine Zeile ohne App-ID (leere letzte Spalte)
		UploadItem ohneApp = new UploadItem(zeile("100011", "Ohm", "Lea", "Hauptstr. 1", "LfTv").replace(";A100011", ";"), "");
		// The empty last column still counts, so 27 columns are reported and app_id is empty.
		assertEquals("100011||27", ohneApp.gdl_id + "|" + ohneApp.app_id + "|" + ohneApp.getSpalten());
	}

	// J55
	@Test
	void differenzUebernehmen() throws Exception {
		UploadFenster u = csv();
		// Selecting the difference row opens the dialog, where ICON_RUNTER and then ICON_SAVE are
		// clicked.
		dialog(() -> liste(u, 2).setSelectedIndex(0), MitgliederUploadDifferenzDialog.class, MV5p.K.ICON_RUNTER, MV5p.K.ICON_SAVE);
		assertEquals("Neue Str. 5", mitglied("Berg").strasse);
		assertEquals(0, liste(u, 2).getModel().getSize());
		// kein Wert liegt unter einem der Übernehmen-Knöpfe (LKZ neben dem Knopf von LKZ, PLZ, Wohnort)
		MitgliederUploadDifferenzDialog d = new MitgliederUploadDifferenzDialog(new UploadItem(), mitglied("Berg"), null);
		for (JLabel l : finde(d.getContentPane(), JLabel.class))
			for (AbstractButton b : finde(d.getContentPane(), AbstractButton.class))
				assertFalse(l.getBounds().intersects(b.getBounds()), l.getText() + " unter dem Knopf");
		d.dispose();
	}

	/** Zahlungsbericht als PDF; je Zahlung "<1 bezahlt, 0 nicht> Name, Vorname" */
	static File bericht(String titel, String... zahlungen) throws Exception {
		// The file name comes from the title's hash, so the same title always writes the same
		// file.
		File datei = new File(ordner, titel.hashCode() + ".pdf");
		List<String> zeilen = new ArrayList<>(List.of(titel, "Datum Art Bezahlt Betrag Name"));
		for (String z : zahlungen)
			zeilen.add("01." + M + "." + J + " 0 " + z.replaceFirst(" ", " 15,00€ "));
		try (PDDocument doc = new PDDocument()) {
			PDPage seite = new PDPage();
			doc.addPage(seite);
			try (PDPageContentStream cs = new PDPageContentStream(doc, seite)) {
				cs.beginText();
				cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 11);
				// Text starts at (50, 700) and each line moves 15 points down.
				cs.newLineAtOffset(50, 700);
				for (String z : zeilen) {
					cs.showText(z);
					cs.newLineAtOffset(0, -15);
				}
				cs.endText();
			}
			doc.save(datei);
		}
		return datei;
	}

	// J56
	@Test
	void zahlungsberichtEinlesen() throws Exception {
		UploadFenster u = new UploadFenster();
		rufe(u, "loadPDF", bericht("OG-Monatsbericht " + M + "/" + J, "1 Adler, Klaus", "0 Eck, Peter", "1 Fremd, Otto"));
		// Otto Fremd ist kein Mitglied der OG
		assertEquals("[Peter Eck]|[Klaus Adler]", eintraege(liste(u, 3).getModel()) + "|" + eintraege(liste(u, 4).getModel()));
	}

	// J56, harmloser Fehler: mit dem PDF-Knopf; danach lässt sich der richtige Bericht noch laden
	@Test
	void anderePdfDatei() throws Exception {
		UploadFenster u = new UploadFenster();
		AbstractButton pdf = knopf(u, MV5p.K.ICON_PDF);
		EmailJobsTest.waehle(u, MV5p.K.ICON_PDF, bericht("Rechnung 4711", "1 Adler, Klaus"));
		assertEquals("falsche PDF-Datei", meldung(() -> { }));
		SwingUtilities.invokeAndWait(() -> { }); // der Knopf ist fertig
		// The rejected file fills no list, and the button is still enabled for a second try.
		assertEquals(0, liste(u, 4).getModel().getSize());
		assertTrue(pdf.isEnabled());
		EmailJobsTest.waehle(u, MV5p.K.ICON_PDF, bericht("OG-Monatsbericht " + M + "/" + J, "1 Adler, Klaus"));
		assertEquals("[Klaus Adler]", eintraege(liste(u, 4).getModel()).toString());
		// After a report loads the PDF button is disabled.
		assertFalse(pdf.isEnabled());
	}

	// J57
	@Test
	void zahlungEintragen() throws Exception {
		UploadFenster u = new UploadFenster();
		rufe(u, "loadPDF", bericht("OG-Monatsbericht " + M + "/" + J, "1 Adler, Klaus", "0 Eck, Peter", "1 Fremd, Otto"));
		// Each row opens a BezahltDialog, confirmed with OK.
		dialog(() -> liste(u, 3).setSelectedIndex(0), BezahltDialog.class, MV5p.K.ICON_OK);
		dialog(() -> liste(u, 4).setSelectedIndex(0), BezahltDialog.class, MV5p.K.ICON_OK);
		// Setup gave these records the paid values 2 and 0.
		assertEquals("3|0", mitglied("Eck").bezahlt + "|" + mitglied("Adler").bezahlt);
		// Both lists are empty once every row has been handled.
		assertEquals(0, liste(u, 3).getModel().getSize() + liste(u, 4).getModel().getSize());
	}

	// J57, mehrere Mitglieder mit dem Namen: jedes bekommt seinen Dialog, die übrigen Zahlungen bleiben in der Liste
	@Test
	void zahlungBeiGleichenNamen() throws Exception {
		// An added record with the same first name and a last name beginning with the other's
		// makes the report row match two records.
		MV5p.LISTE_DATEN.add(new EintragItem(satz("100008", "Bergmann", "Maria", 7, "Arbeiter", d(1, 1, 1980), "", "", "", "", "0", 0, 0)));
		UploadFenster u = new UploadFenster();
		// A title without month and year is still loaded.
		rufe(u, "loadPDF", bericht("OG-Monatsbericht", "0 Berg, Maria", "0 Eck, Peter"));
		assertEquals("Es wurden mehrere Mitglieder mit diesen Namen gefunden!", meldung(() -> liste(u, 3).setSelectedIndex(0)).trim());
		// The first dialog is confirmed and the second left with ICON_ZURUECK, so only the first
		// record changes.
		dialog(() -> { }, BezahltDialog.class, MV5p.K.ICON_OK);
		dialog(() -> { }, BezahltDialog.class, MV5p.K.ICON_ZURUECK);
		// The unpaid row of 100005 stays in the list because only the first row was handled.
		assertEquals("1|0|[Peter Eck]", mitglied("Berg").bezahlt + "|" + mitglied("Bergmann").bezahlt + "|" + eintraege(liste(u, 3).getModel()));
	}
}
