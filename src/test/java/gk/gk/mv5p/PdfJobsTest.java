/*
 * Calls the PDFTools generators directly or through their windows with the JobDaten members, and
 * checks the written files by page count, extracted text, form fields and embedded images. The
 * data are built once for the class, so tests that change members restore them in finally blocks.
 * The window tests read private fields by reflection and fire focus-lost by hand to start the
 * calculations. Message boxes shown by event-thread work are collected by ohneWarten or by
 * JobDaten.meldung.
 */
package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.antraege.EhrenamtFenster;
import gk.gk.mv5p.antraege.ReisekostenBayernFenster;
import gk.gk.mv5p.antraege.ReisekostenHVFenster;
import gk.gk.mv5p.item.EhrenamtItem;
import gk.gk.mv5p.item.ReisekostenItem;
import gk.gk.mv5p.listen.ListenEtikettenFenster;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.PDFTools;

import java.awt.geom.Rectangle2D;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.text.PDFTextStripperByArea;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Die PDF-Jobs J19, J24-J27, J35-J41, J72-J74, J76, J77 und J79, aufgerufen wie von ihren Fenstern.
 */
class PdfJobsTest {

	@BeforeAll
	static void daten() throws Exception {
		// Runs once for the class, unlike the email tests, so changes to members must be undone by
		// the test that makes them.
		JobDaten.anlegen();
		File unterschrift = new File(MV5p.getBilderDir() + "unterschrift.png");
		ImageIO.write(new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB), "png", unterschrift);
		MV5p.setUnterschriftDatei(unterschrift.getPath(), "40", "12");
	}

	@Test
	void terminliste() throws Exception {
		String pfad = PDFTools.makeTermineListen();
		// The list is written into the mv5 folder, with a name ending in _Terminliste.pdf.
		assertTrue(pfad.endsWith("_Terminliste.pdf") && pfad.startsWith(MV5p.getMv5Dir()));
		String text = JobDaten.text(pfad);
		assertTrue(text.contains("Aktuelle Liste der Termine der OG Musterstadt"), text);
		// The appointment "2026-3-5 9:30:00" from JobDaten appears as "05.03.2026 09:30".
		assertTrue(text.contains("05.03.2026 09:30") && text.contains("Sitzung") && text.contains("Bahnhof"), text);
	}

	@Test
	void dokumente() throws Exception {
		String devk = JobDaten.text(PDFTools.makeDEVKRechtsschutzAntrag(JobDaten.max));
		for (String s : new String[] { "Max Mustermann", "80335 München", "0170 300", "01.04.2001", "Hauptstraße 12", "München " })
			assertTrue(devk.contains(s), s + " fehlt in " + devk);

		String pfad = PDFTools.makeGDLRechtsschutzAntrag(JobDaten.erika);
		// The file name ends with the member's first and last name.
		assertTrue(pfad.endsWith("_Erika_Musterfrau_Arbeitsrechtsschutz.pdf"));
		String gdl = JobDaten.text(pfad);
		// "Musterstadt" is not part of the member's data, so the form also takes values from the
		// OG settings.
		for (String s : new String[] { "Musterfrau", "Erika", "Lindenweg", "3 b", "80337", "Musterstadt", "Bayern", "20.03.1986" })
			assertTrue(gdl.contains(s), s + " fehlt in " + gdl);
		try { // Hausnummer mit Buchstaben, Straße ohne Hausnummer
			// "12a" appears but "Hauptstraße 12a" does not, so the house number ends up in its own
			// field; a street without a number must still appear.
			JobDaten.max.strasse = "Hauptstraße 12a";
			gdl = JobDaten.text(PDFTools.makeGDLRechtsschutzAntrag(JobDaten.max));
			assertTrue(gdl.contains("12a") && !gdl.contains("Hauptstraße 12a"), gdl);
			JobDaten.max.strasse = "Marktplatz";
			assertTrue(JobDaten.text(PDFTools.makeGDLRechtsschutzAntrag(JobDaten.max)).contains("Marktplatz"));
		} finally {
			// Restores the street, because the data are shared by all tests of the class.
			JobDaten.max.strasse = "Hauptstraße 12";
		}

		pfad = PDFTools.makeDatenschutzvereinbarung(JobDaten.max, "Kassierer");
		try (PDDocument d = Loader.loadPDF(new File(pfad))) {
			assertEquals(3, d.getNumberOfPages());
		}
		String ds = JobDaten.text(pfad);
		// "Herr" follows from the member's gender "m", and the chair appears as signer.
		assertTrue(ds.contains("Herr Max Mustermann") && ds.contains("Kassierer") && ds.contains("Vorsitzender Otto Vorsitz"), ds);

		String wo = JobDaten.text(PDFTools.makeWahlordnung(JobDaten.max, "OG Musterstadt", "05.03.2026", "Beisitzer"));
		assertTrue(wo.contains("Max Mustermann") && wo.contains("OG Musterstadt") && wo.contains("05.03.2026") && wo.contains("Beisitzer"), wo);
	}

	@Test
	void geburtstagsbriefeUndListe() throws Exception {
		// Max (05.03.) and Erika (20.03.) are the March birthdays.
		List<gk.gk.mv5p.item.EintragItem> maerz = Abfrage.getListeMitgliederGeburtstag(3, 2);
		assertEquals(2, maerz.size());
		String pfad = PDFTools.makeGeburtstagsBriefe(3, maerz);
		try (PDDocument d = Loader.loadPDF(new File(pfad))) {
			// Two letters give three pages.
			assertEquals(3, d.getNumberOfPages());
		}
		String briefe = JobDaten.text(pfad);
		assertTrue(briefe.contains("Lieber Max,") && briefe.contains("Liebe Erika,") && briefe.contains("GDL Ortsgruppe Musterstadt"), briefe);
		assertTrue(briefe.contains("Otto Vorsitz") && briefe.contains("Lindenweg 3 b"), briefe);

		String liste = JobDaten.text(PDFTools.makeGeburtstagsListe(3, maerz));
		assertTrue(liste.contains("Max Mustermann") && liste.contains("05.03.1976") && liste.contains("Erika Musterfrau"), liste);

		// der Januar liegt vor dem aktuellen Monat (außer im Januar): Brief und Alter für das nächste Jahr
		Calendar heute = Calendar.getInstance();
		// January birthdays count for next year unless the test runs in January; run in March
		// 2026, jahr is 2027 and the member born in 1960 is expected to be 67.
		int jahr = heute.get(Calendar.YEAR) + (heute.get(Calendar.MONTH) > 0 ? 1 : 0);
		String januar = JobDaten.text(PDFTools.makeGeburtstagsBriefe(1, Abfrage.getListeMitgliederGeburtstag(1, 2)));
		assertTrue(januar.contains("München, den 01.01." + jahr) && januar.contains("01.01.1960 " + (jahr - 1960)), januar);

		// 45 Geburtstage: die Liste bricht auf eine zweite Seite mit Kopfzeile um
		List<gk.gk.mv5p.item.EintragItem> viele = Collections.nCopies(45, JobDaten.max);
		pfad = PDFTools.makeGeburtstagsListe(3, viele);
		try (PDDocument d = Loader.loadPDF(new File(pfad))) {
			assertEquals(2, d.getNumberOfPages());
		}
		// split with -1 returns one piece more than there are occurrences, so 2 means the header
		// appears once on each page; the header text is matched exactly as the program writes it.
		assertEquals(2, JobDaten.text(pfad).split("Nachweis Beburtstagsbriefe", -1).length - 1);
		pfad = PDFTools.makeGeburtstagsBriefe(3, viele);
		try (PDDocument d = Loader.loadPDF(new File(pfad))) {
			// For these 45 letters the document has 47 pages.
			assertEquals(47, d.getNumberOfPages());
		}
	}

	@Test
	void vorstandsTeilnehmerUndMitgliederliste() throws Exception {
		String vorstand = JobDaten.text(PDFTools.makeVorstandsListen("5.3.2026", "Vorstandslisten", "20", "Vorstand"));
		assertTrue(vorstand.contains("Teilnehmerliste für die Vorstandslisten am 5.3.2026") && vorstand.contains("Sitzungsgeld von 20 € erhalten"), vorstand);
		// Only members with "Vorstand" as their list appear; the member without one does not.
		assertTrue(vorstand.contains("Vorsitz Otto") && vorstand.contains("Schreiber Sabine") && !vorstand.contains("Mustermann"), vorstand);
		assertTrue(JobDaten.text(PDFTools.makeVorstandsListen("5.3.2026", "Kassenprüfung", "", "Kassenprüfer")).contains("Musterfrau Erika"));

		String pfad = PDFTools.makeTeilnehmerListen("5.3.2026", "Mitgliederversammlung", "Unterschrift", true, true, 2);
		try (PDDocument d = Loader.loadPDF(new File(pfad))) {
			// The last argument is 2, and two pages are expected.
			assertEquals(2, d.getNumberOfPages());
		}
		String teilnehmer = JobDaten.text(pfad);
		assertTrue(teilnehmer.contains("Teilnehmerliste für Mitgliederversammlung am 5.3.2026") && teilnehmer.contains("Gäste"), teilnehmer);
		assertTrue(teilnehmer.contains("Mustermann Max") && teilnehmer.contains("Musterfrau Erika") && teilnehmer.contains("Seite: 2 von 2"), teilnehmer);

		// 21 ausgewählte Mitglieder: eine zweite Seite auch bei einer Seite Vorgabe
		try {
			// Adds 19 selected members, so 21 members are selected with Max and Erika; the list
			// must still break onto a second page when one page is requested.
			for (int i = 1; i <= 19; i++)
				JobDaten.mitglied("50" + i, "Zusatz" + i, "Eva", "w", "Weg 1", "80331", "München", "01.01.1990", "", "").auswahl = true;
			pfad = PDFTools.makeTeilnehmerListen("5.3.2026", "Mitgliederversammlung", "Unterschrift", true, true, 1);
			try (PDDocument d = Loader.loadPDF(new File(pfad))) {
				assertEquals(2, d.getNumberOfPages());
			}
			assertTrue(JobDaten.text(pfad).contains("Zusatz19 Eva"));
		} finally {
			// anlegen clears and rebuilds the lists, which removes the 19 added members.
			JobDaten.anlegen();
		}

		String mitglieder = JobDaten.text(PDFTools.makeMitgliederListe("3", "Auswahl März"));
		assertTrue(mitglieder.contains("Auswahl März") && mitglieder.contains("Mustermann Max") && mitglieder.contains("Fach Musterfrau"), mitglieder);
		// The list shows selected members, such as Max with his depot; the unselected chair must
		// be missing.
		assertTrue(mitglieder.contains("München Hbf") && !mitglieder.contains("Vorsitz Otto"), mitglieder);
	}

	@Test
	void etiketten() throws Exception {
		String vorlage = "%VORNAME% %NAME%\n%STRASSE%\n%PLZ% %ORT%\n";
		String alle = JobDaten.text(PDFTools.makeEtikettenListe("", vorlage, 70f, 37f, 5f, 5f, 0f, 0f, 10f, 8, 3, 1, 1, true));
		assertTrue(alle.contains("Max Mustermann") && alle.contains("Lindenweg 3 b") && alle.contains("80337 München"), alle);
		// The "keine Email Adresse" filter leaves only Erika, whose address is empty.
		String ohneEmail = JobDaten.text(PDFTools.makeEtikettenListe("keine Email Adresse", vorlage, 70f, 37f, 5f, 5f, 0f, 0f, 10f, 8, 3, 1, 1, false));
		assertTrue(ohneEmail.contains("Erika Musterfrau") && !ohneEmail.contains("Max"), ohneEmail);

		String pfad = PDFTools.makeEtikettenAnzahl(30, "%S_VORNAME% %S_NAME%\nOG %OG_NAME%\n", 70f, 37f, 5f, 5f, 0f, 0f, 10f, 8, 3, 1, 1, false);
		try (PDDocument d = Loader.loadPDF(new File(pfad))) {
			// Thirty sender labels give two pages.
			assertEquals(2, d.getNumberOfPages());
		}
		String absender = JobDaten.text(pfad);
		// Counts the name with split -1: the result has one piece more than there are occurrences,
		// so each of the 30 labels carries it exactly once.
		assertEquals(30, absender.split("Sabine Schreiber", -1).length - 1, absender);
		assertTrue(absender.contains("OG Musterstadt"));
	}

	@Test
	void etikettenMitNichtNumerischerBreite() throws Exception {
		ListenEtikettenFenster fenster = new ListenEtikettenFenster();
		// The field at position 95/100 in the window gets non-numeric text.
		for (JSelectTextField f : StartTest.finde(fenster, JSelectTextField.class))
			if (f.getX() == 95 && f.getY() == 100) f.setText("abc");
		// Counts the files before printing, so the check below proves that no PDF was written.
		int anzahl = new File(MV5p.getMv5Dir()).list().length;
		for (JButton b : StartTest.finde(fenster, JButton.class))
			if (b.getIcon() == MV5p.K.ICON_DRUCKEN)
				assertEquals("Bitte überprüfen die numerischen Eingaben.", JobDaten.meldung(b::doClick));
		assertEquals(anzahl, new File(MV5p.getMv5Dir()).list().length);
	}

	@Test
	void ehrenamtspauschale() throws Exception {
		EhrenamtItem item = new EhrenamtItem(JobDaten.selbst, "3", "2026");
		item.taetigskeitsListe.set(0, "Sitzung OGV");
		// Index 0 of a list belongs to form field suffix 1 and index 4 to suffix 5; a ticked box
		// reads "1" and an unticked one "".
		item.kleinerVierStunden.set(0, true);
		item.taetigskeitsListe.set(4, "Mitgliederversammlung");
		item.groesserVierStunden.set(4, true);
		String pfad = PDFTools.makeEhrenamtspauschale(item, "");
		assertTrue(pfad.endsWith("2026-3_Schreiber_Sabine_Ehrenamtspauschale.pdf"), pfad);
		try (PDDocument d = Loader.loadPDF(new File(pfad))) {
			PDAcroForm form = d.getDocumentCatalog().getAcroForm();
			assertEquals("Schreiber, Sabine", form.getField("Name").getValueAsString());
			assertEquals("Musterstadt", form.getField("Ortsgruppe").getValueAsString());
			assertEquals("Schriftführerin", form.getField("Amt").getValueAsString());
			assertEquals("Sitzung OGV", form.getField("Taetigkeit1").getValueAsString());
			assertEquals("1", form.getField("unter4Stunden1").getValueAsString());
			assertEquals("1", form.getField("ueber4Stunden5").getValueAsString());
			assertEquals("", form.getField("ueber4Stunden1").getValueAsString());
		}

		// J73: das Formular wieder laden
		EhrenamtItem geladen = PDFTools.ladeEhrenamtpauschaleFormular(new File(pfad));
		// The reloaded item has month, year, name and boxes as they were written.
		assertEquals("3", geladen.monat);
		assertEquals("2026", geladen.jahr);
		assertEquals("Schreiber, Sabine", geladen.eintragItem.name);
		assertEquals("Mitgliederversammlung", geladen.taetigskeitsListe.get(4));
		assertTrue(geladen.kleinerVierStunden.get(0) && geladen.groesserVierStunden.get(4) && !geladen.groesserVierStunden.get(0));

		// J74: unterschrieben, Felder gesperrt
		item.summeKleiner = 1;
		item.summeGroesser = 1;
		String unterschrieben = PDFTools.makeEhrenamtspauschaleUnterschreiben(item);
		assertTrue(unterschrieben.endsWith("_Ehrenamtspauschale_unterschrieben.pdf"));
		try (PDDocument d = Loader.loadPDF(new File(unterschrieben))) {
			PDAcroForm form = d.getDocumentCatalog().getAcroForm();
			assertTrue(form.getField("Taetigkeit1").isReadOnly());
			assertEquals("1", form.getField("Summe2").getValueAsString());
			// The signature must be embedded as an image XObject on the first page.
			assertTrue(d.getPage(0).getResources().getXObjectNames().iterator().hasNext(), "keine Unterschrift");
		}

		// J76: überprüft, alle Felder flach, gegengezeichnet neben der Eingabedatei
		String ueberprueft = PDFTools.makeEhrenamtspauschaleUeberprueft(new File(unterschrieben));
		// The checked file is written next to the input with the suffix _überprüft; with a
		// flattened form, no field remains.
		assertEquals(unterschrieben.replace(".pdf", "_überprüft.pdf"), ueberprueft);
		try (PDDocument d = Loader.loadPDF(new File(ueberprueft))) {
			assertTrue(d.getDocumentCatalog().getAcroForm().getFields().isEmpty());
		}
		String text = JobDaten.text(ueberprueft);
		assertTrue(text.contains("Sitzung OGV") && text.contains("Schreiber, Sabine"), text);
	}

	@Test
	void reisekosten() throws Exception {
		ReisekostenItem item = new ReisekostenItem();
		item.name = "Sabine Schreiber";
		item.beamter = "nein";
		item.abfahrtsOrt = "München";
		item.reiseziel = "Nürnberg";
		item.anlass = "Bezirksversammlung";
		item.datumBegin = "05.03.2026";
		item.uhrzeitBeginn = "08:00";
		item.datumEnde = "05.03.2026";
		item.uhrzeitEnde = "18:30";
		item.summeGesamt = "42,50";
		item.summe13 = "13,00";
		item.summe22 = "22,00";
		String unterschrift = MV5p.getUnterschriftDatei();
		try { // noch keine Unterschrift hinterlegt: das Formular ohne sie
			// With an empty signature path the form must still be created; the finally block
			// restores the previous file.
			MV5p.setUnterschriftDatei("", "0", "0");
			assertTrue(JobDaten.text(PDFTools.makeReisekostenAntragBayern(item)).contains("Bezirksversammlung"));
		} finally {
			MV5p.setUnterschriftDatei(unterschrift, "40", "12");
		}
		String bayern = PDFTools.makeReisekostenAntragBayern(item);
		assertTrue(bayern.endsWith("_Sabine_Schreiber_Reisekostenantrag.pdf"));
		String text = JobDaten.text(bayern);
		assertTrue(text.contains("München - Nürnberg") && text.contains("Bezirksversammlung") && text.contains("18:30"), text);
		try (PDDocument d = Loader.loadPDF(new File(bayern))) { // die zweite Jugendsumme in ihrer Zeile
			PDFTextStripperByArea bereich = new PDFTextStripperByArea();
			// Reads only the given rectangle on page 1, so the value must sit in exactly that
			// line.
			bereich.addRegion("summe22", new Rectangle2D.Float(455f, 282f, 60f, 20f));
			bereich.extractRegions(d.getPage(0));
			assertEquals("22,00", bereich.getTextForRegion("summe22").trim());
		}

		text = JobDaten.text(PDFTools.makeReisekostenAntragHV(item));
		assertTrue(text.contains("Sabine Schreiber") && text.contains("München - Nürnberg") && text.contains("05.03.2026"), text);
		assertFalse(text.isBlank());
	}

	@Test
	void ehrenamtSummeNachSpaeteremText() throws Exception { // erst das Kästchen, dann die Tätigkeit
		SwingUtilities.invokeAndWait(() -> {
			EhrenamtFenster fenster = new EhrenamtFenster();
			List<JCheckBox> kaestchen = StartTest.finde(fenster, JCheckBox.class);
			// Boxes 0 and 9 are ticked before any text is typed; after the two texts are set, both
			// counter labels must show 1.
			kaestchen.get(0).setSelected(true);
			kaestchen.get(9).setSelected(true);
			StartTest.finde(fenster, JSelectTextField.class).get(0).setText("Sitzung OGV");
			StartTest.finde(fenster, JSelectTextField.class).get(4).setText("Mitgliederversammlung");
			assertEquals("1 1", this.<JLabel>feld(fenster, "jLabelKleiner").getText() + " " + this.<JLabel>feld(fenster, "jLabelGroesser").getText());
		});
	}

	@Test
	void reisekostenFensterRechnet() throws Exception {
		// ohneWarten closes and collects every message box; the empty list at the end shows the
		// calculations raised none.
		List<String> meldungen = ohneWarten(() -> {
			// Bayern 2.1: Satz mit Komma und Cent, die Nächte erst danach; 2.2: Summe und Frühstück mit Cent
			ReisekostenBayernFenster bayern = new ReisekostenBayernFenster();
			eingabe(bayern, "jTextField212", "20,50");
			eingabe(bayern, "jTextField211", "2");
			eingabe(bayern, "jTextField222", "95,80");
			eingabe(bayern, "jTextField223", "5,60");
			assertEquals(betrag(41) + betrag(90.2) + betrag(131.2), text(bayern, "jLabel21s") + text(bayern, "jLabel22s") + text(bayern, "jLabelSumme"));
			// HV: ein geleertes Betragsfeld zählt 0, die Summe rechnet danach weiter
			ReisekostenHVFenster hv = new ReisekostenHVFenster();
			eingabe(hv, "jSelectTextField12s", "");
			eingabe(hv, "jTextField11", "100");
			// The cleared field counts as 0, so the line sum and the total both show 30.
			assertEquals(betrag(30) + betrag(30), text(hv, "jLabel11s") + text(hv, "jLabelSumme"));
		});
		assertEquals(List.of(), meldungen);
	}

	static String betrag(double wert) {
		// Uses the default locale's decimal sign, the same way the window labels are formatted in
		// this test run.
		return String.format("%.2f €", wert);
	}

	/** tippt den Text ins Feld und verlässt es */
	void eingabe(Object fenster, String name, String text) {
		// setText fires no focus events, so every focus listener is called directly and runs the
		// calculation at once on the current thread.
		JTextComponent f = feld(fenster, name);
		f.setText(text);
		for (FocusListener l : f.getFocusListeners())
			l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
	}

	String text(Object fenster, String name) {
		Object f = feld(fenster, name);
		return f instanceof JLabel ? ((JLabel) f).getText() : ((JTextComponent) f).getText();
	}

	@SuppressWarnings("unchecked")
	<T> T feld(Object fenster, String name) {
		try {
			// getDeclaredField finds only fields declared in the window's own class, not in its
			// superclasses.
			Field f = fenster.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(fenster);
		} catch (ReflectiveOperationException e) {
			// An unknown field name fails the test instead of returning null.
			throw new AssertionError(e);
		}
	}

	/** führt die Aktion auf dem EDT aus, schließt jede Meldung dabei und gibt ihre Texte zurück */
	static List<String> ohneWarten(Runnable aktion) throws Exception {
		// Runs the action on the event thread and polls every 100 ms until it finishes, with no
		// time limit; gesehen keeps a box from being recorded twice before its queued dispose has
		// run.
		List<String> texte = new ArrayList<>();
		List<Window> gesehen = new ArrayList<>();
		Throwable[] fehler = new Throwable[1];
		CountDownLatch fertig = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			try {
				aktion.run();
			} catch (Throwable t) {
				fehler[0] = t;
			}
			fertig.countDown();
		});
		// A modal box shown by the action runs a nested event loop, and the queued dispose closes
		// it there, which lets the action continue.
		while (!fertig.await(100, TimeUnit.MILLISECONDS))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !gesehen.contains(w) && ((JDialog) w).getContentPane().getComponentCount() > 0
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					gesehen.add(w);
					texte.add(String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage()));
					SwingUtilities.invokeLater(w::dispose);
				}
		// An error from the action is rethrown here on the test thread; an AssertionError stays as
		// it is and anything else is wrapped.
		if (fehler[0] instanceof AssertionError) throw (AssertionError) fehler[0];
		if (fehler[0] != null) throw new AssertionError(fehler[0]);
		return texte;
	}
}
