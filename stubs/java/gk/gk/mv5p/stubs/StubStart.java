/*
 * Stand-in-Start für stubs/start (nur lokal): startet in einer JVM den Stand-in MVStub (MV-Server, Hilfeseiten,
 * SMS-Gateway) und GreenMail als SMTPS-Server (statt des Mailservers der OG) mit dem Zertifikat aus stubs/ und dem
 * SMTP-Zugang, den stubs/daten.txt den OGs gibt. Jede angekommene Mail wird ins Protokoll geschrieben.
 * Aufruf: StubStart <https-port> <ordner für /app/> [<smtps-port statt dem aus stubs/daten.txt>]
 */
package gk.gk.mv5p.stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class StubStart {
    public static void main(String[] args) {
        try {
            MVStub stub = MVStub.starten(Integer.parseInt(args[0]), Path.of(args[1]));
            stub.protokoll = true;
            if (args.length > 2 && !args[2].isEmpty()) // anderer SMTPS-Port: gilt auch für die Einstellungszeile der OGs
                for (String[] og : stub.daten.ogs.values()) og[StubDaten.SMTP_HOST + 1] = args[2];
            String[] e = stub.daten.ogs.values().iterator().next();
            GreenMail mail = greenMail(Integer.parseInt(e[StubDaten.SMTP_HOST + 1]), e[StubDaten.SMTP_HOST + 2], e[StubDaten.SMTP_HOST + 3]);
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                mail.stop();
                stub.stoppen();
            }));
            System.out.println("Stand-in bereit: https://localhost:" + stub.port() + "/ , SMTPS " + e[StubDaten.SMTP_HOST] + ":" + e[StubDaten.SMTP_HOST + 1]);
            Set<String> gezeigt = new HashSet<>(); // GreenMail ordnet nach Postfach, nicht nach Ankunft
            while (true) {
                Thread.sleep(1000);
                for (MimeMessage m : mail.getReceivedMessages())
                    if (gezeigt.add(m.getMessageID())) System.out.println("[SMTP] " + beschreiben(m));
            }
        } catch (Exception | Error ex) {
            System.err.println("Fehler: " + ex);
            System.exit(1);
        }
    }

    /** GreenMail mit SMTPS auf localhost, Zertifikat aus stubs/localhost.p12, ein Benutzer. */
    public static GreenMail greenMail(int port, String benutzer, String passwort) {
        System.setProperty("greenmail.tls.keystore.file", MVStub.KEYSTORE);
        System.setProperty("greenmail.tls.keystore.password", MVStub.KEYSTORE_PASSWORT);
        System.setProperty("greenmail.tls.key.password", MVStub.KEYSTORE_PASSWORT);
        GreenMail mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS));
        mail.setUser(benutzer + "@localhost", benutzer, passwort);
        mail.start();
        return mail;
    }

    private static String beschreiben(MimeMessage m) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("Mail an ").append(Arrays.toString(m.getAllRecipients())).append(" von ").append(Arrays.toString(m.getFrom()))
                    .append(": ").append(m.getSubject());
            if (m.getContent() instanceof MimeMultipart mp)
                for (int i = 0; i < mp.getCount(); i++)
                    if (Part.ATTACHMENT.equalsIgnoreCase(mp.getBodyPart(i).getDisposition()) || mp.getBodyPart(i).getFileName() != null)
                        sb.append(sb.indexOf(" | Anhänge: ") < 0 ? " | Anhänge: " : ", ").append(mp.getBodyPart(i).getFileName());
        } catch (Exception ex) {
            sb.append(" (Fehler: ").append(ex.getMessage()).append(')');
        }
        return sb.toString();
    }
}
