/*
 * Swing document filter that removes the characters # ; ^ ° and ~ from text typed or pasted into
 * its document before the text is stored, with both insertString and replace routing their text
 * through replaceBadChars.
 */
package gk.gk.mv5p.utils;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class MyDocumentFilter extends DocumentFilter {
    /**
     * ~ is the separator LadenSpeichern joins and splits list fields on.
     */
    private static final Pattern BAD_CHARS_PATTERN = Pattern.compile("[#;^°~]");

    public MyDocumentFilter() {
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
        super.insertString(fb, offset, replaceBadChars(string), attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        super.replace(fb, offset, length, replaceBadChars(text), attrs);
    }

    private String replaceBadChars(String string) {
        // Null text becomes an empty insert, so a replace with null still deletes the selected
        // range.
        if (string == null) return "";
        return BAD_CHARS_PATTERN.matcher(string).replaceAll("");
    }
}
