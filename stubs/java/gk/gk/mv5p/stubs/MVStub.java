/*
 * Stand-in (nur für Tests und den lokalen Start) für drei entfernte Dienste, die es hier nicht gibt, auf einem
 * HTTPS-Port (JDK com.sun.net.httpserver, Zertifikat für localhost aus stubs/localhost.p12):
 *  - den MV-Server: /api5/<job>.php mit Parametern und Antworten wie dort (shared/spec/server.md), /app/<datei>
 *    (Dateien aus dem beim Start genannten Ordner, neu.txt wird erzeugt, wenn es dort fehlt);
 *  - die Hilfeseiten des Verbands: /api5/hilfe/p/<nr>.html (erzeugtes HTML);
 *  - das SMS-Gateway: /api/balance und /api/sms (jede SMS wird festgehalten, das Guthaben sinkt).
 * Es prüft bn, pw und sid bei jedem Aufruf und die Rechte-Bits, die das Programm prüft; Daten: StubDaten.
 */
package gk.gk.mv5p.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static gk.gk.mv5p.stubs.StubDaten.*;

public class MVStub {
    public static final String KEYSTORE = "stubs/localhost.p12", KEYSTORE_PASSWORT = "mv5stub", DATEN = "stubs/daten.txt";

    public StubDaten daten;
    public boolean protokoll = false;
    private final Path appOrdner;
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Random zufall = new Random();

