/*
 * Shows a modal progress window while a worker thread saves member data to the server, then closes
 * itself after every branch. A non-empty new version selects creating a new entry in one call.
 * Otherwise the save runs as start, update of kept members, insert of new ones, removal of
 * departed ones, and end, and each failed step shows its own message. After a successful end a
 * MitgliederLadenDialog is opened to reload the data. The setters post progress to the Swing event
 * thread so the network calls can run off it.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class MitgliederSpeichernDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JLabel jLabelWas;
	private final JLabel jLabelWer;
	private final JProgressBar jProgressBar;

	public MitgliederSpeichernDialog(String password, String adresse, String kontakt, String notiz,
			ArrayList<EintragItem> uebernimmt, ArrayList<EintragItem> neu, List<UploadItem> ausgetreten,
			String stichtag, String OGVersionOld, String pin, String OGVersionNew) {
		super(MV5p.parent, "", true);
		setLayout(null);

		this.setUndecorated(true);
		setPreferredSize(new Dimension(430, 137));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel contentPane = new JPanel();
		contentPane.setLayout(null);
		contentPane.setBounds(3, 3, 424, 131);

		JLabel jLabelIcon = new JLabel(MV5p.K != null ? MV5p.K.ICON_WARTEN : null);
		jLabelIcon.setBounds(5, 5, 101, 121);
		contentPane.add(jLabelIcon);

		JLabel jLabelTitel = new JLabel("Speichere Mitgliederdaten");
		jLabelTitel.setFont(Konstanten.FONT_TITEL);
		jLabelTitel.setBounds(136, 5, 250, 20);
		contentPane.add(jLabelTitel);

		jLabelWas = new JLabel();
		jLabelWas.setBounds(136, 40, 230, 20);
		contentPane.add(jLabelWas);

		jLabelWer = new JLabel();
		jLabelWer.setBounds(136, 72, 230, 20);
		contentPane.add(jLabelWer);

		jProgressBar = new JProgressBar();
		jProgressBar.setStringPainted(true);
		jProgressBar.setBounds(136, 106, 230, 20);
		contentPane.add(jProgressBar);

		Runnable runnable = () -> {
			// Null arguments become empty strings and lists so every network call gets non-null
			// values. The caller's lists are used as given, not copied.
			final String nl_OGVersionOld = OGVersionOld != null ? OGVersionOld : "";
			final String nl_OGAdresse = adresse != null ? adresse : "";
			final String nl_OGPin = pin != null ? pin : "";
			final String nl_OGKontakt = kontakt != null ? kontakt : "";
			final String nl_OGStichtag = stichtag != null ? stichtag : "";
			final String nl_OGVersionNew = OGVersionNew != null ? OGVersionNew : "";
			final String nl_Password = password != null ? password : "";

			final ArrayList<EintragItem> nl_ogUebernimmt = uebernimmt != null ? uebernimmt : new ArrayList<>();
			final ArrayList<EintragItem> nl_ogNeu = neu != null ? neu : new ArrayList<>();
			final List<UploadItem> nl_ogAusgetreten = ausgetreten != null ? ausgetreten : new ArrayList<>();

			// Example: an OGVersionNew of "" takes the else branch, and any non-empty value, even
			// a single space, takes this one.
			if (!nl_OGVersionNew.isEmpty()) {
				// neue OG anlegen
				String antwort = Netzwerk.URL_Neue_OG_Speichern(this, nl_Password, nl_OGAdresse, nl_OGKontakt, "0",
						nl_ogUebernimmt, nl_OGStichtag, nl_OGVersionOld, nl_OGPin, "");
				// This branch uses contains, so any answer holding OK counts as success, unlike
				// the exact equals checks in the other branch.
				if (antwort == null || !antwort.contains("OK")) {
					SwingUtilities.invokeLater(() -> {
						JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
					});
				}
			} else {
				// Speichern starten
				String antwortStart = Netzwerk.URL_OG_Speichern_Start(this);

				if (antwortStart != null && antwortStart.equals("OK")) {

					// uebernimmt
					String antwortUpdate = Netzwerk.URL_OG_Speichern_Update(this, nl_ogUebernimmt);
					if (antwortUpdate != null && antwortUpdate.equals("OK")) {
						boolean fehler = false;

						// neue speichern
						if (!nl_ogNeu.isEmpty()) {
							String antwortInsert = Netzwerk.URL_OG_Speichern_Insert(this, nl_ogNeu);
							if (antwortInsert == null || !antwortInsert.equals("OK")) {
								fehler = true;
								SwingUtilities.invokeLater(() -> {
									JOptionPane.showMessageDialog(MV5p.parent,
											"Fehler beim Speichern Insert");
								});
							}
						}

						// ausgetreten speichern
						if (!nl_ogAusgetreten.isEmpty()) {
							String antwortAbgaenge = Netzwerk.URL_OG_Speichern_Abgaenge(this, nl_ogAusgetreten,
									nl_OGPin);
							if (antwortAbgaenge == null || !antwortAbgaenge.equals("OK")) {
								fehler = true;
								SwingUtilities.invokeLater(() -> {
									JOptionPane.showMessageDialog(MV5p.parent,
											"Fehler beim Speichern Abgänge");
								});
							}
						}

						// speichern beenden, nur wenn neue und ausgetretene Mitglieder gespeichert sind
						String antwortEnde = fehler ? "" : Netzwerk.URL_OG_Speichern_Ende(nl_OGPin, nl_OGVersionOld,
								nl_OGStichtag);

						if (antwortEnde != null && antwortEnde.equals("OK")) {
							// neu laden
							SwingUtilities.invokeLater(() -> {
								// The reload is posted to the event thread before this dialog's
								// own close is posted, and its callback passes false to
								// fertigLadenOG.
								MitgliederLadenDialog ladenDialog = new MitgliederLadenDialog(() -> {
									if(MV5p.parent != null)
										MV5p.parent.fertigLadenOG(false);
								});
								ladenDialog.pack();
								ladenDialog.setLocationRelativeTo(MV5p.parent);
								ladenDialog.setVisible(true);
							});
						} else if (!fehler) {
							SwingUtilities.invokeLater(() -> {
								JOptionPane.showMessageDialog(MV5p.parent, "EndeFehler beim Speichern Ende");
							});
						}
					} else {
						SwingUtilities.invokeLater(() -> {
							JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern Update");
						});
					}

				} else {
					SwingUtilities.invokeLater(() -> {
						JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern Start");
					});
				}
			}

			// Dialog schließen
			SwingUtilities.invokeLater(() -> {
				// Reached after every branch above, so success and each failure path alike end
				// with the window closed.
				this.setVisible(false);
				this.dispose();
			});
		};

		// Runs on the constructing thread before the worker starts.
		if (MV5p.parent != null)
			MV5p.parent.setMainFenster(Texte.ACTION_START);

		new Thread(runnable).start();

		add(contentPane);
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
