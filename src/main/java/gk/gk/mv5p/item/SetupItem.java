/*
 * Holds setup values as public strings, each starting empty rather than null, so readers can use
 * them without null checks.
 */
package gk.gk.mv5p.item;

public class SetupItem {

    public String ogName = "";
    public String ogOrt = "";
    public String ogUrl = "";
    public String bezirk = "";
    public String smsBn = "";
    public String smsPw = "";
    public String smsKennung = "";
    public String listeVerteiler = "";
    public String aenderungen = "";
    public String geburtstag = "";
    public String aktiv_a = "";
    public String aktiv_g = "";
}
