/*
 * Runs the Netzwerk server calls, and the dialogs and windows that trigger them, against an MVStub
 * HTTPS server started once on the port of MV5p.URL_SERVER, with its data reset before every test.
 * Tests log in with anmelden, which checks the account and then loads OG, appointments and
 * departures through MitgliederLadenDialog. They change data either directly through Netzwerk or
 * by clicking icon buttons found with finde, and read results from the MV5p static lists or from
 * stub.daten. Dialogs that may raise a message are driven with invokeLater and polled with warte,
 * so a message cannot block the test thread.
 */
package gk.gk.mv5p.utils;

import static gk.gk.mv5p.StartTest.finde;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import gk.gk.mv5p.JobDaten;
import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.account.AccountFenster;
import gk.gk.mv5p.admin.AdminMeldeadressenFenster;
import gk.gk.mv5p.admin.AdminNeueOGFenster;
import gk.gk.mv5p.dialog.AdminMitgliederDialog;
import gk.gk.mv5p.dialog.HilfeDialog;
import gk.gk.mv5p.dialog.MitgliederLadenDialog;
import gk.gk.mv5p.dialog.MitgliederSpeichernDialog;
import gk.gk.mv5p.dialog.RechteDialog;
import gk.gk.mv5p.dialog.SicherheitDialog;
import gk.gk.mv5p.dialog.TerminCopyDialog;
import gk.gk.mv5p.dialog.TerminDialog;
import gk.gk.mv5p.dialog.UpdateJarDialog;
import gk.gk.mv5p.einstellungen.EinstellungenAllgemeinFenster;
import gk.gk.mv5p.einstellungen.EinstellungenSonstigeFenster;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.MeldeadressenItem;
import gk.gk.mv5p.item.SetupItem;
import gk.gk.mv5p.item.StatistikItem;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.item.UserObject;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.stubs.MVStub;
import gk.gk.mv5p.stubs.StubDaten;

import java.awt.Container;
import java.awt.Window;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Die Server-Jobs über Netzwerk (und die Dialoge, die es aufrufen) gegen den Stand-in aus stubs/.
 * surefire (pom.xml) setzt mv5.server/mv5.hilfe/mv5.sms auf https://localhost:<freier Port>/ und den trustStore.
 */
class ServerJobsTest {
	/**
	 * PIN is passed to every account check and setup load; JAHR is the current year as text, used
	 * in appointment dates and as the key into the statistics.
	 */
	static final String PIN = "1234", JAHR = "" + LocalDate.now().getYear();
	/**
	 * Shared by all tests: started in starten, reset in frischeDaten and stopped in stoppen.
	 */
	static MVStub stub;
	static Path app;

	@BeforeAll
	static void starten() throws Exception {
		// Skips the whole class unless the server URL is on localhost, so these tests only ever
		// talk to the local MVStub.
		assumeTrue(MV5p.URL_SERVER.startsWith("https://localhost:"), "Stand-in nur mit den Einstellungen aus pom.xml");
		app = Files.createTempDirectory("mv5app");
		// A 200,000-byte file of random bytes from the fixed seed 5 is placed in the app
		// directory; jarHerunterladen compares the downloaded file byte for byte with it.
		byte[] jar = new byte[200_000];
		new Random(5).nextBytes(jar);
		Files.write(app.resolve("mv5p-5.0-jar-with-dependencies.jar"), jar);
		// The port comes from URL_SERVER, so the client code reaches MVStub without any further
		// setting.
		stub = MVStub.starten(URI.create(MV5p.URL_SERVER).getPort(), app);
		MV5p.ordnerAnlegen();
		if (MV5p.K == null) MV5p.K = new Konstanten();
	}

	@AfterAll
	static void stoppen() {
		// stub stays null when assumeTrue skipped starten, and JUnit still runs this method.
		if (stub != null) stub.stoppen();
		MV5p.LISTE_DATEN.clear();
		MV5p.LISTE_TERMINE.clear();
		MV5p.LISTE_ABGAENGE.clear();
		// LISTE_SETUP keeps its size; each entry is blanked instead of the list being cleared.
		Collections.fill(MV5p.LISTE_SETUP, "");
	}

	@BeforeEach
	void frischeDaten() throws Exception {
		// Each test starts from the same server data, so deleted OGs, changed passwords or blocked
		// devices do not carry over.
		stub.zuruecksetzen();
	}

	static void anmelden(String bn, String pw) throws Exception {
		// A null answer means the login was refused, and the test stops here before loading.
		assertNotNull(Netzwerk.URL_AccountCheck(PIN, bn, pw));
		laden();
	}

