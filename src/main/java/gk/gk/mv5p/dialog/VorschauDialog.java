/*
 * Modal, borderless dialog that shows a given HTML fragment read-only in a scrollable editor pane,
 * with a single back button that closes it.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class VorschauDialog extends JDialog {
  private static final long serialVersionUID = 1L;

  public VorschauDialog(final String vorschau) {
    super(MV5p.parent, "Auswahl", true);
    setLayout(null);
    setUndecorated(true);
    setPreferredSize(new Dimension(606, 616));
    
    // The panel sits 3 pixels inside the 606x616 content pane, leaving this blue background as a
    // frame.
    getContentPane().setBackground(Konstanten.FARBE_RAHMEN_BLAU);
    
    JPanel panel = new JPanel();
    panel.setLayout(null);
    panel.setBounds(3, 3, 600, 610);
    
    JEditorPane editorPane = new JEditorPane();
    editorPane.setEditable(false);
    editorPane.setContentType("text/html");
    // The fragment is wrapped in html and body tags for the HTML editor kit; a null argument gives
    // an empty page.
    editorPane.setText("<html><body>" + (vorschau != null ? vorschau : "") + "</body></html>");
    
    JScrollPane scrollPane = new JScrollPane(editorPane);
    scrollPane.setBounds(5, 5, 590, 553);
    scrollPane.getVerticalScrollBar().setUnitIncrement(25);
    panel.add(scrollPane);

    JButton button = new JButton(MV5p.K != null ? MV5p.K.ICON_ZURUECK : null);
    button.setBounds(5, 573, 590, 32);
    button.addActionListener(ae -> {
      setVisible(false);
      dispose();
    });
    panel.add(button);

    add(panel);
  }
}
