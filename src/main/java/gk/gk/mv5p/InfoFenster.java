/*
 * Shows a titled, read-only HTML pane with the change notes that LadenSpeichern.neuLaden returns,
 * inside a scroll pane below the title bar.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.LadenSpeichern;

import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Einfaches neues Fenster, um dem Benutzer mitzuteilen, welche Veränderungen/Fehlerbehebungen in der aktuellen Version gemacht wurden.
 */
public class InfoFenster extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Konstruktor */
    public InfoFenster() {
        super();
        setLayout(null);
        setPreferredSize(new Dimension(800, 700));

        JLabel titelLabel = new JLabel("Erneuerungen und Fehlerbehebung");
        titelLabel.setFont(Konstanten.FONT_ABSATZ);
        titelLabel.setBackground(Konstanten.FARBE_TITEL);
        // The label paints its background colour only when it is opaque.
        titelLabel.setOpaque(true);
        titelLabel.setBounds(5, 5, 790, 20);
        add(titelLabel);

        JEditorPane eP = new JEditorPane("text/html", "");
        eP.setEditable(false);
        String neuHTML = LadenSpeichern.neuLaden();
        // A null result leaves the pane empty instead of passing null to setText.
        if (neuHTML != null) {
            eP.setText(neuHTML);
        } else {
            eP.setText("");
        }
        JScrollPane scrollPane = new JScrollPane(eP);
        scrollPane.setBounds(5, 35, 790, 660);
        // Scrolls 25 pixels per wheel or arrow step.
        scrollPane.getVerticalScrollBar().setUnitIncrement(25);
        add(scrollPane);
    }
}
