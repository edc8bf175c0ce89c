/*
 * Drives SuchenDialog without showing it: the test walks the content pane, types a padded search
 * term into the first JSelectTextField and clicks the button whose icon is ICON_SUCHEN. It then
 * checks the SuchenItem handed to the callback, and checks the hits that
 * Abfrage.getListeSuchenErweitert returns for it from four members placed in the shared MV5p
 * lists.
 */
package gk.gk.mv5p.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.SuchenItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/**
 * Erweiterte Suche: SuchenDialog füllt das SuchenItem, Abfrage.getListeSuchenErweitert sucht damit.
 */
class SuchenDialogTest {

	@Test
	void erweiterteSucheMitDemSuchenItemDesDialogs() {
		// The button lookup below compares icons by reference with MV5p.K.ICON_SUCHEN, so K is
		// created only when missing, and an instance set by another test is kept.
		if (MV5p.K == null) MV5p.K = new Konstanten();
		MV5p.LISTE_FIRMA.clear();
		MV5p.LISTE_FIRMA.addAll(List.of("DB", "Netinera"));
		MV5p.LISTE_DATEN.clear();
		// Of the four members only the second passes every filter: the first fails on gender, the
		// third on firm and the fourth on name, so exactly one hit is expected.
		MV5p.LISTE_DATEN.add(mitglied("Mustermann", "Max", "m", "DB"));
		MV5p.LISTE_DATEN.add(mitglied("Musterfrau", "Erika", "w", "DB"));
		MV5p.LISTE_DATEN.add(mitglied("Musterfrau", "Eva", "w", "Netinera"));
		MV5p.LISTE_DATEN.add(mitglied("Beispiel", "Berta", "w", "DB"));

		// die letzte Suche (Firma DB, Frau) ist vorbelegt, der Suchbegriff wird neu eingegeben
		SuchenItem letzte = new SuchenItem();
		letzte.firma = "DB";
		letzte.geschlecht = "Frau";
		List<SuchenItem> ergebnis = new ArrayList<>();
		// ergebnis::add collects what the dialog passes back, so ergebnis.get(0) fails if the
		// click never reached the callback.
		SuchenDialog dialog = new SuchenDialog(letzte, "1".repeat(63), ergebnis::add);
		List<Component> alle = new ArrayList<>();
		sammeln(dialog.getContentPane(), alle);
		// The term is entered with surrounding spaces and in upper case; the assertion below
		// expects it trimmed and lower-cased, with option 0, the preset firm and gender kept and
		// status empty.
		alle.stream().filter(c -> c instanceof JSelectTextField).map(c -> (JSelectTextField) c).findFirst().orElseThrow().setText(" MUSTER ");
		alle.stream().filter(c -> c instanceof AbstractButton && ((AbstractButton) c).getIcon() == MV5p.K.ICON_SUCHEN)
				.map(c -> (AbstractButton) c).findFirst().orElseThrow().doClick();

		SuchenItem s = ergebnis.get(0);
		assertEquals("muster|0|DB|Frau|", s.name + "|" + s.option + "|" + s.firma + "|" + s.geschlecht + "|" + s.status);
		List<EintragItem> treffer = Abfrage.getListeSuchenErweitert(s);
		assertEquals(1, treffer.size());
		assertEquals("Erika", treffer.get(0).vorname);
		// Empties the static lists so later tests in the same JVM do not see these members.
		MV5p.LISTE_DATEN.clear();
		MV5p.LISTE_FIRMA.clear();
	}

	/**
	 * Sets just name, first name, gender, firm and aktiv = 1, the fields this search is expected
	 * to filter on.
	 */
	private static EintragItem mitglied(String name, String vorname, String geschlecht, String firma) {
		EintragItem e = new EintragItem();
		e.name = name;
		e.vorname = vorname;
		e.geschlecht = geschlecht;
		e.firma = firma;
		e.aktiv = 1;
		return e;
	}

	/**
	 * Collects depth-first in getComponents order, so findFirst on the stream returns the first
	 * matching component in layout order.
	 */
	private static void sammeln(Container container, List<Component> alle) {
		for (Component c : container.getComponents()) {
			alle.add(c);
			if (c instanceof Container) sammeln((Container) c, alle);
		}
	}
}
