/*
 * Lists the members whose birthday falls in a chosen month and prints birthday letters or a
 * birthday list for them as PDF. Each of three combo boxes (month, selection, sort order) calls
 * init, which queries the members, sorts them and fills the visible list. The two print buttons
 * hand the month number and that same stored list to the PDF tools. The list lives in a static
 * field, so it holds whatever the most recent init call loaded.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.PDFTools;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Dimension;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Erstellung von Geburtstagsbriefen für die Mitglieder zu einem gewählten Monat
 */
public class GeburtstagsbriefFenster extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JComboBox<String> jComboBoxMonat;
    private final JComboBox<String> jComboBoxAuswahl;
    private final JComboBox<String> jComboBoxSortierung;
    private final JList<String> jList;
    /**
     * Static, so it is shared by every instance of this panel; each init call replaces it, and the
     * print buttons read it as last set.
     */
    private static List<EintragItem> liste;

    /**
     * Erstellung von Geburtstagsbriefen für die Mitglieder zu einem gewählten Monat
     */
    public GeburtstagsbriefFenster() {

        // Hilfe
        MV5p.setHilfe("2000");

        setLayout(null);
        setPreferredSize(new Dimension(800, 700));

        // Calendar.MONTH is zero-based (January is 0), so it can serve directly as the combo box
        // index, and adding 1 later yields the month number 1 to 12.
        int monat = Calendar.getInstance().get(Calendar.MONTH);

        jList = new JList<>();
        jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane jScrollPane = new JScrollPane();
        jScrollPane.setViewportView(jList);
        jScrollPane.setBounds(62, 0, 405, 700);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
        add(jScrollPane);

        jComboBoxMonat = new JComboBox<>();
        jComboBoxMonat.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MONAT));
        jComboBoxMonat.setBounds(487, 0, 250, 30);
        jComboBoxMonat.setSelectedIndex(monat); // mit aktuellem
        // The listener is added after the initial selection so that selecting the current month
        // does not call init before the other two combo boxes exist, since init reads all three.
        jComboBoxMonat.addActionListener(e -> init());
        add(jComboBoxMonat);

        jComboBoxAuswahl = new JComboBox<>();
        jComboBoxAuswahl.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_GEBURTSTAG_AUSWAHL));
        jComboBoxAuswahl.setBounds(487, 40, 250, 30);
        jComboBoxAuswahl.addActionListener(e -> init());
        add(jComboBoxAuswahl);

        jComboBoxSortierung = new JComboBox<>();
        jComboBoxSortierung.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_GEBURTSTAG_SORTIERUNG));
        jComboBoxSortierung.setBounds(487, 80, 250, 30);
        jComboBoxSortierung.addActionListener(e -> init());
        add(jComboBoxSortierung);

        JButton jButtonDruckenBrief = new JButton(MV5p.K.ICON_DRUCKEN);
        jButtonDruckenBrief.setText("Geburtstagsbriefe");
        jButtonDruckenBrief.setBounds(487, 130, 250, 32);
        jButtonDruckenBrief.addActionListener(e -> {
            // Printing uses the list loaded by the last init, so it matches the month shown; a
            // null or empty list only produces a notice.
            if (liste != null && liste.isEmpty() == false) {
                JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeGeburtstagsBriefe(jComboBoxMonat.getSelectedIndex() + 1, liste));
            } else {
                JOptionPane.showMessageDialog(MV5p.parent, "Es wurden keine Mitglieder ausgewaehlt!");
            }
        });
        add(jButtonDruckenBrief);

        JButton jButtonDruckenListe = new JButton(MV5p.K.ICON_DRUCKEN);
        jButtonDruckenListe.setText("Geburtstagliste");
        jButtonDruckenListe.setBounds(487, 182, 250, 32);
        jButtonDruckenListe.addActionListener(e -> {
            if (liste != null && liste.isEmpty() == false) {
                JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeGeburtstagsListe(jComboBoxMonat.getSelectedIndex() + 1, liste));
            } else {
                JOptionPane.showMessageDialog(MV5p.parent, "Es wurden keine Mitglieder ausgewaehlt!");
            }
        });
        add(jButtonDruckenListe);

        // Liste initialisieren
        init();
    }

    /**
     * Füllt die Liste mit den Mitgliedern, deren Geburtstag im ausgewählten Monat liegt.
     */
    private void init() {
        int idxMonat = jComboBoxMonat.getSelectedIndex();
        int idxAuswahl = jComboBoxAuswahl.getSelectedIndex();
        int idxSortierung = jComboBoxSortierung.getSelectedIndex();
        liste = Abfrage.getListeMitgliederGeburtstag(idxMonat + 1, idxAuswahl);
        DefaultListModel<String> dlm = new DefaultListModel<>();
        // The sort index picks a comparator: 0 by birth date, 1 by birth year, 2 by name; any
        // other index keeps the order the query returned.
        if (liste != null && liste.isEmpty() == false) {
            // sortieren
            switch (idxSortierung) {
                case 0:
                    liste.sort(new Geburt_Comparator());
                    break;

                case 1:
                    liste.sort(new Alter_Comparator());
                    break;

                case 2:
                    liste.sort(new Name_Comparator());
                    break;

            }
            for (int i = 0; i < liste.size(); i++) {
                EintragItem eintragItem = liste.get(i);
                if (eintragItem != null) {
                    String jahre = TextTools.calcJahreAlter(eintragItem.geburtsdatum);
                    // überprüfen ob Zahl
                    if (jahre != null && jahre.isEmpty() == false) {
                        try {
                            int alter = Integer.parseInt(jahre);
                            // runde Geburtstage ab 50 markieren
                            if (alter > 49 && (jahre.endsWith("0") || jahre.lastIndexOf("5") == 1)) {
                                jahre = "* " + jahre;
                            }
                        } catch (NumberFormatException e) {
                            System.err.println("Fehler: " + e.getMessage());
                        }
                    }
                    // Each line reads age, birth date, surname and first name, separated by " - ".
                    dlm.addElement(jahre + " - " + eintragItem.geburtsdatum + " - " + eintragItem.name + " " + eintragItem.vorname);
                }
            }

        }
        jList.setModel(dlm);
    }

    /**
     * Comparator um nach dem Geburtstag sortieren zu können
     */
    private static class Geburt_Comparator implements Comparator<EintragItem> {
        @Override
        public int compare(EintragItem eI1, EintragItem eI2) {
            // Null entries and entries without a birth date are pushed towards the end of the
            // sort.
            if (eI1 == null || eI1.geburtsdatum == null) {
                return 1;
            }
            if (eI2 == null || eI2.geburtsdatum == null) {
                return -1;
            }
            // Compares the date strings as plain text; for day.month.year strings within one
            // month, this orders by day first and then by the year digits.
            return eI1.geburtsdatum.compareTo(eI2.geburtsdatum);
        }
    }

    /**
     * Comparator um nach dem Namen sortieren zu können
     */
    private static class Name_Comparator implements Comparator<EintragItem> {
        @Override
        public int compare(EintragItem eI1, EintragItem eI2) {
            if (eI1 == null) {
                return 1;
            }
            if (eI2 == null) {
                return -1;
            }
            // Null name parts are treated as empty, so a missing surname makes the key start with
            // a space and sort ahead of named entries.
            return ((eI1.name != null ? eI1.name : "") + " " + (eI1.vorname != null ? eI1.vorname : ""))
                    .compareTo((eI2.name != null ? eI2.name : "") + " " + (eI2.vorname != null ? eI2.vorname : ""));
        }
    }

    /**
     * Comparator um nach dem Alter sortieren zu können
     */
    private static class Alter_Comparator implements Comparator<EintragItem> {
        @Override
        public int compare(EintragItem eI1, EintragItem eI2) {
            if (eI1 == null || eI1.geburtsdatum == null) {
                return 1;
            }
            if (eI2 == null || eI2.geburtsdatum == null) {
                return -1;
            }
            try {
                // Takes the third dot-separated part as the year, so earlier years, meaning older
                // members, sort first; a date without a third part counts as year 0 and sorts
                // before all others.
                String[] split1 = eI1.geburtsdatum.split("\\."); // Punkt muss escaped werden
                int jahr1 = split1.length > 2 ? Integer.parseInt(split1[2]) : 0;
                String[] split2 = eI2.geburtsdatum.split("\\."); // Punkt muss escaped werden
                int jahr2 = split2.length > 2 ? Integer.parseInt(split2[2]) : 0;
                return Integer.compare(jahr1, jahr2);
            } catch (NumberFormatException e) {
                System.err.println("Fehler: " + e.getMessage());
                // An unparseable year makes the pair compare as equal instead of aborting the
                // sort.
                return 0;
            }
        }
    }
}
