/*
 * Admin member search panel: the user picks a search type, a district and optionally a local
 * group, enters a term and sends these to Netzwerk.URL_AdminMitgliedSuchen. Choosing a district
 * refills the group combo box from the constructor's group list, keeping entries whose first digit
 * equals the district index. The result is kept in the static userObject; showListe groups its
 * members by group name into the static expandableListAdapter, which backs the ExpandableList on
 * the right. Clicking an entry opens AdminMitgliederDialog for it, and the email button passes
 * every member of the last result whose auswahl flag is set to EmailDialog.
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
import javax.swing.JTextField;

public class AdminSuchenFenster extends JPanel {

	private static final long serialVersionUID = 1L;
	private final JComboBox<String> jComboBoxBezirk;
	private final JComboBox<String> jComboBoxOrtsgruppen;
	private final JComboBox<String> jComboBoxWas;
	private final JButton jButtonSuchen;
	/**
	 * Mirrors the district combo's selected index; 0 is the inserted "Alle" entry, so real
	 * districts start at 1.
	 */
	private int indexBezirk = 0;
	private final ArrayList<String> listeOrtsgruppen;
	/**
	 * Static, so all instances of this panel share the last search result; the email button and
	 * showListe both read it.
	 */
	private static UserObject userObject;
	/**
	 * Static as well: each new panel replaces the adapter, and the list listener looks it up
	 * through this field each time it is called.
	 */
	private static MitgliederExpandableListAdapter expandableListAdapter;
	private final ExpandableList expandableList;

	/**
	 * Konstruktor
	 */
	public AdminSuchenFenster(ArrayList<String> listeOrtsgruppen) {

		// A null argument becomes an empty list; otherwise the caller's list is kept and later
		// handed on to AdminMitgliederDialog.
		this.listeOrtsgruppen = listeOrtsgruppen == null ? new ArrayList<>() : listeOrtsgruppen;

		setLayout(null);

		JLabel jLabelWas = new JLabel("Was");
		jLabelWas.setFont(Konstanten.FONT_ABSATZ);
		jLabelWas.setBackground(Konstanten.FARBE_TITEL);
		jLabelWas.setOpaque(true);
		jLabelWas.setBounds(5, 5, 300, 20);

		add(jLabelWas);

		JLabel jLabelBezirk = new JLabel("Bezirk");
		jLabelBezirk.setFont(Konstanten.FONT_ABSATZ);
		jLabelBezirk.setBackground(Konstanten.FARBE_TITEL);
		jLabelBezirk.setOpaque(true);
		jLabelBezirk.setBounds(5, 112, 300, 20);

		add(jLabelBezirk);

		JLabel jLabelOrtsgruppen = new JLabel("Ortsgruppe");
		jLabelOrtsgruppen.setFont(Konstanten.FONT_ABSATZ);
		jLabelOrtsgruppen.setBackground(Konstanten.FARBE_TITEL);
		jLabelOrtsgruppen.setOpaque(true);
		jLabelOrtsgruppen.setBounds(5, 177, 300, 20);

		add(jLabelOrtsgruppen);

		jButtonSuchen = new JButton(
				MV5p.K != null ? MV5p.K.ICON_SUCHEN : null);

		// Bereich Auswahl
		// ComboBoxItem anlegen
		jComboBoxWas = new JComboBox<>();
		jComboBoxWas.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_WAS));
		jComboBoxWas.setBounds(5, 35, 300, 25);
		jComboBoxWas.addActionListener(e -> {
		});

		this.add(jComboBoxWas);

		jComboBoxOrtsgruppen = new JComboBox<>();

		// ComboBoxBezirke anlegen
		final DefaultComboBoxModel<String> aModel = new DefaultComboBoxModel<>(Texte.ARRAY_BEZIRKE);
		// Inserting "Alle" at index 0 shifts each district to index i+1, which
		// erstelleListeOrtsgruppen turns back into the digit '0' plus that index.
		aModel.insertElementAt("Alle", 0);

		jComboBoxBezirk = new JComboBox<>();
		jComboBoxBezirk.setModel(aModel);
		jComboBoxBezirk.setBounds(5, 142, 300, 25);
		jComboBoxBezirk.setSelectedIndex(0);
		jComboBoxBezirk.addActionListener(e -> {
			// Before the first change the group combo box has no entries, so a search at that
			// point sends group "0".
			indexBezirk = jComboBoxBezirk.getSelectedIndex();
			erstelleListeOrtsgruppen();
		});
		this.add(jComboBoxBezirk);

		// ComboBoxOrtsgruppen
		jComboBoxOrtsgruppen.setBounds(5, 207, 300, 25);

		this.add(jComboBoxOrtsgruppen);

		// Bereich Suchbegriff
		final JTextField jTextFieldNachname = new JTextField();
		jTextFieldNachname.setBounds(5, 70, 300, 32);
		this.add(jTextFieldNachname);

		// Suchen-Button
		jButtonSuchen.setBounds(5, 252, 300, 32);
		jButtonSuchen.addActionListener(e -> {
			if (!Netzwerk.checkInternet())
				return;
			try {
				// The district is sent as its combo index, so "Alle" becomes "0" and the first
				// district "1".
				String bezirkwahl = String.valueOf(jComboBoxBezirk.getSelectedIndex());
				String ogString = "0";
				Object aObject = jComboBoxOrtsgruppen.getSelectedItem();
				// Index 0 is the group combo's "Alle" entry and -1 means an empty combo; both keep
				// the default "0", otherwise the first three characters of the entry are sent as
				// the group number.
				if (jComboBoxOrtsgruppen.getSelectedIndex() > 0 && aObject != null) {
					ogString = aObject.toString();
					if (ogString.length() >= 3)
						ogString = ogString.substring(0, 3);
				}

				// The search type is sent as its index in Texte.ARRAY_WAS, not as text.
				String suchanfrageAuswahl = String.valueOf(jComboBoxWas.getSelectedIndex());

				String suchbegriff = jTextFieldNachname.getText() != null ? jTextFieldNachname.getText().trim() : "";

				// Terms of three characters or fewer are refused after trimming: "Mai" is
				// rejected, "Maie" is sent.
				if (suchbegriff.isEmpty() || suchbegriff.length() <= 3) {

					JOptionPane.showMessageDialog(MV5p.parent, "kein Suchbegriff oder Suchbegriff zu kurz!");
					return;
				}

				// The result replaces the shared userObject before it is checked, so even an empty
				// response is what the email button sees afterwards.
				userObject = Netzwerk.URL_AdminMitgliedSuchen(bezirkwahl, ogString, suchanfrageAuswahl, suchbegriff);

				// null or an empty object counts as a load error; a first group name of "Leer"
				// means the server found no members.
				if (userObject == null || userObject.isEmpty())
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Laden");
				else {
					// Ergebnisse prüfen
					if (userObject.ogName != null && !userObject.ogName.isEmpty()
							&& (userObject.ogName.get(0).equals("Leer"))) {
						// Keine Suchergebnisse
						JOptionPane.showMessageDialog(MV5p.parent, "Suche war nicht erfolgreich");
						// Liste löschen
						if (userObject.ogName != null)
							userObject.ogName.clear();
						if (userObject.user != null)
							userObject.user.clear();
						// After both lists are cleared, showListe hands empty lists to the
						// adapter, so rows from an earlier search disappear.
						showListe();
					} else
						showListe();
				}

			} catch (IOException e1) {
				System.err.println("Fehler: " + e1.getMessage());
				JOptionPane.showMessageDialog(MV5p.parent, Texte.FEHLER_BEIM_LADEN);
			}

		});
		this.add(jButtonSuchen);

		expandableListAdapter = new MitgliederExpandableListAdapter();

		/**
		 * Erstelle ExpandableListe
		 */
		expandableList = new ExpandableList(new ExpandableList.ExpandableListListener() {

			@Override
			public void selectEintragItem(int groupPosition, int childPosition, EintragItem eintrag) {

				EintragItem aktuellerEintrag;
				// The entry is fetched from the adapter by group and child position; the eintrag
				// argument is not used.
				aktuellerEintrag = expandableListAdapter.getChild(groupPosition, childPosition);

				AdminMitgliederDialog dialog = new AdminMitgliederDialog(aktuellerEintrag, listeOrtsgruppen);
				dialog.pack();
				dialog.setLocationRelativeTo(MV5p.parent);
				dialog.setVisible(true);

			} // selectEintrag

			@Override
			public void selectAuswahlItem(int groupPosition, int childPosition, AuswahlItem auswahl) {
			}

			@Override
			public void changedAuswahl() {
				// Refreshes the adapter when the list reports a changed selection, so the rows are
				// redrawn.
				expandableListAdapter.notifyDataSetChanged();

			}

		});
		expandableList.setAdapter(expandableListAdapter);
		expandableList.setBackground(Color.yellow);

		JScrollPane scrollTableSuchen = new JScrollPane(expandableList);
		scrollTableSuchen.setBounds(325, 47, 466, 615);
		scrollTableSuchen.getVerticalScrollBar().setUnitIncrement(25);
		this.add(scrollTableSuchen);

		// Button Email

		JButton jButtonEmail = new JButton(
				MV5p.K != null ? MV5p.K.ICON_EMAIL : null);
		jButtonEmail.setBounds(325, 5, 466, 32);
		jButtonEmail.addActionListener(e -> {
			// Selektierte Nutzer ermitteln
			List<EintragItem> userSelektiert = new ArrayList<>();
			// Without a previous search the list stays empty and EmailDialog is still opened with
			// it; null entries are skipped.
			if (userObject != null && userObject.user != null)
				for (int n = 0; n < userObject.user.size(); n++) {
					EintragItem aEintrag = userObject.user.get(n);
					if (aEintrag != null && aEintrag.auswahl) {
						userSelektiert.add(aEintrag);
					}
				}
			EmailDialog dialog = new EmailDialog(userSelektiert, true);
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);

		});
		add(jButtonEmail);

	} // Ende Konstruktor

	/**
	 * Füllt die Ortsgruppen-Auswahl mit den Ortsgruppen des gewählten Bezirks
	 */
	private void erstelleListeOrtsgruppen() {

		final DefaultComboBoxModel<String> dcbmOrtsgruppen = new DefaultComboBoxModel<>();
		// District index 0 ("Alle") leaves the model empty, so no group can be chosen and the
		// search sends group "0".
		if (indexBezirk > 0) {

			dcbmOrtsgruppen.addElement("Alle");

			// Adding 48, the code of '0', turns index 3 into '3', which is then compared with the
			// first character of each group entry.
			char bez = (char) (indexBezirk + 48);
			for (int n = 0; n < listeOrtsgruppen.size(); n++) {
				String ogName = listeOrtsgruppen.get(n);
				if (ogName != null && !ogName.isEmpty() && ogName.charAt(0) == bez) {
					dcbmOrtsgruppen.addElement(ogName);
				}
			}
		}
		jComboBoxOrtsgruppen.setModel(dcbmOrtsgruppen);
	}

	/**
	 * Anzeige der Liste
	 */
	private void showListe() {

		// Needs both lists; if either is missing the adapter keeps what it showed before.
		if (userObject == null || userObject.ogName == null || userObject.user == null) {
			return;
		}

		// Auswahl Listen ermitteln
		List<String> auswahlListe = new ArrayList<>();
		// Collects each distinct non-null group name once, in first-seen order, before the names
		// are sorted.
		for (int n = 0; n < userObject.ogName.size(); n++) {
			String ogName = userObject.ogName.get(n);
			if (ogName != null && !auswahlListe.contains(ogName))
				auswahlListe.add(ogName);

		}

		// Sortieren
		auswahlListe.sort((og1, og2) -> -1 * og1.compareTo(og2));

		// Liste erstellen
		List<AuswahlItem> auswahlItems = new ArrayList<>();
		// The names are now in reverse natural order through the negated compareTo, e.g. "205 X"
		// before "102 Y"; the LinkedHashMap keeps that same order, so its keys line up with
		// auswahlItems.
		Map<String, List<EintragItem>> eintragItemsMap = new LinkedHashMap<>();
		for (int n = 0; n < auswahlListe.size(); n++) {
			String aOGName = auswahlListe.get(n);

			// user ermitteln
			List<EintragItem> listUser = new ArrayList<>();
			// Matches by index: user entry u belongs to the group name at position u of ogName, so
			// both lists must be aligned and ogName at least as long as user. Each group scans all
			// users, so the work grows with groups times users.
			for (int u = 0; u < userObject.user.size(); u++) {
				EintragItem aEintrag = userObject.user.get(u);
				if (aEintrag != null && (aOGName.equals(userObject.ogName.get(u)))) {
					listUser.add(aEintrag);
				}
			}

			// Each group row carries its member count, e.g. three matching entries give
			// AuswahlItem(name, 3).
			auswahlItems.add(new AuswahlItem(aOGName, listUser.size()));
			eintragItemsMap.put(aOGName, listUser);

		} // for

		// Liste der (evtl.) mehreren AuswahlListItems und der zugehörigen EintragListItems übergeben.
		expandableListAdapter.setListen(auswahlItems, eintragItemsMap);
	}
} // Ende Klasse
