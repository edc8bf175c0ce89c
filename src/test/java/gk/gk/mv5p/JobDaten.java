/*
 * Builds the shared test data in MV5p's static lists and settings: four members, one appointment,
 * the OG name, place and URL and the self ID. It also provides helpers that read PDF text and
 * capture a message box. anlegen clears the lists first, so it can run before each test or undo
 * additions, and the static fields give the tests direct access to the members.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

/**
 * Gemeinsame Testdaten der PDF-, QR- und Bild-Jobs: eine kleine OG mit OGV, Selbst und zwei Mitgliedern.
 */
public class JobDaten {

	static EintragItem ogv, selbst, max, erika;

	static void anlegen() {
		// The constants are created only once and kept across later calls.
		if (MV5p.K == null) MV5p.K = new Konstanten();
		MV5p.ordnerAnlegen();
		MV5p.LISTE_DATEN.clear();
		MV5p.LISTE_TERMINE.clear();
		ogv = mitglied("100", "Vorsitz", "Otto", "m", "Bahnhofstraße 1", "80331", "München", "01.01.1960", "Vorstand", "OG-Vorsitzender");
		selbst = mitglied("200", "Schreiber", "Sabine", "w", "Ringstraße 7", "80333", "München", "02.02.1970", "Vorstand", "Schriftführerin");
		max = mitglied("300", "Mustermann", "Max", "m", "Hauptstraße 12", "80335", "München", "05.03.1976", "", "");
		erika = mitglied("400", "Musterfrau", "Erika", "w", "Lindenweg 3 b", "80337", "München", "20.03.1986", "Kassenprüfer", "");
		// Two members are selected and one of them has no address, which lets the email and
		// no-email filters give different results.
		max.auswahl = true;
		erika.auswahl = true;
		erika.email = "";
		MV5p.setSelfID("200");
		MV5p.LISTE_SETUP.set(20, "100");
		MV5p.setOgName("Musterstadt");
		MV5p.setOgOrt("Musterstadt");
		MV5p.setOgUrl("https://og.example");
		MV5p.setBezirk("1");
		MV5p.LISTE_TERMINE.add(new TerminItem(" 7~ 64~ 2026-3-5 9:30:00~ 2026-3-5 11:0:00~ Sitzung~ Tagesordnung|nPunkt 2~ Bahnhof~ |"));
	}

	static EintragItem mitglied(String id, String name, String vorname, String geschlecht, String strasse, String plz,
			String ort, String geburtsdatum, String verteiler, String amt) {
		EintragItem e = new EintragItem();
		e.gdl_id = id;
		e.name = name;
		e.vorname = vorname;
		e.geschlecht = geschlecht;
		e.strasse = strasse;
		e.plz = plz;
		e.ort = ort;
		e.lkz = "D";
		e.geburtsdatum = geburtsdatum;
		e.eintrittsdatum = "01.04.2001";
		e.verteiler = verteiler;
		e.amt = amt;
		e.handy = "0170 " + id;
		e.email = vorname.toLowerCase() + "@og.example";
		e.bemerkung = "";
		e.fach = "Fach " + name;
		e.firma = "DB";
		e.status = "aktiv";
		e.dienstort = "München Hbf";
		e.aktiv = 1;
		// Added to LISTE_DATEN, so every query of the program sees the member.
		MV5p.LISTE_DATEN.add(e);
		return e;
	}

	static String text(String pfad) throws IOException {
		try (PDDocument d = Loader.loadPDF(new File(pfad))) {
			return new PDFTextStripper().getText(d);
		}
	}

	/**
	 * Führt eine Aktion auf dem EDT aus, schließt die Meldung, die sie zeigt, und gibt deren Text zurück.
	 */
	public static String meldung(Runnable aktion) throws InterruptedException {
		// invokeLater keeps a modal box from blocking this thread; the search runs every 100 ms,
		// up to 600 times, about one minute.
		SwingUtilities.invokeLater(aktion);
		for (int i = 0; i < 600; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				// A message box is recognised as a showing JDialog whose first content-pane
				// component is a JOptionPane.
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					String text = String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
					SwingUtilities.invokeLater(w::dispose);
					return text;
				}
			}
		}
		// Returns null if no box appears in time.
		return null;
	}
}
