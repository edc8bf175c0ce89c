/*
 * Splits bracket-markup text into a flat list of ParserItem entries, each with a numeric type.
 * getListe scans the text character by character and passes each opening token to checkBeginn and
 * each closing token to checkEnde. Both add one item per token letter and return the updated flag
 * for being inside a [c section. Plain text before an opening token becomes a type 0 item, while
 * text before a closing token is carried by the closing item itself.
 */
package gk.gk.mv5p.utils;

import gk.gk.mv5p.item.ParserItem;

import java.util.ArrayList;

public class Tokizierer {

    public Tokizierer() {
    }

    public ArrayList<ParserItem> getListe(String text) {
        // These token letters are the ones recognised after "[" or before "]"; checkBeginn and
        // checkEnde each handle all thirteen.
        String tokens = "buifmpzacBPZA";
        ArrayList<ParserItem> list = new ArrayList<ParserItem>();
        StringBuilder sb = new StringBuilder();
        boolean inTableSekt = false;
        if (text == null || text.isEmpty()) {
            return list;
        }

        int x = 0;
        while (true) {
            char ch = text.charAt(x);
            boolean next = x + 1 < text.length();
            char peek = (next) ? text.charAt(x + 1) : 0;
            // peek is 0 at the last character, so a token can never start or end there.
            boolean isToken =   next && (tokens.indexOf(peek) != -1);
            boolean isEndToken = (tokens.indexOf(ch) != -1) && next && (peek == ']');

            // An opening token first flushes the collected text as a type 0 item, which may be
            // empty. While a [c section is open, further opening tokens stay in the text.
            if ((ch == '[') && !inTableSekt && isToken) {
                // Typ 0 = reiner Text
                list.add(new ParserItem(0, sb.toString()));
                inTableSekt = checkBeginn(peek, inTableSekt , list);
                sb = new StringBuilder();
                // Together with the x++ below, this skips both characters of the two-character
                // token.
                x++;
            } else if (isEndToken && (!inTableSekt || ch == 'c')) {
                inTableSekt = checkEnde(ch, sb.toString(), inTableSekt, list);
                sb = new StringBuilder();
                x++;
            } else {
                sb.append(ch);
            }

            x++;
            if (x >= text.length()){
                break;
            }
        }
        // Whatever follows the last token becomes the final type 0 item, so the list always ends
        // with a text item.
        list.add(new ParserItem(0, sb.toString()));
        return list;
    }


    /**
     * Adds the closing item for token ch with the text collected since the previous token. Only
     * 'c' clears the table flag; the flag is returned unchanged for the other tokens.
     */
    private boolean checkEnde(char ch, String text, boolean table, ArrayList<ParserItem> list) {
        switch (ch) {
            case 'b':
                list.add(new ParserItem(2, text));
                break;
            case 'u':
                list.add(new ParserItem(4, text));
                break;
            case 'i':
                list.add(new ParserItem(6, text));
                break;
            case 'f':
                list.add(new ParserItem(8, text));
                break;
            case 'm':
                list.add(new ParserItem(10, text));
                break;
            case 'p':
                list.add(new ParserItem(13, text));
                break;
            case 'P':
                // For P, Z and A the closing item takes no text, so text collected before these
                // tokens is dropped.
                list.add(new ParserItem(14));
                break;
            case 'z':
                list.add(new ParserItem(17, text));
                break;
            case 'Z':
                list.add(new ParserItem(18));
                break;
            case 'a':
                list.add(new ParserItem(21, text));
                break;
            case 'A':
                list.add(new ParserItem(22));
                break;
            case 'c':
                list.add(new ParserItem(24, text));
                table = false;
                break;
            case 'B':
                list.add(new ParserItem(26, text));
                break;
        }
        return table;
    }

    /**
     * Adds the opening item for token ch, which carries no text. Only 'c' sets the table flag, so
     * text parsing stays in table mode until the matching "c]".
     */
    private boolean checkBeginn(char ch, boolean table, ArrayList<ParserItem> list) {
        switch (ch) {
            case 'b':
                list.add(new ParserItem(1));
                break;
            case 'u':
                list.add(new ParserItem(3));
                break;
            case 'i':
                list.add(new ParserItem(5));
                break;
            case 'f':
                list.add(new ParserItem(7));
                break;
            case 'm':
                list.add(new ParserItem(9));
                break;
            case 'p':
                list.add(new ParserItem(12));
                break;
            case 'P':
                list.add(new ParserItem(11));
                break;
            case 'z':
                list.add(new ParserItem(16));
                break;
            case 'Z':
                list.add(new ParserItem(15));
                break;
            case 'a':
                list.add(new ParserItem(20));
                break;
            case 'A':
                list.add(new ParserItem(19));
                break;
            case 'c':
                list.add(new ParserItem(23));
                table = true;
                break;
            case 'B':
                list.add(new ParserItem(25));
                break;
        }
        return table;
    }

}
