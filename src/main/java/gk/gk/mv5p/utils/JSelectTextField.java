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

	/**
	 * 0 turns padding off; only 2 and 4 have an effect.
	 */
	private final int stellen;

	/**
	 * Erzeugung
	 */
	public JSelectTextField() {
		super();
		stellen = 0;
		init();
	}

	/**
	 * Erzeugung für Spezialfälle, wenn eine bestimmte Anzahl Stellen gewünscht wird
	 * 
	 * @param stellen Anzahl Stellen
	 */
	public JSelectTextField(int stellen) {
		super();
		this.stellen = stellen;
		init();
	}

	public JSelectTextField(String text) {
		super(text);
		stellen = 0;
		init();
	}

	/**
	 * Erzeugung für Spezialfälle
	 * 
	 * @param text Text
	 * @param stellen Stellenzahl
	 */
	public JSelectTextField(String text, int stellen) {
		super(text);
		this.stellen = stellen;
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
				// Padding happens only on leaving the field. With stellen 2, "5" becomes "05";
				// with stellen 4, "24" becomes "2024". Other lengths stay unchanged.
				String text = getText();
				if ((stellen == 2) && (text.length() == 1)) {
					setText("0" + text);
				} else if ((stellen == 4) && (text.length() == 2)) {
					setText("20" + text);
				}
			}
		});
	}
}
