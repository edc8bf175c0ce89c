/*
 * Shows a modal, undecorated progress window while a worker thread loads data from the server
 * through Netzwerk.URL_OG_Laden, which is passed this dialog. On an "OK" answer it records the
 * check time and runs the Fertig callback. Any other answer, or a malformed URL, shows an error
 * message, and the dialog closes itself in each of these cases. The three setters post label and
 * progress updates to the Swing event thread, so they may be called from the loading thread.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.net.MalformedURLException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class MitgliederLadenDialog extends JDialog {

	@FunctionalInterface
	public interface Fertig {
		void fertig();
	}

	private static final long serialVersionUID = 1L;
	private final JLabel jLabelWas;
	private final JLabel jLabelWer;
	private final JProgressBar jProgressBar;

	public MitgliederLadenDialog(Fertig fertig) {
		super(MV5p.parent, "", true);
		setLayout(null);

		this.setUndecorated(true);
		setPreferredSize(new Dimension(378, 137));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBounds(3, 3, 372, 131);

		JLabel labelIcon = new JLabel(MV5p.K != null ? MV5p.K.ICON_WARTEN : null);
		labelIcon.setBounds(5, 5, 101, 121);
		panel.add(labelIcon);

		JLabel labelTitel = new JLabel("Lade Daten vom Server");
		labelTitel.setFont(Konstanten.FONT_TITEL);
		labelTitel.setBounds(136, 5, 230, 20);
		panel.add(labelTitel);

		jLabelWas = new JLabel();
		jLabelWas.setBounds(136, 40, 230, 20);
		panel.add(jLabelWas);

		jLabelWer = new JLabel();
		jLabelWer.setBounds(136, 72, 230, 20);
		panel.add(jLabelWer);

		jProgressBar = new JProgressBar();
		jProgressBar.setStringPainted(true);
		jProgressBar.setBounds(136, 106, 230, 20);
		panel.add(jProgressBar);

		// The worker starts inside the constructor, before the caller packs and shows the dialog,
		// and all UI work it causes is posted with invokeLater.
		Runnable runnable = () -> {
			try {
				String antwort = Netzwerk.URL_OG_Laden(this);

				SwingUtilities.invokeLater(() -> {
					// Only the exact text OK counts as success, so null or any other answer, such
					// as "ok", shows the error.
					if (antwort != null && antwort.equals("OK")) {
						MV5p.setLetzterCheck();
						if (fertig != null) {
							fertig.fertig();
						}
					} else
						JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Laden");

					this.setVisible(false);
					this.dispose();
				});

			} catch (MalformedURLException e) {
				System.err.println("Fehler: " + e.getMessage());

				SwingUtilities.invokeLater(() -> {
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Laden");
					this.setVisible(false);
					this.dispose();
				});
			}
		};

		new Thread(runnable).start();

		add(panel);
	}

	public void setWas(String was) {
		SwingUtilities.invokeLater(() -> jLabelWas.setText(was != null ? was : ""));
	}

	public void setWer(String wer) {
		SwingUtilities.invokeLater(() -> jLabelWer.setText(wer != null ? wer : ""));
	}

	public void setProgress(int progress) {
		SwingUtilities.invokeLater(() -> jProgressBar.setValue(progress));
	}
}
