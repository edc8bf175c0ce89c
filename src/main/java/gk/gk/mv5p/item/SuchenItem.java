/*
 * Bundles search criteria: a name, an integer option and text filters, all starting as empty
 * strings or zero.
 */
package gk.gk.mv5p.item;

public class SuchenItem {

    public String name = "";
    public int option = 0;
    public String status = "";
    public String firma = "";
    public String betrieb = "";
    public String dienstort = "";
    public String beruf = "";
    public String wahlbetrieb = "";
    public String jugend = "";
    public String geschlecht = "";

    public SuchenItem() {
    }
}
