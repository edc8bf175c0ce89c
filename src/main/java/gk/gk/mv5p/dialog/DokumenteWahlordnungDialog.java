/*
 * Shows a modal, undecorated dialog that records the function or office a member holds and whether
 * it is held in the local group or the district, then writes the Wahlordnung declaration as a PDF
 * through PDFTools.makeWahlordnung. The two radio buttons rewrite one label to either the local
 * group name or the district text from MV5p, and the print handler reads that label back, so the
 * label carries the chosen group or district. Print and back both hide and dispose the dialog;
 * only print creates a file and reports its name.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.PDFTools;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DokumenteWahlordnungDialog extends JDialog {
   private static final long serialVersionUID = 1L;




   /**
    * Konstruktor von DokumenteWahlordnungDialog.
    * 
    * @param eintragItem
    */
   public DokumenteWahlordnungDialog(EintragItem eintragItem) {
      super(MV5p.parent, "Auswahl", true);

      // With a null layout every component is placed by setBounds: the 509x238 dialog holds a
      // 503x232 panel at (3,3), leaving a 3-pixel strip of the blue content pane on each side as a
      // frame.
      setLayout(null);
      setUndecorated(true);
      setPreferredSize(new Dimension(509, 238));

      getContentPane().setBackground(Konstanten.FARBE_RAHMEN_BLAU);

      JPanel jPanel = new JPanel();
      jPanel.setLayout(null);
      jPanel.setBounds(3, 3, 503, 232);

      JLabel jLabelTitel = new JLabel("Erklärung gem. Wahlordnung für die GDL");
      jLabelTitel.setFont(Konstanten.FONT_ABSATZ);
      jLabelTitel.setBackground(Konstanten.FARBE_TITEL);
      jLabelTitel.setOpaque(true);
      jLabelTitel.setBounds(5, 5, 492, 20);
      jPanel.add(jLabelTitel);

      // A null entry leaves the name label empty; otherwise the label is name, a space, then
      // vorname, with each null part turned into an empty string, so an entry with both parts null
      // shows a single space.
      String ename = "";
      if (eintragItem != null) {
         ename = (eintragItem.name != null ? eintragItem.name : "") + " "
               + (eintragItem.vorname != null ? eintragItem.vorname : "");
      }
      JLabel jLabelName = new JLabel(ename);
      jLabelName.setBounds(5, 5 + 30, 492, 20);
      jPanel.add(jLabelName);


      // Starts with the local group name because the local group button is selected by default;
      // its y of 5+30+20+90 = 145 puts it below the radio buttons.
      JLabel jLabelOgBezirk = new JLabel(MV5p.getOgName() != null ? MV5p.getOgName() : "");
      jLabelOgBezirk.setBounds(5, 5 + 30 + 20 + 90, 492, 20);
      jPanel.add(jLabelOgBezirk);

      JTextField jTextFieldFunktion = new JTextField();
      jTextFieldFunktion.setBounds(5, 65, 379, 30);
      jPanel.add(jTextFieldFunktion);

      JLabel jLabelFunktion = new JLabel("Funktion/Amt");
      jLabelFunktion.setBounds(5 + 389, 71, 95, 20);
      jPanel.add(jLabelFunktion);

      JRadioButton jRadioButtonOrtgruppe = new JRadioButton("in der Ortsgruppe");
      jRadioButtonOrtgruppe.setBounds(5, 109, 241, 20);
      jRadioButtonOrtgruppe.setSelected(true);
      // Clicking a button rewrites the shared label, so the label follows the last clicked button
      // and the print handler reads it instead of asking MV5p again.
      jRadioButtonOrtgruppe
            .addActionListener(aev -> jLabelOgBezirk.setText(MV5p.getOgName() != null ? MV5p.getOgName() : ""));
      jPanel.add(jRadioButtonOrtgruppe);

      JRadioButton jRadioButtonBezirk = new JRadioButton("im Bezirk");
      jRadioButtonBezirk.setBounds(257, 109, 241, 20);
      jRadioButtonBezirk.addActionListener(
            aev -> jLabelOgBezirk.setText(MV5p.getBezirkText() != null ? MV5p.getBezirkText() : ""));
      jPanel.add(jRadioButtonBezirk);

      // The group makes the two buttons exclusive, which is why the print handler can treat "not
      // local group" as district.
      ButtonGroup buttonGroupFunktion = new ButtonGroup();
      buttonGroupFunktion.add(jRadioButtonOrtgruppe);
      buttonGroupFunktion.add(jRadioButtonBezirk);

      JButton jButtonDrucken = new JButton(MV5p.K.ICON_DRUCKEN);
      jButtonDrucken.setBounds(5, 195, 241, 32);
      jButtonDrucken.addActionListener(aev -> {

         // Einträge kann auch null sein
         String funktion = jTextFieldFunktion.getText() != null ? jTextFieldFunktion.getText() : "";
         String ogBezirk = jLabelOgBezirk.getText() != null ? jLabelOgBezirk.getText() : "";

         // Ausgewählte Funktion (Orts- oder Bezirksgruppe)
         String auswahl = "";
         // The fixed phrase sent as auswahl repeats the selected button's text and is kept apart
         // from the group or district name taken from the label.
         if (jRadioButtonOrtgruppe.isSelected()) {
            auswahl = "in der Ortsgruppe";
         } else {
            auswahl = "im Bezirk";
         }

         // The returned file name goes straight into the message box, and the dialog closes after
         // the user confirms it.
         String dateiname = PDFTools.makeWahlordnung(eintragItem, funktion, auswahl, ogBezirk);

         JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!" + "\n" + dateiname);

         setVisible(false);
         dispose();
      });
      jPanel.add(jButtonDrucken);

      JButton jButtonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
      // x = 5+241+11 = 257 lines this button up with the district radio button in the right
      // column.
      jButtonZurueck.setBounds(5 + 241 + 11, 195, 241, 32);
      jButtonZurueck.addActionListener(aev -> {
         setVisible(false);
         dispose();
      });
      jPanel.add(jButtonZurueck);

      add(jPanel);
   }
}
