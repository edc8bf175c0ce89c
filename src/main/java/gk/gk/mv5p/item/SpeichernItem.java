/*
 * Holds a saved template for either a letter or an email and converts it to and from one line of
 * text. One constructor fills the letter settings and sets the email fields to -1 or empty.
 * Another does the same the other way round for an email. The third parses a line that toString
 * wrote. That line has 16 "~"-separated fields in a fixed order. A "~" inside free text is escaped
 * as "|t" and newlines in the body as "|n", while the images and the attachments are each packed
 * into a single field.
 */
package gk.gk.mv5p.item;

import gk.gk.mv5p.MV5p;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class SpeichernItem {

    /**
     * True when built by the letter constructor, false when built by the email one; the parsing
     * constructor reads it from the first field.
     */
    public boolean brief;
    //Briefdaten
    public int absender;      //Absenderindex
    public int empfaenger;    //Empfängerindex
    public boolean checkBoxLogo;
    public boolean checkBoxBriefkopf;
    public boolean checkBoxAdresseUeberempfaenger;
    public boolean checkBoxFaltmarkierung;
    public boolean checkBoxOrtDatum;
    public boolean checkBoxDuplex;
    public int fusszeile;         //Index der Fußzeile
    public String fusszeilentext; //Fußzeile vollständig ausgeschrieben
    public String text;           //Text für den Brief

    //Bilder
    public ArrayList<BildItem>listeBilder; //die Liste der angehängten Bilder

    //Emaildaten
    public int absenderEmail;  //Index des Email-Absenders
    public String betreff;     //Betreff der Nachricht

    //Anhänge an die Email
    public ArrayList<AnhaengeItem> listeAnhaenge;

    /**
     * Null texts become empty strings. The image list is stored as passed, not copied, and may be
     * null. The email fields get -1 and empty, and listeAnhaenge stays null.
     */
    public SpeichernItem(int absender,
                         int empfaenger,
                         boolean checkBoxLogo,
                         boolean checkBoxBriefkopf,
                         boolean checkBoxAdresseUeberempfaenger,
                         boolean checkBoxFaltmarkierung,
                         boolean checkBoxOrtDatum,
                         boolean checkBoxDuplex,
                         int fusszeile,
                         String fusszeilentext,
                         String text,
                         ArrayList<BildItem> listeBilder) {
        brief = true;
        this.absender = absender;
        this.empfaenger = empfaenger;
        this.checkBoxLogo = checkBoxLogo;
        this.checkBoxBriefkopf = checkBoxBriefkopf;
        this.checkBoxAdresseUeberempfaenger = checkBoxAdresseUeberempfaenger;
        this.checkBoxFaltmarkierung = checkBoxFaltmarkierung;
        this.checkBoxOrtDatum = checkBoxOrtDatum;
        this.checkBoxDuplex = checkBoxDuplex;
        this.fusszeile = fusszeile;
        this.fusszeilentext = fusszeilentext != null ? fusszeilentext : "";
        this.text = text != null ? text : "";
        this.listeBilder=listeBilder;
        absenderEmail = -1;
        betreff = "";
    }

    /**
     * Letter indexes are set to -1 and all flags to false, and listeBilder stays null.
     */
    public SpeichernItem(int absenderEmail, String betreff, String text, ArrayList<AnhaengeItem> listeAnhaenge) {
        brief=false;
        absender = -1;
        empfaenger = -1;
        checkBoxLogo = false;
        checkBoxBriefkopf = false;
        checkBoxAdresseUeberempfaenger = false;
        checkBoxFaltmarkierung = false;
        checkBoxOrtDatum = false;
        checkBoxDuplex = false;
        fusszeile = -1;
        fusszeilentext = "";
        this.text = text != null ? text : "";
        this.absenderEmail = absenderEmail;
        this.betreff = betreff != null ? betreff : "";   //Betreff der Nachricht
        this.listeAnhaenge = listeAnhaenge;
    }

    /*
        Lese aus der Zeile die Daten und speicher die Daten ab
     */
    public SpeichernItem(String daten){
        // A line without "~" or with fewer than 16 parts shows a message and returns. Every field
        // then keeps its Java default (false, 0 or null), not the -1 and empty values the other
        // constructors use.
        if (daten == null || !daten.contains("~")) {
            JOptionPane.showMessageDialog(MV5p.parent,"Datei war keine MV5 Vorlagendatei");
            return;
        }

        // toString puts a space after each "~", so even an empty body leaves a non-empty last
        // part. String.split therefore keeps it, and the count stays 16.
        String teile[] = daten.split("~");

        if(teile.length<16) {
            JOptionPane.showMessageDialog(MV5p.parent,"Datei war keine MV5 Vorlagendatei");
            return;
        }

        // A bad number shows the message and stops parsing at that field. Fields read before it
        // keep their values.
        try {
            brief = Boolean.parseBoolean(teile[0].trim());
            absender = Integer.parseInt(teile[1].trim());
            empfaenger = Integer.parseInt(teile[2].trim());
            checkBoxLogo = Boolean.parseBoolean(teile[3].trim());
            checkBoxBriefkopf = Boolean.parseBoolean(teile[4].trim());
            checkBoxAdresseUeberempfaenger = Boolean.parseBoolean(teile[5].trim());
            checkBoxFaltmarkierung = Boolean.parseBoolean(teile[6].trim());
            checkBoxOrtDatum = Boolean.parseBoolean(teile[7].trim());
            checkBoxDuplex = Boolean.parseBoolean(teile[8].trim());
            fusszeile = Integer.parseInt(teile[9].trim());
            // Turns the "|t" escape back into the "~" that toString replaced.
            fusszeilentext = teile[10].trim().replace("|t", "~");
            absenderEmail = Integer.parseInt(teile[11].trim());
            betreff = teile[12].trim().replace("|t", "~");
            //Bilder sind in der Länge nicht vorher bekannt deshalb in einem String zusammengefasst
            if(!teile[13].trim().isEmpty()) {
                // Pieces are split on the degree sign and empty ones are skipped. When the field
                // is blank the list stays null, matching toString, which writes a blank field for
                // a null or empty list.
                String bilder[] = teile[13].trim().split("\u00b0");
                listeBilder = new ArrayList<>();
                for (String bild : bilder) {
                    if (!bild.trim().isEmpty())
                        listeBilder.add(new BildItem(bild));
                }
            }
            if(!teile[14].trim().isEmpty()) {
                String anhaenge[] = teile[14].trim().split("\u00b0");
                listeAnhaenge = new ArrayList<>();
                for (String anhang : anhaenge) {
                    if (!anhang.trim().isEmpty())
                        listeAnhaenge.add(new AnhaengeItem(anhang));
                }
            }
            // The body is read last, as field 15; "|n" is turned back into newlines before "|t"
            // becomes "~".
            text = teile[15].trim().replace("|n", "\n").replace("|t", "~");
        } catch (NumberFormatException e) {
            System.err.println("Fehler: "+e.getMessage());
            JOptionPane.showMessageDialog(MV5p.parent,"Datei war keine MV5 Vorlagendatei");
        }

    }

    @Override
    public String toString() {
        StringBuilder daten=new StringBuilder();
        // Each field is followed by "~ ", and the parser's trim removes the space.
        daten.append(brief+ "~ ");
        daten.append(absender + "~ ");
        daten.append(empfaenger + "~ ");
        daten.append(checkBoxLogo+ "~ ");
        daten.append(checkBoxBriefkopf+ "~ ");
        daten.append(checkBoxAdresseUeberempfaenger+ "~ ");
        daten.append(checkBoxFaltmarkierung+ "~ ");
        daten.append(checkBoxOrtDatum+ "~ ");
        daten.append(checkBoxDuplex+ "~ ");
        daten.append(fusszeile+ "~ ");
        daten.append((fusszeilentext!=null?fusszeilentext.replace("~","|t"):"")+"~ ");
        daten.append(absenderEmail+"~ ");
        daten.append((betreff!=null?betreff.replace("~","|t"):"")+"~ ");
        // All images are appended back to back in one field, each in its own toString form;
        // attachments below are joined the same way and each ends with the degree sign the parser
        // splits on.
        if(listeBilder!=null && !listeBilder.isEmpty()) {
            for (int i = 0; i < listeBilder.size(); i++) {
                daten.append(listeBilder.get(i).toString());
            }
            daten.append("~ ");
        } else daten.append("~ ");
        if(listeAnhaenge!=null && !listeAnhaenge.isEmpty()) {
            for (int i = 0; i < listeAnhaenge.size(); i++) {
                daten.append(listeAnhaenge.get(i).toString());
            }
            daten.append("~ ");
        } else daten.append("~ ");
        // Newlines become "|n" and "~" becomes "|t", so the body cannot break the field split. It
        // comes last and gets no trailing separator.
        daten.append(text!=null?text.replace("\n","|n").replace("~","|t"):"");
        return daten.toString();
    }
}
