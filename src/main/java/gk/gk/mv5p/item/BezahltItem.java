/*
 * Carries one payment row: a date, last and first name, and whether it is paid, all set by the
 * constructor.
 */
package gk.gk.mv5p.item;

public class BezahltItem {

    public String datum = "";
    public String name = "";
    public String vorname = "";
    public boolean bezahlt = false;

    public BezahltItem(String datum, String name, String vorname, boolean bezahlt) {
        this.datum = datum;
        this.name = name;
        this.vorname = vorname;
        this.bezahlt = bezahlt;
    }
}
