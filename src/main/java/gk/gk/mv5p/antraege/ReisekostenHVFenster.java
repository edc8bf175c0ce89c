/*
 * Builds a Swing form for a travel expense claim, computes each line amount and a running total
 * whenever an input field loses focus, and turns the entries into a ReisekostenItem that is
 * written as a PDF or mailed with up to six PDF receipts. Each focus handler writes a formatted
 * euro amount into a label or an editable field and then calls berechneSumme. berechneSumme parses
 * every displayed amount back into a number, so the text of those components is the shared state
 * the calculation depends on. The save and send buttons both build a fresh item from the current
 * texts and subtotals through makeReisekostenItem.
 */
package gk.gk.mv5p.antraege;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AnhaengeItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.ReisekostenItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.PDFTools;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The panel uses a null layout, so every child, including the two scroll panes, is placed by
 * absolute bounds and does not follow resizing.
 */
public class ReisekostenHVFenster extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JLabel jLabelName, jLabelSumme;
	/**
	 * Fields ending in s hold editable euro amounts that berechneSumme parses back into numbers.
	 * The date fields start with the construction date, and the two time fields turn dots into
	 * colons when they lose focus.
	 */
	private final JSelectTextField jSelectTextField12s, jSelectTextFieldAbfahrtsort, jTextFieldBeginDatum, jTextFieldBeginUhrzeit, jTextFieldEndeDatum, jTextFieldEndeUhrzeit;
	private final JComboBox jComboBoxReisziel, jComboBoxAnlass;
	/**
	 * Fields 211, 23, 31 to 33 and 41 to 43 are read with Integer.parseInt, so they take only
	 * whole numbers without spaces or commas. Field 11 is trimmed and accepts a decimal comma.
	 * Fields 12 and 5 are free description text.
	 */
	private final JTextField jTextField12, 
	jTextField31, jTextField32, jTextField33, jTextField41, jTextField42, jTextField43,  jTextField5;

	/**
	 * Labels ending in s show computed amounts as text such as "36,00 €". berechneSumme reads them
	 * back, so they must keep the number, space, euro shape that String.format produces.
	 */
	private JLabel jLabel11s;
	private JTextField jTextField11;
	private JLabel jLabel21s;
	private JTextField jTextField211;
	private JTextField jTextField23;
	private JLabel jLabel23s;
	private JLabel jLabel31s;
	private JLabel jLabel32s;
	private JLabel jLabel33s;
	private final JTextField jTextField221;
	private final JSelectTextField jSelectTextField22s;
	private JLabel jLabel41s;
	private JLabel jLabel42s;
	private JLabel jLabel43s;
	private JSelectTextField jSelectTextField5s;
	private JSelectTextField jSelectTextField6s;
	/**
	 * One slot per receipt button: slot index is the receipt number minus one. The whole list,
	 * filled slots or not, is handed to the mail sender.
	 */
	private final List<AnhaengeItem> listeAnhaenge;

	/**
	 * Per-section subtotals, set only by berechneSumme. They stay 0 until the first handler calls
	 * it. makeReisekostenItem formats summe3, summe4 and summe5 from these fields instead of
	 * recomputing them.
	 */
	private double summeGesamt = 0;
	private double summe1 = 0;
	private double summe2 = 0;
	private double summe3 = 0;
	private double summe4 = 0;
	private double summe5 = 0;
	private double summe6 = 0;

	public ReisekostenHVFenster(){
		setLayout(null);
		listeAnhaenge = new ArrayList<>();
		// The six slots are created up front so getDatei can call get(N-1) for any button from
		// Beleg 1 to Beleg 6 without going out of range.
		for (int i = 0; i < 6; i++) {
			listeAnhaenge.add(new AnhaengeItem());  // Für bis zu 6 Belege
		}
		// The current member's record supplies the shown name and the default departure place. The
		// button lambdas below also capture it to decide pensioner status and to build the mail
		// text and attachment name.
		EintragItem eintrag = Abfrage.getMitgliederID(MV5p.getSelfID());
		//=== Hier wird gestartet mit Namen, Abfahrtsort und Reisedatum
		JLabel jLabelName0 = new JLabel("Name:");
		jLabelName0.setBounds(5,5,125, 20);
		add(jLabelName0);
		jLabelName = new JLabel(eintrag.vorname + " " + eintrag.name);
		jLabelName.setBounds(140,5,520, 20);
		add(jLabelName);
		JLabel jLabel0 = new JLabel("Ab-ort/Reiseziel:");
		jLabel0.setBounds(5,35,125, 30);
		add(jLabel0);
		jSelectTextFieldAbfahrtsort = new JSelectTextField(eintrag.ort);
		jSelectTextFieldAbfahrtsort.setBounds(140,35,200, 30);
		add(jSelectTextFieldAbfahrtsort);
		// Both combos are editable, so any typed destination or occasion is accepted.
		// makeReisekostenItem turns a null selection into an empty string.
		String[] ziele = new String[]{"Frankfurt", "Berlin", "Fulda"};
		jComboBoxReisziel = new JComboBox<>(ziele);
		jComboBoxReisziel.setEditable(true);
		jComboBoxReisziel.setBounds(350,35,200,30);
		add(jComboBoxReisziel);
		JLabel jLabel02 = new JLabel("Anlass:");
		jLabel02.setBounds(560,35,55, 30);
		add(jLabel02);
		String[] anlasse = new String[]{"BAK Senioren", "BAK Frauen", "AK Ehrenamt"};
		jComboBoxAnlass = new JComboBox<>(anlasse);
		jComboBoxAnlass.setEditable(true);
		jComboBoxAnlass.setBounds(625,35,160,30);
		add(jComboBoxAnlass);		

		// The date is taken once at construction. It pre-fills begin and end and is reused as the
		// file-name prefix when sending, so it stays the same while the panel is open.
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy",Locale.GERMANY);
		String datum = sdf.format(new Date());    

		JLabel jLabel1 = new JLabel("Beginn:");
		jLabel1.setBounds(5,75,55, 30);
		add(jLabel1);
		jTextFieldBeginDatum = new JSelectTextField(datum);
		jTextFieldBeginDatum.setBounds(70,75,90, 30);
		add(jTextFieldBeginDatum);
		JLabel jLabel10 = new JLabel("Uhrzeit:");
		jLabel10.setBounds(170,75,55, 30);
		add(jLabel10);
		jTextFieldBeginUhrzeit = new JSelectTextField();
		jTextFieldBeginUhrzeit.setBounds(235,75,55, 30);
		// Normalises a typed time on focus loss, e.g. "8.30" becomes "8:30". Only dots are
		// replaced; any other input is kept as typed.
		jTextFieldBeginUhrzeit.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {
			}
			@Override
			public void focusLost(FocusEvent fe) {
				jTextFieldBeginUhrzeit.setText(jTextFieldBeginUhrzeit.getText().replace(".", ":"));	
			}
		});
		add(jTextFieldBeginUhrzeit);

		JLabel jLabel11 = new JLabel("Ende:");
		jLabel11.setBounds(300,75,55, 30);
		add(jLabel11);
		jTextFieldEndeDatum = new JSelectTextField(datum);
		jTextFieldEndeDatum.setBounds(365,75,90, 30);
		add(jTextFieldEndeDatum);
		JLabel jLabel12 = new JLabel("Uhrzeit:");
		jLabel12.setBounds(465,75,55, 30);
		add(jLabel12);		
		jTextFieldEndeUhrzeit = new JSelectTextField();
		jTextFieldEndeUhrzeit.setBounds(535,75,55, 30);
		jTextFieldEndeUhrzeit.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {
			}
			@Override
			public void focusLost(FocusEvent fe) {
				jTextFieldEndeUhrzeit.setText(jTextFieldEndeUhrzeit.getText().replace(".", ":"));	
			}
		});
		add(jTextFieldEndeUhrzeit);

		// The total label is right-aligned next to jLabelSumme, which only berechneSumme updates.
		JLabel jLabelSumme0 = new JLabel("Summe:",JLabel.RIGHT);
		jLabelSumme0.setBounds(5,510,677, 20);
		add(jLabelSumme0);
		jLabelSumme = new JLabel("0,00 €");
		jLabelSumme.setBounds(692,510,75, 20);
		add(jLabelSumme);



		// The inner panel also has a null layout. Its preferred size of 760 by 660 is what lets
		// the 395-pixel-high scroll pane scroll. Sections sit at y offsets 0, 110, 260, 410, 560
		// and 635, so anything placed below 660 would be clipped.
		JPanel jPanelFahrtKosten = new JPanel();
		jPanelFahrtKosten.setLayout(null);
		jPanelFahrtKosten.setPreferredSize(new Dimension(760,660));
		JLabel jLabel11n = new JLabel("1. Abrechnung Fahrtkosten");
		jLabel11n.setFont(Konstanten.FONT_ABSATZ);
		jLabel11n.setBackground(Konstanten.FARBE_TITEL);
		jLabel11n.setOpaque(true);
		jLabel11n.setBounds(0,0,770,20);
		jPanelFahrtKosten.add(jLabel11n);
		jLabel11s = new JLabel("0,00 €");
		jLabel11s.setBounds(685,30, 75, 30);
		jPanelFahrtKosten.add(jLabel11s);
		JLabel jLabel12m = new JLabel("1.1 pauschales km-Geld Entfernung");
		jLabel12m.setBounds(0,30,250,30);
		jPanelFahrtKosten.add(jLabel12m);
		jTextField11 = new JTextField();
		jTextField11.setBounds(260,30,50, 30);
		jTextField11.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {
			}
			@Override
			public void focusLost(FocusEvent fe) {
				// Converts a decimal comma and trims before parsing. Example: "120" gives 120 ×
				// 0.3 = 36.0, which shows as "36,00 €" under a comma-decimal default locale, since
				// String.format uses the default locale. Empty input leaves the label and total
				// untouched. Invalid input shows a dialog and also leaves the label unchanged.
				String entry = jTextField11.getText().replace(",", ".").trim();
				if (!entry.isEmpty()) {
					try {
						double betrag = Double.parseDouble(entry) *0.3;
						jLabel11s.setText(String.format("%.2f €", betrag));
						berechneSumme();
					} catch (NumberFormatException nfe) {
						JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!");
          }
				}
			}
		});
		jPanelFahrtKosten.add(jTextField11);
		JLabel jLabel11e = new JLabel("km x EUR 0,30 EUR (nach vorheriger Absprache)");
		jLabel11e.setBounds(320,30,370,30);
		jPanelFahrtKosten.add(jLabel11e);
		jSelectTextField12s = new JSelectTextField("0,00 €");
		jSelectTextField12s.setBounds(685,70, 75, 30);
		jSelectTextField12s.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {
			}
			@Override
			public void focusLost(FocusEvent fe) {
				// Strips the comma and the euro sign but leaves the space: "12,50 €" becomes
				// "12.50 ". Double.parseDouble ignores surrounding whitespace, so this parses to
				// 12.5 and is shown again as "12,50 €". Unparseable or empty input resets the
				// field to 0,00 €, so berechneSumme always finds a number here.
				String entry = jSelectTextField12s.getText().replace(",", ".").replace("€","");
				if (!entry.isEmpty()) {
					try {
						double betrag = Double.parseDouble(entry);
						jSelectTextField12s.setText(String.format("%.2f €", betrag));
						berechneSumme();
					} catch (NumberFormatException nfe) {
						jSelectTextField12s.setText("0,00 €");
						berechneSumme();
						JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!");
					}
				} else {
					jSelectTextField12s.setText("0,00 €");
					berechneSumme();
				}
			}
		});
		jPanelFahrtKosten.add(jSelectTextField12s);
		JLabel jLabel12n = new JLabel("1.2 nach Belegen (Nr./€):" );
		jLabel12n.setBounds(0,70,250,30);
		jPanelFahrtKosten.add(jLabel12n);
		// The description is pre-filled, but the user can overwrite it.
		jTextField12 = new JTextField("DB - Tagesticket M Fern mit Zuzahlung");
		jTextField12.setBounds(260,70,415, 30);
		jPanelFahrtKosten.add(jTextField12);

		JLabel jLabel22n = new JLabel("2. Abrechnung Übernachtungen");
		jLabel22n.setFont(Konstanten.FONT_ABSATZ);
		jLabel22n.setBackground(Konstanten.FARBE_TITEL);
		jLabel22n.setOpaque(true);
		jLabel22n.setBounds(0,110,770,20);
		jPanelFahrtKosten.add(jLabel22n);
		jLabel21s = new JLabel("0,00 €");
		jLabel21s.setBounds(685,140, 75, 30);
		jPanelFahrtKosten.add(jLabel21s);
		JLabel jLabel21m = new JLabel("2.1 nach Pauschbeträgen:");
		jLabel21m.setBounds(0,140,190,30);
		jPanelFahrtKosten.add(jLabel21m);
		jTextField211 = new JTextField();
		jTextField211.setBounds(200,140,70,30);
		jTextField211.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {
			}
			@Override
			public void focusLost(FocusEvent fe) {
				String entry = jTextField211.getText();
				if (!entry.isEmpty()) {
					try {
						// Flat rate of 20 per night, e.g. "3" gives 60.0 shown as "60,00 €".
						// Integer.parseInt rejects "2,5" or " 3" and only the dialog appears.
						double betrag = Integer.parseInt(entry) *20f;
						jLabel21s.setText(String.format("%.2f €", betrag));
						berechneSumme();
					} catch (NumberFormatException nfe) {
						JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!");
          }
				}
			}
		});
		jPanelFahrtKosten.add(jTextField211);
		JLabel jLabel21e = new JLabel("Nächte x 20,00 €");
		jLabel21e.setBounds(280,140,150, 30);
		jPanelFahrtKosten.add(jLabel21e);
		jSelectTextField22s = new JSelectTextField("0,00 €");
		jSelectTextField22s.setBounds(685,180, 75, 30);
		jSelectTextField22s.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {
			}
			@Override
			public void focusLost(FocusEvent fe) {
				// Same reset-to-zero handling as the 1.2 amount field; the result feeds summe2.
				String entry = jSelectTextField22s.getText().replace(",", ".").replace("€","");
				if (!entry.isEmpty()) {
					try {
						double betrag = Double.parseDouble(entry);
						jSelectTextField22s.setText(String.format("%.2f €", betrag));
						berechneSumme();
					} catch (NumberFormatException nfe) {
						jSelectTextField22s.setText("0,00 €");
						berechneSumme();
						JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!");
					}
				} else {
					jSelectTextField22s.setText("0,00 €");
					berechneSumme();
				}
			}
		});
		jPanelFahrtKosten.add(jSelectTextField22s);
		jLabel23s = new JLabel("0,00 €");
		jLabel23s.setBounds(685,220, 75, 30);
		jPanelFahrtKosten.add(jLabel23s);
		JLabel jLabel22m = new JLabel("2.2 nach Belegen: Nr.:");
		jLabel22m.setBounds(0,180,190,30);
		jPanelFahrtKosten.add(jLabel22m);
		jTextField221 = new JTextField();
		jTextField221.setBounds(200,180,475,30);
		jPanelFahrtKosten.add(jTextField221);
		JLabel jLabel23m = new JLabel("Anzahl Nächte: ");
		jLabel23m.setBounds(280,220,120, 30);
		jPanelFahrtKosten.add(jLabel23m);
		jTextField23 = new JTextField();
		jTextField23.setBounds(400,220,90, 30);
		jTextField23.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {
			}
			@Override
			public void focusLost(FocusEvent fe) {
				String entry = jTextField23.getText();
				if (!entry.isEmpty()) {
					try {
						// The breakfast deduction is stored as a negative amount. Example: "2"
						// gives 2 × 5.56 × -1 = -11.12, shown as "-11,12 €". berechneSumme adds
						// this to summe2, which lowers it.
						double betrag = Integer.parseInt(entry) * 5.56 * (-1);
						jLabel23s.setText(String.format("%.2f €", betrag));
						berechneSumme();
					} catch (NumberFormatException nfe) {
						JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!");
          }
        }
			}
		});
		jPanelFahrtKosten.add(jTextField23);
		JLabel jLabel23e = new JLabel("Abzug Frühstück 5,56 €");
		jLabel23e.setBounds(500,220,170, 30);
		jPanelFahrtKosten.add(jLabel23e);
		// The scroll pane is created before sections 3 to 6 are added to the panel. The panel is
		// already its viewport view, so those later components still appear. Each wheel or arrow
		// step scrolls 25 pixels.
		JScrollPane jScrollPaneVonOben = new JScrollPane();
		jScrollPaneVonOben.setViewportView(jPanelFahrtKosten);
		jScrollPaneVonOben.setBounds(5,115,785,395);
		jScrollPaneVonOben.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPaneVonOben);

		JLabel jLabel3n = new JLabel("3. Verpflegungsmehraufwendungen und Sitzungsgeld");
		jLabel3n.setFont(Konstanten.FONT_ABSATZ);
		jLabel3n.setBackground(Konstanten.FARBE_TITEL);
		jLabel3n.setOpaque(true);
		jLabel3n.setBounds(0,260,770,20);
		jPanelFahrtKosten.add(jLabel3n);
		jLabel31s = new JLabel("0,00 €");
		jLabel31s.setBounds(685,290, 75, 30);
		jPanelFahrtKosten.add(jLabel31s);
		jTextField31 = new JTextField();
		jTextField31.setBounds(0,290, 50, 30);
		jTextField31.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {
			}
			@Override
			public void focusLost(FocusEvent fe) {
				String entry = jTextField31.getText();
				if (!entry.isEmpty()) {
					try {
						// 14 per counted day, e.g. "2" gives 28.0 shown as "28,00 €"; adds to
						// summe3.
						double betrag = Integer.parseInt(entry)*14f;
						jLabel31s.setText(String.format("%.2f €", betrag));
						berechneSumme();
					} catch (NumberFormatException nfe) {
						JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!");
					}
				}
			}
		});
		jPanelFahrtKosten.add(jTextField31);
		JLabel jLabel31m = new JLabel("Anreisetag oder mehr als8 Std (pauschal 14,00 €)");
		jLabel31m.setBounds(60,290,630, 30);
		jPanelFahrtKosten.add(jLabel31m);
		jLabel32s = new JLabel("0,00 €");
		jLabel32s.setBounds(685,330, 75, 30);
		jPanelFahrtKosten.add(jLabel32s);
		jTextField32 = new JTextField();
		jTextField32.setBounds(0,330, 50, 30);
		jTextField32.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {
			}
			@Override
			public void focusLost(FocusEvent fe) {
				String entry = jTextField32.getText();
				if (!entry.isEmpty()) {
					try {
						double betrag = Integer.parseInt(entry)*14f;
						jLabel32s.setText(String.format("%.2f €", betrag));
						berechneSumme();
					} catch (NumberFormatException nfe) {
						JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!");
					}
				}
			}
		});
		jPanelFahrtKosten.add(jTextField32);
		JLabel jLabel32m = new JLabel("Abreisetag bei mehrtägiger Reise (pauschal 14,00 €)");
		jLabel32m.setBounds(60,330,630, 30);
		jPanelFahrtKosten.add(jLabel32m);

		jLabel33s = new JLabel("0,00 €");
		jLabel33s.setBounds(685,370, 75, 30);
		jPanelFahrtKosten.add(jLabel33s);
		jTextField33 = new JTextField();
		jTextField33.setBounds(0,370, 50, 30);
		jTextField33.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {
			}
			@Override
			public void focusLost(FocusEvent fe) {
				String entry = jTextField33.getText();
				if (!entry.isEmpty()) {
					try {
						// Full days count 28 each, e.g. "1" gives "28,00 €"; adds to summe3.
						double betrag = Integer.parseInt(entry)*28f;
						jLabel33s.setText(String.format("%.2f €", betrag));
						berechneSumme();
					} catch (NumberFormatException nfe) {
						JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!");
					}
				}
			}
		});
		jPanelFahrtKosten.add(jTextField33);
		JLabel jLabel33m = new JLabel("24 Strunden (pauschal 28,00 €)");
		jLabel33m.setBounds(60,370,630, 30);
		jPanelFahrtKosten.add(jLabel33m);
		JLabel jLabel4n = new JLabel("4. Sitzungsgelder");
		jLabel4n.setFont(Konstanten.FONT_ABSATZ);
		jLabel4n.setBackground(Konstanten.FARBE_TITEL);
		jLabel4n.setOpaque(true);
		jLabel4n.setBounds(0,410,770,20);
		jPanelFahrtKosten.add(jLabel4n);
		jLabel41s = new JLabel("0,00 €");
		jLabel41s.setBounds(685,440, 75, 30);
		jPanelFahrtKosten.add(jLabel41s);
		jTextField41 = new JTextField();
		jTextField41.setBounds(0,440, 50, 30);
		jTextField41.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {
			}
			@Override
			public void focusLost(FocusEvent fe) {
				String entry = jTextField41.getText();
				if (!entry.isEmpty()) {
					try {
						// Section 4 uses the same 14, 14 and 28 rates as section 3 but is summed
						// separately into summe4.
						double betrag = Integer.parseInt(entry)*14f;
						jLabel41s.setText(String.format("%.2f €", betrag));
						berechneSumme();
					} catch (NumberFormatException nfe) {
						JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!");
					}
				}
			}
		});
		jPanelFahrtKosten.add(jTextField41);
		JLabel jLabel41m = new JLabel("Eintägig > 8 Std. oder Anreise 14,00 €");
		jLabel41m.setBounds(60,440,630, 30);
		jPanelFahrtKosten.add(jLabel41m);
		jLabel42s = new JLabel("0,00 €");
		jLabel42s.setBounds(685,480, 75, 30);
		jPanelFahrtKosten.add(jLabel42s);
		jTextField42 = new JTextField();
		jTextField42.setBounds(0,480, 50, 30);
		jTextField42.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {
			}
			@Override
			public void focusLost(FocusEvent fe) {
				String entry = jTextField42.getText();
				if (!entry.isEmpty()) {
					try {
						double betrag = Integer.parseInt(entry)*14f;
						jLabel42s.setText(String.format("%.2f €", betrag));
						berechneSumme();
					} catch (NumberFormatException nfe) {
						JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!");
					}
				}
			}
		});
		jPanelFahrtKosten.add(jTextField42);
		JLabel jLabel42m = new JLabel("AbreiseTag 14,00 €");
		jLabel42m.setBounds(60,480,630, 30);
		jPanelFahrtKosten.add(jLabel42m);
		jLabel43s = new JLabel("0,00 €");
		jLabel43s.setBounds(685,520, 75, 30);
		jPanelFahrtKosten.add(jLabel43s);
		jTextField43 = new JTextField();
		jTextField43.setBounds(0,520, 50, 30);
		jTextField43.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {
			}
			@Override
			public void focusLost(FocusEvent fe) {
				String entry = jTextField43.getText();
				if (!entry.isEmpty()) {
					try {
						double betrag = Integer.parseInt(entry)*28f;
						jLabel43s.setText(String.format("%.2f €", betrag));
						berechneSumme();
					} catch (NumberFormatException nfe) {
						JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!");
					}
				}
			}
		});
		jPanelFahrtKosten.add(jTextField43);
		JLabel jLabel43m = new JLabel("Ganztägig 28,00 €");
		jLabel43m.setBounds(60,520,630,30);
		jPanelFahrtKosten.add(jLabel43m);
		JLabel jLabel5n = new JLabel("5. Nebenkosten");
		jLabel5n.setFont(Konstanten.FONT_ABSATZ);
		jLabel5n.setBackground(Konstanten.FARBE_TITEL);
		jLabel5n.setOpaque(true);
		jLabel5n.setBounds(0,560,770,20);
		jPanelFahrtKosten.add(jLabel5n);
		jSelectTextField5s = new JSelectTextField("0,00 €");
		jSelectTextField5s.setBounds(685,590, 75, 30);
			jSelectTextField5s.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {
			}
			@Override
			public void focusLost(FocusEvent fe) {
				// Same reset-to-zero pattern as the other editable euro fields; the value becomes
				// summe5 on its own.
				String entry = jSelectTextField5s.getText().replace(",", ".").replace("€","");
				if (!entry.isEmpty()) {
					try {
						double betrag = Double.parseDouble(entry);
						jSelectTextField5s.setText(String.format("%.2f €", betrag));
						berechneSumme();
					} catch (NumberFormatException nfe) {
						jSelectTextField5s.setText("0,00 €");
						berechneSumme();
						JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!");
					}
				} else {
					jSelectTextField5s.setText("0,00 €");
					berechneSumme();
				}
			}
		});
		jPanelFahrtKosten.add(jSelectTextField5s);
		JLabel jLabel52m = new JLabel("nach Belegen (Nr./€):");
		jLabel52m.setBounds(0,590,190,30);
		jPanelFahrtKosten.add(jLabel52m);
		jTextField5 = new JTextField();
		jTextField5.setBounds(200,590,475, 30);
		jPanelFahrtKosten.add(jTextField5);
		JLabel jLabel6n = new JLabel("6. Ergänzungsbetrag (Anlage, falls notwendig)");
		jLabel6n.setFont(Konstanten.FONT_ABSATZ);
		jLabel6n.setBackground(Konstanten.FARBE_TITEL);
		jLabel6n.setOpaque(true);
		jLabel6n.setBounds(0,635,675,20);
		jPanelFahrtKosten.add(jLabel6n);
		jSelectTextField6s = new JSelectTextField("0,00 €");
		jSelectTextField6s.setBounds(685,630, 75, 30);
			jSelectTextField6s.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {
			}
			@Override
			public void focusLost(FocusEvent fe) {
				// Same handling again; the value becomes summe6, and its displayed text is copied
				// directly into the item.
				String entry = jSelectTextField6s.getText().replace(",", ".").replace("€","");
				if (!entry.isEmpty()) {
					try {
						double betrag = Double.parseDouble(entry);
						jSelectTextField6s.setText(String.format("%.2f €", betrag));
						berechneSumme();
					} catch (NumberFormatException nfe) {
						jSelectTextField6s.setText("0,00 €");
						berechneSumme();
						JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!");
					}
				} else {
					jSelectTextField6s.setText("0,00 €");
					berechneSumme();
				}
			}
		});
		jPanelFahrtKosten.add(jSelectTextField6s);
		
		// Six buttons of 32 pixels make a 192-pixel column, shown in a 64-pixel-high scroll pane,
		// so about two receipts are visible at a time.
		JPanel jPanelBelege = new JPanel();
		jPanelBelege.setLayout(null);
		jPanelBelege.setPreferredSize(new Dimension(760,192));
		JButton jButtonBeleg1 = new JButton("Beleg 1");
		jButtonBeleg1.setBounds(0,0,760,32);
		// The fixed string "Beleg 1" is passed rather than the button's current caption, so the
		// index parsing in getDatei still works after the caption has been replaced by a file
		// name.
		jButtonBeleg1.addActionListener((ActionEvent event) -> {
			jButtonBeleg1.setText(getDatei("Beleg 1"));
		});
		jPanelBelege.add(jButtonBeleg1);
		JButton jButtonBeleg2 = new JButton("Beleg 2");
		jButtonBeleg2.setBounds(0,32,760,32);
		jButtonBeleg2.addActionListener((ActionEvent event) -> {
			jButtonBeleg2.setText(getDatei("Beleg 2"));
		});
		jPanelBelege.add(jButtonBeleg2);
		JButton jButtonBeleg3 = new JButton("Beleg 3");
		jButtonBeleg3.setBounds(0,64,760,32);
		jButtonBeleg3.addActionListener((ActionEvent event) -> {
			jButtonBeleg3.setText(getDatei("Beleg 3"));
		});
		jPanelBelege.add(jButtonBeleg3);
		JButton jButtonBeleg4 = new JButton("Beleg 4");
		jButtonBeleg4.setBounds(0,96,760,32);
		jButtonBeleg4.addActionListener((ActionEvent event) -> {
			jButtonBeleg4.setText(getDatei("Beleg 4"));
		});
		jPanelBelege.add(jButtonBeleg4);
		JButton jButtonBeleg5 = new JButton("Beleg 5");
		jButtonBeleg5.setBounds(0,128,760,32);
		jButtonBeleg5.addActionListener((ActionEvent event) -> {
			jButtonBeleg5.setText(getDatei("Beleg 5"));
		});
		jPanelBelege.add(jButtonBeleg5);
		JButton jButtonBeleg6 = new JButton("Beleg 6");
		jButtonBeleg6.setBounds(0,160,760,32);
		jButtonBeleg6.addActionListener((ActionEvent event) -> {
			jButtonBeleg6.setText(getDatei("Beleg 6"));
		});
		jPanelBelege.add(jButtonBeleg6);

		JScrollPane jScrollPaneBelege = new JScrollPane();
		jScrollPaneBelege.setViewportView(jPanelBelege);
		jScrollPaneBelege.setBounds(5,540,785,64);
		jScrollPaneBelege.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPaneBelege);
		
		JButton jButtonPrint = new JButton(MV5p.K.ICON_SAVE);  
		jButtonPrint.setBounds(5,634,200,32);
		jButtonPrint.addActionListener((ActionEvent ae) -> {
			// A member counts as pensioner only if beitragsGruppe_kurz equals "Pensionär" exactly,
			// giving "ja"; every other value gives "nein".
			String ruhestand = (eintrag.beitragsGruppe_kurz.equals("Pensionär")) ? "ja" : "nein";
			ReisekostenItem item = makeReisekostenItem(ruhestand);
			// The string returned by the PDF builder is appended to the confirmation message shown
			// to the user.
			JOptionPane.showMessageDialog(MV5p.parent,"Das PDF Dokument wurde erstellt!\n" + PDFTools.makeReisekostenAntragHV(item));   
		});
		add(jButtonPrint);
		JLabel jLabelEmail = new JLabel("Email Adresse");
		jLabelEmail.setBounds(220,634,120, 30);
		add(jLabelEmail);
		JComboBox jComboBoxEmail = new JComboBox();
		jComboBoxEmail.setEditable(true);
		jComboBoxEmail.setBounds(338,634,300, 30);
		add(jComboBoxEmail);
		JButton jButtonSenden = new JButton(MV5p.K.ICON_SENDEN);  
		// Sending starts disabled and is enabled further down only when a signature file is
		// configured.
		jButtonSenden.setEnabled(false);
		jButtonSenden.setBounds(648,634,142,32);
		jButtonSenden.addActionListener((ActionEvent ae) -> {
			// Without an internet connection, clicking does nothing and shows no message.
			if (Netzwerk.checkInternet()) {
				String ruhestand = (eintrag.beitragsGruppe_kurz.equals("Pensionär")) ? "ja" : "nein";
				ReisekostenItem item = makeReisekostenItem(ruhestand);
				EintragItem mail = new EintragItem();
				// Because the combo is editable, the selected item may be an address typed by the
				// user rather than one from the list.
				mail.email = jComboBoxEmail.getSelectedItem().toString();
				// The attachment name is the construction-time date in dd.MM.yyyy form, then first
				// name and last name, joined by underscores, ending in _Reisekostenantrag.pdf.
				String dateiName = datum + "_" + eintrag.vorname + "_" + eintrag.name + "_Reisekostenantrag.pdf";
				// Sends the PDF as a stream plus all six attachment slots. The returned string is
				// shown to the user as the result.
				String rueckgabe = Netzwerk.EmailSendenStream("Reisekostenantrag",String.format
				("Diese Email wurde von %s %s mit der Mitgliederverwaltung der GDL OG Nürnberg versendet.", eintrag.vorname, eintrag.name),
				mail, PDFTools.makeReisekostenAntragHVStream(item), dateiName, listeAnhaenge);
				JOptionPane.showMessageDialog(MV5p.parent,rueckgabe);    
			}
		});
		add(jButtonSenden);
		if (!MV5p.getUnterschriftDatei().isEmpty()) jButtonSenden.setEnabled(true);
		// Recipients are added in order: the configured dispatch addresses if any, the OGV
		// member's address, then the text from getAenderungenBezirkText. The first item added
		// becomes the default selection.
		String[] listeemail = MV5p.getVersandEmail();
		if (listeemail != null) for (String s : listeemail) jComboBoxEmail.addItem(s);
		jComboBoxEmail.addItem(Abfrage.getMitgliederID(MV5p.getOGVID()).email);
		jComboBoxEmail.addItem(MV5p.getAenderungenBezirkText());
	}

	/**
	 * Rebuilds every subtotal from the displayed texts. Each text has its comma turned into a
	 * point, the euro sign removed and is trimmed, so "-11,12 €" becomes -11.12. summe1 covers 1.1
	 * and 1.2; summe2 covers 2.1, 2.2 and the negative breakfast line; summe3 and summe4 each
	 * cover three day lines. Any text outside this shape would throw NumberFormatException. The
	 * handlers prevent this by writing only formatted amounts or resetting to 0,00 €.
	 */
	private void berechneSumme(){
		summe1 = Double.parseDouble(jLabel11s.getText().replace(",", ".").replace("€", "").trim());
		summe1 += Double.parseDouble(jSelectTextField12s.getText().replace(",", ".").replace("€", "").trim());
		summe2 = Double.parseDouble(jLabel21s.getText().replace(",", ".").replace("€", "").trim());
		summe2 += Double.parseDouble(jSelectTextField22s.getText().replace(",", ".").replace("€", "").trim());
		summe2 += Double.parseDouble(jLabel23s.getText().replace(",", ".").replace("€", "").trim());
		summe3 = Double.parseDouble(jLabel31s.getText().replace(",", ".").replace("€", "").trim());
		summe3 += Double.parseDouble(jLabel32s.getText().replace(",", ".").replace("€", "").trim());
		summe3 += Double.parseDouble(jLabel33s.getText().replace(",", ".").replace("€", "").trim());
		summe4 = Double.parseDouble(jLabel41s.getText().replace(",", ".").replace("€", "").trim());
		summe4 += Double.parseDouble(jLabel42s.getText().replace(",", ".").replace("€", "").trim());
		summe4 += Double.parseDouble(jLabel43s.getText().replace(",", ".").replace("€", "").trim());
		summe5 = Double.parseDouble(jSelectTextField5s.getText().replace(",", ".").replace("€", "").trim());
		summe6 = Double.parseDouble(jSelectTextField6s.getText().replace(",", ".").replace("€", "").trim());
		// Example: 36 km amount 36.00, plus (60.00 − 11.12), plus 28.00, with all other lines
		// zero, gives 112.88, shown as "112,88 €".
		summeGesamt = summe1+summe2+summe3+summe4+summe5+summe6;
		jLabelSumme.setText(String.format("%.2f €", summeGesamt));			
	}

	/**
	 * Opens a PDF-only chooser in the program directory and stores the choice in the slot for this
	 * button. "Beleg 4".substring(6) is "4", so slot index 3 is used. It returns the stored file
	 * name when one is set. On cancel it returns the name stored earlier, if any. Otherwise it
	 * returns the plain text, so the button caption falls back to "Beleg N".
	 */
	private String getDatei(String text) {
		JFileChooser jfc = new JFileChooser();
		jfc.setCurrentDirectory(new File(MV5p.getMv5Dir()));
		jfc.addChoosableFileFilter(new FileNameExtensionFilter("PDF-Datei", "pdf"));
		jfc.setAcceptAllFileFilterUsed(false);
		int rueckgabe = jfc.showOpenDialog(this);
		if (rueckgabe == JFileChooser.APPROVE_OPTION) {
			listeAnhaenge.get(Integer.parseInt(text.substring(6)) - 1).setDatei(jfc.getSelectedFile());
      String dateiName = listeAnhaenge.get(Integer.parseInt(text.substring(6)) - 1).dateiName;
			if (!dateiName.isEmpty()) return dateiName;
		} else if (!listeAnhaenge.get(Integer.parseInt(text.substring(6)) - 1).dateiName.isEmpty())
			return listeAnhaenge.get(Integer.parseInt(text.substring(6)) - 1).dateiName;
		return text;
	}
	
	/**
	 * Copies the current screen state into a new item. Most amounts are taken as displayed text.
	 * summe3, summe4 and summe5 are formatted from the fields last set by berechneSumme. summe6
	 * and the total come from the displayed text. The pensioner flag comes from the caller.
	 */
	private ReisekostenItem makeReisekostenItem(String ruhestand){
		ReisekostenItem item =
				new ReisekostenItem();
		
		item.name = jLabelName.getText();
		item.beamter = ruhestand;
		item.abfahrtsOrt = jSelectTextFieldAbfahrtsort.getText();
		// With an editable combo, getSelectedItem can be null when nothing is chosen; that case
		// becomes an empty string.
		item.reiseziel = jComboBoxReisziel.getSelectedItem() == null ? "" : jComboBoxReisziel.getSelectedItem().toString();
		item.anlass = jComboBoxAnlass.getSelectedItem() == null ? "" : jComboBoxAnlass.getSelectedItem().toString();
		item.datumBegin = jTextFieldBeginDatum.getText();
		item.uhrzeitBeginn = jTextFieldBeginUhrzeit.getText();
		item.datumEnde = jTextFieldEndeDatum.getText();
		item.uhrzeitEnde = jTextFieldEndeUhrzeit.getText();
		item.feld11 = jTextField11.getText();
		item.summe11 = jLabel11s.getText();
		item.feld12 = jTextField12.getText();
		item.summe12 = jSelectTextField12s.getText();
		item.feld211 = jTextField211.getText();
		item.summe21 = jLabel21s.getText();
		item.feld221 = jTextField221.getText();
		item.summe22 = jSelectTextField22s.getText();
		item.feld23 = jTextField23.getText();
		item.summe23 = jLabel23s.getText();
		item.feld31 = jTextField31.getText();
		item.summe31 = jLabel31s.getText();
		item.feld32 = jTextField32.getText();
		item.summe32 = jLabel32s.getText();
		item.feld33 = jTextField33.getText();
		item.summe33 = jLabel33s.getText();
		// Formats the stored subtotal, so the value is 0 until berechneSumme has run at least
		// once.
		item.summe3 = String.format("%.2f €", summe3);
		item.feld41 = jTextField41.getText();
		item.summe41 = jLabel41s.getText();
		item.feld42 = jTextField42.getText();
		item.summe42 = jLabel42s.getText();
		item.feld43 = jTextField43.getText();
		item.summe43 = jLabel43s.getText();
		item.summe4 = String.format("%.2f €", summe4);
		item.feld51 = jTextField5.getText();
		item.summe5 = String.format("%.2f €", summe5);
		item.summe6 = jSelectTextField6s.getText();
		// The total is taken from the label, so it matches what the user saw on screen.
		item.summeGesamt = jLabelSumme.getText();
		
		return item;
	}
}
