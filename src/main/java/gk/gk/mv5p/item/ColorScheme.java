/*
 * Colors the two-character markup tags in a text area, such as "[b" and "b]", with one highlight
 * color per tag group, and marks a given character range in another color. All work happens in the
 * constructor. It clears every existing highlight, scans the area's current text for each tag of
 * each group, adds a two-character highlight at each match, and adds the range highlight last.
 * Creating a new instance after the text or range changes is therefore what refreshes the display.
 */
package gk.gk.mv5p.item;

import java.awt.Color;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class ColorScheme {

    /**
     * Each entry is exactly two characters, either "[" plus a letter or a letter plus "]". The
     * search loops rely on this length when they highlight two characters and when they step past
     * a match.
     */
    private final String []formatierung={"[b","b]","[u","u]","[i","i]"};
    /**
     * Integer.parseInt with radix 16 turns the six hex digits into the 0xRRGGBB value that Color
     * expects; each group below gets its own painter.
     */
    private final Highlighter.HighlightPainter painterFormatierung = new DefaultHighlighter.DefaultHighlightPainter(new Color(Integer.parseInt("ffc8c8", 16)));

    private final String []farbe={"[f","f]","[m","m]"};
    private final Highlighter.HighlightPainter painterFarbe = new DefaultHighlighter.DefaultHighlightPainter(new Color(Integer.parseInt("c7fe71", 16)));

    private final String []punkteListe={"[p","p]","[P","P]"};
    private final Highlighter.HighlightPainter painterPunkteListe = new DefaultHighlighter.DefaultHighlightPainter(new Color(Integer.parseInt("fddd82", 16)));

    private final String []zahlenListe={"[z","z]","[Z","Z]"};
    private final Highlighter.HighlightPainter painterZahlenListe = new DefaultHighlighter.DefaultHighlightPainter(new Color(Integer.parseInt("a6d1ff",16)));

    private final String []abfrageListe={"[a","a]","[A","A]"};
    private final Highlighter.HighlightPainter painterAbfrageListe = new DefaultHighlighter.DefaultHighlightPainter(new Color(Integer.parseInt("df93ff",16)));

    /**
     * The center and bild groups have one opening and one closing tag, while the list groups above
     * have two pairs that differ by letter case.
     */
    private final String []center={"[c","c]"};
    private final Highlighter.HighlightPainter painterCenter = new DefaultHighlighter.DefaultHighlightPainter(new Color(Integer.parseInt("ffff82", 16)));

    private final String []bild={"[B","B]"};
    private final Highlighter.HighlightPainter painterBild = new DefaultHighlighter.DefaultHighlightPainter(new Color(Integer.parseInt("9dff9e", 16)));

    /**
     * Used only for the start..ende range, not for any tag.
     */
    private final Highlighter.HighlightPainter painterNormal = new DefaultHighlighter.DefaultHighlightPainter(new Color(Integer.parseInt("b8cfe5", 16)));

    /**
     * start and ende are character offsets into the area's text. The range is highlighted only
     * when 0 <= start < ende <= text length, so equal values, as for an empty selection, add no
     * range highlight.
     */
    public ColorScheme(JTextArea areaText,int start,int ende){
        if(areaText==null) return;

        Highlighter highliter = areaText.getHighlighter();
        // Clearing first stops highlights from an earlier call from piling up or staying at
        // offsets that no longer hold a tag.
        highliter.removeAllHighlights(); //alte Markierungen löschen

        String text=areaText.getText();
        // Null or empty text returns after the clear, so the area ends with no highlights at all.
        if(text==null || text.isEmpty()) return;

        for(String iTag:formatierung) {
            // Each search restarts two characters after the last match, the tag length, so every
            // non-overlapping occurrence is found; in "[b[b", for example, matches are at 0 and 2.
            // Because the groups are scanned one after another, text such as "b][b" gets both a
            // closing and an opening mark.
            for(int i=text.indexOf(iTag);i>=0;i=text.indexOf(iTag,i+2)) {
                try {
                    // The offsets come from the same text the area holds, so a
                    // BadLocationException is only printed to stderr and the loop goes on.
                    highliter.addHighlight(i, i + 2, painterFormatierung);
                } catch (BadLocationException e) {
                    System.err.println("Fehler: " + e.getMessage());
                }
            }
        }

        for(String iTag:farbe) {
            for(int i=text.indexOf(iTag);i>=0;i=text.indexOf(iTag,i+2)) {
                try {
                    highliter.addHighlight(i, i + 2, painterFarbe);
                } catch (BadLocationException e) {
                    System.err.println("Fehler: " + e.getMessage());
                }
            }
        }

        for(String iTag:punkteListe) {
            for(int i=text.indexOf(iTag);i>=0;i=text.indexOf(iTag,i+2)) {
                try {
                    highliter.addHighlight(i, i + 2, painterPunkteListe);
                } catch (BadLocationException e) {
                    System.err.println("Fehler: " + e.getMessage());
                }
            }
        }

        for(String iTag:zahlenListe) {
            for(int i=text.indexOf(iTag);i>=0;i=text.indexOf(iTag,i+2)) {
                try {
                    highliter.addHighlight(i, i + 2, painterZahlenListe);
                } catch (BadLocationException e) {
                    System.err.println("Fehler: " + e.getMessage());
                }
            }
        }

        for(String iTag:abfrageListe) {
            for(int i=text.indexOf(iTag);i>=0;i=text.indexOf(iTag,i+2)) {
                try {
                    highliter.addHighlight(i, i + 2, painterAbfrageListe);
                } catch (BadLocationException e) {
                    System.err.println("Fehler: " + e.getMessage());
                }
            }
        }

        for(String iTag:center) {
            for(int i=text.indexOf(iTag);i>=0;i=text.indexOf(iTag,i+2)) {
                try {
                    highliter.addHighlight(i, i + 2, painterCenter);
                } catch (BadLocationException e) {
                    System.err.println("Fehler: " + e.getMessage());
                }
            }
        }

        for(String iTag:bild) {
            for(int i=text.indexOf(iTag);i>=0;i=text.indexOf(iTag,i+2)) {
                try {
                    highliter.addHighlight(i, i + 2, painterBild);
                } catch (BadLocationException e) {
                    System.err.println("Fehler: " + e.getMessage());
                }
            }
        }

        // Added after all tag highlights, so it can overlap them where the range covers tags.
        if(ende>start && start>=0 && ende<=text.length()) {
            try {
                highliter.addHighlight(start, ende, painterNormal);
            } catch (BadLocationException e) {
                System.err.println("Fehler: " + e.getMessage());
            }
        }
    }
}
