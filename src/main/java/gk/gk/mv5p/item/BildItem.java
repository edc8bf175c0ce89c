/*
 * Holds one picture's path, file name, size, position, spacing, an absolut flag and an int
 * position, and converts them to and from a semicolon-separated line. The values can come from
 * setBild, which derives the file name from the path, or from a line that toString wrote earlier.
 */
package gk.gk.mv5p.item;

import java.io.File;

public class BildItem {
    public String pfad; //Pfad zum Bild
    public String dateiName; //Dateiname zum Bild
    public float breite; //Breite des Bildes
    public float hoehe; //Höhe des Bildes
    public float xPosition; //X-Position
    public float yPosition; //Y-Position
    public float abstand; //Abstand um das Bild herum
    public boolean absolut;
    public int position;

    public BildItem() {
    }

    public BildItem(String pfad, float breite, float höhe, float xPosition, float yPosition, float abstand, boolean absolut, int position) {
        super();
        setBild(pfad, breite, höhe, xPosition, yPosition, abstand, absolut, position);
    }

    public BildItem(String daten) {
        if (daten == null || daten.trim().isEmpty()) return;
        String teile[] = daten.trim().split(";");

        // toString writes nine fields and then ";|", so its output splits into ten parts, the last
        // being "|". Null, blank or shorter input returns early and leaves every field at its
        // default, with pfad and dateiName null.
        if(teile.length<10) return;

        pfad=teile[0].trim();
        dateiName=teile[1].trim();

        // A bad number stops parsing at that field. Fields read before it keep their values and
        // the rest stay 0. Boolean.parseBoolean never throws; it gives false for any text other
        // than "true", ignoring case.
        try {
        breite=Float.parseFloat(teile[2].trim());
        hoehe=Float.parseFloat(teile[3].trim());
        xPosition=Float.parseFloat(teile[4].trim());
        yPosition=Float.parseFloat(teile[5].trim());
        abstand=Float.parseFloat(teile[6].trim());
        absolut=Boolean.parseBoolean(teile[7].trim());
        position=Integer.parseInt(teile[8].trim());
        } catch (NumberFormatException e) {
            System.err.println("Fehler: "+e.getMessage());
        }

    }

    /**
     * Declared final, so the constructor's call to it cannot reach a subclass override. The file
     * name is the path's last component, e.g. "/bilder/logo.png" gives "logo.png". A null or empty
     * path gives empty strings for both fields.
     */
    public final void setBild(String pfad, float breite, float höhe, float xPosition, float yPosition, float abstand, boolean absolut, int position) {
        this.pfad=pfad!=null?pfad:"";

        if(!this.pfad.isEmpty()) {
            File bildDatei = new File(this.pfad);
            dateiName = bildDatei.getName();
        } else {
            dateiName="";
        }
        this.breite=breite;
        hoehe=höhe;
        this.xPosition=xPosition;
        this.yPosition=yPosition;
        this.abstand=abstand;
        this.absolut=absolut;
        this.position=position;
    }

    @Override
    public String toString(){
        // Null path or name are written as empty strings. Floats print in Float's own form, e.g.
        // 12.5 or 0.0, which Float.parseFloat in the parsing constructor reads back.
        return
                (pfad!= null?pfad:"")+";"+
                (dateiName!= null?dateiName:"")+";"+
                breite+";"+
                hoehe+";"+
                xPosition+";"+
                yPosition+";"+
                abstand+";"+
                absolut+";"+
                position+";|";
    }
}
