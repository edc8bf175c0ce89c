/*
 * Tests the form-letter path: a marked-up text is tokenized by Tokizierer and passed to
 * ParserDialog together with a sender, recipients, layout options and pictures. The resulting PDF
 * is then checked with PDFBox for its page count, embedded images and replaced text. daten writes
 * a 40×20 PNG into the picture folder, and its BildItem goes into the static list bilder, which
 * the letter and template tests share. serienbrief wraps the dialog: it requires the success
 * message and returns the path that follows its first line. The other tests check that the token
 * list is left unchanged, how a centered block is tokenized, the bold and mark buttons of
 * BriefFenster, and saving and loading templates, including tilde text and a file that is not a
 * template.
 */
package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.dialog.ParserDialog;
import gk.gk.mv5p.item.BildItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.ParserItem;
import gk.gk.mv5p.item.SpeichernItem;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Tokizierer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J42-J45: Serienbrief mit Auszeichnungen, Bild und Variablen, Vorschau, Vorlage speichern und laden.
 */
class SerienbriefTest {

	/**
	 * The letter uses %…% variables and bracket tags for bold, italic, a list block with two items
	 * and a picture; the expected output below is "fett", "schräg", "Erster Punkt" and "Zweiter
	 * Punkt" without the tags.
	 */
	static final String TEXT = "%LIEBER% %VORNAME%,\n[bfett b]und [ischräg i]aus %OG_NAME%.\n[P\n[pErster Punktp]\n[pZweiter Punktp]\nP]\n[B0B]\nGruß %S_VORNAME%";
	static ArrayList<BildItem> bilder = new ArrayList<>();

	@BeforeAll
	static void daten() throws Exception {
		JobDaten.anlegen();
		File bild = new File(MV5p.getBilderDir() + "bild.png");
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", bild);
		// The second argument, 40f, comes back as breite in the template round trip.
		bilder.add(new BildItem(bild.getPath(), 40f, 20f, 0f, 0f, 2f, false, 1));
	}

	/** wie BriefFenster.parse: Absender OGV, Empfänger die Auswahl, Logo, Briefkopf, Ort/Datum, Falzmarken, Fußzeile 5 */
	static String serienbrief(boolean drucken, String text) throws Exception {
		// The sender is the single member looked up by getOGVID; the recipients are whatever
		// getListeMitgliederAuswahl returns for an empty string.
		List<EintragItem> absender = List.of(Abfrage.getMitgliederID(MV5p.getOGVID()));
		List<EintragItem> empfaenger = Abfrage.getListeMitgliederAuswahl("");
		// The dialog runs inside JobDaten.meldung, whose returned message text is what the
		// following lines inspect.
		String meldung = JobDaten.meldung(() -> new ParserDialog(drucken, absender, 0, empfaenger, true, true, true, true, true,
				false, 5, "Fußzeile der OG", new Tokizierer().getListe(text), bilder));
		assertNotNull(meldung);
		assertTrue(meldung.startsWith("Das PDF Dokument wurde erstellt!\n"), meldung);
		// Everything after the first line break is the PDF path; for example, "Das PDF Dokument
		// wurde erstellt!\n…/x_Serienbrief.pdf" yields "…/x_Serienbrief.pdf".
		return meldung.substring(meldung.indexOf('\n') + 1);
	}

	@Test
	void serienbriefUndVorschau() throws Exception {
		// With drucken true the file goes to the Mv5 folder as _Serienbrief.pdf; the same call
		// with false further down gives a _vorschau.pdf in the preview folder.
		String pfad = serienbrief(true, TEXT);
		assertTrue(pfad.startsWith(MV5p.getMv5Dir()) && pfad.endsWith("_Serienbrief.pdf"), pfad);
		try (PDDocument d = Loader.loadPDF(new File(pfad))) {
			// Two pages match the two greetings checked below, "Lieber Max," and "Liebe Erika,",
			// and the footer "Seite: 2 von 2"; the preview has only one page.
			assertEquals(2, d.getNumberOfPages());
			// A page with at least one XObject name has an image embedded, here the logo or the
			// picture.
			assertTrue(d.getPage(0).getResources().getXObjectNames().iterator().hasNext(), "Logo/Bild fehlt");
		}
		String text = JobDaten.text(pfad);
		for (String s : new String[] { "Lieber Max,", "Liebe Erika,", "fett", "schräg", "aus Musterstadt.", "Erster Punkt",
				"Zweiter Punkt", "Gruß Sabine", "Otto Vorsitz", "Hauptstraße 12", "München, den", "Fußzeile der OG", "Seite: 2 von 2" })
			assertTrue(text.contains(s), s + " fehlt in " + text);
		// Both characters must survive into the extracted text: U+260E and the private-use code
		// point U+E019.
		assertTrue(text.contains("\u260E") && text.contains("\uE019"), "Symbole des Briefkopfs fehlen");

		String vorschau = serienbrief(false, TEXT);
		assertTrue(vorschau.startsWith(MV5p.getVorschauDir()) && vorschau.endsWith("_vorschau.pdf"), vorschau);
		try (PDDocument d = Loader.loadPDF(new File(vorschau))) {
			assertEquals(1, d.getNumberOfPages());
		}
	}

	@Test
	void umbruchNachBildInJedemBrief() throws Exception {
		// die Vorlage bleibt für alle Briefe gleich: jeder Brief nimmt nur den ersten Umbruch nach dem Bild weg
		ArrayList<ParserItem> vorlage = new Tokizierer().getListe("Hallo\n[B0B]\n\nGruß %S_VORNAME%");
		List<String> vorher = vorlage.stream().map(p -> p.text).toList();
		List<EintragItem> absender = List.of(Abfrage.getMitgliederID(MV5p.getOGVID()));
		assertNotNull(JobDaten.meldung(() -> new ParserDialog(true, absender, 0, Abfrage.getListeMitgliederAuswahl(""), false, false, false, false,
				false, false, 0, "", vorlage, bilder)));
		// Equal texts before and after show that the template list was not changed.
		assertEquals(vorher, vorlage.stream().map(p -> p.text).toList());
	}

