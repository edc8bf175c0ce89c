/*
 * Builds the main administrator panel: when an internet connection is found, it loads the list of
 * local groups (OG) and the report-address data over the network. If the group list is non-empty,
 * it shows five tabs: four share that same group list and one receives the report-address object.
 * Without a connection the panel stays empty, and an empty or missing group list or an IOException
 * ends in a message dialog instead of tabs.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.admin.AdminMeldeadressenFenster;
import gk.gk.mv5p.admin.AdminNeueOGFenster;
import gk.gk.mv5p.admin.AdminOGVerwaltenFenster;
import gk.gk.mv5p.admin.AdminSuchenFenster;
import gk.gk.mv5p.admin.AdminUserFenster;
import gk.gk.mv5p.item.MeldeadressenItem;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Beinhaltet die Reiter für den Hauptadmin, über die die OG, die User und die Meldeadressen verwaltet werden.
 */
public class AdminFenster extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the load succeeds; the constructor substitutes an empty list for null before
     * testing it, so a failed load and an empty result take the same path.
     */
    private ArrayList<String> listeOrtsgruppen = null;
    /**
     * Transient, so it is left out when the panel is serialized.
     */
    private transient MeldeadressenItem meldeadressenObject;

    /** Konstruktor */
    public AdminFenster() {
        // Hilfe
        MV5p.setHilfe("0000");

        // With no layout manager, the tab pane only appears because it is given explicit bounds
        // that fill the 800×700 panel.
        setLayout(null);
        setPreferredSize(new Dimension(800, 700));
        try {
            if (Netzwerk.checkInternet()) {
                listeOrtsgruppen = Netzwerk.URL_AdminOGListeLaden();
                meldeadressenObject = Netzwerk.URL_AdminMeldeadressenLaden();
                ArrayList<String> listeOGnn = (listeOrtsgruppen != null ? listeOrtsgruppen : new ArrayList<>());
                if (listeOGnn.isEmpty() == false) {
                    JTabbedPane jKartei = new JTabbedPane();
                    jKartei.setBounds(0, 0, 800, 700);
                    jKartei.add("OG Verwalten", new AdminOGVerwaltenFenster(listeOGnn));
                    jKartei.add("neue OG", new AdminNeueOGFenster(listeOGnn));
                    jKartei.add("User", new AdminUserFenster(listeOGnn));
                    jKartei.add("Suchen", new AdminSuchenFenster(listeOGnn));
                    jKartei.add("Meldeadressen", new AdminMeldeadressenFenster(meldeadressenObject));
                    add(jKartei);
                } else {
                    JOptionPane.showMessageDialog(MV5p.parent, "Es ist ein Fehler beim Laden der Daten aufgetreten oder es sind keine Daten vorhanden!\n Deshalb können nicht alle Statistiken abgerufen werden.");
                }
            }
        } catch (IOException e) {
            System.err.println("Fehler: " + e.getMessage());
            JOptionPane.showMessageDialog(MV5p.parent, Texte.FEHLER_BEIM_LADEN);
        }
    }

}
