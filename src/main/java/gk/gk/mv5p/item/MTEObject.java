/*
 * Groups EintragItem entries under one date string; the public list starts empty for callers to
 * fill.
 */
package gk.gk.mv5p.item;

import java.util.ArrayList;
import java.util.List;

public class MTEObject {

    public String datum = "";
    public List<EintragItem> user = new ArrayList<>();

    public MTEObject(String datum) {
        this.datum = datum;
    }
}
