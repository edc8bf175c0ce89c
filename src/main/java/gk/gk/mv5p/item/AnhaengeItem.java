/*
 * Holds one attachment as a file path plus file name and converts it to and from the text form
 * "path;name", whose toString output ends with a degree sign so several entries can be strung
 * together and split apart again.
 */
package gk.gk.mv5p.item;

import java.io.File;

public class AnhaengeItem {
    public String path; //Pfad zum Anhang
    public String dateiName; //Dateiname

    public AnhaengeItem() {
        path = "";
        dateiName = "";
    }

    public AnhaengeItem(String pfad, String dateiName) {
        this.path=pfad;
        this.dateiName=dateiName;
    }

    public AnhaengeItem(String daten) {
        // Needs at least two semicolon-separated parts, or an ArrayIndexOutOfBoundsException is
        // thrown. The degree sign is removed by the caller's split before this point.
        String teile[] = daten.trim().split(";");
        path = teile[0].trim();
        dateiName = teile[1].trim();
    }

    public void setDatei(File datei) {
        if(datei==null) {
            path="";
            dateiName="";
            return;
        }
        path=datei.getAbsolutePath();
        dateiName=datei.getName();
    }


    @Override
    public String toString(){
        return path+";"+dateiName+ "\u00b0";
    }
}
