/*
 * Asks for a function or office title for one member and creates a data-protection declaration PDF
 * from it through PDFTools. It then shows the returned file name and closes, while the back button
 * only closes. The blue frame is the content-pane background showing around the panel, which is
 * inset by 3 pixels.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.PDFTools;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DokumenteDatenSchutzDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	@FunctionalInterface
	public interface SetSelect {
		void setSelect(final String str);
	}

	public DokumenteDatenSchutzDialog(final EintragItem item) {
		super(MV5p.parent, "Auswahl", true);

		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(509, 158));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_BLAU);

		final JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBounds(3, 3, 503, 152);

		final JLabel Titel = new JLabel("Datenschutzerklärung");
		Titel.setFont(Konstanten.FONT_ABSATZ);
		Titel.setBackground(Konstanten.FARBE_TITEL);
		Titel.setOpaque(true);
		Titel.setBounds(5, 5, 492, 20);
		panel.add(Titel);

		// First name, then surname; a null item leaves the label empty, and a missing part becomes
		// an empty string around the space.
		String name = "";
		if (item != null) {
			final String vn = item.vorname != null ? item.vorname : "";
			final String nn = item.name != null ? item.name : "";
			name = vn + " " + nn;
		}
		final JLabel IDNameL = new JLabel(name);
		IDNameL.setBounds(5, 35, 492, 20);
		panel.add(IDNameL);

		final JTextField funktionTF = new JTextField();
		funktionTF.setBounds(5, 65, 379, 30);
		panel.add(funktionTF);
		final JLabel funktionL = new JLabel("Funktion/Amt");
		funktionL.setBounds(394, 71, 95, 20);
		panel.add(funktionL);

		final JButton dru = new JButton(MV5p.K.ICON_DRUCKEN);
		dru.setBounds(5, 115, 241, 32);
		// The item is passed on even when null; the message shows whatever string
		// makeDatenschutzvereinbarung returns, and the dialog closes only after that modal message
		// is dismissed.
		dru.addActionListener(e -> {
			final String funktion = funktionTF.getText() != null ? funktionTF.getText() : "";
			final String datei = PDFTools.makeDatenschutzvereinbarung(item, funktion);
			JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + datei);
			setVisible(false);
			dispose();
		});
		panel.add(dru);

		final JButton zurueck = new JButton(MV5p.K.ICON_ZURUECK);
		zurueck.setBounds(257, 115, 241, 32);
		zurueck.addActionListener(e -> {
			setVisible(false);
			dispose();
		});
		panel.add(zurueck);

		add(panel);
	}
}
