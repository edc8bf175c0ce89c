/*
 * Carries the client's network exchanges: login and password change, loading and saving an OG's
 * members, appointments and departures, admin queries, SMS gateway calls, SMTP mail and
 * downloading an application file. The api5 server calls share one query prefix of bn, pw, sid, og
 * and type, built from MV5p getters. Each sends an HTTPS GET, or an OkHttp form POST for bulk
 * lists, and returns either the first reply line or the lines that follow an OK header.
 * URL_AccountCheck and URL_AccountSpeichern store pin and credentials through MV5p setters, and
 * the other calls read them back through the matching getters. URL_OG_Laden fills the shared MV5p
 * lists and saves them through LadenSpeichern, and progress dialogs are changed only through
 * SwingUtilities.invokeLater.
 */
package gk.gk.mv5p.utils;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.EmailSendenDialog;
import gk.gk.mv5p.dialog.MitgliederLadenDialog;
import gk.gk.mv5p.dialog.MitgliederSpeichernDialog;
import gk.gk.mv5p.dialog.UpdateJarDialog;
import gk.gk.mv5p.item.AnhaengeItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.MeldeadressenItem;
import gk.gk.mv5p.item.SetupItem;
import gk.gk.mv5p.item.StatistikItem;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.item.UserObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Has no fields of its own. Every value its static methods read or write comes in through
 * parameters or lives in MV5p's static getters, setters and lists, so the results of one call can
 * affect the next.
 */
public class Netzwerk {
    /**
     * An empty string returns true at once, so an empty address counts as valid; any other value
     * must match the whole pattern. The argument must be non-null because isEmpty() is called
     * before any other check.
     */
    public static boolean isValidEmailAddress(String email) {
        if (email.isEmpty()) return true;
        
        String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$"; 
        Pattern p = Pattern.compile(ePattern); 
        Matcher m = p.matcher(email); 
        return m.matches();
    }
    
    public static boolean checkInternet() {
        try {
            // Only the host part of MV5p.URL_SERVER is resolved through DNS. No connection is
            // opened, so true means the name could be resolved, not that the server answers. Only
            // UnknownHostException is caught here; an unparsable URL_SERVER would make URI.create
            // throw an unchecked exception.
            InetAddress.getByName(URI.create(MV5p.URL_SERVER).getHost());
            return true;
        } catch (UnknownHostException e) {
            System.err.println("Fehler: " + e.getMessage());
            // The message is shown with MV5p.parent as owner, and the method then returns false so
            // the caller can stop before making any request.
            JOptionPane.showMessageDialog(MV5p.parent, "Keine Verbindung zum Internet!");
            return false;
        }
    }
    
