/*
 * Builds a panel for printing lists, with a choice between "Vorstandslisten" and "Kassenprüfung",
 * a date prefilled with today and a free-text Sitzungsgeld. On print, the listener joins the date
 * parts with dots and takes the chosen button's action command as the title. It derives a type
 * word from that title and passes all four values to PDFTools.makeVorstandsListen, showing the
 * return value in a confirmation dialog.
 */
package gk.gk.mv5p.listen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.PDFTools;

import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ListenVorstandsListenFenster extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**********************************************************************/
    /**
     * Konstruktor
     */
    public ListenVorstandsListenFenster()
    {
        super();
        
        // Read once at construction; the date fields keep that day until the user edits them.
        Calendar cToday = Calendar.getInstance();
        
        setLayout(null);
        
        JLabel lbWas = new JLabel("Was");
        lbWas.setBackground(Konstanten.FARBE_TITEL);
        lbWas.setOpaque(true);
        lbWas.setBounds(248, 5, 300, 20);
        add(lbWas);
        
        JLabel lbWann = new JLabel("Wann");
        lbWann.setBackground(Konstanten.FARBE_TITEL);
        lbWann.setOpaque(true);
        lbWann.setBounds(248, 105, 300, 20);
        add(lbWann);
        
        JLabel lbSitzungsgeld = new JLabel("Sitzungsgeld");
        lbSitzungsgeld.setBackground(Konstanten.FARBE_TITEL);
        lbSitzungsgeld.setOpaque(true);
        lbSitzungsgeld.setBounds(248, 175, 300, 20);
        add(lbSitzungsgeld);
        
        JLabel lbPunktDatum1 = new JLabel(".");
        lbPunktDatum1.setBounds(291, 135, 4, 30);
        add(lbPunktDatum1);
        
        JLabel lbPunktDatum2 = new JLabel(".");
        lbPunktDatum2.setBounds(341, 135, 4, 30);
        add(lbPunktDatum2);
        
        // Vorstandslisten
        JRadioButton rbVorstandslisten = new JRadioButton("Vorstandslisten");
        rbVorstandslisten.setActionCommand("Vorstandslisten");
        rbVorstandslisten.setSelected(true);
        rbVorstandslisten.setBounds(248, 35, 300, 25);
        add(rbVorstandslisten);
        
        // Kassenpruefung
        JRadioButton rbKassenpruefung = new JRadioButton("Kassenprüfung");
        rbKassenpruefung.setActionCommand("Kassenprüfung");
        rbKassenpruefung.setBounds(248, 70, 300, 25);
        add(rbKassenpruefung);
        
        ButtonGroup bgWas = new ButtonGroup();
        bgWas.add(rbVorstandslisten);
        bgWas.add(rbKassenpruefung);
        
        // tfTagDatum
        JSelectTextField tfTagDatum = new JSelectTextField(String.valueOf(cToday.get(Calendar.DAY_OF_MONTH)));
        tfTagDatum.setBounds(248, 135, 40, 30);
        add(tfTagDatum);
        
        // tfMonatDatum
        JSelectTextField tfMonatDatum = new JSelectTextField(String.valueOf(cToday.get(Calendar.MONTH) + 1));
        tfMonatDatum.setBounds(298, 135, 40, 30);
        add(tfMonatDatum);
        
        // tfJahrDatum
        JSelectTextField tfJahrDatum = new JSelectTextField(String.valueOf(cToday.get(Calendar.YEAR)));
        tfJahrDatum.setBounds(348, 135, 50, 30);
        add(tfJahrDatum);
        
        // tfSitzungsgeld
        JSelectTextField tfSitzungsgeld = new JSelectTextField();
        tfSitzungsgeld.setBounds(248, 205, 300, 30);
        add(tfSitzungsgeld);
        
        JButton bDrucken = new JButton(MV5p.K.ICON_DRUCKEN);
        bDrucken.setBounds(248, 255, 300, 32);
        bDrucken.addActionListener(event ->
            {
            // Joined as in ListenTeilnehmerListenFenster: trimmed parts separated by dots, with no
            // check of ranges or digits, so empty fields give just the dots.
            String sDatum =
                    (tfTagDatum.   getText() != null ? tfTagDatum.getText().trim()   : "") + 
                "." + (tfMonatDatum.getText() != null ? tfMonatDatum.getText().trim() : "") +
                "." + (tfJahrDatum. getText() != null ? tfJahrDatum.getText().trim()  : "");
            String sListenTitel = "Vorstandslisten";
            if (bgWas.getSelection() != null) sListenTitel = bgWas.getSelection().getActionCommand();
            // Typ bestimmen: "Vorstand" bzw. "Kassenpruefer"
            String sTyp = sListenTitel != null && sListenTitel.equals("Vorstandslisten") ? "Vorstand":"Kassenprüfer";
            String sSitzungsgeld = "";
            if (tfSitzungsgeld.getText() != null) sSitzungsgeld = tfSitzungsgeld.getText();
            // PDF Dokument erzeugen
            JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeVorstandsListen(sDatum, sListenTitel, sSitzungsgeld, sTyp));
            });
        add(bDrucken);
    }
}
