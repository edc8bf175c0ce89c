/*
 * Stand-in (nur für Tests und den lokalen Start): der Datenbestand des MV-Servers - Ortsgruppen mit ihren
 * Einstellungen, Mitglieder, Konten, Termine, Abgänge, Mitgliederzahlen, Meldeadressen - und die Konten des
 * SMS-Gateways. Alles liegt im Speicher und wird beim Start aus stubs/daten.txt geladen.
 */
package gk.gk.mv5p.stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StubDaten {
    public static final String KEINE_RECHTE = "0".repeat(63);

    // Einstellungen einer OG, Index = Reihenfolge in der Einstellungszeile von main_og_laden_2 (Teil 1..18)
    public static final int OGNAME = 0, BEZIRK = 3, SMSBN = 4, SMSPW = 5, OGV = 12, SPENDE = 13, SMTP_HOST = 14;
    public static final int EINSTELLUNGEN = 18;

    // Mitgliedsfelder (Reihenfolge der Mitgliedszeile, Feld 40 = neu)
    public static final int PC = 0, RECHTE = 4, GDL_ID = 5, OG = 7, INOG = 10, AKTIV = 11, NAME = 12, VORNAME = 13,
            HANDY = 21, EMAIL = 22, STATUS = 23, AMT = 24, VERTEILER = 25, BEMERKUNG = 26, FIRMA = 29, WAHLBETRIEB = 31,
            FACH = 32, FELDER = 41;

    public final Map<String, String[]> ogs = new TreeMap<>();                 // Nummer -> Einstellungen
    public final Map<String, String[]> mitglieder = new LinkedHashMap<>();    // gdl_id -> Felder
    public final List<String[]> konten = new ArrayList<>();                   // bn, pw, gdl_id
    public final List<String[]> termine = new ArrayList<>();                  // id, og, tij, von, bis, titel, bemerkung, ort
    public final List<String[]> abgaenge = new ArrayList<>();                 // og, jahr, monat 1-12, name, vorname, firma
    public final Map<String, int[]> anzahl = new TreeMap<>();                 // "og~jahr" -> 12 Monate (-1 = keine Angabe)
    public final String[] melde = {"", "", "", "", "", "", "", ""};          // Bezirk 1..8
    public final Map<String, String[]> smsKonten = new TreeMap<>();           // Benutzer -> passwort, guthaben
    public final List<String[]> smsGesendet = new ArrayList<>();              // von, an, text, delay
    public final Map<String, Map<String, Boolean>> upload = new TreeMap<>();  // og -> gdl_id -> gesehen
    public String version = "", jar = "";
    public int naechsteTerminId = 1, naechstePersonId = 900100;

    public static StubDaten laden(Path datei) throws IOException {
        StubDaten d = new StubDaten();
        LocalDate heute = LocalDate.now();
        for (String zeile : Files.readAllLines(datei, StandardCharsets.UTF_8)) {
            if (zeile.isBlank() || zeile.startsWith("#")) continue;
            zeile = zeile.replace("$Y0", "" + heute.getYear()).replace("$Y1", "" + (heute.getYear() - 1))
                    .replace("$M0", heute.withDayOfMonth(1).toString()).replace("$M1", heute.withDayOfMonth(1).minusMonths(1).toString());
            String[] f = zeile.split("~", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
            switch (f[0]) {
                case "OG" -> d.ogs.put(f[1], java.util.Arrays.copyOfRange(f, 2, 2 + EINSTELLUNGEN));
                case "KONTO" -> d.konten.add(new String[] {f[1], f[2], f[3]});
                case "M" -> {
                    String[] m = new String[FELDER];
                    java.util.Arrays.fill(m, "");
                    System.arraycopy(f, 1, m, 0, 40);
                    d.mitglieder.put(m[GDL_ID], m);
                }
                case "TERMIN" -> d.termine.add(new String[] {"" + d.naechsteTerminId++, f[1], "" + tij(f[2]), f[2], f[3], f[4], f[5], f[6]});
                case "ABGANG" -> {
                    LocalDate m = heute.minusMonths(Integer.parseInt(f[2]));
                    d.abgaenge.add(new String[] {f[1], "" + m.getYear(), "" + m.getMonthValue(), f[3], f[4], f[5]});
                }
                case "ANZAHL" -> {
                    int[] n = new int[12];
                    String[] w = f[3].split("#");
                    for (int i = 0; i < 12; i++) {
                        boolean zukunft = Integer.parseInt(f[2]) == heute.getYear() && i >= heute.getMonthValue();
                        n[i] = (i < w.length && !zukunft) ? Integer.parseInt(w[i]) : -1;
                    }
                    d.anzahl.put(f[1] + "~" + f[2], n);
                }
                case "MELDE" -> d.melde[Integer.parseInt(f[1]) - 1] = f[2];
                case "SMS" -> d.smsKonten.put(f[1], new String[] {f[2], f[3]});
                case "APP" -> { d.version = f[1]; d.jar = f[2]; }
                default -> throw new IOException("Unbekannte Zeile in " + datei + ": " + zeile);
            }
        }
        return d;
    }

    // Tag im Jahr zu "J-M-T S:M:00", 1 wenn nicht lesbar (wie TerminDialog)
    public static int tij(String von) {
        try {
            String[] d = von.trim().split(" ")[0].split("-");
            return LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2])).getDayOfYear();
        } catch (RuntimeException e) {
            return 1;
        }
    }

    public String[] konto(String bn, String pw) {
        for (String[] k : konten)
            if (k[0].equals(bn) && k[1].equals(pw)) return k;
        return null;
    }

    public String[] kontoVon(String gdlId) {
        for (String[] k : konten)
            if (k[2].equals(gdlId)) return k;
        return null;
    }

    public List<String[]> mitgliederDerOg(String og) {
        List<String[]> liste = new ArrayList<>();
        for (String[] m : mitglieder.values())
            if (m[OG].equals(og)) liste.add(m);
        return liste;
    }

    public void ogLoeschen(String og) {
        for (String[] m : mitgliederDerOg(og)) {
            mitglieder.remove(m[GDL_ID]);
            konten.removeIf(k -> k[2].equals(m[GDL_ID]));
        }
        ogs.remove(og);
        termine.removeIf(t -> t[1].equals(og));
        abgaenge.removeIf(a -> a[0].equals(og));
        anzahl.keySet().removeIf(k -> k.startsWith(og + "~"));
        upload.remove(og);
    }
}
