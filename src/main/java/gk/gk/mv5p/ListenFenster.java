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

    private final ListenVorstandsListenFenster ListenVorstandsListenFenster = new ListenVorstandsListenFenster();
    private final ListenTeilnehmerListenFenster ListenTeilnehmerListenFenster = new ListenTeilnehmerListenFenster();
    private final ListenMitgliederListenFenster ListenMitgliederListenFenster = new ListenMitgliederListenFenster();
    private final ListenEtikettenFenster ListenEtikettenFenster = new ListenEtikettenFenster();

    public ListenFenster() {
        super();
        // Hilfe
        MV5p.setHilfe("3010");

        setLayout(null);
        setPreferredSize(new Dimension(800, 700));

        javax.swing.JTabbedPane jKartei = new JTabbedPane();
        jKartei.setBounds(0, 0, 800, 700);
        // Rechte
        String rechte = MV5p.getRechte();
        if (rechte != null && rechte.length() > 47) { // Rechte lang genug
            if (rechte.charAt(44) == '1') { jKartei.add("Vorstandslisten", ListenVorstandsListenFenster); }
            if (rechte.charAt(45) == '1') { jKartei.add("Teilnehmerlisten", ListenTeilnehmerListenFenster); }
            if (rechte.charAt(46) == '1') { jKartei.add("Mitgliederlisten ", ListenMitgliederListenFenster); }
            if (rechte.charAt(47) == '1') { jKartei.add("Etiketten", ListenEtikettenFenster); }
        }

        // Änderungen Hilfedatei
        jKartei.addChangeListener(e -> {
            if (jKartei.getSelectedComponent() == null) {
                return;
            }
            if ((jKartei.getSelectedComponent()) == (ListenVorstandsListenFenster)) {
                MV5p.setHilfe("3010");
            } else if ((jKartei.getSelectedComponent()) == (ListenTeilnehmerListenFenster)) {
                MV5p.setHilfe("3020");
            } else if ((jKartei.getSelectedComponent()) == (ListenMitgliederListenFenster)) {
                MV5p.setHilfe("3030");
            } else if ((jKartei.getSelectedComponent()) == (ListenEtikettenFenster)) {
                MV5p.setHilfe("3040");
            }
        });
        add(jKartei);
    }
}
