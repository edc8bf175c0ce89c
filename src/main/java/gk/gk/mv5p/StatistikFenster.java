/*
 * Shows statistics as tabs. Age and GDL tabs are always present, and year and total tabs appear
 * only when the constructor could fetch a member count over the network. The help code is set for
 * the first tab, and a change listener switches it whenever another tab is selected.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.item.StatistikItem;
import gk.gk.mv5p.statistik.StatistikAlterFenster;
import gk.gk.mv5p.statistik.StatistikGDLFenster;
import gk.gk.mv5p.statistik.StatistikGesamtFenster;
import gk.gk.mv5p.statistik.StatistikJahreFenster;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * StatistikFrame Wird für Statistische Auswertungen verwendet.
 */
public class StatistikFenster extends JPanel {
	private static final long serialVersionUID = 1L;
	// Objekte aus der Klasse: StatistikAlterFenster
	private final StatistikAlterFenster statistikAlterFenster = new StatistikAlterFenster();
	// Objekte aus der Klasse: StatistikGDLFenster
	private final StatistikGDLFenster statistikGDLFenster = new StatistikGDLFenster();
	// Nur vorhanden, wenn die Mitgliederanzahl geladen werden konnte
	private StatistikJahreFenster statistikJahreFenster;
	/**
	 * Like the year tab field, stays null when the count was not loaded, which the tab listener
	 * checks before comparing.
	 */
	private StatistikGesamtFenster statistikGesamtFenster;

	/**
	 * <h1>Konstruktor:</h1>
	 * Hier werden alle Eingaben für die verschiedenen Statistiken gemacht
	 */
	public StatistikFenster(){
		StatistikItem mitgliederAnzahl = null;

		MV5p.setHilfe("6010");

		setLayout(null);
		setPreferredSize(new Dimension(800, 700));
				
		// The count is fetched only when Netzwerk.checkInternet reports a connection; an
		// IOException is printed and leaves mitgliederAnzahl null.
		try{
			if (Netzwerk.checkInternet()) {
				mitgliederAnzahl = Netzwerk.URL_MitgliederAnzahlLaden();
			}
			
		}catch(IOException e){
			System.err.println("Fehler: " + e.getMessage());
		}

		JTabbedPane tabs = new JTabbedPane();
		tabs.setBounds(0, 0, 800, 700);
		tabs.add("Alter", statistikAlterFenster);
		tabs.add("GDL", statistikGDLFenster);

		// Null covers both no connection and a failed or empty load, so all three give the same
		// message and only two tabs.
		if(mitgliederAnzahl == null){
			
			JOptionPane.showMessageDialog(MV5p.parent, "Es ist ein Fehler beim Laden der Daten aufgetreten oder es sind keine Daten vorhanden!\n"+
									"Deshalb können nicht alle Statistiken abgerufen werden.");
			
		}else{
			
			statistikJahreFenster = new StatistikJahreFenster(mitgliederAnzahl);
			statistikGesamtFenster = new StatistikGesamtFenster(mitgliederAnzahl);

			tabs.add("Jahre", statistikJahreFenster);
			tabs.add("Gesamt", statistikGesamtFenster);
		}

		// Tabs are matched by identity against the stored panels to choose the help code.
		tabs.addChangeListener((e) -> {
			Component component = tabs.getSelectedComponent();
			if (component == null) {
				return;
			}
			if (component == statistikAlterFenster) {
				MV5p.setHilfe("6010");

			} else if (component == statistikGDLFenster) {
				MV5p.setHilfe("6020");

			} else if (statistikJahreFenster != null && component == statistikJahreFenster) {
				MV5p.setHilfe("6030");

			} else if (statistikGesamtFenster != null && component == statistikGesamtFenster) {
				MV5p.setHilfe("6040");
			}
		});
		
		add(tabs);
	}
}
