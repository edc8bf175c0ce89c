/*
 * Shows two tabs, account and personal data, and switches the help topic to match the selected
 * tab; the account topic is set first because a tab pane selects its first added tab initially.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.account.AccountFenster;
import gk.gk.mv5p.account.PersoenlichFenster;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Hier werden die beiden Reiter für den Account und die persönlichen Daten (des Mitglieds) angezeigt.
 */
public class PersonFenster extends JPanel {

    private static final long serialVersionUID = 1L;

    private final AccountFenster accountFenster = new AccountFenster();
    private final PersoenlichFenster persoenlichFenster = new PersoenlichFenster();

    /** Konstruktor */
    public PersonFenster() {
        super();
        // Hilfe
        MV5p.setHilfe("9110");

        setLayout(null);
        setPreferredSize(new Dimension(800, 700));

        JTabbedPane jKartei = new JTabbedPane();
        jKartei.setBounds(0, 0, 800, 700);
        jKartei.add("Account", accountFenster);
        jKartei.add("Persönlich", persoenlichFenster);

        // Änderungen Hilfedatei
        jKartei.addChangeListener(e -> {
            // Events that leave no tab selected are ignored, so no help topic is set for them.
            if (jKartei.getSelectedComponent() == null) {
                return;
            }
            // Compared by reference to the two panels held in fields.
            if ((jKartei.getSelectedComponent()) == accountFenster) {
                MV5p.setHilfe("9110");
            } else if ((jKartei.getSelectedComponent()) == persoenlichFenster) {
                MV5p.setHilfe("9120");
            }
        });
        add(jKartei);
    }
}
