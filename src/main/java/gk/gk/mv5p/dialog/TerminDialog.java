/*
 * Shows one appointment in a modal, borderless form and lets the user save it, delete it or make
 * copies of it. The constructor copies the given item, or blank date parts, into the static
 * `terminItem`. It then builds every control at fixed pixel positions. The checkboxes, the QR
 * selector and the five action buttons appear only when the rights flag is set; otherwise a single
 * back button is shown. Save and Copy read the form back into `terminItem`. Save and Delete call
 * the server through `Netzwerk`, update `MV5p.LISTE_TERMINE` and then run the caller's
 * `Aktualisieren` callback.
 */
package gk.gk.mv5p.dialog;

import com.google.zxing.WriterException;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.adapter.IconListRenderer;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.UndoableEditEvent;

public class TerminDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so it is shared by every TerminDialog. Each constructor replaces it, and the button
	 * listeners read whichever item was assigned last.
	 */
	private static TerminItem	terminItem;
	
	public TerminDialog(TerminItem ti, Aktualisieren aktualisieren) {
		super(MV5p.parent, "Termin", true);
		// Works on a fresh copy, so the caller's item is not touched by typing in the form. When
		// the caller passes null, `id` keeps whatever default `TerminItem` gives it.
		terminItem	= new TerminItem();
		// A null item means a new appointment. The date and time parts are set to "" so the text
		// fields start empty instead of receiving null.
		if(ti == null) {
			terminItem.bisJahr = terminItem.vonJahr = "";
			terminItem.bisMonat = terminItem.vonMonat = "";
			terminItem.bisTag = terminItem.vonTag = "";
			terminItem.bisStunde = terminItem.vonStunde = "";
			terminItem.bisMinute = terminItem.vonMinute = "";
		} else {
			terminItem.id = ti.id;
			terminItem.vonTag = ti.vonTag;
			terminItem.vonMonat = ti.vonMonat;
			terminItem.vonJahr = ti.vonJahr;
			terminItem.vonStunde = ti.vonStunde;
			terminItem.vonMinute = ti.vonMinute;
			terminItem.von = ti.von;
			terminItem.bisTag = ti.bisTag;
			terminItem.bisMonat = ti.bisMonat;
			terminItem.bisJahr = ti.bisJahr;
			terminItem.bisStunde = ti.bisStunde;
			terminItem.bisMinute = ti.bisMinute;
			terminItem.bis = ti.bis;
			terminItem.titel = ti.titel;
			terminItem.bemerkung = ti.bemerkung;
			terminItem.ort = ti.ort;
			terminItem.tij = ti.tij;
		}
		
		// With no layout manager, every child needs explicit bounds. The panel is inset 3 pixels
		// on each side, so the red content-pane background shows as a frame around it.
		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(416, 611));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		JPanel rahmen = new JPanel();
		rahmen.setLayout(null);
		rahmen.setBounds(3, 3, 416 - 6, 611 - 6);
		
		JLabel labelVon = new JLabel("Termin von");
		labelVon.setFont(Konstanten.FONT_ABSATZ);
		labelVon.setBackground(Konstanten.FARBE_TITEL);
		labelVon.setOpaque(true);
		labelVon.setBounds(5, 5, 400, 20);
		rahmen.add(labelVon);
		
		JLabel labelBis = new JLabel("Termin bis");
		labelBis.setFont(Konstanten.FONT_ABSATZ);
		labelBis.setBackground(Konstanten.FARBE_TITEL);
		labelBis.setOpaque(true);
		labelBis.setBounds(5, 75, 400, 20);
		rahmen.add(labelBis);
		
		JLabel labelTitel = new JLabel("Titel");
		labelTitel.setFont(Konstanten.FONT_ABSATZ);
		labelTitel.setBackground(Konstanten.FARBE_TITEL);
		labelTitel.setOpaque(true);
		labelTitel.setBounds(5, 145, 400, 20);
		rahmen.add(labelTitel);
		
		JLabel labelOrt = new JLabel("Ort");
		labelOrt.setFont(Konstanten.FONT_ABSATZ);
		labelOrt.setBackground(Konstanten.FARBE_TITEL);
		labelOrt.setOpaque(true);
		labelOrt.setBounds(5, 215, 400, 20);
		rahmen.add(labelOrt);
		
		JLabel labelBemerkung = new JLabel("Bemerkung");
		labelBemerkung.setFont(Konstanten.FONT_ABSATZ);
		labelBemerkung.setBackground(Konstanten.FARBE_TITEL);
		labelBemerkung.setOpaque(true);
		labelBemerkung.setBounds(5, 285, 400, 20);
		rahmen.add(labelBemerkung);
		
		JLabel labelQR = new JLabel("QR-Code");
		labelQR.setFont(Konstanten.FONT_ABSATZ);
		labelQR.setBackground(Konstanten.FARBE_TITEL);
		labelQR.setOpaque(true);
		labelQR.setBounds(5, 488, 400, 20);
		rahmen.add(labelQR);
		
		// The separators sit in the 5-pixel gaps between fields. For example, x=45 falls between
		// the day field (5–45) and the month field (50–90).
		JLabel labelPunkt = new JLabel(".");
		labelPunkt.setBounds(45, 35, 5, 30);
		rahmen.add(labelPunkt);
		labelPunkt = new JLabel(".");
		labelPunkt.setBounds(90, 35, 5, 30);
		rahmen.add(labelPunkt);
		labelPunkt = new JLabel(":");
		labelPunkt.setBounds(205, 35, 5, 30);
		rahmen.add(labelPunkt);
		labelPunkt = new JLabel(".");
		labelPunkt.setBounds(45, 105, 5, 30);
		rahmen.add(labelPunkt);
		labelPunkt = new JLabel(".");
		labelPunkt.setBounds(90, 105, 5, 30);
		rahmen.add(labelPunkt);
		labelPunkt = new JLabel(":");
		labelPunkt.setBounds(205, 105, 5, 30);
		rahmen.add(labelPunkt);
		
		// The end fields are created before the start fields because the start fields' listeners
		// below refer to them.
		JSelectTextField tfbisTag = new JSelectTextField(terminItem.bisTag, 2);
		tfbisTag.setBounds(5, 105, 40, 30);
		rahmen.add(tfbisTag);
		
		JSelectTextField tfbisMon = new JSelectTextField(terminItem.bisMonat, 2);
		tfbisMon.setBounds(50, 105, 40, 30);
		rahmen.add(tfbisMon);
		
		JSelectTextField tfbisJahr = new JSelectTextField(terminItem.bisJahr, 4);
		tfbisJahr.setBounds(95, 105, 50, 30);
		rahmen.add(tfbisJahr);
		
		JSelectTextField tfbisStd = new JSelectTextField(terminItem.bisStunde, 2);
		tfbisStd.setBounds(165, 105, 40, 30);
		rahmen.add(tfbisStd);
		
		JSelectTextField tfbisMin = new JSelectTextField(terminItem.bisMinute, 2);
		tfbisMin.setBounds(210, 105, 50, 30);
		rahmen.add(tfbisMin);
		
		JSelectTextField tfvonTag = new JSelectTextField(terminItem.vonTag, 2);
		tfvonTag.setBounds(5, 35, 40, 30);
		// Every edit to a start field copies that field's whole text into the matching end field,
		// so the end defaults to the start. Typing in a start field again overwrites any separate
		// end value.
		tfvonTag.getDocument().addUndoableEditListener((UndoableEditEvent ue) -> tfbisTag.setText(tfvonTag.getText()));
		rahmen.add(tfvonTag);
		
		JSelectTextField tfvonMon = new JSelectTextField(terminItem.vonMonat, 2);
		tfvonMon.setBounds(50, 35, 40, 30);
		tfvonMon.getDocument().addUndoableEditListener((UndoableEditEvent ue) -> tfbisMon.setText(tfvonMon.getText()));
		rahmen.add(tfvonMon);
		
		JSelectTextField tfvonJahr = new JSelectTextField(terminItem.vonJahr, 4);
		tfvonJahr.setBounds(95, 35, 50, 30);
		tfvonJahr.getDocument().addUndoableEditListener((UndoableEditEvent ue) -> tfbisJahr.setText(tfvonJahr.getText()));
		rahmen.add(tfvonJahr);
		
		JSelectTextField tfvonStd = new JSelectTextField(terminItem.vonStunde, 2);
		tfvonStd.setBounds(165, 35, 40, 30);
		tfvonStd.getDocument().addUndoableEditListener((UndoableEditEvent ue) -> tfbisStd.setText(tfvonStd.getText()));
		rahmen.add(tfvonStd);
		
		JSelectTextField tfvonMin = new JSelectTextField(terminItem.vonMinute, 2);
		tfvonMin.setBounds(210, 35, 50, 30);
		tfvonMin.getDocument().addUndoableEditListener((UndoableEditEvent ue) -> tfbisMin.setText(tfvonMin.getText()));
		rahmen.add(tfvonMin);
		
		JSelectTextField tfTitel = new JSelectTextField(terminItem.titel);
		tfTitel.setBounds(5, 175, 400, 30);
		rahmen.add(tfTitel);
		
		JSelectTextField tfOrt = new JSelectTextField(terminItem.ort);
		tfOrt.setBounds(5, 245, 400, 30);
		rahmen.add(tfOrt);
		
		// Save and Copy store the text with each line break replaced by "|n".
		JTextArea taBemerkung = new JTextArea(terminItem.bemerkung);
		JScrollPane spBemerkung = new JScrollPane(taBemerkung);
		spBemerkung.getVerticalScrollBar().setUnitIncrement(25);	
		spBemerkung.getHorizontalScrollBar().setUnitIncrement(25);
		spBemerkung.setBounds(5, 315, 400, 133);
		rahmen.add(spBemerkung);
		
		String rechte = MV5p.getRechte();
		// The right is the character at index 42 of the rights string. A null string, or one of 42
		// characters or fewer, counts as no right.
		boolean button_enabled = (rechte != null) && (rechte.length() > 42) && (rechte.charAt(42) == '1');	
			
		// The icons are added in the same order as the combo entries below. If `MV5p.K` is null,
		// the list stays empty.
		List<ImageIcon> iconList = new ArrayList<>();
		if(MV5p.K != null) {
			iconList.add(MV5p.K.ICON_KEIN_QR);
			iconList.add(MV5p.K.ICON_WEISS_SCHWARZ);
			iconList.add(MV5p.K.ICON_WEISS_GRUEN);
			iconList.add(MV5p.K.ICON_WEISS_GELB);
			iconList.add(MV5p.K.ICON_WEISS_ROT);
			iconList.add(MV5p.K.ICON_GRUEN_WEISS);
			iconList.add(MV5p.K.ICON_GRUEN_SCHWARZ);
		}
		
		// The selected index later becomes `qr_art`. Index 0 ("kein QR-Code") means no QR image is
		// written.
		JComboBox<String> cbxQR = new JComboBox<>();
		cbxQR.setRenderer(new IconListRenderer(iconList));
		cbxQR.addItem("kein QR-Code");
		cbxQR.addItem("weiß-schwarz");
		cbxQR.addItem("weiß-grün");
		cbxQR.addItem("weiß-gelb");
		cbxQR.addItem("weiß-rot");
		cbxQR.addItem("grün-weiß");
		cbxQR.addItem("grün-schwarz");
		cbxQR.setVisible(button_enabled);
		cbxQR.setBounds(5, 518, 150, 25);
		rahmen.add(cbxQR);
		
		JCheckBox cbICS = new JCheckBox("ICS-Datei erstellen");
		cbICS.setVisible(button_enabled);
		cbICS.setBounds(5, 458, 400, 25);
		rahmen.add(cbICS);
		
		JCheckBox cbRahmen = new JCheckBox("Rahmen");
		cbRahmen.setVisible(button_enabled);
		cbRahmen.setBounds(165, 518, 90, 25);
		rahmen.add(cbRahmen);
		
		JCheckBox cbTitel = new JCheckBox("Titel");
		cbTitel.setVisible(button_enabled);
		cbTitel.setBounds(265, 518, 75, 25);
		rahmen.add(cbTitel);
		
		JCheckBox cbInfo = new JCheckBox("Info");
		cbInfo.setVisible(button_enabled);
		cbInfo.setBounds(340, 518, 64, 25);
		rahmen.add(cbInfo);
				
		JButton knSave = new JButton(MV5p.K != null ? MV5p.K.ICON_SAVE : null);
		knSave.setVisible(button_enabled);
		knSave.setBounds(5, 568, 82, 32);
		// Reads the form into `terminItem`, saves it on the server and locally, optionally writes
		// ICS and QR files, then refreshes the caller and closes.
		knSave.addActionListener((ActionEvent ae) -> {
			
			terminItem.titel = tfTitel.getText();
			terminItem.ort = tfOrt.getText();
			terminItem.bemerkung = taBemerkung.getText() != null ? taBemerkung.getText().replace("\n", "|n") : "";
			
			terminItem.vonJahr = tfvonJahr.getText();
			terminItem.vonMonat = tfvonMon.getText();
			terminItem.vonTag = tfvonTag.getText();
			terminItem.vonStunde = tfvonStd.getText();
			terminItem.vonMinute = tfvonMin.getText();
			// The start text is built from the raw field texts, so parts typed without leading
			// zeros stay unpadded in the "Jahr-Monat-Tag Stunde:Minute:00" string.
			terminItem.von = terminItem.vonJahr + "-" + terminItem.vonMonat + "-" + terminItem.vonTag + " " + terminItem.vonStunde + ":" + terminItem.vonMinute + ":00";
			
			terminItem.bisJahr = tfbisJahr.getText();
			terminItem.bisMonat = tfbisMon.getText();
			terminItem.bisTag = tfbisTag.getText();
			terminItem.bisStunde = tfbisStd.getText();
			terminItem.bisMinute = tfbisMin.getText();
			terminItem.bis = terminItem.bisJahr + "-" + terminItem.bisMonat + "-" + terminItem.bisTag + " " + terminItem.bisStunde + ":" + terminItem.bisMinute + ":00";
			
			// Computes the day of the year into `tij`. An empty part falls back to today's value.
			// The month is shifted down by 1 because Calendar months start at 0. Month "2" with
			// day "1" gives set(year, 1, 1), so DAY_OF_YEAR is 32. Any part that is not a number
			// sets `tij` to 1.
			try {
				Calendar cal = Calendar.getInstance();
				cal.set(
					(terminItem.vonJahr == null || terminItem.vonJahr.isEmpty()) ? cal.get(Calendar.YEAR) : Integer.parseInt(terminItem.vonJahr),
					(terminItem.vonMonat == null || terminItem.vonMonat.isEmpty()) ? cal.get(Calendar.MONTH) : (Integer.parseInt(terminItem.vonMonat) - 1),
					(terminItem.vonTag == null || terminItem.vonTag.isEmpty()) ? cal.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(terminItem.vonTag)
				);
				terminItem.tij = cal.get(Calendar.DAY_OF_YEAR);
			} catch(NumberFormatException nfe) {
				System.err.println("Fehler: " + nfe.getMessage());
				terminItem.tij = 1;
			}
			
			boolean ics = cbICS.isSelected();
			String qr_titel = "", qr_info = "";
			boolean qr_rahmen = false;
			
			// The frame, title and info options are read only when a QR colour is chosen;
			// otherwise they stay false or "".
			int qr_art = cbxQR.getSelectedIndex();
			if(qr_art > 0) {
				qr_rahmen = cbRahmen.isSelected();
				qr_titel = cbTitel.isSelected() ? (terminItem.titel != null ? terminItem.titel : "") : "";
				qr_info = cbInfo.isSelected() ? "TERMIN - iCal/ICS" : "";
			}
			
			// Without an internet connection the click does nothing, and the dialog stays open.
			if(Netzwerk.checkInternet()) {
				String ret = Netzwerk.URL_TerminSpeichern(terminItem);
				// An empty or null reply aborts before the list, the local store or any file is
				// touched, and the dialog stays open.
				if (ret == null || ret.isEmpty()) {
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
					return;
				} else {
					// Any reply other than "OK" is taken as the id the server returned and is
					// stored on the item.
					if (!ret.equals("OK")) {
						terminItem.id = ret;
					}
					
					if(MV5p.LISTE_TERMINE != null) {
						// Replaces the first list entry with the same id (if there is one), then
						// appends the edited item and re-sorts the list.
						List<TerminItem> ol = MV5p.LISTE_TERMINE.stream().filter(termine -> Objects.equals(termine.id, terminItem.id)).collect(Collectors.toList());
						if (!ol.isEmpty()) {
							MV5p.LISTE_TERMINE.remove(ol.get(0));
						}
						
						MV5p.LISTE_TERMINE.add(terminItem);
						MV5p.LISTE_TERMINE.sort(new TerminComparator());
					}
					// Runs after the list update, so the locally saved data includes this change.
					LadenSpeichern.terminSpeichern(MV5p.getPin());
					
					if(ics) {
						LadenSpeichern.ICSSpeichern(terminItem);
					}
					
					if(qr_art > 0) {
						try {
							// The file name joins the start parts as
							// "Jahr-Monat-Tag_Stunde-Minute" and appends the title directly, with
							// no separator, or "termin" if there is no title.
							String qr_fullfile = String.format("%s-%s-%s_%s-%s", terminItem.vonJahr, terminItem.vonMonat, terminItem.vonTag, terminItem.vonStunde, terminItem.vonMinute) + (terminItem.titel != null ? terminItem.titel : "termin") + ".png";
							LadenSpeichern.qrSpeichern(TextTools.makeICS(terminItem), qr_art, qr_titel, qr_info, qr_rahmen, qr_fullfile);
						} catch (WriterException ex) {
							System.err.println("Fehler: " + ex.getMessage());
						}
					}
				}
				MV5p.setLetzterCheck();
				
				if(aktualisieren != null) {
					aktualisieren.aktualisieren();
				}
				
				setVisible(false);
				dispose();
			}
		});
		rahmen.add(knSave);

		JButton knDelete = new JButton(MV5p.K != null ? MV5p.K.ICON_DELETE : null);
		knDelete.setVisible(button_enabled);
		knDelete.setBounds(97, 568, 82, 32);
		// Asks the server to delete the item. The callback and the close at the end run whatever
		// the outcome, even when offline.
		knDelete.addActionListener((ActionEvent ae) -> {
			if(Netzwerk.checkInternet()) {
				String ret = Netzwerk.URL_TerminLoeschen(terminItem);
				if (ret == null || ret.isEmpty()) {
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Löschen");
				} else {
					MV5p.setLetzterCheck();
					
					if(MV5p.LISTE_TERMINE != null) {
						// The local entry is removed only after the server gave a non-empty reply.
						List<TerminItem> tl = MV5p.LISTE_TERMINE.stream().filter(termine -> Objects.equals(termine.id, terminItem.id)).collect(Collectors.toList());
						if(!tl.isEmpty()) {
							MV5p.LISTE_TERMINE.remove(tl.get(0));
						}
					}
				}
			}
			if(aktualisieren != null) {
				aktualisieren.aktualisieren();
			}
			setVisible(false);
			dispose();
		});
		rahmen.add(knDelete);
					
		JButton knCopy = new JButton(MV5p.K != null ? MV5p.K.ICON_COPY : null);
		knCopy.setVisible(button_enabled);
		knCopy.setBounds(189, 568, 82, 32);
		knCopy.addActionListener((ActionEvent ae) -> {
			// The id is cleared so `TerminCopyDialog` gets an item with an empty id. The original
			// is kept here and restored after `setVisible` returns. Unlike Save, this does not
			// rebuild `von`, `bis` or `tij`.
			final String id = terminItem.id;
			terminItem.id = "";
			terminItem.titel = tfTitel.getText();
			terminItem.ort = tfOrt.getText();
			terminItem.bemerkung = taBemerkung.getText() != null ? taBemerkung.getText().replace("\n", "|n") : "";
			
			terminItem.vonJahr = tfvonJahr.getText();
			terminItem.vonMonat = tfvonMon.getText();
			terminItem.vonTag = tfvonTag.getText();
			terminItem.vonStunde = tfvonStd.getText();
			terminItem.vonMinute = tfvonMin.getText();
			
			terminItem.bisJahr = tfbisJahr.getText();
			terminItem.bisMonat = tfbisMon.getText();
			terminItem.bisTag = tfbisTag.getText();
			terminItem.bisStunde = tfbisStd.getText();
			terminItem.bisMinute = tfbisMin.getText();
			
			JDialog dialog = new TerminCopyDialog(terminItem, () -> {
				if(aktualisieren != null) {
					aktualisieren.aktualisieren();
				}
			});
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
			// die Kopien haben eigene IDs, der Termin dieses Dialogs behält seine
			terminItem.id = id;
		});
		rahmen.add(knCopy);
		
		JButton knBack = new JButton(MV5p.K != null ? MV5p.K.ICON_ZURUECK : null);
		knBack.setVisible(button_enabled);
		knBack.setBounds(281, 568, 81, 32);
		knBack.addActionListener((ActionEvent ae) -> {
			setVisible(false);
			dispose();
		});
		rahmen.add(knBack);

		JButton knHelp = new JButton(MV5p.K != null ? MV5p.K.ICON_HILFE : null);
		knHelp.setVisible(button_enabled);
		knHelp.setBounds(372, 568, 32, 32);
		knHelp.addActionListener((ActionEvent ae) -> {
			MV5p.showHilfe("1010");
		});
		rahmen.add(knHelp);
		
		// Without the right, this wider back button is the only button shown in the bottom row.
		JButton knBackOnly = new JButton(MV5p.K != null ? MV5p.K.ICON_ZURUECK : null);
		knBackOnly.setVisible(!button_enabled);
		knBackOnly.setBounds(249, 568, 155, 32);
		knBackOnly.addActionListener((ActionEvent ae) -> {
			setVisible(false);
			dispose();
		});
		rahmen.add(knBackOnly);
		
		add(rahmen);
	}

	/**
	 * Callback the caller passes in to refresh its own view. It may be null.
	 */
	@FunctionalInterface
	public interface Aktualisieren {
		void aktualisieren();
	}
	
	/**
	 * Sorts by start year, newest first, and by `tij` ascending within a year. An empty year
	 * counts as 0 and sorts after all real years. If either year is not a number, the error is
	 * logged and only `tij` decides. Two items where either is null compare as equal.
	 */
	static class TerminComparator implements Comparator<TerminItem> {
		@Override
		public int compare(TerminItem op1, TerminItem op2) {
			if (op1 == null || op2 == null) {
				return 0;
			}
			try {
				int y1 = (op1.vonJahr != null && !op1.vonJahr.isEmpty()) ? Integer.parseInt(op1.vonJahr) : 0;
				int y2 = (op2.vonJahr != null && !op2.vonJahr.isEmpty()) ? Integer.parseInt(op2.vonJahr) : 0;
				if (y1 > y2) {
					return -1;
				} else if (y1 < y2) {
					return 1;
				}
			} catch(NumberFormatException nfe) {
				System.err.println("Fehler: " + nfe.getMessage());
			}
			return Integer.compare(op1.tij, op2.tij);
		}
	}
}
