/*
 * Lets the user import a monthly member export (CSV) and a monthly payment report (PDF), and check
 * both against the member table in MV5p.LISTE_DATEN before saving. parseCSV matches rows to
 * members by gdl_id and sorts them into new members (Zugänge), changed members (Differenz) and
 * members missing from the export (Abgänge). loadPDF sorts report rows into paid and unpaid lists,
 * matched to members by name. Picking a list entry opens a dialog, and a finished dialog removes
 * that entry. The save button opens MitgliederSpeichernDialog only when the Differenz, unpaid and
 * paid counts shown in their labels have all reached 0.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.dialog.BezahltDialog;
import gk.gk.mv5p.dialog.MitgliederSpeichernDialog;
import gk.gk.mv5p.dialog.MitgliederUploadDifferenzDialog;
import gk.gk.mv5p.dialog.MitgliederUploadNeuDialog;
import gk.gk.mv5p.item.BezahltItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

public class UploadFenster extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * These lists are static, so every instance of this panel shares them. Each list stays
	 * index-aligned with its DefaultListModel, and the selection listeners depend on that to map a
	 * selected row back to its item.
	 */
	private static final List<UploadItem> listeAbgaenge = new ArrayList<>();
	private static final List<UploadItem> listeZugaenge = new ArrayList<>();
	private static final List<UploadItem> listeDifferenz = new ArrayList<>();
	/**
	 * Both payment lists are filled only by loadPDF, which clears them first.
	 */
	private static final List<BezahltItem> listeNichtBezahlt = new ArrayList<>();
	private static final List<BezahltItem> listeBezahlt = new ArrayList<>();

	/**
	 * The count labels also act as state: the save button parses their text to decide whether
	 * saving is allowed.
	 */
	private final JLabel jLabelAbgang;
	private final JLabel jLabelZugang;
	private final JLabel jLabelDifferenz;
	private final JLabel jLabelNichtBezahlt;
	private final JLabel jLabelBezahlt;
	private final JLabel jLabelGefunden;

	private final JList<String> jListAbgaenge;
	private final JList<String> jListZugaenge;
	private final JList<String> jListDifferenz;
	private final JList<String> jListNichtBezahlt;
	private final JList<String> jListBezahlt;

	/**
	 * Each model holds the "vorname name" display strings in the same order as the static list it
	 * mirrors.
	 */
	private final DefaultListModel<String> defaultListModelAbgaenge = new DefaultListModel<>();
	private final DefaultListModel<String> defaultListModelZugaenge = new DefaultListModel<>();
	private final DefaultListModel<String> defaultListModelDifferenz = new DefaultListModel<>();
	private final DefaultListModel<String> defaultListModelNichtBezahlt = new DefaultListModel<>();
	private final DefaultListModel<String> defaultListModelBezahlt = new DefaultListModel<>();

	/**
	 * Both lists are filled by parseCSV and handed to MitgliederSpeichernDialog: updateListe holds
	 * existing members and insertListe holds new ones.
	 */
	private final ArrayList<EintragItem> updateListe;
	private final ArrayList<EintragItem> insertListe;
	/**
	 * Field count of the CSV header, set by loadCSV and checked against every row in parseCSV, so
	 * loadCSV must run first.
	 */
	private int spalten;

	/**
	 * Builds a fixed 800x700 layout with absolute bounds, because the layout manager is null. It
	 * wires the two import buttons, the five list listeners and the save button.
	 */
	public UploadFenster() {
		MV5p.setHilfe("7000");

		updateListe = new ArrayList<>();
		insertListe = new ArrayList<>();

		setLayout(null);

		setPreferredSize(new Dimension(800, 700));

		// Calendar.MONTH is zero-based, like the index of the month combo box, so it can be used
		// directly as the preselection.
		Calendar cale = Calendar.getInstance();
		int aktMonat = cale.get(Calendar.MONTH);
		int aktJahr = cale.get(Calendar.YEAR);

		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
		// The year choice offers only the current year and the next one.
		model.addElement(String.valueOf(aktJahr));
		model.addElement(String.valueOf(aktJahr + 1));

		JComboBox<String> comboBoxMonat = new JComboBox<>();
		comboBoxMonat.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MONAT));
		comboBoxMonat.setBounds(5, 39, 120, 25);
		if (aktMonat >= 0 && aktMonat < Texte.ARRAY_MONAT.length)
			comboBoxMonat.setSelectedIndex(aktMonat);
		add(comboBoxMonat);

		JComboBox<String> comboBoxJahr = new JComboBox<>();
		comboBoxJahr.setModel(model);
		comboBoxJahr.setBounds(135, 39, 70, 25);
		add(comboBoxJahr);

		JLabel labelTitle = new JLabel("Monat und Datei auswählen");
		labelTitle.setFont(Konstanten.FONT_ABSATZ);
		labelTitle.setBackground(Konstanten.FARBE_TITEL);
		labelTitle.setOpaque(true);
		labelTitle.setBounds(5, 5, 786, 20);
		add(labelTitle);

		JLabel labelGefundenTitle = new JLabel("Mitglieder gefunden:");
		labelGefundenTitle.setBounds(5, 77, 145, 20);
		add(labelGefundenTitle);

		jLabelGefunden = new JLabel("0");
		jLabelGefunden.setBounds(160, 77, 50, 20);
		add(jLabelGefunden);

		JLabel jLabelAbgangTitle = new JLabel("Abgänge:");
		jLabelAbgangTitle.setBounds(5, 107, 70, 20);
		add(jLabelAbgangTitle);

		// The counts start at "-1" rather than "0", so the save check fails until both files have
		// been loaded and their counts have been set.
		jLabelAbgang = new JLabel("-1");
		jLabelAbgang.setBounds(85, 107, 30, 20);
		add(jLabelAbgang);

		jListAbgaenge = new JList<>(defaultListModelAbgaenge);
		jListAbgaenge.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Reacts only once the selection has settled, and checks the index because the list can be
		// cleared while a row is selected.
		jListAbgaenge.addListSelectionListener(event -> {
			if (!event.getValueIsAdjusting()) {
				int listIndex = jListAbgaenge.getSelectedIndex();
				if (listIndex >= 0 && listIndex < listeAbgaenge.size()) {
					UploadItem uploadItem = listeAbgaenge.get(listIndex);
					MitgliederUploadNeuDialog dialog = new MitgliederUploadNeuDialog(uploadItem);
					dialog.pack();
					dialog.setLocationRelativeTo(MV5p.parent);
					dialog.setVisible(true);
				}
			}
		});
		JScrollPane jScrollPaneAbgang = new JScrollPane();
		jScrollPaneAbgang.setViewportView(jListAbgaenge);
		jScrollPaneAbgang.setBounds(5, 137, 190, 506);
		jScrollPaneAbgang.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPaneAbgang);


		JLabel jLabelZugangTitle = new JLabel("Zugänge:");
		jLabelZugangTitle.setBounds(205, 107, 70, 20);
		add(jLabelZugangTitle);

		jLabelZugang = new JLabel("-1");
		jLabelZugang.setBounds(285, 107, 30, 20);
		add(jLabelZugang);

		jListZugaenge = new JList<>(defaultListModelZugaenge);
		jListZugaenge.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jListZugaenge.addListSelectionListener(event -> {
			if (!event.getValueIsAdjusting()) {
				int listIndex = jListZugaenge.getSelectedIndex();
				if (listIndex >= 0 && listIndex < listeZugaenge.size()) {
					UploadItem uploadItem = listeZugaenge.get(listIndex);
					MitgliederUploadNeuDialog dialog = new MitgliederUploadNeuDialog(uploadItem);
					dialog.pack();
					dialog.setLocationRelativeTo(MV5p.parent);
					dialog.setVisible(true);
				}
			}
		});
		JScrollPane jScrollPaneZugang = new JScrollPane();
		jScrollPaneZugang.setViewportView(jListZugaenge);
		jScrollPaneZugang.setBounds(205, 137, 190, 506);
		jScrollPaneZugang.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPaneZugang);


		JLabel jLabelDifferenzTitle = new JLabel("Differenz:");
		jLabelDifferenzTitle.setBounds(405, 107, 70, 20);
		add(jLabelDifferenzTitle);

		jLabelDifferenz = new JLabel("-1");
		jLabelDifferenz.setBounds(485, 107, 30, 20);
		add(jLabelDifferenz);

		jListDifferenz = new JList<>(defaultListModelDifferenz);
		jListDifferenz.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Differenz rows are the only lists where a dialog can resolve an entry; the save button
		// waits until this list is empty.
		jListDifferenz.addListSelectionListener(event -> {
			if (!event.getValueIsAdjusting()) {
				int listIndex = jListDifferenz.getSelectedIndex();
				if (listIndex >= 0 && listIndex < listeDifferenz.size()) {
					UploadItem uploadItem = listeDifferenz.get(listIndex);
					// Finds the stored member with the same gdl_id. Objects.equals also treats two
					// null ids as equal. If nothing matches, no dialog opens and the row stays.
					List<EintragItem> l = MV5p.LISTE_DATEN.stream()
							.filter(item -> Objects.equals(item.gdl_id, uploadItem.gdl_id))
							.collect(Collectors.toList());
					if(!l.isEmpty()) {
						EintragItem eintragItem = l.get(0);
						MitgliederUploadDifferenzDialog dialog = new MitgliederUploadDifferenzDialog(uploadItem,
								eintragItem, () -> {
							// Runs when the dialog reports the row as done. It removes the item
							// and its display string at the index captured at selection time,
							// after checking that the index is still in range.
							if (listIndex < listeDifferenz.size()) {
								listeDifferenz.remove(listIndex);
								defaultListModelDifferenz.remove(listIndex);
								jLabelDifferenz.setText(String.valueOf(listeDifferenz.size()));
							}
						});
						dialog.pack();
						dialog.setLocationRelativeTo(MV5p.parent);
						dialog.setVisible(true);
					}
				}
			}
		});
		JScrollPane jScrollPaneDifferenz = new JScrollPane();
		jScrollPaneDifferenz.setViewportView(jListDifferenz);
		jScrollPaneDifferenz.setBounds(405, 137, 190, 506);
		jScrollPaneDifferenz.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPaneDifferenz);


		JLabel jLabelNichtBezahltTitle = new JLabel("nicht bezahlt:");
		jLabelNichtBezahltTitle.setBounds(605, 107, 90, 20);
		add(jLabelNichtBezahltTitle);

		jLabelNichtBezahlt = new JLabel("-1");
		jLabelNichtBezahlt.setBounds(705, 107, 30, 20);
		add(jLabelNichtBezahlt);

		jListNichtBezahlt = new JList<>(defaultListModelNichtBezahlt);
		jListNichtBezahlt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jListNichtBezahlt.addListSelectionListener(event -> {
			if (!event.getValueIsAdjusting()) {
				int listIndex = jListNichtBezahlt.getSelectedIndex();
				if (listIndex >= 0 && listIndex < listeNichtBezahlt.size()) {
					BezahltItem bezahltItem = listeNichtBezahlt.get(listIndex);

					// Matching uses substring containment on both surname and first name, so a
					// short name can match several members. Entries with a null name on either
					// side never match.
					List<EintragItem> l = MV5p.LISTE_DATEN.stream()
							.filter(item -> (item.name != null && bezahltItem.name != null && item.name.contains(bezahltItem.name))
									&&
									(item.vorname != null && bezahltItem.vorname != null && item.vorname.contains(bezahltItem.vorname)))
							.collect(Collectors.toList());

					// When several members match, the warning is followed by one BezahltDialog for
					// each match.
					if(l.size() > 1)
					JOptionPane.showMessageDialog(MV5p.parent, " Es wurden mehrere Mitglieder mit diesen Namen gefunden!");

					for (int i = 0; i < l.size(); i++) {
						EintragItem eintrag = l.get(i);

						BezahltDialog dialog = new BezahltDialog(bezahltItem, eintrag.geburtsdatum, eintrag.bezahlt,
								bezahlt -> {
									eintrag.bezahlt = bezahlt;
									// Removes the row only if the same item is still at that
									// index. Several dialogs for one item may each call back, and
									// this identity check stops a later callback from removing a
									// different row that has moved into that slot.
									if (listIndex < listeNichtBezahlt.size() && listeNichtBezahlt.get(listIndex) == bezahltItem) {
										listeNichtBezahlt.remove(listIndex);
										defaultListModelNichtBezahlt.remove(listIndex);
										jLabelNichtBezahlt.setText(String.valueOf(listeNichtBezahlt.size()));
									}
								});
						dialog.pack();
						dialog.setLocationRelativeTo(MV5p.parent);
						dialog.setVisible(true);
					}
				}
			}
		});

		JScrollPane jScrollPaneNichtBezahlt = new JScrollPane();
		jScrollPaneNichtBezahlt.setViewportView(jListNichtBezahlt);
		jScrollPaneNichtBezahlt.setBounds(605, 137, 190, 233);
		jScrollPaneNichtBezahlt.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPaneNichtBezahlt);

		JLabel labelBezahltTitle = new JLabel("bezahlt:");
		labelBezahltTitle.setBounds(605, 380, 60, 20);
		add(labelBezahltTitle);

		jLabelBezahlt = new JLabel("-1");
		jLabelBezahlt.setBounds(675, 380, 30, 20);
		add(jLabelBezahlt);

		jListBezahlt = new JList<>(defaultListModelBezahlt);
		jListBezahlt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jListBezahlt.addListSelectionListener(event -> {
			if (!event.getValueIsAdjusting()) {
				int listIndex = jListBezahlt.getSelectedIndex();
				if (listIndex >= 0 && listIndex < listeBezahlt.size()) {
					BezahltItem bezahltItem = listeBezahlt.get(listIndex);

					// Cuts the stored surname at its first space before matching, so "Alpha Beta"
					// becomes "Alpha". This changes the item itself, so the shortened name stays
					// for later selections.
					if (bezahltItem.name != null && bezahltItem.name.contains(" "))
						bezahltItem.name = bezahltItem.name.split(" ")[0];

					List<EintragItem> l = MV5p.LISTE_DATEN.stream()
							.filter(item -> (item.name != null && bezahltItem.name != null && item.name.contains(bezahltItem.name))
									&&
									(item.vorname != null && bezahltItem.vorname != null && item.vorname.contains(bezahltItem.vorname)))
							.collect(Collectors.toList());

					if(l.size() > 1)
					JOptionPane.showMessageDialog(MV5p.parent, " Es wurden mehrere Mitglieder mit diesen Namen gefunden!");

					for (int i = 0; i < l.size(); i++) {
						EintragItem eintrag = l.get(i);

						BezahltDialog dialog = new BezahltDialog(bezahltItem, eintrag.geburtsdatum, eintrag.bezahlt,
								bezahlt -> {
									eintrag.bezahlt = bezahlt;
									if (listIndex < listeBezahlt.size() && listeBezahlt.get(listIndex) == bezahltItem) {
										listeBezahlt.remove(listIndex);
										defaultListModelBezahlt.remove(listIndex);
										jLabelBezahlt.setText(String.valueOf(listeBezahlt.size()));
									}
								});
						dialog.pack();
						dialog.setLocationRelativeTo(MV5p.parent);
						dialog.setVisible(true);
					}
				}
			}
		});

		JScrollPane jScrollPaneBezahlt = new JScrollPane();
		jScrollPaneBezahlt.setViewportView(jListBezahlt);
		jScrollPaneBezahlt.setBounds(605, 410, 190, 233);
		jScrollPaneBezahlt.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPaneBezahlt);

		JButton btnCSV = new JButton(MV5p.K.ICON_CSV);
		btnCSV.setBounds(215, 35, 285, 32);
		btnCSV.addActionListener(event -> {
			JFileChooser fileChooser = new JFileChooser();
			FileNameExtensionFilter filter = new FileNameExtensionFilter("CSV-Datei", "csv", "CSV");
			fileChooser.addChoosableFileFilter(filter);
			fileChooser.setAcceptAllFileFilterUsed(false);

			if (fileChooser.showOpenDialog(UploadFenster.this) == JFileChooser.APPROVE_OPTION) {
				// The CSV button is disabled once a file is chosen, and is enabled again only if
				// reading fails, so one panel imports a single CSV.
				btnCSV.setEnabled(false);
				// This year literal is used only if the selected combo value cannot be parsed as a
				// number.
				int jahr = 2026;
				try {
					jahr = Integer.parseInt((String) comboBoxJahr.getSelectedItem());
				} catch (NumberFormatException e) {
					System.err.println("Fehler: " + e.getMessage());
				}
				ArrayList<String> zeilen = loadCSV(fileChooser.getSelectedFile());
				if (zeilen == null)
					btnCSV.setEnabled(true);
				else
					parseCSV(zeilen, jahr, comboBoxMonat.getSelectedIndex() + 1);
			}
		});
		add(btnCSV);

		JButton btnPDF = new JButton(MV5p.K.ICON_PDF);
		btnPDF.setBounds(510, 35, 285, 32);
		btnPDF.addActionListener(event -> {
			JFileChooser fileChooser = new JFileChooser();
			FileNameExtensionFilter filter = new FileNameExtensionFilter("PDF-Datei", "pdf", "PDF");
			fileChooser.addChoosableFileFilter(filter);
			fileChooser.setAcceptAllFileFilterUsed(false);

			if (fileChooser.showOpenDialog(UploadFenster.this) == JFileChooser.APPROVE_OPTION) {
				// loadPDF returns true on success, which disables the button; after a failed load
				// it stays enabled for another try.
				btnPDF.setEnabled(!loadPDF(fileChooser.getSelectedFile()));
			}
		});
		add(btnPDF);

		JButton btnSpeichern = new JButton(MV5p.K.ICON_SAVE);
		btnSpeichern.setBounds(5, 663, 786, 32);
		btnSpeichern.addActionListener(event -> {
			try {
				// The three counts are checked in order, Differenz first, and the first non-zero
				// one produces its message. While any label still reads "-1", saving is refused.
				if (Integer.parseInt(jLabelDifferenz.getText()) == 0) {
					if (Integer.parseInt(jLabelNichtBezahlt.getText()) == 0) {
						if (Integer.parseInt(jLabelBezahlt.getText()) == 0) {
							// The dialog opens only when Netzwerk.checkInternet returns true;
							// otherwise nothing happens and the button stays enabled.
							if(Netzwerk.checkInternet()) {
								btnSpeichern.setEnabled(false);
								// Here the month is passed as the zero-based combo index, whereas
								// parseCSV was given index + 1. The member count is passed as the
								// label text set by loadCSV.
								MitgliederSpeichernDialog speichernDialog = new MitgliederSpeichernDialog(MV5p.getOgNummer(), "",
										"", "", updateListe, insertListe, listeAbgaenge, jLabelGefunden.getText(),
										(String) comboBoxJahr.getSelectedItem(),
										String.valueOf(comboBoxMonat.getSelectedIndex()),
										"");
								speichernDialog.pack();
								speichernDialog.setLocationRelativeTo(MV5p.parent);
								speichernDialog.setVisible(true);
							}
						}
						else
							JOptionPane.showMessageDialog(MV5p.parent, "Liste Bezahlt ist noch nicht abgearbeitet!");
					} else
						JOptionPane.showMessageDialog(MV5p.parent, "Liste nicht Bezahlt ist noch nicht abgearbeitet!");
				} else
					JOptionPane.showMessageDialog(MV5p.parent, "Liste Differenz ist noch nicht abgearbeitet!");
			} catch (HeadlessException | NumberFormatException e) {
				System.err.println("Fehler: " + e.getMessage());
			}
		});
		add(btnSpeichern);
	}

	/**
	 * Reads the file as ISO-8859-1 and returns every data line that contains a semicolon. It
	 * returns null after showing an error message if reading fails, and the caller uses that null
	 * to enable the button again.
	 */
	private ArrayList<String> loadCSV(File file) {
		ArrayList<String> einzelzeilen = new ArrayList<>();
		String line;
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.ISO_8859_1))) {
			// The first line is the header. It is used only to count columns and is never returned
			// as data.
			line = reader.readLine(); // Überschriftenzeile
			if (line != null) {
				// String.split drops trailing empty fields, so a header "a;b;;" counts 2 columns.
				// parseCSV compares each row against this count.
				spalten = line.replace("#", "&").split(";").length;
				line = reader.readLine();

				// Lines without a semicolon, such as blank lines, are skipped rather than passed
				// on as data.
				while (line != null) { // Zeilen auswählen, in denen ein Semikolon enthalten ist
					if (line.contains(";"))
						einzelzeilen.add(line);
					line = reader.readLine();
				}
			}
		} catch (IOException e) {
			System.err.println("Fehler: " + e.getMessage());
			JOptionPane.showMessageDialog(MV5p.parent, Texte.BEIM_LADEN_IST_EIN_FEHLER_AUFGETRETEN);
			return null;
		}
		// The "found" count is the number of kept data lines, which is the member count passed on
		// at save time.
		jLabelGefunden.setText(String.valueOf(einzelzeilen.size()));
		return einzelzeilen;
	}

	/**
	 * Extracts payment rows from the report and keeps only those that match at least one stored
	 * member. It returns true when the report was recognised and the lists were filled; on a wrong
	 * file or an IOException it returns false.
	 */
	private boolean loadPDF(File file) {

		// The payment lists are cleared before the file is read, so a failed load leaves them
		// empty while their count labels keep their previous values.
		listeNichtBezahlt.clear();
		listeBezahlt.clear();
		defaultListModelNichtBezahlt.clear();
		defaultListModelBezahlt.clear();
		try (PDDocument document = Loader.loadPDF(file)) {

			PDFTextStripper stripper = new PDFTextStripper();
			String text = stripper.getText(document);

			// The extracted text is split into lines, and the first line must name the report
			// type, otherwise the file is rejected.
			String[] lines = text.split("\n");
			ArrayList<BezahltItem> l = new ArrayList<>();

			if (lines.length > 0 && lines[0].contains("OG-Monatsbericht")) {
				for (String line : lines) {
					// Only lines starting with "01." are treated as member rows. The euro sign is
					// removed, and the line is split on single spaces.
					if (line.startsWith("01.")) {
						String[] zeile = line.replace("€", "").split(" ");
						if(zeile.length > 2) {
							try {
								// Token 2 is the amount: rows whose token 1 is exactly "0" are
								// kept, and an amount above 0 counts as paid. A non-numeric token
								// 2 is logged and the line is skipped.
								int i = Integer.parseInt(zeile[2].trim());
								if (zeile[1].equals("0")) {
									boolean bezahlt = i > 0;
									// With seven or more tokens the name takes two forms. If token
									// 4 holds the comma ("Alpha," "Beta" "Gamma"), the second
									// argument is "Alpha" and the third is "Beta Gamma". Otherwise
									// ("Alpha" "Beta," "Gamma") the second argument is "Alpha
									// Beta" and the third is "Gamma".
									if(zeile.length > 6) {
										if (zeile[4].contains(",")) {
											l.add(new BezahltItem(zeile[0], zeile[4].replace(",", "").trim(),
													zeile[5].trim() + " " + zeile[6].trim(), bezahlt));
										} else {
											l.add(new BezahltItem(zeile[0],
													zeile[4].trim() + " " + zeile[5].replace(",", "").trim(),
													zeile[6].trim(), bezahlt));
										}
									}
									else if(zeile.length > 5) {
										// With exactly six tokens, token 4 without its comma and
										// token 5 are used. Shorter rows are dropped without
										// notice.
										l.add(new BezahltItem(zeile[0], zeile[4].replace(",","").trim(), zeile[5].trim(), bezahlt));
									}
								}
							} catch (NumberFormatException e) {
								System.err.println("Fehler: " + e.getMessage());
							}
						}
					}
				}

				for (int i = 0; i < l.size(); i++) {
					String vorname = l.get(i).vorname;
					String name = l.get(i).name;

					// Uses the same substring name match as the selection listeners. Report rows
					// with no matching member are left out of both lists.
					List<EintragItem> list = MV5p.LISTE_DATEN.stream()
							.filter(item -> (item.name != null && name != null && item.name.contains(name))
									&&
									(item.vorname != null && vorname != null && item.vorname.contains(vorname)))
							.collect(Collectors.toList());

					if (!list.isEmpty()) {
						if (l.get(i).bezahlt) {
							listeBezahlt.add(l.get(i));
							defaultListModelBezahlt.addElement(l.get(i).vorname + " " + l.get(i).name);
						} else {
							listeNichtBezahlt.add(l.get(i));
							defaultListModelNichtBezahlt.addElement(l.get(i).vorname + " " + l.get(i).name);
						}
					}
				}
				// The models are already attached, so these calls only set the counts that the
				// save button checks.
				jListNichtBezahlt.setModel(defaultListModelNichtBezahlt);
				jLabelNichtBezahlt.setText(String.valueOf(listeNichtBezahlt.size()));
				jListBezahlt.setModel(defaultListModelBezahlt);
				jLabelBezahlt.setText(String.valueOf(listeBezahlt.size()));
				return true;

			} else
				JOptionPane.showMessageDialog(MV5p.parent, "falsche PDF-Datei");
		} catch (IOException e) {
			System.err.println("Fehler: " + e.getMessage());
		}
		return false;
	}


	/**
	 * Classifies each CSV row by gdl_id against the member table, fills the update and insert
	 * lists, and rebuilds the Zugänge, Differenz and Abgänge lists and counts.
	 */
	private void parseCSV(ArrayList<String> einzelzeilen, int jahr, int monat) {

		// Resets every member's auswahl flag. Members with status "Z" are pre-selected and queued
		// for update whatever the file contains. Members matched below also get auswahl set, so
		// the members left unselected afterwards become the Abgänge.
		for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
			EintragItem eintragItem = MV5p.LISTE_DATEN.get(i);
			eintragItem.auswahl = "Z".equals(eintragItem.status);
			if ("Z".equals(eintragItem.status)) {
				eintragItem.neu = "N";
				eintragItem.auswahl = true;
				updateListe.add(eintragItem);
			}
		}

		// Only the three CSV lists are cleared; updateListe and insertListe keep what earlier
		// calls added.
		listeZugaenge.clear();
		listeAbgaenge.clear();
		listeDifferenz.clear();
		defaultListModelZugaenge.clear();
		defaultListModelAbgaenge.clear();
		defaultListModelDifferenz.clear();
		for (int i = 0; i < einzelzeilen.size(); i++) {
			// A space is inserted after each separator before the row is handed to UploadItem,
			// which also receives the value from MV5p.getOgSpende.
			String line = einzelzeilen.get(i).replace(";", "; ");
			UploadItem uploadItem = new UploadItem(line, MV5p.getOgSpende());

			// A row whose field count differs from the header ends the whole program with exit
			// code 1 after the message, before any further row is used.
			if(uploadItem.getSpalten() != spalten) {
				JOptionPane.showMessageDialog(MV5p.parent, "Es wurde ein Fehler in der CSV-Datei festgestellt, ein weiter arbeiten würde die Datenbank zerstören.\nDas Programm wird deshalb beenden.");
				System.exit(1);
			}

			// The gdl_id is the matching key. Only the first match is used, and a stored member
			// without an id never matches.
			List<EintragItem> l = MV5p.LISTE_DATEN.stream()
					.filter(item -> item.gdl_id != null && item.gdl_id.equals(uploadItem.gdl_id)).collect(Collectors.toList());

			if (l.isEmpty()) {
				listeZugaenge.add(uploadItem);
				defaultListModelZugaenge.addElement(uploadItem.vorname + " " + uploadItem.name);

				// A new member starts locked on all four device fields, with an all-zero rights
				// string and neu set to "J".
				EintragItem eintragItem = new EintragItem();
				eintragItem.neu = "J";
				eintragItem.pc = "GESPERRT";
				eintragItem.laptop = "GESPERRT";
				eintragItem.mobile = "GESPERRT";
				eintragItem.tablet = "GESPERRT";
				eintragItem.rechte = "000000000000000000000000000000000000000000000000000000000000000";
				eintragItem.gdl_id = uploadItem.gdl_id;
				eintragItem.app_id = uploadItem.app_id;
				eintragItem.og = MV5p.getOgNummer();
				eintragItem.eintrittsdatum = uploadItem.eintrittsdatum;
				eintragItem.famRs = uploadItem.famRs;
				// Built from the selected month and year without zero padding: month 3 gives
				// "01.3." followed by the year.
				eintragItem.inOG = "01." + monat + "." + jahr;
				// The group rules run in order and later matches overwrite earlier ones. A group
				// containing both "Arbeit" and "Beamte" ends as "Beamter" with aktiv 7. If no rule
				// matches, status and aktiv keep the values the new object started with.
				if(uploadItem.beitragsGruppe_kurz != null) {
					switch (uploadItem.beitragsGruppe_kurz) {
						case "Mindestbeitrag inaktiv":
						case "Pensionär":
						case "Rentner":
						case "Witwen/Hinterbliebene":
						case "Pensionäre mit Nebenbeschäftigung":
							eintragItem.status = "Senior";
							eintragItem.aktiv = Texte.AKTIV_SENIOR;
							break;
						case "Azubi":
							eintragItem.status = "Azubi";
							eintragItem.aktiv = Texte.AKTIV_AZUBI;
							break;
					}

					// Substring checks are case-sensitive, so "IN" matches only the upper-case
					// letters.
					if(uploadItem.beitragsGruppe_kurz.contains("Elternzeit")) {
						eintragItem.status = "Beitragsfrei";
						eintragItem.aktiv = 1;
					}

					if(uploadItem.beitragsGruppe_kurz.contains("LfTv")
							|| uploadItem.beitragsGruppe_kurz.contains("D1")
							|| uploadItem.beitragsGruppe_kurz.contains("D2")
							|| uploadItem.beitragsGruppe_kurz.contains("ZC")
							|| uploadItem.beitragsGruppe_kurz.contains("ZF")
							|| uploadItem.beitragsGruppe_kurz.contains("ZG")
							|| uploadItem.beitragsGruppe_kurz.contains("IN")
							|| uploadItem.beitragsGruppe_kurz.contains("Arbeit")
							|| uploadItem.beitragsGruppe_kurz.contains("Übertritt")) {
						eintragItem.status = "Arbeiter";
						eintragItem.aktiv = Texte.AKTIV_ARBEITER;
					}
					if(uploadItem.beitragsGruppe_kurz.contains("Beamte")) {
						eintragItem.status = "Beamter";
						eintragItem.aktiv = 7;
					}
				}
				eintragItem.name = uploadItem.name;
				eintragItem.vorname = uploadItem.vorname;
				eintragItem.strasse = uploadItem.strasse;
				eintragItem.lkz = uploadItem.lkz;
				eintragItem.plz = uploadItem.plz;
				eintragItem.ort = uploadItem.ort;
				eintragItem.geburtsdatum = uploadItem.geburtsdatum;
				eintragItem.geschlecht = uploadItem.geschlecht;
				eintragItem.telefon = uploadItem.telefon;
				eintragItem.handy = uploadItem.handy;
				eintragItem.email = uploadItem.email;
				eintragItem.beruf = uploadItem.beruf;
				eintragItem.betrieb = uploadItem.betrieb;
				eintragItem.dienstort = uploadItem.dienstort;
				eintragItem.firma = uploadItem.firma;
				eintragItem.wahlbetrieb = uploadItem.wahlbetrieb;
				eintragItem.beitragsGruppe_kurz = uploadItem.beitragsGruppe_kurz;
				eintragItem.beitrag_seit = uploadItem.beitrag_seit;
				eintragItem.mte_seit = uploadItem.mte_seit;

				insertListe.add(eintragItem);
			}
			else {
				// Only the membership number, works and group fields are copied from the file
				// here. Name, address and other personal data are left unchanged for the Differenz
				// dialog to resolve.
				EintragItem eintragItem = l.get(0);

				eintragItem.neu = "N";
				eintragItem.auswahl = true;
				eintragItem.app_id = uploadItem.app_id;
				eintragItem.wahlbetrieb = uploadItem.wahlbetrieb;

				eintragItem.famRs = uploadItem.famRs;

				// Same classification as for new members except for the Elternzeit rule. A group
				// matching none of these rules keeps the member's previous status and aktiv.
				if(uploadItem.beitragsGruppe_kurz != null) {
					switch (uploadItem.beitragsGruppe_kurz) {
						case "Mindestbeitrag inaktiv":
						case "Pensionär":
						case "Rentner":
						case "Witwen/Hinterbliebene":
						case "Pensionäre mit Nebenbeschäftigung":
							eintragItem.status = "Senior";
							eintragItem.aktiv = Texte.AKTIV_SENIOR;
							break;
						case "Azubi":
							eintragItem.status = "Azubi";
							eintragItem.aktiv = Texte.AKTIV_AZUBI;
							break;
					}

					if(uploadItem.beitragsGruppe_kurz.contains("LfTv")
							|| uploadItem.beitragsGruppe_kurz.contains("D1")
							|| uploadItem.beitragsGruppe_kurz.contains("D2")
							|| uploadItem.beitragsGruppe_kurz.contains("ZC")
							|| uploadItem.beitragsGruppe_kurz.contains("ZF")
							|| uploadItem.beitragsGruppe_kurz.contains("ZG")
							|| uploadItem.beitragsGruppe_kurz.contains("IN")
							|| uploadItem.beitragsGruppe_kurz.contains("Arbeit")
							|| uploadItem.beitragsGruppe_kurz.contains("Übertritt")) {
						eintragItem.status = "Arbeiter";
						eintragItem.aktiv = Texte.AKTIV_ARBEITER;
					}
					if(uploadItem.beitragsGruppe_kurz.contains("Beamte")) {
						eintragItem.status = "Beamter";
						eintragItem.aktiv = 7;
					}
				}
				eintragItem.beitragsGruppe_kurz = uploadItem.beitragsGruppe_kurz;
				eintragItem.beitrag_seit = uploadItem.beitrag_seit;
				eintragItem.mte_seit = uploadItem.mte_seit;

				updateListe.add(eintragItem);
			}
			// vergleich runs after the fields above were overwritten, so it compares the row
			// against the updated member. Members new to the table never reach this list.
			if (!l.isEmpty() && uploadItem.vergleich(l.get(0))) {
				listeDifferenz.add(uploadItem);
				defaultListModelDifferenz.addElement(uploadItem.vorname + " " + uploadItem.name);
			}
		}
		// Members that are neither status "Z" nor present in the file keep auswahl false and are
		// listed as departures.
		List<EintragItem> l = MV5p.LISTE_DATEN.stream()
				.filter(item -> !item.auswahl).collect(Collectors.toList());

		for (int i = 0; i < l.size(); i++) {
			// Departure items carry only the name, firma and wahlbetrieb fields, which are enough
			// for the list display and the dialog opened on selection.
			UploadItem uploadItem = new UploadItem();
			uploadItem.name = l.get(i).name;
			uploadItem.vorname = l.get(i).vorname;
			uploadItem.firma = l.get(i).firma;
			uploadItem.wahlbetrieb = l.get(i).wahlbetrieb;
			listeAbgaenge.add(uploadItem);
			defaultListModelAbgaenge.addElement(l.get(i).vorname + " " + l.get(i).name);
		}

		jListAbgaenge.setModel(defaultListModelAbgaenge);
		jLabelAbgang.setText(String.valueOf(listeAbgaenge.size()));
		jListZugaenge.setModel(defaultListModelZugaenge);
		jLabelZugang.setText(String.valueOf(listeZugaenge.size()));
		jListDifferenz.setModel(defaultListModelDifferenz);
		jLabelDifferenz.setText(String.valueOf(listeDifferenz.size()));
	}
}
