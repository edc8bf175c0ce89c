/*
 * Builds a fixed-layout modal dialog for writing one SMS to every member the query "mit Handy"
 * returns, and shows the account balance, the message count and the estimated cost. The
 * constructor fetches the balance once over the network and counts the recipients once. A caret
 * listener on the text area then recomputes segments and cost at 0.075 per SMS, and it enables the
 * send button only while the text is non-empty and the balance exceeds the cost. The send handler
 * queries the recipients again, picks the sender from the radio buttons, sends at once or with a
 * built time string, reports known answer codes and closes the dialog.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SMSDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	
	private final JLabel jLabelAnzahl;
	private final JLabel jLabelKosten;
	
	/**
	 * Stays 0.0 when there is no connection, when the answer is null or empty, or when it does not
	 * parse; since the cost is never negative, the send button can then never become enabled.
	 */
	private double guthaben = 0.0;
	/**
	 * Recipient count taken once at construction and used for every count and cost display; the
	 * send handler queries the list again, so the list actually sent can differ.
	 */
	private final int mitgliederAnzahl;
	
	public SMSDialog()
	{
		super(MV5p.parent, "Auswahl", true);
		
		if(Netzwerk.checkInternet())
		{
			final String guthabenText = Netzwerk.URL_SMSGuthaben();
			if(guthabenText != null && !guthabenText.isEmpty())
			{
				try
				{
					guthaben = Double.parseDouble(guthabenText);
				}
				catch(NumberFormatException e)
				{
					// A malformed balance answer is only logged, and the dialog still opens with a
					// balance of zero.
					System.err.println("Fehler: " + e.getMessage());
					guthaben = 0;
				}
			}
		}
		
		List<EintragItem> listeMitgliederMobilAuswahl = Abfrage.getListeMitgliederMobilAuswahl("mit Handy");
		// A null list counts as zero members, which makes every shown cost zero.
		mitgliederAnzahl = (listeMitgliederMobilAuswahl != null) ? listeMitgliederMobilAuswahl.size() : 0;
		
		final Calendar kalender = Calendar.getInstance();
		
		final int jahr = kalender.get(Calendar.YEAR);
		// Only the current year and the next one can be chosen for a delayed send, and the year
		// box keeps the first of them selected.
		DefaultComboBoxModel<String> jahrModel = new DefaultComboBoxModel<>();
		jahrModel.addElement(String.valueOf(jahr));
		jahrModel.addElement(String.valueOf(jahr + 1));
		
		setLayout(null);
		setUndecorated(true);
		
		final Dimension preferredSize = new Dimension(456, 606);
		setPreferredSize(preferredSize);
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		
		final JPanel panel = new JPanel();
		panel.setLayout(null);
		// The panel is inset 3 pixels on each side so the red content-pane background shows as a
		// frame, which takes the place of the window decoration removed above.
		panel.setBounds(3, 3, preferredSize.width - 6, preferredSize.height - 6);
		
		final JLabel lblTitelGuthaben = new JLabel("Guthaben, Anzahl, Kosten");
		lblTitelGuthaben.setFont(Konstanten.FONT_ABSATZ);
		lblTitelGuthaben.setBackground(Konstanten.FARBE_TITEL);
		lblTitelGuthaben.setOpaque(true);
		lblTitelGuthaben.setBounds(5, 5, 440, 20);
		panel.add(lblTitelGuthaben);
		
		final JLabel lblGuthaben = new JLabel(String.format("%.3f €", guthaben));
		lblGuthaben.setBounds(5, 35, 65, 20);
		panel.add(lblGuthaben);
		
		jLabelAnzahl = new JLabel("0");
		jLabelAnzahl.setBounds(80, 35, 35, 20);
		panel.add(jLabelAnzahl);
		
		// This initial text is replaced by the cost preset at the end of the constructor.
		jLabelKosten = new JLabel(String.format("%.3f €", 0.075 * mitgliederAnzahl));
		jLabelKosten.setBounds(135, 35, 65, 20);
		panel.add(jLabelKosten);
		
		
		final JLabel lblAbsender = new JLabel("Absender");
		lblAbsender.setFont(Konstanten.FONT_ABSATZ);
		lblAbsender.setBackground(Konstanten.FARBE_TITEL);
		lblAbsender.setOpaque(true);
		lblAbsender.setBounds(5, 65, 440, 20);
		panel.add(lblAbsender);
		
		final JLabel lblZeichen = new JLabel(String.format("Nachricht %d von %d Zeichen", 0, 160));
		lblZeichen.setFont(Konstanten.FONT_ABSATZ);
		lblZeichen.setBackground(Konstanten.FARBE_TITEL);
		lblZeichen.setOpaque(true);
		lblZeichen.setBounds(5, 130, 440, 20);
		panel.add(lblZeichen);
		
		final JLabel lblTermin = new JLabel("Tag, Monat, Jahr, Stunde, Minute");
		lblTermin.setFont(Konstanten.FONT_ABSATZ);
		lblTermin.setBackground(Konstanten.FARBE_TITEL);
		lblTermin.setOpaque(true);
		lblTermin.setBounds(5, 493, 440, 20);
		panel.add(lblTermin);
		
		final JRadioButton radioOgv = new JRadioButton("OGV Handynummer");
		radioOgv.setBounds(5, 95, 220, 25);
		panel.add(radioOgv);
		
		final JRadioButton radioSmsKennung = new JRadioButton("SMS Kennung");
		radioSmsKennung.setBounds(225, 95, 220, 25);
		panel.add(radioSmsKennung);
		
		final ButtonGroup group = new ButtonGroup();
		group.add(radioOgv);
		group.add(radioSmsKennung);
		
		final JCheckBox checkVerzoegert = new JCheckBox();
		checkVerzoegert.setBounds(5, 523, 25, 25);
		panel.add(checkVerzoegert);
		
		final JComboBox<String> comboTag = new JComboBox<>();
		comboTag.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_TAG));
		// The day list is indexed from zero, so day-of-month 1 selects index 0.
		comboTag.setSelectedIndex(kalender.get(Calendar.DAY_OF_MONTH) - 1);
		comboTag.setBounds(40, 523, 60, 25);
		panel.add(comboTag);
		
		final JComboBox<String> comboMonat = new JComboBox<>();
		comboMonat.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MONAT));
		// Calendar.MONTH is already zero-based, so it maps directly to the month list index.
		comboMonat.setSelectedIndex(kalender.get(Calendar.MONTH));
		comboMonat.setBounds(110, 523, 105, 25);
		panel.add(comboMonat);
		
		final JComboBox<String> comboJahr = new JComboBox<>();
		comboJahr.setModel(jahrModel);
		comboJahr.setBounds(225, 523, 70, 25);
		panel.add(comboJahr);
		
		final JComboBox<String> comboStunde = new JComboBox<>();
		comboStunde.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_STUNDEN));
		// Selects hour minus one, clamped to the list: at hour 0 the index -1 becomes 0, and an
		// hour past the list's end selects its last entry.
		comboStunde.setSelectedIndex(Math.max(0, Math.min(kalender.get(Calendar.HOUR_OF_DAY) - 1, comboStunde.getItemCount() - 1)));
		comboStunde.setBounds(315, 523, 60, 25);
		panel.add(comboStunde);
		
		final JComboBox<String> comboMinute = new JComboBox<>();
		comboMinute.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MINUTEN));
		// Integer division picks the ten-minute slot, so minute 47 selects index 4.
		comboMinute.setSelectedIndex(kalender.get(Calendar.MINUTE) / 10);
		comboMinute.setBounds(385, 523, 60, 25);
		panel.add(comboMinute);
		
		final JTextArea textNachricht = new JTextArea();
		
		final JButton buttonSenden = new JButton((MV5p.K != null) ? MV5p.K.ICON_SENDEN : null);
		if(MV5p.K != null)
		{
			buttonSenden.setDisabledIcon(MV5p.K.ICON_SENDEN_DISABLE);
		}
		
		// Starts disabled; only the caret listener below can enable it.
		buttonSenden.setEnabled(false);
		buttonSenden.setBounds(5, 563, 194, 32);
		buttonSenden.addActionListener(event ->
		{
			// Without a connection the click does nothing and the dialog stays open.
			if(!Netzwerk.checkInternet())
			{
				return;
			}
			
			String empfaenger = "";
			// Neither radio button is selected initially, so by default the OGV member's mobile
			// number is used; if that member or its number is missing, the sender stays an empty
			// string.
			if(radioSmsKennung.isSelected())
			{
				empfaenger = MV5p.getSMSKennung();
			}
			else
			{
				EintragItem ogv = Abfrage.getMitgliederID(MV5p.getOGVID());
				if(ogv != null)
				{
					if(ogv.handy != null)
					{
						empfaenger = ogv.handy;
					}
				}
			}
			
			final String nachricht = textNachricht.getText();
			// Recipients are read again at send time instead of reusing the constructor's count.
			final List<EintragItem> mobilListe = Abfrage.getListeMitgliederMobilAuswahl("mit Handy");
			final List<String> handyListe = new ArrayList<>();
			
			if(mobilListe != null)
			{
				EintragItem item;
				for(int i = 0; i < mobilListe.size(); i++)
				{
					item = mobilListe.get(i);
					// Entries that are null or have no mobile number are skipped, so they add
					// nothing to the joined list.
					if(item != null && item.handy != null)
					{
						handyListe.add(item.handy);
					}
				}
			}
			
			final String handyNummern = String.join(",", handyListe);
			
			String antwort;
			
			if(checkVerzoegert.isSelected())
			{
				// Builds year-month-day hour:minute from the selected items; the month is the
				// zero-based index plus one, padded to two digits, so index 2 becomes 03.
				final String termin = String.format("%s-%s-%s %s:%s", comboJahr.getSelectedItem(),
						String.format(Locale.getDefault(), "%02d", (comboMonat.getSelectedIndex() + 1)), comboTag.getSelectedItem(),
						comboStunde.getSelectedItem(), comboMinute.getSelectedItem());
				
				antwort = Netzwerk.URL_SMSSendenDelay(empfaenger, handyNummern, nachricht, termin);
			}
			else
			{
				antwort = Netzwerk.URL_SMSSenden(empfaenger, handyNummern, nachricht);
			}
			
			if(antwort != null)
			{
				// Only the answers 100, 101 and 500 produce a message; any other answer is ignored
				// silently.
				switch(antwort)
				{
					case "100":
					{
						JOptionPane.showMessageDialog(MV5p.parent, "SMS wurde vom Gateway angenommen und wird versendet.");
					}
					break;
					
					case "101":
					{
						JOptionPane.showMessageDialog(MV5p.parent, "Versand an mindestens einen Empfänger fehlgeschlagen.");
					}
					break;
					
					case "500":
					{
						JOptionPane.showMessageDialog(MV5p.parent, "Account hat zu wenig Guthaben für den Versand dieser SMSen.");
					}
					break;
					
					default:
					{
						//keine Rückmeldung
					}
				}
			}
			
			// Reached after every send attempt that passed the connection check, whatever the
			// answer was, including null.
			setVisible(false);
			dispose();
		});
		panel.add(buttonSenden);
		
		textNachricht.addCaretListener(event ->
		{
			final int anzahlZeichen = (textNachricht.getText() != null) ? textNachricht.getText().length() : 0;
			// Rounds the length up to whole 160-character segments, with at least one: 161
			// characters give (161+159)/160 = 2, so the label reads 161 von 320; an empty text
			// still shows 160.
			int maxZeichen = Math.max(1, (anzahlZeichen + 159) / 160) * 160;
			
			lblZeichen.setText(String.format("Nachricht %d von %d Zeichen", anzahlZeichen, maxZeichen));
			
			int anzahlSms = Math.max(1, (anzahlZeichen + 159) / 160);
			// Cost per member and segment; with 10 members and 2 segments it is 0.075*10*2 = 1.5.
			double kosten = 0.075 * mitgliederAnzahl * anzahlSms;
			
			jLabelAnzahl.setText(String.valueOf(mitgliederAnzahl * anzahlSms));
			jLabelKosten.setText(String.format("%.3f €", kosten));
			
			// The balance must strictly exceed the cost, so an equal amount counts as insufficient
			// here.
			final boolean guthabenReicht = guthaben > kosten;
			
			if(guthabenReicht)
			{
				jLabelKosten.setForeground(Konstanten.FARBE_GRUEN);
			}
			else
			{
				jLabelKosten.setForeground(Konstanten.FARBE_ROT);
			}
			
			// An empty message keeps the button disabled even when the balance suffices.
			if(anzahlZeichen > 0 && guthabenReicht)
			{
				buttonSenden.setEnabled(true);
			}
			else
			{
				buttonSenden.setEnabled(false);
			}
		});
		
		JScrollPane scrollNachricht = new JScrollPane(textNachricht);
		scrollNachricht.getVerticalScrollBar().setUnitIncrement(25);
		scrollNachricht.setBounds(5, 160, 440, 323);
		panel.add(scrollNachricht);
		
		final JButton buttonZurueck = new JButton((MV5p.K != null) ? MV5p.K.ICON_ZURUECK : null);
		buttonZurueck.setBounds(209, 563, 194, 32);
		buttonZurueck.addActionListener(event ->
		{
			setVisible(false);
			dispose();
		});
		panel.add(buttonZurueck);
		
		final JButton buttonHilfe = new JButton((MV5p.K != null) ? MV5p.K.ICON_HILFE : null);
		buttonHilfe.setBounds(413, 563, 32, 32);
		buttonHilfe.addActionListener(event -> MV5p.showHilfe("1040"));
		panel.add(buttonHilfe);
		
		add(panel);
		
		//Vorbelegung Kosten
		
		double kosten = 0.075 * mitgliederAnzahl;
		
		// Presets the count and cost labels for a one-segment message before any typing; in this
		// preset a cost equal to the balance is shown green.
		jLabelAnzahl.setText(String.valueOf(mitgliederAnzahl));
		jLabelKosten.setText(String.format("%.3f €", kosten));
		
		if(kosten > guthaben)
		{
			jLabelKosten.setForeground(Konstanten.FARBE_ROT);
		}
		else
		{
			jLabelKosten.setForeground(Konstanten.FARBE_GRUEN);
		}
	}
}
