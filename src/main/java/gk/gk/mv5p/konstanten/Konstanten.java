/*
 * Holds the interface's shared look: static colours and fonts, plus one set of icons per instance
 * loaded from classpath resources. The colours exist as soon as the class loads. The four static
 * fonts stay null until a Konstanten object is constructed, and each construction reassigns them
 * and reloads every image. Every icon goes through readImage, which yields null instead of
 * throwing when a resource is absent or unreadable. The six two-colour icons are also gathered
 * into an ordered list.
 */
package gk.gk.mv5p.konstanten;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public final class Konstanten {
  /**
   * Each six-digit hex string parses to a 24-bit RGB int, and Color(int) makes it opaque, so
   * "ffd428" gives red 255, green 212, blue 40. Several names share a value, such as FARBE_PRIMAER
   * and FARBE_GRAU, so changing one leaves its twin as it was. The fields are not final, so any
   * code may reassign them.
   */
  public static Color FARBE_SCHWARZ = new Color(Integer.parseInt("000000", 16)),
      FARBE_WEISS = new Color(Integer.parseInt("FFFFFF", 16)),
      FARBE_PRIMAER = new Color(Integer.parseInt("d0d0d0", 16)),
      FARBE_UEBERSCHRIFT = new Color(Integer.parseInt("ffd428", 16)),
      FARBE_STATISTIK_MARKIERT = new Color(Integer.parseInt("ffd428", 16)),
      FARBE_TITEL = new Color(Integer.parseInt("bbe33d", 16)),
      FARBE_STATISTIK = new Color(Integer.parseInt("bbe33d", 16)),
      
      FARBE_RAHMEN_GRUEN = new Color(Integer.parseInt("5eb91e", 16)),
      FARBE_RAHMEN_ROT = new Color(Integer.parseInt("f10d0c", 16)),
      FARBE_RAHMEN_BLAU = new Color(Integer.parseInt("3465a4", 16)),
      FARBE_ROT = new Color(Integer.parseInt("ff0000", 16)),
      FARBE_GRAU = new Color(Integer.parseInt("d0d0d0", 16)),
      FARBE_ORANGE = new Color(Integer.parseInt("ff8000", 16)),
      FARBE_GELB = new Color(Integer.parseInt("ffff80", 16)),
      FARBE_HINWEIS = new Color(Integer.parseInt("c0c0c0", 16)),
      FARBE_GRUEN = new Color(Integer.parseInt("468a1a", 16)),
      FARBE_MARKIERT = new Color(Integer.parseInt("ff8000", 16))
  ;
  /**
   * These are static but filled by the constructor, so reading them before any Konstanten exists
   * yields null.
   */
  public static Font FONT_NORMAL;
  public static Font FONT_ABSATZ;
  public static Font FONT_TITEL;
  public static Font FONT_MARKIERT;

  /**
   * As final instance fields, each must be assigned exactly once in the constructor or the class
   * does not compile, so adding an icon here needs a matching load below.
   */
  public final ImageIcon ICON_ACCOUNT, ICON_ADMIN, ICON_AKTUALISIEREN, ICON_AKTIVE, ICON_ALLE, ICON_BEITRAG, ICON_BILD, ICON_BLOCKIEREN, ICON_BRIEF,
      ICON_CENTER, ICON_CHECK, ICON_CHECK_AUSWAHL, ICON_CHECK_AUSWAHL_OFF, ICON_CHECK_JA, ICON_CHECK_NEIN, ICON_CHECKED, ICON_CHECKED_AUSWAHL, 
      ICON_CLEAR, ICON_COPY, ICON_CSV,
      ICON_DATEI, ICON_DELETE, ICON_DELETE_DISABLE, ICON_DOKUMENTE, 
      ICON_DRUCKEN, ICON_DRUCKEN_DISABLE, ICON_ETIKETTEN,
      ICON_FONT_BOLD, ICON_FONT_ITALIC, ICON_FONT_UNDERLINED, ICON_FREIGEBEN, ICON_GEBURSTAG,
      ICON_HILFE, ICON_LINKS, ICON_LISTE_CHECK, ICON_LISTE_CHECK_EINTRAG, ICON_NUMMER_LISTE, ICON_NUMMER_LISTE_EINTRAG, 
      ICON_PUNKTE_LISTE, ICON_PUNKTE_LISTE_EINTRAG, ICON_LISTEN, 
      ICON_EMAIL, ICON_EMAIL_DISABLE, ICON_INFO,
      ICON_MARKIERUNG_FARBE, ICON_MITGLIEDER, ICON_NEU, ICON_OK, ICON_PDF,
      ICON_PERSON, ICON_PFADZURUECK, ICON_RECHNER, ICON_RECHTE, ICON_RECHTS, ICON_RESET, ICON_RUNTER,
      ICON_PLUS, ICON_POWER, ICON_PIN,
      ICON_QR_OFF, ICON_QR_ON,
      ICON_SAVE, ICON_SAVE_DISABLE, ICON_SUCHEN, ICON_SUCHEN2, ICON_SENDEN, ICON_SENDEN_DISABLE, 
      ICON_SETTING, ICON_SICHERHEIT, ICON_SMS, ICON_SMS_DISABLE, ICON_START, ICON_STATISTIK, 
      ICON_TERMINE, ICON_TEXT_FARBE, ICON_UPLOAD,
      ICON_VARIABLE, ICON_VORSCHAU, ICON_VORSCHAU_DISABLE, 
      ICON_MV, 
      ICON_WARTEN, ICON_WEISS_SCHWARZ, ICON_WEISS_GRUEN, ICON_WEISS_GELB, ICON_WEISS_ROT, ICON_GRUEN_WEISS, ICON_GRUEN_SCHWARZ, 
      ICON_ZURUECK,
      ICON_KEIN_QR,
      ICON_BACKGROUND,
      ICON_UNTERSCHREIBEN
              ;
  
  /**
   * Holds only the six two-colour icons, in the order they are added, so an index into it selects
   * a fixed colour pair.
   */
  public final List<ImageIcon> icons;

  /**
   * Loads every image synchronously from the classpath, so each construction performs file reads
   * for all icons.
   */
  public Konstanten() {
    // Three fonts use size 16 and only the title uses 20; bold is used for the title and
    // FONT_MARKIERT. If Arial is not installed, AWT falls back to its default logical font.
    FONT_NORMAL = new Font("Arial", Font.PLAIN, 16);
    FONT_ABSATZ = new Font("Arial", Font.PLAIN, 16);
    FONT_TITEL = new Font("Arial", Font.BOLD, 20);
    FONT_MARKIERT = new Font("Arial", Font.BOLD, 16);

    // Each path starts with "/", so getResource looks from the classpath root rather than from
    // this class's package directory.
    ICON_MV = new ImageIcon(readImage("/icons/mv.png"));
    
    ICON_PIN = new ImageIcon(readImage("/icons/pin.png"));    
    ICON_ACCOUNT = new ImageIcon(readImage("/icons/account.png"));
    ICON_ADMIN = new ImageIcon(readImage("/icons/admin.png"));
    ICON_AKTUALISIEREN = new ImageIcon(readImage("/icons/aktualisieren.png"));
    ICON_AKTIVE = new ImageIcon(readImage("/icons/aktive.png"));
    ICON_ALLE = new ImageIcon(readImage("/icons/alle.png"));
    ICON_BEITRAG = new ImageIcon(readImage("/icons/beitrag.png"));
    ICON_BILD = new ImageIcon(readImage("/icons/bild.png"));
    ICON_BLOCKIEREN = new ImageIcon(readImage("/icons/blockieren.png"));
    ICON_BRIEF = new ImageIcon(readImage("/icons/brief.png"));
    ICON_CENTER = new ImageIcon(readImage("/icons/center.png"));
    
    ICON_CHECK = new ImageIcon(readImage("/icons/check.png"));
    ICON_CHECK_AUSWAHL = new ImageIcon(readImage("/icons/check_auswahl.png"));
    ICON_CHECK_AUSWAHL_OFF = new ImageIcon(readImage("/icons/check_auswahl_off.png"));
    // File names need not match field names here: the yes and no ticks come from hacken.png and
    // close.png.
    ICON_CHECK_JA = new ImageIcon(readImage("/icons/hacken.png"));
    ICON_CHECK_NEIN = new ImageIcon(readImage("/icons/close.png"));
    ICON_CHECKED = new ImageIcon(readImage("/icons/checked.png"));
    ICON_CHECKED_AUSWAHL = new ImageIcon(readImage("/icons/checked_auswahl.png"));
    ICON_CLEAR = new ImageIcon(readImage("/icons/clear.png"));
    ICON_COPY = new ImageIcon(readImage("/icons/copy.png"));
    ICON_CSV = new ImageIcon(readImage("/icons/csv.png"));
    ICON_DATEI = new ImageIcon(readImage("/icons/datei.png"));
    ICON_DELETE = new ImageIcon(readImage("/icons/delete.png"));
    // Disabled variants are separate image files loaded next to their enabled counterparts, not
    // greyed copies made in code.
    ICON_DELETE_DISABLE = new ImageIcon(readImage("/icons/delete_disable.png"));
    ICON_DOKUMENTE = new ImageIcon(readImage("/icons/dokumente.png"));
    ICON_DRUCKEN = new ImageIcon(readImage("/icons/drucken.png"));
    ICON_DRUCKEN_DISABLE = new ImageIcon(readImage("/icons/drucken_disable.png"));
    ICON_ETIKETTEN = new ImageIcon(readImage("/icons/etiketten.png"));
    ICON_FONT_BOLD = new ImageIcon(readImage("/icons/font_bold.png"));
    ICON_FONT_ITALIC = new ImageIcon(readImage("/icons/font_italic.png"));
    ICON_FONT_UNDERLINED = new ImageIcon(readImage("/icons/font_unterlined.png"));
    ICON_FREIGEBEN = new ImageIcon(readImage("/icons/freigeben.png"));
    ICON_GEBURSTAG = new ImageIcon(readImage("/icons/geburtstag.png"));
    ICON_HILFE = new ImageIcon(readImage("/icons/hilfe.png"));
    // The left and right arrows load links1.png and rechts1.png; the "1" suffix is part of the
    // resource names.
    ICON_LINKS = new ImageIcon(readImage("/icons/links1.png"));
    ICON_INFO = new ImageIcon(readImage("/icons/info.png"));
    ICON_LISTE_CHECK = new ImageIcon(readImage("/icons/liste_check.png"));
    ICON_LISTE_CHECK_EINTRAG = new ImageIcon(readImage("/icons/liste_check_eintrag.png"));
    ICON_NUMMER_LISTE = new ImageIcon(readImage("/icons/liste_nummer.png"));
    ICON_NUMMER_LISTE_EINTRAG = new ImageIcon(readImage("/icons/liste_nummer_eintrag.png"));
    ICON_PUNKTE_LISTE = new ImageIcon(readImage("/icons/liste_punkte.png"));
    ICON_PUNKTE_LISTE_EINTRAG = new ImageIcon(readImage("/icons/liste_punkte_eintrag.png"));
    ICON_LISTEN = new ImageIcon(readImage("/icons/listen.png"));    
    ICON_EMAIL = new ImageIcon(readImage("/icons/mail.png"));
    ICON_EMAIL_DISABLE = new ImageIcon(readImage("/icons/mail_disable.png"));
    ICON_MARKIERUNG_FARBE = new ImageIcon(readImage("/icons/markieren.png"));
    ICON_MITGLIEDER = new ImageIcon(readImage("/icons/mitglieder.png"));
    ICON_NEU = new ImageIcon(readImage("/icons/neu.png"));
    ICON_OK = new ImageIcon(readImage("/icons/ok.png"));
    ICON_PDF = new ImageIcon(readImage("/icons/pdf.png"));
    ICON_PERSON = new ImageIcon(readImage("/icons/personen.png"));
    ICON_PFADZURUECK = new ImageIcon(readImage("/icons/pfadzurueck.png"));
    ICON_PLUS = new ImageIcon(readImage("/icons/plus.png"));
    ICON_POWER = new ImageIcon(readImage("/icons/power.png"));
    ICON_QR_OFF = new ImageIcon(readImage("/icons/qr_off.png"));
    ICON_QR_ON = new ImageIcon(readImage("/icons/qr_on.png"));
    ICON_RECHNER = new ImageIcon(readImage("/icons/rechner.png"));
    ICON_RECHTE = new ImageIcon(readImage("/icons/rechte.png"));
    ICON_RECHTS = new ImageIcon(readImage("/icons/rechts1.png"));    
    ICON_RESET = new ImageIcon(readImage("/icons/reset.png"));    
    ICON_RUNTER = new ImageIcon(readImage("/icons/runter.png"));
    ICON_SAVE = new ImageIcon(readImage("/icons/save.png"));
    ICON_SAVE_DISABLE = new ImageIcon(readImage("/icons/save_disable.png"));
    ICON_SUCHEN = new ImageIcon(readImage("/icons/search.png"));
    ICON_SUCHEN2 = new ImageIcon(readImage("/icons/search2.png"));
    ICON_SENDEN = new ImageIcon(readImage("/icons/senden.png"));
    ICON_SENDEN_DISABLE = new ImageIcon(readImage("/icons/senden_disable.png"));
    ICON_SETTING = new ImageIcon(readImage("/icons/setting.png"));
    ICON_SICHERHEIT = new ImageIcon(readImage("/icons/sicherheit.png"));
    ICON_SMS = new ImageIcon(readImage("/icons/sms.png"));
    ICON_SMS_DISABLE = new ImageIcon(readImage("/icons/sms_disable.png"));
    ICON_START = new ImageIcon(readImage("/icons/start.png"));
    ICON_STATISTIK = new ImageIcon(readImage("/icons/statistik.png"));
    ICON_TERMINE = new ImageIcon(readImage("/icons/termine.png"));
    ICON_TEXT_FARBE = new ImageIcon(readImage("/icons/text_farbe.png"));
    ICON_UPLOAD = new ImageIcon(readImage("/icons/upload.png"));
    ICON_VARIABLE = new ImageIcon(readImage("/icons/variable.png"));
    ICON_VORSCHAU = new ImageIcon(readImage("/icons/vorschau.png"));
    ICON_VORSCHAU_DISABLE = new ImageIcon(readImage("/icons/vorschau_disable.png"));
    ICON_ZURUECK = new ImageIcon(readImage("/icons/zurueck.png"));
    // ImageIO.read returns a single BufferedImage, so only one frame of this GIF reaches the icon.
    ICON_WARTEN = new ImageIcon(readImage("/icons/warten.gif"));
    ICON_KEIN_QR = new ImageIcon(readImage("/icons/kein_qr.png"));
    ICON_WEISS_SCHWARZ = new ImageIcon(readImage("/icons/weiss_schwarz.png"));
    ICON_WEISS_GRUEN = new ImageIcon(readImage("/icons/weiss_gruen.png"));
    ICON_WEISS_GELB = new ImageIcon(readImage("/icons/weiss_gelb.png"));
    ICON_WEISS_ROT = new ImageIcon(readImage("/icons/weiss_rot.png"));
    ICON_GRUEN_WEISS = new ImageIcon(readImage("/icons/gruen_weiss.png"));
    ICON_GRUEN_SCHWARZ = new ImageIcon(readImage("/icons/gruen_schwarz.png"));
    
    // The background picture comes from vorstellung.png even though the field is named
    // ICON_BACKGROUND.
    ICON_BACKGROUND = new ImageIcon(readImage("/icons/vorstellung.png"));
    ICON_UNTERSCHREIBEN = new ImageIcon(readImage("/icons/unterschreiben.png"));
    
    // Built after all loads, so every entry refers to an already assigned icon. Index 0 is
    // ICON_WEISS_SCHWARZ and index 5 is ICON_GRUEN_SCHWARZ. The list itself stays mutable even
    // though the field is final.
    icons = new ArrayList<>();
    icons.add(ICON_WEISS_SCHWARZ); icons.add(ICON_WEISS_GRUEN); icons.add(ICON_WEISS_GELB); icons.add(ICON_WEISS_ROT); icons.add(ICON_GRUEN_WEISS);
    icons.add(ICON_GRUEN_SCHWARZ);
  }

  /**
   * Returns the decoded image or null and never throws for a missing resource, so each ImageIcon
   * built from it may wrap a null image.
   */
  public BufferedImage readImage(String dateiname) {
    try {
      URL url = getClass().getResource(dateiname);
      // A missing resource ends here without any message, unlike a read failure.
      if (url==null) return null;
      // ImageIO.read also returns null when no installed reader recognises the file's format.
      return ImageIO.read( url );
    } catch (IOException | IllegalArgumentException ex) {
      // Only the exception message is printed; the stack trace is discarded and null is returned.
      System.err.println("Fehler: "+ex.getMessage());
      return null;
    }
  }

}
