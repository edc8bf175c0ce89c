/*
 * Holds one member record in public fields and converts it to and from a single text line of
 * "~"-separated fields. The full parsing constructor reads 40 fields in a fixed order and turns
 * dates written as year-month-day into day.month.year. toString writes the same 40 fields in the
 * same order and then the neu field, so its output can be read again by that constructor. Two
 * lighter constructors fill only a handful of fields. vergleich grades how far two records differ
 * on three levels.
 */
package gk.gk.mv5p.item;

public class EintragItem {

    /**
     * Every field starts as an empty string, false or 0, so records made by the shorter
     * constructors still give non-null values to toString and vergleich.
     */
    public String neu = "";
    public boolean auswahl = false;
    public String pc = "";
    public String laptop = "";
    public String mobile = "";
    public String tablet = "";
    public String rechte = "";
    public String gdl_id = "";
    public String app_id = "";
    public String og = "";
    public String eintrittsdatum = "";
    public boolean famRs = false;
    public String inOG = "";
    public int aktiv = 0;
    public String name = "";
    public String vorname = "";
    public String strasse = "";
    public String lkz = "";
    public String plz = "";
    public String ort = "";
    public String geburtsdatum = "";
    public String geschlecht = "";
    public String telefon = "";
    public String handy = "";
    public String email = "";
    public String status = "";
    public String amt = "";
    public String verteiler = "";
    public String bemerkung = "";
    public String beruf = "";
    public String dienstort = "";
    public String firma = "";
    public String betrieb = "";
    public String wahlbetrieb = "";
    public String fach = "";
    public String zahlungsart = "";
    public String beitragsGruppe_kurz = "";
    public String beitrag_seit = "";
    public String mte_seit = "";
    public int bezahlt = 0;
    public int probleme = 0;
    public int fehlerEmail = 0;
    public int fehlerAdresse = 0;

    public EintragItem() {
    }

    /**
     * Each argument is trimmed, so a null argument throws NullPointerException.
     */
    public EintragItem(String name, String vorname, String rechte, String email,
                       String handy, String verteiler, String amt) {
        //for shorted list
        this.name = name.trim();
        this.vorname = vorname.trim();
        this.rechte = rechte.trim();
        this.email = email.trim();
        this.handy = handy.trim();
        this.verteiler = verteiler.trim();
        this.amt = amt.trim();
    }

    /**
     * The boolean only selects this overload and is never read. The input needs at least four
     * parts separated by "~ " (tilde and space), read as name, vorname, firma and geburtsdatum.
     */
    public EintragItem(String daten, boolean dummy) {
        String teile[] = daten.split("~ ");
        gdl_id = "";
        name = teile[0].trim();
        vorname = teile[1].trim();
        firma = teile[2].trim();
        geburtsdatum = teile[3].trim();
    }

    public EintragItem(String daten) {
        // Turns '#' back into '&', undoing the replacement in toString. Splitting on "~" alone
        // leaves the space toString puts after each separator, and each trim removes it. At least
        // 40 parts are needed, or an ArrayIndexOutOfBoundsException is thrown.
        String teile[] = daten.replace("#", "&").split("~");
        pc = teile[0].trim();
        laptop = teile[1].trim();
        mobile = teile[2].trim();
        tablet = teile[3].trim();
        rechte = teile[4].trim();
        gdl_id = teile[5].trim();
        app_id = teile[6].trim();
        og = teile[7].trim();

        // A value containing "-" is read as year-month-day and reordered, e.g. "1990-05-17"
        // becomes "17.05.1990". Any other value is kept as is, so dates already in dotted form, as
        // toString writes them, pass through unchanged.
        if (teile[8].contains("-")) {
            String datValues[] = teile[8].trim().split("-");
            eintrittsdatum = datValues[2] +"."+ datValues[1]+"."+datValues[0];
        } else {
            eintrittsdatum = teile[8].trim();
        }

        // Only the exact text "J" gives true; toString writes "J" or "N" back.
        famRs = teile[9].trim().equals("J") ? true : false;

        og = teile[7].trim();

        if (teile[10].contains("-")) {
            String datValues[] = teile[10].trim().split("-");
            inOG = datValues[2] +"."+ datValues[1]+"."+datValues[0];
        } else {
            inOG = teile[10].trim();
        }

        // A non-numeric value here, or in bezahlt, probleme or fehlerEmail, throws
        // NumberFormatException out of the constructor. Only fehlerAdresse below falls back to 0.
        aktiv = Integer.parseInt(teile[11].trim());
        name = teile[12].trim();
        vorname = teile[13].trim();
        strasse = teile[14].trim();
        lkz = teile[15].trim();
        plz = teile[16].trim();
        ort = teile[17].trim();
        if (teile[18].contains("-")) {
            String datValues[] = teile[18].trim().split("-");
            geburtsdatum = datValues[2] +"."+ datValues[1]+"."+datValues[0];
        } else {
            geburtsdatum = teile[18].trim();
        }
        geschlecht = teile[19].trim();
        telefon = teile[20].trim();
        handy = teile[21].trim();
        email = teile[22].trim();
        status = teile[23].trim();
        amt = teile[24].trim();
        verteiler = teile[25].trim();
        bemerkung = teile[26].trim();
        beruf = teile[27].trim();
        dienstort = teile[28].trim();
        firma = teile[29].trim();
        betrieb = teile[30].trim();
        wahlbetrieb = teile[31].trim();
        fach = teile[32].trim();
        beitragsGruppe_kurz = teile[33].trim();

        if (teile[34].contains("-")) {
            String datValues[] = teile[34].trim().split("-");
            beitrag_seit = datValues[2] +"."+ datValues[1]+"."+datValues[0];
        } else {
            beitrag_seit = teile[34].trim();
        }

        if (teile[35].contains("-")) {
            String datValues[] = teile[35].trim().split("-");
            mte_seit = datValues[2] +"."+ datValues[1]+"."+datValues[0];
        } else {
            mte_seit = teile[35].trim();
        }

        bezahlt = Integer.parseInt(teile[36].trim());

        probleme = Integer.parseInt(teile[37].trim());

        fehlerEmail = Integer.parseInt(teile[38].trim());

        // The last of the 40 fields, so a bad or empty value is tolerated and set to 0 instead of
        // aborting the whole record.
        try {
            fehlerAdresse = Integer.parseInt(teile[39].trim());
        } catch (NumberFormatException e) {
            System.err.println("Fehler: "+e.getMessage());
            fehlerAdresse = 0;
        }
    }

