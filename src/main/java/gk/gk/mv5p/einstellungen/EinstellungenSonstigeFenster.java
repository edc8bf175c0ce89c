/*
 * A Swing settings panel for maintaining non-member contacts: names, email, phone, a remark, a
 * Wahlbetrieb value, Verteiler memberships, two rights flags and four device lock states. The left
 * list shows the entries of Abfrage.getListeSonstige(); selecting one copies its fields into the
 * form and rebuilds both checkbox models. The save button sends the form to the server, then
 * either appends a new EintragItem or updates the existing one, and writes the data through
 * LadenSpeichern. Delete removes the entry on the server and locally. Clear resets the form. Every
 * handler shares the form widgets, the two checkbox models and selectIndexPerson.
 */
package gk.gk.mv5p.einstellungen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.AuswahlDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JCheckBoxList;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * All components sit at fixed pixel positions because the layout manager is set to null, so moving
 * one field means editing its setBounds rectangle by hand.
 */
public class EinstellungenSonstigeFenster extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * These models are not final: selecting a person or calling clear() builds fresh models and
	 * installs them. Handlers must therefore read the field each time instead of keeping a
	 * reference to an old model.
	 */
	private DefaultListModel<JCheckBox> defaultListModelVerteiler;
	private DefaultListModel<JCheckBox> defaultListModelRechte;

	private final JCheckBoxList jListVerteiler;
	private final JCheckBoxList jListRechte;

	private final JButton jButtonSenden;
	private final JLabel jLabelID;
	private final JLabel jLabelWahlbetrieb;
	private final JLabel jLabelPc1;
	private final JLabel jLabelPc2;
	private final JLabel jLabelMobile;
	private final JLabel jLabelTablet;
	private final JSelectTextField jTextFieldName;
	private final JSelectTextField jTextFieldVorname;
	private final JSelectTextField jTextFieldEmail;
	private final JSelectTextField jTextFieldTelefon;
	private final JSelectTextField jTextFieldBemerkung;
	private final JButton jButtonNeu;

	/**
	 * Row of the person list last shown in the form, or -1 when nothing is loaded. Save and delete
	 * use it to rename or remove that row in the list model.
	 */
	private int selectIndexPerson = -1;

	/**
	 * Only the first two names (Foto and Tarif) ever become checkboxes. The other five are split
	 * from the string but never shown.
	 */
	private final transient List<String> listeRechte;

	public EinstellungenSonstigeFenster() {
		super();
		setLayout(null);

		listeRechte = new ArrayList<>(Arrays.asList("Foto;Tarif;BR App;BR-Admin;Streik;Streikleiter;Streik-Admin".split(";")));

		JLabel jLabel18 = new JLabel("ID");
		jLabel18.setFont(Konstanten.FONT_ABSATZ);
		jLabel18.setBackground(Konstanten.FARBE_TITEL);
		jLabel18.setOpaque(true);
		jLabel18.setBounds(265, 5, 531, 20);
		add(jLabel18);

		JLabel jLabel19 = new JLabel("Name");
		jLabel19.setFont(Konstanten.FONT_ABSATZ);
		jLabel19.setBackground(Konstanten.FARBE_TITEL);
		jLabel19.setOpaque(true);
		jLabel19.setBounds(265, 65, 531, 20);
		add(jLabel19);

		JLabel jLabel21 = new JLabel("Email, Handy");
		jLabel21.setFont(Konstanten.FONT_ABSATZ);
		jLabel21.setBackground(Konstanten.FARBE_TITEL);
		jLabel21.setOpaque(true);
		jLabel21.setBounds(265, 135, 531, 20);
		add(jLabel21);

		JLabel jLabel17 = new JLabel("Wahlbetrieb, BEMERKUNG");
		jLabel17.setFont(Konstanten.FONT_ABSATZ);
		jLabel17.setBackground(Konstanten.FARBE_TITEL);
		jLabel17.setOpaque(true);
		jLabel17.setBounds(265, 205, 531, 20);
		add(jLabel17);

		JLabel jLabel20 = new JLabel("Verteiler");
		jLabel20.setFont(Konstanten.FONT_ABSATZ);
		jLabel20.setBackground(Konstanten.FARBE_TITEL);
		jLabel20.setOpaque(true);
		jLabel20.setBounds(265, 277, 150, 20);
		add(jLabel20);

		JLabel jLabel26 = new JLabel("Rechte");
		jLabel26.setFont(Konstanten.FONT_ABSATZ);
		jLabel26.setBackground(Konstanten.FARBE_TITEL);
		jLabel26.setOpaque(true);
		jLabel26.setBounds(420, 277, 150, 20);
		add(jLabel26);

		JLabel jLabel27 = new JLabel("Sicherheits ID");
		jLabel27.setFont(Konstanten.FONT_ABSATZ);
		jLabel27.setBackground(Konstanten.FARBE_TITEL);
		jLabel27.setOpaque(true);
		jLabel27.setBounds(584, 277, 207, 20);
		add(jLabel27);

		JLabel jLabel28 = new JLabel("PC 1:");
		jLabel28.setBounds(584, 307, 48, 32);
		add(jLabel28);

		JLabel jLabel29 = new JLabel("PC 2:");
		jLabel29.setBounds(584, 349, 48, 32);
		add(jLabel29);

		JLabel jLabel30 = new JLabel("Handy:");
		jLabel30.setBounds(584, 391, 48, 32);
		add(jLabel30);

		JLabel jLabel31 = new JLabel("Tablet:");
		jLabel31.setBounds(584, 433, 48, 32);
		add(jLabel31);

		this.jLabelID = new JLabel();
		this.jLabelID.setBounds(265, 35, 531, 20);
		add(this.jLabelID);

		this.jLabelWahlbetrieb = new JLabel();
		this.jLabelWahlbetrieb.setBounds(265, 235, 531, 32);
		add(this.jLabelWahlbetrieb);

		// Each device label holds the device state as plain text: "Gesperrt" for locked, or an
		// empty string or the stored value for unlocked. Its text is sent to the server unchanged
		// on save.
		this.jLabelPc1 = new JLabel("Gesperrt");
		this.jLabelPc1.setBounds(640, 307, 65, 32);
		add(this.jLabelPc1);

		this.jLabelPc2 = new JLabel("Gesperrt");
		this.jLabelPc2.setBounds(640, 349, 65, 32);
		add(this.jLabelPc2);

		this.jLabelMobile = new JLabel("Gesperrt");
		this.jLabelMobile.setBounds(640, 391, 65, 32);
		add(this.jLabelMobile);

		this.jLabelTablet = new JLabel("Gesperrt");
		this.jLabelTablet.setBounds(640, 433, 65, 32);
		add(this.jLabelTablet);

		this.jTextFieldName = new JSelectTextField();
		this.jTextFieldName.setBounds(265, 95, 260, 30);
		add(this.jTextFieldName);

		this.jTextFieldVorname = new JSelectTextField();
		this.jTextFieldVorname.setBounds(534, 95, 260, 30);
		add(this.jTextFieldVorname);

		this.jTextFieldEmail = new JSelectTextField();
		this.jTextFieldEmail.setBounds(265, 165, 260, 30);
		add(this.jTextFieldEmail);

		this.jTextFieldTelefon = new JSelectTextField();
		this.jTextFieldTelefon.setBounds(534, 165, 260, 30);
		add(this.jTextFieldTelefon);

		this.jTextFieldBemerkung = new JSelectTextField();
		this.jTextFieldBemerkung.setBounds(534, 235, 260, 30);
		add(this.jTextFieldBemerkung);

		// Hidden until a person with a non-empty gdl_id is selected. It asks the server to send
		// that person a new password by email.
		this.jButtonSenden = new JButton(MV5p.K.ICON_SENDEN);
		this.jButtonSenden.setDisabledIcon(MV5p.K.ICON_SENDEN_DISABLE);
		this.jButtonSenden.setVisible(false);
		this.jButtonSenden.setText("Passwort");
		this.jButtonSenden.setBounds(584, 578, 207, 32);
		this.jButtonSenden.addActionListener(e -> {
			if (Netzwerk.checkInternet()) {
				String erg = Netzwerk.URL_MitgliedNeuesPasswort(jLabelID.getText());
				// The result counts as success only when the server answers exactly "OK". A null
				// answer or any other text shows the error message.
				if (erg != null && erg.equals("OK")) {
					JOptionPane.showMessageDialog(MV5p.parent, "Email wurde versendet");
				} else
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Versenden der Email");
			}
		});
		add(this.jButtonSenden);

		this.defaultListModelVerteiler = new DefaultListModel<>();
		// getListeVerteiler(false) supplies one unchecked checkbox per distributor name. Null
		// names are skipped, and a null list leaves the model empty.
		final List<String> listeVerteiler = MV5p.getListeVerteiler(false);
		if (listeVerteiler != null)
			for (String v : listeVerteiler)
				if (v != null)
					this.defaultListModelVerteiler.addElement(new JCheckBox(v));

		this.jListVerteiler = new JCheckBoxList();
		this.jListVerteiler.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.jListVerteiler.setModel(this.defaultListModelVerteiler);

		final JScrollPane jScrollPane1 = new JScrollPane();
		jScrollPane1.setViewportView(this.jListVerteiler);
		jScrollPane1.setBounds(265, 307, 150, 303);
		jScrollPane1.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPane1);

		// The same seven names as listeRechte are split again here. The guard below requires at
		// least two entries before it adds the Foto and Tarif checkboxes.
		List<String> listReihenfolge = new ArrayList<>(Arrays.asList("Foto;Tarif;BR App;BR-Admin;Streik;Streikleiter;Streik-Admin".split(";")));

		this.defaultListModelRechte = new DefaultListModel<>();
		if (listReihenfolge.size() > 1) {
			this.defaultListModelRechte.addElement(new JCheckBox(listReihenfolge.get(0)));
			this.defaultListModelRechte.addElement(new JCheckBox(listReihenfolge.get(1)));
		}

		this.jListRechte = new JCheckBoxList();
		this.jListRechte.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.jListRechte.setModel(this.defaultListModelRechte);

		final JScrollPane jScrollPane2 = new JScrollPane();
		jScrollPane2.setViewportView(this.jListRechte);
		jScrollPane2.setBounds(425, 307, 150, 303);
		jScrollPane2.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPane2);

		// Row i of this model must stay in step with listeSonstige.get(i). The selection listener
		// reads the entry by row index, and save and delete add or remove rows in both places
		// together.
		final DefaultListModel<String> defaultListModel = new DefaultListModel<>();
		final List<EintragItem> listeSonstige = Abfrage.getListeSonstige();
		if (listeSonstige != null)
			for (EintragItem n : listeSonstige)
				if (n != null)
					defaultListModel.addElement((n.vorname != null ? n.vorname : "") + " " + (n.name != null ? n.name : ""));

		this.jButtonNeu = new JButton(MV5p.K.ICON_NEU);
		this.jButtonNeu.setBounds(265, 630, 170, 32);
		this.jButtonNeu.addActionListener(e -> {
			if (Netzwerk.checkInternet()) {
				// Every widget text falls back to "" when it is null, so the request and the
				// stored item never receive null strings.
				String id = this.jLabelID.getText() != null ? this.jLabelID.getText() : "";
				String nachname = this.jTextFieldName.getText() != null ? this.jTextFieldName.getText() : "";
				String vorname = this.jTextFieldVorname.getText() != null ? this.jTextFieldVorname.getText() : "";
				String email = this.jTextFieldEmail.getText() != null ? this.jTextFieldEmail.getText() : "";
				String handy = this.jTextFieldTelefon.getText() != null ? this.jTextFieldTelefon.getText() : "";
				String bemerkung = this.jTextFieldBemerkung.getText() != null ? this.jTextFieldBemerkung.getText() : "";
				String wahlbetrieb = this.jLabelWahlbetrieb.getText() != null ? this.jLabelWahlbetrieb.getText() : "";
				String pc = this.jLabelPc1.getText() != null ? this.jLabelPc1.getText() : "";
				String laptop = this.jLabelPc2.getText() != null ? this.jLabelPc2.getText() : "";
				String mobile = this.jLabelMobile.getText() != null ? this.jLabelMobile.getText() : "";
				String tablet = this.jLabelTablet.getText() != null ? this.jLabelTablet.getText() : "";

				// Only checked distributors are collected, in list order, and joined with ';'. For
				// example, checked "A" and "C" give "A;C", and none checked gives "".
				List<String> verteiler = new ArrayList<>();
				for (int index = 0; index < this.defaultListModelVerteiler.size(); index++) {
					final JCheckBox item = this.defaultListModelVerteiler.getElementAt(index);

					if (item != null && item.isSelected())
						verteiler.add(item.getText());
				}
				final String verteilerStr = String.join(";", verteiler);

				// The rights string has 64 characters, all starting as '0'. Only positions 1 and 3
				// are ever set here, so any other rights the entry had before are saved back as
				// '0'.
				String rechte = "0000000000000000000000000000000000000000000000000000000000000000";
				// Checkbox index 0 maps to position 1 and index 1 maps to position 3. For example,
				// with only Tarif checked the result is "0001" followed by sixty zeros.
				for (int index = 0; index < this.defaultListModelRechte.size(); index++) {
					final JCheckBox c = this.defaultListModelRechte.getElementAt(index);
					if (c != null && c.isSelected()) {
						int bit = index == 0 ? 1 : 3; // die Bits, die beim Anzeigen gelesen werden: Foto 1, Tarif 3
						rechte = rechte.substring(0, bit) + "1" + rechte.substring(bit + 1);
					}
				}

				// Ohne Rechte werden alle Geraete gesperrt
				if (rechte.contains("1")) {
					// With at least one right granted, only PC 1 and Handy change from "Gesperrt"
					// to unlocked (""). PC 2 and Tablet keep whatever their labels show.
					if (pc.equals("Gesperrt"))
						pc = "";
					if (mobile.equals("Gesperrt"))
						mobile = "";
				} else {
					// With no right set, all four devices are locked no matter what the labels
					// showed.
					pc = "Gesperrt";
					laptop = "Gesperrt";
					mobile = "Gesperrt";
					tablet = "Gesperrt";
				}

				// An empty email is allowed. Only a non-empty value that fails isValidEmailAddress
				// blocks the save, and in that case nothing is sent.
				if (!email.isEmpty() && !Netzwerk.isValidEmailAddress(email))
					JOptionPane.showMessageDialog(MV5p.parent, "keine Email Adresse");
				else {
					final String antwort = Netzwerk.URL_EinstellungenPersonSpeichern(nachname, vorname, email, handy, bemerkung, wahlbetrieb, verteilerStr, rechte, pc, laptop, mobile, tablet, id);
					// Any non-empty answer counts as success. For a new entry the answer is stored
					// as its gdl_id, so the server must return the new ID in this case.
					if (antwort != null && !antwort.isEmpty()) {
						// An empty ID label means no person was loaded, so a new entry is created.
						// Otherwise the loaded entry is updated in place.
						if (id.isEmpty()) {
							EintragItem neu = new EintragItem();
							neu.aktiv = Texte.AKTIV_SONSTIGE;
							neu.gdl_id = antwort;
							neu.name = nachname;
							neu.vorname = vorname;
							neu.email = email;
							neu.handy = handy;
							neu.fach = bemerkung;
							neu.wahlbetrieb = wahlbetrieb;
							neu.verteiler = verteilerStr;
							neu.famRs = false;
							neu.inOG = "01.01.2009";
							neu.rechte = rechte;
							neu.pc = pc;
							neu.laptop = laptop;
							neu.mobile = mobile;
							neu.tablet = tablet;
							// The new item goes into both the global data list and listeSonstige,
							// and its row is appended to the list model. This keeps the
							// row-to-entry index mapping aligned.
							if (MV5p.LISTE_DATEN != null)
								MV5p.LISTE_DATEN.add(neu);
							if (listeSonstige != null)
								listeSonstige.add(neu);

							defaultListModel.addElement(vorname + " " + nachname);
						} else {
							// The entry is looked up again by ID and its fields are overwritten.
							// If the lookup returns null, only the list row is renamed.
							EintragItem mitglied = Abfrage.getMitgliederID(id);
							if (mitglied != null) {
								mitglied.aktiv = Texte.AKTIV_SONSTIGE;
								mitglied.name = nachname;
								mitglied.vorname = vorname;
								mitglied.email = email;
								mitglied.handy = handy;
								mitglied.fach = bemerkung;
								mitglied.wahlbetrieb = wahlbetrieb;
								mitglied.verteiler = verteilerStr;
								mitglied.rechte = rechte;
								mitglied.pc = pc;
								mitglied.laptop = laptop;
								mitglied.mobile = mobile;
								mitglied.tablet = tablet;
							}

							if (selectIndexPerson >= 0 && selectIndexPerson < defaultListModel.size())
								defaultListModel.set(selectIndexPerson, vorname + " " + nachname);
						}
						// The local data is written after every successful server save, using the
						// PIN from MV5p.
						LadenSpeichern.datenSpeichern(MV5p.getPin());

						// Clearing resets selectIndexPerson to -1 and rebuilds empty checkbox
						// models, so the next save creates a new entry unless another person is
						// selected.
						this.clear();
					} else
						JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
				}
			}
		});
		add(this.jButtonNeu);

		final JList<String> jListPersonen = new JList<>();
		jListPersonen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jListPersonen.setModel(defaultListModel);
		jListPersonen.addListSelectionListener(e -> {
			// The index is also checked against listeSonstige.size(). A list row without a
			// matching entry therefore loads nothing and leaves selectIndexPerson unchanged.
			if (jListPersonen.getSelectedIndex() >= 0 && listeSonstige != null && jListPersonen.getSelectedIndex() < listeSonstige.size()) {
				this.selectIndexPerson = jListPersonen.getSelectedIndex();
				EintragItem mitglied = listeSonstige.get(this.selectIndexPerson);
				if (mitglied != null) {
					// The password button appears only for entries that already have a server ID.
					this.jButtonSenden.setVisible(mitglied.gdl_id != null && !mitglied.gdl_id.isEmpty());
					this.jLabelID.setText(mitglied.gdl_id != null ? mitglied.gdl_id : "");
					this.jTextFieldName.setText(mitglied.name != null ? mitglied.name : "");
					this.jTextFieldVorname.setText(mitglied.vorname != null ? mitglied.vorname : "");
					this.jTextFieldEmail.setText(mitglied.email != null ? mitglied.email : "");
					this.jTextFieldTelefon.setText(mitglied.handy != null ? mitglied.handy : "");
					this.jTextFieldBemerkung.setText(mitglied.fach != null ? mitglied.fach : "");
					this.jLabelWahlbetrieb.setText(mitglied.wahlbetrieb != null ? mitglied.wahlbetrieb : "");
					this.jLabelPc1.setText(mitglied.pc != null ? mitglied.pc : "");
					this.jLabelPc2.setText(mitglied.laptop != null ? mitglied.laptop : "");
					this.jLabelMobile.setText(mitglied.mobile != null ? mitglied.mobile : "");
					this.jLabelTablet.setText(mitglied.tablet != null ? mitglied.tablet : "");

					// A new distributor model is built from the current distributor list, and each
					// box is checked if its name appears in the entry's verteiler string.
					this.defaultListModelVerteiler = new DefaultListModel<>();
					final List<String> liste = MV5p.getListeVerteiler(false);
					if (liste != null) {
						for (String v : liste) {
							if (v != null) {
								final JCheckBox box = new JCheckBox(v);
								// Stored values may be separated by ';' or '#'. For example,
								// "A;B#C" checks A, B and C, while a saved entry always uses ';'.
								box.setSelected(mitglied.verteiler != null && Arrays.asList(mitglied.verteiler.split("[;#]")).contains(box.getText()));
								this.defaultListModelVerteiler.addElement(box);
							}
						}
					}
					this.jListVerteiler.setModel(this.defaultListModelVerteiler);

					this.defaultListModelRechte = new DefaultListModel<>();
					if (listeRechte.size() > 1) {
						final JCheckBox box1 = new JCheckBox(listeRechte.get(0));
						// Foto is read from position 1 of the rights string and Tarif from
						// position 3. These are the same positions the save handler writes. A
						// string that is too short leaves its box unchecked.
						box1.setSelected(mitglied.rechte != null && mitglied.rechte.length() > 1 && mitglied.rechte.charAt(1) == '1');
						this.defaultListModelRechte.addElement(box1);
						final JCheckBox box2 = new JCheckBox(listeRechte.get(1));
						box2.setSelected(mitglied.rechte != null && mitglied.rechte.length() > 3 && mitglied.rechte.charAt(3) == '1');
						this.defaultListModelRechte.addElement(box2);
					}
					this.jListRechte.setModel(this.defaultListModelRechte);

					// The save icon marks that the form now edits an existing entry. Delete and
					// Clear switch it back to the "new" icon.
					this.jButtonNeu.setIcon(MV5p.K.ICON_SAVE);
				}
			}
		});

		JScrollPane jScrollPane3 = new JScrollPane();
		jScrollPane3.setViewportView(jListPersonen);
		jScrollPane3.setBounds(5, 5, 250, 657);
		jScrollPane3.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPane3);

		JButton jButtonFreigabePC1 = new JButton(MV5p.K.ICON_FREIGEBEN);
		jButtonFreigabePC1.setBounds(715, 307, 32, 32);
		// Each release/lock button pair only changes its label's text. Nothing is sent until the
		// save button is pressed.
		jButtonFreigabePC1.addActionListener((e) -> this.jLabelPc1.setText(""));
		add(jButtonFreigabePC1);

		JButton jButtonBlockierenPC1 = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButtonBlockierenPC1.setBounds(757, 307, 32, 32);
		jButtonBlockierenPC1.addActionListener((e) -> this.jLabelPc1.setText("Gesperrt"));
		add(jButtonBlockierenPC1);

		JButton jButtonFreigabePC2 = new JButton(MV5p.K.ICON_FREIGEBEN);
		jButtonFreigabePC2.setBounds(715, 349, 32, 32);
		jButtonFreigabePC2.addActionListener((e) -> this.jLabelPc2.setText(""));
		add(jButtonFreigabePC2);

		JButton jButtonBlockierenPC2 = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButtonBlockierenPC2.setBounds(757, 349, 32, 32);
		jButtonBlockierenPC2.addActionListener((e) -> this.jLabelPc2.setText("Gesperrt"));
		add(jButtonBlockierenPC2);

		JButton jButtonFreigabeMOBIL = new JButton(MV5p.K.ICON_FREIGEBEN);
		jButtonFreigabeMOBIL.setBounds(715, 391, 32, 32);
		jButtonFreigabeMOBIL.addActionListener((e) -> this.jLabelMobile.setText(""));
		add(jButtonFreigabeMOBIL);

		JButton jButtonBlockierenMOBIL = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButtonBlockierenMOBIL.setBounds(757, 391, 32, 32);
		jButtonBlockierenMOBIL.addActionListener((e) -> this.jLabelMobile.setText("Gesperrt"));
		add(jButtonBlockierenMOBIL);

		JButton jButtonFreigabeTABLET = new JButton(MV5p.K.ICON_FREIGEBEN);
		jButtonFreigabeTABLET.setBounds(715, 433, 32, 32);
		jButtonFreigabeTABLET.addActionListener((e) -> this.jLabelTablet.setText(""));
		add(jButtonFreigabeTABLET);

		JButton jButtonBlockierenTABLET = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButtonBlockierenTABLET.setBounds(757, 433, 32, 32);
		jButtonBlockierenTABLET.addActionListener((e) -> this.jLabelTablet.setText("Gesperrt"));
		add(jButtonBlockierenTABLET);

		JButton jButtonDelete = new JButton(MV5p.K.ICON_DELETE);
		jButtonDelete.setBounds(442, 630, 170, 32);
		jButtonDelete.addActionListener(e -> {
			if (Netzwerk.checkInternet()) {
				// The ID is taken from the label, so with no person loaded an empty ID is sent to
				// the server.
				final String id = this.jLabelID.getText() != null ? this.jLabelID.getText() : "";

				String erg = Netzwerk.URL_EinstellungenPersonLoeschen(id);
				if (erg != null && erg.equals("OK")) {
					if (MV5p.LISTE_DATEN != null)
						for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
							// After the server confirms, the first entry in the global list with a
							// matching gdl_id is removed. The object returned by that removal is
							// then also removed from listeSonstige, so both lists drop the same
							// item.
							if (MV5p.LISTE_DATEN.get(i) != null && id.equals(MV5p.LISTE_DATEN.get(i).gdl_id)) {
								listeSonstige.remove(MV5p.LISTE_DATEN.remove(i));
								break;
							}
						}
					// Local data is written only after a confirmed deletion.
					LadenSpeichern.datenSpeichern(MV5p.getPin());

					// The row at the remembered index is removed, keeping the list model aligned
					// with listeSonstige after the entry was dropped above.
					if (selectIndexPerson >= 0 && selectIndexPerson < defaultListModel.size())
						defaultListModel.remove(selectIndexPerson);
					this.jButtonSenden.setVisible(false);
					this.jLabelID.setText("");
					this.jTextFieldName.setText("");
					this.jTextFieldVorname.setText("");
					this.jTextFieldEmail.setText("");
					this.jTextFieldTelefon.setText("");
					this.jTextFieldBemerkung.setText("");
					this.jLabelWahlbetrieb.setText("");
					this.jLabelPc1.setText("Gesperrt");
					this.jLabelPc2.setText("Gesperrt");
					this.jLabelMobile.setText("Gesperrt");
					this.jLabelTablet.setText("Gesperrt");

					// Unlike clear(), the existing checkbox models are kept here and only their
					// boxes are unchecked.
					for (int i = 0; i < this.defaultListModelVerteiler.size(); i++) {
						final JCheckBox item = this.defaultListModelVerteiler.getElementAt(i);

						if (item != null) {
							item.setSelected(false);
						}
					}
					for (int i = 0; i < this.defaultListModelRechte.size(); i++) {
						final JCheckBox item = this.defaultListModelRechte.getElementAt(i);

						if (item != null) {
							item.setSelected(false);
						}
					}
				} else
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");

				// The icon returns to "new" whether or not the deletion succeeded.
				this.jButtonNeu.setIcon(MV5p.K.ICON_NEU);
			}
		});
		add(jButtonDelete);

		JButton jButtonClear = new JButton(MV5p.K.ICON_CLEAR);
		jButtonClear.setBounds(620, 630, 170, 32);
		jButtonClear.addActionListener(e -> {
			// Resets the icon, then clears the form and the selection index so that a following
			// save creates a new entry.
			this.jButtonNeu.setIcon(MV5p.K.ICON_NEU);
			this.clear();
		});
		add(jButtonClear);

		JButton jButtonSuche = new JButton(MV5p.K.ICON_SUCHEN);
		jButtonSuche.setBounds(493, 235, 32, 32);
		jButtonSuche.addActionListener((e) -> {
			// The dialog starts from the current Wahlbetrieb text, and its callback writes the
			// chosen value back into the label. That label is the only way the value can be
			// changed.
			final AuswahlDialog auswahlDialog = new AuswahlDialog(jLabelWahlbetrieb.getText(), "Wahlbetrieb", true, (ergebnis) -> {
				this.jLabelWahlbetrieb.setText(ergebnis);
			});
			auswahlDialog.pack();
			auswahlDialog.setLocationRelativeTo(MV5p.parent);
			auswahlDialog.setVisible(true);
		});
		add(jButtonSuche);
	}

	/**
	 * Returns the form to its empty "new entry" state. Text fields are emptied, all four devices
	 * are set to "Gesperrt", and unchecked Verteiler and Rechte models are rebuilt from current
	 * data. It does not change the save button's icon.
	 */
	private void clear() {
		this.selectIndexPerson = -1;
		this.jButtonSenden.setVisible(false);
		this.jLabelID.setText("");
		this.jTextFieldName.setText("");
		this.jTextFieldVorname.setText("");
		this.jTextFieldEmail.setText("");
		this.jTextFieldTelefon.setText("");
		this.jTextFieldBemerkung.setText("");
		this.jLabelWahlbetrieb.setText("");
		this.jLabelPc1.setText("Gesperrt");
		this.jLabelPc2.setText("Gesperrt");
		this.jLabelMobile.setText("Gesperrt");
		this.jLabelTablet.setText("Gesperrt");

		// The distributor list is fetched again, so names added elsewhere since the panel was
		// built appear after a clear.
		this.defaultListModelVerteiler = new DefaultListModel<>();
		final List<String> listeVerteiler = MV5p.getListeVerteiler(false);
		if (listeVerteiler != null)
			for (String v : listeVerteiler)
				if (v != null)
					this.defaultListModelVerteiler.addElement(new JCheckBox(v));

		this.jListVerteiler.setModel(this.defaultListModelVerteiler);

		this.defaultListModelRechte = new DefaultListModel<>();
		if (listeRechte.size() > 1) {
			this.defaultListModelRechte.addElement(new JCheckBox(listeRechte.get(0)));
			this.defaultListModelRechte.addElement(new JCheckBox(listeRechte.get(1)));
		}

		this.jListRechte.setModel(this.defaultListModelRechte);
	}
}
