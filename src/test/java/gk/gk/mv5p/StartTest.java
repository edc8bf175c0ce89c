/*
 * Tests a start with saved data: three member records are saved with their setup under PIN 1234,
 * and memory is cleared. A new main window must then refuse a wrong PIN, load the records with the
 * right one and list members after a selection. A second test writes HTML into the news file and
 * checks that both the info window and the news dialog render it. finde and klicke walk component
 * trees to reach buttons, lists and fields without opening windows, and the other test classes use
 * finde as well.
 */
package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.dialog.NeuDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.konstanten.ToolTipText;
import gk.gk.mv5p.utils.LadenSpeichern;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Start mit gespeicherten Daten: PIN entsperrt die Daten, das Hauptfenster zeigt die Mitglieder */
public class StartTest {

	/**
	 * Builds a record of 40 fields joined by "~ ", with a leading space and a closing "~ |"; for
	 * id "1", fields 0 to 3 are empty, so the record begins " ~ ~ ~ ~ 0~ 1~ ".
	 */
	static String mitglied(String id, String name, int aktiv) {
		String[] f = new String[40];
		java.util.Arrays.fill(f, "");
		f[4] = "0"; f[5] = id; f[7] = "101"; f[8] = "01.01.2000"; f[9] = "N"; f[10] = "01.01.2000";
		f[11] = String.valueOf(aktiv); f[12] = name; f[13] = "Vorname"; f[18] = "01.01.1980";
		f[22] = name.toLowerCase() + "@example.org"; f[23] = "Arbeiter";
		f[36] = "0"; f[37] = "0"; f[38] = "0"; f[39] = "0";
		return " " + String.join("~ ", f) + "~ |";
	}

	@Test
	void startMitPinZeigtMitglieder() throws Exception {
		MV5p.ordnerAnlegen();
		MV5p.LISTE_DATEN.clear();
		MV5p.setBenutzername("tester");
		MV5p.setRechte("0".repeat(10) + "1".repeat(53));
		MV5p.LISTE_DATEN.add(new EintragItem(mitglied("1", "Alpha", 7)));
		MV5p.LISTE_DATEN.add(new EintragItem(mitglied("2", "Beta", 5)));
		MV5p.LISTE_DATEN.add(new EintragItem(mitglied("3", "Sonstig", 0)));
		// After saving, both the data list and the setup list are emptied, so a successful unlock
		// must read everything back from the saved files.
		LadenSpeichern.setupSpeichern("1234");
		LadenSpeichern.datenSpeichern("1234");
		MV5p.LISTE_DATEN.clear();
		Collections.fill(MV5p.LISTE_SETUP, "");

		// A fresh Konstanten is created before the window is built.
		MV5p.K = new Konstanten();
		SwingUtilities.invokeAndWait(() -> {
			MV5p fenster = new MV5p();
			// A wrong PIN returns false and loads no records.
			assertFalse(MV5p.datenEntsperren("4321"));
			assertTrue(MV5p.LISTE_DATEN.isEmpty());

			assertTrue(MV5p.datenEntsperren("1234"));
			assertEquals(3, MV5p.LISTE_DATEN.size());
			// fertigLadenOG is called directly to finish loading after the unlock.
			fenster.fertigLadenOG(false);

			klicke(fenster, ToolTipText.TOOLTIP_ALLE_MITGLIEDER);
			@SuppressWarnings("unchecked")
			JList<String> auswahl = finde(fenster, JList.class).get(0);
			auswahl.setSelectedValue("Auswahl", false);
			ExpandableList liste = finde(fenster, ExpandableList.class).get(0);
			// Two of the three records appear in the first group of the expandable list.
			assertEquals(2, liste.getAdapter().getChildrenCount(0));
			fenster.dispose();
		});
		// Clearing the shared list keeps these test members out of later tests.
		MV5p.LISTE_DATEN.clear();
	}

	// J3: neu.txt ist HTML (so lädt es das Update) und erscheint formatiert in Info und im Dialog nach dem Update
	@Test
	void neuFormatiert() throws Exception {
		MV5p.ordnerAnlegen();
		Files.writeString(Path.of(MV5p.getDatenDir(), Texte.NEU), "<html><body><h3>Neu in Version 5.0</h3></body></html>");
		NeuDialog dialog = new NeuDialog();
		for (Container c : List.of(new InfoFenster(), dialog.getContentPane())) {
			JEditorPane text = finde(c, JEditorPane.class).get(0);
			// The document text without markup is just the heading, which shows the HTML was
			// rendered and not shown as source.
			assertEquals("Neu in Version 5.0", text.getDocument().getText(0, text.getDocument().getLength()).trim());
		}
		dialog.dispose();
	}

	static void klicke(Container c, String tooltip) {
		// Every button with a matching tooltip is clicked, so duplicates would each fire.
		for (AbstractButton b : finde(c, AbstractButton.class))
			if (tooltip.equals(b.getToolTipText())) b.doClick();
	}

	/** alle Komponenten der Art in c, auch verschachtelte (für die Tests aller Pakete) */
	public static <T extends Component> List<T> finde(Container c, Class<T> typ) {
		List<T> liste = new ArrayList<>();
		// Depth first, parent before children; a matching component is also searched, since every
		// Swing component is itself a Container.
		for (Component k : c.getComponents()) {
			if (typ.isInstance(k)) liste.add(typ.cast(k));
			if (k instanceof Container) liste.addAll(finde((Container) k, typ));
		}
		return liste;
	}
}