    public MVStub(StubDaten daten, int port, Path appOrdner) throws Exception {
        this.daten = daten;
        this.appOrdner = appOrdner;
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(KEYSTORE))) {
            ks.load(in, KEYSTORE_PASSWORT.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORT.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::behandeln);
        server.setExecutor(executor);
    }

    /** Startet den Stand-in mit stubs/daten.txt (Port 0 = ein freier Port). */
    public static MVStub starten(int port, Path appOrdner) throws Exception {
        MVStub stub = new MVStub(StubDaten.laden(Path.of(DATEN)), port, appOrdner);
        stub.server.start();
        return stub;
    }

    /** Lädt wieder die Startdaten aus stubs/daten.txt. */
    public synchronized void zuruecksetzen() throws IOException {
        daten = StubDaten.laden(Path.of(DATEN));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stoppen() {
        server.stop(0);
        executor.shutdownNow();
    }

    private synchronized void behandeln(HttpExchange ex) throws IOException {
        try (ex) {
            Map<String, String> p = new HashMap<>();
            parameter(ex.getRequestURI().getRawQuery(), p);
            if (ex.getRequestMethod().equals("POST"))
                parameter(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String pfad = ex.getRequestURI().getPath();
            if (pfad.matches("/api5/hilfe/p/\\d+\\.html")) {
                String nr = pfad.substring(14, pfad.length() - 5);
                // Every page number gets the same generated placeholder HTML, with the number only
                // in the title and headings, whereas the association's server serves the real help
                // text for each page.
                senden(ex, 200, "text/html; charset=UTF-8", ("<html><head><meta charset=\"UTF-8\"><title>Hilfe " + nr + "</title></head><body>"
                        + "<h2>MV5 Hilfe - Seite " + nr + "</h2><p>Hilfeseite " + nr + " vom lokalen Stand-in-Server.</p>"
                        + "<p>Die echten Hilfetexte stehen auf dem Server des Verbands.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (pfad.matches("/api5/\\w+\\.php")) {
                String job = pfad.substring(6, pfad.length() - 4);
                String antwort = job(job, p);
                if (protokoll) System.out.println("[MV-Server] " + job + " (" + p.getOrDefault("bn", "") + ") -> " + antwort.split("\n")[0]);
                senden(ex, 200, "text/plain; charset=UTF-8", antwort.getBytes(StandardCharsets.UTF_8));
            } else if (pfad.equals("/api/balance") || pfad.equals("/api/sms")) {
                String antwort = pfad.endsWith("balance") ? guthaben(p) : sms(p);
                if (protokoll) System.out.println("[SMS-Gateway] " + pfad + " -> " + antwort);
                senden(ex, 200, "text/plain; charset=UTF-8", antwort.getBytes(StandardCharsets.UTF_8));
            } else if (pfad.matches("/app/[\\w.-]+") && Files.isRegularFile(appOrdner.resolve(pfad.substring(5)))) {
                senden(ex, 200, "application/octet-stream", Files.readAllBytes(appOrdner.resolve(pfad.substring(5))));
            } else if (pfad.equals("/app/neu.txt")) {
                senden(ex, 200, "text/plain; charset=UTF-8", ("<html><body><h3>Neu in Version " + daten.version
                        + "</h3><p>Hinweise zur neuen Version vom lokalen Stand-in-Server.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                senden(ex, 404, "text/plain", "nicht gefunden".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            System.err.println("Fehler: " + e);
        }
    }

    private static void senden(HttpExchange ex, int status, String typ, byte[] daten) throws IOException {
        ex.getResponseHeaders().set("Content-Type", typ);
        ex.sendResponseHeaders(status, daten.length == 0 ? -1 : daten.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(daten);
        }
    }

    private static void parameter(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String teil : s.split("&")) {
            int i = teil.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? teil : teil.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(teil.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // ----------------------------------------------------------------- MV-Server

    private String job(String job, Map<String, String> p) {
        if (job.equals("account_passwort_speichern")) return passwortSpeichern(p);
        String[] ich = anmelden(p, !job.equals("account_check"));
        // Bei Fehlern: leer, wo das Programm jede Antwort als Erfolg nimmt, sonst "0" (server.md 1.3, 1.6)
        String fehler = job.matches("account_check|termin_speichern|termin_loeschen|einstellungen_person_speichern") ? "" : "0";
        if (ich == null) return fehler;
        String og = p.getOrDefault("og", "");
        String[] e = daten.ogs.get(og);
        String[] m = daten.mitglieder.get(p.getOrDefault("id", ""));
        boolean mInOg = m != null && m[OG].equals(og);
        String antwort;
        try {
            antwort = switch (job) {
                case "account_check" -> ich[RECHTE] + "~" + ich[OG] + "~" + ich[GDL_ID] + "~ -~ " + daten.version + "~ " + daten.jar;
                case "main_og_laden_2" -> mvRecht(ich) ? ogLaden(og, e, ich) : null;
                case "main_og_termine_laden" -> bit(ich, 41) ? termineLaden(og) : null;
                case "main_og_abgaenge_laden" -> mvRecht(ich) ? abgaengeLaden(og) : null;
                case "termin_speichern" -> bit(ich, 42) ? terminSpeichern(og, p) : null;
                case "termin_loeschen" -> bit(ich, 42) && daten.termine.removeIf(t -> t[0].equals(p.get("id")) && t[1].equals(og)) ? "OK" : null;
                case "mitglied_speichern" -> mvRecht(ich) && (mInOg || m != null && bit(ich, 61)) ? mitgliedSpeichern(m, p) : null;
                case "mitglied_sicherheit_speichern" -> bit(ich, 33) && mInOg ? sicherheitSpeichern(m, p) : null;
                case "mitglied_neues_passwort" -> (bit(ich, 25) || bit(ich, 52)) && mInOg ? neuesPasswort(m) : null;
                case "mitglied_rechte_speichern" -> bit(ich, 25) && mInOg ? rechteSpeichern(ich, m, e, p) : null;
                case "main_neue_og_speichern" -> bit(ich, 61) ? neueOg(e, p) : null;
                case "main_og_speichern_start" -> bit(ich, 51) ? uploadStart(og) : null;
                case "main_og_speichern_update", "main_og_speichern_insert" ->
                    bit(ich, 51) && daten.upload.containsKey(og) ? uploadMitglieder(og, p, job.endsWith("insert")) : null;
                case "main_og_speichern_abgaenge" -> bit(ich, 51) && daten.upload.containsKey(og) ? uploadAbgaenge(og, p) : null;
                case "main_og_speichern_ende" -> bit(ich, 51) && daten.upload.containsKey(og) ? uploadEnde(og, p) : null;
                case "mitglieder_anzahl_laden" -> bit(ich, 50) ? anzahlLaden(og) : null;
                case "admin_og_liste_laden" -> bit(ich, 61) ? ogListe() : null;
                case "admin_og_rechte_loeschen" -> bit(ich, 61) && daten.ogs.containsKey(p.get("ognummer")) ? ogRechteLoeschen(p.get("ognummer")) : null;
                case "admin_og_loeschen" -> bit(ich, 61) && daten.ogs.containsKey(p.get("ognummer")) ? ogLoeschen(p.get("ognummer")) : null;
                case "admin_meldeadressen_laden" -> bit(ich, 61) ? meldeadressenLaden() : null;
                case "admin_meldeadressen_speichern" -> bit(ich, 61) ? meldeadressenSpeichern(p) : null;
                case "admin_user_laden" -> bit(ich, 61) ? userLaden(p) : null;
                case "admin_mitglied_suchen" -> bit(ich, 61) ? mitgliedSuchen(p) : null;
                case "einstellungen_speichern" -> bit(ich, 52) ? einstellungenSpeichern(e, p) : null;
                case "einstellungen_person_speichern" -> bit(ich, 52) ? personSpeichern(og, p) : null;
                case "einstellungen_person_loeschen" -> bit(ich, 52) && mInOg && m[AKTIV].equals("0") ? mitgliedEntfernen(m[GDL_ID]) : null;
                default -> null;
            };
        } catch (RuntimeException ex) {
            System.err.println("Fehler: " + ex);
            antwort = null;
        }
        return antwort == null ? fehler : antwort;
    }

    /** Konto zu bn/pw, Gerät (sid) und OG prüfen; liefert das eigene Mitglied oder null. */
    private String[] anmelden(Map<String, String> p, boolean mitOg) {
        String[] konto = daten.konto(p.getOrDefault("bn", ""), p.getOrDefault("pw", ""));
        String[] ich = konto == null ? null : daten.mitglieder.get(konto[2]);
        if (ich == null || !geraetPruefen(ich, p.getOrDefault("sid", ""))) return null;
        String og = p.getOrDefault("og", "");
        if (mitOg && (!daten.ogs.containsKey(og) || !og.equals(ich[OG]) && !bit(ich, 61))) return null;
        return ich;
    }

    // Die sid passt zu einem der Geräte pc/laptop/mobile/tablet (SicherheitDialog zeigt nur 8 Zeichen; ältere Stände schrieben sie auch);
    // eine unbekannte sid wird an den ersten freien Platz pc oder laptop gebunden (Client type=p).
    private boolean geraetPruefen(String[] m, String sid) {
        if (sid.isEmpty()) return false;
        for (int i = PC; i <= 3; i++)
            if (!m[i].isEmpty() && !m[i].equalsIgnoreCase("Gesperrt") && (m[i].equals(sid) || m[i].length() == 8 && sid.startsWith(m[i])))
                return true;
        for (int i = PC; i <= 1; i++)
            if (m[i].isEmpty()) {
                m[i] = sid;
                return true;
            }
        return false;
    }

    private static boolean bit(String[] m, int i) {
        return m[RECHTE].length() > i && m[RECHTE].charAt(i) == '1';
    }

    private static boolean mvRecht(String[] m) {
        return m[RECHTE].length() > 10 && m[RECHTE].substring(10).contains("1");
    }

    private static String rein(String s) {
        return s == null ? "" : s.replaceAll("[~|^\r\n]", " ").trim();
    }

    private static String zeile(String[] m) {
        return " " + String.join("~ ", Arrays.copyOf(m, 40)) + "~ |";
    }

    private String passwortSpeichern(Map<String, String> p) {
        String[] konto = daten.kontoVon(p.getOrDefault("id", ""));
        String[] m = daten.mitglieder.get(p.getOrDefault("id", ""));
        String bn = p.getOrDefault("nbn", "").trim(), pw = p.getOrDefault("npw", "");
        if (konto == null || m == null || !geraetPruefen(m, p.getOrDefault("sid", "")) || bn.isEmpty() || pw.isEmpty()) return "0";
        for (String[] k : daten.konten)
            if (k != konto && k[0].equals(bn)) return "0";
        konto[0] = bn;
        konto[1] = pw;
        return "OK";
    }

    private String ogLaden(String og, String[] e, String[] ich) {
        StringBuilder sb = new StringBuilder("OK\n ").append(ich[RECHTE]);
        for (String s : e) sb.append("~ ").append(s);
        sb.append("~ -~ -~ -\n");
        sb.append(daten.melde[og.charAt(0) - '1'].replaceAll(";$", "")).append('\n');
        sb.append(daten.melde[7].replaceAll(";$", "")).append('\n');
        List<String[]> liste = daten.mitgliederDerOg(og);
        for (int feld : new int[] {FIRMA, 30, 27, 28, WAHLBETRIEB}) {
            TreeSet<String> werte = new TreeSet<>();
            for (String[] m : liste) if (!m[feld].isEmpty()) werte.add(m[feld]);
            sb.append(String.join("~", werte)).append('\n');
        }
        for (String[] m : liste) sb.append(zeile(m)).append('\n');
        return sb.toString();
    }

    private String termineLaden(String og) {
        List<String[]> liste = new ArrayList<>();
        for (String[] t : daten.termine) if (t[1].equals(og)) liste.add(t);
        liste.sort((a, b) -> a[3].split("-")[0].equals(b[3].split("-")[0])
                ? Integer.compare(Integer.parseInt(a[2]), Integer.parseInt(b[2])) : b[3].split("-")[0].compareTo(a[3].split("-")[0]));
        StringBuilder sb = new StringBuilder("OK\n");
        for (String[] t : liste)
            sb.append(String.format(" %s~ %s~ %s~ %s~ %s~ %s~ %s~ |\n", t[0], t[2], t[3], t[4], t[5], t[6], t[7]));
        return sb.toString();
    }

    private String abgaengeLaden(String og) {
        LocalDate heute = LocalDate.now();
        int jetzt = heute.getYear() * 12 + heute.getMonthValue();
        StringBuilder sb = new StringBuilder("OK\n");
        for (String[] a : daten.abgaenge) {
            int wann = Integer.parseInt(a[1]) * 12 + Integer.parseInt(a[2]);
            if (a[0].equals(og) && wann <= jetzt && wann > jetzt - 12)
                sb.append(a[3]).append("~ ").append(a[4]).append("~ ").append(a[5]).append("~ ").append(a[2]).append("~ |\n");
        }
        return sb.toString();
    }

    private String terminSpeichern(String og, Map<String, String> p) {
        String von = p.getOrDefault("von", "");
        int tij;
        try {
            tij = Integer.parseInt(p.getOrDefault("tij", ""));
        } catch (NumberFormatException ex) {
            tij = StubDaten.tij(von);
        }
        String[] neu = {p.getOrDefault("id", ""), og, "" + tij, von, p.getOrDefault("bis", ""), p.getOrDefault("titel", ""),
                p.getOrDefault("bemerkung", ""), p.getOrDefault("ort", "")};
        for (int i = 3; i < neu.length; i++) neu[i] = neu[i].replaceAll("[~\r\n]", " ").trim();
        if (neu[0].isEmpty()) {
            neu[0] = "" + daten.naechsteTerminId++;
            daten.termine.add(neu);
            return neu[0];
        }
        for (int i = 0; i < daten.termine.size(); i++)
            if (daten.termine.get(i)[0].equals(neu[0]) && daten.termine.get(i)[1].equals(og)) {
                daten.termine.set(i, neu);
                return "OK";
            }
        return null;
    }

    private static final String[] MITGLIED_PARAMETER = {"strasse", "14", "lkz", "15", "plz", "16", "ort", "17", "telefon", "20",
            "handy", "21", "email", "22", "bemerkung", "26", "beruf", "27", "dienstort", "28", "firma", "29", "betrieb", "30",
            "wahlBetrieb", "31", "fach", "32", "bezahlt", "36", "probleme", "37", "fehlerEmail", "38", "fehlerAdresse", "39"};

    private String mitgliedSpeichern(String[] m, Map<String, String> p) {
        for (int i = 0; i < MITGLIED_PARAMETER.length; i += 2) {
            int feld = Integer.parseInt(MITGLIED_PARAMETER[i + 1]);
            String wert = rein(p.get(MITGLIED_PARAMETER[i]));
            if (!p.containsKey(MITGLIED_PARAMETER[i])) continue;
            if (feld >= 36 && !wert.matches("-?\\d+")) return null;
            m[feld] = wert;
        }
        if ("2".equals(p.get("vergleich")) && protokoll)
            System.out.println("[MV-Server] Änderungsmeldung für " + m[VORNAME] + " " + m[NAME] + " an " + daten.ogs.get(m[OG])[8]);
        return "OK";
    }

    private String sicherheitSpeichern(String[] m, Map<String, String> p) {
        String[] namen = {"pc", "laptop", "mobile", "tablet"};
        for (int i = 0; i < 4; i++) {
            String wert = rein(p.get(namen[i]));
            if (!(wert.length() == 8 && m[i].length() > 8 && m[i].startsWith(wert))) m[PC + i] = wert;
        }
        return "OK";
    }

    // Neues Passwort für das Konto des Mitglieds (ein Konto wird angelegt, wenn es fehlt); die Mail geht ins Protokoll.
    private String neuesPasswort(String[] m) {
        String[] konto = daten.kontoVon(m[GDL_ID]);
        if (konto == null) {
            konto = new String[] {m[EMAIL].isEmpty() ? m[GDL_ID] : m[EMAIL], "", m[GDL_ID]};
            daten.konten.add(konto);
        }
        StringBuilder pw = new StringBuilder();
        for (int i = 0; i < 10; i++) pw.append("abcdefghkmnpqrstuvwxyz23456789".charAt(zufall.nextInt(30)));
        konto[1] = pw.toString();
        if (protokoll) System.out.println("[MV-Server] Mail an " + m[EMAIL] + ": Benutzername " + konto[0] + ", neues Passwort " + konto[1]);
        return "OK";
    }

    private String rechteSpeichern(String[] ich, String[] m, String[] e, Map<String, String> p) {
        String rechte = p.getOrDefault("rechte", "");
        if (!rechte.matches("[01]{63,64}")) return null;
        String[] neu = m.clone();
        neu[RECHTE] = rechte;
        if (!bit(ich, 62) && (bit(neu, 61) != bit(m, 61) || bit(neu, 62) != bit(m, 62))) return null;
        m[RECHTE] = rechte;
        m[AMT] = rein(p.get("amt"));
        m[VERTEILER] = rein(p.get("verteiler"));
        String ogv = p.getOrDefault("ogv", "");
        if (!ogv.isEmpty()) e[OGV] = ogv;
        else if (e[OGV].equals(m[GDL_ID])) e[OGV] = "";
        if ("true".equals(p.get("neu")) && rechte.contains("1") && daten.kontoVon(m[GDL_ID]) == null) neuesPasswort(m);
        return "OK";
    }

    private List<String[]> datensaetze(String text) {
        List<String[]> liste = new ArrayList<>();
        for (String satz : text.split("\\|")) {
            String[] f = satz.split("~", -1);
            if (f.length < 40) continue;
            String[] m = new String[FELDER];
            for (int i = 0; i < FELDER; i++) m[i] = i < f.length ? rein(f[i]) : "";
            if (m[BEMERKUNG].equals("null")) m[BEMERKUNG] = "";
            liste.add(m);
        }
        return liste;
    }

    private void anzahlSetzen(String og, String jahr, String monat, String anzahl) {
        int[] n = daten.anzahl.computeIfAbsent(og + "~" + Integer.parseInt(jahr), k -> {
            int[] leer = new int[12];
            Arrays.fill(leer, -1);
            return leer;
        });
        n[Integer.parseInt(monat)] = Integer.parseInt(anzahl);
    }

    private String neueOg(String[] e, Map<String, String> p) {
        String nr = p.getOrDefault("ognummer", ""), name = rein(p.get("ogname"));
        if (!nr.matches("[1-8]\\d\\d") || daten.ogs.containsKey(nr) || name.isEmpty()) return "Fehler: OG-Nummer oder Name";
        for (String[] o : daten.ogs.values()) if (o[OGNAME].equalsIgnoreCase(name)) return "Fehler: OG-Name schon vergeben";
        String bezirk = p.getOrDefault("ogbezirk", "");
        String[] einst = new String[EINSTELLUNGEN];
        Arrays.fill(einst, "");
        einst[OGNAME] = name;
        einst[BEZIRK] = bezirk.equals("8") ? "0" : bezirk;
        einst[SPENDE] = rein(p.get("ogspende"));
        System.arraycopy(e, SMTP_HOST, einst, SMTP_HOST, 4);
        daten.ogs.put(nr, einst);
        for (String[] m : datensaetze(p.getOrDefault("mitglieder", ""))) {
            m[OG] = nr;
            if (m[RECHTE].isEmpty()) m[RECHTE] = KEINE_RECHTE;
            for (int i = PC; i <= 3; i++) if (m[i].isEmpty()) m[i] = "Gesperrt";
            daten.mitglieder.put(m[GDL_ID], m);
        }
        try {
            anzahlSetzen(nr, p.get("jahr"), p.get("monat"), p.get("anzahl"));
        } catch (RuntimeException ex) {
            System.err.println("Fehler: " + ex.getMessage());
        }
        return "OK";
    }

    private String uploadStart(String og) {
        Map<String, Boolean> gesehen = new TreeMap<>();
        for (String[] m : daten.mitgliederDerOg(og)) gesehen.put(m[GDL_ID], false);
        daten.upload.put(og, gesehen);
        return "OK";
    }

    // update/insert: je Datensatz einfügen oder ersetzen (Geräte, Rechte, Amt und Verteiler bleiben die des Servers)
    private String uploadMitglieder(String og, Map<String, String> p, boolean insert) {
        for (String[] m : datensaetze(p.getOrDefault("mitglieder", ""))) {
            String[] alt = daten.mitglieder.get(m[GDL_ID]);
            if (alt != null && alt[OG].equals(og))
                for (int i : new int[] {0, 1, 2, 3, RECHTE, AMT, VERTEILER}) m[i] = alt[i];
            if (m[RECHTE].isEmpty()) m[RECHTE] = KEINE_RECHTE;
            m[OG] = og;
            daten.mitglieder.put(m[GDL_ID], m);
            daten.upload.get(og).put(m[GDL_ID], true);
        }
        return "OK";
    }

    private String uploadAbgaenge(String og, Map<String, String> p) {
        int monat = Integer.parseInt(p.getOrDefault("monat", "")) + 1;
        LocalDate heute = LocalDate.now();
        int jahr = monat > heute.getMonthValue() ? heute.getYear() - 1 : heute.getYear();
        for (String satz : p.getOrDefault("mitglieder", "").split("\\|")) {
            String[] f = satz.split("~");
            if (f.length >= 3) daten.abgaenge.add(new String[] {og, "" + jahr, "" + monat, rein(f[0]), rein(f[1]), rein(f[2])});
        }
        return "OK";
    }

    private String uploadEnde(String og, Map<String, String> p) {
        daten.upload.remove(og).forEach((id, gesehen) -> {
            if (!gesehen) mitgliedEntfernen(id);
        });
        anzahlSetzen(og, p.get("jahr"), p.get("monat"), p.get("anzahl"));
        return "OK";
    }

    private String mitgliedEntfernen(String id) {
        daten.mitglieder.remove(id);
        daten.konten.removeIf(k -> k[2].equals(id));
        return "OK";
    }

    private String anzahlLaden(String og) {
        TreeMap<Integer, int[]> jahre = new TreeMap<>();
        daten.anzahl.forEach((k, n) -> {
            if (k.startsWith(og + "~")) jahre.put(Integer.parseInt(k.substring(4)), n);
        });
        if (jahre.isEmpty()) jahre.put(LocalDate.now().getYear(), new int[12]);
        StringBuilder sb = new StringBuilder("OK\n" + jahre.firstKey() + "~" + jahre.lastKey() + "\n");
        for (int jahr = jahre.firstKey(); jahr <= jahre.lastKey(); jahr++) {
            int[] n = jahre.getOrDefault(jahr, new int[12]);
            StringBuilder monate = new StringBuilder();
            for (int i = 0; i < 12; i++) monate.append(i == 0 ? "" : "#").append(Math.max(n[i], 0));
            sb.append(jahr).append('~').append(monate).append('\n');
        }
        return sb.toString();
    }

    private String ogListe() {
        StringBuilder sb = new StringBuilder("OK\n");
        daten.ogs.forEach((nr, e) -> sb.append(nr).append(" - ").append(e[OGNAME]).append('\n'));
        return sb.toString();
    }

    private String ogRechteLoeschen(String og) {
        for (String[] m : daten.mitgliederDerOg(og)) m[RECHTE] = KEINE_RECHTE;
        return "OK";
    }

    private String ogLoeschen(String og) {
        daten.ogLoeschen(og);
        return "OK";
    }

    private String meldeadressenLaden() {
        StringBuilder sb = new StringBuilder("OK\n");
        for (String s : daten.melde) sb.append(s.isEmpty() ? ";" : s).append('\n');
        return sb.toString();
    }

    private String meldeadressenSpeichern(Map<String, String> p) {
        for (int i = 0; i < 8; i++) {
            StringBuilder liste = new StringBuilder();
            for (String a : rein(p.get("b" + (i + 1))).split(";")) if (!a.isBlank()) liste.append(a.trim()).append(';');
            daten.melde[i] = liste.toString();
        }
        return "OK";
    }

    private List<String> ogsImBereich(String bezirk, String ogs) {
        List<String> liste = new ArrayList<>();
        for (String nr : daten.ogs.keySet())
            if ((bezirk.isEmpty() || nr.startsWith(bezirk)) && (ogs.equals("0") || ogs.equals(nr))) liste.add(nr);
        return liste;
    }

    private String userLaden(Map<String, String> p) {
        int bezirk = Integer.parseInt(p.getOrDefault("bezirk", "0")) + 1;
        String rechte = p.getOrDefault("rechte", "");
        StringBuilder sb = new StringBuilder("OK\n");
        for (String nr : ogsImBereich("" + bezirk, p.getOrDefault("ogs", "0")))
            for (String[] m : daten.mitgliederDerOg(nr)) {
                boolean hat = switch (rechte) {
                    case "1" -> bit(m, 4);
                    case "2" -> bit(m, 6);
                    case "3" -> bit(m, 7);
                    case "4" -> mvRecht(m);
                    case "5" -> bit(m, 54);
                    default -> false;
                };
                if (hat) sb.append(nr).append(" - ").append(daten.ogs.get(nr)[OGNAME]).append('^').append(zeile(m)).append('\n');
            }
        return sb.toString();
    }

    private String mitgliedSuchen(Map<String, String> p) {
        String bezirk = p.getOrDefault("bezirk", "0"), was = p.getOrDefault("was", "0");
        String suche = p.getOrDefault("suche", "").toLowerCase(Locale.GERMAN).trim();
        StringBuilder sb = new StringBuilder();
        for (String nr : ogsImBereich(bezirk.equals("0") ? "" : bezirk, p.getOrDefault("ogs", "0")))
            for (String[] m : daten.mitgliederDerOg(nr)) {
                String text = switch (was) {
                    case "1" -> m[EMAIL];
                    case "2" -> m[HANDY].replace(" ", "");
                    default -> m[VORNAME] + " " + m[NAME] + " " + m[NAME] + " " + m[VORNAME];
                };
                if (!suche.isEmpty() && text.toLowerCase(Locale.GERMAN).contains(was.equals("2") ? suche.replace(" ", "") : suche))
                    sb.append(zeile(m)).append('\n');
            }
        return "OK\n" + (sb.length() == 0 ? "OK\n" : sb);
    }

    private static final String[] EINSTELLUNG_PARAMETER = {"ogname", "ogort", "ogurl", "bezirk", "smsbn", "smspw", "smskennung",
            "verteiler", "amail", "gmail", "aktiv_a", "aktiv_g"};

    private String einstellungenSpeichern(String[] e, Map<String, String> p) {
        for (int i = 0; i < EINSTELLUNG_PARAMETER.length; i++) e[i] = rein(p.get(EINSTELLUNG_PARAMETER[i]));
        return "OK";
    }

    private String personSpeichern(String og, Map<String, String> p) {
        String id = p.getOrDefault("id", "");
        String[] m;
        if (id.isEmpty()) {
            while (daten.mitglieder.containsKey("" + daten.naechstePersonId)) daten.naechstePersonId++;
            m = new String[FELDER];
            Arrays.fill(m, "");
            m[GDL_ID] = "" + daten.naechstePersonId++;
            m[OG] = og;
            m[INOG] = "01.01.2009";
            m[AKTIV] = "0";
            m[STATUS] = "Z";
            for (int i = 36; i < 40; i++) m[i] = "0";
        } else {
            m = daten.mitglieder.get(id);
            if (m == null || !m[OG].equals(og) || !m[AKTIV].equals("0")) return null;
        }
        String[][] felder = {{"name", "" + NAME}, {"vorname", "" + VORNAME}, {"email", "" + EMAIL}, {"handy", "" + HANDY},
                {"bemerkung", "" + FACH}, {"wahlbetrieb", "" + WAHLBETRIEB}, {"verteiler", "" + VERTEILER}, {"rechte", "" + RECHTE},
                {"pc", "0"}, {"laptop", "1"}, {"mobile", "2"}, {"tablet", "3"}};
        for (String[] f : felder) m[Integer.parseInt(f[1])] = rein(p.get(f[0]));
        if (m[RECHTE].isEmpty()) m[RECHTE] = KEINE_RECHTE;
        daten.mitglieder.put(m[GDL_ID], m);
        return id.isEmpty() ? "OK\n" + m[GDL_ID] : "OK";
    }

    // ----------------------------------------------------------------- SMS-Gateway

    private String guthaben(Map<String, String> p) {
        String[] konto = daten.smsKonten.get(p.getOrDefault("u", ""));
        if (konto == null || !konto[0].equals(p.getOrDefault("p", ""))) return "0.000";
        return String.format(Locale.US, "%.3f", Double.parseDouble(konto[1]));
    }

    // 100 = gesendet, 101 = mindestens ein Empfänger ging nicht, 500 = Guthaben zu klein, 900 = Zugang falsch
    private String sms(Map<String, String> p) {
        String[] konto = daten.smsKonten.get(p.getOrDefault("u", ""));
        if (konto == null || !konto[0].equals(p.getOrDefault("p", ""))) return "900";
        String text = p.getOrDefault("text", ""), von = p.getOrDefault("from", "");
        List<String> an = new ArrayList<>();
        int falsch = 0;
        for (String nr : p.getOrDefault("to", "").split(",")) {
            if (nr.isBlank()) continue;
            if (nr.trim().matches("\\+?[0-9 /-]{6,}")) an.add(nr.trim());
            else falsch++;
        }
        double kosten = 0.075 * an.size() * Math.max(1, (text.length() + 159) / 160);
        double guthaben = Double.parseDouble(konto[1]);
        if (kosten > guthaben) return "500";
        konto[1] = String.format(Locale.US, "%.3f", guthaben - kosten);
        for (String nr : an) {
            // Each accepted number only becomes an entry in smsGesendet, plus a console line when
            // protokoll is on; unlike a real SMS gateway, no message is delivered to any phone.
            daten.smsGesendet.add(new String[] {von, nr, text, p.getOrDefault("delay", "")});
            if (protokoll) System.out.println("[SMS-Gateway] SMS von " + von + " an " + nr + (p.containsKey("delay") ? " um " + p.get("delay") : "") + ": " + text);
        }
        return falsch == 0 && !an.isEmpty() ? "100" : "101";
    }
}
