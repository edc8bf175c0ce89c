/*
 * Persists the program's state in line-based files under the data directory, with each line
 * encrypted separately using the given password through EncryptionUtil. It also exports single
 * appointments as ICS text and arbitrary text as QR-code PNG images. The lists live in static
 * fields of MV5p: loaders clear or overwrite them, and savers serialize them by joining list
 * entries with "~" or writing one item's toString per line. datenLaden and datenSpeichern must
 * agree on line order: five "~"-joined header lines, then one data entry per line, with Termine
 * and Abgänge in files of their own. An IOException is printed and rethrown as RuntimeException,
 * except in qrSpeichern, which shows a dialog instead.
 */
package gk.gk.mv5p.utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.SpeichernItem;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.Texte;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public class LadenSpeichern {
    /**
     * Prüft, ob eine Setup-Datei im Datenverzeichnis liegt
     */
    static public boolean checkSetup() {
        // Only tests that the file exists; it may still be empty or fail to decrypt, which
        // setupLaden then reports as false.
        return new File(MV5p.getDatenDir() + File.separator + "46erfgvefnz5.mv5").exists();
    }

    /**
     * Lädt Setup
     * @param passwort: Entschlüsselungsschlüssel
     * @return Ergebnis: erfolgreich / gescheitert
     */
    static public boolean setupLaden(String passwort) {
        File file = new File(MV5p.getDatenDir() + File.separator + "46erfgvefnz5.mv5");
        if (!file.exists()) {
            return false;
        }
        try (BufferedReader bf = new BufferedReader(new FileReader(file))) {
            // Only the first line is read; an empty file gives null here and counts as failure.
            String zeile = bf.readLine();
            if (zeile == null) return false;
            // A null result is treated as failure and returns false without touching LISTE_SETUP.
            String daten = EncryptionUtil.entschluesseln(zeile, passwort);
            if (daten != null) {
                String[] datenGesplittet = daten.split("~");
                for (int i = 0; i < datenGesplittet.length; i++) {
                    // set replaces positions 0..n-1, so LISTE_SETUP must already hold at least as
                    // many entries as there are fields, and entries beyond the last field keep
                    // their old values; trailing empty fields vanish because split drops them.
                    MV5p.LISTE_SETUP.set(i, datenGesplittet[i].trim());
                }
            } else return false;
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
            throw new RuntimeException(e);
        }
        return true;
    }

    /**
     * Verschlüsselt Setup-Daten und speichert sie im Datenverzeichnis
     * @param passwort: Verschlüsselungsschlüssel
     */
    static public void setupSpeichern(String passwort) {
        File file = new File(MV5p.getDatenDir() + File.separator + "46erfgvefnz5.mv5");
        if (file.exists()) {
            file.delete();
        }
        try (BufferedWriter bf = new BufferedWriter(new FileWriter(file))) {
            // Setup entries are joined with ~ and encrypted as a single line, the format
            // setupLaden splits again.
            String daten = EncryptionUtil.verschluesseln(String.join("~", MV5p.LISTE_SETUP), passwort);
            bf.write(daten);
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Lädt Daten, Abgänge und Termine
     * @param passwort: Entschlüsselungsschlüssel
     */
    static public void datenLaden(String passwort) {
        String zeile;
        File file = new File(MV5p.getDatenDir() + File.separator + "srtgjvm36df.mv5");
        if (!file.exists()) return;
        try (BufferedReader bf = new BufferedReader(new FileReader(file))) {
            // All five header lines are read before any is decoded, leaving the reader positioned
            // at the first data entry.
            zeile = bf.readLine();
            String zeile2 = bf.readLine();
            String zeile3 = bf.readLine();
            String zeile4 = bf.readLine();
            String zeile5 = bf.readLine();
            // A missing header line just skips that list, while a header that fails to decrypt
            // throws NullPointerException from requireNonNull, which the IOException handler does
            // not catch.
            if (zeile != null) {
                String daten = Objects.requireNonNull(EncryptionUtil.entschluesseln(zeile, passwort));
                // The header setters add to the existing list contents rather than replacing them.
                setFirma(daten);
            }
            if (zeile2 != null) {
                String daten = Objects.requireNonNull(EncryptionUtil.entschluesseln(zeile2, passwort));
                setBetrieb(daten);
            }
            if (zeile3 != null) {
                String daten = Objects.requireNonNull(EncryptionUtil.entschluesseln(zeile3, passwort));
                setBeruf(daten);
            }
            if (zeile4 != null) {
                String daten = Objects.requireNonNull(EncryptionUtil.entschluesseln(zeile4, passwort));
                setDienstort(daten);
            }
            if (zeile5 != null) {
                String daten = Objects.requireNonNull(EncryptionUtil.entschluesseln(zeile5, passwort));
                setWahlbetrieb(daten);
            }

            MV5p.LISTE_DATEN.clear();
            // Reading stops when entschluesseln returns null, which the loop relies on for the
            // null that readLine gives at end of file; a decoded empty line is skipped rather than
            // turned into an entry.
            zeile = EncryptionUtil.entschluesseln(bf.readLine(), passwort);
            while (zeile != null) {
                if (!zeile.isEmpty()) MV5p.LISTE_DATEN.add(new EintragItem(zeile));
                zeile = EncryptionUtil.entschluesseln(bf.readLine(), passwort);
            }

            MV5p.LISTE_TERMINE.clear();
            // Termine live in a separate file; if it is missing, LISTE_TERMINE stays empty because
            // it was cleared just before.
            file = new File(MV5p.getDatenDir() + File.separator + "43dwfvpkorr.mv5");
            if (file.exists()) {
                try (BufferedReader bfTermine = new BufferedReader(new FileReader(file))) {
                    zeile = EncryptionUtil.entschluesseln(bfTermine.readLine(), passwort);
                    while (zeile != null) {
                        // Unlike the data loop, every decoded line, even an empty one, becomes an
                        // item.
                        MV5p.LISTE_TERMINE.add(new TerminItem(zeile));
                        zeile = EncryptionUtil.entschluesseln(bfTermine.readLine(), passwort);
                    }
                }
            }

            MV5p.LISTE_ABGAENGE.clear();
            // Same pattern for Abgänge: the list is cleared first and filled only if its file
            // exists.
            file = new File(MV5p.getDatenDir() + File.separator + "jhgpügrpndp.mv5");
            if (file.exists()) {
                try (BufferedReader bfAbgaenge = new BufferedReader(new FileReader(file))) {
                    zeile = EncryptionUtil.entschluesseln(bfAbgaenge.readLine(), passwort);
                    while (zeile != null) {
                        MV5p.LISTE_ABGAENGE.add(new EintragItem(zeile));
                        zeile = EncryptionUtil.entschluesseln(bfAbgaenge.readLine(), passwort);
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Speichert Daten und Abgänge. Ruft terminSpeichern() auf, um Termine zu speichern
     * @param passwort: Verschlüsselungsschlüssel
     */
    static public void datenSpeichern(String passwort) {
        // The layout written here must mirror datenLaden: Firma, Betrieb, Beruf, Dienstort and
        // Wahlbetrieb headers in that order, then one LISTE_DATEN entry per line.
        File file = new File(MV5p.getDatenDir() + File.separator + "srtgjvm36df.mv5");
        if (file.exists()) {
            file.delete();
        }
        try (BufferedWriter bf = new BufferedWriter(new FileWriter(file))) {
            bf.write(EncryptionUtil.verschluesseln(String.join("~", MV5p.LISTE_FIRMA), passwort));
            bf.newLine();
            bf.write(EncryptionUtil.verschluesseln(String.join("~", MV5p.LISTE_BETRIEB), passwort));
            bf.newLine();
            bf.write(EncryptionUtil.verschluesseln(String.join("~", MV5p.LISTE_BERUF), passwort));
            bf.newLine();
            bf.write(EncryptionUtil.verschluesseln(String.join("~", MV5p.LISTE_DIENSTORT), passwort));
            bf.newLine();
            bf.write(EncryptionUtil.verschluesseln(String.join("~", MV5p.LISTE_WAHLBETRIEB), passwort));
            bf.newLine();
            // Each entry is encrypted on its own so datenLaden can decode the file line by line.
            for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
                bf.write(EncryptionUtil.verschluesseln(MV5p.LISTE_DATEN.get(i).toString(), passwort));
                bf.newLine();
            }
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
            throw new RuntimeException(e);
        }

        // Termine are written between the main file and the Abgänge file; a RuntimeException from
        // the first write stops both later writes.
        terminSpeichern(passwort);

        file = new File(MV5p.getDatenDir() + File.separator + "jhgpügrpndp.mv5");
        if (file.exists()) {
            file.delete();
        }
        try (BufferedWriter bf = new BufferedWriter(new FileWriter(file))) {
            for (int i = 0; i < MV5p.LISTE_ABGAENGE.size(); i++) {
                bf.write(EncryptionUtil.verschluesseln(MV5p.LISTE_ABGAENGE.get(i).toString(), passwort));
                bf.newLine();
            }
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Speichert Termine in eine Datei
     * @param passwort: Verschlüsselungsschlüssel
     */
    static public void terminSpeichern(String passwort) {
        // Can also be called alone to rewrite only the Termine file from LISTE_TERMINE; an empty
        // list leaves an empty file.
        File file = new File(MV5p.getDatenDir() + File.separator + "43dwfvpkorr.mv5");
        if (file.exists()) {
            file.delete();
        }
        try (BufferedWriter bf = new BufferedWriter(new FileWriter(file))) {
            for (int i = 0; i < MV5p.LISTE_TERMINE.size(); i++) {
                bf.write(EncryptionUtil.verschluesseln(MV5p.LISTE_TERMINE.get(i).toString(), passwort));
                bf.newLine();
            }
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Speichert einen Termin als ICS-Datei
     * @param terminItem: Termin
     */
    static public void ICSSpeichern(TerminItem terminItem) {
        // getICSDir is concatenated without a separator, so it must end with one; colons and
        // spaces in von and slashes in titel are replaced, e.g. von "x 10:30" and titel "A/B" give
        // "x_10-30_A_B.ICS", and an existing file of that name is overwritten.
        String dateipfad = MV5p.getICSDir() + terminItem.von.replace(":", "-").replace(" ", "_") + "_" + terminItem.titel.replace("/", "_").replace("\\", "_") + ".ICS";
        File file = new File(dateipfad);

        if (file.exists()) {
            file.delete();
        }
        try (BufferedWriter bf = new BufferedWriter(new FileWriter(file))) {
            bf.write(TextTools.makeICS(terminItem));
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Speichert einen QR-Code als Bild
     * @param daten: im QR-Code zu kodierende Daten
     * @param theme: Farbschema
     * @param aufschriftOben: Aufschrift über dem QR-Code
     * @param aufschriftUnten: Aufschrift unter dem QR-Code
     * @param rand: Soll ein Rand um den QR-Code gezogen werden
     * @param dateiname: Soll die Datei gespeichert werden? Wenn der Name leer ist, wird die Datei nicht gespeichert
     * @return: Image: Der QR-Code als Bild
     * @throws WriterException: Wenn der QR-Code nicht erstellt werden kann
     */
    static public Image qrSpeichern(String daten, int theme, String aufschriftOben, String aufschriftUnten,
                                    boolean rand, String dateiname) throws WriterException {
        // Theme values outside 2 to 6 keep a white background and black foreground; the other
        // colors are parsed from six-digit hex RGB strings.
        Color bgColor = Color.WHITE, fgColor = Color.BLACK;
        int imgWidth = 400, imgHeight = 400, borderPositionHorizontal = 0, borderPositionVertical = 0;

        switch (theme) {
            case 2 -> {
                bgColor = Color.WHITE;
                fgColor = new Color(Integer.parseInt("81d41a", 16));
            }
            case 3 -> {
                bgColor = Color.WHITE;
                fgColor = new Color(Integer.parseInt("ffd428", 16));
            }
            case 4 -> {
                bgColor = Color.WHITE;
                fgColor = new Color(Integer.parseInt("ff0000", 16));
            }
            case 5 -> {
                bgColor = new Color(Integer.parseInt("81d41a", 16));
                fgColor = Color.WHITE;
            }
            case 6 -> {
                bgColor = new Color(Integer.parseInt("81d41a", 16));
                fgColor = Color.BLACK;
            }
        }
        // The border adds 5 pixels on each side, a top caption 40 pixels above the code and a
        // bottom caption 45 below; with rand and both captions the image is 410 x 495 and the code
        // starts at (5, 45).
        if (rand) {
            imgWidth += 10;
            imgHeight += 10;
            borderPositionHorizontal += 5;
            borderPositionVertical += 5;
        }
        if (!aufschriftOben.isEmpty()) {
            imgHeight += 40;
            borderPositionVertical += 40;
        }
        if (!aufschriftUnten.isEmpty()) {
            imgHeight += 45;
        }
        BufferedImage image = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_ARGB);
        // The matrix is requested at 400 x 400 to match the loops below, which copy it pixel by
        // pixel.
        BitMatrix matrix = new QRCodeWriter().encode(daten, BarcodeFormat.QR_CODE, 400, 400);
        Graphics2D g2d = image.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(fgColor);
        // The whole canvas, including border and caption bands, is filled with the foreground
        // color; captions are then drawn in the background color, so they appear inverted relative
        // to the code.
        g2d.fillRect(0, 0, imgWidth, imgHeight);

        if (!aufschriftOben.isEmpty()) {
            g2d.setColor(bgColor);
            Font font = new Font("Arial", Font.PLAIN, 25);
            g2d.setFont(font);
            Rectangle2D r = g2d.getFontMetrics().getStringBounds(aufschriftOben, g2d);
            // The cast binds before the division, so the spare width is truncated and then
            // integer-halved; the baseline is 40 minus half the spare height, e.g. a text height
            // of 30 gives 40 - 5 = 35.
            g2d.drawString(aufschriftOben, (int) (imgWidth - r.getWidth()) / 2, 40 - (int) (40 - r.getHeight()) / 2);
        }

        if (!aufschriftUnten.isEmpty()) {
            g2d.setColor(bgColor);
            Font font = new Font("Arial", Font.PLAIN, 40);
            g2d.setFont(font);
            int posX = (int) (imgWidth - g2d.getFontMetrics().getStringBounds(aufschriftUnten, g2d).getWidth()) / 2;
            // The baseline sits 10 pixels above the bottom edge, inside the 45-pixel band added
            // for this caption.
            g2d.drawString(aufschriftUnten, posX, imgHeight - 10);
        }

        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                // Each set module is painted in the foreground color and every other pixel in the
                // background color, one pixel per drawLine call, shifted by the border and
                // top-caption offsets.
                if (matrix.get(x, y)) {
                    g2d.setColor(fgColor);
                } else {
                    g2d.setColor(bgColor);
                }
                g2d.drawLine(x + borderPositionHorizontal, y + borderPositionVertical, x + borderPositionHorizontal,
                        y + borderPositionVertical);
            }
        }
        g2d.dispose();
        // An empty dateiname skips writing; slashes and backslashes become underscores as in
        // ICSSpeichern, getQrDir must end with a separator, and a write failure shows a dialog but
        // still returns the image.
        if (!dateiname.isEmpty()) {
            try (FileOutputStream fos = new FileOutputStream(MV5p.getQrDir() + dateiname.replace("/", "_").replace("\\", "_"))) {
                ImageIO.write(image, "png", fos);
            } catch (IOException e) {
                System.err.println("Fehler: " + e.getMessage());
                JOptionPane.showMessageDialog(MV5p.parent, Texte.BEIM_SPEICHERN_IST_EIN_FEHLER_AUFGETRETEN);
            }
        }
        // The result is scaled to 380 pixels wide with the aspect ratio kept, e.g. 410 x 495
        // becomes 380 x 458.
        return image.getScaledInstance(380, (int) (imgHeight * (380D / imgWidth)), Image.SCALE_SMOOTH);
    }

    /**
     * Lädt Speichern-Vorlage
     * @param file: Datei
     * @return Einträge
     */
    static public SpeichernItem vorlageLaden(File file) {
        try (BufferedReader bf = new BufferedReader(new FileReader(file))) {
            // Only the first line of the file is handed to SpeichernItem.
            SpeichernItem speichernItem = new SpeichernItem(bf.readLine());
            return speichernItem.text != null ? speichernItem : null; // keine Vorlagendatei: nichts laden
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Speichert Speichern-Vorlage
     * @param file: Datei
     * @param speichernItem: Einträge
     */
    static public void vorlageSpeichern(File file, SpeichernItem speichernItem) {
        String name = file.getName();
        // Appends .MV5 unless the name already ends in .MV5 or .mv5, so "vorlage" becomes
        // "vorlage.MV5" while "x.Mv5" becomes "x.Mv5.MV5".
        if (!(name.endsWith(".MV5") || name.endsWith(".mv5"))) {
            name += ".MV5";
            file = new File(file.getParent() + File.separator + name);
        }
        if (file.exists()) {
            file.delete();
        }
        try (BufferedWriter bf = new BufferedWriter(new FileWriter(file))) {
            // The template is written unencrypted as its toString, which vorlageLaden reads back
            // from the first line.
            bf.write(speichernItem.toString());
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Liest die neuste News-Datei
     * @return Text
     */
    static public String neuLaden() {
        // A missing file yields an empty string rather than an error; the file is read as UTF-8,
        // and every line, including the last, is followed by "\n".
        File file = new File(MV5p.getDatenDir() + File.separator + "neu.txt");
        if (!file.exists()) {
            return "";
        }
        StringBuilder brett = new StringBuilder();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String zeile = bf.readLine();
            while (zeile != null) {
                brett.append(zeile).append("\n");
                zeile = bf.readLine();
            }
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
            throw new RuntimeException(e);
        }
        return brett.toString();
    }

    /**
     * Lädt Firmen
     * @param daten: Firmen-Einträge
     */
    static private void setFirma(String daten) {
        // split drops trailing empty strings but keeps leading and inner ones: "a~~b~" gives [a, ,
        // b], and an empty header line gives one empty entry.
        String[] splitInhalt = daten.split("~");
        MV5p.LISTE_FIRMA.addAll(Arrays.asList(splitInhalt));
    }

    /**
     * Lädt Betriebe
     * @param daten: Betriebs-Einträge
     */
    static private void setBetrieb(String daten) {
        // Same splitting rules as setFirma, appending to LISTE_BETRIEB.
        String[] splitInhalt = daten.split("~");
        MV5p.LISTE_BETRIEB.addAll(Arrays.asList(splitInhalt));
    }

    /**
     * Lädt Berufe
     * @param daten: Berufs-Einträge
     */
    static private void setBeruf(String daten) {
        String[] splitInhalt = daten.split("~");
        MV5p.LISTE_BERUF.addAll(Arrays.asList(splitInhalt));
    }

    /**
     * Lädt Dienstorte
     * @param daten: Dienstorts-Einträge
     */
    static private void setDienstort(String daten) {
        String[] splitInhalt = daten.split("~");
        MV5p.LISTE_DIENSTORT.addAll(Arrays.asList(splitInhalt));
    }

    /**
     * Lädt Wahlbetriebe
     * @param daten: Wahlbetriebs-Einträge
     */
    static private void setWahlbetrieb(String daten) {
        String[] splitInhalt = daten.split("~");
        MV5p.LISTE_WAHLBETRIEB.addAll(Arrays.asList(splitInhalt));
    }
}
