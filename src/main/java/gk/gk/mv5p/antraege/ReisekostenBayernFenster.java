/*
 * Builds a Swing form for a travel-expense claim for the member whose ID comes from
 * MV5p.getSelfID(), and turns it into a PDF that is either saved or sent by email with up to six
 * PDF receipts. The constructor places every widget at fixed pixel bounds and attaches focus-lost
 * listeners. Each listener converts the typed count or amount into a formatted euro text in the
 * row's result label and then calls berechneSumme. berechneSumme parses those texts back into the
 * summe fields and the total label. makeReisekostenItem then copies the widget texts and the
 * cached sums into a ReisekostenItem for PDFTools.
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
import java.awt.HeadlessException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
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
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ReisekostenBayernFenster extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private final JLabel jLabelName;
	private final JSelectTextField jSelectTextFieldAbfahrtsort;
	private final JComboBox jComboBoxReisziel;
	private final JComboBox jComboBoxAnlass;
	private final JSelectTextField jTextFieldBeginDatum;
	private final JSelectTextField jTextFieldBeginUhrzeit;
	private final JSelectTextField jTextFieldEndeDatum;
	private final JSelectTextField jTextFieldEndeUhrzeit;
	/**
	 * Shows the trip length as "H:MM" once berechneDauer succeeds, and is copied verbatim into the
	 * item; it stays empty until all four date and time fields are filled and parse.
	 */
	private final JLabel jLabelDauer;
	/**
	 * Shows the grand total as "%.2f €". It is rewritten only by berechneSumme and is copied as
	 * text, not recomputed, by makeReisekostenItem.
	 */
	private final JLabel jLabelSumme;
	
	/**
	 * Each numbered input field has a matching label or select field ending in "s" that holds the
	 * formatted euro result of its row. berechneSumme reads those "s" texts back as numbers, so
	 * any text written into them must stay parseable after "," becomes "." and "€" is removed.
	 */
	private JTextField jTextField11;
	private JLabel jLabel11s;
	private JLabel jLabel12s;
	private final JTextField jTextField13;
	/**
	 * jSelectTextField13s, jSelectTextField4s and jSelectTextField6s are the only result widgets
	 * the user types into directly; their listeners normalise the entry to "%.2f €" or reset it to
	 * "0,00 €".
	 */
	private JSelectTextField jSelectTextField13s;
	private JTextField jTextField211;
	private JTextField jTextField212;
	private JLabel jLabel21s;
	private final JTextField jTextField221;
	private JTextField jTextField222;
	private JLabel jLabel22s;
	private JTextField jTextField223;
	private JTextField jTextField31;
	private JLabel jLabel31s;
	private JTextField jTextField32;
	private JLabel jLabel32s;
	private JTextField jTextField33;
	private JLabel jLabel33s;
	private JTextField jTextField34;
	private JLabel jLabel34s;
	private JTextField jTextField4;
	private JSelectTextField jSelectTextField4s;
	private JTextField jTextField51;
	private JLabel jLabel51s;
	private JTextField jTextField52;
	private JLabel jLabel52s;
	private JTextField jTextField53;
	private JLabel jLabel53s;
	private JSelectTextField jSelectTextField6s;
	
	/**
	 * Cached sums from the last berechneSumme call. summe1 to summe6 are the sections, summeRK is
	 * sections 1 to 4, and summeGesamt is summeRK minus sections 5 and 6. They stay 0.0 until some
	 * amount field first loses focus, and makeReisekostenItem formats several of them directly.
	 */
	private double summeGesamt = 0.0;
	private double summeRK = 0.0;
	private double summe1 = 0.0;
	private double summe2 = 0.0;
	private double summe3 = 0.0;
	private double summe4 = 0.0;
	private double summe5 = 0.0;
	private double summe6 = 0.0;
	
	/**
	 * Holds one AnhaengeItem per receipt button, and a button's position matches its index (button
	 * "Beleg 1" uses index 0). The whole list is handed to the email sender, including entries for
	 * which no file was picked.
	 */
	private final List<AnhaengeItem> listeAnhaenge;

	public ReisekostenBayernFenster() {
		super();
		// A null layout means every setBounds call below sets the final position and size, so
		// moving a widget means editing its coordinates by hand.
		setLayout(null);
		listeAnhaenge = new ArrayList<>();
		// The six entries must exist before any button calls getDatei, which reads
		// listeAnhaenge.get(index) for index 0 to 5.
		for (int i = 0; i < 6; i++)
			listeAnhaenge.add(new AnhaengeItem());

		// The member record supplies the displayed name, the default departure place and the name
		// parts of the emailed file name.
		EintragItem self = Abfrage.getMitgliederID(MV5p.getSelfID());
		
		JLabel jLabel = new JLabel("Name:");
		jLabel.setBounds(5, 5, 125, 20);
		add(jLabel);
		
		jLabelName = new JLabel(self.vorname + " " + self.name);
		jLabelName.setBounds(140, 5, 520, 20);
		add(jLabelName);
		
		JLabel jLabel1 = new JLabel("Ab-ort/Reiseziel:");
		jLabel1.setBounds(5, 35, 125, 30);
		add(jLabel1);
		
		jSelectTextFieldAbfahrtsort = new JSelectTextField(self.ort);
		jSelectTextFieldAbfahrtsort.setBounds(140, 35, 200, 30);
		add(jSelectTextFieldAbfahrtsort);
		
		String[] ziele = {"München", "Nürnberg", "Frankfurt", "Berlin"};
    	
    	jComboBoxReisziel = new JComboBox(ziele);
        // Editable so a destination outside the preset list can be typed in; makeReisekostenItem
        // handles a null selection by storing an empty string.
        jComboBoxReisziel.setEditable(true);
		jComboBoxReisziel.setBounds(350, 35, 200, 30);
		add(jComboBoxReisziel);

		JLabel jLabel12 = new JLabel("Anlass:");
		jLabel12.setBounds(560, 35, 55, 30);
		add(jLabel12);
		
		String[] anlaesse = {"BV Sitzung", "EBV Sitzung", "AK Senioren", "AK Frauen", "AK Sicherheit"};
		
		jComboBoxAnlass = new JComboBox(anlaesse);
		jComboBoxAnlass.setEditable(true);
		jComboBoxAnlass.setBounds(625, 35, 160, 30);
		add(jComboBoxAnlass);

		// String für Daten
		String heute = (new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY)).format(new Date());

		JLabel jLabel13 = new JLabel("Beginn:");
		jLabel13.setBounds(5, 75, 55, 30);
		add(jLabel13);
		
		jTextFieldBeginDatum = new JSelectTextField(heute);
		jTextFieldBeginDatum.setBounds(70, 75, 90, 30);
		add(jTextFieldBeginDatum);
		
		JLabel jLabel14 = new JLabel("Uhrzeit:");
		jLabel14.setBounds(170, 75, 55, 30);
		add(jLabel14);
		
		jTextFieldBeginUhrzeit = new JSelectTextField();
		jTextFieldBeginUhrzeit.setBounds(235, 75, 55, 30);
		add(jTextFieldBeginUhrzeit);

		JLabel jLabel15 = new JLabel("Ende:");
		jLabel15.setBounds(300, 75, 55, 30);
		add(jLabel15);

		jTextFieldEndeDatum = new JSelectTextField(heute);
		jTextFieldEndeDatum.setBounds(365, 75, 90, 30);
		add(jTextFieldEndeDatum);

		JLabel jLabel16 = new JLabel("Uhrzeit:");
		jLabel16.setBounds(465, 75, 55, 30);
		add(jLabel16);

		jTextFieldEndeUhrzeit = new JSelectTextField();
		jTextFieldEndeUhrzeit.setBounds(535, 75, 55, 30);
		add(jTextFieldEndeUhrzeit);

		JLabel jLabel17 = new JLabel("Dauer:");
		jLabel17.setBounds(600, 75, 60, 30);
		add(jLabel17);
		
		jLabelDauer = new JLabel();
		jLabelDauer.setBounds(670, 75, 100, 30);
		add(jLabelDauer);
		
		// The dates and times get no per-field check; every focus loss just triggers
		// berechneDauer, which stays silent until all four fields are filled.
		jTextFieldBeginDatum.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				berechneDauer();
			}
		});
		jTextFieldBeginUhrzeit.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				// Rewrites "8.15" to "8:15" in the field itself so the stored text matches the
				// H:mm part of berechneDauer's pattern and the PDF shows the colon form.
				jTextFieldBeginUhrzeit.setText(jTextFieldBeginUhrzeit.getText().replace(".", ":"));
				berechneDauer();
			}
		});
		jTextFieldEndeDatum.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				berechneDauer();
			}
		});
		jTextFieldEndeUhrzeit.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				jTextFieldEndeUhrzeit.setText(jTextFieldEndeUhrzeit.getText().replace(".", ":"));
				berechneDauer();
			}
		});
		
		JLabel jLabel2 = new JLabel("Summe:", SwingConstants.RIGHT);
		jLabel2.setBounds(5, 510, 677, 20);
		add(jLabel2);
		
		jLabelSumme = new JLabel("0,00 €");
		jLabelSumme.setBounds(692, 510, 75, 20);
		add(jLabelSumme);
		
		// Its preferred height of 700 is larger than the 395-pixel scroll pane it sits in, so
		// sections 3 to 6 are reached by scrolling.
		JPanel jPanel1 = new JPanel();
		jPanel1.setLayout(null);
		jPanel1.setPreferredSize(new Dimension(760, 700));
		
		JLabel jLabel1a = new JLabel("1. Abrechnung Fahrtkosten");
		jLabel1a.setFont(Konstanten.FONT_ABSATZ);
		jLabel1a.setBackground(Konstanten.FARBE_TITEL);
		jLabel1a.setOpaque(true);
		jLabel1a.setBounds(0, 0, 770, 20);
		jPanel1.add(jLabel1a);
		
		// Result label for 1.1. Its initial "0,00 €" must parse in berechneSumme, which any other
		// field can trigger before this one is ever edited.
		jLabel11s = new JLabel("0,00 €");
		jLabel11s.setBounds(685, 30, 75, 30);
		jPanel1.add(jLabel11s);
		
		JLabel jLabel11 = new JLabel("1.1 pauschales km-Geld Entfernung");
		jLabel11.setBounds(0, 30, 250, 30);
		jPanel1.add(jLabel11);

		jTextField11 = new JTextField();
		jTextField11.setBounds(260, 30, 50, 30);
		jTextField11.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				// Accepts a decimal comma and surrounding blanks. For example, "120" km gives 120
				// × 0.30 = 36.0, shown as "36,00 €" under a German default locale, since
				// String.format uses the default locale.
				String input = jTextField11.getText().replace(",", ".").trim();
				if (!input.isEmpty()) {
					try {
						double meinWert = Double.parseDouble(input);
		                double neuer_wert = meinWert * 0.30;
		                jLabel11s.setText(String.format("%.2f €", neuer_wert));
		                berechneSumme();
		            } catch (NumberFormatException e) { 
			            JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!"); 
			        }
		        } else {
		        	jLabel11s.setText("0,00 €");
		        	berechneSumme();
		        }
			}
		});
		jPanel1.add(jTextField11);

		JLabel jLabel11a = new JLabel("km x EUR 0,30 EUR (nach vorheriger Absprache)");
		jLabel11a.setBounds(320, 30, 370, 30);
		jPanel1.add(jLabel11a);

		jLabel12s = new JLabel("0,00 €");
		jLabel12s.setBounds(685, 70, 75, 30);
		jPanel1.add(jLabel12s);

		JLabel jLabel12a = new JLabel("1.2 Fahrkarte pauschal je Reisetag");
		jLabel12a.setBounds(0, 70, 250, 30);
		jPanel1.add(jLabel12a);

		// A local variable rather than a field, so its raw day count is not copied into the item;
		// only jLabel12s reaches the PDF.
		JTextField jTextField12 = new JTextField();
		jTextField12.setBounds(260, 70, 50, 30);
		jTextField12.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				// Not trimmed and parsed as an integer, so "2,5" or " 3" raise the error dialog.
				// "3" days gives 3 × 10 = 30, shown as "30,00 €".
				String input = jTextField12.getText();
		        if (!input.isEmpty()) {
			        try {
			        	int meinWert = Integer.parseInt(input);
		                int neuer_wert = meinWert * 10;
		                jLabel12s.setText(String.format("%.2f €", (double)neuer_wert));
		                berechneSumme();
		            } catch (NumberFormatException e) { 
			        	JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!"); 
		            }
		        } else {
		        	jLabel12s.setText("0,00 €");
		        	berechneSumme();
		        }
			}
		});
		jPanel1.add(jTextField12);

		JLabel jLabel12a1 = new JLabel("DB-Tagesticket M Fern / Freifahrt (10 €/Tag)");
		jLabel12a1.setBounds(320, 70, 370, 30);
		jPanel1.add(jLabel12a1);

		// Directly editable euro amount for 1.3 that starts at "0,00 €" and is included in summe1.
		jSelectTextField13s = new JSelectTextField("0,00 €");
		jSelectTextField13s.setBounds(685, 110, 75, 30);
		jSelectTextField13s.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				// The "€" and the decimal comma are stripped first, so both "12,5" and "12,50 €"
				// parse to 12.5 and are redisplayed as "12,50 €". Double.parseDouble ignores the
				// trailing blank left behind by removing "€".
				String input = jSelectTextField13s.getText().replace(",", ".").replace("€", "");
				if (!input.isEmpty() ) {
					try {
						double meinWert = Double.parseDouble(input);
						jSelectTextField13s.setText(String.format("%.2f €", meinWert));
		                berechneSumme();
		            } catch (NumberFormatException e) { 
			            // The field is reset before the dialog opens so that berechneSumme, which
			            // runs first, finds parseable text instead of the rejected entry.
			            jSelectTextField13s.setText("0,00 €");
			            berechneSumme();
			            JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!"); 
			        }
		        } else {
		        	jSelectTextField13s.setText("0,00 €");
		        	berechneSumme();
		        }
			}
		});
		jPanel1.add(jSelectTextField13s);

		JLabel jLabel13a = new JLabel("1.3 Fahrkarte nach Belegen (Nr./€):");
		jLabel13a.setBounds(0, 110, 250, 30);
		jPanel1.add(jLabel13a);

		// Free-text description printed beside amount 1.3; it plays no part in any calculation.
		jTextField13 = new JTextField("DB - Tagesticket M Fern mit Zuzahlung");
		jTextField13.setBounds(260, 110, 415, 30);
		jPanel1.add(jTextField13);

		JLabel jLabel2a = new JLabel("2. Abrechnung Übernachtungen");
		jLabel2a.setFont(Konstanten.FONT_ABSATZ);
		jLabel2a.setBackground(Konstanten.FARBE_TITEL);
		jLabel2a.setOpaque(true);
		jLabel2a.setBounds(0, 150, 770, 20);
		jPanel1.add(jLabel2a);

		jLabel21s = new JLabel("0,00 €");
		jLabel21s.setBounds(685, 180, 75, 30);
		jPanel1.add(jLabel21s);

		JLabel jLabel21a = new JLabel("2.1 nach Pauschbeträgen:");
		jLabel21a.setBounds(0, 180, 190, 30);
		jPanel1.add(jLabel21a);

		jTextField211 = new JTextField();
		jTextField211.setBounds(200, 180, 70, 30);
		jPanel1.add(jTextField211);

		JLabel jLabel21b = new JLabel("Nächte x");
		jLabel21b.setBounds(280, 180, 70, 30);
		jPanel1.add(jLabel21b);

		jTextField212 = new JTextField();
		jTextField212.setBounds(360, 180, 70, 30);
		// One listener is shared by both fields, so the product is recomputed whichever of the two
		// loses focus.
		FocusListener listener21 = new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				String input1 = jTextField211.getText();
				String input2 = jTextField212.getText();
		        // Runs only once both fields are filled. While either is empty, jLabel21s keeps
		        // its previous value and the total is not refreshed.
		        if (!input1.isEmpty() && !input2.isEmpty()) {
					try {
						// The night count is parsed without comma conversion, while the rate
						// accepts a comma. For example, "2" nights and "45,50" give 2 × 45.5 =
						// 91.0, shown as "91,00 €".
						double meinWert1 = Double.parseDouble(input1);
						double meinWert2 = Double.parseDouble(input2.replace(",", "."));
						
		                double neuer_wert = meinWert1 * meinWert2;
		                jLabel21s.setText(String.format("%.2f €", neuer_wert));
		                berechneSumme();
		            } catch (NumberFormatException e) { 
			            JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!"); 
			        }
		        }
			}
		};
		jTextField211.addFocusListener(listener21);
		jTextField212.addFocusListener(listener21);
		jPanel1.add(jTextField212);

		JLabel jLabel21c = new JLabel("€");
		jLabel21c.setBounds(440, 180, 70, 30);
		jPanel1.add(jLabel21c);

		jLabel22s = new JLabel("0,00 €");
		jLabel22s.setBounds(685, 220, 75, 30);
		jPanel1.add(jLabel22s);

		JLabel jlabel22 = new JLabel("2.2 nach Belegen: Nr.:");
		jlabel22.setBounds(0, 220, 190, 30);
		jPanel1.add(jlabel22);

		// Receipt number only; it is copied into the item but never parsed.
		jTextField221 = new JTextField();
		jTextField221.setBounds(200, 220, 70, 30);
		jPanel1.add(jTextField221);

		JLabel jlabel22a = new JLabel("Summe");
		jlabel22a.setBounds(280, 220, 70, 30);
		jPanel1.add(jlabel22a);

		jTextField222 = new JTextField();
		jTextField222.setBounds(360, 220, 70, 30);
		jPanel1.add(jTextField222);

		JLabel jlabel22b = new JLabel("./. Frühstück");
		jlabel22b.setBounds(440, 220, 90, 30);
		jPanel1.add(jlabel22b);

		jTextField223 = new JTextField();
		jTextField223.setBounds(560, 220, 70, 30);
		// Shared by the amount and breakfast fields. Like listener21, it acts only when both are
		// non-empty.
		FocusListener listener22 = new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				String input1 = jTextField222.getText();
				String input2 = jTextField223.getText();
		        if (!input1.isEmpty() && !input2.isEmpty()) {
					try {
						double meinWert1 = Double.parseDouble(input1.replace(",", "."));
						double meinWert2 = Double.parseDouble(input2.replace(",", "."));
					
		                // Breakfast is subtracted from the receipt amount. For example, 120,00 −
		                // 9,60 = 110.40, shown as "110,40 €". The result turns negative if the
		                // deduction is larger.
		                double neuer_wert = meinWert1 - meinWert2;
		                jLabel22s.setText(String.format("%.2f €", neuer_wert));
		                berechneSumme();
		            } catch (NumberFormatException e) { 
			            JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!"); 
			        }
		        }
			}
		};
		jTextField222.addFocusListener(listener22);
		jTextField223.addFocusListener(listener22);
		jPanel1.add(jTextField223);

		JLabel jLabel22c = new JLabel("€");
		jLabel22c.setBounds(620, 220, 70, 30);
		jPanel1.add(jLabel22c);

		JLabel jLabel3a = new JLabel("3. Verpflegungsmehraufwendungen und Sitzungsgeld");
		jLabel3a.setFont(Konstanten.FONT_ABSATZ);
		jLabel3a.setBackground(Konstanten.FARBE_TITEL);
		jLabel3a.setOpaque(true);
		jLabel3a.setBounds(0, 260, 770, 20);
		jPanel1.add(jLabel3a);

		jLabel31s = new JLabel("0,00 €");
		jLabel31s.setBounds(685, 290, 75, 30);
		jPanel1.add(jLabel31s);

		jTextField31 = new JTextField();
		jTextField31.setBounds(0, 290, 50, 30);
		jTextField31.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				String input = jTextField31.getText();
		        if (!input.isEmpty()) {
			        try {
			        	int meinWert = Integer.parseInt(input);
		                // Whole-number count times a flat 5; an empty field resets the row to
		                // "0,00 €". Sections 3.2, 3.3, 3.4 and 5.x below follow the same pattern
		                // with their own factor.
		                float neuer_wert = meinWert * 5f;
		                jLabel31s.setText(String.format("%.2f €", neuer_wert));
		                berechneSumme();
		            } catch (NumberFormatException e) { 
			        	JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!"); 
			        }
		        } else {
		        	jLabel31s.setText("0,00 €");
		        	berechneSumme();
		        }
			}
		});
		jPanel1.add(jTextField31);

		JLabel jLabel31a = new JLabel("8 Std. bis 14 Std. (pauschal 5,00 €)");
		jLabel31a.setBounds(60, 290, 630, 30);
		jPanel1.add(jLabel31a);

		jLabel32s = new JLabel("0,00 €");
		jLabel32s.setBounds(685, 330, 75, 30);
		jPanel1.add(jLabel32s);

		jTextField32 = new JTextField();
		jTextField32.setBounds(0, 330, 50, 30);
		jTextField32.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				String input = jTextField32.getText();
		        if (!input.isEmpty()) {
			        try {
			        	int meinWert = Integer.parseInt(input);
		                float neuer_wert = meinWert * 10f;
		                jLabel32s.setText(String.format("%.2f €", neuer_wert));
		                berechneSumme();
		            } catch (NumberFormatException e) { 
			        	JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!"); 
			        }
		        } else {
		        	jLabel32s.setText("0,00 €");
		        	berechneSumme();
		        }
			}
		});
		jPanel1.add(jTextField32);

		JLabel jLabel32a = new JLabel("14 Std. bis 24 Std. weniger als 24 Std (pauschal 10,00 €)");
		jLabel32a.setBounds(60, 330, 630, 30);
		jPanel1.add(jLabel32a);

		jLabel33s = new JLabel("0,00 €");
		jLabel33s.setBounds(685, 370, 75, 30);
		jPanel1.add(jLabel33s);

		jTextField33 = new JTextField();
		jTextField33.setBounds(0, 370, 50, 30);
		jTextField33.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				String input = jTextField33.getText();
		        if (!input.isEmpty()) {
			        try {
			        	int meinWert = Integer.parseInt(input);
		                float neuer_wert = meinWert * 10f;
		                jLabel33s.setText(String.format("%.2f €", neuer_wert));
		                berechneSumme();
		            } catch (NumberFormatException e) { 
			        	JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!"); 
			        }
		        } else {
		        	jLabel33s.setText("0,00 €");
		        	berechneSumme();
		        }
			}
		});
		jPanel1.add(jTextField33);

		JLabel jLabel33a = new JLabel("Sitzungsgeld BV/EBV/BezJA/ Kassenprüfung (nicht für Seminare) (pauschal 10,00 €)");
		jLabel33a.setBounds(60, 370, 630, 30);
		jPanel1.add(jLabel33a);

		jLabel34s = new JLabel("0,00 €");
		jLabel34s.setBounds(685, 410, 75, 30);
		jPanel1.add(jLabel34s);

		jTextField34 = new JTextField();
		jTextField34.setBounds(0, 410, 50, 30);
		jTextField34.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				String input =jTextField34.getText();
		        if (!input.isEmpty()) {
			        try {
			        	int meinWert = Integer.parseInt(input);
		                float neuer_wert = meinWert * 20f;
		                jLabel34s.setText(String.format("%.2f €", neuer_wert));
		                berechneSumme();
		            } catch (NumberFormatException e) { 
			        	JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!"); 
			        }
		        } else {
		        	jLabel34s.setText("0,00 €");
		        	berechneSumme();
		        }
			}
		});
		jPanel1.add(jTextField34);

		JLabel jLabel34a = new JLabel("Sitzungsgeld Arbeitskreise (nicht für Seminare) (pauschal 20,00 €)");
		jLabel34a.setBounds(60, 410, 630, 30);
		jPanel1.add(jLabel34a);

		// Directly editable euro amount for section 4, handled like jSelectTextField13s, and the
		// only value in summe4.
		jSelectTextField4s = new JSelectTextField("0,00 €");
		jSelectTextField4s.setBounds(685, 480, 75, 30);
		jSelectTextField4s.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				String input = jSelectTextField4s.getText().replace(",", ".").replace("€", "");
				if (!input.isEmpty() ) {
					try {
						double meinWert = Double.parseDouble(input);
						jSelectTextField4s.setText(String.format("%.2f €", meinWert));
		                berechneSumme();
		            } catch (NumberFormatException e) { 
			            jSelectTextField4s.setText("0,00 €");
			            berechneSumme();
			            JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!"); 
			        }
		        } else {
		        	jSelectTextField4s.setText("0,00 €");
		        	berechneSumme();
		        }
			}
		});
		jPanel1.add(jSelectTextField4s);

		JLabel jLabel4a = new JLabel("4. Nebenkosten");
		jLabel4a.setFont(Konstanten.FONT_ABSATZ);
		jLabel4a.setBackground(Konstanten.FARBE_TITEL);
		jLabel4a.setOpaque(true);
		jLabel4a.setBounds(0, 450, 770, 20);
		jPanel1.add(jLabel4a);

		JLabel jLabel4b = new JLabel("nach Belegen (Nr./€):");
		jLabel4b.setBounds(0, 480, 190, 30);
		jPanel1.add(jLabel4b);

		// Receipt description for section 4; only jSelectTextField4s feeds the totals.
		jTextField4 = new JTextField();
		jTextField4.setBounds(200, 480, 475, 30);
		jPanel1.add(jTextField4);

		JLabel jLabel5a = new JLabel("5. Steuerpflichtige Mahlzeitengestellung");
		jLabel5a.setFont(Konstanten.FONT_ABSATZ);
		jLabel5a.setBackground(Konstanten.FARBE_TITEL);
		jLabel5a.setOpaque(true);
		jLabel5a.setBounds(0, 520, 770, 20);
		jPanel1.add(jLabel5a);

		jLabel51s = new JLabel("0,00 €");
		jLabel51s.setBounds(685, 550, 75, 30);
		jPanel1.add(jLabel51s);

		jTextField51 = new JTextField();
		jTextField51.setBounds(0, 550, 50, 30);
		jTextField51.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				String input = jTextField51.getText();
		        if (!input.isEmpty()) {
			        try {
			        	int meinWert = Integer.parseInt(input);
		                // A float product formatted to two decimals. For example, 3 × 1.48f prints
		                // as "4,44 €" despite float rounding, and this section is later subtracted
		                // from the total.
		                float neuer_wert = meinWert * 1.48f;
		                jLabel51s.setText(String.format("%.2f €", neuer_wert));
		                berechneSumme();
		            } catch (NumberFormatException e) { 
			        	JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!"); 
			        }
		        } else {
		        	jLabel51s.setText("0,00 €");
		        	berechneSumme();
		        }
			}
		});
		jPanel1.add(jTextField51);

		JLabel jLabel51a = new JLabel("Sachbezug 1,48 €");
		jLabel51a.setBounds(60, 550, 630, 30);
		jPanel1.add(jLabel51a);

		jLabel52s = new JLabel("0,00 €");
		jLabel52s.setBounds(685, 590, 75, 30);
		jPanel1.add(jLabel52s);

		jTextField52 = new JTextField();
		jTextField52.setBounds(0, 590, 50, 30);
		jTextField52.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				String input = jTextField52.getText();
		        if (!input.isEmpty()) {
			        try {
			        	int meinWert = Integer.parseInt(input);
		                float neuer_wert = meinWert * 2.64f;
		                jLabel52s.setText(String.format("%.2f €", neuer_wert));
		                berechneSumme();
		            } catch (NumberFormatException e) { 
			        	JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!"); 
			        }
		        } else {
		        	jLabel52s.setText("0,00 €");
		        	berechneSumme();
		        }
			}
		});
		jPanel1.add(jTextField52);

		JLabel jLabel52a = new JLabel("Sachbezug 2,64 €");
		jLabel52a.setBounds(60, 590, 630, 30);
		jPanel1.add(jLabel52a);

		jLabel53s = new JLabel("0,00 €");
		jLabel53s.setBounds(685, 630, 75, 30);
		jPanel1.add(jLabel53s);

		jTextField53 = new JTextField();
		jTextField53.setBounds(0, 630, 50, 30);
		jTextField53.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				String input = jTextField53.getText();
		        if (!input.isEmpty()) {
			        try {
			        	int meinWert = Integer.parseInt(input);
		                float neuer_wert = meinWert * 2.64f;
		                jLabel53s.setText(String.format("%.2f €", neuer_wert));
		                berechneSumme();
		            } catch (NumberFormatException e) { 
			        	JOptionPane.showMessageDialog(MV5p.parent, "Bitte nur gültige Zahlen eingeben!"); 
			        }
		        } else {
		        	jLabel53s.setText("0,00 €");
		        	berechneSumme();
		        }
			}
		});
		jPanel1.add(jTextField53);

		JLabel jLabel53a = new JLabel("Sachbezug 2,64 €");
		jLabel53a.setBounds(60, 630, 630, 30);
		jPanel1.add(jLabel53a);

		// Directly editable balance or advance amount for section 6, handled like
		// jSelectTextField13s. berechneSumme subtracts it from the total.
		jSelectTextField6s = new JSelectTextField("0,00 €");
		jSelectTextField6s.setBounds(685, 670, 75, 30);
		jSelectTextField6s.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent fe) {}
			@Override
			public void focusLost(FocusEvent fe) {
				String input = jSelectTextField6s.getText().replace(",", ".").replace("€", "");
				if (!input.isEmpty() ) {
					try {
						double meinWert = Double.parseDouble(input);
						jSelectTextField6s.setText(String.format("%.2f €", meinWert));
		                berechneSumme();
		            } catch (NumberFormatException e) { 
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
		jPanel1.add(jSelectTextField6s);

		JLabel jLabel6a = new JLabel("6. Guthaben/Vorschuss");
		jLabel6a.setFont(Konstanten.FONT_ABSATZ);
		jLabel6a.setBackground(Konstanten.FARBE_TITEL);
		jLabel6a.setOpaque(true);
		jLabel6a.setBounds(0, 675, 670, 20);
		jPanel1.add(jLabel6a);
		
		JScrollPane jScrollPane1 = new JScrollPane();
		jScrollPane1.setViewportView(jPanel1);
		jScrollPane1.setBounds(5, 115, 785, 395);
		// A unit increment of 25 makes wheel and arrow scrolling move roughly one 30-to-40-pixel
		// row per step instead of Swing's small default.
		jScrollPane1.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPane1);
		
		// Anhänge
    	JPanel jPanelAn = new JPanel();
		jPanelAn.setLayout(null);
		// Height 192 is six 32-pixel buttons stacked, while the enclosing scroll pane is 64 pixels
		// high, so two receipt buttons are visible at a time.
		jPanelAn.setPreferredSize(new Dimension(760, 192));

		JButton anhang1 = new JButton("Beleg 1");
    	anhang1.setBounds(0, 0, 760, 32);
    	anhang1.addActionListener(e -> {
	    	// The button caption becomes the chosen file's name, or stays "Beleg n" when nothing
	    	// usable was picked, because getDatei returns the label to show.
	    	anhang1.setText(getDatei("Beleg 1", 0));
        });
    	jPanelAn.add(anhang1);
    	
    	JButton anhang2 = new JButton("Beleg 2");
    	anhang2.setBounds(0, 32, 760, 32);
    	anhang2.addActionListener(e -> {
	    	anhang2.setText(getDatei("Beleg 2", 1));
        });
    	jPanelAn.add(anhang2);
    	
    	JButton anhang3 = new JButton("Beleg 3");
    	anhang3.setBounds(0, 64, 760, 32);
    	anhang3.addActionListener(e -> {
	    	anhang3.setText(getDatei("Beleg 3", 2));
        });
    	jPanelAn.add(anhang3);
    	
    	JButton anhang4 = new JButton("Beleg 4");
    	anhang4.setBounds(0, 96, 760, 32);
    	anhang4.addActionListener(e -> {
	    	anhang4.setText(getDatei("Beleg 4", 3));
        });
    	jPanelAn.add(anhang4);
    	
    	JButton anhang5 = new JButton("Beleg 5");
    	anhang5.setBounds(0, 128, 760, 32);
    	anhang5.addActionListener(e -> {
	    	anhang5.setText(getDatei("Beleg 5", 4));
        });
    	jPanelAn.add(anhang5);
    	
    	JButton anhang6 = new JButton("Beleg 6");
    	anhang6.setBounds(0, 160, 760, 32);
    	anhang6.addActionListener(e -> {
	    	anhang6.setText(getDatei("Beleg 6", 5));
        });
    	jPanelAn.add(anhang6);

		JScrollPane jScrollPane2 = new JScrollPane();
		jScrollPane2.setViewportView(jPanelAn);
		jScrollPane2.setBounds(5, 540, 785, 64);
		jScrollPane2.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPane2);

		JButton jButton = new JButton(
				MV5p.K.ICON_SAVE
		);
		jButton.setBounds(5, 634, 200, 32);
		jButton.addActionListener(e -> {
    		// The item is built from the widgets' current texts at click time, and the path or
    		// message returned by PDFTools is appended to the confirmation text.
    		ReisekostenItem item = makeReisekostenItem();
    		JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeReisekostenAntragBayern(item));
        });
		add(jButton);
		
		JLabel jLabel7 = new JLabel("Email Adresse:");
		jLabel7.setBounds(220, 634, 120, 30);
		add(jLabel7);

		// Editable so an address not in the preset list can be typed in. The presets are added at
		// the end of the constructor.
		JComboBox jComboBox = new JComboBox();
		jComboBox.setEditable(true);
		jComboBox.setBounds(338, 634, 300, 30);
		add(jComboBox);
		
		JButton jButtonSenden = new JButton(
				MV5p.K.ICON_SENDEN
		);
		// Sending starts disabled and is enabled below only when MV5p.getUnterschriftDatei()
		// returns a non-empty value.
		jButtonSenden.setEnabled(false);
		jButtonSenden.setBounds(648, 634, 142, 32);
		jButtonSenden.addActionListener(e -> {
			// If the connectivity check fails, the click does nothing here; any message for that
			// case would have to come from Netzwerk.checkInternet itself.
			if (Netzwerk.checkInternet()) {
				ReisekostenItem item = makeReisekostenItem();
	    		EintragItem mail = new EintragItem();
	    		// Takes whatever the editable combo box currently holds, whether typed or picked,
	    		// as the single recipient.
	    		mail.email = jComboBox.getSelectedItem().toString();
	    		// Uses the date captured in heute when the panel was built, followed by first and
	    		// last name.
	    		String dateiName = heute + "_" + self.vorname + "_" + self.name + "_Reisekostenantrag.pdf";
	    		// The PDF is passed as a stream together with the attachment list, and the
	    		// returned text is shown to the user unchanged.
	    		String antwort = Netzwerk.EmailSendenStream(
	    				"Reisekostenantrag",
	    				String.format("Diese Email wurde von %s %s mit der Mitgliederverwaltung der GDL OG Nürnberg versendet.", self.vorname, self.name),
	    				mail,
	    				PDFTools.makeReisekostenAntragBayernStream(item),
	    				dateiName,
	    				listeAnhaenge
	    		);
	    		JOptionPane.showMessageDialog(MV5p.parent, antwort);
			}
        });
		add(jButtonSenden);
		if (!MV5p.getUnterschriftDatei().isEmpty())
			jButtonSenden.setEnabled(true);
		
		// Preset recipients in this order: the value from MV5p.getAenderungenBezirkText(), the
		// email of the member returned for MV5p.getOGVID(), then any addresses from
		// MV5p.getVersandEmail().
		jComboBox.addItem(MV5p.getAenderungenBezirkText());
		// Email-Adresse der OGV
		jComboBox.addItem(Abfrage.getMitgliederID(MV5p.getOGVID()).email);
		String[] email = MV5p.getVersandEmail();
		// getVersandEmail may return null, in which case only the first two presets are offered.
		if (email != null) {
			for (String adr : email) {
				jComboBox.addItem(adr);
			}
		}
	}

	/**
	 * Computes the span between the start and end date-times and writes it to jLabelDauer as hours
	 * and minutes. It is called from the four date and time focus listeners, so it must tolerate
	 * half-filled input by returning quietly.
	 */
	private void berechneDauer() {
		try {
			String stringStartDatum = jTextFieldBeginDatum.getText().trim();
			// The dot-to-colon rewrite is repeated here, so a time still holding a dot parses even
			// if its own listener has not run yet.
			String stringStartUhrzeit = jTextFieldBeginUhrzeit.getText().trim().replace(".", ":");
			String stringEndDatum = jTextFieldEndeDatum.getText().trim();
			String stringEndUhrzeit = jTextFieldEndeUhrzeit.getText().trim().replace(".", ":");
			
			// Any empty field ends the method without a message and leaves jLabelDauer unchanged.
			if (stringStartDatum.isEmpty() || stringStartUhrzeit.isEmpty() 
					|| stringEndDatum.isEmpty() || stringEndUhrzeit.isEmpty())
				return;
			
			// Two optional sections: a four-digit year is tried first, then a two-digit year,
			// which maps into 2000 to 2099. Day, month and hour may have one or two digits, but
			// minutes need two, so "8:5" is rejected.
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("[d.M.yyyy H:mm][d.M.yy H:mm]");
			
			LocalDateTime start = LocalDateTime.parse(stringStartDatum + " " + stringStartUhrzeit, formatter);
			LocalDateTime ende = LocalDateTime.parse(stringEndDatum + " " + stringEndUhrzeit, formatter);
			
			// Berechnung der Dauer
			Duration dauer = Duration.between(start, ende);

			// Überprüfen, ob das Enddatum vor dem Startdatum liegt
			if (dauer.isNegative()) {
				// After this warning the method returns without touching jLabelDauer, so the label
				// keeps the last valid duration.
				JOptionPane.showMessageDialog(
						null,
						"Das Enddatum darf nicht vor dem Startdatum liegen!",
						"Eingabefehler",
						JOptionPane.WARNING_MESSAGE
				);
				return;
			}

			// Darstellung der Dauer im gewünschten Format
			long stunden = dauer.toHours();
			// toHours is not capped at 24 and toMinutesPart gives only the remaining minutes. For
			// example, 20:00 to 06:30 on the next day gives 10 hours and 30 minutes.
			long minuten = dauer.toMinutesPart();
			// For example, 8:15 to 17:45 on the same day gives "9:30", with minutes padded to two
			// digits.
			jLabelDauer.setText(String.format("%d:%02d", stunden, minuten));
			
		} catch (DateTimeParseException e) {
			// Fehlerbehandlung, wenn das Datum/die Uhrzeit nicht dem Format entspricht
			JOptionPane.showMessageDialog(
					null,
					"Bitte überprüfe das Datum und die Uhrzeit.\n" +
					"Erlaubte Formate: TT.MM.JJ oder TT.MM.JJJJ für Datum " +
					"und H:MM für Uhrzeit.",
					"Ungültiges Format",
					JOptionPane.ERROR_MESSAGE
			);
		} catch (HeadlessException e) {
			// Only a headless environment, where the dialogs cannot open, lands here; the problem
			// is then written to standard error.
			System.err.println("Ein unerwarteter Fehler ist aufgetreten: " + e.getMessage());
		}
	}
	
	/**
	 * Recomputes all section sums from the texts currently shown rather than from stored numbers,
	 * so the displayed rounding to two decimals is what gets added up. It is called by every
	 * amount listener after it has updated its own result text.
	 */
	private void berechneSumme() {
		// Each text has "," turned into "." and "€" removed before parsing, which works whether
		// the default locale wrote a comma or a point. Any text that fails to parse throws
		// NumberFormatException to the calling listener.
		this.summe1 = Double.parseDouble(jLabel11s.getText().replace(",", ".").replace("€", "").trim())
				+ Double.parseDouble(jLabel12s.getText().replace(",", ".").replace("€", "").trim())
				+ Double.parseDouble(jSelectTextField13s.getText().replace(",", ".").replace("€", "").trim());
		this.summe2 = Double.parseDouble(jLabel21s.getText().replace(",", ".").replace("€", "").trim())
				+ Double.parseDouble(jLabel22s.getText().replace(",", ".").replace("€", "").trim());
		this.summe3 = Double.parseDouble(jLabel31s.getText().replace(",", ".").replace("€", "").trim())
				+ Double.parseDouble(jLabel32s.getText().replace(",", ".").replace("€", "").trim())
				+ Double.parseDouble(jLabel33s.getText().replace(",", ".").replace("€", "").trim())
				+ Double.parseDouble(jLabel34s.getText().replace(",", ".").replace("€", "").trim());
		this.summe4 = Double.parseDouble(jSelectTextField4s.getText().replace(",", ".").replace("€", "").trim());
		this.summe5 = Double.parseDouble(jLabel51s.getText().replace(",", ".").replace("€", "").trim())
				+ Double.parseDouble(jLabel52s.getText().replace(",", ".").replace("€", "").trim())
				+ Double.parseDouble(jLabel53s.getText().replace(",", ".").replace("€", "").trim());
		this.summe6 = Double.parseDouble(jSelectTextField6s.getText().replace(",", ".").replace("€", "").trim());
		// The reimbursable sum covers sections 1 to 4 only.
		this.summeRK = summe1 + summe2 + summe3 + summe4;
		// Sections 5 and 6 are subtracted. For example, sections 1 to 4 at 36 + 0 + 10 + 0 = 46,
		// with 2 × 1.48 = 2.96 and an advance of 20, give 46 − 2.96 − 20 = 23.04, shown as "23,04
		// €".
		this.summeGesamt = summeRK - summe5 - summe6;

		jLabelSumme.setText(String.format("%.2f €", summeGesamt));
	}
	
	/**
	 * Opens a PDF chooser for receipt slot index and returns the text for that slot's button. The
	 * result is the chosen file's name after the AnhaengeItem has taken the file, the name picked
	 * earlier if the dialog is cancelled, or stringDefault when no name is set.
	 */
	private String getDatei(String stringDefault, int index) {
		String datei = stringDefault;
    	JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(MV5p.getMv5Dir()));
		FileFilter filterPDF = new FileNameExtensionFilter("PDF-Datei", "pdf");
		chooser.addChoosableFileFilter(filterPDF);
		// With the accept-all filter removed, only the PDF filter is offered, so the dialog lists
		// directories and .pdf files.
		chooser.setAcceptAllFileFilterUsed(false);
		int rueckgabeWert = chooser.showOpenDialog(this);
		if (rueckgabeWert == JFileChooser.APPROVE_OPTION) {
			// The slot is updated only on APPROVE_OPTION, so cancelling keeps any file chosen
			// earlier for this slot.
			listeAnhaenge.get(index).setDatei(chooser.getSelectedFile());
			datei = listeAnhaenge.get(index).dateiName;
			// Falls back to the "Beleg n" caption if the item ends up with an empty dateiName
			// after setDatei.
			if (datei.isEmpty())
				datei = stringDefault;
		} else if (!listeAnhaenge.get(index).dateiName.isEmpty())
			datei = listeAnhaenge.get(index).dateiName;
		return datei;
	}
	
	/**
	 * Snapshots the form into a ReisekostenItem for PDF creation or sending. Most values are
	 * copied as the exact texts shown, while several section totals are formatted from the summe
	 * fields cached by the last berechneSumme run, so they read "0,00 €" if no amount field has
	 * lost focus yet.
	 */
	private ReisekostenItem makeReisekostenItem() {
    	ReisekostenItem item = new ReisekostenItem();
    	item.name = jLabelName.getText();
    	item.abfahrtsOrt = jSelectTextFieldAbfahrtsort.getText();
    	// Editable combo boxes can report a null selection, which would fail on toString, so an
    	// empty string is stored instead.
    	item.reiseziel = jComboBoxReisziel.getSelectedItem() == null ? "" : jComboBoxReisziel.getSelectedItem().toString();
    	item.anlass = jComboBoxAnlass.getSelectedItem() == null ? "" : jComboBoxAnlass.getSelectedItem().toString();
    	item.datumBegin = jTextFieldBeginDatum.getText();
    	item.uhrzeitBeginn = jTextFieldBeginUhrzeit.getText();
    	item.datumEnde = jTextFieldEndeDatum.getText();
    	item.uhrzeitEnde = jTextFieldEndeUhrzeit.getText();
    	item.dauer = jLabelDauer.getText();
    	item.feld11 = jTextField11.getText();
    	item.summe11 = jLabel11s.getText();
    	item.summe12 = jLabel12s.getText();
    	item.feld13 = jTextField13.getText();
    	item.summe13 = jSelectTextField13s.getText();
    	// Formatted from the cached double rather than read from a widget, because the section
    	// total has no label of its own on screen.
    	item.summe1 = String.format("%.2f €", this.summe1);
    	item.feld211 = jTextField211.getText();
    	item.feld212 = jTextField212.getText();
    	item.summe21 = jLabel21s.getText();
    	item.feld221 = jTextField221.getText();
    	item.feld222 = jTextField222.getText();
    	item.feld223 = jTextField223.getText();
    	item.summe22 = jLabel22s.getText();
    	item.feld31 = jTextField31.getText();
    	item.summe31 = jLabel31s.getText();
    	item.feld32 = jTextField32.getText();
    	item.summe32 = jLabel32s.getText();
    	item.feld33 = jTextField33.getText();
    	item.summe33 = jLabel33s.getText();
    	item.feld34 = jTextField34.getText();
    	item.summe34 = jLabel34s.getText();
    	item.summe3 = String.format("%.2f €", this.summe3);
    	item.feld4 = jTextField4.getText();
    	item.summe4 = jSelectTextField4s.getText();
    	item.feld51 = jTextField51.getText();
    	item.summe51 = jLabel51s.getText();
    	item.feld52 = jTextField52.getText();
    	item.summe52 = jLabel52s.getText();
    	item.feld53 = jTextField53.getText();
    	item.summe53 = jLabel53s.getText();
    	item.summe5 = String.format("%.2f €", this.summe5);
    	item.summe6 = jSelectTextField6s.getText();
    	// Copies the displayed total text, which matches summeGesamt as of the last berechneSumme
    	// call.
    	item.summeGesamt = jLabelSumme.getText();
    	item.summeRK = String.format("%.2f €", this.summeRK);
    	return item;
	}
	
}
