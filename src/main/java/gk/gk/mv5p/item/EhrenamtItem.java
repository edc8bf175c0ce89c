/*
 * Holds one entry's data for a month and year: 31 per-day slots, each with an activity text and
 * two flags, plus two integer sums that start at zero. Both constructors prefill the three lists
 * with 31 elements, so day indexes 0 to 30 can be read or set directly without adding.
 */
package gk.gk.mv5p.item;

import java.util.ArrayList;

public class EhrenamtItem {

    public EintragItem eintragItem; //Listeneintrag
    public String monat;
    public String jahr;
    public ArrayList<String> taetigskeitsListe; //Tätigkeiten der 31 Tage
    public ArrayList<Boolean> kleinerVierStunden;
    public ArrayList<Boolean> groesserVierStunden;
    public int summeKleiner; //Summe der angegebenen Stunden in kleiner vier
    public int summeGroesser; //Summe der angegebenen Stunden größer vier

    public EhrenamtItem() {
        monat="";
        jahr="";
        taetigskeitsListe =new ArrayList<>();
        kleinerVierStunden =new ArrayList<>();
        groesserVierStunden =new ArrayList<>();
        summeKleiner=0;
        summeGroesser=0;
        eintragItem =new EintragItem();
        // Index i stands for day i+1. The lists start at 31 elements whatever the month's real
        // length is.
        for(int i=0;i<31;i++) {
            taetigskeitsListe.add("");
            kleinerVierStunden.add(false);
            groesserVierStunden.add(false);
        }
    }

    public EhrenamtItem(EintragItem eintrag,String monat, String jahr) {
        // The given entry is stored as passed, not copied, while the default constructor creates
        // an empty EintragItem instead.
        eintragItem =eintrag;
        this.monat=monat;
        this.jahr=jahr;
        taetigskeitsListe =new ArrayList<>();
        kleinerVierStunden =new ArrayList<>();
        groesserVierStunden =new ArrayList<>();
        summeKleiner=0;
        summeGroesser=0;

        for(int i=0;i<31;i++) {
            taetigskeitsListe.add("");
            kleinerVierStunden.add(false);
            groesserVierStunden.add(false);
        }
    }
}