    /*
     * 0= keine Abweichung
     * 1= kleine Abweichung
     * 2= Abweichung bei Adresse, Kontakt oder Beruf
     */
    public int vergleich(EintragItem eintrag2) {
        // A minor difference only sets 1 and the checks go on. Any mismatch in address, contact or
        // workplace fields returns 2 at once. For example, records that differ in bemerkung and
        // email give 2, while records that differ only in bezahlt give 1. Names, dates, ids and
        // the remaining fields are not compared.
        int error = 0;
        if (!fach.equals(eintrag2.fach)) error = 1;
        if (!bemerkung.equals(eintrag2.bemerkung)) error = 1;
        if (bezahlt != eintrag2.bezahlt) error = 1;
        if (probleme != eintrag2.probleme) error = 1;


        if (!strasse.equals(eintrag2.strasse)) return 2;
        if (!lkz.equals(eintrag2.lkz)) return 2;
        if (!plz.equals(eintrag2.plz)) return 2;
        if (!ort.equals(eintrag2.ort)) return 2;
        if (!telefon.equals(eintrag2.telefon)) return 2;
        if (!handy.equals(eintrag2.handy)) return 2;
        if (!email.equals(eintrag2.email)) return 2;

        if (!firma.equals(eintrag2.firma)) return 2;
        if (!betrieb.equals(eintrag2.betrieb)) return 2;
        if (!dienstort.equals(eintrag2.dienstort)) return 2;
        if (!beruf.equals(eintrag2.beruf)) return 2;
        if (!wahlbetrieb.equals(eintrag2.wahlbetrieb)) return 2;

        return error;
    }

    @Override
    public String toString() {
        // Starts with a space and puts "~ " after each field. neu is written last and followed by
        // "|", so the line has 41 fields, one more than the parsing constructor reads.
        String daten = " " + pc + "~ ";
        daten += laptop + "~ ";
        daten += mobile + "~ ";
        daten += tablet + "~ ";
        daten += rechte + "~ ";
        daten += gdl_id + "~ ";
        daten += app_id + "~ ";
        daten += og + "~ ";
        daten += eintrittsdatum + "~ ";

        if (famRs) {
            daten += "J~ ";
        } else {
            daten += "N~ ";
        }
        daten += inOG + "~ ";
        daten += aktiv + "~ ";
        daten += name + "~ ";
        daten += vorname + "~ ";
        daten += strasse + "~ ";
        daten += lkz + "~ ";
        daten += plz + "~ ";
        daten += ort + "~ ";
        daten += geburtsdatum + "~ ";
        daten += geschlecht + "~ ";
        daten += telefon + "~ ";
        daten += handy + "~ ";
        daten += email + "~ ";
        daten += status + "~ ";
        daten += amt + "~ ";
        daten += verteiler + "~ ";
        daten += bemerkung + "~ ";
        daten += beruf + "~ ";
        daten += dienstort + "~ ";
        daten += firma + "~ ";
        daten += betrieb + "~ ";
        daten += wahlbetrieb + "~ ";
        daten += fach + "~ ";
        daten += beitragsGruppe_kurz + "~ ";
        daten += beitrag_seit + "~ ";
        daten += mte_seit + "~ ";
        daten += bezahlt + "~ ";
        daten += probleme + "~ ";
        daten += fehlerEmail + "~ ";
        daten += fehlerAdresse + "~ ";
        daten += neu + "~ |";

        // Every '&' is written as '#'; the parsing constructor maps '#' back to '&'.
        daten = daten.replace("&", "#");
        return daten;
    }
}