	/** wie AccountFenster und MainToolBar: MitgliederLadenDialog lädt OG, Termine und Abgänge */
	static void laden() throws Exception {
		// The dialog is built on the event thread and signals completion through its callback; the
		// latch lets the test thread poll with warte instead of blocking the event thread.
		CountDownLatch fertig = new CountDownLatch(1);
		SwingUtilities.invokeAndWait(() -> new MitgliederLadenDialog(fertig::countDown));
		warte(() -> fertig.getCount() == 0, "OG laden");
	}

	static void warte(BooleanSupplier bedingung, String was) throws Exception {
		// 200 polls at 50 ms give a condition about ten seconds before the test fails.
		for (int i = 0; i < 200; i++) {
			if (bedingung.getAsBoolean()) return;
			Thread.sleep(50);
		}
		for (Window w : Window.getWindows()) w.dispose(); // eine Fehlermeldung darf die nächsten Tests nicht blockieren
		fail("keine Antwort: " + was);
	}

	static EintragItem mitglied(String id) {
		// Returns the member with that gdl_id from the last load, or null when it is not in
		// LISTE_DATEN.
		return MV5p.LISTE_DATEN.stream().filter(e -> e.gdl_id.equals(id)).findFirst().orElse(null);
	}

	/**
	 * Clicks every button under c whose icon is the same object as icon, not only the first;
	 * matching is by reference with the icons in MV5p.K.
	 */
	static void klicke(Container c, Icon icon) {
		for (AbstractButton b : finde(c, AbstractButton.class))
			if (b.getIcon() == icon) b.doClick();
	}

	@Test
	void anmeldenUndOgLaden() throws Exception {
		List<String> version = Netzwerk.URL_AccountCheck(PIN, "vorstand", "vorstand123");
		// The account check answers with version and jar file name; each entry is trimmed before
		// comparing.
		assertEquals(List.of("5.0", "mv5p-5.0-jar-with-dependencies.jar"), version.stream().map(String::trim).toList());
		laden();
		assertEquals("101", MV5p.getOgNummer());
		assertEquals("100002", MV5p.getSelfID());
		assertEquals("Nürnberg", MV5p.getOgName());
		assertEquals("100002", MV5p.getOGVID());
		assertEquals("localhost", MV5p.getSMTPHost());
		assertEquals("mv5smtp", MV5p.getSMTPBn());
		assertEquals(8, MV5p.LISTE_DATEN.size());
		assertEquals("Mitgliederversammlung", MV5p.LISTE_TERMINE.get(0).titel);
		assertEquals(2, MV5p.LISTE_ABGAENGE.size());
		// As loaded, the first departure's geburtsdatum holds the current month number as text.
		assertEquals("" + LocalDate.now().getMonthValue(), MV5p.LISTE_ABGAENGE.get(0).geburtsdatum);
	}

	@Test
	void falschesPasswortWirdAbgewiesen() {
		assertNull(Netzwerk.URL_AccountCheck(PIN, "vorstand", "falsch"));
		// A refused login leaves the rights string at 63 zeros.
		assertEquals("0".repeat(63), MV5p.getRechte());
	}

	@Test
	void zugangsdatenAendern() throws Exception {
		anmelden("vorstand", "vorstand123");
		assertEquals("OK", Netzwerk.URL_AccountSpeichern(MV5p.getSelfID(), PIN, "maria", "neu-geheim"));
		// After the change the old login is refused and the new one accepted.
		assertNull(Netzwerk.URL_AccountCheck(PIN, "vorstand", "vorstand123"));
		assertNotNull(Netzwerk.URL_AccountCheck(PIN, "maria", "neu-geheim"));
		// ein vergebener Name: der Server antwortet "0"
		AccountFenster account = new AccountFenster();
		// The second text field of AccountFenster gets a login name that another account already
		// uses.
		finde(account, JSelectTextField.class).get(1).setText("admin");
		// The text returned by JobDaten.meldung for the click must be the message for a failed
		// save.
		assertEquals("Beim Speichern ist ein Fehler aufgetreten!", JobDaten.meldung(() -> klicke(account, MV5p.K.ICON_SENDEN)));
	}

	@Test
	void mitgliedSpeichern() throws Exception {
		anmelden("vorstand", "vorstand123");
		EintragItem alt = mitglied("100003");
		// The copy made through the text form leaves alt unchanged, so vergleich can report what
		// differs between the edited and the loaded member.
		EintragItem neu = new EintragItem(alt.toString());
		neu.telefon = "0911 4711";
		neu.firma = "DB Regio AG";
		assertEquals("OK", Netzwerk.URL_MitgliedSpeichern(neu, neu.vergleich(alt)));
		laden();
		assertEquals("0911 4711", mitglied("100003").telefon);
		assertEquals("DB Regio AG", mitglied("100003").firma);
	}

