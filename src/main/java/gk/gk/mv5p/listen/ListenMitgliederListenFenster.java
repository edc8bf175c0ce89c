/*
 * Builds a panel for printing a list through PDFTools.makeMitgliederListe: the user enters a title
 * and picks one of four column sets with radio buttons, and the print button passes both on. The
 * selected button's action command is the column index that is sent. Whatever the PDF call returns
 * is appended to a confirmation dialog.
 */
package gk.gk.mv5p.listen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.PDFTools;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ListenMitgliederListenFenster extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**********************************************************************/
    /**
     * Konstruktor
     */
    public ListenMitgliederListenFenster()
    {
        super();
        
        // With no layout manager every child needs an explicit setBounds; a component added
        // without one keeps size zero and is not shown.
        setLayout(null);
        
        JLabel lbTitel = new JLabel("Titel");
        lbTitel.setBackground(Konstanten.FARBE_TITEL);
        lbTitel.setOpaque(true);
        lbTitel.setBounds(208, 5, 380, 20);
        add(lbTitel);
        
        JLabel lbSpalten = new JLabel("Spalten");
        lbSpalten.setBackground(Konstanten.FARBE_TITEL);
        lbSpalten.setOpaque(true);
        lbSpalten.setBounds(208, 75, 380, 20);
        add(lbSpalten);
        
        JRadioButton rbName = new JRadioButton("Name, Fach/Bemerkung");
        // The action commands "0" to "3" are the column-set index, sent as a string, so each new
        // option needs its own distinct number.
        rbName.setActionCommand("0");
        rbName.setSelected(true);
        rbName.setBounds(208, 105, 380, 25);
        add(rbName);
        
        JRadioButton rbNST = new JRadioButton("Name, Fach/Bemerkung, Status");
        rbNST.setActionCommand("1");
        rbNST.setBounds(208, 140, 380, 25);
        add(rbNST);
        
        JRadioButton rbNSTDo = new JRadioButton("Name, Fach/Bemerkung, Status, Dienstort");
        rbNSTDo.setActionCommand("2");
        rbNSTDo.setBounds(208, 175, 380, 25);
        add(rbNSTDo);
        
        JRadioButton rbNSTFiDo = new JRadioButton("Name, Fach/Bemerkung, Status, Firma, Dienstort");
        rbNSTFiDo.setActionCommand("3");
        rbNSTFiDo.setBounds(208, 210, 380, 25);
        add(rbNSTFiDo);
        
        ButtonGroup bgSpalten = new ButtonGroup();
        bgSpalten.add(rbName);
        bgSpalten.add(rbNST);
        bgSpalten.add(rbNSTDo);
        bgSpalten.add(rbNSTFiDo);
        
        
        // Titel
        JSelectTextField tfTitel = new JSelectTextField();
        tfTitel.setBounds(208, 35, 380, 30);
        add(tfTitel);
        
        JButton bDrucken = new JButton(MV5p.K.ICON_DRUCKEN);
        bDrucken.setBounds(208, 255, 380, 32);
        bDrucken.addActionListener(event ->
            {
            // Falls back to index "0", the same as the preselected rbName, if the group reports no
            // selection.
            String sSpaltenIndex = "0";
            if (bgSpalten.getSelection() != null) sSpaltenIndex = bgSpalten.getSelection().getActionCommand();
            String sTitel = "";
            if (tfTitel.getText() != null) sTitel = tfTitel.getText();
            // The PDF call runs inside the listener on the event thread, so the panel stays
            // blocked until it returns; the dialog then shows its return value after the fixed
            // message.
            JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeMitgliederListe(sSpaltenIndex, sTitel));
            });
        add(bDrucken);
    }
}
