/*
 * Modal dialog that copies an appointment to one or more new start times. The date fields start
 * with the original's start time. The plus button checks them and adds the time to listeDaten and
 * to the visible list, and the clear button empties both. Saving sends each copy to the server,
 * adds the accepted ones to MV5p.LISTE_TERMINE, sorts that list, saves it with the PIN and calls
 * the refresh callback. kopieren builds each copy and keeps the original's duration.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Kopiert einen Termin auf einen oder mehrere neue Termine (Datum und Uhrzeit)
 */
public class TerminCopyDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept in step with the list model: every add and every clear changes both, so they hold the
	 * same times in the same order.
	 */
	private final List<Calendar> listeDaten = new ArrayList<>();

	public TerminCopyDialog(TerminItem terminItem, TerminDialog.Aktualisieren aktualisieren) {
		super(MV5p.parent, "Termin kopieren", true);

		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(416, 343));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		JPanel rahmen = new JPanel();
		rahmen.setLayout(null);
		// A 3-pixel red frame around the content, as in SuchenDialog.
		rahmen.setBounds(3, 3, 416 - 6, 343 - 6);

		JLabel labelTitel = new JLabel(terminItem.titel);
		labelTitel.setFont(Konstanten.FONT_ABSATZ);
		labelTitel.setBackground(Konstanten.FARBE_TITEL);
		labelTitel.setOpaque(true);
		labelTitel.setBounds(5, 5, 400, 20);
		rahmen.add(labelTitel);

		JLabel labelDatum = new JLabel(Texte.TAG_MONAT_JAHR_STUNDE_MINUTE);
		labelDatum.setBounds(5, 30, 400, 20);
		rahmen.add(labelDatum);

		JLabel labelPunkt = new JLabel(".");
		labelPunkt.setBounds(45, 55, 5, 30);
		rahmen.add(labelPunkt);
		labelPunkt = new JLabel(".");
		labelPunkt.setBounds(90, 55, 5, 30);
		rahmen.add(labelPunkt);
		labelPunkt = new JLabel(":");
		labelPunkt.setBounds(205, 55, 5, 30);
		rahmen.add(labelPunkt);

		JSelectTextField tfTag = new JSelectTextField(terminItem.vonTag, 2);
		tfTag.setBounds(5, 55, 40, 30);
		rahmen.add(tfTag);

		JSelectTextField tfMon = new JSelectTextField(terminItem.vonMonat, 2);
		tfMon.setBounds(50, 55, 40, 30);
		rahmen.add(tfMon);

		JSelectTextField tfJahr = new JSelectTextField(terminItem.vonJahr, 4);
		tfJahr.setBounds(95, 55, 50, 30);
		rahmen.add(tfJahr);

		JSelectTextField tfStd = new JSelectTextField(terminItem.vonStunde, 2);
		tfStd.setBounds(165, 55, 40, 30);
		rahmen.add(tfStd);

		JSelectTextField tfMin = new JSelectTextField(terminItem.vonMinute, 2);
		tfMin.setBounds(210, 55, 50, 30);
		rahmen.add(tfMin);

		DefaultListModel<String> model = new DefaultListModel<>();
		JList<String> jListDaten = new JList<>(model);
		JScrollPane spDaten = new JScrollPane(jListDaten);
		spDaten.setBounds(5, 95, 400, 195);
		rahmen.add(spDaten);

		// The buttons get icons only when K exists, so the dialog can be built without it.
		JButton knPlus = new JButton(MV5p.K != null ? MV5p.K.ICON_PLUS : null);
		knPlus.setBounds(281, 55, 82, 30);
		knPlus.addActionListener((ActionEvent ae) -> {
			Calendar cal = getDatum(tfJahr.getText(), tfMon.getText(), tfTag.getText(), tfStd.getText(), tfMin.getText());
			if (cal == null) {
				JOptionPane.showMessageDialog(MV5p.parent, "Datum ungültig");
				return;
			}
			listeDaten.add(cal);
			// Shows the time as day.month.year hours:minutes, all taken from the one Calendar
			// argument.
			model.addElement(String.format("%1$td.%1$tm.%1$tY %1$tH:%1$tM", cal));
		});
		rahmen.add(knPlus);

		JButton knClear = new JButton(MV5p.K != null ? MV5p.K.ICON_CLEAR : null);
		knClear.setBounds(373, 55, 32, 30);
		knClear.addActionListener((ActionEvent ae) -> {
			listeDaten.clear();
			model.clear();
		});
		rahmen.add(knClear);

		JButton knSave = new JButton(MV5p.K != null ? MV5p.K.ICON_SAVE : null);
		knSave.setBounds(5, 300, 195, 32);
		knSave.addActionListener((ActionEvent ae) -> {
			// With no times added, the time in the fields becomes the single target; listeDaten is
			// cleared first so that it matches the empty list.
			if (model.isEmpty()) {
				Calendar cal = getDatum(tfJahr.getText(), tfMon.getText(), tfTag.getText(), tfStd.getText(), tfMin.getText());
				if (cal == null) {
					JOptionPane.showMessageDialog(MV5p.parent, "Datum ungültig");
					return;
				}
				listeDaten.clear();
				listeDaten.add(cal);
			}

			// Without internet nothing is saved and the dialog stays open.
			if (Netzwerk.checkInternet()) {
				int fehler = 0;
				for (Calendar von : listeDaten) {
					TerminItem kopie = kopieren(terminItem, von);
					String ret = Netzwerk.URL_TerminSpeichern(kopie);
					// A null or empty answer counts as a failure, and that copy is not kept
					// locally; "OK" leaves the id empty, and any other answer is taken as the new
					// id.
					if (ret == null || ret.isEmpty()) {
						fehler++;
					} else {
						if (!ret.equals("OK")) {
							kopie.id = ret;
						}
						MV5p.LISTE_TERMINE.add(kopie);
					}
				}
				// Failures are reported once, but the copies that were saved are still kept and
				// the dialog closes.
				if (fehler > 0) {
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
				}
				// Sorting and the local save run once, after all copies are in the list.
				MV5p.LISTE_TERMINE.sort(new TerminDialog.TerminComparator());
				LadenSpeichern.terminSpeichern(MV5p.getPin());
				MV5p.setLetzterCheck();

				if (aktualisieren != null) {
					aktualisieren.aktualisieren();
				}

				setVisible(false);
				dispose();
			}
		});
		rahmen.add(knSave);

		JButton knBack = new JButton(MV5p.K != null ? MV5p.K.ICON_ZURUECK : null);
		knBack.setBounds(210, 300, 195, 32);
		knBack.addActionListener((ActionEvent ae) -> {
			setVisible(false);
			dispose();
		});
		rahmen.add(knBack);

		add(rahmen);
	}

	/**
	 * Datum aus den Eingaben, null wenn ungültig
	 */
	private static Calendar getDatum(String jahr, String monat, String tag, String stunde, String minute) {
		try {
			Calendar cal = Calendar.getInstance();
			// Non-lenient, so fields out of range are rejected instead of rolled over; clear()
			// sets seconds and milliseconds to zero.
			cal.setLenient(false);
			cal.clear();
			// Months are entered as 1 to 12 and stored as 0 to 11.
			cal.set(Integer.parseInt(jahr.trim()), Integer.parseInt(monat.trim()) - 1, Integer.parseInt(tag.trim()),
					Integer.parseInt(stunde.trim()), Integer.parseInt(minute.trim()));
			// Forces the fields to be computed, which is where a non-lenient Calendar rejects, for
			// example, day 31 in month 2; text that is no number fails earlier in parseInt.
			cal.getTimeInMillis();
			return cal;
		} catch (RuntimeException e) {
			System.err.println("Fehler: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Neuer Termin mit den Daten des alten, Beginn "von", Ende um die alte Dauer verschoben
	 */
	private static TerminItem kopieren(TerminItem alt, Calendar von) {
		TerminItem neu = new TerminItem();
		// The copy starts with an empty id, which the save answer may replace.
		neu.id = "";
		neu.titel = alt.titel;
		neu.ort = alt.ort;
		neu.bemerkung = alt.bemerkung;

		Calendar altVon = getDatum(alt.vonJahr, alt.vonMonat, alt.vonTag, alt.vonStunde, alt.vonMinute);
		Calendar altBis = getDatum(alt.bisJahr, alt.bisMonat, alt.bisTag, alt.bisStunde, alt.bisMinute);
		Calendar bis = (Calendar) von.clone();
		bis.setLenient(true);
		// The duration is added in milliseconds: for an original from 10:00 to 12:30, a copy at
		// 23:00 ends at 01:30 the next day. If either original time is invalid, bis equals von.
		if (altVon != null && altBis != null) {
			bis.setTimeInMillis(von.getTimeInMillis() + altBis.getTimeInMillis() - altVon.getTimeInMillis());
		}

		neu.vonJahr = String.valueOf(von.get(Calendar.YEAR));
		neu.vonMonat = String.format("%02d", von.get(Calendar.MONTH) + 1);
		neu.vonTag = String.format("%02d", von.get(Calendar.DAY_OF_MONTH));
		neu.vonStunde = String.format("%02d", von.get(Calendar.HOUR_OF_DAY));
		neu.vonMinute = String.format("%02d", von.get(Calendar.MINUTE));
		// The start as text in the form year-month-day hour:minute:00; month, day, hour and minute
		// are padded to two digits, the year is not.
		neu.von = neu.vonJahr + "-" + neu.vonMonat + "-" + neu.vonTag + " " + neu.vonStunde + ":" + neu.vonMinute + ":00";

		neu.bisJahr = String.valueOf(bis.get(Calendar.YEAR));
		neu.bisMonat = String.format("%02d", bis.get(Calendar.MONTH) + 1);
		neu.bisTag = String.format("%02d", bis.get(Calendar.DAY_OF_MONTH));
		neu.bisStunde = String.format("%02d", bis.get(Calendar.HOUR_OF_DAY));
		neu.bisMinute = String.format("%02d", bis.get(Calendar.MINUTE));
		neu.bis = neu.bisJahr + "-" + neu.bisMonat + "-" + neu.bisTag + " " + neu.bisStunde + ":" + neu.bisMinute + ":00";

		// Day of the year of the new start, which is 1 for the first of January.
		neu.tij = von.get(Calendar.DAY_OF_YEAR);
		return neu;
	}
}
