package gk.gk.mv5p.utils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Standard JTextField in dem der Text beim Fokus-Wechsel automatisch
 * ausgewählt wird.
 * <p>
 * Zusätzlich die Möglichkeit, zweistellige Eingaben mit führender "0" bzw.
 * zweistellige Jahreszahlen mit "20" aufzufüllen
 */
public class JSelectTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	private final int zahl;

	/**
	 * Erzeugung
	 */
	public JSelectTextField() {
		super();
		zahl = 0;
		init();
	}

	/**
	 * Erzeugung für Spezialfälle, wenn eine bestimmte Anzahl Stellen gewünscht wird
	 * 
	 * @param l Anzahl Stellen
	 */
	public JSelectTextField(int l) {
		super();
		zahl = l;
		init();
	}

	public JSelectTextField(String s) {
		super(s);
		zahl = 0;
		init();
	}

	/**
	 * Erzeugung für Spezialfälle
	 * 
	 * @param s Text
	 * @param l Stellenzahl
	 */
	public JSelectTextField(String s, int l) {
		super(s);
		zahl = l;
		init();
	}

	private void init() {

		//--- Listener für das Auswählen des gesamten Textes
		addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent event) {
				selectAll();
			}

			@Override
			public void focusLost(FocusEvent event) {
				String text = getText();
				if ((zahl == 2) && (text.length() == 1)) {
					String neu = "0" + text;
					setText(neu);
				} else if ((zahl == 4) && (text.length() == 2)) {
					String neu = "20" + text;
					setText(neu);
				}
			}
		});
	}
}
