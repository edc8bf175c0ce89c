/*
 * Tests that an appointment becomes an ICS file and a QR code, and that each card of the QR window
 * saves a PNG whose decoded text is the expected vCard, link, ICS or free text. The @BeforeAll
 * step sets up test data, empties the QR and ICS folders and builds one QrFenster on the event
 * thread. It keeps the window's four tab cards in static fields, which the card test shares.
 * speichern finds the new PNG by comparing folder listings taken before and after clicking the
 * save button. lesen decodes that PNG with ZXing, so the assertions check decoded content rather
 * than pixels.
 */
package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.TextTools;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J18 (ICS und QR eines Termins) und J46-J49 (QR-Codes auf ihren Karten im QrFenster).
 */
class QrIcsTest {

	/**
	 * The tab cards in tab order 0 to 3; they are set once in fenster, so later steps of the card
	 * test see whatever earlier steps typed or selected.
	 */
	static Container kontakt, link, termin, frei;

	@BeforeAll
	static void fenster() throws Exception {
		JobDaten.anlegen();
		// Emptying both folders first means files from earlier runs cannot be mistaken for new
		// ones by speichern, and the fixed-name ICS and PNG files are written fresh.
		for (String ordner : new String[] { MV5p.getQrDir(), MV5p.getICSDir() })
			for (File f : new File(ordner).listFiles()) f.delete();
		// The window is built on the event dispatch thread, and invokeAndWait blocks until the
		// four fields are assigned, so the tests never see them null.
		SwingUtilities.invokeAndWait(() -> {
			// The cast relies on the tabbed pane being the window's first child component.
			JTabbedPane tabs = (JTabbedPane) new QrFenster().getComponent(0);
			kontakt = (Container) tabs.getComponentAt(0);
			link = (Container) tabs.getComponentAt(1);
			termin = (Container) tabs.getComponentAt(2);
			frei = (Container) tabs.getComponentAt(3);
		});
	}

	/** drückt Speichern auf der Karte und gibt die neue PNG-Datei zurück */
	static File speichern(Container karte, String endung) throws Exception {
		// A file counts as new only if its name is missing from this listing and ends with the
		// given suffix, such as "_Link.png"; if none matches, an AssertionError fails the test.
		List<String> vorher = Arrays.asList(new File(MV5p.getQrDir()).list());
		// The save button is found by comparing its icon by reference with the shared constant,
		// not by its text.
		for (JButton b : StartTest.finde(karte, JButton.class))
			if (b.getIcon() == MV5p.K.ICON_SAVE) SwingUtilities.invokeAndWait(b::doClick);
		for (File f : new File(MV5p.getQrDir()).listFiles())
			if (!vorher.contains(f.getName()) && f.getName().endsWith(endung)) return f;
		throw new AssertionError("kein QR-Code *" + endung);
	}

