/*
 * Lets an admin pick a Bezirk, an Ortsgruppe within it and a rights level, fetch the matching
 * members over the network and show them grouped by Ortsgruppe in an expandable list. Choosing a
 * Bezirk rebuilds the Ortsgruppe combo from the list passed in, filtered by leading character. The
 * search button sends the three selections to Netzwerk.URL_AdminUserLaden and hands a non-empty
 * result to showListe. The loaded UserObject and the list adapter are static, so the select-all,
 * deselect-all and email buttons, the list listener and showListe all work on the one shared
 * result. Clicking a member opens AdminMitgliederDialog for it.
 */
package gk.gk.mv5p.admin;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.adapter.MitgliederExpandableListAdapter;
import gk.gk.mv5p.dialog.AdminMitgliederDialog;
import gk.gk.mv5p.dialog.EmailDialog;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UserObject;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Verwaltung und Auswahl der Adminrechte einzelner Mitglieder
 *
 */
public class AdminUserFenster extends JPanel {
	private static final long				serialVersionUID	= 1L;

	private final JComboBox<String>			jComboBoxBezirk, jComboBoxOrtsgruppen, jComboBoxRechte;
	private final JButton					jButtonSuchen;

	/**
	 * Selected Bezirk index, kept in step by the Bezirk combo listener and read by
	 * erstelleListeOrtsgruppen; 0 matches the combo's initial selection of its first entry.
	 */
	private int								indexBezirk			= 0;

	/**
	 * All Ortsgruppe names known to the panel, never null; filtered per Bezirk for the combo and
	 * handed unfiltered to every AdminMitgliederDialog.
	 */
	private final ArrayList<String>			listeOrtsgruppen;
	/**
	 * Last search result, static and therefore shared by every instance of this panel; null until
	 * the first search, and the buttons below check for that.
	 */
	private static UserObject				userObject;
	/**
	 * Static as well: each new AdminUserFenster replaces it, and the listeners of every instance
	 * then read the newest adapter.
	 */
	private static MitgliederExpandableListAdapter	expandableListAdapter;
	private final ExpandableList			expandableList;