	@Test
	void variablenDesDialogsInDerVorschau() throws Exception {
		// jede Variable, die der Variablen-Dialog anbietet, wird ganz ersetzt
		String text = String.join(" ", Texte.ARRAY_MITGLIED) + "\n" + String.join(" ", Texte.ARRAY_SELBST) + "\n" + String.join(" ", Texte.ARRAY_OGV);
		String vorschau = JobDaten.text(serienbrief(false, text));
		// If any '%' is left, some variable was replaced only partly or not at all.
		assertFalse(vorschau.contains("%"), vorschau);
		assertTrue(vorschau.contains("München Hbf") && vorschau.contains("Schriftführerin") && vorschau.contains("OG-Vorsitzender"), vorschau);
	}

	@Test
	void zentriertMitAuszeichnung() {
		// im zentrierten Abschnitt bleiben Auszeichnungen Text, auch ihr Ende; der Abschnitt endet mit c]
		List<ParserItem> liste = new Tokizierer().getListe("[cDer [bVorstandb] lädt einc]");
		// Only items with funktion 24 add their text, so the expected string shows one text item
		// that holds the inner bold tags literally, between the opening and closing items.
		assertEquals("0 23 24:Der [bVorstandb] lädt ein 0", liste.stream()
				.map(p -> p.funktion + (p.funktion == 24 ? ":" + p.text : "")).collect(Collectors.joining(" ")));
	}

	@Test
	void fettUndMarkierenOhneAuswahl() throws Exception {
		// das danach Getippte steht zwischen den beiden Tags
		BriefFenster brief = new BriefFenster();
		SwingUtilities.invokeAndWait(() -> {
			// Buttons are handled in component order: after each click "x" is typed at the caret,
			// and the result shows the caret sits between the inserted tags, so the mark pair ends
			// up inside the bold pair.
			for (JButton b : StartTest.finde(brief, JButton.class))
				if (b.getIcon() == MV5p.K.ICON_FONT_BOLD || b.getIcon() == MV5p.K.ICON_MARKIERUNG_FARBE) {
					b.doClick();
					brief.jTextArea.replaceSelection("x");
				}
		});
		assertEquals("[bx[mxm]b]", brief.jTextArea.getText());
	}

	@Test
	void vorlageSpeichernUndLaden() throws Exception {
		// The assertions below show that 2 comes back as empfaenger, 3 as fusszeile and "Fuß" as
		// fusszeilentext.
		SpeichernItem item = new SpeichernItem(0, 2, true, false, true, false, true, true, 3, "Fuß", TEXT, bilder);
		LadenSpeichern.vorlageSpeichern(new File(MV5p.getVorlagenDir() + "Einladung"), item);
		// The file is saved as "Einladung" and loaded as "Einladung.MV5", so saving adds the
		// extension.
		SpeichernItem geladen = LadenSpeichern.vorlageLaden(new File(MV5p.getVorlagenDir() + "Einladung.MV5"));
		assertTrue(geladen.brief && geladen.checkBoxLogo && !geladen.checkBoxBriefkopf && geladen.checkBoxDuplex);
		assertEquals(2, geladen.empfaenger);
		assertEquals(3, geladen.fusszeile);
		assertEquals("Fuß", geladen.fusszeilentext);
		assertEquals(TEXT, geladen.text);
		assertEquals(bilder.get(0).pfad, geladen.listeBilder.get(0).pfad);
		assertEquals(40f, geladen.listeBilder.get(0).breite);

		// Tilde im Text einer Brief- und im Betreff und Text einer Email-Vorlage
		LadenSpeichern.vorlageSpeichern(new File(MV5p.getVorlagenDir() + "Tilde"), new SpeichernItem(0, 2, true, false, true, false, true, true, 3, "Fuß", "ca. ~5 Uhr\nbis ~7", bilder));
		// A tilde in a letter's text must survive the save and load unchanged, including across
		// the line break.
		assertEquals("ca. ~5 Uhr\nbis ~7", LadenSpeichern.vorlageLaden(new File(MV5p.getVorlagenDir() + "Tilde.MV5")).text);
		LadenSpeichern.vorlageSpeichern(new File(MV5p.getVorlagenDir() + "Mail"), new SpeichernItem(1, "Treffen ~ Juni", "Hallo ~ alle", null));
		geladen = LadenSpeichern.vorlageLaden(new File(MV5p.getVorlagenDir() + "Mail.MV5"));
		// The e-mail template's first constructor argument, 1, comes back as absenderEmail.
		assertEquals("Treffen ~ Juni|Hallo ~ alle|1", geladen.betreff + "|" + geladen.text + "|" + geladen.absenderEmail);

		// eine Datei, die keine Vorlage ist: die Meldung, und nichts wird geladen
		File notiz = new File(MV5p.getVorlagenDir() + "Notiz.MV5");
		Files.writeString(notiz.toPath(), "nur ein Text");
		// A one-element array lets the lambda store the result; it starts as item, so null
		// afterwards proves the loader returned null rather than never assigning.
		SpeichernItem[] keine = { item };
		assertEquals("Datei war keine MV5 Vorlagendatei", JobDaten.meldung(() -> keine[0] = LadenSpeichern.vorlageLaden(notiz)));
		// An empty task waits until the event thread has run everything queued before it, before
		// the result is checked.
		SwingUtilities.invokeAndWait(() -> { });
		assertNull(keine[0]);
	}
}
