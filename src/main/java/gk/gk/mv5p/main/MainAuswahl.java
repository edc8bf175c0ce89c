/*
 * Builds a Swing panel for choosing which members to show: a category list on the left, an
 * expandable group list on the right, and buttons for searching, bulk selection and sending. Each
 * category handler builds an ordered list of AuswahlItem headers and a LinkedHashMap from header
 * name to member list, then passes both to the shared adapter through setListen, which replaces
 * what is shown. Most groupings scan MV5p.LISTE_DATEN directly; the others ask Abfrage. setRechte
 * must run before the category list has any entries, and updateAnzahlAuswahl switches the email
 * and SMS buttons according to counts.
 */
package gk.gk.mv5p.main;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.adapter.MitgliederExpandableListAdapter;
import gk.gk.mv5p.dialog.AuswahlZeitraumDialog;
import gk.gk.mv5p.dialog.EmailDialog;
import gk.gk.mv5p.dialog.SMSDialog;
import gk.gk.mv5p.dialog.SuchenDialog;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.MTEObject;
import gk.gk.mv5p.item.SuchenItem;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.konstanten.ToolTipText;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Panel zum Auswählen der anzuzeigenden Mitglieder
 *
 */
public class MainAuswahl extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Category names the user can pick. The model is set only by setRechte, so the list stays
	 * empty until that is called with a long enough rights string.
	 */
	private final JList<String> jListAuswahl;
	/**
	 * Static, so every instance shares one adapter, and each constructor call replaces it. Every
	 * show and search method writes to this adapter through setListen, and the bulk-selection
	 * buttons call notifyDataSetChanged on it.
	 */
	private static MitgliederExpandableListAdapter expandableListAdapter;
	/**
	 * Right-hand tree of groups and members, drawn from expandableListAdapter; its listener
	 * forwards clicks on members and changes to the selection.
	 */
	private final ExpandableList expandableList;

	/**
	 * Free-text field for the simple name search; its content is read only when jButtonSuchen is
	 * pressed.
	 */
	private final JTextField jTextFieldTitel;
	/**
	 * Starts disabled and is enabled only by updateAnzahlAuswahl when the email count is positive.
	 */
	private final JButton jButtonEmail;
	/**
	 * Starts disabled; updateAnzahlAuswahl enables it only when it finds a handset count, the
	 * rights flag and a non-empty result from MV5p.getSMSBn together.
	 */
	private final JButton jButtonSMS;
	private final JButton jButtonSuchen;

	/**
	 * Criteria of the last extended search. The constructor replaces it with an empty SuchenItem,
	 * and the SuchenDialog callback overwrites it, so the next dialog opens with the criteria used
	 * last.
	 */
	private static SuchenItem suchenItem;

	/**
	 * Rights string of the current user as given to setRechte. It is passed on to SuchenDialog;
	 * updateAnzahlAuswahl receives its own copy as a parameter.
	 */
	private String rechte;

	/**
	 * Konstruktor
	 */
	public MainAuswahl() {
		super();
		// A null layout means every child is placed by hand with setBounds. The two scroll panes
		// end at x = 600 (5 + 120 and 130 + 470), matching this preferred width.
		this.setPreferredSize(new Dimension(600, 700));
		this.setLayout(null);

		// Resets the shared search criteria whenever a new panel is built.
		suchenItem = new SuchenItem();

		// Replaces the static adapter, so any earlier panel would from now on share this new
		// adapter too.
		expandableListAdapter = new MitgliederExpandableListAdapter();

		this.jTextFieldTitel = new JTextField();
		this.jTextFieldTitel.setBounds(5, 5, 474, 32);
		this.add(this.jTextFieldTitel);

		this.jButtonSuchen = new JButton(MV5p.K.ICON_SUCHEN);
		this.jButtonSuchen.setBounds(489, 5, 111, 32);
		this.jButtonSuchen.setToolTipText(ToolTipText.TOOLTIP_EINFACHE_SUCHE_NACH_NAMEN);
		this.jButtonSuchen.addActionListener(e -> {
					// The term is trimmed before its length is checked, so "  ab  " counts as two
					// characters and is rejected, while "abc" passes and is searched in lower
					// case.
					if (MainAuswahl.this.jTextFieldTitel.getText() != null && MainAuswahl.this.jTextFieldTitel.getText().trim().length() >= 3)
						MainAuswahl.this.sucheEinfach(MainAuswahl.this.jTextFieldTitel.getText().trim().toLowerCase());
					else
						JOptionPane.showMessageDialog(MV5p.parent, "kein Suchbegriff oder Suchbegriff zu kurz!");
				}
		);
		this.add(this.jButtonSuchen);

		final JButton jButtonSuchen2 = new JButton(MV5p.K.ICON_SUCHEN2);
		jButtonSuchen2.setBounds(5, 47, 90, 32);
		jButtonSuchen2.setToolTipText(ToolTipText.TOOLTIP_ERWEITERTE_SUCHE);
		jButtonSuchen2.addActionListener(e -> {
					// The dialog gets the current criteria and the rights; its callback runs the
					// search only when the dialog reports new criteria.
					final SuchenDialog suchenDialog = new SuchenDialog(suchenItem, MainAuswahl.this.rechte,
							suchenItem -> {
								// The lambda parameter hides the static field of the same name, so
								// the field must be qualified with the class name here or the
								// assignment would only touch the parameter.
								MainAuswahl.suchenItem = suchenItem;
								// Runs after the field is updated, because sucheErweitert reads
								// the static suchenItem, not the callback argument.
								MainAuswahl.this.sucheErweitert();
							});
					suchenDialog.pack();
					suchenDialog.setLocationRelativeTo(MV5p.parent);
					suchenDialog.setVisible(true);
				}
		);
		this.add(jButtonSuchen2);

		final JButton jButtonListe = new JButton(MV5p.K.ICON_ALLE);
		jButtonListe.setBounds(105, 47, 90, 32);
		jButtonListe.setToolTipText(ToolTipText.TOOLTIP_ALLE_MITGLIEDER);
		jButtonListe.addActionListener(e -> {
					// Marks every entry whose aktiv value is above zero and clears all others, so
					// any previous manual selection is overwritten. A null entry is skipped, and a
					// null LISTE_DATEN changes nothing.
					if (MV5p.LISTE_DATEN != null) {
						for (int i = 0; i < MV5p.LISTE_DATEN.size(); i ++) {
							final EintragItem item = MV5p.LISTE_DATEN.get(i);
							if (item != null) {
								item.auswahl = item.aktiv > 0;
							}
						}
					}
					// The flags are changed on the shared entries themselves, so the groups are
					// not rebuilt; the parent recounts and the adapter is only told to redraw.
					MV5p.parent.updateAnzahlAuswahl();
					expandableListAdapter.notifyDataSetChanged();
				}
		);
		this.add(jButtonListe);

		final JButton jButtonAktive = new JButton(MV5p.K.ICON_AKTIVE);
		jButtonAktive.setBounds(206, 47, 90, 32);
		jButtonAktive.setToolTipText(ToolTipText.TOOLTIP_AKTIVE_AUSWAEHLEN);
		jButtonAktive.addActionListener(e -> {
					if (MV5p.LISTE_DATEN != null) {
						for (int i = 0; i < MV5p.LISTE_DATEN.size(); i ++) {
							final EintragItem item = MV5p.LISTE_DATEN.get(i);
							if (item != null) {
								// Same loop as the all-members button but with a stricter
								// threshold: aktiv 6 or more selects, so an entry with aktiv 5 is
								// selected by the previous button but not by this one.
								item.auswahl = item.aktiv >= 6;
							}
						}
					}
					MV5p.parent.updateAnzahlAuswahl();
					expandableListAdapter.notifyDataSetChanged();
				}
		);
		this.add(jButtonAktive);

		final JButton jButtonLoeschen = new JButton(MV5p.K.ICON_DELETE);
		jButtonLoeschen.setBounds(307, 47, 90, 32);
		jButtonLoeschen.setToolTipText(ToolTipText.TOOLTIP_AUSWAHL_LOESCHEN);
		jButtonLoeschen.addActionListener(e -> {
					if (MV5p.LISTE_DATEN != null) {
						for (int i = 0; i < MV5p.LISTE_DATEN.size(); i ++) {
							final EintragItem item = MV5p.LISTE_DATEN.get(i);
							if (item != null) {
								// Clears every flag regardless of its previous value; the current
								// groups stay and only their check state changes.
								item.auswahl = false;
							}
						}
					}
					MV5p.parent.updateAnzahlAuswahl();
					expandableListAdapter.notifyDataSetChanged();
				}
		);
		this.add(jButtonLoeschen);

		this.jButtonEmail = new JButton(MV5p.K.ICON_EMAIL);
		this.jButtonEmail.setDisabledIcon(MV5p.K.ICON_EMAIL_DISABLE);
		// Disabled until updateAnzahlAuswahl reports at least one member with an email address;
		// the disabled icon is set first so the grey look shows right away.
		this.jButtonEmail.setEnabled(false);
		this.jButtonEmail.setBounds(408, 47, 90, 32);
		this.jButtonEmail.setToolTipText(ToolTipText.TOOLTIP_EMAIL_SENDEN);
		this.jButtonEmail.addActionListener(e -> {
					// The dialog receives the current selection as Abfrage returns it for the
					// given filter label; the final false is passed to EmailDialog unchanged.
					final EmailDialog emailDialog = new EmailDialog(Abfrage.getListeMitgliederAuswahl("mit Email Adresse"), false);
					emailDialog.pack();
					emailDialog.setLocationRelativeTo(MV5p.parent);
					emailDialog.setVisible(true);
				}
		);
		this.add(this.jButtonEmail);

		this.jButtonSMS = new JButton(MV5p.K.ICON_SMS);
		this.jButtonSMS.setDisabledIcon(MV5p.K.ICON_SMS_DISABLE);
		// Disabled at start for the same reason as the email button; only updateAnzahlAuswahl
		// turns it on.
		this.jButtonSMS.setEnabled(false);
		this.jButtonSMS.setBounds(508, 47, 90, 32);
		this.jButtonSMS.setToolTipText(ToolTipText.TOOLTIP_SMS_SENDEN);
		this.jButtonSMS.addActionListener(e -> {
					final SMSDialog smsDialog = new SMSDialog();
					smsDialog.pack();
					smsDialog.setLocationRelativeTo(MV5p.parent);
					smsDialog.setVisible(true);
				}
		);
		this.add(this.jButtonSMS);

		this.jListAuswahl = new JList<>();
		// Single selection ensures getSelectedValue names exactly one category per event.
		this.jListAuswahl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.jListAuswahl.addListSelectionListener(event -> {
			final String auswahl = this.jListAuswahl.getSelectedValue();
			// The value is null when the selection is cleared, for example after setRechte
			// installs a new model, and nothing is rebuilt in that case.
			if (auswahl == null)
				return;
			// Each name picks the builder that fills the right-hand list; a name not listed here
			// leaves the current groups unchanged. Geburtstag and Jubilare open a period dialog
			// first instead of building at once.
			switch (auswahl) {
			case "Auswahl" -> this.showListeAuswahl();
			case "Status" -> this.showListe("Status");
			case "Firma" -> this.showListe("Firma");
			case "Betrieb" -> this.showListe("Betrieb");
			case "Dienstort" -> this.showListe("Dienstort");
			case "Beruf" -> this.showListe("Beruf");
			case "Verteiler" -> this.showListe("Verteiler");
			case "Jugend" -> this.showListeJugend();
			case "Wahlbetrieb" -> this.showListe("Wahlbetrieb");
			case "Geschlecht" -> this.showListe("Geschlecht");
			case "Geburtstag" -> this.showDialogAuswahlZeitraum(1);
			case "Jubilare" -> this.showDialogAuswahlZeitraum(2);
			case "Email" -> this.showListe("Email");
			case "Handy" -> this.showListe("Handy");
			case "FamRs" -> this.showListe("FamRs");
			case "Rechte" -> this.showListeRechte();
			case "MTE seit" -> this.showListeMTE();
			case "Bezahlt" -> this.showListe("Bezahlt");
			case "Probleme" -> this.showListe("Probleme");
			}
		});
		final JScrollPane scrollPaneAuswahl = new JScrollPane(this.jListAuswahl);
		scrollPaneAuswahl.setBounds(5, 89, 120, 616);
		// A unit increment of 25 pixels makes the mouse wheel scroll at a usable speed; the right
		// pane uses the same value.
		scrollPaneAuswahl.getVerticalScrollBar().setUnitIncrement(25);
		this.add(scrollPaneAuswahl);

		this.expandableList = new ExpandableList(new ExpandableList.ExpandableListListener() {

			@Override
			public void selectEintragItem(int groupPosition, int childPosition, EintragItem child) {
				// Looks the member up again through the adapter from the two positions rather than
				// using the passed child, so the member shown always comes from the adapter's
				// current lists. A null result shows nothing.
				final EintragItem item = expandableListAdapter.getChild(groupPosition, childPosition);
				if (item != null)
					MV5p.parent.showMitglied(item);
			}

			// Clicks on a group header need no action here; expanding and collapsing is left to
			// ExpandableList.
			@Override
			public void selectAuswahlItem(int groupPosition, int childPosition, AuswahlItem item) {

			}

			@Override
			public void changedAuswahl() {
				// Runs when a member's tick changes inside the list, so the parent can recount
				// just as after the bulk buttons.
				MV5p.parent.updateAnzahlAuswahl();
			}
		});
		// The adapter is attached once here; later views only swap its lists through setListen.
		this.expandableList.setAdapter(expandableListAdapter);
		this.expandableList.setBackground(Color.yellow);
		final JScrollPane scrollPaneListe = new JScrollPane(this.expandableList);
		scrollPaneListe.setBounds(130, 89, 470, 616);
		scrollPaneListe.getVerticalScrollBar().setUnitIncrement(25);
		this.add(scrollPaneListe);

	}

	/**
	 * Setzt die Rechte und stellt die Liste entspechend zusammen
	 * @param rechte Rechte als String
	 */
	public void setRechte(String rechte) {
		// Empty lists are handed to the adapter first, so any call, even with a missing rights
		// string, clears the groups already shown.
		final List<AuswahlItem> auswahlListe = new ArrayList<>();
		final Map<String, List<EintragItem>> listen = new LinkedHashMap<>();
		expandableListAdapter.setListen(auswahlListe, listen);
		this.rechte = rechte;
		// A null rights string, or one of length 0 or 1, stops here and leaves the category list
		// model as it was.
		if (rechte == null || rechte.length() <= 1)
			return;
		final DefaultListModel<String> model = new DefaultListModel<>();
		// Entry 0 of the name array is always offered, whatever the rights say.
		model.addElement(Texte.ARRAY_AUSWAHLLISTE[0]);
		for (int i = 1; i < Texte.ARRAY_AUSWAHLLISTE.length; i ++) {
			// Entry i is checked at rights position i + 9 below 14 and i + 10 from 14 on: i = 1
			// reads position 10, i = 13 reads 22 and i = 14 reads 24, so position 23 is skipped.
			// The length check means a short string simply hides the later entries.
			if (i + (i < 14 ? 9 : 10) < rechte.length() && rechte.charAt(i + (i < 14 ? 9 : 10)) == '1')
				model.addElement(Texte.ARRAY_AUSWAHLLISTE[i]);
		}
		// Installing a new model clears the selection, which fires the listener with a null value
		// and so does not rebuild anything.
		this.jListAuswahl.setModel(model);
	}

	/**
	 * Schaltet die Buttons zum Senden frei
	 * @param count Anzahl der Mitglieder mit Email
	 * @param countHandy Anzahl der Mitglieder mit Handy
	 * @param rechte Rechte als String
	 */
	public void updateAnzahlAuswahl(int count, int countHandy, String rechte) {
		// Any positive count enables the email button; zero or a negative count disables it.
		if (count > 0)
			this.jButtonEmail.setEnabled(true);
		else
			this.jButtonEmail.setEnabled(false);
		// Rights position 53 is the same flag that showListeRechte files under "SMS". All four
		// conditions must hold; the length check comes before charAt, so a string of 53 characters
		// or fewer disables the button instead of throwing.
		if (countHandy > 0 && rechte != null && rechte.length() > 53 && rechte.charAt(53) == '1' && !MV5p.getSMSBn().isEmpty())
			this.jButtonSMS.setEnabled(true);
		else
			this.jButtonSMS.setEnabled(false);
	}

	/**
	 * Öffnet den Eingabedialog für Geburtstage und Jubiläen
	 * @param mode 1=Geburtstage und 2=Jubilare
	 */
	private void showDialogAuswahlZeitraum(int mode) {
		// The lambda arguments arrive in the order period mode, year, month, quarter, half-year,
		// which matches the builders' parameters. The outer mode chooses the builder; the inner m
		// chooses the period type inside it.
		final AuswahlZeitraumDialog auswahlZeitraumDialog = new AuswahlZeitraumDialog(mode, (m, j, mo, q, h) -> {
			switch (mode) {
			case 1 -> this.showListeGeburtstage(m, j, mo, q, h);
			case 2 -> this.showListeJubilare(m, j, mo, q, h);
			case 3 -> this.showListeOGseit(m, j, mo, q, h);
			}
		});
		// pack sizes the dialog to its content before it is centred over the main window; the
		// builder runs only once the dialog calls back.
		auswahlZeitraumDialog.pack();
		auswahlZeitraumDialog.setLocationRelativeTo(MV5p.parent);
		auswahlZeitraumDialog.setVisible(true);
	}

	/**
	 * Aktuelle Auswahl von Mitgliedern anzeigen
	 */
	private void showListeAuswahl() {
		final List<AuswahlItem> auswahlListe = new ArrayList<>();
		final Map<String, List<EintragItem>> listen = new LinkedHashMap<>();
		// Abfrage supplies the selected members; the empty string is passed through unchanged as
		// its filter.
		final List<EintragItem> liste = Abfrage.getListeMitgliederAuswahl("");
		// A single group whose header count is the list size; an empty selection still shows the
		// header with 0.
		auswahlListe.add(new AuswahlItem("Auswahl", liste.size()));
		listen.put("Auswahl", liste);
		expandableListAdapter.setListen(auswahlListe, listen);
	}

	/**
	 * Liste der allgemeinen Kategorien anzeigen
	 * @param typ	Status, Firma, Betrieb, Dienstort, Beruf, Verteiler, Wahlbetrieb, Geschlecht, Email, Handy, FamRs, Bezahlt, Probleme
	 */
	private void showListe(String typ) {
		// Abfrage supplies the group headers for the category; the loop below then fetches each
		// group's members by name.
		final List<AuswahlItem> auswahlListe = Abfrage.getListeAuswahlKurz(typ);
		final Map<String, List<EintragItem>> listen = new LinkedHashMap<>();
		for (int i = 0; i < auswahlListe.size(); i ++) {
			final List<EintragItem> liste = Abfrage.getListeMitglieder(typ, auswahlListe.get(i).name);
			// The count from Abfrage is overwritten with the real size of the member list, so
			// header and content always agree.
			auswahlListe.get(i).anzahl = liste.size();
			// Keyed by name in a LinkedHashMap, so groups keep Abfrage's order; if two headers
			// shared a name, the later list would replace the earlier one in the map.
			listen.put(auswahlListe.get(i).name, liste);
		}
		expandableListAdapter.setListen(auswahlListe, listen);
	}

	/**
	 * Liste der Jugendlichen (unter 30 Jahre) anzeigen
	 */
	private void showListeJugend() {
		// Jugendliche sammeln und listen erzeugen
		final List<EintragItem> listeJugend = new ArrayList<>();
		final Map<String, List<EintragItem>> listen = new LinkedHashMap<>();
		if (MV5p.LISTE_DATEN != null) {
			for (int i = 0; i < MV5p.LISTE_DATEN.size(); i ++) {
				final EintragItem item = MV5p.LISTE_DATEN.get(i);
				// Entries without a birth date are ignored; those with one get their age in whole
				// years from TextTools.calcJahre.
				if (item != null && item.geburtsdatum != null) {
					final int alter = TextTools.calcJahre(item.geburtsdatum);
					// Status "Z" is always excluded; otherwise only an age strictly below
					// Texte.JUGEND_ALTER is kept, so someone exactly at that age is left out.
					if (item.status.equals("Z") || alter >= Texte.JUGEND_ALTER)
						continue;
					listeJugend.add(item);
				}
			}
		}
		final List<AuswahlItem> auswahlListe = new ArrayList<>();
		// The header count and the list come from the same object, so they always agree.
		auswahlListe.add(new AuswahlItem("Jugend", listeJugend.size()));
		listen.put("Jugend", listeJugend);
		expandableListAdapter.setListen(auswahlListe, listen);
	}

	/**
	 * Anzeige aktueller Geburtstage
	 * @param mode 0=Monat, 1=Jahr, 2=Quartal, 3=Halbjahr
	 * @param jahr Das ausgewählte Jahr
	 * @param monat	Der ausgewählte Monat
	 * @param quartal Das Quartal: 0=1. Quartal, 1 = 2. Quartal, 2 = 3. Quartal, 3=4. Quartal
	 * @param halbjahr Das Halbjahr: 0=1. Halbjahr, 1 = 2. Halbjahr
	 */
	private void showListeGeburtstage(int mode, int jahr, int monat, int quartal, int halbjahr) {
		// Geburtstage prüfen und listen erzeugen
		final List<EintragItem> liste50 = new ArrayList<>();
		// Eleven buckets, one per round birthday from 50 to 95 in steps of five plus one for 100
		// and above; their order below fixes the order of the groups.
		final List<EintragItem> liste55 = new ArrayList<>();
		final List<EintragItem> liste60 = new ArrayList<>();
		final List<EintragItem> liste65 = new ArrayList<>();
		final List<EintragItem> liste70 = new ArrayList<>();
		final List<EintragItem> liste75 = new ArrayList<>();
		final List<EintragItem> liste80 = new ArrayList<>();
		final List<EintragItem> liste85 = new ArrayList<>();
		final List<EintragItem> liste90 = new ArrayList<>();
		final List<EintragItem> liste95 = new ArrayList<>();
		final List<EintragItem> liste100plus = new ArrayList<>();

		final Map<String, List<EintragItem>> listen = new LinkedHashMap<>();
		if (MV5p.LISTE_DATEN != null) {
			for (int i = 0; i < MV5p.LISTE_DATEN.size(); i ++) {
				final EintragItem item = MV5p.LISTE_DATEN.get(i);
				// Entries with no birth date or with status "Z" are skipped before the date is
				// parsed.
				if (item == null || item.geburtsdatum == null || item.status.equals("Z"))
					continue;
				// The date is split on dots and needs at least three parts: the second is read as
				// the month and the third as the year.
				final String[] asplit = item.geburtsdatum.split("\\.");
				if (asplit.length < 3)
					continue;
				try {
					final int m = Integer.parseInt(asplit[1]);
					// j is the age reached in the chosen year: if the third part is 55 less than
					// jahr, then j = 55 and the entry can go to liste55.
					final int j = jahr - Integer.parseInt(asplit[2]);
					// Each break inside an if leaves the whole switch, so the first match wins.
					// Since the j values are exclusive, an entry lands in at most one bucket. j =
					// 52 matches none, and a mode outside 0 to 3 adds nothing.
					switch (mode) {
					case 0: // Monat
						// In the month view an entry counts only if TextTools.isInMonat accepts
						// its month for the chosen month as well as matching a round age.
						if (TextTools.isInMonat(m, monat) && j == 50) {
							liste50.add(item);
							break;
						}
						if (TextTools.isInMonat(m, monat) && j == 55) {
							liste55.add(item);
							break;
						}
						if (TextTools.isInMonat(m, monat) && j == 60) {
							liste60.add(item);
							break;
						}
						if (TextTools.isInMonat(m, monat) && j == 65) {
							liste65.add(item);
							break;
						}
						if (TextTools.isInMonat(m, monat) && j == 70) {
							liste70.add(item);
							break;
						}
						if (TextTools.isInMonat(m, monat) && j == 75) {
							liste75.add(item);
							break;
						}
						if (TextTools.isInMonat(m, monat) && j == 80) {
							liste80.add(item);
							break;
						}
						if (TextTools.isInMonat(m, monat) && j == 85) {
							liste85.add(item);
							break;
						}
						if (TextTools.isInMonat(m, monat) && j == 90) {
							liste90.add(item);
							break;
						}
						if (TextTools.isInMonat(m, monat) && j == 95) {
							liste95.add(item);
							break;
						}
						// Every age from 100 up shares one bucket: j = 100 and j = 104 both land
						// here.
						if (TextTools.isInMonat(m, monat) && j > 99) {
							liste100plus.add(item);
							break;
						}
						break;
					case 1: // Jahr
						// The year view ignores the month, so every round birthday in jahr is
						// listed.
						if (j == 50) {
							liste50.add(item);
							break;
						}
						if (j == 55) {
							liste55.add(item);
							break;
						}
						if (j == 60) {
							liste60.add(item);
							break;
						}
						if (j == 65) {
							liste65.add(item);
							break;
						}
						if (j == 70) {
							liste70.add(item);
							break;
						}
						if (j == 75) {
							liste75.add(item);
							break;
						}
						if (j == 80) {
							liste80.add(item);
							break;
						}
						if (j == 85) {
							liste85.add(item);
							break;
						}
						if (j == 90) {
							liste90.add(item);
							break;
						}
						if (j == 95) {
							liste95.add(item);
							break;
						}
						if (j > 99) {
							liste100plus.add(item);
							break;
						}
						break;
					case 2: // Quartal
						// Same as the month view, but the month must fall in the chosen quarter as
						// TextTools.isInQuartal decides.
						if (TextTools.isInQuartal(m, quartal) && j == 50) {
							liste50.add(item);
							break;
						}
						if (TextTools.isInQuartal(m, quartal) && j == 55) {
							liste55.add(item);
							break;
						}
						if (TextTools.isInQuartal(m, quartal) && j == 60) {
							liste60.add(item);
							break;
						}
						if (TextTools.isInQuartal(m, quartal) && j == 65) {
							liste65.add(item);
							break;
						}
						if (TextTools.isInQuartal(m, quartal) && j == 70) {
							liste70.add(item);
							break;
						}
						if (TextTools.isInQuartal(m, quartal) && j == 75) {
							liste75.add(item);
							break;
						}
						if (TextTools.isInQuartal(m, quartal) && j == 80) {
							liste80.add(item);
							break;
						}
						if (TextTools.isInQuartal(m, quartal) && j == 85) {
							liste85.add(item);
							break;
						}
						if (TextTools.isInQuartal(m, quartal) && j == 90) {
							liste90.add(item);
							break;
						}
						if (TextTools.isInQuartal(m, quartal) && j == 95) {
							liste95.add(item);
							break;
						}
						if (TextTools.isInQuartal(m, quartal) && j > 99) {
							liste100plus.add(item);
							break;
						}
						break;
					case 3: // Halbjahr
						// Same again, with TextTools.isInHalbJahr testing the month against the
						// chosen half-year.
						if (TextTools.isInHalbJahr(m, halbjahr) && j == 50) {
							liste50.add(item);
							break;
						}
						if (TextTools.isInHalbJahr(m, halbjahr) && j == 55) {
							liste55.add(item);
							break;
						}
						if (TextTools.isInHalbJahr(m, halbjahr) && j == 60) {
							liste60.add(item);
							break;
						}
						if (TextTools.isInHalbJahr(m, halbjahr) && j == 65) {
							liste65.add(item);
							break;
						}
						if (TextTools.isInHalbJahr(m, halbjahr) && j == 70) {
							liste70.add(item);
							break;
						}
						if (TextTools.isInHalbJahr(m, halbjahr) && j == 75) {
							liste75.add(item);
							break;
						}
						if (TextTools.isInHalbJahr(m, halbjahr) && j == 80) {
							liste80.add(item);
							break;
						}
						if (TextTools.isInHalbJahr(m, halbjahr) && j == 85) {
							liste85.add(item);
							break;
						}
						if (TextTools.isInHalbJahr(m, halbjahr) && j == 90) {
							liste90.add(item);
							break;
						}
						if (TextTools.isInHalbJahr(m, halbjahr) && j == 95) {
							liste95.add(item);
							break;
						}
						if (TextTools.isInHalbJahr(m, halbjahr) && j > 99) {
							liste100plus.add(item);
							break;
						}
						break;
					}
				} catch (final NumberFormatException e) {
					// A non-numeric month or year skips only this entry; the error goes to
					// standard error and the loop continues.
					System.err.println("Fehler: " + e.getMessage());
				}
			}
		}

		final List<AuswahlItem> auswahlListe = new ArrayList<>();
		// Every bucket is added even when empty, so all eleven headers always appear, with 0 where
		// nothing matched.
		auswahlListe.add(new AuswahlItem("50. Geburtstag", liste50.size()));
		listen.put("50. Geburtstag", liste50);
		auswahlListe.add(new AuswahlItem("55. Geburtstag", liste55.size()));
		listen.put("55. Geburtstag", liste55);
		auswahlListe.add(new AuswahlItem("60. Geburtstag", liste60.size()));
		listen.put("60. Geburtstag", liste60);
		auswahlListe.add(new AuswahlItem("65. Geburtstag", liste65.size()));
		listen.put("65. Geburtstag", liste65);
		auswahlListe.add(new AuswahlItem("70. Geburtstag", liste70.size()));
		listen.put("70. Geburtstag", liste70);
		auswahlListe.add(new AuswahlItem("75. Geburtstag", liste75.size()));
		listen.put("75. Geburtstag", liste75);
		auswahlListe.add(new AuswahlItem("80. Geburtstag", liste80.size()));
		listen.put("80. Geburtstag", liste80);
		auswahlListe.add(new AuswahlItem("85. Geburtstag", liste85.size()));
		listen.put("85. Geburtstag", liste85);
		auswahlListe.add(new AuswahlItem("90. Geburtstag", liste90.size()));
		listen.put("90. Geburtstag", liste90);
		auswahlListe.add(new AuswahlItem("95. Geburtstag", liste95.size()));
		listen.put("95. Geburtstag", liste95);
		auswahlListe.add(new AuswahlItem("100+ Geburtstag", liste100plus.size()));
		listen.put("100+ Geburtstag", liste100plus);
		expandableListAdapter.setListen(auswahlListe, listen);
	}

	/**
	 * Anzeige aktueller Jubilare
	 * @param mode 0=Monat, 1=Jahr, 2=Quartal, 3=Halbjahr
	 * @param jahr Das ausgewählte Jahr
	 * @param monat	Der ausgewählte Monat
	 * @param quartal Das Quartal: 0=1. Quartal, 1 = 2. Quartal, 2 = 3. Quartal, 3=4. Quartal
	 * @param halbjahr Das Halbjahr: 0=1. Halbjahr, 1 = 2. Halbjahr
	 */
	private void showListeJubilare(int mode, int jahr, int monat, int quartal, int halbjahr) {
		// Jubilare prüfen und listen erzeugen
		final List<EintragItem> liste25 = new ArrayList<>();
		// Buckets for 25, 40, 50 and 60 years of membership plus one for more than 60; the order
		// below fixes the group order.
		final List<EintragItem> liste40 = new ArrayList<>();
		final List<EintragItem> liste50 = new ArrayList<>();
		final List<EintragItem> liste60 = new ArrayList<>();
		final List<EintragItem> liste60plus = new ArrayList<>();
		final Map<String, List<EintragItem>> listen = new LinkedHashMap<>();
		if (MV5p.LISTE_DATEN != null) {
			for (int i = 0; i < MV5p.LISTE_DATEN.size(); i ++) {
				final EintragItem item = MV5p.LISTE_DATEN.get(i);
				// Works like the birthday scan but reads the entry date; entries with no entry
				// date or with status "Z" are skipped.
				if (item == null || item.eintrittsdatum == null || item.status.equals("Z"))
					continue;
				final String[] asplit = item.eintrittsdatum.split("\\.");
				if (asplit.length < 3)
					continue;
				try {
					final int m = Integer.parseInt(asplit[1]);
					// j is the number of years of membership reached in jahr, computed the same
					// way as the age for birthdays.
					final int j = jahr - Integer.parseInt(asplit[2]);
					switch (mode) {
					case 0: // Monat
						if (TextTools.isInMonat(m, monat) && j == 25) {
							liste25.add(item);
							break;
						}
						if (TextTools.isInMonat(m, monat) && j == 40) {
							liste40.add(item);
							break;
						}
						if (TextTools.isInMonat(m, monat) && j == 50) {
							liste50.add(item);
							break;
						}
						if (TextTools.isInMonat(m, monat) && j == 60) {
							liste60.add(item);
							break;
						}
						// Anything above 60 lands here: j = 61 goes to liste60plus, while j = 60
						// was already caught above.
						if (TextTools.isInMonat(m, monat) && j > 60) {
							liste60plus.add(item);
							break;
						}
						break;
					case 1: // Jahr
						// In the year view the month is not checked, so a round anniversary
						// anywhere in jahr matches.
						if (j == 25) {
							liste25.add(item);
							break;
						}
						if (j == 40) {
							liste40.add(item);
							break;
						}
						if (j == 50) {
							liste50.add(item);
							break;
						}
						if (j == 60) {
							liste60.add(item);
							break;
						}
						if (j > 60) {
							liste60plus.add(item);
							break;
						}
						break;
					case 2: // Quartal
						if (TextTools.isInQuartal(m, quartal) && j == 25) {
							liste25.add(item);
							break;
						}
						if (TextTools.isInQuartal(m, quartal) && j == 40) {
							liste40.add(item);
							break;
						}
						if (TextTools.isInQuartal(m, quartal) && j == 50) {
							liste50.add(item);
							break;
						}
						if (TextTools.isInQuartal(m, quartal) && j == 60) {
							liste60.add(item);
							break;
						}
						if (TextTools.isInQuartal(m, quartal) && j > 60) {
							liste60plus.add(item);
							break;
						}
						break;
					case 3: // Halbjahr
						if (TextTools.isInHalbJahr(m, halbjahr) && j == 25) {
							liste25.add(item);
							break;
						}
						if (TextTools.isInHalbJahr(m, halbjahr) && j == 40) {
							liste40.add(item);
							break;
						}
						if (TextTools.isInHalbJahr(m, halbjahr) && j == 50) {
							liste50.add(item);
							break;
						}
						if (TextTools.isInHalbJahr(m, halbjahr) && j == 60) {
							liste60.add(item);
							break;
						}
						if (TextTools.isInHalbJahr(m, halbjahr) && j > 60) {
							liste60plus.add(item);
							break;
						}
						break;
					}
				} catch (final NumberFormatException e) {
					// A bad number skips this entry only; the other entries are still sorted into
					// buckets.
					System.err.println("Fehler: " + e.getMessage());
				}
			}
		}
		final List<AuswahlItem> auswahlListe = new ArrayList<>();
		auswahlListe.add(new AuswahlItem("25. Jubiläum", liste25.size()));
		// All five headers always appear, empty ones with a count of 0.
		listen.put("25. Jubiläum", liste25);
		auswahlListe.add(new AuswahlItem("40. Jubiläum", liste40.size()));
		listen.put("40. Jubiläum", liste40);
		auswahlListe.add(new AuswahlItem("50. Jubiläum", liste50.size()));
		listen.put("50. Jubiläum", liste50);
		auswahlListe.add(new AuswahlItem("60. Jubiläum", liste60.size()));
		listen.put("60. Jubiläum", liste60);
		auswahlListe.add(new AuswahlItem("60+ Jubiläum", liste60plus.size()));
		listen.put("60+ Jubiläum", liste60plus);
		expandableListAdapter.setListen(auswahlListe, listen);
	}

	/**
	 * Anzeige der Mitglieder, die im gewählten Zeitraum in die OG gekommen sind
	 * @param modus 0=Monat, 1=Jahr, 2=Quartal, 3=Halbjahr
	 * @param jahr Das ausgewählte Jahr
	 * @param monat	Der ausgewählte Monat
	 * @param quartal Das Quartal: 0=1. Quartal, 1 = 2. Quartal, 2 = 3. Quartal, 3=4. Quartal
	 * @param halbjahr Das Halbjahr: 0=1. Halbjahr, 1 = 2. Halbjahr
	 */
	private void showListeOGseit(int modus, int jahr, int monat, int quartal, int halbjahr) {
		// OG-Eintritte prüfen und listen erzeugen
		final List<EintragItem> listeOG = new ArrayList<>();
		final Map<String, List<EintragItem>> listen = new LinkedHashMap<>();
		if (MV5p.LISTE_DATEN != null) {
			for (int i = 0; i < MV5p.LISTE_DATEN.size(); i ++) {
				final EintragItem item = MV5p.LISTE_DATEN.get(i);
				// Unlike the birthday and anniversary scans, status "Z" is not excluded here; only
				// null entries and a missing OG date are skipped.
				if (item == null || item.inOG == null)
					continue;
				final String[] asplit = item.inOG.split("\\.");
				if (asplit.length < 3)
					continue;
				try {
					final int m = Integer.parseInt(asplit[1]);
					// Here j is the year as written in the date, not a difference, so every test
					// compares against jahr directly.
					final int j = Integer.parseInt(asplit[2]);
					switch (modus) {
					case 0: // Monat
						// The month view needs an exact match of month and year, without
						// TextTools; quarter and half-year use the helper tests together with the
						// year.
						if (m == monat && j == jahr)
							listeOG.add(item);
						break;
					case 1: // Jahr
						if (j == jahr)
							listeOG.add(item);
						break;
					case 2: // Quartal
						if (TextTools.isInQuartal(m, quartal) && j == jahr)
							listeOG.add(item);
						break;
					case 3: // Halbjahr
						if (TextTools.isInHalbJahr(m, halbjahr) && j == jahr)
							listeOG.add(item);
						break;
					}
				} catch (final NumberFormatException e) {
					System.err.println("Fehler: " + e.getMessage());
				}
			}
		}
		final String titel;
		switch (modus) {
		// The title becomes both the header and the map key. Mode 0 joins month and year with a
		// dot, mode 1 uses the year alone, and mode 2 shows quarter 0 as "1. Quartal" followed by
		// the year.
		case 0 -> titel = monat + "." + jahr;
		case 1 -> titel = String.valueOf(jahr);
		case 2 -> titel = (quartal + 1) + ". Quartal " + jahr;
		// Any mode other than 0 to 2 gets a half-year title, although the scan above adds entries
		// only for modes 0 to 3.
		default -> titel = (halbjahr + 1) + ". Halbjahr " + jahr;
		}
		final List<AuswahlItem> auswahlListe = new ArrayList<>();
		// One group is always shown, even if it is empty.
		auswahlListe.add(new AuswahlItem(titel, listeOG.size()));
		listen.put(titel, listeOG);
		expandableListAdapter.setListen(auswahlListe, listen);
	}

	/**
	 * Liste der Rechte anzeigen
	 */
	private void showListeRechte() {
		// Rechte sammeln und listen erzeugen
		final List<EintragItem> liste1 = new ArrayList<>();
		// One list per rights position that has a label below: 1 to 7, 10 to 28, 30 to 34 and 41
		// to 54. Positions 0, 8, 9, 29 and 35 to 40 are never read.
		final List<EintragItem> liste2 = new ArrayList<>();
		final List<EintragItem> liste3 = new ArrayList<>();
		final List<EintragItem> liste4 = new ArrayList<>();
		final List<EintragItem> liste5 = new ArrayList<>();
		final List<EintragItem> liste6 = new ArrayList<>();
		final List<EintragItem> liste7 = new ArrayList<>();
		final List<EintragItem> liste10 = new ArrayList<>();
		final List<EintragItem> liste11 = new ArrayList<>();
		final List<EintragItem> liste13 = new ArrayList<>();
		final List<EintragItem> liste14 = new ArrayList<>();
		final List<EintragItem> liste15 = new ArrayList<>();
		final List<EintragItem> liste16 = new ArrayList<>();
		final List<EintragItem> liste17 = new ArrayList<>();
		final List<EintragItem> liste18 = new ArrayList<>();
		final List<EintragItem> liste19 = new ArrayList<>();
		final List<EintragItem> liste20 = new ArrayList<>();
		final List<EintragItem> liste21 = new ArrayList<>();
		final List<EintragItem> liste22 = new ArrayList<>();
		final List<EintragItem> liste23 = new ArrayList<>();
		final List<EintragItem> liste24 = new ArrayList<>();
		final List<EintragItem> liste25 = new ArrayList<>();
		final List<EintragItem> liste26 = new ArrayList<>();
		final List<EintragItem> liste27 = new ArrayList<>();
		final List<EintragItem> liste28 = new ArrayList<>();
		final List<EintragItem> liste30 = new ArrayList<>();
		final List<EintragItem> liste31 = new ArrayList<>();
		final List<EintragItem> liste32 = new ArrayList<>();
		final List<EintragItem> liste33 = new ArrayList<>();
		final List<EintragItem> liste34 = new ArrayList<>();
		final List<EintragItem> liste12 = new ArrayList<>();
		final List<EintragItem> liste41 = new ArrayList<>();
		final List<EintragItem> liste42 = new ArrayList<>();
		final List<EintragItem> liste43 = new ArrayList<>();
		final List<EintragItem> liste44 = new ArrayList<>();
		final List<EintragItem> liste45 = new ArrayList<>();
		final List<EintragItem> liste46 = new ArrayList<>();
		final List<EintragItem> liste47 = new ArrayList<>();
		final List<EintragItem> liste48 = new ArrayList<>();
		final List<EintragItem> liste49 = new ArrayList<>();
		final List<EintragItem> liste50 = new ArrayList<>();
		final List<EintragItem> liste51 = new ArrayList<>();
		final List<EintragItem> liste52 = new ArrayList<>();
		final List<EintragItem> liste53 = new ArrayList<>();
		final List<EintragItem> liste54 = new ArrayList<>();

		final Map<String, List<EintragItem>> listen = new LinkedHashMap<>();
		if (MV5p.LISTE_DATEN != null) {
			for (int i = 0; i < MV5p.LISTE_DATEN.size(); i ++) {
				final EintragItem item = MV5p.LISTE_DATEN.get(i);
				// Entries without a rights string are skipped; an entry with several '1' flags
				// appears in several groups, so the group counts can add up to more than the
				// number of members.
				if (item == null || item.rechte == null)
					continue;
				final String sRechte = item.rechte;
				// Every test checks the length first, so a short string leaves the higher groups
				// out for that entry instead of throwing.
				if (sRechte.length() > 1 && sRechte.charAt(1) == '1')
					liste1.add(item);
				if (sRechte.length() > 2 && sRechte.charAt(2) == '1')
					liste2.add(item);
				if (sRechte.length() > 3 && sRechte.charAt(3) == '1')
					liste3.add(item);
				if (sRechte.length() > 4 && sRechte.charAt(4) == '1')
					liste4.add(item);
				if (sRechte.length() > 5 && sRechte.charAt(5) == '1')
					liste5.add(item);
				if (sRechte.length() > 6 && sRechte.charAt(6) == '1')
					liste6.add(item);
				if (sRechte.length() > 7 && sRechte.charAt(7) == '1')
					liste7.add(item);
				if (sRechte.length() > 10 && sRechte.charAt(10) == '1')
					liste10.add(item);
				if (sRechte.length() > 11 && sRechte.charAt(11) == '1')
					liste11.add(item);
				// liste12 is declared out of sequence but filled from position 12 like the others,
				// and it is later shown as namenAuswahl[2].
				if (sRechte.length() > 12 && sRechte.charAt(12) == '1')
					liste12.add(item);
				if (sRechte.length() > 13 && sRechte.charAt(13) == '1')
					liste13.add(item);
				if (sRechte.length() > 14 && sRechte.charAt(14) == '1')
					liste14.add(item);
				if (sRechte.length() > 15 && sRechte.charAt(15) == '1')
					liste15.add(item);
				if (sRechte.length() > 16 && sRechte.charAt(16) == '1')
					liste16.add(item);
				if (sRechte.length() > 17 && sRechte.charAt(17) == '1')
					liste17.add(item);
				if (sRechte.length() > 18 && sRechte.charAt(18) == '1')
					liste18.add(item);
				if (sRechte.length() > 19 && sRechte.charAt(19) == '1')
					liste19.add(item);
				if (sRechte.length() > 20 && sRechte.charAt(20) == '1')
					liste20.add(item);
				if (sRechte.length() > 21 && sRechte.charAt(21) == '1')
					liste21.add(item);
				if (sRechte.length() > 22 && sRechte.charAt(22) == '1')
					liste22.add(item);
				if (sRechte.length() > 23 && sRechte.charAt(23) == '1')
					liste23.add(item);
				if (sRechte.length() > 24 && sRechte.charAt(24) == '1')
					liste24.add(item);
				if (sRechte.length() > 25 && sRechte.charAt(25) == '1')
					liste25.add(item);
				if (sRechte.length() > 26 && sRechte.charAt(26) == '1')
					liste26.add(item);
				if (sRechte.length() > 27 && sRechte.charAt(27) == '1')
					liste27.add(item);
				if (sRechte.length() > 28 && sRechte.charAt(28) == '1')
					liste28.add(item);
				if (sRechte.length() > 30 && sRechte.charAt(30) == '1')
					liste30.add(item);
				if (sRechte.length() > 31 && sRechte.charAt(31) == '1')
					liste31.add(item);
				if (sRechte.length() > 32 && sRechte.charAt(32) == '1')
					liste32.add(item);
				if (sRechte.length() > 33 && sRechte.charAt(33) == '1')
					liste33.add(item);
				if (sRechte.length() > 34 && sRechte.charAt(34) == '1')
					liste34.add(item);
				if (sRechte.length() > 41 && sRechte.charAt(41) == '1')
					liste41.add(item);
				if (sRechte.length() > 42 && sRechte.charAt(42) == '1')
					liste42.add(item);
				if (sRechte.length() > 43 && sRechte.charAt(43) == '1')
					liste43.add(item);
				if (sRechte.length() > 44 && sRechte.charAt(44) == '1')
					liste44.add(item);
				if (sRechte.length() > 45 && sRechte.charAt(45) == '1')
					liste45.add(item);
				if (sRechte.length() > 46 && sRechte.charAt(46) == '1')
					liste46.add(item);
				if (sRechte.length() > 47 && sRechte.charAt(47) == '1')
					liste47.add(item);
				if (sRechte.length() > 48 && sRechte.charAt(48) == '1')
					liste48.add(item);
				if (sRechte.length() > 49 && sRechte.charAt(49) == '1')
					liste49.add(item);
				if (sRechte.length() > 50 && sRechte.charAt(50) == '1')
					liste50.add(item);
				if (sRechte.length() > 51 && sRechte.charAt(51) == '1')
					liste51.add(item);
				if (sRechte.length() > 52 && sRechte.charAt(52) == '1')
					liste52.add(item);
				if (sRechte.length() > 53 && sRechte.charAt(53) == '1')
					liste53.add(item);
				if (sRechte.length() > 54 && sRechte.charAt(54) == '1')
					liste54.add(item);
			}
		}

		// Labels for positions 1 to 7, in that order; namenExtern[k] names position k + 1.
		final String[] namenExtern = "Foto;Tarif;BR App;BR-Admin;Streik;Streikleiter;Streik-Admin".split(";");
		final List<AuswahlItem> auswahlListe = new ArrayList<>();
		// With the literal as written each length guard holds; they keep the code from reading
		// past the array if a label is removed.
		if (namenExtern.length > 0) {
			auswahlListe.add(new AuswahlItem(namenExtern[0], liste1.size()));
			listen.put(namenExtern[0], liste1);
		}
		if (namenExtern.length > 1) {
			auswahlListe.add(new AuswahlItem(namenExtern[1], liste2.size()));
			listen.put(namenExtern[1], liste2);
		}
		if (namenExtern.length > 2) {
			auswahlListe.add(new AuswahlItem(namenExtern[2], liste3.size()));
			listen.put(namenExtern[2], liste3);
		}
		if (namenExtern.length > 3) {
			auswahlListe.add(new AuswahlItem(namenExtern[3], liste4.size()));
			listen.put(namenExtern[3], liste4);
		}
		if (namenExtern.length > 4) {
			auswahlListe.add(new AuswahlItem(namenExtern[4], liste5.size()));
			listen.put(namenExtern[4], liste5);
		}
		if (namenExtern.length > 5) {
			auswahlListe.add(new AuswahlItem(namenExtern[5], liste6.size()));
			listen.put(namenExtern[5], liste6);
		}
		if (namenExtern.length > 6) {
			auswahlListe.add(new AuswahlItem(namenExtern[6], liste7.size()));
			listen.put(namenExtern[6], liste7);
		}
		// Labels for positions 10 to 28: namenAuswahl[k] names position 10 + k, so "Status" is
		// position 10 and "OG seit" is position 23.
		final String[] namenAuswahl = "Status;Firma;Betrieb;Dienstort;Beruf;Verteiler;Jugend;Wahlbetrieb;Geschlecht;Geburtstag;Jubilare;Email;Handy;OG seit;FamRs;Rechte;MTE seit;Bezahlt;Probleme".split(";");
		if (namenAuswahl.length > 0) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[0], liste10.size()));
			listen.put(namenAuswahl[0], liste10);
		}
		if (namenAuswahl.length > 1) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[1], liste11.size()));
			listen.put(namenAuswahl[1], liste11);
		}
		if (namenAuswahl.length > 2) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[2], liste12.size()));
			listen.put(namenAuswahl[2], liste12);
		}
		if (namenAuswahl.length > 3) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[3], liste13.size()));
			listen.put(namenAuswahl[3], liste13);
		}
		if (namenAuswahl.length > 4) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[4], liste14.size()));
			listen.put(namenAuswahl[4], liste14);
		}
		if (namenAuswahl.length > 5) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[5], liste15.size()));
			listen.put(namenAuswahl[5], liste15);
		}
		if (namenAuswahl.length > 6) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[6], liste16.size()));
			listen.put(namenAuswahl[6], liste16);
		}
		if (namenAuswahl.length > 7) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[7], liste17.size()));
			listen.put(namenAuswahl[7], liste17);
		}
		if (namenAuswahl.length > 8) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[8], liste18.size()));
			listen.put(namenAuswahl[8], liste18);
		}
		if (namenAuswahl.length > 9) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[9], liste19.size()));
			listen.put(namenAuswahl[9], liste19);
		}
		if (namenAuswahl.length > 10) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[10], liste20.size()));
			listen.put(namenAuswahl[10], liste20);
		}
		if (namenAuswahl.length > 11) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[11], liste21.size()));
			listen.put(namenAuswahl[11], liste21);
		}
		if (namenAuswahl.length > 12) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[12], liste22.size()));
			listen.put(namenAuswahl[12], liste22);
		}
		if (namenAuswahl.length > 13) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[13], liste23.size()));
			listen.put(namenAuswahl[13], liste23);
		}
		if (namenAuswahl.length > 14) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[14], liste24.size()));
			listen.put(namenAuswahl[14], liste24);
		}
		if (namenAuswahl.length > 15) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[15], liste25.size()));
			listen.put(namenAuswahl[15], liste25);
		}
		if (namenAuswahl.length > 16) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[16], liste26.size()));
			listen.put(namenAuswahl[16], liste26);
		}
		if (namenAuswahl.length > 17) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[17], liste27.size()));
			listen.put(namenAuswahl[17], liste27);
		}
		if (namenAuswahl.length > 18) {
			auswahlListe.add(new AuswahlItem(namenAuswahl[18], liste28.size()));
			listen.put(namenAuswahl[18], liste28);
		}
		// Labels for positions 30 to 34; namenMitglied[k] names position 30 + k.
		final String[] namenMitglied = "Dokumente;RsDEVK;Beitrag;Sicherheit;erw. Mitgliederdaten".split(";");
		if (namenMitglied.length > 0) {
			auswahlListe.add(new AuswahlItem(namenMitglied[0], liste30.size()));
			listen.put(namenMitglied[0], liste30);
		}
		if (namenMitglied.length > 1) {
			auswahlListe.add(new AuswahlItem(namenMitglied[1], liste31.size()));
			listen.put(namenMitglied[1], liste31);
		}
		if (namenMitglied.length > 2) {
			auswahlListe.add(new AuswahlItem(namenMitglied[2], liste32.size()));
			listen.put(namenMitglied[2], liste32);
		}
		if (namenMitglied.length > 3) {
			auswahlListe.add(new AuswahlItem(namenMitglied[3], liste33.size()));
			listen.put(namenMitglied[3], liste33);
		}
		if (namenMitglied.length > 4) {
			auswahlListe.add(new AuswahlItem(namenMitglied[4], liste34.size()));
			listen.put(namenMitglied[4], liste34);
		}
		// Labels for positions 41 to 54; namenFunktion[k] names position 41 + k, which puts "SMS"
		// at position 53, the flag updateAnzahlAuswahl checks.
		final String[] namenFunktion = "Termine;Termine bearbeiten;Geburtstagsbriefe;Vorstandslisten;Teilnehmerlisten;Mitgliederlisten;Etiketten;Serienbrief;QR-Code;Statistik;Upload;Einstellungen;SMS;OGV".split(";");
		if (namenFunktion.length > 0) {
			auswahlListe.add(new AuswahlItem(namenFunktion[0], liste41.size()));
			listen.put(namenFunktion[0], liste41);
		}
		if (namenFunktion.length > 1) {
			auswahlListe.add(new AuswahlItem(namenFunktion[1], liste42.size()));
			listen.put(namenFunktion[1], liste42);
		}
		if (namenFunktion.length > 2) {
			auswahlListe.add(new AuswahlItem(namenFunktion[2], liste43.size()));
			listen.put(namenFunktion[2], liste43);
		}
		if (namenFunktion.length > 3) {
			auswahlListe.add(new AuswahlItem(namenFunktion[3], liste44.size()));
			listen.put(namenFunktion[3], liste44);
		}
		if (namenFunktion.length > 4) {
			auswahlListe.add(new AuswahlItem(namenFunktion[4], liste45.size()));
			listen.put(namenFunktion[4], liste45);
		}
		if (namenFunktion.length > 5) {
			auswahlListe.add(new AuswahlItem(namenFunktion[5], liste46.size()));
			listen.put(namenFunktion[5], liste46);
		}
		if (namenFunktion.length > 6) {
			auswahlListe.add(new AuswahlItem(namenFunktion[6], liste47.size()));
			listen.put(namenFunktion[6], liste47);
		}
		if (namenFunktion.length > 7) {
			auswahlListe.add(new AuswahlItem(namenFunktion[7], liste48.size()));
			listen.put(namenFunktion[7], liste48);
		}
		if (namenFunktion.length > 8) {
			auswahlListe.add(new AuswahlItem(namenFunktion[8], liste49.size()));
			listen.put(namenFunktion[8], liste49);
		}
		if (namenFunktion.length > 9) {
			auswahlListe.add(new AuswahlItem(namenFunktion[9], liste50.size()));
			listen.put(namenFunktion[9], liste50);
		}
		if (namenFunktion.length > 10) {
			auswahlListe.add(new AuswahlItem(namenFunktion[10], liste51.size()));
			listen.put(namenFunktion[10], liste51);
		}
		if (namenFunktion.length > 11) {
			auswahlListe.add(new AuswahlItem(namenFunktion[11], liste52.size()));
			listen.put(namenFunktion[11], liste52);
		}
		if (namenFunktion.length > 12) {
			auswahlListe.add(new AuswahlItem(namenFunktion[12], liste53.size()));
			listen.put(namenFunktion[12], liste53);
		}
		if (namenFunktion.length > 13) {
			auswahlListe.add(new AuswahlItem(namenFunktion[13], liste54.size()));
			listen.put(namenFunktion[13], liste54);
		}
		// All groups are passed at once in the order added: external, selection, member and
		// function rights.
		expandableListAdapter.setListen(auswahlListe, listen);
	}

	/**
	 * Liste anzeigen nach Datum der MTE Mitgliedschaft gruppiert
	 */
	private void showListeMTE() {
		// MTE sammeln und listen erzeugen
		final List<MTEObject> mteliste = new ArrayList<>();
		if (MV5p.LISTE_DATEN != null) {
			for (int i = 0; i < MV5p.LISTE_DATEN.size(); i ++) {
				final EintragItem item = MV5p.LISTE_DATEN.get(i);
				// Unlike the other scans, this one also skips entries whose status is null, as
				// well as those with status "Z" or no MTE date.
				if (item == null || item.status == null || item.status.equals("Z") || item.mte_seit == null)
					continue;
				final String datum;
				// The group key is built from the date: "a.b.c" becomes "a.b", a value without a
				// dot is kept trimmed, and a blank value becomes "Leer". The parts are joined
				// without trimming them.
				if (!item.mte_seit.trim().isEmpty()) {
					final String[] mteSeit = item.mte_seit.split("\\.");
					if (mteSeit.length >= 2)
						datum = mteSeit[0] + "." + mteSeit[1];
					else
						datum = item.mte_seit.trim();
				} else
					datum = "Leer";
				// Linear search for an existing group with the same key; -1 means none was found
				// and a new group is started.
				int index = - 1;
				for (int j = 0; j < mteliste.size(); j ++) {
					if (mteliste.get(j).datum.equals(datum)) {
						index = j;
						break;
					}
				}
				// A new key creates an MTEObject holding this first member; a known key appends to
				// its user list, so members keep their scan order within a group.
				if (index < 0) {
					final MTEObject mte = new MTEObject(datum);
					mte.user.add(item);
					mteliste.add(mte);
				} else
					mteliste.get(index).user.add(item);
			}
		}

		// Sortieren
		mteliste.sort(new MTEComparator());

		// Liste neu aufbauen
		final Map<String, List<EintragItem>> listen = new LinkedHashMap<>();
		final List<AuswahlItem> auswahlListe = new ArrayList<>();
		// After sorting, each group becomes one header with its member count and one map entry
		// under the same key.
		for (int i = 0; i < mteliste.size(); i ++) {
			auswahlListe.add(new AuswahlItem(mteliste.get(i).datum, mteliste.get(i).user.size()));
			listen.put(mteliste.get(i).datum, mteliste.get(i).user);
		}
		expandableListAdapter.setListen(auswahlListe, listen);
	}

	/**
	 * Sucht nach dem Suchbegriff und zeigt das Ergebnis an
	 *
	 * @param name
	 *            Suchbegriff
	 */
	private void sucheEinfach(String name) {
		// Abfrage does the matching; the result is shown as a single "Suchen" group, even when it
		// is empty.
		final List<EintragItem> liste = Abfrage.getListeSuchenEinfach(name);
		final Map<String, List<EintragItem>> listen = new LinkedHashMap<>();
		final List<AuswahlItem> auswahlListe = new ArrayList<>();
		auswahlListe.add(new AuswahlItem("Suchen", liste.size()));
		listen.put("Suchen", liste);
		expandableListAdapter.setListen(auswahlListe, listen);
	}

	/**
	 * Sucht nach der Erweiterte Suche Kriterien
	 */
	private void sucheErweitert() {
		// Reads the static criteria, so the callback must assign them before calling this.
		final List<EintragItem> liste = Abfrage.getListeSuchenErweitert(suchenItem);
		final Map<String, List<EintragItem>> listen = new LinkedHashMap<>();
		final List<AuswahlItem> auswahlListe = new ArrayList<>();
		auswahlListe.add(new AuswahlItem("Suchen", liste.size()));
		listen.put("Suchen", liste);
		expandableListAdapter.setListen(auswahlListe, listen);
	}

	/**
	 * Orders MTE groups by the numeric value of their key string: "3.5" parses as 3.5 and sorts
	 * before "4.1". A key that is null, empty or not a number, such as "Leer", counts as 0.0, and
	 * a parse error is logged to standard error. Because List.sort is stable, keys with equal
	 * values keep the order in which they were first met.
	 */
	private static class MTEComparator implements Comparator<MTEObject> {
		@Override
		public int compare(MTEObject o1, MTEObject o2) {
			double mte_seit1 = 0.0D, mte_seit2 = 0.0D;
			if (o1 != null && o1.datum != null && !o1.datum.isEmpty())
				try {
					mte_seit1 = Double.parseDouble(o1.datum);
				} catch (final NumberFormatException e) {
					mte_seit1 = 0.0D;
					System.err.println("Fehler: " + e.getMessage());
				}
			if (o2 != null && o2.datum != null && !o2.datum.isEmpty())
				try {
					mte_seit2 = Double.parseDouble(o2.datum);
				} catch (final NumberFormatException e) {
					mte_seit2 = 0.0D;
					System.err.println("Fehler: " + e.getMessage());
				}
			// Double.compare gives a consistent total order, even for equal values and for the 0.0
			// fallback.
			return Double.compare(mte_seit1, mte_seit2);
		}
	}
}
