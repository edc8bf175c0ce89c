/*
 * Shows a modal, undecorated help window that loads an HTML page into a read-only editor pane on a
 * background thread and closes through its back button. The page path is built from a base help
 * location and the given number. A placeholder text stays until loading ends, and a failed load
 * replaces it with an error message.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class HilfeDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JEditorPane jEditorPane;

	public HilfeDialog(String nr) throws IOException {
		super(MV5p.parent, "Auswahl", true);
		// Null layout, so every child is placed by setBounds: the 906x616 window holds a 900x610
		// panel at (3,3), which leaves a 3-pixel red frame from the content pane background
		// visible.
		setLayout(null);

		this.setUndecorated(true);
		setPreferredSize(new Dimension(906, 616));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel contentPane = new JPanel();
		contentPane.setLayout(null);
		contentPane.setBounds(3, 3, 900, 610);

		jEditorPane = new JEditorPane();
		jEditorPane.setEditable(false);
		jEditorPane.setContentType("text/html;charset=UTF-8");
		jEditorPane.setText("Bitte warten ...");

		JScrollPane jScrollPane = new JScrollPane(jEditorPane);
		jScrollPane.setBounds(5, 5, 890, 553);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		contentPane.add(jScrollPane);

		JButton jButtonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
		jButtonZurueck.setBounds(5, 573, 890, 32);
		jButtonZurueck.addActionListener(e -> {
			this.setVisible(false);
			this.dispose();
		});
		contentPane.add(jButtonZurueck);

		add(contentPane);

		Runnable runnable = () -> {
			try {
				// Example: nr "12" gives MV5p.URL_HILFE followed by "hilfe/p/12.html", while null
				// gives a path ending in "hilfe/p/.html".
				String nummer = (nr != null) ? nr : "";
				String fileName = String.format("%shilfe/p/%s.html", MV5p.URL_HILFE, nummer);

				jEditorPane.setPage(fileName);

			} catch (IOException e) {
				System.err.println("Fehler: " + e.getMessage());

				// Fehlermeldung im JEditorPane anzeigen
				SwingUtilities.invokeLater(() -> {
					jEditorPane.setText("Datei nicht gefunden!");
				});
			}
		};

		new Thread(runnable).start();
	}
}
