/*
 * Shows a modal progress window while a new JAR file is downloaded. The constructor builds the
 * fixed-position layout and starts a background thread that calls `Netzwerk.URL_JAR_Update`. It
 * passes the dialog itself, so the download can report progress through `setProgress`. When the
 * call returns, the error message and the closing happen on the Swing event thread. Any reply
 * other than "OK" shows an error message first.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class UpdateJarDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JLabel jLabelWas;
	private final JProgressBar	jProgressBar;
	
	public UpdateJarDialog(String version, String datei, String groesse) {
		super(MV5p.parent, "", true);
		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(378, 137));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		JPanel rahmen = new JPanel();
		rahmen.setLayout(null);
		rahmen.setBounds(3, 3, 378 - 6, 137 - 6);
		
		JLabel labelWarten = new JLabel(MV5p.K != null ? MV5p.K.ICON_WARTEN : null);
		labelWarten.setBounds(5, 5, 101, 121);
		rahmen.add(labelWarten);
		
		JLabel labelTitel = new JLabel("Lade Daten vom Server");
		labelTitel.setFont(Konstanten.FONT_TITEL);
		labelTitel.setBounds(136, 5, 230, 20);
		rahmen.add(labelTitel);
		
		jLabelWas = new JLabel("Download neue JAR-Datei");
		jLabelWas.setBounds(136, 40, 230, 20);
		rahmen.add(jLabelWas);
		
		jProgressBar = new JProgressBar();
		jProgressBar.setStringPainted(true);
		jProgressBar.setBounds(136, 106, 230, 20);
		rahmen.add(jProgressBar);
		
		Runnable networkTask = ()-> {
			// Null arguments are replaced with "" for the version and file name, and with "0" for
			// the size.
			String ret = Netzwerk.URL_JAR_Update(this, (version == null) ? "" : version, (datei == null) ? "" : datei, (groesse == null) ? "0" : groesse);
			// The UI work is handed back to the Swing event thread, because this code runs on the
			// download thread.
			SwingUtilities.invokeLater(() -> {
				if(ret == null || !ret.equals("OK")) {
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Laden");
				}
				setVisible(false);
				dispose();
			});
		};

		new Thread(networkTask).start();
		add(rahmen);
	}
	
	/**
	 * Meant to be called from the download thread; the value is posted to the event thread. The
	 * bar keeps its default 0–100 range.
	 */
	public void setProgress(int progress) {
		SwingUtilities.invokeLater(()-> {
			jProgressBar.setValue(progress);
		});
	}
}
