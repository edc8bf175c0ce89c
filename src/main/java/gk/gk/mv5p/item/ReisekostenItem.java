/*
 * Holds, as strings that all start empty, the values of a form: person, departure place,
 * destination, occasion, start and end date and time, and a duration. It also holds numbered input
 * fields with their sums, grouped by the first digit after feld or summe, and several overall
 * sums. No code here computes, parses or checks any of these values; they are read and written
 * directly.
 */
package gk.gk.mv5p.item;

public class ReisekostenItem {
    public String name = "";
    public String beamter = "";
    public String abfahrtsOrt = "";
    public String reiseziel = "";
    public String anlass = "";
    public String datumBegin = "";
    public String uhrzeitBeginn = "";
    public String datumEnde = "";
    public String uhrzeitEnde = "";

    public String dauer = "";

    public String feld11="";
    public String summe11="";
    public String feld12="";
    public String summe12="";
    public String feld13="";
    public String summe13="";
    public String summe1="";

    /**
     * In the second group, its first two items are split into sub-fields, feld211 and feld212, and
     * feld221 to feld223. Each item still has a single summe.
     */
    public String feld211="";
    public String feld212="";
    public String summe21="";
    public String feld221="";
    public String feld222="";
    public String feld223="";
    public String summe22="";
    public String feld23="";
    public String summe23="";

    public String feld31="";
    public String summe31="";
    public String feld32="";
    public String summe32="";
    public String feld33="";
    public String summe33="";
    public String feld34="";
    public String summe34="";
    public String summe3="";

    public String feld4="";
    public String feld41="";
    public String summe41="";
    public String feld42="";
    public String summe42="";
    public String feld43="";
    public String summe43="";
    public String summe4="";

    public String feld51="";
    public String summe51="";
    public String feld52="";
    public String summe52="";
    public String feld53="";
    public String summe53="";
    public String summe5="";

    public String summe6="";

    /**
     * summeRK and summeGesamt follow the groups and summe6 without any field of their own.
     */
    public String summeRK="";
    public String summeGesamt="";
}