	/** AdminMitgliederDialog: neue Handynummer und Speichern */
	static void adminSpeichern(EintragItem m, String handy) {
		AdminMitgliederDialog dialog = new AdminMitgliederDialog(m, new ArrayList<>());
		// The handy field is found by content, as the field whose text equals the member's current
		// handy; if none matches, the save runs with nothing changed.
		for (JSelectTextField f : finde(dialog.getContentPane(), JSelectTextField.class))
			if (f.getText().equals(m.handy)) f.setText(handy);
		klicke(dialog.getContentPane(), MV5p.K.ICON_SAVE);
		dialog.dispose();
	}

	@Test
	void adminBearbeitetMitglied() throws Exception {
		anmelden("admin", "admin123");
		SwingUtilities.invokeAndWait(() -> adminSpeichern(mitglied("100006"), "0160 1234"));
		laden();
		assertEquals("0160 1234 Netz Nürnberg 1", mitglied("100006").handy + " " + mitglied("100006").betrieb + " " + mitglied("100006").bezahlt);
		// Mitglied der OG 501 aus Admin › Suchen; die Suche liefert die Änderung (bei "Fehler beim Speichern" schließt warte die Meldung)
		EintragItem jung = Netzwerk.URL_AdminMitgliedSuchen("0", "0", "0", "Julia Jung").user.get(0);
		// invokeLater keeps a possible message from blocking this thread; warte then polls the
		// server's member data directly for the new number.
		SwingUtilities.invokeLater(() -> adminSpeichern(jung, "0160 5678"));
		warte(() -> "0160 5678".equals(stub.daten.mitglieder.get("500002")[StubDaten.HANDY]), "Speichern in OG 501");
		assertEquals("0160 5678", Netzwerk.URL_AdminMitgliedSuchen("0", "0", "0", "Julia Jung").user.get(0).handy);
		// ein Vorstand speichert nur Mitglieder der eigenen OG
		anmelden("vorstand", "vorstand123");
		// Logged in as the vorstand of OG 101, saving the member from OG 501 is answered with "0".
		assertEquals("0", Netzwerk.URL_MitgliedSpeichern(jung, 1));
	}

	@Test
	void terminSpeichernUndLoeschen() throws Exception {
		anmelden("vorstand", "vorstand123");
		TerminItem t = new TerminItem();
		// Times are written unpadded, for example minute 0 as "0"; after loading, bisMinute is
		// read back as "30".
		t.von = JAHR + "-9-1 18:0:00";
		t.bis = JAHR + "-9-1 20:30:00";
		t.titel = "Sprechstunde";
		t.bemerkung = "Zeile 1|nZeile 2";
		t.tij = 200;
		// Saving without an id returns the new numeric id; the second save with that id answers
		// "OK", and the reload shows the added ort.
		t.id = Netzwerk.URL_TerminSpeichern(t);
		assertTrue(t.id.matches("\\d+"));
		t.ort = "Geschäftsstelle";
		assertEquals("OK", Netzwerk.URL_TerminSpeichern(t));
		laden();
		TerminItem geladen = MV5p.LISTE_TERMINE.stream().filter(x -> x.id.equals(t.id)).findFirst().orElseThrow();
		assertEquals("Geschäftsstelle", geladen.ort);
		// The "|n" marker inside bemerkung survives save and load unchanged.
		assertEquals("Zeile 1|nZeile 2", geladen.bemerkung);
		assertEquals("30", geladen.bisMinute);
		assertEquals("OK", Netzwerk.URL_TerminLoeschen(geladen));
		laden();
		assertTrue(MV5p.LISTE_TERMINE.stream().noneMatch(x -> x.id.equals(t.id)));
	}

