/*
 * Panel for editing, per district, a list of notification e-mail addresses held in the
 * MeldeadressenItem, then sending the whole item to the server. Each district's list is one string
 * in meldeListe in which every address is followed by a semicolon, such as "a@x;b@y;". The
 * district combo box sets indexBezirk, and erstelleModel rebuilds the JList from that string.
 * Selecting an entry copies it into the text field and swaps the Neu button for the Save button.
 * Neu, Save and Delete rewrite the string in place, and only the Speichern button transmits it.
 */
package gk.gk.mv5p.admin;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.MeldeadressenItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * Diese Klasse verwaltet die Meldelisten.
 */
public class AdminMeldeadressenFenster extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Index into meldeListe for the district shown; every edit checks it against the array length
	 * before use.
	 */
	private int indexBezirk = 0;
	
    /**
     * Never null, because the constructor replaces a missing item with an empty one; transient, so
     * serializing the panel skips it.
     */
    private final transient MeldeadressenItem meldeadressenItem;
    
	/**
	 * Entry currently selected in the list, or null when nothing is selected; Save and Delete
	 * replace or remove exactly this entry.
	 */
	private String adresse;
	
    /**
     * Neu and Save share the same bounds; resetButtons and the selection listener switch which of
     * the two is visible.
     */
    private final JButton jButtonNeuAenderungen;
    private final JButton jButtonSaveAenderungen;
    private final JButton jButtonDeleteAenderungen;
    private JList<String> jListAenderungen;
    private JSelectTextField jTextFieldAenderungen;

	public AdminMeldeadressenFenster(MeldeadressenItem mi) {
		super();

        meldeadressenItem = mi != null ? mi : new MeldeadressenItem();		
		
		setLayout(null);
		{
			jTextFieldAenderungen = new JSelectTextField();
			jTextFieldAenderungen.setBounds(178, 529, 383, 30);
			add(jTextFieldAenderungen);
		}
		{
			jButtonSaveAenderungen = new JButton(MV5p.K != null ? MV5p.K.ICON_AKTUALISIEREN : null);
			jButtonSaveAenderungen.setBounds(178, 578, 121, 32);
			jButtonSaveAenderungen.setVisible(false);
			jButtonSaveAenderungen.addActionListener((ActionEvent evt) -> {
					String s = jTextFieldAenderungen.getText() != null ? jTextFieldAenderungen.getText().trim() : "";
					if (!s.isEmpty() && Netzwerk.isValidEmailAddress(s)) {
						if (meldeadressenItem.meldeListe != null && indexBezirk < meldeadressenItem.meldeListe.length) {
							String liste = meldeadressenItem.meldeListe[indexBezirk] != null ? meldeadressenItem.meldeListe[indexBezirk] : "";
							// Prefixing a semicolon lets whole entries be matched, including the
							// first one: for liste "a@x;b@y;" the search for ";" plus s plus ";"
							// runs in ";a@x;b@y;", so "a@x" is found but "x" is not.
							if (!(";" + liste).contains(";" + s + ";")) {
								// Swaps the selected entry for the new text inside the prefixed
								// string and then drops the prefix. With adresse "b@y" and s
								// "c@z", "a@x;b@y;" becomes "a@x;c@z;", and the entry keeps its
								// position.
								meldeadressenItem.meldeListe[indexBezirk] = (";" + liste).replace(";" + adresse + ";", ";" + s + ";").substring(1);
								// Rebuilding the model also empties the text field; resetButtons
								// then returns the panel to adding mode.
								erstelleModel();
								resetButtons();
							} else {
								JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
							}
						}
					} else {
						JOptionPane.showMessageDialog(MV5p.parent, "keine Email Adresse");
					}
				});
			add(jButtonSaveAenderungen);
		}
		{
			jButtonNeuAenderungen = new JButton(MV5p.K != null ? MV5p.K.ICON_NEU : null);
			jButtonNeuAenderungen.setBounds(178, 578, 121, 32);
			jButtonNeuAenderungen.addActionListener((ActionEvent evt) -> {
					String s = jTextFieldAenderungen.getText() != null ? jTextFieldAenderungen.getText().trim() : "";
					if (!s.isEmpty() && Netzwerk.isValidEmailAddress(s)) {
						if (meldeadressenItem.meldeListe != null && indexBezirk < meldeadressenItem.meldeListe.length) {
							String liste = meldeadressenItem.meldeListe[indexBezirk] != null ? meldeadressenItem.meldeListe[indexBezirk] : "";
							// An empty list gets the address plus its terminating semicolon.
							// Otherwise the address is appended after the existing trailing
							// semicolon, so "a@x;" plus "b@y" gives "a@x;b@y;".
							if (liste.isEmpty()) {
								meldeadressenItem.meldeListe[indexBezirk] = s + ";";
								erstelleModel();
								resetButtons();
							} else if (!(";" + liste).contains(";" + s + ";")) {
								meldeadressenItem.meldeListe[indexBezirk] = liste + s + ";";
								erstelleModel();
								resetButtons();
							} else {
								JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
							}
						}
					} else {
						JOptionPane.showMessageDialog(MV5p.parent, "keine Email Adresse");
					}
				});
			add(jButtonNeuAenderungen);
		}
		{
			jButtonDeleteAenderungen = new JButton(MV5p.K != null ? MV5p.K.ICON_DELETE : null);
			jButtonDeleteAenderungen.setBounds(309, 578, 121, 32);
			jButtonDeleteAenderungen.setEnabled(false);
			jButtonDeleteAenderungen.addActionListener((ActionEvent evt) -> {
					if (meldeadressenItem.meldeListe != null && indexBezirk < meldeadressenItem.meldeListe.length) {
						String liste = meldeadressenItem.meldeListe[indexBezirk] != null ? meldeadressenItem.meldeListe[indexBezirk] : "";
						if (adresse != null) {
							// Replacing the semicolon-wrapped address with a single semicolon
							// removes one whole entry: deleting "a@x" from "a@x;b@y;" gives
							// ";b@y;" and then "b@y;".
							liste = (";" + liste).replace(";" + adresse + ";", ";").substring(1);
						}
						// Collapses doubled separators. A list reduced to a lone semicolon becomes
						// empty, so the next Neu click takes the empty-list branch.
						liste = liste.replace(";;", ";");
						if (liste.equals(";")) {
							liste = "";
						}
						meldeadressenItem.meldeListe[indexBezirk] = liste;
					}
					// The list is rebuilt and the buttons are reset even when no list string was
					// changed.
					erstelleModel();
					resetButtons();
				});
			add(jButtonDeleteAenderungen);
		}
		{
			JButton jButtonClear = new JButton(MV5p.K != null ? MV5p.K.ICON_CLEAR : null);
			jButtonClear.setBounds(440, 578, 121, 32);
			jButtonClear.addActionListener((ActionEvent evt) -> {
					jTextFieldAenderungen.setText("");
					jButtonNeuAenderungen.setVisible(true);
					jButtonSaveAenderungen.setVisible(false);
					jButtonDeleteAenderungen.setEnabled(false);
					// Clearing the selection runs the selection listener, which sets adresse to
					// null.
					jListAenderungen.clearSelection();
				});
			add(jButtonClear);
		}
		{
			jListAenderungen = new JList<>();
			jListAenderungen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jListAenderungen.addListSelectionListener((ListSelectionEvent lse) -> {
					// Reacts only to the final event of a selection change.
					if (!lse.getValueIsAdjusting()) {
						adresse = jListAenderungen.getSelectedValue();
						if (jListAenderungen.getSelectedIndex() > -1 && meldeadressenItem.meldeListe != null && indexBezirk < meldeadressenItem.meldeListe.length) {
							String res = meldeadressenItem.meldeListe[indexBezirk];
							if (res != null) {
								// Empty pieces are dropped just as in erstelleModel, so the
								// selected list index points at the same address in this array.
								String[] zeile = Arrays.stream(res.split(";")).filter(z -> !z.isEmpty()).toArray(String[]::new);
								if (jListAenderungen.getSelectedIndex() < zeile.length) {
									jTextFieldAenderungen.setText(zeile[jListAenderungen.getSelectedIndex()]);
								}
							}
							jButtonNeuAenderungen.setVisible(false);
							jButtonSaveAenderungen.setVisible(true);
							jButtonDeleteAenderungen.setEnabled(true);
						}
					}
				});
		}
		{
			JScrollPane jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(jListAenderungen);
			jScrollPane.setBounds(178, 70, 383, 439);
			jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
			add(jScrollPane);
		}
		JComboBox<String> jComboBoxBezirk = new JComboBox<>();
		jComboBoxBezirk.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_BEZIRKE));
		jComboBoxBezirk.setBounds(178, 5, 383, 25);
		jComboBoxBezirk.addActionListener((ActionEvent evt) -> {
				// Switching district rebuilds the list for the new index and returns the buttons
				// to adding mode.
				indexBezirk = jComboBoxBezirk.getSelectedIndex();
				erstelleModel();
				resetButtons();
			});
		add(jComboBoxBezirk);
		{
			JLabel jLabelTitel = new JLabel("Meldeadressen Änderungen");
			jLabelTitel.setBackground(Konstanten.FARBE_TITEL);
			jLabelTitel.setOpaque(true);
			jLabelTitel.setBounds(178, 40, 383, 20);
			add(jLabelTitel);
		}
		{
			JButton jButtonSpeichern = new JButton(MV5p.K != null ? MV5p.K.ICON_SAVE : null);
			jButtonSpeichern.setBounds(178, 630, 383, 32);
			jButtonSpeichern.addActionListener((ActionEvent evt) -> {
					try {
						if (Netzwerk.checkInternet()) {
							String ret = Netzwerk.URL_AdminMeldeadressenSpeichern(meldeadressenItem);
							// Only a reply of exactly "OK" counts as success. When checkInternet
							// reports no connection, nothing is sent and no message is shown.
							if (ret == null || !ret.equals("OK")) {
								// Fehler bei der Übertragung ...
								JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
							}
						}
					} catch (HeadlessException | IOException e) {
						// I/O and headless failures are only printed to standard error.
						System.err.println("Fehler: " + e.getMessage());
					}
				});
			add(jButtonSpeichern);
		}
		// Selecting index 0 fires the combo box's action listener, which loads the first
		// district's list into the JList.
		jComboBoxBezirk.setSelectedIndex(0);
	}
	
	/**
	 * Builds a fresh list model from the current district's string, skipping empty pieces such as
	 * those produced by doubled semicolons, and clears the text field. A null or out-of-range
	 * entry gives an empty list.
	 */
	private void erstelleModel() {
		// Model erstellen ...
		DefaultListModel<String> mo = new DefaultListModel<>();
		if (meldeadressenItem.meldeListe != null && indexBezirk < meldeadressenItem.meldeListe.length) {
			String liste = meldeadressenItem.meldeListe[indexBezirk];
			if (liste != null && !liste.isEmpty()) {
				String[] adressen = liste.split(";");
				for (String email : adressen) {
					if (email != null && !email.isEmpty()) {
						mo.addElement(email);
					}
				}
			}
		}
		jListAenderungen.setModel(mo);
		jTextFieldAenderungen.setText("");
	}
	
	/**
	 * Returns to adding mode: Neu is visible, Save is hidden and Delete stays disabled until an
	 * entry is selected.
	 */
	private void resetButtons() {
		jButtonNeuAenderungen.setVisible(true);
		jButtonSaveAenderungen.setVisible(false);
		jButtonDeleteAenderungen.setEnabled(false);
	}
	
}
