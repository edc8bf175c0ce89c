/*
 * Declares an empty JPanel subclass; it adds no components or behaviour.
 */
package gk.gk.mv5p.antraege;

import javax.swing.JPanel;

/**
 * Reisekosten NRW Fenster
 *
 */
public class ReisekostenNRWFenster extends JPanel {
	private static final long	serialVersionUID	= 1L;
}
