/*
 * Builds the lists panel as a tab pane whose four tabs each appear only when the user's rights
 * string has '1' at that tab's own index, 44 to 47. All four tab panels are created with the panel
 * regardless of the rights, and a change listener sets the help topic by matching the selected tab
 * against them.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.listen.ListenEtikettenFenster;
import gk.gk.mv5p.listen.ListenMitgliederListenFenster;
import gk.gk.mv5p.listen.ListenTeilnehmerListenFenster;
import gk.gk.mv5p.listen.ListenVorstandsListenFenster;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ListenFenster extends JPanel {

    private static final long serialVersionUID = 1L;

    private final ListenVorstandsListenFenster listenVorstandsListenFenster = new ListenVorstandsListenFenster();
    private final ListenTeilnehmerListenFenster listenTeilnehmerListenFenster = new ListenTeilnehmerListenFenster();
    private final ListenMitgliederListenFenster listenMitgliederListenFenster = new ListenMitgliederListenFenster();
    private final ListenEtikettenFenster listenEtikettenFenster = new ListenEtikettenFenster();

    public ListenFenster() {
        super();
        // Hilfe
        MV5p.setHilfe("3010");

        setLayout(null);
        setPreferredSize(new Dimension(800, 700));

        JTabbedPane jKartei = new JTabbedPane();
        jKartei.setBounds(0, 0, 800, 700);
        // Rechte
        String rechte = MV5p.getRechte();
        // A length above 47 guarantees that index 47, the highest one read, exists; a shorter or
        // null rights string shows no tabs at all.
        if (rechte != null && rechte.length() > 47) { // Rechte lang genug
            if (rechte.charAt(44) == '1') { jKartei.add("Vorstandslisten", listenVorstandsListenFenster); }
            if (rechte.charAt(45) == '1') { jKartei.add("Teilnehmerlisten", listenTeilnehmerListenFenster); }
            if (rechte.charAt(46) == '1') { jKartei.add("Mitgliederlisten ", listenMitgliederListenFenster); }
            if (rechte.charAt(47) == '1') { jKartei.add("Etiketten", listenEtikettenFenster); }
        }

        // Änderungen Hilfedatei
        jKartei.addChangeListener(e -> {
            if (jKartei.getSelectedComponent() == null) {
                return;
            }
            // Tabs are identified by reference to the field instances, which is why the panels are
            // held in fields instead of being created inline.
            if ((jKartei.getSelectedComponent()) == (listenVorstandsListenFenster)) {
                MV5p.setHilfe("3010");
            } else if ((jKartei.getSelectedComponent()) == (listenTeilnehmerListenFenster)) {
                MV5p.setHilfe("3020");
            } else if ((jKartei.getSelectedComponent()) == (listenMitgliederListenFenster)) {
                MV5p.setHilfe("3030");
            } else if ((jKartei.getSelectedComponent()) == (listenEtikettenFenster)) {
                MV5p.setHilfe("3040");
            }
        });
        add(jKartei);
    }
}
