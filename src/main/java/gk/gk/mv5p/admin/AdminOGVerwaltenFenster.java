/*
 * Builds an absolute-layout admin panel for local groups: a column of district buttons on the
 * left, a single-selection list in the middle and action buttons on the right. Each district
 * button rebuilds the list model from the group strings passed to the constructor and shows the
 * district name in the title label. A district button keeps the entries whose first character is
 * its digit, '1' to '8'; "Alle" keeps every non-null entry. The action buttons read the selected
 * entry and take its first three characters as the group number, and they act only if
 * Netzwerk.checkInternet() reports a connection. Until a district button is clicked the list is
 * empty, so the actions have nothing to work on.
 */
package gk.gk.mv5p.admin;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.MitgliederLadenDialog;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Netzwerk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class AdminOGVerwaltenFenster extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Replaced by a new model on every district click rather than cleared, so the JList shows
	 * exactly the latest filter result; it stays null until the first click.
	 */
	private DefaultListModel<String> defaultListModel;
	/**
	 * Holds the caller's list itself, not a copy, so entries added to it later appear on the next
	 * district click; a null argument becomes an empty list so the filter loops never see null.
	 */
	private final transient List<String> listeOrtsgruppen;

	/**
	 * Konstruktor: 
	 * - JPanel ist Container für die weiteren Objekte
	 * 
	 * Aufbau der Bezirk-Buttons, der Ortsgruppenliste und der Verwaltungs-Buttons
	 * 
	 */
	public AdminOGVerwaltenFenster(ArrayList<String> ortsgruppen) {
		// Without a layout manager every component is placed only by its setBounds call; the left
		// buttons sit 42 pixels apart (32 high plus a 10-pixel gap), starting at y = 35.
		setLayout(null);
		// ANMERKUNG als Übergabe sollte besser eine List, nicht ArrayList herein kommen
		this.listeOrtsgruppen = ortsgruppen == null ? new ArrayList<String>() : ortsgruppen;
		
		final JList<String> jListOrtsgruppen = new JList<>();
		// Single selection keeps getSelectedValue() meaningful for the action buttons, which act
		// on one group at a time.
		jListOrtsgruppen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(jListOrtsgruppen);
		scrollPane.setBounds(275, 35, 306, 627);
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		add(scrollPane);

		JLabel jLabelOrtsgruppe = new JLabel("");
		jLabelOrtsgruppe.setBackground(Konstanten.FARBE_TITEL);
		jLabelOrtsgruppe.setOpaque(true);
		jLabelOrtsgruppe.setBounds(275, 5, 306, 20);
		add(jLabelOrtsgruppe);

		JButton jButtonAlle = new JButton("Alle");
		jButtonAlle.setBounds(5, 35, 250, 32);
		jButtonAlle.addActionListener(e -> {
			jLabelOrtsgruppe.setText("Alle");
			defaultListModel = new DefaultListModel<>();
			// "Alle" keeps every non-null entry, including empty strings, which the district
			// filters below drop before calling charAt(0).
			for (int n = 0; n < listeOrtsgruppen.size(); n++) {
				String item = listeOrtsgruppen.get(n);
				if (item != null) {
					defaultListModel.addElement(item);
				}
			}
			jListOrtsgruppen.setModel(defaultListModel);

		});
		add(jButtonAlle);

		JButton jButtonBayern = new JButton("Bayern");
		jButtonBayern.setBounds(5, 77, 250, 32);
		jButtonBayern.addActionListener(e -> {
			jLabelOrtsgruppe.setText("Bayern");
			defaultListModel = new DefaultListModel<>();
			for (int n = 0; n < listeOrtsgruppen.size(); n++) {
				String item = listeOrtsgruppen.get(n);
				// Only the first character decides the district: an entry "123 Name" lands under
				// Bayern, while null or "" is skipped so charAt(0) cannot throw.
				if (item != null && !item.isEmpty() && item.charAt(0) == '1') {
					defaultListModel.addElement(item);
				}
			}
			jListOrtsgruppen.setModel(defaultListModel);

		});
		add(jButtonBayern);

		JButton jButtonHestTHMit = new JButton("Hessen-Thüringen-Mittelrhein");
		jButtonHestTHMit.setBounds(5, 119, 250, 32);
		jButtonHestTHMit.addActionListener(e -> {
			jLabelOrtsgruppe.setText("Hessen-Thüringen-Mittelrhein");
			defaultListModel = new DefaultListModel<>();
			for (int n = 0; n < listeOrtsgruppen.size(); n++) {
				String item = listeOrtsgruppen.get(n);
				if (item != null && !item.isEmpty() && item.charAt(0) == '2') {
					defaultListModel.addElement(item);
				}
			}
			jListOrtsgruppen.setModel(defaultListModel);
		});
		add(jButtonHestTHMit);

		JButton jButtonMitteldeutschland = new JButton("Mitteldeutschland");
		jButtonMitteldeutschland.setBounds(5, 161, 250, 32);
		jButtonMitteldeutschland.addActionListener(e -> {
			jLabelOrtsgruppe.setText("Mitteldeutschland");
			defaultListModel = new DefaultListModel<>();
			for (int n = 0; n < listeOrtsgruppen.size(); n++) {
				String item = listeOrtsgruppen.get(n);
				if (item != null && !item.isEmpty() && item.charAt(0) == '3') {
					defaultListModel.addElement(item);
				}
			}
			jListOrtsgruppen.setModel(defaultListModel);

		});
		add(jButtonMitteldeutschland);

		JButton jButtonNord = new JButton("Nord");
		jButtonNord.setBounds(5, 203, 250, 32);
		jButtonNord.addActionListener(e -> {
			jLabelOrtsgruppe.setText("Nord");
			defaultListModel = new DefaultListModel<>();
			for (int n = 0; n < listeOrtsgruppen.size(); n++) {
				String item = listeOrtsgruppen.get(n);
				if (item != null && !item.isEmpty() && item.charAt(0) == '4') {
					defaultListModel.addElement(item);
				}
			}
			jListOrtsgruppen.setModel(defaultListModel);

		});
		add(jButtonNord);

		JButton jButtonNordOst = new JButton("Nord-Ost");
		jButtonNordOst.setBounds(5, 245, 250, 32);
		jButtonNordOst.addActionListener(e -> {
			jLabelOrtsgruppe.setText("Nord-Ost");
			defaultListModel = new DefaultListModel<>();
			for (int n = 0; n < listeOrtsgruppen.size(); n++) {
				String item = listeOrtsgruppen.get(n);
				if (item != null && !item.isEmpty() && item.charAt(0) == '5') {
					defaultListModel.addElement(item);
				}
			}
			jListOrtsgruppen.setModel(defaultListModel);

		});
		add(jButtonNordOst);

		JButton jButtonNRW = new JButton("Nordrhein-Westfalen");
		jButtonNRW.setBounds(5, 287, 250, 32);
		jButtonNRW.addActionListener(e -> {
			jLabelOrtsgruppe.setText("Nordrhein-Westfalen");
			defaultListModel = new DefaultListModel<>();
			for (int n = 0; n < listeOrtsgruppen.size(); n++) {
				String item = listeOrtsgruppen.get(n);
				if (item != null && !item.isEmpty() && item.charAt(0) == '6') {
					defaultListModel.addElement(item);
				}
			}
			jListOrtsgruppen.setModel(defaultListModel);

		});
		add(jButtonNRW);

		JButton jButtonSuedWest = new JButton("Süd-West");
		jButtonSuedWest.setBounds(5, 329, 250, 32);
		jButtonSuedWest.addActionListener(e -> {
			jLabelOrtsgruppe.setText("Süd-West");
			defaultListModel = new DefaultListModel<>();
			for (int n = 0; n < listeOrtsgruppen.size(); n++) {
				String item = listeOrtsgruppen.get(n);
				if (item != null && !item.isEmpty() && item.charAt(0) == '7') {
					defaultListModel.addElement(item);
				}
			}
			jListOrtsgruppen.setModel(defaultListModel);

		});
		add(jButtonSuedWest);

		JButton jButtonHauptverwaltung = new JButton("Hauptverwaltung");
		jButtonHauptverwaltung.setBounds(5, 371, 250, 32);
		jButtonHauptverwaltung.addActionListener(e -> {
			jLabelOrtsgruppe.setText("Hauptverwaltung");
			defaultListModel = new DefaultListModel<>();
			for (int n = 0; n < listeOrtsgruppen.size(); n++) {
				String item = listeOrtsgruppen.get(n);
				if (item != null && !item.isEmpty() && item.charAt(0) == '8') {
					defaultListModel.addElement(item);
				}
			}
			jListOrtsgruppen.setModel(defaultListModel);
		});
		add(jButtonHauptverwaltung);

		final JButton jButtonWechseln = new JButton(
				MV5p.K != null ? MV5p.K.ICON_AKTUALISIEREN : null);
		jButtonWechseln.setText("Wechseln");
		jButtonWechseln.setBounds(601, 35, 190, 32);
		jButtonWechseln.addActionListener(e -> {
			String item = jListOrtsgruppen.getSelectedValue();
			if (Netzwerk.checkInternet()) {
				// Needs at least six characters: the first three become the group number and
				// everything from index 6 on becomes the name, so a 10-character entry gives the
				// number from characters 0 to 2 and the name from characters 6 to 9, and exactly
				// six characters yields an empty name.
				if (item != null && item.length() >= 6) {
					// Number and name are stored on MV5p before the loading dialog is created; the
					// callback handed to the dialog calls fertigLadenOG(false) on MV5p.parent.
					MV5p.setOgNummer(item.substring(0, 3));
					MV5p.setOgName(item.substring(6));
					// Mitglieder der gewählten OG laden
					new MitgliederLadenDialog(
							() -> MV5p.parent.fertigLadenOG(false));
				}
			}
		});
		add(jButtonWechseln);

		final JButton jButtonOGRechteLoeschen = new JButton(
				MV5p.K != null ? MV5p.K.ICON_FREIGEBEN : null);
		jButtonOGRechteLoeschen.setText("Rechte löschen");
		jButtonOGRechteLoeschen.setBounds(601, 119, 190, 32);
		jButtonOGRechteLoeschen.addActionListener(e -> {
			String item = jListOrtsgruppen.getSelectedValue();
			// Nothing happens without a selection or a connection; three characters are enough
			// here because only the group number is sent.
			if (Netzwerk.checkInternet() && (item != null && item.length() >= 3)) {
				String ogNummer = item.substring(0, 3);
				// Rechte der OG zurücksetzen
				try {
					Netzwerk.URL_AdminOGRechteLoeschen(ogNummer);
				} catch (IOException e1) {
					// A failed request is only printed to standard error; the panel shows no
					// message and the list is left as it is.
					System.err.println("Fehler: " + e1.getMessage());
				}
			}
		});
		add(jButtonOGRechteLoeschen);

		final JButton jButtonOGLoeschen = new JButton(
				MV5p.K != null ? MV5p.K.ICON_DELETE : null);
		jButtonOGLoeschen.setText("OG löschen");
		jButtonOGLoeschen.setBounds(601, 203, 190, 32);
		jButtonOGLoeschen.addActionListener(e -> {
			String item = jListOrtsgruppen.getSelectedValue();
			if (Netzwerk.checkInternet() && (item != null && item.length() >= 3)) {
				String ogNummer = item.substring(0, 3);
				// Löscht die OG
				try {
					// Same flow as the rights button: the selected group number goes to
					// Netzwerk.URL_AdminOGLoeschen, and the list model is not changed here, so the
					// group stays in the list.
					Netzwerk.URL_AdminOGLoeschen(ogNummer);
				} catch (IOException e1) {
					System.err.println("Fehler: " + e1.getMessage());
				}
			}

		});
		add(jButtonOGLoeschen);

	} // ende Konstruktor

} // Ende Klasse
