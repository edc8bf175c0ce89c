package gk.gk.mv5p.item;

import java.util.ArrayList;
import java.util.List;

public class UserObject {

    public List<String> ogName = new ArrayList<>();
    public List<EintragItem> user = new ArrayList<>();

    /**
     * Fügt ein Mitglied mit seiner Ortsgruppe hinzu; nicht lesbare Daten (z.B. "Leer") ergeben null
     */
    public void add(String og, String daten) {
        EintragItem eintragItem = null;
        try {
            eintragItem = new EintragItem(daten);
        } catch (RuntimeException e) {
            System.err.println("Fehler: " + e.getMessage());
        }
        ogName.add(og);
        user.add(eintragItem);
    }

    public boolean isEmpty() {
        return ogName.isEmpty();
    }
}
