package gk.gk.mv5p.item;

public class MeldeadressenItem {

    public String[] meldeListe = {"", "", "", "", "", "", "", ""};
    private int anzahl = 0;

    /**
     * Eine Zeile des Servers je Bezirk, in der Reihenfolge b1..b8
     */
    public void add(String zeile) {
        if (zeile == null || anzahl >= meldeListe.length) return;
        meldeListe[anzahl++] = zeile.trim();
    }
}