	/**
	 * Konstruktor
	 * 
	 * @param listeOgName Liste der Ortsgruppen
	 */
	public AdminUserFenster(final ArrayList<String> listeOgName) {
		// A null argument becomes an empty list, so the filter loop and the dialogs never see
		// null.
		listeOrtsgruppen = listeOgName != null ? listeOgName : new ArrayList<String>();

		// Null layout, so each component is placed solely by its own setBounds coordinates.
		this.setLayout(null);

		JLabel jLabelBezirk = new JLabel("Bezirk");
		jLabelBezirk.setFont(Konstanten.FONT_ABSATZ);
		jLabelBezirk.setBackground(Konstanten.FARBE_TITEL);
		jLabelBezirk.setOpaque(true);
		jLabelBezirk.setBounds(5, 5, 300, 20);
		this.add(jLabelBezirk);

		JLabel jLabelOg = new JLabel("Ortsgruppe");
		jLabelOg.setFont(Konstanten.FONT_ABSATZ);
		jLabelOg.setBackground(Konstanten.FARBE_TITEL);
		jLabelOg.setOpaque(true);
		jLabelOg.setBounds(5, 70, 300, 20);
		this.add(jLabelOg);

		JLabel jLabelRechte = new JLabel("Rechte");
		jLabelRechte.setFont(Konstanten.FONT_ABSATZ);
		jLabelRechte.setBackground(Konstanten.FARBE_TITEL);
		jLabelRechte.setOpaque(true);
		jLabelRechte.setBounds(5, 135, 300, 20);
		this.add(jLabelRechte);

		// The icon is looked up only when MV5p.K is set; otherwise the button has no icon.
		jButtonSuchen = new JButton(MV5p.K != null ? MV5p.K.ICON_SUCHEN : null);

		jComboBoxBezirk = new JComboBox<>();
		jComboBoxBezirk.setModel(new DefaultComboBoxModel<String>(Texte.ARRAY_BEZIRKE));
		jComboBoxBezirk.setBounds(5, 35, 300, 25);
		// The index must be stored before the rebuild, because erstelleListeOrtsgruppen reads the
		// field, not the combo.
		jComboBoxBezirk.addActionListener(e -> {
			indexBezirk = jComboBoxBezirk.getSelectedIndex();
			erstelleListeOrtsgruppen();
		});
		this.add(jComboBoxBezirk);

		jComboBoxOrtsgruppen = new JComboBox<>();
		jComboBoxOrtsgruppen.setBounds(5, 100, 300, 25);
		this.add(jComboBoxOrtsgruppen);

		jComboBoxRechte = new JComboBox<>();
		jComboBoxRechte.setModel(new DefaultComboBoxModel<String>(Texte.ARRAY_ADMIN_RECHTE));
		jComboBoxRechte.setBounds(5, 165, 300, 25);
		jComboBoxRechte.addActionListener(e -> {
			// Search stays disabled while index 0 of the rights combo is selected, so a request is
			// sent only with a rights entry past the first.
			if (jComboBoxRechte.getSelectedIndex() > 0) jButtonSuchen.setEnabled(true);
			else
				jButtonSuchen.setEnabled(false);
		});
		this.add(jComboBoxRechte);

		jButtonSuchen.setBounds(5, 210, 300, 32);
		jButtonSuchen.setEnabled(false);
		jButtonSuchen.addActionListener(e -> {
			// Without a connection the click does nothing further here.
			if (Netzwerk.checkInternet()) {
				try {
					// This local shadows the field and is read straight from the combo, so it
					// matches the current selection.
					String indexBezirk = String.valueOf(jComboBoxBezirk.getSelectedIndex());

					// "0" is sent when "Alle" (index 0) is chosen; otherwise the first three
					// characters of the entry are sent, e.g. "412 Beispiel" gives "412", while an
					// entry shorter than three characters is sent whole.
					String ogNummer = "0";
					Object ortsgruppe = jComboBoxOrtsgruppen.getSelectedItem();
					if (jComboBoxOrtsgruppen.getSelectedIndex() > 0 && ortsgruppe != null) {
						ogNummer = ortsgruppe.toString();
						if (ogNummer.length() >= 3) ogNummer = ogNummer.substring(0, 3);
					}

					String indexRechte = String.valueOf(jComboBoxRechte.getSelectedIndex());

					// All three selections travel as strings; a null or empty result is reported
					// and the list is not rebuilt.
					userObject = Netzwerk.URL_AdminUserLaden(indexBezirk, ogNummer, indexRechte);
					if (userObject != null && !userObject.isEmpty()) showListe();
					else
						JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Laden");

				} catch (IOException e1) {
					// An IOException is only written to standard error; the user gets no dialog.
					System.err.println("Fehler: " + e1.getMessage());
				}
			}
		});
		this.add(jButtonSuchen);

		expandableListAdapter = new MitgliederExpandableListAdapter();
		expandableList = new ExpandableList(new ExpandableList.ExpandableListListener() {

			@Override
			public void selectAuswahlItem(int groupPosition, int childPosition, AuswahlItem item) {}

			@Override
			public void selectEintragItem(int groupPosition, int childPosition, EintragItem item) {
				// The passed item is not used; the entry is fetched again from the adapter by
				// group and child position.
				EintragItem mItem = expandableListAdapter.getChild(groupPosition, childPosition);
				AdminMitgliederDialog dialog = new AdminMitgliederDialog(mItem, listeOrtsgruppen);
				dialog.pack();
				dialog.setLocationRelativeTo(MV5p.parent);
				dialog.setVisible(true);

			}

			@Override
			public void changedAuswahl() { expandableListAdapter.notifyDataSetChanged(); }
		});
		expandableList.setAdapter(expandableListAdapter);
		expandableList.setBackground(Color.yellow);

		JScrollPane jScrollPaneListe = new JScrollPane(expandableList);
		jScrollPaneListe.setBounds(325, 47, 466, 615);
		// Scroll 25 pixels per wheel step or arrow click.
		jScrollPaneListe.getVerticalScrollBar().setUnitIncrement(25);
		this.add(jScrollPaneListe);

		// Selektion von Mitglieder und anschl. optionen

		// Alle markieren
		JButton jButtonAlle = new JButton(MV5p.K != null ? MV5p.K.ICON_ALLE : null);
		jButtonAlle.setBounds(325, 5, 148, 32);
		jButtonAlle.addActionListener(e -> selectMitglieder(true));
		this.add(jButtonAlle);

		// Alle demarkieren
		JButton jButtonEntfernen = new JButton(MV5p.K != null ? MV5p.K.ICON_DELETE : null);
		jButtonEntfernen.setBounds(483, 5, 148, 32);
		jButtonEntfernen.addActionListener(e -> selectMitglieder(false));
		this.add(jButtonEntfernen);

		// Email an markierte Mitglieder versenden
		JButton jButtonEmailVerteiler = new JButton(MV5p.K != null ? MV5p.K.ICON_EMAIL : null);
		jButtonEmailVerteiler.setBounds(643, 5, 148, 32);
		jButtonEmailVerteiler.addActionListener(e -> {
			// Collects the members with auswahl set, in loaded order; the dialog also opens with
			// an empty list when nothing is loaded or marked.
			List<EintragItem> mitgliederListe = new ArrayList<>();
			if (userObject != null && userObject.user != null ) {
				for (int index = 0; index < userObject.user.size(); index++) {
					EintragItem item = userObject.user.get(index);
					if (item != null &&	item.auswahl) mitgliederListe.add(item);					
				}
			}
			EmailDialog dialog = new EmailDialog(mitgliederListe,true);
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		this.add(jButtonEmailVerteiler);

		// Initial fill for Bezirk index 0, since the combo's listener only runs on later changes;
		// it must follow the creation of jComboBoxOrtsgruppen.
		erstelleListeOrtsgruppen();
	}

	/**
	 * Erstellt Liste der Ortsgruppen
	 */
	private void erstelleListeOrtsgruppen() {
		// A fresh model whose first entry "Alle" is index 0, which the search button maps to
		// Ortsgruppe "0".
		DefaultComboBoxModel<String>	modelO = new DefaultComboBoxModel<>();
		int						beginnBuchstabe = 0;
		modelO.addElement("Alle");
		// Beginnbuchstabe
		switch (indexBezirk) {
		case 0:
			beginnBuchstabe = 0x31; // 1
			break;
		case 1:
			beginnBuchstabe = 0x32;
			break;
		case 2:
			beginnBuchstabe = 0x33;
			break;
		case 3:
			beginnBuchstabe = 0x34;
			break;
		case 4:
			beginnBuchstabe = 0x35;
			break;
		case 5:
			beginnBuchstabe = 0x36;
			break;
		case 6:
			beginnBuchstabe = 0x37;
			break;
		case 7:
			beginnBuchstabe = 0x38;
			break;
		}
		// Null and empty names are skipped before charAt(0) is read.
		for (int index = 0; index < listeOrtsgruppen.size(); index++) {
			String ortsgruppe = listeOrtsgruppen.get(index);
			if (ortsgruppe != null && !ortsgruppe.isEmpty() && ortsgruppe.charAt(0) == beginnBuchstabe)
				modelO.addElement(ortsgruppe);
		}
		// Replacing the model resets the Ortsgruppe selection to the new first entry, "Alle".
		jComboBoxOrtsgruppen.setModel(modelO);
	}

	/**
	 * Markiert oder demarkiert alle Mitglieder der Liste
	 */
	private void selectMitglieder(boolean auswahl) {
		// Without a loaded result it returns before notifying the adapter.
		if (userObject != null && userObject.user != null) {
			for (int index = 0; index < userObject.user.size(); index++) {
				EintragItem item = userObject.user.get(index);
				if (item != null) item.auswahl = auswahl;
			}
		} else
			return;
		// Redraw so the checkboxes show the new state.
		expandableListAdapter.notifyDataSetChanged();
	}

	/**
	 * Turns the parallel lists userObject.ogName and userObject.user into one group per distinct
	 * Ortsgruppe; ogName.get(indexUser) requires ogName to have at least as many entries as user.
	 * With a null list field the adapter is left unchanged.
	 */
	private void showListe() {
		if (userObject != null && userObject.ogName != null && userObject.user != null) {
			// fuelle Liste der Ortsgruppen
			List<String> ortsgruppenListe = new ArrayList<>();
			for (int index = 0; index < userObject.ogName.size(); index++) {
				String ortsgruppe = userObject.ogName.get(index);
				if (ortsgruppe != null && !ortsgruppenListe.contains(ortsgruppe)) ortsgruppenListe.add(ortsgruppe);
			}
			// Descending order by negating compareTo, e.g. ["101", "205", "101"] is reduced to
			// ["101", "205"] and sorted to ["205", "101"].
			ortsgruppenListe.sort((a, b) -> (-1 * a.compareTo(b)));

			List<AuswahlItem>		auswahlItemListe = new ArrayList<>();
			// LinkedHashMap keeps the groups in the sorted order for the adapter.
			Map<String, List<EintragItem>>	mitgliederListe = new LinkedHashMap<>();

			for (int indexOg = 0; indexOg < ortsgruppenListe.size(); indexOg++) {
				String				ortsgruppe = ortsgruppenListe.get(indexOg);
				List<EintragItem>	liste = new ArrayList<>();

				// Each group scans all users; a user joins the group whose name sits at the same
				// index in ogName, so users with a null ogName entry join no group.
				for (int indexUser = 0; indexUser < userObject.user.size(); indexUser++) {
					EintragItem item = userObject.user.get(indexUser);
					if (item != null && ortsgruppe.equals(userObject.ogName.get(indexUser))) liste.add(item);
				}
				// The header carries the group name and its member count.
				auswahlItemListe.add(new AuswahlItem(ortsgruppe, liste.size()));
				mitgliederListe.put(ortsgruppe, liste);
			}
			expandableListAdapter.setListen(auswahlItemListe, mitgliederListe);
		}
	}

}
