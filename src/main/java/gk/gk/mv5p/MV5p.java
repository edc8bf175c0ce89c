/*
 * Starts the program on the Swing event thread, builds the main frame with tool bar, selection
 * panel and status bar, and swaps the centre panel between numbered windows. Start-up runs main,
 * then the constructor, then starten, whose PIN dialog calls pinOk. On a first start pinOk opens
 * account setup; otherwise it unlocks setup and member data and then checks the account and
 * version with the server. All program state is static and shared with the rest of the code: the
 * member, leaver, appointment and choice lists, the PIN, and LISTE_SETUP, a fixed list of 40
 * strings that the getters and setters read and write by slot number. The folder helpers build
 * their paths below the user's home directory.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.dialog.HilfeDialog;
import gk.gk.mv5p.dialog.LoginDialog;
import gk.gk.mv5p.dialog.NeuDialog;
import gk.gk.mv5p.dialog.UpdateJarDialog;
import gk.gk.mv5p.einstellungen.EinstellungenAllgemeinFenster;
import gk.gk.mv5p.einstellungen.EinstellungenMeldeadressenFenster;
import gk.gk.mv5p.einstellungen.EinstellungenSonstigeFenster;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.konstanten.ToolTipText;
import gk.gk.mv5p.main.MainAuswahl;
import gk.gk.mv5p.main.MainStatusBar;
import gk.gk.mv5p.main.MainToolBar;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Mitgliederverwaltung Version 5 PC: Hauptfenster und Start des Programms
 */
