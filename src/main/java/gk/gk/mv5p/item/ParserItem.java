/*
 * Pairs a function number with text; a null text is stored as an empty string.
 */
package gk.gk.mv5p.item;

public class ParserItem {

    public int funktion = 0;
    public String text = "";

    public ParserItem(int funktion) {
        this(funktion, "");
    }

    public ParserItem(int funktion, String text) {
        this.funktion = funktion;
        this.text = text != null ? text : "";
    }
}
