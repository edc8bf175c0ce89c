/*
 * Static helpers that turn stored record strings into display or export text. They count whole
 * years from dd.MM.yyyy dates, space out phone numbers and test months against quarter and
 * half-year ranges. They also turn a bracket markup (such as [b ... b]) into plain text or HTML,
 * fill %...% placeholders from up to three EintragItem records, and build an iCalendar event from
 * a TerminItem. No state is shared, so the methods can be called in any order, and the text
 * converters return an empty string for null input.
 */
package gk.gk.mv5p.utils;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.TerminItem;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TextTools {

    /**
     * Counts the full years from a dd.MM.yyyy date to today's local date. It returns 0 for null,
     * empty or fewer than three dot-separated parts. A part that is not numeric makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static int calcJahre(String startDatum) {
        int jahre = 0;
        if (startDatum != null && !startDatum.isEmpty()) {

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // The dot has to be escaped because split takes a regular expression.
            String[] split = startDatum.split("\\.");
            if (split.length < 3) {
                return 0;
            }
            int startTag = Integer.parseInt(split[0]);
            int startMonat = Integer.parseInt(split[1]);
            int startJahr = Integer.parseInt(split[2]);

            // Starts from the difference of the years and subtracts one if this year's anniversary
            // has not been reached yet. Example: start 20.05.2010 and today 10.05.2024 gives 14,
            // the months are equal and 10 < 20, so the result is 13.
            jahre = year - startJahr;
            if (month < startMonat) {
                jahre--;
            } else if (month == startMonat) {
                if (day < startTag) {
                    jahre--;
                }
            }
        }
        return jahre;
    }

    /**
     * Gives an age as a string, based only on the year and month of the date, without the day.
     * Null, empty or short input gives "0".
     */
    public static String calcJahreAlter(String geburtsDatum) {
        String alter = "0";
        if (geburtsDatum != null && !geburtsDatum.isEmpty()) {

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            String[] split = geburtsDatum.split("\\.");
            if (split.length < 3) {
                return "0";
            }

            int startJahr = Integer.parseInt(split[2]);

            // The result is the difference of the years plus one when the month of the date is
            // earlier than the current month. Example: date 15.03.2000 with today in June 2024
            // gives 24 + 1 = 25.
            int diffJahr = year - startJahr + (Integer.parseInt(split[1]) < calendar.get(Calendar.MONTH) + 1 ? 1 : 0);
            alter = String.valueOf(diffJahr);
        }
        return alter;
    }

    /**
     * Groups a number into blocks of four characters, each followed by a space. Null or anything
     * shorter than four characters comes back unchanged.
     */
    public static String makeTelefonNummer(String nummer) {
        if (nummer == null || nummer.length() < 4) {
            return nummer;
        }
        StringBuilder nummerBuilder = new StringBuilder();
        int count = 0;
        // If the number contains a plus sign anywhere, the first three characters are kept as a
        // prefix and followed by a space, and only the rest is grouped. Example: "+44123456"
        // becomes "+44 1234 56".
        if (nummer.contains("+")) {
            nummerBuilder.append(nummer.substring(0, 3));
            nummerBuilder.append(" ");
            nummer = nummer.substring(3);
        }
        // count restarts after each full block, so the space is placed after every fourth
        // character of the remaining part.
        for (int x = 0; x < nummer.length(); x++) {
            nummerBuilder.append(nummer.charAt(x));
            count++;
            if (count == 4) {
                nummerBuilder.append(" ");
                count = 0;
            }
        }
        return nummerBuilder.toString();
    }

    public static boolean isInMonat(int monat, int auswahl) {
        return (monat == auswahl);
    }

    /**
     * monat is taken as 1 to 12, and both bounds are exclusive. auswahl 1, 2 and 3 select months
     * 4-6, 7-9 and 10-12; any other value keeps the defaults and selects months 1-3.
     */
    public static boolean isInQuartal(int monat, int auswahl) {
        int min = 0;
        int max = 4;
        switch (auswahl) {
            case 1:
                min = 3;
                max = 7;
                break;
            case 2:
                min = 6;
                max = 10;
                break;
            case 3:
                min = 9;
                max = 13;
                break;
        }
        return (monat > min) && (monat < max);
    }

    //0 = erstes halbjahr
    //1 = zweites halbjahr
    public static boolean isInHalbJahr(int monat, int auswahl) {
        int min = 0;
        int max = 7;
        // Any auswahl greater than zero selects the second half-year, months 7 to 12; zero or a
        // negative value selects months 1 to 6.
        if (auswahl > 0) {
            min = 6;
            max = 13;
        }
        return (monat > min) && (monat < max);
    }

    /**
     * Turns German umlauts and ß into their named HTML entities, so the result can be placed in
     * HTML markup.
     */
    public static String convertSonderzeichen(String text) {
        if (text == null) {
            return "";
        }
        String temp = text;
        temp = temp.replace("Ä", "&Auml;");
        temp = temp.replace("Ö", "&Ouml;");
        temp = temp.replace("Ü", "&Uuml;");

        temp = temp.replace("ä", "&auml;");
        temp = temp.replace("ö", "&ouml;");
        temp = temp.replace("ü", "&uuml;");
        temp = temp.replace("ß", "&szlig;");
        return temp;
    }

    /**
     * Strips the bracket markup. Bold, underline, italic, colour, marker and centre tokens are
     * removed. Bulleted list starts become "* " and numbered list starts become "** ". When
     * convertCRLF is set, newlines become <BR>.
     */
    public static String makePlain(String text, boolean convertCRLF) {
        if (text == null) {
            return "";
        }

        String temp = text;
        temp = temp.replace("[b", "");
        temp = temp.replace("b]", "");
        temp = temp.replace("[u", "");
        temp = temp.replace("u]", "");
        temp = temp.replace("[i", "");
        temp = temp.replace("i]", "");

        temp = temp.replace("[f", "");
        temp = temp.replace("f]", "");

        temp = temp.replace("[m", "");
        temp = temp.replace("m]", "");

        temp = temp.replace("[c", "");
        temp = temp.replace("c]", "");

        // "[p" is replaced before "pP" and "p]", so each two-character token is handled once; "pP"
        // becomes "<*".
        temp = temp.replace("[p", "* ");
        temp = temp.replace("p]", "");
        temp = temp.replace("pP", "<*");

        temp = temp.replace("[z", "** ");
        temp = temp.replace("z]", "");
        temp = temp.replace("zZ", "**");

        if (convertCRLF) {
            temp = temp.replace("\n", "<BR>");
        }
        return temp;
    }

    /**
     * Converts the same bracket markup to HTML. The inline tokens map to paired tags, and [f, [m
     * and [c map to styled span elements. List tokens use regular expressions and work per line.
     */
    public static String makeHTML(String text) {
        if (text == null) {
            return "";
        }

        String temp = text;
        temp = temp.replace("[b", "<b>");
        temp = temp.replace("b]", "</b>");
        temp = temp.replace("[u", "<u>");
        temp = temp.replace("u]", "</u>");
        temp = temp.replace("[i", "<i>");
        temp = temp.replace("i]", "</i>");

        temp = temp.replace("[f", "<span style=\"color: red\">");
        temp = temp.replace("f]", "</span>");

        temp = temp.replace("[m", "<span style=\"background-color:#ffcc00\">");
        temp = temp.replace("m]", "</span>");

        temp = temp.replace("[c", "<span style=\"text-align: center\">");
        temp = temp.replace("c]", "</span>");

        // ".*?" does not cross a newline, so "[p" takes the rest of its line as the first <li> and
        // opens <ul>. Each "pP" line becomes one more <li>, and "p]" followed by a newline closes
        // the list. The newlines these patterns consume are not turned into <BR>.
        temp = temp.replaceAll("\\[p(.*?)\n", "<ul><li>$1</li>");
        temp = temp.replaceAll("p]\n", "</ul>");
        temp = temp.replaceAll("pP(.*?)\n", "<li>$1</li>");

        // Numbered lists follow the same line-based pattern as above, with ol instead of ul.
        temp = temp.replaceAll("\\[z(.*?)\n", "<ol><li>$1</li>");
        temp = temp.replaceAll("z]\n", "</ol>");
        temp = temp.replaceAll("zZ(.*?)\\n", "<li>$1</li>");

        // This has to run last; if it ran before the list patterns, they would find no newlines to
        // match.
        temp = temp.replace("\n", "<BR>");
        return temp;
    }

    /**
     * Maps a country code to a display name. Only "GR" is known; null or any other code gives "".
     */
    public static String getLand(String code) {
        if (code != null) {
            if (code.equals("GR")) {
                return "GREECE";
            }
        }
        return "";
    }

    /**
     * Replaces %...% placeholders in the text. Those with the S_ prefix are filled from selbst,
     * those with O_ from ogv, and unprefixed ones from data. The OG name and URL are replaced
     * first. If a record is null, its placeholders stay in the text. A null field becomes "".
     */
    public static String varibaleToText(String text, EintragItem selbst, EintragItem ogv, EintragItem data, String ogName, String ogUrl) {
        if (text == null) {
            return "";
        }
        String temp = text;
        temp = temp.replace("%OG_NAME%", (ogName != null) ? ogName : "");
        temp = temp.replace("%OG_URL%", (ogUrl != null) ? ogUrl : "");

        // Selbst Daten //
        if (selbst != null) {

            // geschlecht must not be null when selbst is given, because equals is called on it.
            // "m" picks the male forms, and any other value picks the female ones.
            String herr = selbst.geschlecht.equals("m") ? "Herr" : "FRAU";
            String herrn = selbst.geschlecht.equals("m") ? "Herrn" : "FRAU";
            String lieber = selbst.geschlecht.equals("m") ? "Lieber" : "Liebe";
            String lieberKlein = selbst.geschlecht.equals("m") ? "lieber" : "liebe";
            String land = getLand(selbst.lkz);

            // The placeholder with a lowercase l after the underscore gets the lowercase greeting,
            // and the all-caps one gets the capitalised greeting.
            temp = temp.replace("%S_lIEBER%", (lieberKlein));
            temp = temp.replace("%S_LIEBER%", (lieber));
            temp = temp.replace("%S_HERR%", (herr));
            temp = temp.replace("%S_HERRN%", (herrn));
            temp = temp.replace("%S_NAME%", (selbst.name != null) ? selbst.name : "");
            temp = temp.replace("%S_VORNAME%", (selbst.vorname != null) ? selbst.vorname : "");
            temp = temp.replace("%S_STRASSE%", (selbst.strasse != null) ? selbst.strasse : "");
            temp = temp.replace("%S_LAND%", land);
            temp = temp.replace("%S_PLZ%", (selbst.plz != null) ? selbst.plz : "");
            temp = temp.replace("%S_ORT%", (selbst.ort != null) ? selbst.ort : "");
            temp = temp.replace("%S_TELEFON%", (selbst.telefon != null) ? selbst.telefon : "");
            temp = temp.replace("%S_HANDY%", (selbst.handy != null) ? selbst.handy : "");
            temp = temp.replace("%S_EMAIL%", (selbst.email != null) ? selbst.email : "");
            temp = temp.replace("%S_AMT%", (selbst.amt != null) ? selbst.amt : "");
        }

        // OGV Daten //
        if (ogv != null) {

            String herr = ogv.geschlecht.equals("m") ? "Herr" : "FRAU";
            String herrn = ogv.geschlecht.equals("m") ? "Herrn" : "FRAU";
            String lieber = ogv.geschlecht.equals("m") ? "Lieber" : "Liebe";
            String lieberKlein = ogv.geschlecht.equals("m") ? "lieber" : "liebe";
            String land = getLand(ogv.lkz);

            temp = temp.replace("%O_lIEBER%", (lieberKlein));
            temp = temp.replace("%O_LIEBER%", (lieber));
            temp = temp.replace("%O_HERR%", (herr));
            temp = temp.replace("%O_HERRN%", (herrn));
            temp = temp.replace("%O_NAME%", (ogv.name != null) ? ogv.name : "");
            temp = temp.replace("%O_VORNAME%", (ogv.vorname != null) ? ogv.vorname : "");
            temp = temp.replace("%O_STRASSE%", (ogv.strasse != null) ? ogv.strasse : "");
            temp = temp.replace("%O_LAND%", land);
            temp = temp.replace("%O_PLZ%", (ogv.plz != null) ? ogv.plz : "");
            temp = temp.replace("%O_ORT%", (ogv.ort != null) ? ogv.ort : "");
            temp = temp.replace("%O_TELEFON%", (ogv.telefon != null) ? ogv.telefon : "");
            temp = temp.replace("%O_HANDY%", (ogv.handy != null) ? ogv.handy : "");
            temp = temp.replace("%O_EMAIL%", (ogv.email != null) ? ogv.email : "");
            temp = temp.replace("%O_AMT%", (ogv.amt != null) ? ogv.amt : "");
        }

        // Mitgliedsdaten //
        if (data != null) {

            // Only this record has the %FIRMA% and %DIENSTORT% placeholders, and it has no %AMT%.
            String herr = data.geschlecht.equals("m") ? "Herr" : "FRAU";
            String herrn = data.geschlecht.equals("m") ? "Herrn" : "FRAU";
            String lieber = data.geschlecht.equals("m") ? "Lieber" : "Liebe";
            String lieberKlein = data.geschlecht.equals("m") ? "lieber" : "liebe";
            String land = getLand(data.lkz);

            temp = temp.replace("%lIEBER%", (lieberKlein));
            temp = temp.replace("%LIEBER%", (lieber));
            temp = temp.replace("%HERR%", (herr));
            temp = temp.replace("%HERRN%", (herrn));
            temp = temp.replace("%NAME%", (data.name != null) ? data.name : "");
            temp = temp.replace("%VORNAME%", (data.vorname != null) ? data.vorname : "");
            temp = temp.replace("%STRASSE%", (data.strasse != null) ? data.strasse : "");
            temp = temp.replace("%LAND%", land);
            temp = temp.replace("%PLZ%", (data.plz != null) ? data.plz : "");
            temp = temp.replace("%ORT%", (data.ort != null) ? data.ort : "");
            temp = temp.replace("%TELEFON%", (data.telefon != null) ? data.telefon : "");
            temp = temp.replace("%HANDY%", (data.handy != null) ? data.handy : "");
            temp = temp.replace("%EMAIL%", (data.email != null) ? data.email : "");
            temp = temp.replace("%FIRMA%", (data.firma != null) ? data.firma : "");
            temp = temp.replace("%DIENSTORT%", (data.dienstort != null) ? data.dienstort : "");
        }

        return temp;
    }


    /**
     * Builds the text of a single-event iCalendar file. DTSTAMP comes from the current UTC time,
     * and start and end come from the term's date fields.
     */
    public static String makeICS(TerminItem terminItem){

        // Taking the time in UTC matches the trailing "Z" of the DTSTAMP value; its seconds are
        // always written as 00.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        int sTag = calendar.get(Calendar.DATE);
        int sMonat = calendar.get(Calendar.MONTH) + 1;
        int sJahr = calendar.get(Calendar.YEAR);
        int sStunde = calendar.get(Calendar.HOUR_OF_DAY);
        int sMinute = calendar.get(Calendar.MINUTE);

        String sNow = String.format(Locale.getDefault(), "%04d%02d%02dT%02d%02d00Z", sJahr, sMonat, sTag, sStunde, sMinute);

        // The fields are joined with %s and no padding, so they must already hold fixed-width
        // digits, for example a month "03". Start and end carry no "Z", so they are written
        // without a time zone.
        String sStart = String.format(Locale.getDefault(), "%s%s%sT%s%s00", terminItem.vonJahr, terminItem.vonMonat, terminItem.vonTag, terminItem.vonStunde, terminItem.vonMinute);

        String sEnde = String.format(Locale.getDefault(), "%s%s%sT%s%s00", terminItem.bisJahr, terminItem.bisMonat, terminItem.bisTag, terminItem.bisStunde, terminItem.bisMinute);

        StringBuilder ics = new StringBuilder();

        ics.append("BEGIN:VCALENDAR\n");
        ics.append("METHOD:PUBLISH\n");
        ics.append("PRODID:MV5t\n");
        ics.append("VERSION:2.0\n");
        ics.append("BEGIN:VEVENT\n");

        ics.append("CATEGORIES:TERMIN\n");
        // Stored "|n" markers become the two characters backslash-n, the iCalendar escape for a
        // line break in a value.
        ics.append("DESCRIPTION:").append(terminItem.bemerkung != null ? terminItem.bemerkung.replace("|n", "\\n") : "").append("\n");

        ics.append("DTEND:").append(sEnde).append("\n");
        ics.append("DTSTAMP:").append(sNow).append("\n");
        ics.append("DTstart:").append(sStart).append("\n");
        ics.append("LOCATION:").append(terminItem.ort != null ? terminItem.ort : "").append("\n");
        ics.append("PRIORITY:3\n");
        ics.append("SEQUENCE:0\n");
        ics.append("SUMMARY:").append(terminItem.titel != null ? terminItem.titel : "").append("\n");
        // The UID is the result of makeMD5 on terminItem.von when MV5p.parent is set, and empty
        // otherwise, followed by a fixed domain suffix.
        ics.append("UID:").append(MV5p.parent != null ? MV5p.parent.makeMD5(terminItem.von) : "").append("@mitglieder.example\n");

        ics.append("END:VEVENT\n");
        ics.append("END:VCALENDAR\n");

        return ics.toString();
    }
}
