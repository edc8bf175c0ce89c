/*
 * Pairs a display name with a count and a selection flag that starts false.
 */
package gk.gk.mv5p.item;

public class AuswahlItem {

    public String name = "";
    public int anzahl = 0;
    public boolean auswahl = false;

    public AuswahlItem(String name, int anzahl) {
        this.name = name;
        this.anzahl = anzahl;
    }
}
