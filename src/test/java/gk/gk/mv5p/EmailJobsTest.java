/*
 * Sends mails through the program's dialogs, windows and Netzwerk calls to a GreenMail SMTPS
 * server that runs once for the whole class. The test then reads the received messages back and
 * checks recipient, subject, HTML body, logo content ID and attachment names. starten loads
 * GreenMail through its own class loader and points the setup list at its port. daten resets the
 * members and the signature image and empties the mailboxes before each test, so each test sees
 * only its own mails. The Swing helpers find components by type and predicate, click buttons on
 * the event thread and wait for dialogs and file choosers, while JobDaten.meldung captures and
 * closes the message box that a send action shows.
 */
package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.antraege.ReisekostenHVFenster;
import gk.gk.mv5p.antraege.UeberpruefenFenster;
import gk.gk.mv5p.dialog.EmailDialog;
import gk.gk.mv5p.dialog.EmailSendenDialog;
import gk.gk.mv5p.dialog.VorschauDialog;
import gk.gk.mv5p.item.AnhaengeItem;
import gk.gk.mv5p.item.EhrenamtItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.ReisekostenItem;
import gk.gk.mv5p.stubs.StubStart;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.PDFTools;

import com.icegreen.greenmail.util.GreenMail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.activation.DataHandler;
import javax.imageio.ImageIO;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

/**
 * Die Mail-Jobs J13, J14, J15, J69, J75, J76, J78 und J80 gegen GreenMail (SMTPS auf einem freien Port, Zertifikat
 * stubs/localhost.p12, dem surefire vertraut); javax.mail merkt sich die erste Session, darum ein Server für alle Tests.
 */
class EmailJobsTest {

	/**
	 * Held as Object because its class belongs to the separate loader, so stop,
	 * getReceivedMessages and purgeEmailFromAllMailboxes are reachable only through reflection.
	 */
	static Object smtp; // GreenMail aus eigenem Class-Loader

	/**
	 * GreenMail holt sich beim Empfang Session.getDefaultInstance ohne Authenticator, das Programm mit einem; in
	 * einem Class-Loader lehnt javax.mail das zweite ab. Darum läuft GreenMail mit eigenem javax.mail daneben.
	 */
	@BeforeAll
	static void starten() throws Exception {
		int port;
		// Binding port 0 lets the system pick a free port; the socket is closed again so GreenMail
		// can bind the same number.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// Collects the code locations of the stubs, GreenMail, javax.mail, activation and SLF4J,
		// so the new loader can define these classes itself.
		URL[] jars = Stream.of(StubStart.class, GreenMail.class, Session.class, DataHandler.class, LoggerFactory.class)
				.map(k -> k.getProtectionDomain().getCodeSource().getLocation()).toArray(URL[]::new);
		// The parent is the platform loader rather than the application loader, so the javax.mail
		// classes are defined a second time here and GreenMail's default session cannot clash with
		// the program's session.
		ClassLoader eigener = new URLClassLoader(jars, ClassLoader.getPlatformClassLoader());
		// Calls StubStart.greenMail inside the new loader with port, user and password; the
		// returned server object is kept for the later reflective calls.
		smtp = eigener.loadClass(StubStart.class.getName()).getMethod("greenMail", int.class, String.class, String.class)
				.invoke(null, port, "mv5smtp", "smtp-geheim");
		// wie aus der Einstellungszeile von main_og_laden_2: Host 22, Port 23, Benutzer 24, Passwort 17
		MV5p.LISTE_SETUP.set(22, "localhost");
		MV5p.LISTE_SETUP.set(23, String.valueOf(port));
		MV5p.LISTE_SETUP.set(24, "mv5smtp");
		MV5p.LISTE_SETUP.set(17, "smtp-geheim");
	}

	@AfterAll
	static void stoppen() throws Exception {
		// Stopped through reflection because the GreenMail type is not visible to this loader.
		smtp.getClass().getMethod("stop").invoke(smtp);
	}