	@Test
	void terminKopieren() throws Exception {
		anmelden("vorstand", "vorstand123");
		TerminItem t = MV5p.LISTE_TERMINE.get(0);
		SwingUtilities.invokeAndWait(() -> {
			TerminCopyDialog dialog = new TerminCopyDialog(t, () -> { });
			List<JSelectTextField> felder = finde(dialog.getContentPane(), JSelectTextField.class);
			// Day, month, year, hour and minute for the copy, in the order of the first five text
			// fields.
			String[] datum = {"24", "12", JAHR, "19", "30"};
			for (int i = 0; i < 5; i++) ((JSelectTextField) felder.get(i)).setText(datum[i]);
			klicke(dialog.getContentPane(), MV5p.K.ICON_SAVE);
		});
		laden();
		List<TerminItem> gleiche = MV5p.LISTE_TERMINE.stream().filter(x -> x.titel.equals(t.titel)).toList();
		assertEquals(2, gleiche.size());
		// Exactly one of the two appointments with this title starts at the entered time, and its
		// expected end of 21:30 is two hours after that start.
		assertTrue(gleiche.stream().anyMatch(x -> x.von.equals(JAHR + "-12-24 19:30:00") && x.bis.equals(JAHR + "-12-24 21:30:00")));
		// im TerminDialog: Kopieren, den Kopier-Dialog schließen, dann Löschen löscht den Termin selbst
		TerminItem kopiert = gleiche.get(0);
		TerminDialog dialog = new TerminDialog(kopiert, () -> { });
		// The copy click is queued with invokeLater; the test waits until a TerminCopyDialog is
		// showing and then closes it with ICON_ZURUECK.
		SwingUtilities.invokeLater(() -> klicke(dialog.getContentPane(), MV5p.K.ICON_COPY));
		warte(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof TerminCopyDialog && w.isShowing()), "Kopier-Dialog");
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof TerminCopyDialog && w.isShowing()) klicke(((TerminCopyDialog) w).getContentPane(), MV5p.K.ICON_ZURUECK);
		});
		// Delete is clicked in the same TerminDialog, and its result is read from stub.daten under
		// the stub's lock.
		SwingUtilities.invokeLater(() -> klicke(dialog.getContentPane(), MV5p.K.ICON_DELETE));
		warte(() -> {
			synchronized (stub) { // der Stand-in antwortet in seinem Thread
				return stub.daten.termine.stream().noneMatch(x -> x[0].equals(kopiert.id));
			}
		}, "Termin löschen");
		// Exactly one server appointment with the original title is left, so the delete removed
		// the copy and not the original.
		assertEquals(1, stub.daten.termine.stream().filter(x -> x[5].equals(t.titel)).count());
	}

	@Test
	void rechteMitNeuemPasswort() throws Exception {
		anmelden("vorstand", "vorstand123");
		String einfach = "000101000011111100000000000000000000000001100000000000000000000";
		// RechteDialog: der Verteiler "Jugend" ist nicht gewählt, nur weil das Mitglied in "Jugendvorstand" ist
		MV5p.setListeVerteiler(MV5p.getListeVerteilerText() + "°Jugendvorstand");
		EintragItem christ = mitglied("100003");
		christ.verteiler = "Jugendvorstand";
		// Saving in RechteDialog must keep verteiler as just "Jugendvorstand"; the next two checks
		// show that membership in a verteiler is matched by whole name, not by prefix.
		SwingUtilities.invokeAndWait(() -> klicke(new RechteDialog(christ).getContentPane(), MV5p.K.ICON_SAVE));
		assertEquals("Jugendvorstand", christ.verteiler);
		assertFalse(Abfrage.getMitgliederVerteiler("Jugend").contains(christ));
		assertTrue(Abfrage.getMitgliederVerteiler("Jugendvorstand").contains(christ));
		assertEquals("OK", Netzwerk.URL_MitgliedRechteSpeichern(mitglied("100003"), einfach, "Jugend", "Kassierer", "", "true"));
		String rechte = MV5p.getRechte();
		// Issuing a new password for another member leaves the rights of the logged-in user
		// unchanged.
		assertEquals("OK", Netzwerk.URL_MitgliedNeuesPasswort("100003"));
		assertEquals(rechte, MV5p.getRechte());
		// kontoVon gives the login name and password the server now holds for that member, and the
		// test logs in with them.
		String[] konto = stub.daten.kontoVon("100003");
		anmelden(konto[0], konto[1]);
		assertEquals(einfach, MV5p.getRechte());
		assertEquals("Kassierer", mitglied("100003").amt);
	}

	@Test
	void sicherheitSperrtGeraete() throws Exception {
		// The vorstand logs in first; after the admin has loaded, that member's pc field equals
		// the local getSicherheitsNummer.
		assertNotNull(Netzwerk.URL_AccountCheck(PIN, "vorstand", "vorstand123"));
		anmelden("admin", "admin123");
		EintragItem vorstand = mitglied("100002");
		assertEquals(MV5p.getSicherheitsNummer(), vorstand.pc);
		// Blocking all four device fields refuses the vorstand login while the admin still gets
		// in; blank values lift the block.
		assertEquals("OK", Netzwerk.URL_SicherheitSpeichern(vorstand, "Gesperrt", "Gesperrt", "Gesperrt", "Gesperrt"));
		assertNull(Netzwerk.URL_AccountCheck(PIN, "vorstand", "vorstand123"));
		assertNotNull(Netzwerk.URL_AccountCheck(PIN, "admin", "admin123"));
		assertEquals("OK", Netzwerk.URL_SicherheitSpeichern(vorstand, "", "", "", ""));
		assertNotNull(Netzwerk.URL_AccountCheck(PIN, "vorstand", "vorstand123"));
		// im SicherheitDialog den Laptop sperren: der PC behält seinen vollen Wert, nicht die gezeigten 8 Zeichen
		anmelden("admin", "admin123");
		EintragItem neu = mitglied("100002");
		// skip(1) picks the second button that carries ICON_BLOCKIEREN.
		SwingUtilities.invokeAndWait(() -> finde(new SicherheitDialog(neu).getContentPane(), AbstractButton.class).stream()
				.filter(b -> b.getIcon() == MV5p.K.ICON_BLOCKIEREN).skip(1).findFirst().orElseThrow().doClick());
		assertEquals(MV5p.getSicherheitsNummer() + " Gesperrt", neu.pc + " " + neu.laptop);
	}

	@Test
	void einstellungenDerOg() throws Exception {
		anmelden("vorstand", "vorstand123");
		SetupItem s = new SetupItem();
		s.ogName = MV5p.getOgName();
		s.ogOrt = "Fürth";
		s.bezirk = "1";
		s.smsBn = MV5p.getSMSBn();
		// Appending "°Kasse" adds one verteiler, which getListeVerteiler must list after the
		// reload.
		s.listeVerteiler = MV5p.getListeVerteilerText() + "°Kasse";
		s.aktiv_a = "J";
		assertEquals("OK", Netzwerk.URL_EinstellungenSpeichern(s));
		laden();
		assertEquals("Fürth", MV5p.getOgOrt());
		assertTrue(MV5p.getListeVerteiler(true).contains("Kasse"));
		assertEquals("3465", MV5p.getSMTPPort());
		// im Fenster, Berlin (Bezirk 5): Ort und Bezirk stehen danach in der Setup-Datei
		anmelden("berlin", "berlin123");
		EinstellungenAllgemeinFenster fenster = new EinstellungenAllgemeinFenster();
		finde(fenster, JSelectTextField.class).get(1).setText("Köpenick");
		SwingUtilities.invokeAndWait(() -> klicke(fenster, MV5p.K.ICON_SAVE));
		// Blanking LISTE_SETUP before setupLaden makes the check below depend only on what the
		// window wrote to the setup file.
		Collections.fill(MV5p.LISTE_SETUP, "");
		LadenSpeichern.setupLaden(PIN);
		assertEquals("Köpenick 5", MV5p.getOgOrt() + " " + MV5p.getBezirk());
	}

	@Test
	void sonstigePersonSpeichernUndLoeschen() throws Exception {
		anmelden("vorstand", "vorstand123");
		// Returns the new person's id; after loading, the person has aktiv 0 and fach set from the
		// fifth argument.
		String id = Netzwerk.URL_EinstellungenPersonSpeichern("Neumann", "Nina", "nina.neumann@mitglieder.example", "015100000009",
				"Beisitzerin", "", "Vorstand", "0".repeat(64), "Gesperrt", "Gesperrt", "Gesperrt", "Gesperrt", "");
		laden();
		EintragItem person = mitglied(id);
		assertEquals(0, person.aktiv);
		assertEquals("Beisitzerin", person.fach);
		assertEquals("OK", Netzwerk.URL_EinstellungenPersonLoeschen(id));
		laden();
		assertNull(mitglied(id));
		// im Fenster: neu mit Handy, Foto und Tarif, wieder öffnen, Handy ändern; Eva Hahn löschen, dann zeigt Zeile 0 die Neue
		EinstellungenSonstigeFenster fenster = new EinstellungenSonstigeFenster();
		List<JSelectTextField> felder = finde(fenster, JSelectTextField.class); // Name, Vorname, Email, Handy, Bemerkung
		// The person list is the JList that is not a JCheckBoxList; of the JCheckBoxLists, index 0
		// holds the verteiler and index 1 the rights.
		JList<?> personen = finde(fenster, JList.class).stream().filter(l -> !(l instanceof JCheckBoxList)).findFirst().orElseThrow();
		JCheckBoxList rechte = finde(fenster, JCheckBoxList.class).get(1);
		SwingUtilities.invokeAndWait(() -> {
			felder.get(0).setText("Neumann");
			felder.get(3).setText("015100000009");
			rechte.getModel().getElementAt(0).setSelected(true);
			rechte.getModel().getElementAt(1).setSelected(true);
			klicke(fenster, MV5p.K.ICON_NEU);
			// Selecting row 1 shows the new person, whose handy and both ticked rights must have
			// been kept by ICON_NEU.
			personen.setSelectedIndex(1);
			assertEquals("015100000009 true true", felder.get(3).getText() + " " + rechte.getModel().getElementAt(0).isSelected()
					+ " " + rechte.getModel().getElementAt(1).isSelected());
			felder.get(3).setText("0151 99");
			klicke(fenster, MV5p.K.ICON_SAVE);
			// Deleting row 0 moves the new person to row 0, so the fields then show it with the
			// changed handy.
			personen.setSelectedIndex(0);
			klicke(fenster, MV5p.K.ICON_DELETE);
			personen.setSelectedIndex(0);
		});
		assertEquals("Neumann 0151 99", felder.get(0).getText() + " " + felder.get(3).getText());
		// nach Leeren neu im Verteiler Vorstand, ohne Wahlbetrieb; "Vor" ist nicht gewählt; umbenannt gelöscht, verliert die Liste ihre Zeile
		String verteilerText = MV5p.getListeVerteilerText();
		MV5p.setListeVerteiler(verteilerText + "°Vor");
		StringBuilder gesehen = new StringBuilder();
		SwingUtilities.invokeAndWait(() -> {
			klicke(fenster, MV5p.K.ICON_CLEAR);
			felder.get(0).setText("Zweiter");
			finde(fenster, JCheckBoxList.class).get(0).getModel().getElementAt(0).setSelected(true);
			klicke(fenster, MV5p.K.ICON_NEU);
			personen.setSelectedIndex(1);
			JCheckBoxList verteiler = finde(fenster, JCheckBoxList.class).get(0);
			// Records element 0 ticked, element 3 not ticked, the new person's wahlbetrieb as
			// empty, and after renaming and deleting the list size 1, all compared together at the
			// end.
			gesehen.append(verteiler.getModel().getElementAt(0).isSelected()).append(verteiler.getModel().getElementAt(3).isSelected())
					.append("[").append(MV5p.LISTE_DATEN.stream().filter(p -> "Zweiter".equals(p.name)).findFirst().orElseThrow().wahlbetrieb).append("]");
			felder.get(0).setText("Zweit");
			klicke(fenster, MV5p.K.ICON_DELETE);
			gesehen.append(personen.getModel().getSize());
		});
		// Restored before the assertion so a failure does not leave the extra verteiler for later
		// tests.
		MV5p.setListeVerteiler(verteilerText);
		assertEquals("truefalse[]1", gesehen.toString());
	}

	@Test
	void monatHochladen() throws Exception {
		anmelden("vorstand", "vorstand123");
		ArrayList<EintragItem> bleiben = new ArrayList<>();
		// bleiben drops member 100007 and neue adds 100099, so after upload and reload the count
		// is 8 again.
		for (EintragItem e : MV5p.LISTE_DATEN) if (!e.gdl_id.equals("100007")) bleiben.add(e);
		EintragItem neu = new EintragItem();
		neu.gdl_id = "100099";
		neu.name = "Neu";
		neu.vorname = "Nora";
		neu.neu = "J";
		neu.aktiv = 7;
		ArrayList<EintragItem> neue = new ArrayList<>(List.of(neu));
		UploadItem ab = new UploadItem();
		ab.name = "Graf";
		ab.vorname = "Tom";
		ab.firma = "DB Cargo AG";
		// One less than the current month number, for example "2" in March; the departure is then
		// expected with "3" and the statistic at index 2.
		String monat = "" + (LocalDate.now().getMonthValue() - 1);
		MV5p alt = MV5p.parent;
		CountDownLatch neuGeladen = new CountDownLatch(1);
		try {
			SwingUtilities.invokeAndWait(() -> {
				// Replacing parent lets the test observe fertigLadenOG through the latch; the real
				// parent is put back in finally even when warte fails.
				MV5p.parent = new MV5p() {
					@Override
					public void fertigLadenOG(boolean n) {
						neuGeladen.countDown();
					}
				};
				new MitgliederSpeichernDialog("101", "", "", "", bleiben, neue, List.of(ab), "250", JAHR, monat, "");
			});
			warte(() -> neuGeladen.getCount() == 0, "Hochladen und neu laden");
		} finally {
			SwingUtilities.invokeAndWait(() -> MV5p.parent.dispose());
			MV5p.parent = alt;
		}
		assertNull(mitglied("100007"));
		assertEquals("", mitglied("100099").bemerkung);
		assertEquals(8, MV5p.LISTE_DATEN.size());
		assertTrue(MV5p.LISTE_ABGAENGE.stream().anyMatch(a -> a.name.equals("Graf") && a.geburtsdatum.equals("" + (Integer.parseInt(monat) + 1))));
		// The 250 given to the dialog becomes the member count at that month index of the current
		// year.
		assertEquals(250, Netzwerk.URL_MitgliederAnzahlLaden().get(Integer.parseInt(JAHR)).anzahl[Integer.parseInt(monat)]);
	}

	@Test
	void neueOgAnlegen() throws Exception {
		anmelden("admin", "admin123");
		ArrayList<EintragItem> liste = new ArrayList<>();
		for (String id : new String[] {"700001", "700002"}) {
			EintragItem e = new EintragItem();
			e.gdl_id = id;
			e.name = "Mitglied" + id;
			e.bemerkung = "";
			e.neu = "J";
			e.aktiv = 7;
			liste.add(e);
		}
		// With OG 102, null lists and "JA", the dialog creates a new OG, detected by polling
		// stub.daten.ogs.
		SwingUtilities.invokeAndWait(() -> new MitgliederSpeichernDialog("102", "Fürth", "1", "10", liste, null, null, "2", JAHR, "0", "JA"));
		warte(() -> stub.daten.ogs.containsKey("102"), "neue OG");
		assertTrue(Netzwerk.URL_AdminOGListeLaden().contains("102 - Fürth"));
		MV5p.setOgNummer("102");
		laden();
		assertEquals(2, MV5p.LISTE_DATEN.size());
		assertEquals("102", mitglied("700001").og);
		// The month argument "0" puts the two members at index 0 of the current year.
		assertEquals(2, Netzwerk.URL_MitgliederAnzahlLaden().get(Integer.parseInt(JAHR)).anzahl[0]);
	}

	@Test
	void mitgliederzahlenJeMonat() throws Exception {
		anmelden("vorstand", "vorstand123");
		StatistikItem statistik = Netzwerk.URL_MitgliederAnzahlLaden();
		// The statistics run from last year to this year, and index 11 of last year holds 241.
		assertEquals(Integer.parseInt(JAHR) - 1, statistik.min);
		assertEquals(Integer.parseInt(JAHR), statistik.max);
		assertEquals(241, statistik.get(statistik.min).anzahl[11]);
	}

	@Test
	void adminOgListeNurFuerAdmins() throws Exception {
		anmelden("vorstand", "vorstand123");
		// For a non-admin account the OG list comes back empty.
		assertTrue(Netzwerk.URL_AdminOGListeLaden().isEmpty());
		anmelden("admin", "admin123");
		assertEquals(List.of("101 - Nürnberg", "501 - Berlin"), Netzwerk.URL_AdminOGListeLaden());
		// neue OG mit dem Namen einer bestehenden
		AdminNeueOGFenster neu = new AdminNeueOGFenster(Netzwerk.URL_AdminOGListeLaden());
		finde(neu, JSelectTextField.class).get(0).setText("Berlin");
		assertEquals("Der OG Name ist schon vergeben!", JobDaten.meldung(() -> klicke(neu, MV5p.K.ICON_DATEI)));
	}

	@Test
	void ogRechteLoeschen() throws Exception {
		anmelden("admin", "admin123");
		// After the OG's rights are deleted its account can still log in, but its rights are 63
		// zeros.
		Netzwerk.URL_AdminOGRechteLoeschen("501");
		assertNotNull(Netzwerk.URL_AccountCheck(PIN, "berlin", "berlin123"));
		assertEquals("0".repeat(63), MV5p.getRechte());
	}

	@Test
	void ogLoeschen() throws Exception {
		anmelden("admin", "admin123");
		// Deleting OG 501 removes it from the list and refuses its account.
		Netzwerk.URL_AdminOGLoeschen("501");
		assertEquals(List.of("101 - Nürnberg"), Netzwerk.URL_AdminOGListeLaden());
		assertNull(Netzwerk.URL_AccountCheck(PIN, "berlin", "berlin123"));
	}

	@Test
	void meldeadressen() throws Exception {
		anmelden("admin", "admin123");
		MeldeadressenItem m = Netzwerk.URL_AdminMeldeadressenLaden();
		// Entries of meldeListe end with ';'; after the reload getAenderungenBezirkText shows
		// entry 0 without that trailing ';'.
		assertEquals("aenderungen-hv@verband.example;", m.meldeListe[7]);
		m.meldeListe[0] = "bayern@verband.example;";
		assertEquals("OK", Netzwerk.URL_AdminMeldeadressenSpeichern(m));
		assertArrayEquals(m.meldeListe, Netzwerk.URL_AdminMeldeadressenLaden().meldeListe);
		laden();
		assertEquals("bayern@verband.example", MV5p.getAenderungenBezirkText());
		// Admin › Meldeadressen: ausgewählte Adresse aktualisieren ersetzt sie, Speichern
		SwingUtilities.invokeAndWait(() -> {
			AdminMeldeadressenFenster f = new AdminMeldeadressenFenster(m);
			finde(f, JList.class).get(0).setSelectedIndex(0);
			finde(f, JSelectTextField.class).get(0).setText("franken@verband.example");
			klicke(f, MV5p.K.ICON_AKTUALISIEREN);
			klicke(f, MV5p.K.ICON_SAVE);
		});
		assertEquals("franken@verband.example;", Netzwerk.URL_AdminMeldeadressenLaden().meldeListe[0]);
		// eine Adresse, die in einer anderen steckt, in einer Liste, die wie die leere des Stand-ins mit ";" beginnt:
		// hinzufügen, wählen, ändern, wieder hinzufügen und löschen treffen nur sie
		m.meldeListe[0] = ";franken@verband.example;";
		String[] gewaehlt = new String[1];
		SwingUtilities.invokeLater(() -> { // eine Meldung blockiert den Test nicht
			AdminMeldeadressenFenster f = new AdminMeldeadressenFenster(m);
			JSelectTextField feld = finde(f, JSelectTextField.class).get(0);
			feld.setText("en@verband.example");
			klicke(f, MV5p.K.ICON_NEU);
			finde(f, JList.class).get(0).setSelectedIndex(1);
			gewaehlt[0] = feld.getText();
			feld.setText("sued@verband.example");
			klicke(f, MV5p.K.ICON_AKTUALISIEREN);
			feld.setText("en@verband.example");
			klicke(f, MV5p.K.ICON_NEU);
			finde(f, JList.class).get(0).setSelectedIndex(2);
			klicke(f, MV5p.K.ICON_DELETE);
		});
		// The empty invokeAndWait returns only after the actions queued above have run on the
		// event thread.
		SwingUtilities.invokeAndWait(() -> { });
		// Adding puts the short address in row 1, and selecting that row fills the field with it;
		// updating replaces only that row, and the second add lands in row 2, which the delete
		// removes again, leaving the original entry and the updated one.
		assertEquals("en@verband.example|;franken@verband.example;sued@verband.example;", gewaehlt[0] + "|" + m.meldeListe[0]);
	}

	@Test
	void userListe() throws Exception {
		anmelden("admin", "admin123");
		UserObject ogv = Netzwerk.URL_AdminUserLaden("0", "0", "5");
		// With arguments 0, 0, 5 the admin user list holds two users, and ogName carries OG labels
		// in "number - name" form.
		assertEquals(List.of("Adler", "Berg"), ogv.user.stream().map(e -> e.name).toList());
		assertEquals("101 - Nürnberg", ogv.ogName.get(0));
		assertEquals("Iser", Netzwerk.URL_AdminUserLaden("4", "501", "4").user.get(0).name);
	}

	@Test
	void mitgliedSuchen() throws Exception {
		anmelden("admin", "admin123");
		UserObject treffer = Netzwerk.URL_AdminMitgliedSuchen("0", "0", "0", "Julia Jung");
		assertEquals("500002", treffer.user.get(0).gdl_id);
		assertEquals("Leer", Netzwerk.URL_AdminMitgliedSuchen("1", "0", "1", "julia.jung").ogName.get(0));
	}

	@Test
	void smsGuthabenUndSenden() throws Exception {
		anmelden("vorstand", "vorstand123");
		// Sending to two numbers answers "100" and lowers the balance from 25.000 to 24.850; entry
		// 1 of smsGesendet holds the second number.
		assertEquals("25.000", Netzwerk.URL_SMSGuthaben());
		assertEquals("100", Netzwerk.URL_SMSSenden("GDL Nbg", "015100000003,015100000004", "Treffen um 18 Uhr"));
		assertEquals("24.850", Netzwerk.URL_SMSGuthaben());
		assertEquals("015100000004", stub.daten.smsGesendet.get(1)[1]);
		// verzögert: der Termin geht mit
		assertEquals("100", Netzwerk.URL_SMSSendenDelay("GDL Nbg", "015100000003", "Treffen morgen", "2027-01-15 08:30"));
		// For the delayed send, field 3 of the recorded entry carries the given send time.
		assertEquals("2027-01-15 08:30", stub.daten.smsGesendet.get(2)[3]);
	}

	@Test
	void hilfeseite() throws Exception {
		JEditorPane[] seite = new JEditorPane[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				// Exceptions from the HilfeDialog constructor are reported with fail, since the
				// Runnable cannot throw checked exceptions.
				seite[0] = (JEditorPane) finde(new HilfeDialog("1030").getContentPane(), JEditorPane.class).get(0);
			} catch (Exception e) {
				fail(e);
			}
		});
		// The test waits until the document's title property matches the requested page number.
		warte(() -> "Hilfe 1030".equals(seite[0].getDocument().getProperty(Document.TitleProperty)), "Hilfeseite");
	}

	@Test
	void jarHerunterladen() throws Exception {
		Path ziel = Files.createTempDirectory("mv5neu");
		Path datei = ziel.resolve("mv5p-5.0-jar-with-dependencies.jar");
		// Completion is detected by the file reaching the full 200,000 bytes, and then its content
		// is compared with the jar written in starten.
		SwingUtilities.invokeAndWait(() -> new UpdateJarDialog(ziel.toString(), datei.getFileName().toString(), "0"));
		warte(() -> Files.isRegularFile(datei) && datei.toFile().length() == 200_000, "Download");
		assertArrayEquals(Files.readAllBytes(app.resolve(datei.getFileName())), Files.readAllBytes(datei));
	}
}
