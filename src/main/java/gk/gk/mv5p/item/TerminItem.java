/*
 * Holds one appointment read from a "~"-separated line of id, a number, start, end, title, remark
 * and place. The constructor also splits start and end into year, month, day, hour and minute
 * strings padded to two digits, and toString writes the seven main fields back in their input
 * order.
 */
package gk.gk.mv5p.item;

public class TerminItem {

    public String id = "";
    public int tij = 0;
    public String von = "";
    public String bis = "";
    public String titel = "";
    public String bemerkung = "";
    public String ort = "";
    public String vonJahr = "";
    public String vonMonat = "";
    public String vonTag = "";
    public String vonStunde = "";
    public String vonMinute = "";
    public String bisJahr = "";
    public String bisMonat = "";
    public String bisTag = "";
    public String bisStunde = "";
    public String bisMinute = "";

    public TerminItem() {
    }

    /**
     * Null, blank or short input with fewer than seven parts leaves every field at its default;
     * "1~2~a~b~c~d~e" fills all seven main fields.
     */
    public TerminItem(String daten) {
        if (daten == null || daten.trim().isEmpty()) return;
        String teile[] = daten.split("~");

        if (teile.length < 7) return;

        id = teile[0].trim();
        // A non-numeric second part is reported on stderr and tij falls back to 1, so the rest of
        // the line is still read.
        try {
            tij = Integer.parseInt(teile[1].trim());
        } catch (NumberFormatException e) {
            System.err.println("Fehler: " + e.getMessage());
            tij = 1;
        }
        von = teile[2].trim();
        bis = teile[3].trim();
        titel = teile[4].trim();
        bemerkung = teile[5].trim();
        ort = teile[6].trim();

        String[] v = zerlegen(von);
        vonJahr = v[0];
        vonMonat = v[1];
        vonTag = v[2];
        vonStunde = v[3];
        vonMinute = v[4];

        String[] b = zerlegen(bis);
        bisJahr = b[0];
        bisMonat = b[1];
        bisTag = b[2];
        bisStunde = b[3];
        bisMinute = b[4];
    }

    /**
     * Zerlegt "Jahr-Monat-Tag Stunde:Minute:Sekunde" in Jahr, Monat, Tag, Stunde, Minute
     */
    private static String[] zerlegen(String zeit) {
        // Each part stays empty unless its input is found, so a start of "" yields five empty
        // strings.
        String[] teile = {"", "", "", "", ""};
        String[] datumZeit = zeit.trim().split(" ");
        String[] datum = datumZeit[0].split("-");
        if (datum.length == 3) {
            teile[0] = datum[0].trim();
            teile[1] = zweistellig(datum[1]);
            teile[2] = zweistellig(datum[2]);
        }
        if (datumZeit.length > 1) {
            // The last space-separated token is taken as the time and seconds are ignored; a time
            // with month 3, day 5 and clock 9:07:00 gives "03", "05", "09", "07".
            String[] uhrzeit = datumZeit[datumZeit.length - 1].split(":");
            if (uhrzeit.length >= 2) {
                teile[3] = zweistellig(uhrzeit[0]);
                teile[4] = zweistellig(uhrzeit[1]);
            }
        }
        return teile;
    }

    private static String zweistellig(String zahl) {
        // Only one-character values are padded: "7" becomes "07", "12" stays, and "" stays empty.
        return zahl.trim().length() == 1 ? "0" + zahl.trim() : zahl.trim();
    }

    @Override
    public String toString() {
        // Separators are written as "~ " with a leading space and a closing "~ |", and tij is
        // written as its parsed number.
        return " " + id
                + "~ " + tij
                + "~ " + von
                + "~ " + bis
                + "~ " + titel
                + "~ " + bemerkung
                + "~ " + ort
                + "~ |";
    }
}