public class MV5p extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * versionPruefen compares this with the first line of the server answer, and any other text
	 * there leads to an update offer.
	 */
	public static final String VERSION = "5.0";
	public static final String APPVERSION = "%s";
	/**
	 * Boolean.getBoolean is true only when the system property mv5.debug equals "true", ignoring
	 * case; the field is not final, so it can also be set at run time.
	 */
	public static boolean DEBUG = Boolean.getBoolean("mv5.debug");

	// Adressen des Servers, der Hilfe und des SMS-Gateways (als Java-Properties einstellbar)
	public static final String URL_SERVER = System.getProperty("mv5.server", "https://mv-server.example/");
	public static final String URL_HILFE = System.getProperty("mv5.hilfe", "https://verband.example/api5/");
	public static final String URL_SMS = System.getProperty("mv5.sms", "https://gateway.sms77.io/api/");

	/**
	 * Created in main before the frame is built, because the constructor and the dialogs take
	 * their icons from it.
	 */
	public static Konstanten K;
	/**
	 * Set first thing in the constructor; the static help methods and the dialogs use it as owner,
	 * so they need the frame to exist.
	 */
	public static MV5p parent;

	/**
	 * Static and shared across the program; all of these lists start empty.
	 */
	public static final List<EintragItem> LISTE_DATEN = new ArrayList<>();
	public static final List<EintragItem> LISTE_ABGAENGE = new ArrayList<>();
	/**
	 * TerminCopyDialog adds saved copies here and re-sorts the list with
	 * TerminDialog.TerminComparator.
	 */
	public static final List<TerminItem> LISTE_TERMINE = new ArrayList<>();
	public static final List<String> LISTE_FIRMA = new ArrayList<>();
	public static final List<String> LISTE_BETRIEB = new ArrayList<>();
	public static final List<String> LISTE_BERUF = new ArrayList<>();
	public static final List<String> LISTE_DIENSTORT = new ArrayList<>();
	public static final List<String> LISTE_WAHLBETRIEB = new ArrayList<>();
	/**
	 * A mutable copy of Texte.ARRAY_STATUS, so entries can be added or removed without touching
	 * the array.
	 */
	public static final List<String> LISTE_STATUS = new ArrayList<>(Arrays.asList(Texte.ARRAY_STATUS));
	/**
	 * Starts with 40 empty strings because ArrayList.set only replaces existing positions; every
	 * slot constant, including the +1 and +2 offsets of the picture sizes (up to 38), must stay
	 * below 40.
	 */
	public static final List<String> LISTE_SETUP = new ArrayList<>(Collections.nCopies(40, ""));

	// Plätze in LISTE_SETUP (4-24, 33 und 35 kommen vom Server, die übrigen sind lokal)
	private static final int BENUTZERNAME = 0, PASSWORT = 1, OG_NUMMER = 2, SELF_ID = 3, RECHTE = 4, OG_NAME = 5,
			OG_ORT = 6, OG_URL = 7, BEZIRK = 8, SMS_BN = 9, SMS_PW = 10, SMS_KENNUNG = 11, VERTEILER = 12,
			AENDERUNGEN = 13, GEBURTSTAG = 14, AKTIV_A = 15, AKTIV_G = 16, SMTP_PW = 17, LETZTER_CHECK = 19,
			OGV_ID = 20, OG_SPENDE = 21, SMTP_HOST = 22, SMTP_PORT = 23, SMTP_BN = 24, BEZIRK_MELDUNGEN = 25,
			IBAN = 26, BIC = 28, BANK = 29, UNTERSCHRIFT = 30, VERSAND_EMAIL = 34, STEMPEL = 36;

	static {
		// A string of 63 '0' characters: until the setup is loaded, no rights character is '1', so
		// SuchenDialog offers no category, and the constructor passes this string to the tool bar
		// and the selection panel.
		LISTE_SETUP.set(RECHTE, "0".repeat(63));
	}

	/**
	 * Set after a successful unlock or on a first start, and passed on wherever data is saved; for
	 * example, TerminCopyDialog hands it to terminSpeichern.
	 */
	private static String pin = "";
	/**
	 * Help number opened by showHilfe() without an argument; the settings tabs replace it as they
	 * are selected.
	 */
	private static String hilfe = "1000";
	/**
	 * Filled on the first call of getSicherheitsNummer and reused after that.
	 */
	private static String sicherheitsNummer;

	private final MainToolBar mainToolBar;
	private final MainAuswahl mainAuswahl;
	private final MainStatusBar mainStatusBar;
	/**
	 * The component currently in BorderLayout.CENTER; it is null until the first zeigeFenster
	 * call.
	 */
	private JComponent mainFenster;
	/**
	 * The last window number accepted by setMainFenster; fertigLadenOG rebuilds this window, while
	 * showMitglied leaves it unchanged.
	 */
	private int aktuellesFenster = Texte.ACTION_START;
	private LoginDialog loginDialog;

	public static void main(String[] args) {
		// Everything runs on the event thread; K must exist before ordnerAnlegen and before the
		// constructor, which reads K.ICON_MV.
		SwingUtilities.invokeLater(() -> {
			K = new Konstanten();
			ordnerAnlegen();
			new MV5p().starten();
		});
	}

	public MV5p() {
		super(Texte.APP_NAME);
		// Set before any child component is built, so code that reaches MV5p.parent during
		// construction finds this frame.
		parent = this;
		setIconImage(K.ICON_MV.getImage());
		// The close button does nothing by itself; the listener routes it through beenden, which
		// ends the process.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				beenden();
			}
		});
		setLayout(new BorderLayout());

		mainToolBar = new MainToolBar();
		add(mainToolBar, BorderLayout.NORTH);
		mainAuswahl = new MainAuswahl();
		add(mainAuswahl, BorderLayout.WEST);
		mainStatusBar = new MainStatusBar();
		add(mainStatusBar, BorderLayout.SOUTH);

		// LISTE_SETUP is not loaded yet, so the bars get the initial rights string, and the start
		// window shows behind the PIN dialog.
		rechteSetzen();
		setMainFenster(Texte.ACTION_START);
	}

	/**
	 * Zeigt das Hauptfenster und fragt die PIN ab
	 */
	private void starten() {
		// The frame is packed and shown first so that the login dialog can be centred over it.
		pack();
		setLocationRelativeTo(null);
		setVisible(true);

		// The dialog passes each entered PIN to pinOk; it is disposed only on a first start or
		// after a successful unlock.
		loginDialog = new LoginDialog(this::pinOk);
		loginDialog.pack();
		loginDialog.setLocationRelativeTo(this);
		loginDialog.setVisible(true);
	}

	/**
	 * Callback of the login dialog; the data must be unlocked before versionPruefen refreshes
	 * rights and windows from it.
	 */
	private void pinOk(String eingabe) {
		// When checkSetup is false there is no stored setup: the PIN is taken unchecked, and the
		// account window opens instead of an unlock.
		if (!LadenSpeichern.checkSetup()) {
			// erster Start: Account einrichten
			setPin(eingabe);
			loginDialog.dispose();
			setMainFenster(Texte.ACTION_ACCOUNT);
			return;
		}
		// After a wrong PIN the login dialog stays open for another try.
		if (!datenEntsperren(eingabe)) {
			JOptionPane.showMessageDialog(this, Texte.ABBRUCH_VERSCHLUESSELUNG);
			return;
		}
		loginDialog.dispose();
		versionPruefen();
	}

	/**
	 * Entschlüsselt Setup und Daten mit der PIN
	 * @param eingabe PIN
	 * @return true, wenn die PIN passt
	 */
	public static boolean datenEntsperren(String eingabe) {
		// The setup is loaded before the data, both with the PIN; any RuntimeException during
		// either load counts as a wrong PIN.
		try {
			LadenSpeichern.setupLaden(eingabe);
			LadenSpeichern.datenLaden(eingabe);
		} catch (RuntimeException e) {
			System.err.println("Fehler: " + e.getMessage());
			return false;
		}
		// A load that runs through but leaves the user name empty is rejected too, and the PIN is
		// stored only after both checks pass.
		if (getBenutzername().isEmpty()) return false;
		setPin(eingabe);
		return true;
	}

	/**
	 * Prüft den Account beim Server (wenn erreichbar), zeigt Rechte und Daten; meldet der Server eine neue Version,
	 * wird sie angeboten
	 */
	private void versionPruefen() {
		// Without a user name or without internet no request is made; neu then stays null and only
		// the local refresh below runs.
		List<String> neu = getBenutzername().isEmpty() || !Netzwerk.checkInternet() ? null
				: Netzwerk.URL_AccountCheck(getPin(), getBenutzername(), getPasswort());
		// Runs before the version compare, so rights and window are refreshed whether or not an
		// update follows.
		fertigLadenOG(false);
		// The first answer line is trimmed before comparing, so " 5.0 " counts as current and ends
		// the method here.
		if (neu == null || neu.get(0).trim().equals(VERSION)) return;
		if (JOptionPane.showConfirmDialog(this, Texte.DOWNLOAD + " Version " + neu.get(0).trim() + "?", Texte.APP_NAME,
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
		// After a yes, the program file named in the second answer line goes to the program
		// folder, then Texte.NEU goes to the data folder, and then NeuDialog is shown, in that
		// order.
		zeigen(new UpdateJarDialog(programmOrdner(), neu.get(1).trim(), "0"));
		zeigen(new UpdateJarDialog(getDatenDir(), Texte.NEU, "0"));
		zeigen(new NeuDialog());
	}

	/**
	 * Packs the dialog before centring it, because centring uses the packed size.
	 */
	private void zeigen(java.awt.Dialog dialog) {
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	/**
	 * Returns the folder that holds the running class files or jar, taken from the code source
	 * location; if that location is no valid URI, the MV5 folder is used.
	 */
	private static String programmOrdner() {
		try {
			return new File(MV5p.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
		} catch (URISyntaxException e) {
			System.err.println("Fehler: " + e.getMessage());
			return getMv5Dir();
		}
	}

	/**
	 * Zeigt ein neues Fenster im Hauptbereich
	 * @param fenster Nummer des Fensters (Texte.ACTION_...)
	 */
	public void setMainFenster(int fenster) {
		JComponent neu;
		String titel;
		// Each case builds a new instance, so a window shown again starts fresh; an unknown number
		// returns before aktuellesFenster changes and leaves the current window in place.
		switch (fenster) {
		case Texte.ACTION_START -> { neu = new StartFenster(); titel = ToolTipText.TOOLTIP_STARTFENSTER; }
		case Texte.ACTION_ACCOUNT -> { neu = new PersonFenster(); titel = ToolTipText.TOOLTIP_ACCOUNT; }
		case Texte.ACTION_GEBURTSTAG -> { neu = new GeburtstagsbriefFenster(); titel = ToolTipText.TOOLTIP_GEBURTSTAG; }
		case Texte.ACTION_LISTEN -> { neu = new ListenFenster(); titel = ToolTipText.TOOLTIP_LISTEN; }
		case Texte.ACTION_SERIENBRIEF -> { neu = new BriefFenster(); titel = ToolTipText.TOOLTIP_SERIENBRIEF; }
		case Texte.ACTION_STATISTIK -> { neu = new StatistikFenster(); titel = ToolTipText.TOOLTIP_STATISTIK; }
		case Texte.ACTION_UPLOAD -> { neu = new UploadFenster(); titel = ToolTipText.TOOLTIP_UPLOAD; }
		// The settings window is the tab panel built by einstellungenFenster, not a class of its
		// own.
		case Texte.ACTION_EINSTELLUNGEN -> { neu = einstellungenFenster(); titel = ToolTipText.TOOLTIP_EINSTELLUNGEN; }
		case Texte.ACTION_ADMIN -> { neu = new AdminFenster(); titel = ToolTipText.TOOLTIP_ADMIN; }
		case Texte.ACTION_QR -> { neu = new QrFenster(); titel = ToolTipText.TOOLTIP_QR_CODE; }
		case Texte.ACTION_INFO -> { neu = new InfoFenster(); titel = ToolTipText.TOOLTIP_INFORMATION; }
		case Texte.ACTION_ANTRAEGE -> { neu = new AntraegeFenster(); titel = ToolTipText.TOOLTIP_ANTRAEGE; }
		default -> { return; }
		}
		aktuellesFenster = fenster;
		zeigeFenster(neu, titel);
	}

	private JComponent einstellungenFenster() {
		// Null layout with a fixed size of 800 by 700; the tab pane is placed with setBounds to
		// fill it.
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setPreferredSize(new Dimension(800, 700));
		JTabbedPane jKartei = new JTabbedPane();
		jKartei.setBounds(0, 0, 800, 700);
		jKartei.add(Texte.ALLGEMEIN, new EinstellungenAllgemeinFenster());
		// Tabs 1 and 2 start as empty placeholders; the change listener puts the real panel in
		// when such a tab is selected.
		jKartei.add(Texte.MELDEADRESSEN, new JPanel());
		jKartei.add(Texte.SONSTIGE_PERSONEN, new JPanel());
		// die gewählte Karte wird neu gebaut, damit sie die aktuellen Werte der OG zeigt und speichert
		jKartei.addChangeListener(e -> {
			// Each selection builds a fresh panel for the chosen tab and sets its help number; for
			// example, choosing tab 1 sets "8020" and replaces the placeholder.
			switch (jKartei.getSelectedIndex()) {
			case 0 -> { setHilfe("8010"); jKartei.setComponentAt(0, new EinstellungenAllgemeinFenster()); }
			case 1 -> { setHilfe("8020"); jKartei.setComponentAt(1, new EinstellungenMeldeadressenFenster()); }
			case 2 -> { setHilfe("8030"); jKartei.setComponentAt(2, new EinstellungenSonstigeFenster()); }
			}
		});
		// Tab 0 is selected from the start without a change event, so its help number is set here.
		setHilfe("8010");
		panel.add(jKartei);
		return panel;
	}

	private void zeigeFenster(JComponent neu, String titel) {
		// The old centre component is removed first; otherwise it would stay a child of the frame.
		if (mainFenster != null) remove(mainFenster);
		mainFenster = neu;
		add(mainFenster, BorderLayout.CENTER);
		// On every switch the status bar gets the OG name from LISTE_SETUP and the window title.
		mainStatusBar.setAktuelleOg(getOgName(), titel);
		// Needed because the frame is already visible; without these calls the new panel is not
		// laid out or drawn.
		revalidate();
		repaint();
	}

	/**
	 * Zeigt die Daten eines Mitglieds im Hauptbereich
	 */
	public void showMitglied(EintragItem item) {
		// Calls zeigeFenster directly, so aktuellesFenster keeps the previous window number; the
		// title is the member's first name followed by the name.
		zeigeFenster(new MitgliedFenster(item), item.vorname + " " + item.name);
	}

	/**
	 * Nach dem Laden der OG: Rechte, Anzahlen, OG-Name und aktuelles Fenster erneuern
	 */
	public void fertigLadenOG(boolean neu) {
		// Re-reads rights and counts, then rebuilds the current window from scratch so that it
		// shows the values just loaded.
		rechteSetzen();
		setMainFenster(aktuellesFenster);
	}

	private void rechteSetzen() {
		// The tool bar and the selection panel both get the full rights string from slot 4 of
		// LISTE_SETUP.
		mainToolBar.setRechte(getRechte());
		mainAuswahl.setRechte(getRechte());
		updateAnzahlAuswahl();
	}

	public void updateAnzahlAuswahl() {
		// Four filtered queries; all four sizes go to the status bar, and the email and mobile
		// counts go with the rights to the selection panel.
		int mitEmail = Abfrage.getListeMitgliederAuswahl("mit Email Adresse").size();
		int ohneEmail = Abfrage.getListeMitgliederAuswahl("keine Email Adresse").size();
		int mitHandy = Abfrage.getListeMitgliederAuswahl("mit Handy").size();
		int ohneHandy = Abfrage.getListeMitgliederAuswahl("kein Handy").size();
		mainStatusBar.updateAnzahlAuswahl(Abfrage.countMitglieder(), Abfrage.countMitgliederAuswahlAuswahl(), mitEmail,
				ohneEmail, mitHandy, ohneHandy);
		mainAuswahl.updateAnzahlAuswahl(mitEmail, mitHandy, getRechte());
	}

	public void setOGVID(String id) {
		LISTE_SETUP.set(OGV_ID, id);
	}

	/**
	 * Instance wrapper around md5 for callers that hold the frame.
	 */
	public String makeMD5(String text) {
		return md5(text);
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			// Each digest byte becomes two lowercase hex digits ("%02x" treats a negative byte as
			// unsigned, so -1 gives ff), which makes the result 32 characters long.
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			System.err.println("Fehler: " + e.getMessage());
			return "";
		}
	}

	public void beenden() {
		// Disposes the frame and then ends the whole process with status 0; nothing is saved here.
		dispose();
		System.exit(0);
	}

	// Hilfe
	public static void setHilfe(String nr) {
		// Only stores the number; showHilfe() without an argument opens it later.
		hilfe = nr;
	}

	public static void showHilfe() {
		showHilfe(hilfe);
	}

	public static void showHilfe(String nr) {
		try {
			// The dialog's owner is parent, so the frame must already be built; an IOException
			// while building the dialog is only logged.
			parent.zeigen(new HilfeDialog(nr));
		} catch (IOException e) {
			System.err.println("Fehler: " + e.getMessage());
		}
	}

	// Verzeichnisse
	public static void ordnerAnlegen() {
		// mkdirs creates missing parent folders and leaves existing folders as they are.
		for (String ordner : new String[] { getMv5Dir(), getDatenDir(), getVorlagenDir(), getBilderDir(), getQrDir(),
				getICSDir(), getVorschauDir() })
			new File(ordner).mkdirs();
	}

	public static String getMv5Dir() {
		// Ends with the separator, so the sub-folder names are appended directly.
		return System.getProperty("user.home") + File.separator + Texte.MV5 + File.separator;
	}

	public static String getDatenDir() {
		return getMv5Dir() + "Daten" + File.separator;
	}

	public static String getVorlagenDir() {
		return getMv5Dir() + Texte.VORLAGEN + File.separator;
	}

	public static String getBilderDir() {
		return getMv5Dir() + "Bilder" + File.separator;
	}

	public static String getQrDir() {
		return getMv5Dir() + "QR" + File.separator;
	}

	public static String getICSDir() {
		return getMv5Dir() + Texte.ICS + File.separator;
	}

	public static String getVorschauDir() {
		return getMv5Dir() + Texte.VORSCHAU + File.separator;
	}

	// Account
	public static String getPin() {
		return pin;
	}

	public static void setPin(String neu) {
		pin = neu;
	}

	public static String getBenutzername() {
		return LISTE_SETUP.get(BENUTZERNAME);
	}

	public static void setBenutzername(String text) {
		LISTE_SETUP.set(BENUTZERNAME, text);
	}

	public static String getPasswort() {
		return LISTE_SETUP.get(PASSWORT);
	}

	public static void setPasswort(String text) {
		LISTE_SETUP.set(PASSWORT, text);
	}

	public static String getRechte() {
		return LISTE_SETUP.get(RECHTE);
	}

	public static void setRechte(String text) {
		LISTE_SETUP.set(RECHTE, text);
	}

	public static String getOgNummer() {
		return LISTE_SETUP.get(OG_NUMMER);
	}

	public static void setOgNummer(String text) {
		LISTE_SETUP.set(OG_NUMMER, text);
	}

	public static String getSelfID() {
		return LISTE_SETUP.get(SELF_ID);
	}

	public static void setSelfID(String text) {
		LISTE_SETUP.set(SELF_ID, text);
	}

	public static String getOGVID() {
		return LISTE_SETUP.get(OGV_ID);
	}

	/**
	 * Kennung dieses Rechners: bleibt auf einem Rechner immer gleich
	 */
	public static String getSicherheitsNummer() {
		if (sicherheitsNummer == null) {
			String rechner;
			try {
				// If the host name cannot be found, an empty host part is used, so the number then
				// depends only on the user and system name.
				rechner = InetAddress.getLocalHost().getHostName();
			} catch (IOException e) {
				System.err.println("Fehler: " + e.getMessage());
				rechner = "";
			}
			// The same user, host and system name always give the same 32-character hash.
			sicherheitsNummer = md5(System.getProperty("user.name") + rechner + System.getProperty("os.name"));
		}
		return sicherheitsNummer;
	}

	public static void setLetzterCheck() {
		// Local time in the pattern day.month.year hours:minutes with the German locale, stored as
		// text in slot 19.
		LISTE_SETUP.set(LETZTER_CHECK, new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY).format(new Date()));
	}

	public static String getLetzterCheck() {
		return LISTE_SETUP.get(LETZTER_CHECK);
	}

	// Einstellungen der OG
	public static String getOgName() {
		return LISTE_SETUP.get(OG_NAME);
	}

	public static void setOgName(String text) {
		LISTE_SETUP.set(OG_NAME, text);
	}

	public static String getOgOrt() {
		return LISTE_SETUP.get(OG_ORT);
	}

	public static void setOgOrt(String text) {
		LISTE_SETUP.set(OG_ORT, text);
	}

	public static String getOgUrl() {
		return LISTE_SETUP.get(OG_URL);
	}

	public static void setOgUrl(String text) {
		LISTE_SETUP.set(OG_URL, text);
	}

	public static String getOgSpende() {
		return LISTE_SETUP.get(OG_SPENDE);
	}

	public static String getBezirk() {
		return LISTE_SETUP.get(BEZIRK);
	}

	public static void setBezirk(String text) {
		LISTE_SETUP.set(BEZIRK, text);
	}

	/**
	 * Name des Bezirks: "1".."7" sind ARRAY_BEZIRKE[0..6], "0" die Hauptverwaltung
	 */
	public static String getBezirkText() {
		try {
			// For example, "3" gives ARRAY_BEZIRKE[2]; text that is no number, or a number outside
			// the array, raises a RuntimeException and yields an empty name.
			int nr = Integer.parseInt(getBezirk());
			return Texte.ARRAY_BEZIRKE[nr == 0 ? 7 : nr - 1];
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getSMSBn() {
		return LISTE_SETUP.get(SMS_BN);
	}

	public static void setSMSBn(String text) {
		LISTE_SETUP.set(SMS_BN, text);
	}

	public static String getSMSPw() {
		return LISTE_SETUP.get(SMS_PW);
	}

	public static void setSMSPw(String text) {
		LISTE_SETUP.set(SMS_PW, text);
	}

	public static String getSMSKennung() {
		return LISTE_SETUP.get(SMS_KENNUNG);
	}

	public static void setSMSKennung(String text) {
		LISTE_SETUP.set(SMS_KENNUNG, text);
	}

	public static String getListeVerteilerText() {
		return LISTE_SETUP.get(VERTEILER);
	}

	public static void setListeVerteiler(String text) {
		LISTE_SETUP.set(VERTEILER, text);
	}

	public static List<String> getListeVerteiler(boolean alle) {
		// Splits the distribution text at '°' into trimmed, non-empty parts.
		return liste(getListeVerteilerText(), "°");
	}

	/**
	 * The separator is a regular expression for String.split, and ';' and '°' are literal there;
	 * for example, " a ; ;b; " gives [a, b], and blank text gives an empty list.
	 */
	private static List<String> liste(String text, String trenner) {
		List<String> liste = new ArrayList<>();
		for (String s : text.split(trenner))
			if (!s.trim().isEmpty()) liste.add(s.trim());
		return liste;
	}

	public static String getSMTPHost() {
		return LISTE_SETUP.get(SMTP_HOST);
	}

	public static String getSMTPPort() {
		return LISTE_SETUP.get(SMTP_PORT);
	}

	public static String getSMTPBn() {
		return LISTE_SETUP.get(SMTP_BN);
	}

	public static String getSMTPPw() {
		return LISTE_SETUP.get(SMTP_PW);
	}

	// Meldeadressen
	public static List<String> getGeburtstagOg() {
		// Splits slot 14 at ';' into trimmed, non-empty entries.
		return liste(getGeburtstagOgText(), ";");
	}

	public static String getGeburtstagOgText() {
		return LISTE_SETUP.get(GEBURTSTAG);
	}

	public static void setGeburtstagOg(String text) {
		LISTE_SETUP.set(GEBURTSTAG, text);
	}

	public static List<String> getAenderungenOg() {
		// Splits slot 13 at ';' into trimmed, non-empty entries.
		return liste(getAenderungenOgText(), ";");
	}

	public static String getAenderungenOgText() {
		return LISTE_SETUP.get(AENDERUNGEN);
	}

	public static void setAenderungenOg(String text) {
		LISTE_SETUP.set(AENDERUNGEN, text);
	}

	public static String getAenderungenAktivExtern() {
		return LISTE_SETUP.get(AKTIV_A);
	}

	public static void setAenderungenAktivExtern(String text) {
		LISTE_SETUP.set(AKTIV_A, text);
	}

	public static String getGeburtstagAktivExtern() {
		return LISTE_SETUP.get(AKTIV_G);
	}

	public static void setGeburtstagAktivExtern(String text) {
		LISTE_SETUP.set(AKTIV_G, text);
	}

	public static String getAenderungenBezirkText() {
		return LISTE_SETUP.get(BEZIRK_MELDUNGEN);
	}

	// persönliche Daten
	public static String getIBAN() {
		return LISTE_SETUP.get(IBAN);
	}

	public static String getBIC() {
		return LISTE_SETUP.get(BIC);
	}

	public static String getBank() {
		return LISTE_SETUP.get(BANK);
	}

	/**
	 * Writes the three bank slots 26, 28 and 29 together.
	 */
	public static void setKontoDaten(String iban, String bic, String bank) {
		LISTE_SETUP.set(IBAN, iban);
		LISTE_SETUP.set(BIC, bic);
		LISTE_SETUP.set(BANK, bank);
	}

	public static String getUnterschriftDatei() {
		return LISTE_SETUP.get(UNTERSCHRIFT);
	}

	public static float getUnterschriftBreite() {
		// The width sits in the slot after the file name and the height two slots after it, as
		// bild writes them.
		return zahl(UNTERSCHRIFT + 1);
	}

	public static float getUnterschriftHoehe() {
		return zahl(UNTERSCHRIFT + 2);
	}

	public static void setUnterschriftDatei(String datei, String breite, String hoehe) {
		bild(UNTERSCHRIFT, datei, breite, hoehe);
	}

	public static String getStempelDatei() {
		return LISTE_SETUP.get(STEMPEL);
	}

	public static float getStempelBreite() {
		return zahl(STEMPEL + 1);
	}

	public static float getStempelHoehe() {
		return zahl(STEMPEL + 2);
	}

	public static void setStempelDatei(String datei, String breite, String hoehe) {
		bild(STEMPEL, datei, breite, hoehe);
	}

	/**
	 * Writes file, width and height into three slots in a row: 30, 31 and 32 for UNTERSCHRIFT, and
	 * 36, 37 and 38 for STEMPEL.
	 */
	private static void bild(int platz, String datei, String breite, String hoehe) {
		LISTE_SETUP.set(platz, datei);
		LISTE_SETUP.set(platz + 1, breite);
		LISTE_SETUP.set(platz + 2, hoehe);
	}

	private static float zahl(int platz) {
		try {
			// A decimal comma is accepted, so "12,5" gives 12.5; text that is no number gives 0.
			return Float.parseFloat(LISTE_SETUP.get(platz).replace(",", "."));
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	public static String[] getVersandEmail() {
		// Split at ';' like the other lists, then returned as an array.
		return liste(LISTE_SETUP.get(VERSAND_EMAIL), ";").toArray(new String[0]);
	}

	public static void setVersandEmail(String text) {
		LISTE_SETUP.set(VERSAND_EMAIL, text);
	}
}
