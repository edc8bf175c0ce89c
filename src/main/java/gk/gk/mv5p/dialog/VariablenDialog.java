/*
 * Modal, borderless picker that shows four side-by-side lists of insertable entries (Mitglied,
 * Selbst, OGV/OG, Ortsgruppe) from string arrays in Texte, and hands the single clicked entry to a
 * GetVariable callback before closing itself. Each list reads its array through its own list
 * model, so an array that is null shows as an empty column. The dialog closes either on the first
 * completed selection in any column or through the back button, and the back button never invokes
 * the callback.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;

import java.awt.Dimension;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class VariablenDialog extends JDialog {
  private static final long serialVersionUID = 1L;

  /**
   * getVar may be null; a selection then just closes the dialog without reporting anything.
   * Because the dialog is modal, a caller's setVisible(true) blocks until one of the close paths
   * runs.
   */
  public VariablenDialog(final GetVariable getVar) {
    super(MV5p.parent, "Auswahl", true);
    // With a null layout every child is placed only by its own setBounds call, so all positions
    // and sizes below are fixed pixel values.
    setLayout(null);
    setUndecorated(true);
    setPreferredSize(new Dimension(646, 463));
    
    // The content pane is 646x463 and the panel 640x457 placed at (3,3), so this blue background
    // stays visible as a 3-pixel frame on every side.
    getContentPane().setBackground(Konstanten.FARBE_RAHMEN_BLAU);
    
    JPanel panel = new JPanel();
    panel.setLayout(null);
    panel.setBounds(3, 3, 640, 457);
    
    JLabel labelMitglied = new JLabel("Mitglied");
    labelMitglied.setFont(Konstanten.FONT_ABSATZ);
    labelMitglied.setBackground(Konstanten.FARBE_TITEL);
    labelMitglied.setOpaque(true);
    labelMitglied.setBounds(5, 5, 150, 20);
    panel.add(labelMitglied);
    
    JLabel labelSelbst = new JLabel("Selbst");
    labelSelbst.setFont(Konstanten.FONT_ABSATZ);
    labelSelbst.setBackground(Konstanten.FARBE_TITEL);
    labelSelbst.setOpaque(true);
    labelSelbst.setBounds(165, 5, 150, 20);
    panel.add(labelSelbst);
    
    JLabel labelOGV = new JLabel("OGV/OG");
    labelOGV.setFont(Konstanten.FONT_ABSATZ);
    labelOGV.setBackground(Konstanten.FARBE_TITEL);
    labelOGV.setOpaque(true);
    labelOGV.setBounds(325, 5, 150, 20);
    panel.add(labelOGV);
    
    JLabel labelOG = new JLabel("Ortsgruppe");
    labelOG.setFont(Konstanten.FONT_ABSATZ);
    labelOG.setBackground(Konstanten.FARBE_TITEL);
    labelOG.setOpaque(true);
    labelOG.setBounds(485, 5, 150, 20);
    panel.add(labelOG);
    
    final JList<String> listMitglied = new JList<String>();
    listMitglied.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The model reads Texte.ARRAY_MITGLIED on each call instead of holding its own copy, and a
    // null array reports size 0, so the list shows no rows.
    listMitglied.setModel(new AbstractListModel<String>() {
      public int getSize() {
        return Texte.ARRAY_MITGLIED != null ? Texte.ARRAY_MITGLIED.length : 0;
      }

      public String getElementAt(final int index) {
        return Texte.ARRAY_MITGLIED != null ? Texte.ARRAY_MITGLIED[index] : "";
      }
    });
    // Ignoring adjusting events means only the final selection of a mouse gesture counts, and the
    // null check skips events where the selection was cleared. The chosen string goes to the
    // callback first, then the dialog hides and releases its resources.
    listMitglied.addListSelectionListener(lse -> {
      if (!lse.getValueIsAdjusting() && listMitglied.getSelectedValue() != null) {
        if (getVar != null) getVar.getVariable(listMitglied.getSelectedValue());
        setVisible(false);
        dispose();
      }
    });
    
    JScrollPane spMitglied = new JScrollPane(listMitglied);
    spMitglied.setBounds(5, 35, 150, 365);
    // Wheel and arrow scrolling move 25 pixels per step instead of Swing's default small
    // increment.
    spMitglied.getVerticalScrollBar().setUnitIncrement(25);
    panel.add(spMitglied);    

    final JList<String> listSelbst = new JList<String>();
    listSelbst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listSelbst.setModel(new AbstractListModel<String>() {
      public int getSize() {
        return Texte.ARRAY_SELBST != null ? Texte.ARRAY_SELBST.length : 0;
      }

      public String getElementAt(final int index) {
        return Texte.ARRAY_SELBST != null ? Texte.ARRAY_SELBST[index] : "";
      }
    });
    // Same flow as the Mitglied column: the final non-null selection is reported and the dialog
    // closes.
    listSelbst.addListSelectionListener(lse -> {
      if (!lse.getValueIsAdjusting() && listSelbst.getSelectedValue() != null) {
        if (getVar != null) getVar.getVariable(listSelbst.getSelectedValue());
        setVisible(false);
        dispose();
      }
    });
    
    JScrollPane spSelbst = new JScrollPane(listSelbst);
    spSelbst.setBounds(165, 35, 150, 365);
    spSelbst.getVerticalScrollBar().setUnitIncrement(25);
    panel.add(spSelbst);    

    final JList<String> listOGV = new JList<String>();
    listOGV.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listOGV.setModel(new AbstractListModel<String>() {
      public int getSize() {
        return Texte.ARRAY_OGV != null ? Texte.ARRAY_OGV.length : 0;
      }

      public String getElementAt(final int index) {
        return Texte.ARRAY_OGV != null ? Texte.ARRAY_OGV[index] : "";
      }
    });
    // Same flow again for the OGV/OG column.
    listOGV.addListSelectionListener(lse -> {
      if (!lse.getValueIsAdjusting() && listOGV.getSelectedValue() != null) {
        if (getVar != null) getVar.getVariable(listOGV.getSelectedValue());
        setVisible(false);
        dispose();
      }
    });
    
    JScrollPane spOGV = new JScrollPane(listOGV);
    spOGV.setBounds(325, 35, 150, 365);
    spOGV.getVerticalScrollBar().setUnitIncrement(25);
    panel.add(spOGV);    

    final JList<String> listOG = new JList<String>();
    listOG.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listOG.setModel(new AbstractListModel<String>() {
      public int getSize() {
        return Texte.ARRAY_OG != null ? Texte.ARRAY_OG.length : 0;
      }

      public String getElementAt(final int index) {
        return Texte.ARRAY_OG != null ? Texte.ARRAY_OG[index] : "";
      }
    });
    // Same flow for the Ortsgruppe column.
    listOG.addListSelectionListener(lse -> {
      if (!lse.getValueIsAdjusting() && listOG.getSelectedValue() != null) {
        if (getVar != null) getVar.getVariable(listOG.getSelectedValue());
        setVisible(false);
        dispose();
      }
    });
    
    JScrollPane spOG = new JScrollPane(listOG);
    spOG.setBounds(485, 35, 150, 365);
    spOG.getVerticalScrollBar().setUnitIncrement(25);
    panel.add(spOG);    

    // If MV5p.K is null the button is built with a null icon and no text.
    JButton btnZurueck = new JButton(MV5p.K != null ? MV5p.K.ICON_ZURUECK : null);
    btnZurueck.setBounds(5, 420, 630, 32);
    // Closes without touching getVar, so the caller receives no value on this path.
    btnZurueck.addActionListener(ae -> {
      setVisible(false);
      dispose();
    });
    panel.add(btnZurueck);
    
    add(panel);
  }
  
  /**
   * Callback for the picked entry, usable as a lambda; the dialog calls it with the selected
   * string just before it closes.
   */
  @FunctionalInterface
  public interface GetVariable {

    /**
     * Diese Funktion gibt die ausgewählte Variable zurück
     */
    void getVariable(final String variable);
  }
}
