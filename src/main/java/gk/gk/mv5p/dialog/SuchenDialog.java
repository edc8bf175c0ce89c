/*
 * Modal dialog without decoration that edits a search item: search text, one of three field
 * groups, and a set of chosen values per category. A category appears only where the matching
 * character of the rights string is '1'. Its children come from Abfrage and are preselected from
 * the item's '~' separated values. OK writes all fields back into the same item and hands it to
 * the callback; the other buttons leave the item unchanged.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.adapter.SuchenExpandableListAdapter;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.SuchenItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Erweiterte Suche: Suchbegriff, Suchfeld und Auswahl nach Kategorien
 */
public class SuchenDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/* Kategorien mit ihrem Rechte-Bit (wie im RechteDialog) */
	private static final String[] KATEGORIEN = {"Status", "Firma", "Betrieb", "Dienstort", "Beruf", "Jugend", "Wahlbetrieb", "Geschlecht"};
	/**
	 * Parallel to KATEGORIEN: category i is shown only if rechte has '1' at RECHTE_BIT[i], so
	 * "Jugend", for example, needs character 16.
	 */
	private static final int[] RECHTE_BIT = {10, 11, 12, 13, 14, 16, 17, 18};

	@FunctionalInterface
	public interface SetSuchen {
		void setSuchen(SuchenItem suchenItem);
	}

	public SuchenDialog(SuchenItem si, String rechte, SetSuchen setSuchen) {
		super(MV5p.parent, "Suchen", true);
		// A null item is replaced by a new one; the chosen object is changed in place and returned
		// through the callback.
		final SuchenItem suchenItem = si != null ? si : new SuchenItem();

		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(416, 553));
		// The red content pane shows as a 3-pixel frame around the panel, which is 416 by 553
		// minus 6 in each direction.
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBounds(3, 3, 410, 547);

		JLabel labelSuchen = new JLabel("Suchbegriff");
		labelSuchen.setFont(Konstanten.FONT_ABSATZ);
		labelSuchen.setBackground(Konstanten.FARBE_TITEL);
		labelSuchen.setOpaque(true);
		labelSuchen.setBounds(5, 5, 400, 20);
		panel.add(labelSuchen);

		JSelectTextField tfSuchen = new JSelectTextField(suchenItem.name);
		tfSuchen.setBounds(5, 35, 400, 30);
		panel.add(tfSuchen);

		JRadioButton rbName = new JRadioButton("Name, Vorname");
		rbName.setBounds(5, 75, 130, 25);
		panel.add(rbName);

		JRadioButton rbAdresse = new JRadioButton("Straße, Ort");
		rbAdresse.setBounds(140, 75, 110, 25);
		panel.add(rbAdresse);

		JRadioButton rbKontakt = new JRadioButton("Telefon, Handy, Email");
		rbKontakt.setBounds(250, 75, 155, 25);
		panel.add(rbKontakt);

		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(rbName);
		buttonGroup.add(rbAdresse);
		buttonGroup.add(rbKontakt);
		// Option 1 selects address, option 2 contact, and any other value the name search.
		switch (suchenItem.option) {
			case 1 -> rbAdresse.setSelected(true);
			case 2 -> rbKontakt.setSelected(true);
			default -> rbName.setSelected(true);
		}

		JLabel labelAuswahl = new JLabel("Auswahl");
		labelAuswahl.setFont(Konstanten.FONT_ABSATZ);
		labelAuswahl.setBackground(Konstanten.FARBE_TITEL);
		labelAuswahl.setOpaque(true);
		labelAuswahl.setBounds(5, 110, 400, 20);
		panel.add(labelAuswahl);

		/* Kategorien nach Rechten, Kinder vorbelegt aus dem SuchenItem */
		List<String> kategorien = new ArrayList<>();
		List<AuswahlItem> listeGroup = new ArrayList<>();
		Map<String, List<AuswahlItem>> listeChild = new LinkedHashMap<>();
		for (int i = 0; i < KATEGORIEN.length; i++) {
			// Skipped when rechte is null, too short, or not '1' at the bit; a string of length 12
			// shows at most Status and Firma.
			if (rechte == null || rechte.length() <= RECHTE_BIT[i] || rechte.charAt(RECHTE_BIT[i]) != '1') {
				continue;
			}
			// The stored value is split at '~', so "A~B" preselects children named A and B, and
			// the group count is the number of those found among the children.
			List<String> gewaehlt = Arrays.asList(getWert(suchenItem, KATEGORIEN[i]).split("~"));
			List<AuswahlItem> kinder = Abfrage.getListeAuswahlKurz(KATEGORIEN[i]);
			// "Leer" trifft in Abfrage.getListeSuchenErweitert nie zu
			kinder.removeIf(ai -> ai.name.equals("Leer"));
			int anzahl = 0;
			for (AuswahlItem ai : kinder) {
				ai.auswahl = gewaehlt.contains(ai.name);
				if (ai.auswahl) {
					anzahl++;
				}
			}
			kategorien.add(KATEGORIEN[i]);
			listeGroup.add(new AuswahlItem(KATEGORIEN[i], anzahl));
			listeChild.put(KATEGORIEN[i], kinder);
		}

		SuchenExpandableListAdapter adapter = new SuchenExpandableListAdapter();
		ExpandableList expandableList = new ExpandableList(null);
		expandableList.setAdapter(adapter);
		// kategorien keeps the order of the shown groups, so a category's index there equals its
		// group position in the adapter.
		adapter.setListen(listeGroup, listeChild);

		JScrollPane scrollPane = new JScrollPane(expandableList);
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		scrollPane.setBounds(5, 140, 400, 360);
		panel.add(scrollPane);

		JButton btnOK = new JButton(MV5p.K.ICON_SUCHEN);
		btnOK.setBounds(5, 510, 150, 32);
		btnOK.addActionListener((ActionEvent e) -> {
			// The search text is trimmed and lower-cased with German rules before it is stored.
			suchenItem.name = tfSuchen.getText() != null ? tfSuchen.getText().trim().toLowerCase(Locale.GERMANY) : "";
			suchenItem.option = rbAdresse.isSelected() ? 1 : (rbKontakt.isSelected() ? 2 : 0);
			// All eight categories are written back; a category that is not shown has indexOf -1,
			// and that is what getAuswahl receives for it.
			for (String kategorie : KATEGORIEN) {
				setWert(suchenItem, kategorie, adapter.getAuswahl(kategorien.indexOf(kategorie)));
			}
			if (setSuchen != null) {
				setSuchen.setSuchen(suchenItem);
			}
			setVisible(false);
			dispose();
		});
		panel.add(btnOK);

		JButton btnClear = new JButton(MV5p.K.ICON_CLEAR);
		btnClear.setBounds(165, 510, 82, 32);
		btnClear.addActionListener((ActionEvent e) -> {
			// Only resets the controls; only OK writes into the item.
			tfSuchen.setText("");
			rbName.setSelected(true);
			adapter.resetAuswahl();
		});
		panel.add(btnClear);

		JButton btnZurueck = new JButton(MV5p.K.ICON_ZURUECK);
		btnZurueck.setBounds(257, 510, 105, 32);
		btnZurueck.addActionListener((ActionEvent e) -> {
			setVisible(false);
			dispose();
		});
		panel.add(btnZurueck);

		JButton btnHilfe = new JButton(MV5p.K.ICON_HILFE);
		btnHilfe.setBounds(372, 510, 32, 32);
		// Opens a fixed help number and leaves the number set by setHilfe unchanged.
		btnHilfe.addActionListener((ActionEvent e) -> MV5p.showHilfe("1020"));
		panel.add(btnHilfe);

		add(panel);
	}

	/**
	 * Anything not listed, Geschlecht included, maps to geschlecht; setWert uses the same mapping.
	 */
	private static String getWert(SuchenItem s, String kategorie) {
		return switch (kategorie) {
			case "Status" -> s.status;
			case "Firma" -> s.firma;
			case "Betrieb" -> s.betrieb;
			case "Dienstort" -> s.dienstort;
			case "Beruf" -> s.beruf;
			case "Jugend" -> s.jugend;
			case "Wahlbetrieb" -> s.wahlbetrieb;
			default -> s.geschlecht;
		};
	}

	private static void setWert(SuchenItem s, String kategorie, String wert) {
		switch (kategorie) {
			case "Status" -> s.status = wert;
			case "Firma" -> s.firma = wert;
			case "Betrieb" -> s.betrieb = wert;
			case "Dienstort" -> s.dienstort = wert;
			case "Beruf" -> s.beruf = wert;
			case "Jugend" -> s.jugend = wert;
			case "Wahlbetrieb" -> s.wahlbetrieb = wert;
			default -> s.geschlecht = wert;
		}
	}
}
