/*
 * Builds the start panel: a left column listing appointments from MV5p.LISTE_TERMINE, and a right
 * column grouping members who left or joined in the previous and the current calendar month.
 * Rights on MV5p decide whether the appointment column and the new-appointment button are visible.
 * The constructor reads the static lists on MV5p once, so the membership groups stay fixed for the
 * panel's life. The appointment rows are rebuilt through initTerminListe whenever a TerminDialog
 * calls back.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.adapter.MitgliederExpandableListAdapter;
import gk.gk.mv5p.dialog.TerminDialog;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.PDFTools;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * StartFrame
 */
public final class StartFenster extends JPanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Single-selection list whose row index is read directly as an index into MV5p.LISTE_TERMINE.
	 */
	private JList<String> jListTermine;
	/**
	 * Backing model, filled only by initTerminListe; being final, the selection listener and the
	 * dialog callbacks always rebuild this same model.
	 */
	private final DefaultListModel<String> defaultListModel;
	

	/**
	 * Konstruktor: Es wird das Startfenster erzeugt
	 */
	public StartFenster() {
		String meldung;
		
		MV5p.setHilfe("1000");
		
		// Null layout: every component is placed with explicit pixel bounds in the 800 by 700
		// area, with the left column at x 0 to 390 and the right column from x 410.
		setLayout(null);
		setPreferredSize(new Dimension(800, 700));
		
		JLabel labelTitelTermine = new JLabel("Termine");
		labelTitelTermine.setFont(Konstanten.FONT_ABSATZ);
		labelTitelTermine.setBackground(Konstanten.FARBE_TITEL);
		labelTitelTermine.setOpaque(true);
		labelTitelTermine.setBounds(0, 0, 390, 20);
		add(labelTitelTermine);
		
		JLabel labelTitelVeraenderungen = new JLabel("Veränderungen im Monat");
		labelTitelVeraenderungen.setFont(Konstanten.FONT_ABSATZ);
		labelTitelVeraenderungen.setBackground(Konstanten.FARBE_TITEL);
		labelTitelVeraenderungen.setOpaque(true);
		labelTitelVeraenderungen.setBounds(410, 0, 390, 20);
		add(labelTitelVeraenderungen);
		
		jListTermine = new JList<>();
		jListTermine.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		defaultListModel = new DefaultListModel<>();
		jListTermine.setModel(defaultListModel);
		// Opens the selected appointment in a dialog; the rows must stay one per list entry in the
		// same order as MV5p.LISTE_TERMINE for this index lookup to hit the right item.
		jListTermine.addListSelectionListener(e -> {
			// Ignores the intermediate events fired while the selection is still changing, so one
			// click opens one dialog.
			if (!e.getValueIsAdjusting()) {
				int selectedIndex = jListTermine.getSelectedIndex();
				// clearSelection below fires another event with index -1, which this return
				// discards.
				if (selectedIndex < 0) {
					return;
				}
				// Guards against the list being null or shorter than the rows shown.
				if (MV5p.LISTE_TERMINE != null && selectedIndex < MV5p.LISTE_TERMINE.size()) {
					TerminItem terminItem = MV5p.LISTE_TERMINE.get(selectedIndex);
					// The callback handed to the dialog reloads the rows from MV5p.LISTE_TERMINE.
					TerminDialog dialog = new TerminDialog(terminItem, () -> {
						initTerminListe();
					});
					dialog.pack();
					dialog.setLocationRelativeTo(MV5p.parent);
					dialog.setVisible(true);
					// Clearing the selection lets the same row be clicked again to reopen it.
					jListTermine.clearSelection();
				}
			}
		});
		
		JScrollPane paneTermine = new JScrollPane();
		paneTermine.setViewportView(jListTermine);
		paneTermine.setBounds(0, 30, 390, 626);
		// Scrolls 25 pixels per step instead of the default small increment.
		paneTermine.getVerticalScrollBar().setUnitIncrement(25);
		
		// Es wird geprüft, ob ein Nutzer angemeldet ist und ob er das Recht dazu besitzt, Termine zu sehen
		if(MV5p.getRechte() != null && MV5p.getRechte().length() > 41 && MV5p.getRechte().charAt(41) == '1'){
			paneTermine.setVisible(true);
		}else{
			paneTermine.setVisible(false);
		}
		add(paneTermine);
		
		//Termindrucken
		JButton buttonTermineDrucken = new JButton(MV5p.K.ICON_DRUCKEN);
		// PDFTools.makeTermineListen builds the PDF, and its return value is appended to the
		// confirmation text.
		buttonTermineDrucken.addActionListener((e) -> {
			JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeTermineListen());
		});

		//Neuen Termin eintragen
		JButton buttonTerminNeu = new JButton(MV5p.K.ICON_NEU);
		buttonTerminNeu.setBounds(0, 668, 190, 32);
		buttonTerminNeu.addActionListener((e) -> {
			// Passing null instead of an item opens the dialog for a new appointment, with the
			// same reload callback.
			TerminDialog dialog = new TerminDialog(null, () -> {
				initTerminListe();
			});
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		
		
		// The rights string needs at least 43 characters for index 42 to be read; a null or
		// shorter string hides the button.
		if(MV5p.getRechte() != null && MV5p.getRechte().length() > 42 && MV5p.getRechte().charAt(42) == '1'){
			//Der Button zum eintragen wird angezeigt
			buttonTerminNeu.setVisible(true);
			buttonTermineDrucken.setBounds(200, 668, 190, 32);
			
		}else{
			//Der Button zum eintragen wird verborgen
			buttonTerminNeu.setVisible(false);
			// With the new-appointment button hidden, the print button is widened to 390 pixels.
			buttonTermineDrucken.setBounds(200, 668, 390, 32);
		}
		add(buttonTerminNeu);
		add(buttonTermineDrucken);
		
		
		// Calendar months are zero-based, so one is added to get 1 to 12, matching the parsed
		// month numbers and the text index monat - 1.
		Calendar cal = Calendar.getInstance();
		int jahr = cal.get(Calendar.YEAR);
		int monat = cal.get(Calendar.MONTH) + 1;
		
		List<AuswahlItem> listeAuswahl = new ArrayList<>();
		// LinkedHashMap keeps the four groups in insertion order; each list is stored under the
		// same text used for its AuswahlItem.
		Map<String, List<EintragItem>> mapEintragItem = new LinkedHashMap<>();
		
		// Voriger Monat (im Januar: Dezember des Vorjahres)
		int vorMonat = monat - 1, jahrVorMonat = jahr;
		
		// Example: in January monat is 1, so vorMonat becomes 12 and jahrVorMonat the previous
		// year; Texte.ARRAY_MONAT is then read at index 11.
		if (vorMonat == 0) {
			vorMonat = 12;
			jahrVorMonat = jahr - 1;
		}
		
		// VorMonat & Monat
		
		// Abgänge in voriger Monat
		List<EintragItem> listeAbgaengeOhneUeberweisungVorMonat = new ArrayList<>();
		if (MV5p.LISTE_ABGAENGE != null) {
			for (int i = 0; i < MV5p.LISTE_ABGAENGE.size(); i++) {
				EintragItem eintragItem = MV5p.LISTE_ABGAENGE.get(i);
				// Null or empty geburtsdatum values are skipped without output.
				if (eintragItem != null && eintragItem.geburtsdatum != null && !eintragItem.geburtsdatum.isEmpty()) {
					try {
						// geburtsdatum is parsed as a whole number and compared with vorMonat; a
						// non-numeric value is reported on stderr and the entry skipped.
						if (Integer.parseInt(eintragItem.geburtsdatum) == vorMonat) {
							listeAbgaengeOhneUeberweisungVorMonat.add(eintragItem);
						}
					} catch (NumberFormatException x) {
						System.err.println("Fehler: " + x.getMessage());
					}
				}
			}
		}
		
		// The same text is used for the AuswahlItem, paired with the match count, and as the map
		// key.
		meldung = "Abgänge " + Texte.ARRAY_MONAT[vorMonat - 1] + " ";
		listeAuswahl.add(new AuswahlItem(meldung, listeAbgaengeOhneUeberweisungVorMonat.size()));
		mapEintragItem.put(meldung, listeAbgaengeOhneUeberweisungVorMonat);
		
		// Abänge in Monat
		List<EintragItem> listeAbgaengeOhneUeberweisungMonat = new ArrayList<>();
		if (MV5p.LISTE_ABGAENGE != null) {
			for (int i = 0; i < MV5p.LISTE_ABGAENGE.size(); i++) {
				EintragItem eintragItem = MV5p.LISTE_ABGAENGE.get(i);
				if (eintragItem != null && eintragItem.geburtsdatum != null && !eintragItem.geburtsdatum.isEmpty()) {
					try {
						// Same filter as the loop above, compared with the current month.
						if (Integer.parseInt(eintragItem.geburtsdatum) == monat) {
							listeAbgaengeOhneUeberweisungMonat.add(eintragItem);
						}
					} catch (NumberFormatException x) {
						System.err.println("Fehler: " + x.getMessage());
					}
				}
			}
		}
		
		meldung = "Abgänge " + Texte.ARRAY_MONAT[monat - 1] + " ";
		listeAuswahl.add(new AuswahlItem(meldung, listeAbgaengeOhneUeberweisungMonat.size()));
		mapEintragItem.put(meldung, listeAbgaengeOhneUeberweisungMonat);
		
		// Zugänge in voriger Monat
		List<EintragItem> listeZugaengeOhneUeberweisungVorMonat = new ArrayList<>();
		
		int zahlMonat;
		int zahlJahr;
		
		if (MV5p.LISTE_DATEN != null) {
			for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
				EintragItem eintragItem = MV5p.LISTE_DATEN.get(i);
				if (eintragItem != null && eintragItem.inOG != null && !eintragItem.inOG.isEmpty()) {
					try {
						// inOG is split at dots, and its second and third parts are read as month
						// and year; for example "15.03.2023" gives month 3 and year 2023. Values
						// with fewer than three parts are skipped.
						String[] teile = eintragItem.inOG.split("\\.");
						if (teile.length > 2) {
							zahlMonat = Integer.parseInt(teile[1]);
							zahlJahr = Integer.parseInt(teile[2]);
							// Both month and year must match, so an entry from the same month of
							// another year is not counted.
							if (zahlMonat == vorMonat && zahlJahr == jahrVorMonat) {
								listeZugaengeOhneUeberweisungVorMonat.add(eintragItem);
							}
						}
					} catch (NumberFormatException x) {
						System.err.println("Fehler: " + x.getMessage());
					}
				}
			}
		}
		
		meldung = "Zugänge " + Texte.ARRAY_MONAT[vorMonat - 1] + " ";
		listeAuswahl.add(new AuswahlItem(meldung, listeZugaengeOhneUeberweisungVorMonat.size()));
		mapEintragItem.put(meldung, listeZugaengeOhneUeberweisungVorMonat);
		
		// Zugänge in Monat
		List<EintragItem> listeZugaengeOhneUeberweisungMonat = new ArrayList<>();
		if (MV5p.LISTE_DATEN != null) {
			for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
				EintragItem eintragItem = MV5p.LISTE_DATEN.get(i);
				if (eintragItem != null && eintragItem.inOG != null && !eintragItem.inOG.isEmpty()) {
					try {
						String[] teile = eintragItem.inOG.split("\\.");
						if (teile.length > 2) {
							zahlMonat = Integer.parseInt(teile[1]);
							zahlJahr = Integer.parseInt(teile[2]);
							// Same check as the previous-month loop, matched against the current
							// month and year.
							if (zahlMonat == monat && zahlJahr == jahr) {
								listeZugaengeOhneUeberweisungMonat.add(eintragItem);
							}
						}
					} catch (NumberFormatException x) {
						System.err.println("Fehler: " + x.getMessage());
					}
				}
			}
		}
		
		meldung = "Zugänge " + Texte.ARRAY_MONAT[monat - 1] + " ";
		listeAuswahl.add(new AuswahlItem(meldung, listeZugaengeOhneUeberweisungMonat.size()));
		mapEintragItem.put(meldung, listeZugaengeOhneUeberweisungMonat);
		
		// Final so the anonymous listener can read it; the adapter receives the four groups
		// further down through setListen.
		final MitgliederExpandableListAdapter expandableListAdapter = new MitgliederExpandableListAdapter();
		ExpandableList expandableList = new ExpandableList(new ExpandableList.ExpandableListListener() {
			@Override
			public void selectEintragItem(int gruppe, int position, EintragItem eintragItem) {
				// The passed eintragItem is replaced by the adapter's child at the same group and
				// position before the member view is opened.
				if (expandableListAdapter != null) {
					eintragItem = expandableListAdapter.getChild(gruppe, position);
					if (eintragItem != null) {
						if (MV5p.parent != null) {
							MV5p.parent.showMitglied(eintragItem);
						}
					}
				}
			}
			
			@Override
			public void selectAuswahlItem(int gruppe, int position, AuswahlItem auswahlItem) {
				// Nur Einträge können angeklickt werden
			}
			
			@Override
			public void changedAuswahl() {
				// Passes every selection change on to MV5p.parent.updateAnzahlAuswahl when a
				// parent window exists.
				if (MV5p.parent != null) {
					MV5p.parent.updateAnzahlAuswahl();
				}
			}
		});
		
		expandableList.setAdapter(expandableListAdapter);
		expandableList.setBackground(Color.yellow);
		expandableListAdapter.setListen(listeAuswahl, mapEintragItem);
		JScrollPane paneEintraege = new JScrollPane(expandableList);
		paneEintraege.setBounds(410, 30, 390, 670);
		paneEintraege.getVerticalScrollBar().setUnitIncrement(25);
		add(paneEintraege);
		// Fills the appointment rows last, once the list and its model exist.
		initTerminListe();
	}
	
	/**
	 * Rebuilds the rows from MV5p.LISTE_TERMINE as "vonTag.vonMonat - titel", writing empty text
	 * for null parts; for example, day "05", month "11" and title "Treffen" give "05.11 -
	 * Treffen". Null items get no row.
	 */
	public void initTerminListe() {
		if (defaultListModel != null) {
			defaultListModel.clear();
		}
		if (MV5p.LISTE_TERMINE != null) {
			for (int i = 0; i < MV5p.LISTE_TERMINE.size(); i++) {
				TerminItem terminItem = MV5p.LISTE_TERMINE.get(i);
				if (terminItem == null) {
					continue;
				}
				defaultListModel.addElement((terminItem.vonTag != null ? terminItem.vonTag : "") + "." + (terminItem.vonMonat != null ? terminItem.vonMonat : "") + " - " + (terminItem.titel != null ? terminItem.titel : ""));
			}
		}
	}
	
}