	/** Die angekommenen Mails nach Empfänger, in diesem Class-Loader neu gelesen. */
	static MimeMessage[] empfangen() throws Exception {
		TreeMap<String, MimeMessage> m = new TreeMap<>();
		for (Object mail : (Object[]) smtp.getClass().getMethod("getReceivedMessages").invoke(smtp)) {
			ByteArrayOutputStream roh = new ByteArrayOutputStream();
			// Each message is written to raw bytes, because its MimeMessage class comes from the
			// other loader and cannot be cast here.
			mail.getClass().getMethod("writeTo", OutputStream.class).invoke(mail, roh);
			// Re-parsed with a fresh session of this loader's javax.mail, so the assertions can
			// use the normal MimeMessage API.
			MimeMessage gelesen = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(roh.toByteArray()));
			m.put(gelesen.getHeader("To", "") + m.size(), gelesen);
		}
		return m.values().toArray(new MimeMessage[0]);
	}

	@BeforeEach
	void daten() throws Exception {
		// Rebuilds members, appointment and folders so that changes made by an earlier test do not
		// carry over.
		JobDaten.anlegen();
		File unterschrift = new File(MV5p.getBilderDir() + "unterschrift.png");
		// Writes a blank 60×20 PNG and registers it as the signature file with the values 40 and
		// 12.
		ImageIO.write(new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB), "png", unterschrift);
		MV5p.setUnterschriftDatei(unterschrift.getPath(), "40", "12");
		// Empties every mailbox so empfangen and einzige count only the mails of the current test.
		smtp.getClass().getMethod("purgeEmailFromAllMailboxes").invoke(smtp);
	}

	@Test
	void mailAnDieAuswahl() throws Exception { // J13
		// With the chair selected as well, the selection "mit Email Adresse" holds the chair and
		// the selected member who has an address; the selected member with an empty address drops
		// out, so two mails are expected.
		JobDaten.ogv.auswahl = true;
		File einladung = datei("Einladung.txt");
		List<EintragItem> an = Abfrage.getListeMitgliederAuswahl("mit Email Adresse");
		// The placeholders are filled per recipient, a line break becomes <BR>, and [b...b]
		// becomes a bold tag; the signature with logo, OG name and URL follows the text.
		assertEquals("Die Email wurde versendet!", JobDaten.meldung(() -> new EmailSendenDialog("Vorstand@verband.example", "Einladung",
				"%LIEBER% %VORNAME% %NAME%,\n[bin %OG_NAME%b]\n%S_VORNAME%", an, List.of(new AnhaengeItem(einladung.getPath(), "Einladung.txt")), null)));
		MimeMessage[] m = empfangen();
		assertEquals(2, m.length);
		assertTrue(inhalt(m[0], "max@og.example", "Einladung").startsWith("Lieber Max Mustermann,<BR><b>in Musterstadt</b><BR>Sabine"));
		assertEquals("Lieber Otto Vorsitz,<BR><b>in Musterstadt</b><BR>Sabine<br><br><img src='cid:meinLogo' alt='Logo' width='300'/>"
				+ "<br>Musterstadt<br>https://og.example | <meinLogo> | Einladung.txt", inhalt(m[1], "otto@og.example", "Einladung"));
		// The From header combines the self member's name with the sender address passed in, while
		// Reply-To is the self member's own address.
		assertEquals("Sabine Schreiber <Vorstand@verband.example>", m[1].getFrom()[0].toString());
		assertEquals("sabine@og.example", m[1].getReplyTo()[0].toString());
	}

	@Test
	void vorschau() throws Exception { // J14
		EmailDialog dialog = emailDialog("Info", "%HERR% %NAME% aus %ORT%, [ifür %S_NAME%i] ");
		// Markieren und Fett ohne Auswahl: das danach Getippte steht zwischen den Tags
		JTextArea nachricht = finde(dialog, JTextArea.class, t -> true);
		// All steps run in one event-thread task, so no other event can move the caret or the
		// selection between a button click and the typing.
		SwingUtilities.invokeAndWait(() -> {
			nachricht.setCaretPosition(nachricht.getText().length());
			finde(dialog, AbstractButton.class, b -> b.getIcon() == MV5p.K.ICON_MARKIERUNG_FARBE).doClick();
			nachricht.replaceSelection("Wichtig ");
			finde(dialog, AbstractButton.class, b -> b.getIcon() == MV5p.K.ICON_FONT_BOLD).doClick();
			nachricht.replaceSelection("fett");
		});
		// klick queues the click with invokeLater so that a modal preview cannot block the test
		// thread; fenster then polls until the dialog shows.
		klick(dialog, MV5p.K.ICON_VORSCHAU);
		VorschauDialog vorschau = fenster(VorschauDialog.class);
		JEditorPane text = finde(vorschau, JEditorPane.class, e -> true);
		// The document text is the rendered text without tags, while getText returns the HTML; the
		// checks below use both.
		String gezeigt = text.getDocument().getText(0, text.getDocument().getLength());
		SwingUtilities.invokeAndWait(vorschau::dispose);
		SwingUtilities.invokeAndWait(dialog::dispose);
		// The placeholders are filled for the selected member with an address, while %S_NAME%
		// comes from the self member and [i...i] produces the <i> tag.
		assertTrue(gezeigt.contains("Herr Mustermann aus München, für Schreiber Wichtig fett") && text.getText().contains("<i>"), gezeigt);
		assertTrue(text.getText().matches("(?s).*background-color: #ffcc00.*<b>fett</b>.*"), text.getText());
		// Opening the preview must send nothing.
		assertEquals(0, empfangen().length);
	}

	@Test
	void betreffNachDerNachricht() throws Exception { // J14: Senden und Vorschau folgen auch dem Betreff
		// The subject starts empty, so both buttons start disabled.
		EmailDialog dialog = emailDialog("", "Hallo %VORNAME%");
		JSelectTextField betreff = finde(dialog, JSelectTextField.class, f -> true);
		AbstractButton vorschau = finde(dialog, AbstractButton.class, b -> b.getIcon() == MV5p.K.ICON_VORSCHAU);
		AbstractButton senden = finde(dialog, AbstractButton.class, b -> b.getIcon() == MV5p.K.ICON_SENDEN);
		SwingUtilities.invokeAndWait(() -> betreff.setText("Einladung"));
		// Checked right after invokeAndWait, so the buttons react synchronously to the text change
		// in the subject field.
		assertTrue(vorschau.isEnabled() && senden.isEnabled());
		SwingUtilities.invokeAndWait(() -> betreff.setText(""));
		assertTrue(!vorschau.isEnabled() && !senden.isEnabled());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	void vorlageSpeichernUndLaden() throws Exception { // J15
		File anhang = datei("Satzung.pdf");
		EmailDialog dialog = emailDialog("Einladung", "Hallo %VORNAME%,\n[bTermin am 5.3.b]");
		// The chosen radio button is part of the saved template and is checked again after
		// reloading.
		SwingUtilities.invokeAndWait(() -> finde(dialog, JRadioButton.class, b -> b.getText().equals("Betriebsrat")).setSelected(true));
		// The new-attachment button opens a file chooser, which waehle answers with the PDF.
		waehle(dialog, MV5p.K.ICON_NEU, anhang);
		// Saved without an extension, while the load below opens "Einladung.MV5", so saving
		// appends the .MV5 extension.
		waehle(dialog, MV5p.K.ICON_SAVE, new File(MV5p.getVorlagenDir() + "Einladung"));
		SwingUtilities.invokeAndWait(dialog::dispose);

		// Starts with an empty subject and message, so the values checked below can only come from
		// the loaded template.
		EmailDialog geladen = emailDialog("", "");
		waehle(geladen, MV5p.K.ICON_DATEI, new File(MV5p.getVorlagenDir() + "Einladung.MV5"));
		assertEquals("Einladung", finde(geladen, JSelectTextField.class, f -> true).getText());
		assertEquals("Hallo %VORNAME%,\n[bTermin am 5.3.b]", finde(geladen, JTextArea.class, t -> true).getText());
		assertTrue(finde(geladen, JRadioButton.class, b -> b.getText().equals("Betriebsrat")).isSelected());
		// The attachment list shows the file name only, not the path.
		assertEquals("Satzung.pdf", finde(geladen, JList.class, l -> true).getModel().getElementAt(0));
		SwingUtilities.invokeAndWait(geladen::dispose);
	}

	@Test
	void adminMailMitAbgelehnterAdresse() throws Exception { // J69; die Adresse mit Leerzeichen lehnt InternetAddress ab
		List<EintragItem> markiert = List.of(new EintragItem("Jung", "Julia", "", "julia jung@og501.example", "", "", ""),
				new EintragItem("Iser", "Uwe", "", "uwe.iser@og501.example", "", "", "OGV"));
		// The send action still reports success, although one recipient is skipped.
		assertEquals("Die Email wurde versendet!", JobDaten.meldung(() -> new EmailSendenDialog("Admin@verband.example", "Rundschreiben",
				"Hallo %VORNAME% %NAME%", markiert, new ArrayList<>(), null)));
		MimeMessage[] m = empfangen();
		assertEquals(1, m.length);
		assertTrue(inhalt(m[0], "uwe.iser@og501.example", "Rundschreiben").startsWith("Hallo Uwe Iser<br><br><img src='cid:meinLogo'"));
		// The From header carries the admin address passed in, combined with the self member's
		// name.
		assertEquals("Sabine Schreiber <Admin@verband.example>", m[0].getFrom()[0].toString());
	}

	@Test
	void ehrenamtSenden() throws Exception { // J75
		EhrenamtItem item = new EhrenamtItem(JobDaten.selbst, "3", "2026");
		item.taetigskeitsListe.set(0, "Sitzung OGV");
		// EmailSendenStream returns a status text instead of showing a box; the signed PDF stream
		// is attached under the given file name.
		assertEquals("Email versendet", Netzwerk.EmailSendenStream("Ehrenamtspauschaleantrag", "Antrag von %S_VORNAME%", an("otto@og.example"),
				PDFTools.makeEhrenamtspauschaleUnterschreibenStream(item), "2026-3_Schreiber_Sabine_Ehrenamtspauschale_unterschrieben.pdf", new ArrayList<>()));
		String inhalt = inhalt(einzige(), "otto@og.example", "Ehrenamtspauschaleantrag");
		assertTrue(inhalt.startsWith("Antrag von Sabine<br><br><img src='cid:meinLogo'"), inhalt);
		assertTrue(inhalt.endsWith(" | <meinLogo> | 2026-3_Schreiber_Sabine_Ehrenamtspauschale_unterschrieben.pdf"), inhalt);
	}

	@Test
	void ueberpruefenSenden() throws Exception { // J76
		// makeEhrenamtspauschale writes the form and returns its path; the checked copy is then
		// built as a stream from that file.
		File antrag = new File(PDFTools.makeEhrenamtspauschale(new EhrenamtItem(JobDaten.max, "4", "2026"), ""));
		assertEquals("Email versendet", Netzwerk.EmailSendenStream("Ehrenamtspauschaleantrag", "geprüft", an("max@og.example"),
				PDFTools.makeEhrenamtspauschaleUeberprueftStream(antrag), antrag.getName(), new ArrayList<>()));
		assertTrue(inhalt(einzige(), "max@og.example", "Ehrenamtspauschaleantrag").endsWith(" | " + antrag.getName()));
		// im Fenster: Senden, bevor eine Datei gewählt ist
		UeberpruefenFenster fenster = new UeberpruefenFenster();
		assertEquals("keine gültige PDF-Datei!", JobDaten.meldung(() -> finde(fenster, AbstractButton.class, b -> b.getIcon() == MV5p.K.ICON_SENDEN).doClick()));
	}

	@Test
	void reisekostenBayernMitBelegen() throws Exception { // J78: 6 Beleg-Plätze, zwei gewählt
		// Six empty slots, of which only slots 0 and 2 get files; the expected end of the body
		// shows that empty slots are left out and filled ones keep their slot order.
		List<AnhaengeItem> belege = belege();
		belege.get(0).setDatei(datei("Fahrkarte.pdf"));
		belege.get(2).setDatei(datei("Hotel.pdf"));
		assertEquals("Email versendet", Netzwerk.EmailSendenStream("Reisekostenantrag", "Reise", an("bezirk@verband.example"),
				PDFTools.makeReisekostenAntragBayernStream(reise()), "2026-03-05_Sabine_Schreiber_Reisekostenantrag.pdf", belege));
		assertTrue(inhalt(einzige(), "bezirk@verband.example", "Reisekostenantrag")
				.endsWith(" | 2026-03-05_Sabine_Schreiber_Reisekostenantrag.pdf | Fahrkarte.pdf | Hotel.pdf"));
	}

	@Test
	void reisekostenHVMitBelegen() throws Exception { // J80, ganz über die Knöpfe des Fensters
		ReisekostenHVFenster[] fenster = new ReisekostenHVFenster[1];
		SwingUtilities.invokeAndWait(() -> fenster[0] = new ReisekostenHVFenster());
		// Each "Beleg n" button opens a file chooser and fills its slot.
		waehle(fenster[0], "Beleg 1", datei("Taxi.pdf"));
		waehle(fenster[0], "Beleg 2", datei("Parken.pdf"));
		// The recipient combo box is recognised by the chair's address in its model; the HV
		// address is then set as the recipient.
		SwingUtilities.invokeAndWait(() -> finde(fenster[0], JComboBox.class, b -> ((DefaultComboBoxModel<?>) b.getModel()).getIndexOf("otto@og.example") >= 0).setSelectedItem("hv@verband.example"));
		assertEquals("Email versendet", JobDaten.meldung(() -> finde(fenster[0], AbstractButton.class, b -> b.getIcon() == MV5p.K.ICON_SENDEN).doClick()));
		String inhalt = inhalt(einzige(), "hv@verband.example", "Reisekostenantrag");
		// The file name begins with today's date in the form dd.MM.yyyy, so the pattern allows any
		// date there.
		assertTrue(inhalt.matches("Diese Email wurde von Sabine Schreiber .* \\| <meinLogo> \\| \\d\\d\\.\\d\\d\\.\\d{4}_Sabine_Schreiber_Reisekostenantrag\\.pdf"
				+ " \\| Taxi\\.pdf \\| Parken\\.pdf"), inhalt);
	}

	/** Prüft Empfänger und Betreff; liefert "HTML | Logo-ID | Anhänge..." der Mail. */
	static String inhalt(MimeMessage m, String an, String betreff) throws Exception {
		// Only the first To recipient is compared.
		assertEquals(an, m.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals(betreff, m.getSubject());
		// Expects multipart/mixed whose first part is multipart/related, with the HTML text first
		// and the logo image second; every further mixed part is an attachment, for example
		// "Antrag ... | <meinLogo> | Antrag.pdf".
		MimeMultipart mixed = (MimeMultipart) m.getContent();
		MimeMultipart related = (MimeMultipart) mixed.getBodyPart(0).getContent();
		StringBuilder sb = new StringBuilder((String) related.getBodyPart(0).getContent());
		sb.append(" | ").append(((MimeBodyPart) related.getBodyPart(1)).getContentID());
		for (int i = 1; i < mixed.getCount(); i++)
			sb.append(" | ").append(mixed.getBodyPart(i).getFileName());
		return sb.toString();
	}

	/**
	 * Fails unless exactly one mail arrived.
	 */
	static MimeMessage einzige() throws Exception {
		MimeMessage[] m = empfangen();
		assertEquals(1, m.length);
		return m[0];
	}

	static EintragItem an(String email) {
		// Only the address is set, which is all that the send calls here need of a recipient.
		EintragItem e = new EintragItem();
		e.email = email;
		return e;
	}

	static File datei(String name) throws Exception {
		// Writes "Beleg <name>" as content into the mv5 folder and returns the file, so every
		// attachment is a small real file.
		return Files.writeString(new File(MV5p.getMv5Dir() + name).toPath(), "Beleg " + name).toFile();
	}

	static List<AnhaengeItem> belege() {
		List<AnhaengeItem> belege = new ArrayList<>();
		// Six empty slots, the number of receipt slots of the Bavarian form.
		for (int i = 0; i < 6; i++)
			belege.add(new AnhaengeItem());
		return belege;
	}

	static ReisekostenItem reise() {
		ReisekostenItem item = new ReisekostenItem();
		item.name = "Sabine Schreiber";
		item.abfahrtsOrt = "München";
		item.reiseziel = "Nürnberg";
		item.datumBegin = "05.03.2026";
		item.datumEnde = "05.03.2026";
		return item;
	}

	/** EmailDialog wie aus der Auswahl, mit Betreff und Nachricht eingetippt (nicht angezeigt). */
	static EmailDialog emailDialog(String betreff, String nachricht) throws Exception {
		// An array, because the lambda cannot assign a local variable; invokeAndWait ensures the
		// dialog is built and filled on the event thread before it is returned.
		EmailDialog[] d = new EmailDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			// Built from the same selection list that the selection view uses, but never made
			// visible.
			d[0] = new EmailDialog(Abfrage.getListeMitgliederAuswahl("mit Email Adresse"), false);
			finde(d[0], JSelectTextField.class, f -> true).setText(betreff);
			finde(d[0], JTextArea.class, t -> true).setText(nachricht);
		});
		return d[0];
	}

	/** Klickt den Knopf mit diesem Icon oder Text. */
	static void klick(Container c, Object knopf) {
		// invokeLater returns at once, so a modal dialog opened by the button does not block the
		// caller; a button matches by icon identity or by its text.
		SwingUtilities.invokeLater(() -> finde(c, AbstractButton.class, b -> b.getIcon() == knopf || knopf.equals(b.getText())).doClick());
	}

	/** Klickt den Knopf und wählt im Dateidialog, der sich öffnet, die Datei. */
	static void waehle(Container c, Object knopf, File datei) throws Exception {
		klick(c, knopf);
		// Waits for a showing window that contains a JFileChooser, because the button opens the
		// chooser asynchronously.
		JFileChooser fc = finde(fenster(Window.class), JFileChooser.class, f -> true);
		SwingUtilities.invokeAndWait(() -> {
			fc.setSelectedFile(datei);
			// approveSelection closes the chooser, so the button's open or save call returns with
			// this file.
			fc.approveSelection();
		});
		// The empty task runs only after the click's event has finished, so the button's handling
		// of the chosen file is complete on return.
		SwingUtilities.invokeAndWait(() -> { }); // der Knopf ist fertig
	}

	/** Wartet auf ein sichtbares Fenster der Klasse (mit Dateidialog, falls Window). */
	static <T extends Window> T fenster(Class<T> klasse) throws Exception {
		// Polls up to 100 times at 100 ms, about ten seconds, before failing.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (klasse.isInstance(w) && w.isShowing() && (klasse != Window.class || finde(w, JFileChooser.class, f -> true) != null))
					return klasse.cast(w);
			Thread.sleep(100);
		}
		throw new AssertionError("kein Fenster " + klasse.getSimpleName());
	}

	/**
	 * Depth-first search in component order that returns the first match and checks a component
	 * before its children; the container itself is not tested, and null is returned when nothing
	 * matches.
	 */
	static <T> T finde(Container c, Class<T> klasse, Predicate<T> passt) {
		for (Component k : c.getComponents()) {
			if (klasse.isInstance(k) && passt.test(klasse.cast(k)))
				return klasse.cast(k);
			if (k instanceof Container) {
				T t = finde((Container) k, klasse, passt);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
