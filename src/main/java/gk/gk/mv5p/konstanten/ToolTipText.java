/*
 * Holds short German interface texts as public static String fields, one per label, which other
 * classes read directly without creating an instance.
 */
package gk.gk.mv5p.konstanten;

/**
 * The fields are not final, so they are not compile-time constants: the compiler does not inline
 * them into other classes, and any code can reassign one at runtime, which changes what every
 * later reader of that field sees.
 */
public class ToolTipText
    {
    public static String TOOLTIP_AKTUALISIEREN =             "Aktualisieren";
    public static String TOOLTIP_STARTFENSTER =              "Startfenster";
    public static String TOOLTIP_GEBURTSTAG =                "Geburtstagsbriefe";
    public static String TOOLTIP_BEITRAGBESCHEINIGUNG =      "Beitragsbescheinigungen";
    public static String TOOLTIP_LISTEN =                    "Listen";
    public static String TOOLTIP_SERIENBRIEF =               "Serienbrief";
    public static String TOOLTIP_QR_CODE =                   "QR Code";
    public static String TOOLTIP_STATISTIK =                 "Statistik";
    public static String TOOLTIP_UPLOAD =                    "Upload";
    public static String TOOLTIP_EINSTELLUNGEN =             "Einstellungen";
    public static String TOOLTIP_ACCOUNT =                   "Account";
    public static String TOOLTIP_ADMIN =                     "Admin";
    public static String TOOLTIP_BEENDEN =                   "Programm beenden";
    public static String TOOLTIP_HILFE =                     "Hilfe";
    public static String TOOLTIP_SMS_SENDEN =                "SMS senden";
    public static String TOOLTIP_EMAIL_SENDEN =              "Email senden";
    /**
     * Some texts contain umlauts, so the source must be compiled with an encoding that matches the
     * file, or these characters come out garbled.
     */
    public static String TOOLTIP_AUSWAHL_LOESCHEN =          "Auswahl löschen";
    public static String TOOLTIP_ALLE_MITGLIEDER =           "Alle Mitglieder auswählen";
    public static String TOOLTIP_AKTIVE_AUSWAEHLEN =         "Aktive auswählen";
    public static String TOOLTIP_ERWEITERTE_SUCHE =          "Erweiterte Suche";
    public static String TOOLTIP_EINFACHE_SUCHE_NACH_NAMEN = "Einfache Suche nach Namen";
    public static String TOOLTIP_INFORMATION =               "Information";
    public static String TOOLTIP_ANTRAEGE = 								 "Ausfüllen von Anträgen";
    }
