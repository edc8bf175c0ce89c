/*
 * Builds a panel for printing lists for a chosen occasion. The user picks the occasion from six
 * radio buttons or types a custom one, edits a date prefilled with today, and enters a remark, a
 * page count and two checkbox options. On print, the listener reads every field at that moment,
 * joins the date parts with dots, resolves the title and parses the page count. It then passes all
 * of it to PDFTools.makeTeilnehmerListen and shows the return value in a confirmation dialog. A
 * page count that is not a whole number stops the print and shows an error text instead.
 */
package gk.gk.mv5p.listen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.PDFTools;

import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ListenTeilnehmerListenFenster extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**********************************************************************/
    /**
     * Konstruktor
     */
    public ListenTeilnehmerListenFenster()
    {
        super();
        
        // Read once when the panel is built, so the prefilled date stays at the construction day
        // even if the panel stays open past midnight.
        Calendar cToday = Calendar.getInstance();
        
        setLayout(null);
        
        JLabel lbWas = new JLabel("Was");
        lbWas.setBackground(Konstanten.FARBE_TITEL);
        lbWas.setOpaque(true);
        lbWas.setBounds(60, 5, 335, 20);
        add(lbWas);
        
        JLabel lbWann = new JLabel("Wann");
        lbWann.setBackground(Konstanten.FARBE_TITEL);
        lbWann.setOpaque(true);
        lbWann.setBounds(415, 5, 330, 20);
        add(lbWann);
        
        JLabel lbBemerkung = new JLabel("Bemerkung");
        lbBemerkung.setBackground(Konstanten.FARBE_TITEL);
        lbBemerkung.setOpaque(true);
        lbBemerkung.setBounds(415, 75, 330, 20);
        add(lbBemerkung);
        
        // The two dot labels sit in the gaps between the day, month and year fields, so the three
        // fields look like one date input.
        JLabel lbPunktDatum1 = new JLabel(".");
        lbPunktDatum1.setBounds(458, 35, 5, 30);
        add(lbPunktDatum1);
        
        JLabel lbPunktDatum2 = new JLabel(".");
        lbPunktDatum2.setBounds(508, 35, 5, 30);
        add(lbPunktDatum2);
        
        JLabel lbSeiten = new JLabel("Seiten:");
        lbSeiten.setBounds(415, 145, 54, 30);
        add(lbSeiten);
        
        // Mitgliederversammlung
        JRadioButton rbMitgliederversammlung = new JRadioButton("Mitgliederversammlung");
        // The action command is passed unchanged as the list title, so it must hold the exact
        // wording to print.
        rbMitgliederversammlung.setActionCommand("Mitgliederversammlung");
        rbMitgliederversammlung.setSelected(true);
        rbMitgliederversammlung.setBounds(60, 35, 335, 20);
        add(rbMitgliederversammlung);
        
        // Jahreshauptversammlung
        JRadioButton rbJahreshauptversammlung = new JRadioButton("Jahreshauptversammlung");
        rbJahreshauptversammlung.setActionCommand("Jahreshauptversammlung");
        rbJahreshauptversammlung.setBounds(60, 70, 335, 20);
        add(rbJahreshauptversammlung);
        
        // Weihnachtsfeier
        JRadioButton rbWeihnachtsfeier = new JRadioButton("Weihnachtsfeier");
        rbWeihnachtsfeier.setActionCommand("Weihnachtsfeier");
        rbWeihnachtsfeier.setBounds(60, 105, 335, 20);
        add(rbWeihnachtsfeier);
        
        // Jubilarfeier
        JRadioButton rbJubilaeumsfeier = new JRadioButton("Jubilarfeier");
        rbJubilaeumsfeier.setActionCommand("Jubilarfeier");
        rbJubilaeumsfeier.setBounds(60, 140, 335, 20);
        add(rbJubilaeumsfeier);
        
        // Stammtisch
        JRadioButton rbStammtisch = new JRadioButton("Stammtisch");
        rbStammtisch.setActionCommand("Stammtisch");
        rbStammtisch.setBounds(60, 175, 335, 20);
        add(rbStammtisch);
        
        // Sonstiges
        JRadioButton rbSonstiges = new JRadioButton();
        rbSonstiges.setActionCommand("sonstiges");
        rbSonstiges.setBounds(60, 210, 20, 30);
        add(rbSonstiges);
        
        ButtonGroup bgWas = new ButtonGroup();
        bgWas.add(rbMitgliederversammlung);
        bgWas.add(rbJahreshauptversammlung);
        bgWas.add(rbWeihnachtsfeier);
        bgWas.add(rbJubilaeumsfeier);
        bgWas.add(rbStammtisch);
        bgWas.add(rbSonstiges);
        
        // tfTagDatum
        JSelectTextField tfTagDatum = new JSelectTextField(String.valueOf(cToday.get(Calendar.DAY_OF_MONTH)));
        tfTagDatum.setBounds(415, 35, 40, 30);
        add(tfTagDatum);
        
        // tfMonatDatum
        JSelectTextField tfMonatDatum = new JSelectTextField(String.valueOf(cToday.get(Calendar.MONTH) + 1));
        tfMonatDatum.setBounds(465, 35, 40, 30);
        add(tfMonatDatum);
        
        // tfJahrDatum
        JSelectTextField tfJahrDatum = new JSelectTextField(String.valueOf(cToday.get(Calendar.YEAR)));
        tfJahrDatum.setBounds(515, 35, 50, 30);
        add(tfJahrDatum);
        
        // tfSonstiges
        JSelectTextField tfSonstiges = new JSelectTextField();
        tfSonstiges.setBounds(85, 210, 305, 30);
        add(tfSonstiges);
        
        // tfBemerkung
        JSelectTextField tfBemerkung = new JSelectTextField();
        tfBemerkung.setBounds(415, 105, 331, 30);
        add(tfBemerkung);
        
        // tfSeiten
        JSelectTextField tfSeiten = new JSelectTextField("1");
        tfSeiten.setBounds(469, 145, 60, 30);
        add(tfSeiten);
        
        // Gaeste
        JCheckBox cbGaeste = new JCheckBox("Gäste");
        cbGaeste.setBounds(415, 185, 330, 20);
        add(cbGaeste);
        
        // Auswahl
        JCheckBox cbAuswahl = new JCheckBox("Auswahl");
        cbAuswahl.setBounds(415, 220, 330, 20);
        add(cbAuswahl);
        
        JButton bDrucken = new JButton(MV5p.K.ICON_DRUCKEN);
        bDrucken.setBounds(60, 265, 686, 32);
        bDrucken.addActionListener(event ->
            {
            try
                {
                // Each part is trimmed and nulls become empty, but nothing is validated: empty day
                // and month fields leave ".." in front of the year, and text such as "ab" passes
                // straight through.
                String sDatum =
                        (tfTagDatum.   getText() != null ? tfTagDatum.getText().trim()   : "") + 
                    "." + (tfMonatDatum.getText() != null ? tfMonatDatum.getText().trim() : "") +
                    "." + (tfJahrDatum. getText() != null ? tfJahrDatum.getText().trim()  : "");
                String sListenTitel = "Mitgliederversammlung";
                // Radio buttons in a group cannot be deselected by clicking, so after the
                // preselection this normally returns a button and the default only covers a
                // cleared group. Choosing the custom option with a blank tfSonstiges gives an
                // empty title.
                if (bgWas.getSelection() != null) sListenTitel = bgWas.getSelection().getActionCommand();
                // ist "sonstiges" gewaehlt, benutzen wir den Text als Listentitel fuer den Ausdruck
                if (sListenTitel.equals("sonstiges")) sListenTitel = 
                        tfSonstiges.getText() != null ? tfSonstiges.getText().trim() : "";
                // wenn die Anzahl der zu druckenden Seiten nicht eingetragen ist, wird 1 angenommen
                int iAnzahlAusdrucke = 1;
                // Only a blank field falls back to 1. parseInt rejects letters, decimals and
                // values beyond int range with NumberFormatException, while 0 or negative numbers
                // are passed on unchanged.
                if (tfSeiten.getText() != null && !tfSeiten.getText().trim().isEmpty()) {
                  iAnzahlAusdrucke = Integer.parseInt(tfSeiten.getText().trim());
                }
                // Unlike the other fields, the remark is not trimmed, so leading and trailing
                // spaces reach the PDF call.
                String sBemerkungen = "";
                if (tfBemerkung.getText() != null) sBemerkungen = tfBemerkung.getText();
                // PDF Dokument erzeugen
                JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeTeilnehmerListen(sDatum, sListenTitel, sBemerkungen, cbGaeste.isSelected(), cbAuswahl.isSelected(), iAnzahlAusdrucke));
                }
            catch (NumberFormatException ex)
                {
                // int Zahl konnte nicht gebildet werden
                System.err.println("Fehler: " + ex.getMessage());
                // The catch covers the whole block, so a NumberFormatException thrown from the PDF
                // call also ends here and shows the same number hint; the success dialog is then
                // not shown.
                JOptionPane.showMessageDialog(MV5p.parent, Texte.BITTE_NUR_GUELTIGE_ZAHLEN_EINGEBEN);
                }
            });
        add(bDrucken);
    }
}