	static String lesen(File png) throws Exception {
		BufferedImage bild = ImageIO.read(png);
		// All pixels are read row by row as ARGB ints with the scan width equal to the image
		// width, which is the layout RGBLuminanceSource expects.
		int[] pixel = bild.getRGB(0, 0, bild.getWidth(), bild.getHeight(), null, 0, bild.getWidth());
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bild.getWidth(), bild.getHeight(), pixel)));
		// TRY_HARDER makes the reader search the image more thoroughly; if no QR code is found,
		// decode throws and the test fails.
		return new QRCodeReader().decode(bitmap, Map.of(DecodeHintType.TRY_HARDER, true)).getText();
	}

	@Test
	void terminIcsUndQr() throws Exception {
		// wie TerminDialog nach dem Speichern mit "ICS-Datei erstellen" und der Farbe weiß-grün
		TerminItem t = new TerminItem();
		t.titel = "Kassenprüfung";
		t.ort = "Geschäftsstelle";
		// The ICS assertion below shows that "|n" in the note comes out as the escaped line break
		// in DESCRIPTION.
		t.bemerkung = "Belege|nmitbringen";
		t.vonJahr = "2026"; t.vonMonat = "04"; t.vonTag = "07"; t.vonStunde = "09"; t.vonMinute = "05";
		t.bisJahr = "2026"; t.bisMonat = "04"; t.bisTag = "07"; t.bisStunde = "11"; t.bisMinute = "30";
		// The ICS file name checked below has the form date_hh-mm-ss_title and matches this
		// timestamp.
		t.von = "2026-04-07 09:05:00";
		LadenSpeichern.ICSSpeichern(t);
		List<String> ics = Files.readAllLines(new File(MV5p.getICSDir() + "2026-04-07_09-05-00_Kassenprüfung.ICS").toPath(), StandardCharsets.UTF_8);
		// containsAll checks the lines in any order, including the mixed-case "DTstart" as
		// written; the whole file is the failure message, so a mismatch shows what was actually
		// written.
		assertTrue(ics.containsAll(List.of("BEGIN:VEVENT", "SUMMARY:Kassenprüfung", "LOCATION:Geschäftsstelle", "DESCRIPTION:Belege\\nmitbringen",
				"DTstart:20260407T090500", "DTEND:20260407T113000")), ics.toString());
		// The PNG name is given explicitly so that lesen can open exactly that file on the next
		// line.
		LadenSpeichern.qrSpeichern(TextTools.makeICS(t), 2, t.titel, "TERMIN - iCal/ICS", true, "2026-04-07_09-05Kassenprüfung.png");
		String qr = lesen(new File(MV5p.getQrDir() + "2026-04-07_09-05Kassenprüfung.png"));
		// The trailing "\n" after the start time shows the QR text separates its lines with a
		// plain line feed.
		assertTrue(qr.contains("SUMMARY:Kassenprüfung") && qr.contains("DTstart:20260407T090500\n"), qr);
	}

	@Test
	void zweistelligeFelder() {
		// beim Verlassen wird nur eine einstellige Eingabe mit 0 aufgefüllt, ein leeres Feld bleibt leer
		JSelectTextField leer = new JSelectTextField(2), eins = new JSelectTextField("5", 2);
		// Each registered focus listener is called directly with a FOCUS_LOST event, which
		// simulates leaving the field without showing any window.
		for (JSelectTextField f : List.of(leer, eins))
			for (FocusListener l : f.getFocusListeners()) l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
		// Joining both texts with "|" checks them in one assertion: the empty field gives "" and
		// "5" gives "05".
		assertEquals("|05", leer.getText() + "|" + eins.getText());
	}

	@Test
	void kontaktLinkTerminUndFrei() throws Exception {
		// J46: Vorauswahl "OGV Alles"
		SwingUtilities.invokeAndWait(() -> StartTest.finde(kontakt, JComboBox.class).get(1).setSelectedIndex(1));
		File vcard = speichern(kontakt, "_Otto_Vorsitz_vCard.png");
		String v = lesen(vcard);
		assertTrue(v.contains("N:Vorsitz;Otto;;;") && v.contains("TITLE:OG-Vorsitzender") && v.contains("TEL;TYPE=HOME,VOICE:0170 100")
				&& v.contains("EMAIL;TYPE=PREF,INTERNET:otto@og.example") && v.contains("ADR;TYPE=HOME:;;Bahnhofstraße 1;München;;80331;"), v);
		// ohne Vorname und Ort bleiben die übrigen Teile an ihrer Stelle
		SwingUtilities.invokeAndWait(() -> StartTest.finde(kontakt, JSelectTextField.class).stream()
				.filter(t -> t.getText().equals("Otto") || t.getText().equals("München")).forEach(t -> t.setText("")));
		v = lesen(speichern(kontakt, "__Vorsitz_vCard.png"));
		assertTrue(v.contains("N:Vorsitz;;;;\n") && v.contains("FN:Vorsitz\n") && v.contains("ADR;TYPE=HOME:;;Bahnhofstraße 1;;;80331;\n"), v);

		// J47: Link ohne https://
		SwingUtilities.invokeAndWait(() -> StartTest.finde(link, JSelectTextField.class).get(0).setText("og.example/termine"));
		assertEquals("https://og.example/termine", lesen(speichern(link, "_Link.png")));

		// J48: Termin aus der Liste wählen, speichern: PNG und ICS
		SwingUtilities.invokeAndWait(() -> {
			// Every combo box on the appointment card that holds exactly one entry gets that entry
			// selected.
			for (JComboBox<?> c : StartTest.finde(termin, JComboBox.class))
				if (c.getItemCount() == 1) c.setSelectedIndex(0);
		});
		String ics = lesen(speichern(termin, "2026-03-05_09-30_Sitzung_ics.png"));
		assertTrue(ics.contains("SUMMARY:Sitzung") && ics.contains("LOCATION:Bahnhof") && ics.contains("DTEND:20260305T110000"), ics);
		// The same save also writes an ICS file; its DESCRIPTION shows the note's line break
		// escaped as "\n".
		assertTrue(Files.readString(new File(MV5p.getICSDir() + "2026-03-05_09-30-00_Sitzung.ICS").toPath()).contains("DESCRIPTION:Tagesordnung\\nPunkt 2"));

		// J49: freier Text
		SwingUtilities.invokeAndWait(() -> StartTest.finde(frei, JTextArea.class).get(0).setText("Treffpunkt Gleis 5\num 9 Uhr"));
		// The free-text QR code holds the text area content verbatim, line feed included.
		assertEquals("Treffpunkt Gleis 5\num 9 Uhr", lesen(speichern(frei, "_frei.png")));
	}
}
