/*
 * Shows a modal, undecorated dialog that lists changes and fixes as read-only HTML loaded from
 * LadenSpeichern.neuLaden(), with one button that closes it. The coloured content pane shows
 * around an inset panel and forms the frame.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.LadenSpeichern;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NeuDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public NeuDialog() {
		super(MV5p.parent, "Auswahl", true);
		setLayout(null);
		// eigene Dekoration so lassen...
		setUndecorated(true);

		// Größe des Dialogs festlegen
		setPreferredSize(new Dimension(606, 416));

		// Hintergrundfarbe des Rahmens setzen
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_BLAU);

		JPanel p = new JPanel();
		p.setLayout(null);
		// The panel is inset 3 pixels on every side of the 606x416 dialog, leaving 600x410, so the
		// frame colour shows as a 3-pixel border.
		p.setBounds(3, 3, 606 - 6, 416 - 6);

		JLabel jLabelTitel = new JLabel("Erneuerungen und Fehlerbehebung");
		jLabelTitel.setFont(Konstanten.FONT_ABSATZ);
		jLabelTitel.setBackground(Konstanten.FARBE_TITEL);
		jLabelTitel.setOpaque(true);
		jLabelTitel.setBounds(5, 5, 600 - 10, 20);
		p.add(jLabelTitel);

		JEditorPane editorPane = new JEditorPane("text/html", "");
		editorPane.setEditable(false);
		String html = LadenSpeichern.neuLaden();
		// A null result leaves the pane empty rather than passing null to setText.
		if (html != null) {
			editorPane.setText(html);
		} else {
			editorPane.setText("");
		}
		JScrollPane scrollPane = new JScrollPane(editorPane);
		scrollPane.setBounds(5, 35, 600 - 10, 338 - 5);
		// Anpassen der Geschwindigkeit des vertikalen Scrollens
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		
		p.add(scrollPane);

		JButton jButtonZurueck = new JButton(MV5p.K != null ? MV5p.K.ICON_ZURUECK : null);

		jButtonZurueck.setBounds(5, 373, 600 - 10, 37 - 5);
		// Hiding the dialog lets the modal call that showed it return, and disposing it releases
		// its native resources.
		jButtonZurueck.addActionListener(e -> {this.setVisible(false);this.dispose();});
		p.add(jButtonZurueck);

		add(p);
	}

}
