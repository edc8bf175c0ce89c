/*
 * Assembles the applications panel as a tab pane with an honorary-work tab always, a checking tab
 * only for users whose rights string has '1' at index 54 or 61, at most one regional travel-cost
 * tab chosen by the district code, and the head-office travel-cost tab last. A change listener
 * keeps the help topic in step with the selected tab by comparing it against the component fields.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.antraege.EhrenamtFenster;
import gk.gk.mv5p.antraege.ReisekostenBayernFenster;
import gk.gk.mv5p.antraege.ReisekostenHTMFenster;
import gk.gk.mv5p.antraege.ReisekostenHVFenster;
import gk.gk.mv5p.antraege.ReisekostenMDFenster;
import gk.gk.mv5p.antraege.ReisekostenNRWFenster;
import gk.gk.mv5p.antraege.ReisekostenNordFenster;
import gk.gk.mv5p.antraege.ReisekostenNordOstFenster;
import gk.gk.mv5p.antraege.ReisekostenSuedWestFenster;
import gk.gk.mv5p.antraege.UeberpruefenFenster;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class AntraegeFenster extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as fields rather than locals so the change listener can identify these tabs by
     * reference; the regional tab has no field and is reached only through the listener's final
     * else.
     */
    EhrenamtFenster ehrenamtFenster = new EhrenamtFenster();
    UeberpruefenFenster ueberpruefenFenster = new UeberpruefenFenster();
    ReisekostenHVFenster reisekostenHVFenster = new ReisekostenHVFenster();

    public AntraegeFenster() {
        super();
        // Hilfe
        MV5p.setHilfe("4110");

        setLayout(null);
        setPreferredSize(new Dimension(800, 700));

        JTabbedPane jKartei = new JTabbedPane();
        jKartei.setBounds(0, 0, 800, 700);
        jKartei.add("Ehrenamt", ehrenamtFenster);
        // überprüfen
        String rechte = MV5p.getRechte();
        if (rechte != null && (rechte.charAt(54) == '1' || rechte.charAt(61) == '1')) {
            jKartei.add("Überprüfen", ueberpruefenFenster);
        }

        // District codes "1" to "7" each add exactly one regional travel-cost window; any other
        // code adds none, leaving only the head-office tab for travel costs.
        switch (MV5p.getBezirk()) {
            case "1":
                jKartei.add("Reisekosten", new ReisekostenBayernFenster());
                break;
            case "2":
                jKartei.add("Reisekosten", new ReisekostenHTMFenster());
                break;
            case "3":
                jKartei.add("Reisekosten", new ReisekostenMDFenster());
                break;
            case "4":
                jKartei.add("Reisekosten", new ReisekostenNRWFenster());
                break;
            case "5":
                jKartei.add("Reisekosten", new ReisekostenNordFenster());
                break;
            case "6":
                jKartei.add("Reisekosten", new ReisekostenNordOstFenster());
                break;
            case "7":
                jKartei.add("Reisekosten", new ReisekostenSuedWestFenster());
                break;
        }
        // für alle
        jKartei.add("Reisekosten HV", reisekostenHVFenster);

        // Änderungen Hilfedatei
        jKartei.addChangeListener(e -> {
            if (jKartei.getSelectedComponent() == null) {
                return;
            }
            // Reference comparison is enough because each tab is a single instance created
            // together with this panel.
            if ((jKartei.getSelectedComponent()) == (ehrenamtFenster)) {
                MV5p.setHilfe("4110");
            } else if ((jKartei.getSelectedComponent()) == (ueberpruefenFenster)) {
                MV5p.setHilfe("4120");
            } else if ((jKartei.getSelectedComponent()) == (reisekostenHVFenster)) {
                MV5p.setHilfe("4140");
            } else {
                MV5p.setHilfe("4130");
            }

        });
        add(jKartei);
    }
}