    /**
     * Logs in with the given bn and pw and copies the fields of the reply's first line into MV5p.
     * It returns a list holding the reply's fifth and sixth fields. On an empty reply or any
     * IOException it sets the rights to the same fixed fallback string and returns null, so
     * callers must check for null before using the list.
     */
    public static ArrayList<String> URL_AccountCheck(String pin, String bn, String pw) {
        try {
            // The shared prefix carries bn, pw, sid and og, each URL-encoded as UTF-8 so
            // characters such as & or a space cannot break the query; for example "a b&c" becomes
            // "a+b%26c". Here og is built from a literal instead of MV5p.getOgNummer(), because
            // the OG number is only set from this very reply further down.
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(bn, "UTF-8"),
                    URLEncoder.encode(pw, "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode("", "UTF-8"));
            
            // The endpoint is formed by appending "api5/" and the script name to MV5p.URL_SERVER;
            // every api5 call in this class builds its URL the same way.
            String URL_String = String.format("%saccount_check.php?%s", MV5p.URL_SERVER + "api5/", URL_Zusatz);
            
            // With DEBUG on, the complete request URL, including every query parameter, and the
            // getSicherheitsNummer() value are printed to standard output.
            if (MV5p.DEBUG) {
                System.out.println("URL_AccountCheck");
                System.out.println(URL_String);
                System.out.println(MV5p.getSicherheitsNummer());
            }
            
            URL URL_Adresse = URI.create(URL_String).toURL();
            // The cast needs MV5p.URL_SERVER to use the https scheme; for an http URL,
            // openConnection returns a plain HttpURLConnection and the cast throws
            // ClassCastException. The request itself is sent only when getInputStream() is called
            // below.
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"))) {
                // Only the first line of the reply is read; anything after it is ignored and
                // discarded when the reader is closed.
                String antwort = eingabe.readLine();
                // An empty reply sets the fallback rights before returning null. The
                // try-with-resources block still closes the reader on this early return.
                if (antwort == null) {
                    MV5p.setRechte("000000000000000000000000000000000000000000000000000000000000000");
                    return null;
                }
                
                // The reply is a "~"-separated record. For a line "A~B~C~D~E~F", A becomes the
                // rights, B the OG number and C the self ID, D is skipped, and the list [E, F] is
                // returned. The line must have at least six fields, since indexes 0 to 5 are read.
                String[] struktur = antwort.split("~");
                MV5p.setPin(pin);
                // The setters run in this order before the list is built, so by the time the
                // caller sees the list, MV5p already holds the new pin, rights, OG number, self
                // ID, bn and pw.
                MV5p.setRechte(struktur[0]);
                MV5p.setOgNummer(struktur[1]);
                MV5p.setSelfID(struktur[2]);
                MV5p.setLetzterCheck();
                MV5p.setBenutzername(bn);
                MV5p.setPasswort(pw);
                
                // The fourth field is never read; only the fifth and sixth go into the returned
                // list, in that order.
                ArrayList<String> neueVersion = new ArrayList<>();
                neueVersion.add(struktur[4]);
                neueVersion.add(struktur[5]);
                
                if (MV5p.DEBUG) {
                    System.out.println(neueVersion);
                }
                
                return neueVersion;
                
            } catch (IOException e) {
                // This catch covers failures while reading the reply, and the outer catch covers
                // failures while building the URL or opening the connection. Both fall through to
                // the fallback below instead of returning.
                System.err.println("Fehler: " + e.getMessage());
            }
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        // Reached only after an IOException; it sets the same fallback rights as the empty-reply
        // case, so the rights never keep the values from an earlier login after a failed check.
        MV5p.setRechte("000000000000000000000000000000000000000000000000000000000000000");
        return null;
    }
    
    /**
     * Sends a new bn and pw for the account id and, unless the server answers "0" or nothing,
     * stores them with the given pin in MV5p and saves setup and data through LadenSpeichern. It
     * returns the server's first line, or "0" on any failure after setting the fallback rights.
     */
    public static String URL_AccountSpeichern(String id, String pin, String bn, String pw) {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(bn, "UTF-8"),
                    URLEncoder.encode(pw, "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode("", "UTF-8"));
            
            // The same bn and pw are sent twice: once in the shared prefix and again as nbn and
            // npw, next to the encoded id. For example, id "7" with bn "x" ends in
            // "&id=7&nbn=x&npw=...".
            String URL_String = String.format("%saccount_passwort_speichern.php?%s&id=%s&nbn=%s&npw=%s",
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(id, "UTF-8"),
                    URLEncoder.encode(bn, "UTF-8"),
                    URLEncoder.encode(pw, "UTF-8"));
            
            if (MV5p.DEBUG) {
                System.out.println("URL_AccountSpeichern");
                System.out.println(URL_String);
            }
            
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"))) {
                String antwort = eingabe.readLine();
                // A missing line is turned into "0" so that both cases take the single failure
                // branch that follows.
                if (antwort == null) antwort = "0";
                if (antwort.equals("0")) {
                    MV5p.setRechte("000000000000000000000000000000000000000000000000000000000000000");
                    return "0";
                }
                
                // The values are stored in MV5p before anything is saved, so the setup and data
                // files are written with the new pin.
                MV5p.setPin(pin);
                MV5p.setBenutzername(bn);
                MV5p.setPasswort(pw);
                // setupSpeichern receives MV5p.getPin(), read right after setPin(pin), while
                // datenSpeichern receives pin directly. Both run only after the server has
                // accepted the change.
                LadenSpeichern.setupSpeichern(MV5p.getPin());
                LadenSpeichern.datenSpeichern(pin);
                
                if (MV5p.DEBUG) {
                    System.out.println(antwort);
                }
                
                // Any reply other than "0" is returned unchanged, so the caller sees the server's
                // exact text on success.
                return antwort;
                
            } catch (IOException e) {
                System.err.println("Fehler: " + e.getMessage());
            }
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        MV5p.setRechte("000000000000000000000000000000000000000000000000000000000000000");
        // Reached only through an IOException, it returns the same "0" as a refused change, so the
        // caller cannot tell the two apart.
        return "0";
    }
    
    /**
     * Loads the whole OG through three requests in a fixed order: settings, lookup lists and
     * members; then appointments; then departures. It fills the shared MV5p lists and finally
     * saves setup and data through LadenSpeichern. It returns "OK" when all three replies were
     * read, and "keine" when any IOException occurs, including one from the appointment request.
     */
    public static String URL_OG_Laden(final MitgliederLadenDialog mld) throws MalformedURLException {
        try {
            // Unlike the account calls, this prefix takes bn, pw and og from MV5p, so a login
            // through URL_AccountCheck or URL_AccountSpeichern has to have filled them first.
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            
            String URL_String = String.format("%smain_og_laden_2.php?%s", MV5p.URL_SERVER + "api5/", URL_Zusatz);
            
            if (MV5p.DEBUG) {
                System.out.println("URL_OG_Laden");
                System.out.println(URL_String);
            }
            
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"))) {
                // A missing first line is turned into "" so the equals check below treats it like
                // any other non-OK answer.
                String antwort = eingabe.readLine();
                if (antwort == null) antwort = "";
                
                // Only lines after an initial "OK" are parsed. Any other first line skips the
                // whole block, leaves settings, lookup lists and members untouched, and the method
                // goes on to the appointment request.
                if (antwort.equals("OK")) {
                    // Dialog updates are posted with invokeLater so that Swing components are
                    // changed only on the event dispatch thread. The loading itself goes on
                    // without waiting for them.
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            mld.setProgress(1);
                            mld.setWas("Einstellungen");
                        }

                    });
                    
                    // The next three lines have a fixed order: settings, then district messages,
                    // then HV messages. Each one is passed on as read, so a reply that ends early
                    // delivers a null line to these setters.
                    String zeile = eingabe.readLine();
                    // MV5p.getRechte() still holds the rights stored at login, so setEinstellungen
                    // can compare them with the rights field in the fresh settings line.
                    setEinstellungen(zeile, MV5p.getRechte());
                    
                    zeile = eingabe.readLine();
                    setBezirkMeldungen(zeile);
                    
                    zeile = eingabe.readLine();
                    setHVMeldungen(zeile);

                    javax.swing.SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            mld.setProgress(2);
                            mld.setWas("Firma");
                        }

                    });
                    
                    zeile = eingabe.readLine();
                    // Each # is replaced by & before splitting. For example, "A#B~C" yields the
                    // entries "A&B" and "C". Only the Firma and Betrieb lines get this
                    // replacement; Beruf, Dienstort and Wahlbetrieb are split as they arrive.
                    zeile = zeile.replace("#", "&");
                    setListeFirma(zeile);

                    javax.swing.SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            mld.setProgress(2);
                            mld.setWas("Betrieb");
                        }

                    });
                    
                    zeile = eingabe.readLine();
                    zeile = zeile.replace("#", "&");
                    setListeBetrieb(zeile);

                    javax.swing.SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            mld.setProgress(3);
                            mld.setWas("Beruf");
                        }

                    });
                    
                    zeile = eingabe.readLine();
                    // These lookup lines use the same "~"-separated format as Firma and Betrieb
                    // and must come in exactly this order, because each readLine result goes to a
                    // fixed setter.
                    setListeBeruf(zeile);

                    javax.swing.SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            mld.setProgress(4);
                            mld.setWas("Dienstort");
                        }

                    });
                    
                    zeile = eingabe.readLine();
                    setListeDienstort(zeile);

                    javax.swing.SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            mld.setProgress(5);
                            mld.setWas("Wahlbetrieb");
                        }

                    });
                    
                    zeile = eingabe.readLine();
                    setListeWahlbetrieb(zeile);

                    javax.swing.SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            mld.setProgress(6);
                        }

                    });
                    
                    // The member list is cleared only after all lookup lines have been read, so a
                    // reply that fails before this point leaves the old members in place.
                    MV5p.LISTE_DATEN.clear();
                    zeile = eingabe.readLine();
                    // Every remaining line up to the end of the stream is one member. Empty lines
                    // are skipped, so a trailing newline does not create an empty EintragItem.
                    while (zeile != null) {
                        if (!zeile.isEmpty()) {
                            // The entry is final so that the anonymous Runnable can capture it;
                            // the dialog reads the name when the runnable later runs on the event
                            // thread.
                            final EintragItem eintrag = new EintragItem(zeile);
                            MV5p.LISTE_DATEN.add(eintrag);
                            javax.swing.SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    // The progress value stays at 6 for every member, and only the
                                    // displayed name changes, so the bar does not move while the
                                    // member list is read.
                                    mld.setProgress(6);
                                    mld.setWer(eintrag.vorname + " " + eintrag.name);
                                }

                            });
                        }
                        zeile = eingabe.readLine();
                    }
                }
                
            } catch (IOException e) {
                System.err.println("Fehler: " + e.getMessage());
                // A read failure in the first request ends the method at once with "keine", so
                // neither the appointment nor the departure request is sent.
                return "keine";
            }
            
            // The same prefix is reused for the appointment request, because URL_Zusatz does not
            // change between the three calls.
            URL_String = String.format("%smain_og_termine_laden.php?%s", MV5p.URL_SERVER + "api5/", URL_Zusatz);
            
            URL_Adresse = URI.create(URL_String).toURL();
            // This block has no catch of its own. An IOException here goes to the outermost catch,
            // so the method returns "keine" and neither departures nor any save step runs.
            HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"))) {
                String antwort = eingabe.readLine();
                // The appointment list is cleared and refilled only when the reply starts with
                // "OK"; any other reply leaves the previous appointments in MV5p.LISTE_TERMINE.
                if (antwort != null) {
                    if (antwort.equals("OK")) {
                        javax.swing.SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                mld.setProgress(7);
                                mld.setWas("Termine");
                            }

                        });

                        MV5p.LISTE_TERMINE.clear();
                        antwort = eingabe.readLine();
                        while (antwort != null) {
                            if (!antwort.isEmpty()) {
                                // Each non-empty line becomes one TerminItem in reply order; empty
                                // lines are skipped just as in the member list.
                                MV5p.LISTE_TERMINE.add(new TerminItem(antwort));
                            }
                            antwort = eingabe.readLine();
                        }
                    }
                }
            }
            
            // The third request loads departures with the same prefix; progress reaches 8 here,
            // the last value this method posts.
            URL_String = String.format("%smain_og_abgaenge_laden.php?%s", MV5p.URL_SERVER + "api5/", URL_Zusatz);
            
            URL_Adresse = URI.create(URL_String).toURL();
            HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"))) {
                String antwort = eingabe.readLine();
                if (antwort == null) antwort = "";
                
                if (antwort.equals("OK")) {
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            mld.setProgress(8);
                            mld.setWas("Abgänge");
                        }

                    });
                    
                    // As with appointments, the departure list is replaced only after an "OK"
                    // header; other replies keep the old entries.
                    MV5p.LISTE_ABGAENGE.clear();
                    antwort = eingabe.readLine();
                    while (antwort != null) {
                        if (!antwort.isEmpty()) {
                            // Departures use the two-argument EintragItem constructor with false,
                            // unlike members, which use the one-argument constructor.
                            MV5p.LISTE_ABGAENGE.add(new EintragItem(antwort, false));
                        }
                        antwort = eingabe.readLine();
                    }
                }
                
                // Setup and data are saved only after all three requests have been read
                // successfully, so a failure earlier means nothing is written to disk. Both calls
                // get the pin held in MV5p.
                LadenSpeichern.setupSpeichern(MV5p.getPin());
                LadenSpeichern.datenSpeichern(MV5p.getPin());
                
                if (MV5p.DEBUG) {
                    System.out.println("OK");
                }
                
                // "OK" is returned even when one of the replies did not start with "OK"; the
                // result tells only that no IOException happened.
                return "OK";
                
            } catch (IOException e) {
                System.err.println("Fehler: " + e.getMessage());
                return "keine";
            }
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        // Reached when building the prefix or the first connection throws an IOException that is
        // not caught further in.
        return "keine";
    }
    
    /**
     * Creates or updates the appointment with eintrag.id on the server and returns the server's
     * first reply line. A missing line and an IOException both give "", so callers cannot tell an
     * empty reply from a failed request.
     */
    public static String URL_TerminSpeichern(TerminItem eintrag) {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            
            // The last parameter, letzter, is the current time in milliseconds, so every save URL
            // differs from the one before. eintrag.tij is passed through String.valueOf because it
            // is not a String, while the other fields are encoded as they are.
            String URL_String = String.format("%stermin_speichern.php?%s"
                    + "&id=%s"
                    + "&tij=%s"
                    + "&von=%s"
                    + "&bis=%s"
                    + "&titel=%s"
                    + "&bemerkung=%s"
                    + "&ort=%s"
                    + "&letzter=%s",
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(eintrag.id, "UTF-8"),
                    URLEncoder.encode(String.valueOf(eintrag.tij), "UTF-8"),
                    URLEncoder.encode(eintrag.von, "UTF-8"),
                    URLEncoder.encode(eintrag.bis, "UTF-8"),
                    URLEncoder.encode(eintrag.titel, "UTF-8"),
                    URLEncoder.encode(eintrag.bemerkung, "UTF-8"),
                    URLEncoder.encode(eintrag.ort, "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));
            
            if (MV5p.DEBUG) {
                System.out.println("URL_TerminSpeichern");
                System.out.println(URL_String);
            }
            
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            String antwort;
            // The reader is closed by try-with-resources before the value is returned, and with
            // DEBUG on the reply is printed first.
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"))) {
                antwort = eingabe.readLine();
                if (antwort == null) antwort = "";
                if (MV5p.DEBUG) {
                    System.out.println(antwort);
                }
            }
            
            return antwort;
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Sends the id of the appointment together with the current time as letzter, and returns the
     * first reply line, or "" when there is no line or an IOException occurs.
     */
    public static String URL_TerminLoeschen(TerminItem termin) {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            
            String URL_String = String.format("%stermin_loeschen.php?%s"
                    + "&id=%s"
                    + "&letzter=%s", 
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(termin.id, "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));
            
            if (MV5p.DEBUG) {
                System.out.println("URL_TerminLoeschen");
                System.out.println(URL_String);
            }
            
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            String antwort;
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"))) {
                antwort = eingabe.readLine();
                if (antwort == null) {
                    antwort = "";
                }
                if (MV5p.DEBUG) {
                    System.out.println(antwort);
                }
            }
            
            return antwort;
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Sends the member's editable fields to the server and returns the first reply line, or "" on
     * an empty reply or failure. The id parameter carries eintrag.gdl_id, and typ is sent under
     * the parameter name vergleich.
     */
    public static String URL_MitgliedSpeichern(EintragItem eintrag, int typ) {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            
            // The format placeholders and the arguments below are matched only by position, so a
            // field added or removed here must change in both lists at the same place. bezahlt,
            // probleme, fehlerEmail and fehlerAdresse go through String.valueOf before encoding; a
            // boolean true, for example, becomes "true".
            String URL_String = String.format("%smitglied_speichern.php?%s"
                    + "&id=%s"
                    + "&strasse=%s"
                    + "&lkz=%s"
                    + "&plz=%s"
                    + "&ort=%s"
                    + "&telefon=%s"
                    + "&handy=%s"
                    + "&email=%s"
                    + "&firma=%s"
                    + "&betrieb=%s"
                    + "&dienstort=%s"
                    + "&beruf=%s"
                    + "&fach=%s"
                    + "&bemerkung=%s"
                    + "&wahlBetrieb=%s"
                    + "&bezahlt=%s"
                    + "&probleme=%s"
                    + "&fehlerEmail=%s"
                    + "&fehlerAdresse=%s"
                    + "&vergleich=%s"
                    + "&letzter=%s",
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(eintrag.gdl_id, "UTF-8"),
                    URLEncoder.encode(eintrag.strasse, "UTF-8"),
                    URLEncoder.encode(eintrag.lkz, "UTF-8"),
                    URLEncoder.encode(eintrag.plz, "UTF-8"),
                    URLEncoder.encode(eintrag.ort, "UTF-8"),
                    URLEncoder.encode(eintrag.telefon, "UTF-8"),
                    URLEncoder.encode(eintrag.handy, "UTF-8"),
                    URLEncoder.encode(eintrag.email, "UTF-8"),
                    URLEncoder.encode(eintrag.firma, "UTF-8"),
                    URLEncoder.encode(eintrag.betrieb, "UTF-8"),
                    URLEncoder.encode(eintrag.dienstort, "UTF-8"),
                    URLEncoder.encode(eintrag.beruf, "UTF-8"),
                    URLEncoder.encode(eintrag.fach, "UTF-8"),
                    URLEncoder.encode(eintrag.bemerkung, "UTF-8"),
                    URLEncoder.encode(eintrag.wahlbetrieb, "UTF-8"),
                    URLEncoder.encode(String.valueOf(eintrag.bezahlt), "UTF-8"),
                    URLEncoder.encode(String.valueOf(eintrag.probleme), "UTF-8"),
                    URLEncoder.encode(String.valueOf(eintrag.fehlerEmail), "UTF-8"),
                    URLEncoder.encode(String.valueOf(eintrag.fehlerAdresse), "UTF-8"),
                    URLEncoder.encode(String.valueOf(typ), "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));
            
            if (MV5p.DEBUG) {
                System.out.println("URL_MitgliedSpeichern");
                System.out.println(URL_String);
            }
            
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            String antwort;
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"))) {
                antwort = eingabe.readLine();
                if (antwort == null) antwort = "";
                
                if (MV5p.DEBUG) {
                    System.out.println(antwort);
                }
            }
            
            return antwort;
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Sends four strings for one member, keyed by eintrag.gdl_id, under the names pc, laptop,
     * mobile and tablet, plus the letzter timestamp. It returns the first reply line, or "".
     */
    public static String URL_SicherheitSpeichern(EintragItem eintrag, String pc, String laptop, String mobile, String tablet) {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            
            // The format string ends in "&" before "id=" instead of starting each part with "&",
            // but the resulting query still has one & between each pair of parameters.
            String URL_String = String.format("%smitglied_sicherheit_speichern.php?%s&"
                    + "id=%s"
                    + "&pc=%s"
                    + "&laptop=%s"
                    + "&mobile=%s"
                    + "&tablet=%s"
                    + "&letzter=%s",
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(eintrag.gdl_id, "UTF-8"),
                    URLEncoder.encode(pc, "UTF-8"),
                    URLEncoder.encode(laptop, "UTF-8"),
                    URLEncoder.encode(mobile, "UTF-8"),
                    URLEncoder.encode(tablet, "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));
            
            if (MV5p.DEBUG) {
                System.out.println("URL_SicherheitSpeichern");
                System.out.println(URL_String);
            }
            
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            String antwort;
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"))) {
                antwort = eingabe.readLine();
                if (antwort == null) {
                    antwort = "";
                }
                if (MV5p.DEBUG) {
                    System.out.println(antwort);
                }
            }
            
            return antwort;
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Sends only the member id on top of the shared prefix, with no letzter timestamp, and returns
     * the first reply line or "".
     */
    public static String URL_MitgliedNeuesPasswort(String id) {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String URL_String = String.format("%smitglied_neues_passwort.php?%s&id=%s",
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(id, "UTF-8"));
            
            if (MV5p.DEBUG) {
                System.out.println("URL_MitgliedNeuesPasswort");
                System.out.println(URL_String);
            }
            
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            String antwort;
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"))) {
                antwort = eingabe.readLine();
                if (antwort == null) {
                    antwort = "";
                }
                if (MV5p.DEBUG) {
                    System.out.println(antwort);
                }
            }
            
            return antwort;
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Sends a member's rights settings and returns the first reply line, or "". The parameter
     * arbeitsmail is sent as amt, and email is taken from eintrag.email instead of being a
     * parameter.
     */
    public static String URL_MitgliedRechteSpeichern(EintragItem eintrag, String rechte, String verteiler, String arbeitsmail, String ogv, String neu) {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            
            // Seven values and the timestamp are matched to the placeholders by position; for
            // example, the third encoded argument, verteiler, fills the placeholder after
            // "&verteiler=".
            String URL_String = String.format("%smitglied_rechte_speichern.php?%s&"
                    + "id=%s"
                    + "&rechte=%s"
                    + "&verteiler=%s"
                    + "&amt=%s"
                    + "&email=%s"
                    + "&ogv=%s"
                    + "&neu=%s"
                    + "&letzter=%s",
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(eintrag.gdl_id, "UTF-8"),
                    URLEncoder.encode(rechte, "UTF-8"),
                    URLEncoder.encode(verteiler, "UTF-8"),
                    URLEncoder.encode(arbeitsmail, "UTF-8"),
                    URLEncoder.encode(eintrag.email, "UTF-8"),
                    URLEncoder.encode(ogv, "UTF-8"),
                    URLEncoder.encode(neu, "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));
            
            if (MV5p.DEBUG) {
                System.out.println("URL_MitgliedRechteSpeichern");
                System.out.println(URL_String);
            }
            
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            String antwort;
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"))) {
                antwort = eingabe.readLine();
                if (antwort == null) {
                    antwort = "";
                }
                if (MV5p.DEBUG) {
                    System.out.println(antwort);
                }
            }
            
            return antwort;
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Sends a new OG with its whole member list in one form POST and returns the trimmed response
     * body, or "" on an IOException. The progress dialog first shows each member as the list text
     * is built, then the sending step.
     */
    public static String URL_Neue_OG_Speichern(final MitgliederSpeichernDialog msd, String ognummer, String ogname, String bezirk, String ogspende, ArrayList<EintragItem> speichern, String anzahl, String jahr, String monat, String neu) {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            
            // Only the credentials and the timestamp go into the URL; the OG data and the members
            // travel in the POST body, which keeps the long member text out of the query.
            String URL_String = String.format("%smain_neue_og_speichern.php?%s&letzter=%s",
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));
            
            if (MV5p.DEBUG) {
                System.out.println("URL_Neue_OG_Speichern");
                System.out.println(URL_String);
            }
            
            // This dialog text is posted before the loop, so on the event queue it comes before
            // any of the per-member updates.
            javax.swing.SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    msd.setWas("Erstelle Liste");
                }

            });
            
            // Mitgliederliste erstellen
            String datei = "";
            // The member texts are joined with no separator between them, so each
            // EintragItem.toString() must supply its own record ending for the server to split
            // them. For two members, the result is the first toString() immediately followed by
            // the second.
            int i = 0;
            while (i < speichern.size()) {
                datei += speichern.get(i).toString();
                // j freezes the index for the runnable. The runnable reads speichern.get(j) only
                // when it runs on the event thread, so the list must not change until those
                // updates have run.
                final int j = i;
                javax.swing.SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        // Progress counts from 1, so with 3 members the dialog shows 1, 2 and 3,
                        // each paired with "n Vorname Name".
                        msd.setProgress(j + 1);
                        msd.setWer((j + 1) + " " + speichern.get(j).vorname + " " + speichern.get(j).name);
                    }

                });
                i++;
            }
            
            javax.swing.SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    msd.setWas("Sende Liste an Server");
                }

            });
            
            // Die Liste an den Server senden
            OkHttpClient client = new OkHttpClient();
            
            // FormBody.Builder URL-encodes names and values itself, which is why none of these
            // values goes through URLEncoder. The nine fields are sent in the order given.
            RequestBody body = new FormBody.Builder()
                    .add("ognummer", ognummer)
                    .add("ogname", ogname)
                    .add("ogbezirk", bezirk)
                    .add("ogspende", ogspende)
                    .add("mitglieder", datei)
                    .add("neu", neu)
                    .add("anzahl", anzahl)
                    .add("jahr", jahr)
                    .add("monat", monat)
                    .build();
            
            Request request = new Request.Builder()
                    .url(URL_String)
                    .post(body)
                    .build();
            
            // execute() blocks until the response arrives. The body is read completely as one
            // string and trimmed, so a trailing newline from the server does not reach the caller.
            Response response = client.newCall(request).execute();
            String antwort = response.body().string().trim();
            
            if (MV5p.DEBUG) {
                System.out.println(antwort);
            }
            
            return antwort;
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Opens the save sequence on the server with a plain GET that carries only the shared prefix,
     * and returns the trimmed first reply line, or "".
     */
    public static String URL_OG_Speichern_Start(final MitgliederSpeichernDialog msd) {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            
            String URL_String = String.format("%smain_og_speichern_start.php?%s", MV5p.URL_SERVER + "api5/", URL_Zusatz);
            
            if (MV5p.DEBUG) {
                System.out.println("URL_OG_Speichern_Start");
                System.out.println(URL_String);
            }
            
            // The dialog text is posted before the request, so it is already queued while the call
            // waits for the server.
            javax.swing.SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    msd.setWas("Starte das Speichern der Mitgliederdaten");
                }

            });
            
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            String antwort;
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"))) {
                antwort = eingabe.readLine();
                if (antwort == null) antwort = "";
                // The reply is trimmed after the null check; for example, " OK " becomes "OK"
                // before the caller compares it.
                antwort = antwort.trim();
                
                if (MV5p.DEBUG) {
                    System.out.println(antwort);
                }
            }
            
            return antwort;
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Posts the given members as one joined text under the form field mitglieder and returns the
     * trimmed response body, or "" on an IOException.
     */
    public static String URL_OG_Speichern_Update(final MitgliederSpeichernDialog msd, List<EintragItem> liste) {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            
            String URL_String = String.format("%smain_og_speichern_update.php?%s", MV5p.URL_SERVER + "api5/", URL_Zusatz);
            
            if (MV5p.DEBUG) {
                System.out.println("URL_OG_Speichern_Update");
                System.out.println(URL_String);
            }
            
            // Mitgliederliste erstellen
            String datei = "";
            int i = 0;
            // As in URL_Neue_OG_Speichern, the toString() results are joined with no separator,
            // and no per-member progress is posted here.
            while (i < liste.size()) {
                datei += liste.get(i).toString();
                i++;
            }
            
            javax.swing.SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    msd.setWas("Aktualisiere Mitglieder");
                }

            });
            
            // Die Liste an den Server senden
            OkHttpClient client = new OkHttpClient();
            
            RequestBody body = new FormBody.Builder()
                    .add("mitglieder", datei)
                    .build();
            
            // HTTP header names are case-insensitive, so this sets the User-Agent header to
            // "MV5-Mobil" for this request.
            Request request = new Request.Builder()
                    .url(URL_String)
                    .addHeader("USER-Agent", "MV5-Mobil")
                    .post(body)
                    .build();
            
            Response response = client.newCall(request).execute();
            String antwort = response.body().string().trim();
            
            if (MV5p.DEBUG) {
                System.out.println(antwort);
            }
            
            return antwort;
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Same request shape as URL_OG_Speichern_Update, but aimed at the insert endpoint. Only the
     * script name and the dialog text differ between the two.
     */
    public static String URL_OG_Speichern_Insert(final MitgliederSpeichernDialog msd, List<EintragItem> liste) {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            
            String URL_String = String.format("%smain_og_speichern_insert.php?%s", MV5p.URL_SERVER + "api5/", URL_Zusatz);
            
            if (MV5p.DEBUG) {
                System.out.println("URL_OG_Speichern_Insert");
                System.out.println(URL_String);
            }
            
            // Mitgliederliste erstellen
            String datei = "";
            int i = 0;
            while (i < liste.size()) {
                // An empty list produces an empty mitglieder field, and the request is still sent.
                datei += liste.get(i).toString();
                i++;
            }
            
            javax.swing.SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    msd.setWas("Speichere neue Mitglieder");
                }

            });
            
            // Die Liste an den Server senden
            OkHttpClient client = new OkHttpClient();
            
            RequestBody body = new FormBody.Builder()
                    .add("mitglieder", datei)
                    .build();
            
            Request request = new Request.Builder()
                    .url(URL_String)
                    .addHeader("USER-Agent", "MV5-Mobil")
                    .post(body)
                    .build();
            
            Response response = client.newCall(request).execute();
            String antwort = response.body().string().trim();
            
            if (MV5p.DEBUG) {
                System.out.println(antwort);
            }
            
            return antwort;
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Posts departure records as joined UploadItem texts together with monat, and returns the
     * trimmed body or "". It is the only one of the save-step POSTs that sends a second form
     * field.
     */
    public static String URL_OG_Speichern_Abgaenge(final MitgliederSpeichernDialog msd, List<UploadItem> liste, String monat) {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            
            String URL_String = String.format("%smain_og_speichern_abgaenge.php?%s", MV5p.URL_SERVER + "api5/", URL_Zusatz);
            
            if (MV5p.DEBUG) {
                System.out.println("URL_OG_Speichern_Abgaenge");
                System.out.println(URL_String);
            }
            
            // Mitgliederliste erstellen
            String datei = "";
            int i = 0;
            while (i < liste.size()) {
                datei += liste.get(i).toString();
                i++;
            }
            
            javax.swing.SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    msd.setWas("Speichere Abgänge");
                }

            });
            
            // Die Liste an den Server senden
            OkHttpClient client = new OkHttpClient();
            
            RequestBody body = new FormBody.Builder()
                    .add("mitglieder", datei)
                    .add("monat", monat)
                    .build();
            
            Request request = new Request.Builder()
                    .url(URL_String)
                    .addHeader("USER-Agent", "MV5-Mobil")
                    .post(body)
                    .build();
            
            Response response = client.newCall(request).execute();
            String antwort = response.body().string().trim();
            
            if (MV5p.DEBUG) {
                System.out.println(antwort);
            }
            
            return antwort;
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Ends the save sequence with monat, jahr and anzahl in the query, plus the letzter timestamp,
     * and returns the trimmed first reply line or "".
     */
    public static String URL_OG_Speichern_Ende(String monat, String jahr, String anzahl) {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            
            String URL_String = String.format("%smain_og_speichern_ende.php?%s"
                    + "&monat=%s"
                    + "&jahr=%s"
                    + "&anzahl=%s"
                    + "&letzter=%s",
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(monat, "UTF-8"),
                    URLEncoder.encode(jahr, "UTF-8"),
                    URLEncoder.encode(anzahl, "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));
            
            if (MV5p.DEBUG) {
                System.out.println("URL_OG_Speichern_Ende");
                System.out.println(URL_String);
            }
            
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            String antwort;
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"))) {
                antwort = eingabe.readLine();
                if (antwort == null) antwort = "";
                antwort = antwort.trim();
                
                if (MV5p.DEBUG) {
                    System.out.println(antwort);
                }
            }
            
            return antwort;
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Builds a StatistikItem from the reply, or returns null when the first line is not "OK". Only
     * UnsupportedEncodingException is handled here, and any other IOException from connecting or
     * reading reaches the caller through the throws clause.
     */
    public static StatistikItem URL_MitgliederAnzahlLaden() throws MalformedURLException, IOException {
        StatistikItem statistik = null;
        
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            
            String URL_String = String.format("%smitglieder_anzahl_laden.php?%s", MV5p.URL_SERVER + "api5/", URL_Zusatz);
            
            if (MV5p.DEBUG) {
                System.out.println("URL_MitgliederAnzahlLaden");
                System.out.println(URL_String);
            }
            
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"));
            
            String antwort = eingabe.readLine();
            // The reply must contain at least one line, because equals is called on the first line
            // directly.
            if (antwort.equals("OK")) {
                // The line after "OK" goes to the constructor, and every later non-empty line is
                // passed to add in order. For example, "OK", "H", "a", "", "b" builds the item
                // from "H" and then adds "a" and "b".
                statistik = new StatistikItem(eingabe.readLine());
                
                antwort = eingabe.readLine();
                while (antwort != null) {
                    if (!antwort.isEmpty()) {
                        statistik.add(antwort);
                    }
                    antwort = eingabe.readLine();
                }
            }
            // The reader is closed only when the parsing above finishes normally.
            eingabe.close();
            
        } catch (UnsupportedEncodingException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return statistik;
    }
    
    /**
     * Returns each non-empty line after an "OK" header as one list entry. Any other header gives
     * an empty list, which is also what an UnsupportedEncodingException leaves behind.
     */
    public static ArrayList<String> URL_AdminOGListeLaden() throws MalformedURLException, IOException {
        ArrayList<String> liste = new ArrayList<>();
        
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            // This query has no timestamp parameter, unlike the admin calls that change data.
            String URL_String = String.format("%sadmin_og_liste_laden.php?%s", MV5p.URL_SERVER + "api5/", URL_Zusatz);
            URL URL_Adresse = URI.create(URL_String).toURL();
            
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();
            BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"));

            String antwort = eingabe.readLine();
            if (antwort.equals("OK")) {
                antwort = eingabe.readLine();
                while (antwort != null) {
                    if (!antwort.isEmpty()) {
                        liste.add(antwort);
                    }
                    antwort = eingabe.readLine();
                }
            }
            eingabe.close();
            
        } catch (UnsupportedEncodingException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return liste;
    }
    
    /**
     * Sends ognummer with a timestamp and returns the first reply line. The result is null when
     * the server sends no line, and "" only when encoding fails. Other IOExceptions reach the
     * caller.
     */
    public static String URL_AdminOGRechteLoeschen(String ognummer) throws MalformedURLException, IOException {
        String antwort = "";
        
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String URL_String = String.format("%sadmin_og_rechte_loeschen.php?%s"
                    + "&ognummer=%s"
                    + "&letzter=%s",
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(ognummer, "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));
            URL URL_Adresse = URI.create(URL_String).toURL();
            
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();
            BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"));

            // The raw line is returned without trimming or a null check, so callers must handle
            // null themselves.
            antwort = eingabe.readLine();
            eingabe.close();
            
        } catch (UnsupportedEncodingException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return antwort;
    }
    
    /**
     * Same request and reply handling as URL_AdminOGRechteLoeschen, aimed at the delete endpoint:
     * a null result means an empty reply, not a failure.
     */
    public static String URL_AdminOGLoeschen(String ognummer) throws MalformedURLException, IOException {
        String antwort = "";
        
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String URL_String = String.format("%sadmin_og_loeschen.php?%s"
                    + "&ognummer=%s"
                    + "&letzter=%s",
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(ognummer, "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));
            URL URL_Adresse = URI.create(URL_String).toURL();
            
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();
            BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"));

            antwort = eingabe.readLine();
            eingabe.close();
            
        } catch (UnsupportedEncodingException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return antwort;
    }
    
    /**
     * Posts the first eight entries of meldedadressen.meldeListe as fields b1 to b8 and returns
     * the trimmed response body. Unlike the other admin calls, it catches every IOException and
     * returns "" in that case.
     */
    public static String URL_AdminMeldeadressenSpeichern(MeldeadressenItem meldedadressen) throws MalformedURLException, IOException {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String URL_String = String.format("%sadmin_meldeadressen_speichern.php?%s"
                    + "&letzter=%s",
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));
            
            OkHttpClient client = new OkHttpClient();

            // meldeListe must hold at least eight entries, and index 0 maps to b1 through index 7
            // to b8.
            RequestBody body = new FormBody.Builder()
                    .add("b1", meldedadressen.meldeListe[0])
                    .add("b2", meldedadressen.meldeListe[1])
                    .add("b3", meldedadressen.meldeListe[2])
                    .add("b4", meldedadressen.meldeListe[3])
                    .add("b5", meldedadressen.meldeListe[4])
                    .add("b6", meldedadressen.meldeListe[5])
                    .add("b7", meldedadressen.meldeListe[6])
                    .add("b8", meldedadressen.meldeListe[7])
                    .build();
            
            Request request = new Request.Builder()
                    .url(URL_String)
                    .post(body)
                    .build();

            Response response = client.newCall(request).execute();
            return response.body().string().trim();
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Starts from an empty MeldeadressenItem and adds each non-empty line that follows an "OK"
     * header. Any other header returns the empty item.
     */
    public static MeldeadressenItem URL_AdminMeldeadressenLaden() throws MalformedURLException, IOException {
        MeldeadressenItem meldedadressen = new MeldeadressenItem();
        
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String URL_String = String.format("%sadmin_meldeadressen_laden.php?%s", MV5p.URL_SERVER + "api5/", URL_Zusatz);
            URL URL_Adresse = URI.create(URL_String).toURL();
            
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();
            BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"));

            String antwort = eingabe.readLine();
            if (antwort.equals("OK")) {
                antwort = eingabe.readLine();
                while (antwort != null) {
                    if (!antwort.isEmpty()) {
                        meldedadressen.add(antwort);
                    }
                    antwort = eingabe.readLine();
                }
            }
            eingabe.close();
            
        } catch (UnsupportedEncodingException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return meldedadressen;
    }
    
    /**
     * Collects key and value pairs from the reply into a new UserObject. The bezirk, ogs and
     * rechte filters are sent as query parameters, and IOExceptions other than encoding failures
     * reach the caller.
     */
    public static UserObject URL_AdminUserLaden(String bezirk, String ogs, String rechte) throws MalformedURLException, IOException {
        UserObject user = new UserObject();
        
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String URL_String = String.format("%sadmin_user_laden.php?%s"
                    + "&bezirk=%s"
                    + "&ogs=%s"
                    + "&rechte=%s",
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(bezirk, "UTF-8"),
                    URLEncoder.encode(ogs, "UTF-8"),
                    URLEncoder.encode(rechte, "UTF-8"));
            URL URL_Adresse = URI.create(URL_String).toURL();
            
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();
            BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"));

            String antwort = eingabe.readLine();
            if (antwort.equals("OK")) {
                antwort = eingabe.readLine();
                while (antwort != null) {
                    // Only lines containing ^ are used, and any other line is skipped. For "Name
                    // ^Wert", the key "Name" is trimmed but the value "Wert" is kept as is; for
                    // "a^b^c", only "a" and "b" are used.
                    if (antwort.contains("^")) {
                        String part[] = antwort.split("\\^");
                        user.add(part[0].trim(), part[1]);
                    }
                    antwort = eingabe.readLine();
                }
            }
            eingabe.close();
            
        } catch (UnsupportedEncodingException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return user;
    }
    
    /**
     * Searches members with the given filters and returns a UserObject. All hits are stored under
     * the key "Suchergebnis", or a single "Leer"/"Leer" pair when the server's second line is "OK"
     * again.
     */
    public static UserObject URL_AdminMitgliedSuchen(String bezirk, String ogs, String was, String suche) throws MalformedURLException, IOException {
        UserObject user = new UserObject();
        
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String URL_String = String.format("%sadmin_mitglied_suchen.php?%s"
                    + "&bezirk=%s"
                    + "&ogs=%s"
                    + "&was=%s"
                    + "&suche=%s",
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(bezirk, "UTF-8"),
                    URLEncoder.encode(ogs, "UTF-8"),
                    URLEncoder.encode(was, "UTF-8"),
                    URLEncoder.encode(suche, "UTF-8"));
            URL URL_Adresse = URI.create(URL_String).toURL();
            
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();
            BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"));

            String antwort = eingabe.readLine();
            if (antwort.equals("OK")) {
                antwort = eingabe.readLine();
                // A second "OK" right after the header marks an empty result, so nothing else is
                // read.
                if (antwort.equals("OK")) {
                    user.add("Leer", "Leer");
                } else {
                    // Every remaining line, empty ones included, is trimmed and added under the
                    // same key "Suchergebnis". The UserObject therefore receives repeated keys,
                    // one per hit.
                    while (antwort != null) {
                        user.add("Suchergebnis", antwort.trim());
                        antwort = eingabe.readLine();
                    }
                }
            }
            eingabe.close();
            
        } catch (UnsupportedEncodingException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return user;
    }
   
    public static String URL_SMSGuthaben() {
        try {
            // The SMS calls use MV5p.URL_SMS as their base instead of the api5 prefix, and pass
            // the SMS account values from MV5p as u and p.
            String URL_String = String.format(MV5p.URL_SMS + "balance?u=%s&p=%s", URLEncoder.encode(MV5p.getSMSBn(), "UTF-8"), URLEncoder.encode(MV5p.getSMSPw(), "UTF-8"));
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            String antwort;
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"))) {
                // The reply line is trimmed directly, so the reply must contain at least one line.
                antwort = eingabe.readLine().trim();
            }
            
            return antwort;
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Sends one SMS with the fixed options type=1 and flash=0 and returns the gateway's raw first
     * reply line. The result is null for an empty reply and "" after an IOException.
     */
    public static String URL_SMSSenden(String von, String an, String text) {
        try {
            String URL_String = String.format(MV5p.URL_SMS + "sms?u=%s&p=%s&from=%s&to=%s&text=%s&type=1&flash=0",
                    URLEncoder.encode(MV5p.getSMSBn(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSMSPw(), "UTF-8"),
                    URLEncoder.encode(von, "UTF-8"),
                    URLEncoder.encode(an, "UTF-8"),
                    URLEncoder.encode(text, "UTF-8"));
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            String antwort;
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream(), "UTF-8"))) {
                antwort = eingabe.readLine();
            }
            
            return antwort;
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Same as URL_SMSSenden with an added delay parameter, passed through as the caller gives it.
     */
    public static String URL_SMSSendenDelay(String von, String an, String text, String delay) {
        try {
            String URL_String = String.format(MV5p.URL_SMS + "sms?u=%s&p=%s&from=%s&to=%s&text=%s&type=1&flash=0&delay=%s",
                    URLEncoder.encode(MV5p.getSMSBn(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSMSPw(), "UTF-8"),
                    URLEncoder.encode(von, "UTF-8"),
                    URLEncoder.encode(an, "UTF-8"),
                    URLEncoder.encode(text, "UTF-8"),
                    URLEncoder.encode(delay, "UTF-8"));
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection();

            // Lesen der Antwort des Servers
            String antwort;
            // This reader decodes the reply with the platform's default charset, while the other
            // SMS calls read UTF-8.
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream()))) {
                antwort = eingabe.readLine();
            }
            
            return antwort;
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Sends one HTML mail with the logo inline, the pdf bytes as an attachment named pdfName and
     * every non-empty-path attachment to a single recipient. It returns "Email versendet" on
     * success, or "Fehler beim Versenden der Email" when building or sending throws.
     */
    public static String EmailSendenStream(String betreff, String nachricht, EintragItem empfaenger, byte pdf[], String pdfName, List<AnhaengeItem> anhaenge) {
        // The sender's name and address come from the member record of MV5p.getSelfID(), and the
        // OGV member is looked up so varibaleToText can fill in its data. Both lookups must find a
        // member, because their fields are read right away.
        EintragItem eintrag = Abfrage.getMitgliederID(MV5p.getSelfID());
        EintragItem ogvMitglied = Abfrage.getMitgliederID(MV5p.getOGVID());
        String absenderName = eintrag.vorname + " " + eintrag.name;
        
        nachricht = TextTools.makeHTML(nachricht);
        // The footer uses "cid:meinLogo", which the mail client resolves to the body part whose
        // Content-ID is "<meinLogo>", added further down.
        nachricht = nachricht + "<br><br><img src='cid:meinLogo' alt='Logo' width='300'/>"
                + "<br>" + MV5p.getOgName()
                + "<br>" + MV5p.getOgUrl();
        
        // The SSL socket factory with the configured port makes the SMTP connection use SSL from
        // the first byte, and mail.smtp.auth makes the session ask the Authenticator below for
        // credentials.
        Properties props = new Properties();
        props.put("mail.smtp.host", MV5p.getSMTPHost());
        props.put("mail.smtp.socketFactory.port", MV5p.getSMTPPort());
        props.put("mail.smtp.socketFactory.class",
                "javax.net.ssl.SSLSocketFactory");
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.port", MV5p.getSMTPPort());

        // getPasswordAuthentication is called by JavaMail when connect() needs to log in, and it
        // reads the SMTP account from MV5p each time.
        Session session = Session.getDefaultInstance(props,
                new javax.mail.Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(MV5p.getSMTPBn(), MV5p.getSMTPPw());
                    }
                });

        // One transport is opened and connected for this message; try-with-resources closes the
        // connection when the method returns or throws.
        try (Transport transport = session.getTransport("smtp")) {
            transport.connect();
            
            MimeMessage mime = new MimeMessage(session);
            mime.addHeader("Content-type", "text/html; charset=UTF-8");
            mime.addHeader("format", "flowed");
            mime.addHeader("Content-Transfer-Encoding", "8bit");
            
            // From and Reply-To both use the sender's own member address, while EmailSenden takes
            // the From address as a parameter.
            mime.setFrom(new InternetAddress(eintrag.email, absenderName));
            mime.setReplyTo(InternetAddress.parse(eintrag.email, false));
            mime.setSubject(betreff, "UTF-8");
            mime.setSentDate(new Date());

            // The message tree is: mixed, containing a related part (HTML text plus the inline
            // logo), then the pdf, then the file attachments. Putting the logo in the same related
            // part as the HTML lets the cid reference find it.
            Multipart multipart = new MimeMultipart("mixed");

            MimeBodyPart bodyPart = new MimeBodyPart();
            Multipart multipartText = new MimeMultipart("related");
            
            // Placeholders in the HTML are replaced for this single recipient, using the sender,
            // the OGV member, the OG name and the OG URL.
            String neu = TextTools.varibaleToText(nachricht, eintrag, ogvMitglied, empfaenger, MV5p.getOgName(), MV5p.getOgUrl());
            MimeBodyPart part = new MimeBodyPart();
            part.setContent(neu, "text/html; charset=utf-8");
            multipartText.addBodyPart(part);

            MimeBodyPart imagePart = new MimeBodyPart();

            // The logo is read from the classpath root. If reading fails, the error is printed and
            // the image part is left out, while the HTML still contains the cid reference.
            InputStream is = MV5p.class.getResourceAsStream("/logo_email.png");
            ByteArrayDataSource fds = null;
            try {
                fds = new ByteArrayDataSource(is, "image/png");
                is.close();
            } catch (IOException e) {
                System.err.println("Fehler: " + e.getMessage());
            }

            if (fds != null) {
                imagePart.setDataHandler(new DataHandler(fds));
                imagePart.setHeader("Content-ID", "<meinLogo>");
                imagePart.setDisposition("inline");
                multipartText.addBodyPart(imagePart);
            }
            bodyPart.setContent(multipartText);
            multipart.addBodyPart(bodyPart);
        
            // PDF hinzufügen
            MimeBodyPart attachementPart = new MimeBodyPart();
            // The byte array is wrapped as an attachment with content type application/pdf, under
            // the name given by the caller.
            ByteArrayDataSource pdfStream = new ByteArrayDataSource(pdf, "application/pdf");
            attachementPart.setDataHandler(new DataHandler(pdfStream));
            attachementPart.setFileName(pdfName);
            multipart.addBodyPart(attachementPart);
            
            // Anhänge hinzufügen
            for (int i = 0; i < anhaenge.size(); i++) {
                // Entries with an empty path are skipped, so unused slots in the attachment list
                // are not sent as files.
                if (anhaenge.get(i).path.isEmpty()) continue; // freier Beleg-Platz
                MimeBodyPart att = new MimeBodyPart();
                FileDataSource source = new FileDataSource(anhaenge.get(i).path);
                att.setDataHandler(new DataHandler(source));
                att.setFileName(anhaenge.get(i).dateiName);
                multipart.addBodyPart(att);
            }
            
            mime.setContent(multipart);
            
            // The recipient is added as the only TO address after the content is set, and
            // saveChanges updates the MIME headers before sending.
            mime.addRecipient(Message.RecipientType.TO, new InternetAddress(empfaenger.email, false));
            mime.saveChanges();
            transport.sendMessage(mime, mime.getAllRecipients());
            
            return "Email versendet";
            
        } catch (MessagingException | UnsupportedEncodingException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        // Reached only after a MessagingException or UnsupportedEncodingException, which are
        // printed to standard error first.
        return "Fehler beim Versenden der Email";
    }
    
    /**
     * Sends one separately built mail to each recipient over a single SMTP connection, updating
     * the dialog per recipient. A failure for one recipient is printed and the loop continues with
     * the next; a failure to connect ends the method without sending anything.
     */
    public static void EmailSenden(final EmailSendenDialog esd, String absender, String betreff, String nachricht, List<EintragItem> empfaenger, List<AnhaengeItem> anhaenge) {
        EintragItem eintrag = Abfrage.getMitgliederID(MV5p.getSelfID());
        EintragItem ogvMitglied = Abfrage.getMitgliederID(MV5p.getOGVID());
        String absenderName = eintrag.vorname + " " + eintrag.name;
        
        // The maximum is set to the number of recipients, so the progress values 1 to n posted in
        // the loop fill the bar exactly at the last recipient.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                esd.setMaximum(empfaenger.size());
            }

        });
        
        nachricht = TextTools.makeHTML(nachricht);
        // The HTML and footer are built once before the loop; only the placeholder replacement
        // inside the loop differs per recipient.
        nachricht = nachricht + "<br><br><img src='cid:meinLogo' alt='Logo' width='300'/>"
                + "<br>" + MV5p.getOgName()
                + "<br>" + MV5p.getOgUrl();
        
        Properties props = new Properties();
        props.put("mail.smtp.host", MV5p.getSMTPHost());
        props.put("mail.smtp.socketFactory.port", MV5p.getSMTPPort());
        props.put("mail.smtp.socketFactory.class",
                "javax.net.ssl.SSLSocketFactory");
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.port", MV5p.getSMTPPort());

        Session session = Session.getDefaultInstance(props,
                new javax.mail.Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(MV5p.getSMTPBn(), MV5p.getSMTPPw());
                    }
                });

        // The connection is opened once and reused for every message, then closed by
        // try-with-resources after the loop.
        try (Transport transport = session.getTransport("smtp")) {
            transport.connect();
            for (int i = 0; i < empfaenger.size(); i++) {
                String name = empfaenger.get(i).vorname + " " + empfaenger.get(i).name;
                // j is one-based, so the first recipient shows progress 1; name and j are final
                // locals captured by the runnable.
                final int j = i + 1;
                // This inner try makes a failing address or attachment affect only the current
                // recipient.
                try {
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            esd.setProgress(j);
                            esd.setWer(name);
                        }

                    });
                    
                    MimeMessage mime = new MimeMessage(session);
                    mime.addHeader("Content-type", "text/html; charset=UTF-8");
                    mime.addHeader("format", "flowed");
                    mime.addHeader("Content-Transfer-Encoding", "8bit");
                    
                    // The From address is the absender parameter with the own member's name, while
                    // Reply-To still points at the own member's email.
                    mime.setFrom(new InternetAddress(absender, absenderName));
                    mime.setReplyTo(InternetAddress.parse(eintrag.email, false));
                    mime.setSubject(betreff, "UTF-8");
                    mime.setSentDate(new Date());

                    Multipart multipart = new MimeMultipart("mixed");

                    MimeBodyPart bodyPart = new MimeBodyPart();
                    Multipart multipartText = new MimeMultipart("related");
                    
                    // Each recipient gets its own copy of the text, with placeholders filled from
                    // empfaenger.get(i).
                    String neu = TextTools.varibaleToText(nachricht, eintrag, ogvMitglied, empfaenger.get(i), MV5p.getOgName(), MV5p.getOgUrl());
                    MimeBodyPart part = new MimeBodyPart();
                    part.setContent(neu, "text/html; charset=utf-8");
                    multipartText.addBodyPart(part);

                    MimeBodyPart imagePart = new MimeBodyPart();

                    // The logo is read again for every message, because each message gets its own
                    // data source and image part.
                    InputStream is = MV5p.class.getResourceAsStream("/logo_email.png");
                    ByteArrayDataSource fds = null;
                    try {
                        fds = new ByteArrayDataSource(is, "image/png");
                        is.close();
                    } catch (IOException e) {
                        System.err.println("Fehler: " + e.getMessage());
                    }

                    if (fds != null) {
                        imagePart.setDataHandler(new DataHandler(fds));
                        imagePart.setHeader("Content-ID", "<meinLogo>");
                        imagePart.setDisposition("inline");
                        multipartText.addBodyPart(imagePart);
                    }
                    bodyPart.setContent(multipartText);
                    multipart.addBodyPart(bodyPart);
                    
                    // Anhänge hinzufügen
                    for (int k = 0; k < anhaenge.size(); k++) {
                        // Every attachment entry is added here, and the empty-path check of
                        // EmailSendenStream is not applied.
                        MimeBodyPart att = new MimeBodyPart();
                        FileDataSource source = new FileDataSource(anhaenge.get(k).path);
                        att.setDataHandler(new DataHandler(source));
                        att.setFileName(anhaenge.get(k).dateiName);
                        multipart.addBodyPart(att);
                    }
                    
                    mime.setContent(multipart);

                    mime.addRecipient(Message.RecipientType.TO, new InternetAddress(empfaenger.get(i).email, false));
                    mime.saveChanges();
                    transport.sendMessage(mime, mime.getAllRecipients());
                } catch (MessagingException | UnsupportedEncodingException e) {
                    // The error is only printed, and the loop moves on to the next recipient.
                    System.err.println("Fehler: " + e.getMessage());
                }
            }
        } catch (MessagingException e) {
            // Reached when getting or connecting the transport fails, so no message is sent at
            // all.
            System.err.println("Fehler: " + e.getMessage());
        }
    }
    
    /**
     * Sends the OG settings from einstellungen as query parameters with a timestamp and returns
     * the raw first reply line. That line is null on an empty reply, and "" is returned after an
     * IOException.
     */
    public static String URL_EinstellungenSpeichern(SetupItem einstellungen) {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            // Field names and parameter names differ in places: aenderungen is sent as amail,
            // geburtstag as gmail and listeVerteiler as verteiler. The order of the arguments must
            // match the placeholders.
            String URL_String = String.format("%seinstellungen_speichern.php?%s"
                    + "&ogname=%s"
                    + "&ogort=%s"
                    + "&ogurl=%s"
                    + "&bezirk=%s"
                    + "&smsbn=%s"
                    + "&smspw=%s"
                    + "&smskennung=%s"
                    + "&verteiler=%s"
                    + "&amail=%s"
                    + "&gmail=%s"
                    + "&aktiv_a=%s"
                    + "&aktiv_g=%s"
                    + "&letzter=%s",
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(einstellungen.ogName, "UTF-8"),
                    URLEncoder.encode(einstellungen.ogOrt, "UTF-8"),
                    URLEncoder.encode(einstellungen.ogUrl, "UTF-8"),
                    URLEncoder.encode(einstellungen.bezirk, "UTF-8"),
                    URLEncoder.encode(einstellungen.smsBn, "UTF-8"),
                    URLEncoder.encode(einstellungen.smsPw, "UTF-8"),
                    URLEncoder.encode(einstellungen.smsKennung, "UTF-8"),
                    URLEncoder.encode(einstellungen.listeVerteiler, "UTF-8"),
                    URLEncoder.encode(einstellungen.aenderungen, "UTF-8"),
                    URLEncoder.encode(einstellungen.geburtstag, "UTF-8"),
                    URLEncoder.encode(einstellungen.aktiv_a, "UTF-8"),
                    URLEncoder.encode(einstellungen.aktiv_g, "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection(); 
            
            // Lesen der Antwort des Servers
            String antwort;
            // The reply is decoded with the platform's default charset rather than UTF-8.
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream()))) {
                antwort = eingabe.readLine();
            }
            
            return antwort;

        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Saves a person's data and returns a reply line, or "" when the reply is empty or an
     * IOException occurs. With an empty id, the second reply line is returned instead of the
     * first.
     */
    public static String URL_EinstellungenPersonSpeichern(String name, String vorname, String email, String handy, String bemerkung, String wahlbetrieb, String verteiler, String rechte, String pc, String laptop, String mobile, String tablet, String id) {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String URL_String = String.format("%seinstellungen_person_speichern.php?%s"
                    + "&name=%s"
                    + "&vorname=%s"
                    + "&email=%s"
                    + "&handy=%s"
                    + "&bemerkung=%s"
                    + "&wahlbetrieb=%s"
                    + "&verteiler=%s"
                    + "&rechte=%s"
                    + "&pc=%s"
                    + "&laptop=%s"
                    + "&mobile=%s"
                    + "&tablet=%s"
                    + "&id=%s"
                    + "&letzter=%s",
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(name, "UTF-8"),
                    URLEncoder.encode(vorname, "UTF-8"),
                    URLEncoder.encode(email, "UTF-8"),
                    URLEncoder.encode(handy, "UTF-8"),
                    URLEncoder.encode(bemerkung, "UTF-8"),
                    URLEncoder.encode(wahlbetrieb, "UTF-8"),
                    URLEncoder.encode(verteiler, "UTF-8"),
                    URLEncoder.encode(rechte, "UTF-8"),
                    URLEncoder.encode(pc, "UTF-8"),
                    URLEncoder.encode(laptop, "UTF-8"),
                    URLEncoder.encode(mobile, "UTF-8"),
                    URLEncoder.encode(tablet, "UTF-8"),
                    URLEncoder.encode(id, "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection(); 
            // Lesen der Antwort des Servers
            String antwort;
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream()))) {
                antwort = eingabe.readLine();
                if (antwort == null) {
                    antwort = "";
                } else {
                    // For example, the reply "OK" then "42" returns "42" when id is empty and "OK"
                    // otherwise. If the second line is missing, the result is null.
                    if (id.isEmpty()) {
                        antwort = eingabe.readLine();
                    }
                }
                return antwort;
            }
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Sends the id with a timestamp and returns the first reply line, or "" when there is none or
     * the request fails.
     */
    public static String URL_EinstellungenPersonLoeschen(String id) {
        try {
            String URL_Zusatz = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p",
                    URLEncoder.encode(MV5p.getBenutzername(), "UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(), "UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(), "UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(), "UTF-8"));
            String URL_String = String.format("%seinstellungen_person_loeschen.php?%s"
                    + "&id=%s"
                    + "&letzter=%s",
                    MV5p.URL_SERVER + "api5/", URL_Zusatz,
                    URLEncoder.encode(id, "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));
            URL URL_Adresse = URI.create(URL_String).toURL();
            HttpsURLConnection HTTPS = (HttpsURLConnection) URL_Adresse.openConnection(); 
            // Lesen der Antwort des Servers
            String antwort;
            try (BufferedReader eingabe = new BufferedReader(new InputStreamReader(HTTPS.getInputStream()))) {
                antwort = eingabe.readLine();
                if (antwort == null) {
                    antwort = "";
                }
                return antwort;
            }
            
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        
        return "";
    }
    
    /**
     * Downloads MV5p.URL_SERVER + "app/" + name and writes it to path + File.separator + name. It
     * returns "OK" on success or "" after any IOException, including a stream that ends early.
     */
    public static String URL_JAR_Update(final UpdateJarDialog ud, String path, String name, String ziel) {
        System.out.println(path);
        System.out.println(name);
        
        String URL_String = MV5p.URL_SERVER + "app/" + name;
        try {
            URL URL_Adresse = URI.create(URL_String).toURL();
            // A plain URLConnection is used here, so this download does not depend on the https
            // cast that the other calls need.
            URLConnection conn = URL_Adresse.openConnection();

            // Größe der Datei
            int groesse = conn.getContentLength();
            
            // Get the inputstream
            InputStream in = conn.getInputStream();
            // The getContentLength() size above is -1 when the server gives no length, or when the
            // length is too large for an int. In that case readAllBytes reads the whole stream at
            // once, and the loop below is skipped because 0 < -1 is false.
            BufferedInputStream bis = new BufferedInputStream(in);

            // Speicher neu anlegen
            byte daten[] = groesse < 0 ? bis.readAllBytes() : new byte[groesse];

            // Eingabe
            int berechnet = 0;
            // durchlauf counts read calls, not bytes. For a known 20000-byte file delivered in
            // reads of 8192, 8192 and 3616 bytes, the dialog gets 1, 2 and 3.
            int durchlauf = 0;
            // The loop runs until exactly groesse bytes are stored, and each read is limited to
            // the space left in the array, so the server can never overfill it.
            while (berechnet < groesse) {
                int n = bis.read(daten, berechnet, daten.length - berechnet);
                // An end of stream before the array is full is turned into an IOException, which
                // the catch below turns into "".
                if (n == -1) {
                    throw new IOException("Datei unvollständig");
                }
                berechnet += n;
                durchlauf++;
                final int j = durchlauf;
                // Each progress value is posted separately, so the dialog may receive many small
                // updates while a large file downloads.
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        ud.setProgress(j);
                    }
                });
            }
            
            // Speichern der Datei
            try (FileOutputStream fos = new FileOutputStream(path + File.separator + name)) {
                // The file is created or overwritten only after the download is complete, so a
                // failed download never writes a partial file.
                fos.write(daten);
                fos.flush();
            }

            return "OK";

        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
        }

        return "";
    }
    
    /**
     * Splits the settings line on "~" and copies fields into fixed slots of MV5p.LISTE_SETUP,
     * trimming each one. It then warns when the new rights field differs from the rights passed
     * in. The line needs at least 22 fields, and LISTE_SETUP must already have at least 36
     * entries, because List.set replaces entries and never grows the list.
     */
    private static void setEinstellungen(String zeile, String rechte) {
        String[] part = zeile.split("~");
        
        // Fields 0 to 12 go to slots 4 to 16 in order, so field 0, compared further down as the
        // rights, lands in slot 4.
        MV5p.LISTE_SETUP.set(4, part[0].trim());
        MV5p.LISTE_SETUP.set(5, part[1].trim());
        MV5p.LISTE_SETUP.set(6, part[2].trim());
        MV5p.LISTE_SETUP.set(7, part[3].trim());
        MV5p.LISTE_SETUP.set(8, part[4].trim());
        MV5p.LISTE_SETUP.set(9, part[5].trim());
        MV5p.LISTE_SETUP.set(10, part[6].trim());
        MV5p.LISTE_SETUP.set(11, part[7].trim());
        MV5p.LISTE_SETUP.set(12, part[8].trim());
        MV5p.LISTE_SETUP.set(13, part[9].trim());
        MV5p.LISTE_SETUP.set(14, part[10].trim());
        MV5p.LISTE_SETUP.set(15, part[11].trim());
        MV5p.LISTE_SETUP.set(16, part[12].trim());
        // Fields 18 and 19 go to slots 17 and 18 before fields 13 to 17 are stored; slot 19 is not
        // written by this method.
        MV5p.LISTE_SETUP.set(17, part[18].trim());
        MV5p.LISTE_SETUP.set(18, part[19].trim());
        // Fields 13 to 17 go to slots 20 to 24, so for example field 15 ends up in slot 22.
        MV5p.LISTE_SETUP.set(20, part[13].trim());
        MV5p.LISTE_SETUP.set(21, part[14].trim());
        MV5p.LISTE_SETUP.set(22, part[15].trim());
        MV5p.LISTE_SETUP.set(23, part[16].trim());
        MV5p.LISTE_SETUP.set(24, part[17].trim());
        // The last two fields are stored in reverse slot order: field 20 goes to slot 35 and field
        // 21 to slot 33.
        MV5p.LISTE_SETUP.set(35, part[20].trim());
        MV5p.LISTE_SETUP.set(33, part[21].trim());
        
        // The stored value is compared with the rights argument. For example, rights "X" at login
        // and a field 0 of "Y" show the message; equal strings show nothing.
        if (!MV5p.LISTE_SETUP.get(4).equals(rechte)) {
            JOptionPane.showMessageDialog(MV5p.parent, "Deine Berechtigungen in der MV5 haben sich geändert!");
        }
    }
    
    /**
     * Stores the trimmed district message line in slot 25; the line must be non-null because trim
     * is called on it.
     */
    private static void setBezirkMeldungen(String meldungen) {
        MV5p.LISTE_SETUP.set(25, meldungen.trim());
    }
    
    /**
     * Stores the trimmed HV message line in slot 27, next to the district messages in slot 25.
     */
    private static void setHVMeldungen(String meldungen) {
        MV5p.LISTE_SETUP.set(27, meldungen.trim());
    }
    
    /**
     * Replaces the Firma list with the "~"-separated entries of zeile, and an empty zeile leaves
     * the list empty. The line must be non-null.
     */
    private static void setListeFirma(String zeile) {
        MV5p.LISTE_FIRMA.clear();
        if (!zeile.isEmpty()) {
            if (zeile.contains("~")) {
                // split drops trailing empty entries but keeps inner ones. "A~B~" gives [A, B],
                // while "A~~B" gives [A, "", B].
                MV5p.LISTE_FIRMA.addAll(Arrays.asList(zeile.split("~")));
            } else {
                // A line without "~" becomes a single entry as it is; for example "A" gives [A].
                MV5p.LISTE_FIRMA.add(zeile);
            }
        }
    }
    
    /**
     * Same rules as setListeFirma, for MV5p.LISTE_BETRIEB; the # to & replacement has already been
     * done by the caller.
     */
    private static void setListeBetrieb(String zeile) {
        MV5p.LISTE_BETRIEB.clear();
        if (!zeile.isEmpty()) {
            if (zeile.contains("~")) {
                MV5p.LISTE_BETRIEB.addAll(Arrays.asList(zeile.split("~")));
            } else {
                MV5p.LISTE_BETRIEB.add(zeile);
            }
        }
    }
    
    /**
     * Same rules as setListeFirma, for MV5p.LISTE_BERUF, and no # replacement is applied to this
     * line.
     */
    private static void setListeBeruf(String zeile) {
        MV5p.LISTE_BERUF.clear();
        if (!zeile.isEmpty()) {
            if (zeile.contains("~")) {
                MV5p.LISTE_BERUF.addAll(Arrays.asList(zeile.split("~")));
            } else {
                MV5p.LISTE_BERUF.add(zeile);
            }
        }
    }
    
    /**
     * Same rules as setListeFirma, for MV5p.LISTE_DIENSTORT: the list is cleared first, so an
     * empty line leaves it empty.
     */
    private static void setListeDienstort(String zeile) {
        MV5p.LISTE_DIENSTORT.clear();
        if (!zeile.isEmpty()) {
            if (zeile.contains("~")) {
                MV5p.LISTE_DIENSTORT.addAll(Arrays.asList(zeile.split("~")));
            } else {
                MV5p.LISTE_DIENSTORT.add(zeile);
            }
        }
    }
    
    /**
     * Same rules as setListeFirma, for MV5p.LISTE_WAHLBETRIEB, the last lookup line read before
     * the members in URL_OG_Laden.
     */
    private static void setListeWahlbetrieb(String zeile) {
        MV5p.LISTE_WAHLBETRIEB.clear();
        if (!zeile.isEmpty()) {
            if (zeile.contains("~")) {
                MV5p.LISTE_WAHLBETRIEB.addAll(Arrays.asList(zeile.split("~")));
            } else {
                MV5p.LISTE_WAHLBETRIEB.add(zeile);
            }
        }
    }
}
