/*
 * Declares an empty JPanel subclass with no components or behaviour of its own.
 */
package gk.gk.mv5p.antraege;

import javax.swing.JPanel;

/**
 * Reisekosten MD Fenster
 *
 */
public class ReisekostenMDFenster extends JPanel {
	private static final long	serialVersionUID	= 1L;
}
