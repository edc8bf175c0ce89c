/*
 * Declares an empty JPanel subclass; it adds no components or behaviour.
 */
package gk.gk.mv5p.antraege;

import javax.swing.JPanel;

/**
 * Reisekosten HTM Fenster
 *
 */
public class ReisekostenHTMFenster extends JPanel {
	private static final long	serialVersionUID	= 1L;
}
