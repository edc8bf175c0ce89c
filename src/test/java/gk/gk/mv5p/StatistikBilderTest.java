/*
 * Tests saving the images of the "Jahre" and "Gesamt" statistics at the scales 1:1, 1,5:1 and 2:1.
 * Each window is put into a packed but invisible frame, and its button is found by the scale label
 * and clicked. The new PNG in the Mv5 folder is found by comparing folder listings, as in the QR
 * test. Image sizes are checked, and pixels in the statistics color are counted as a measure of
 * bar area.
 */
package gk.gk.mv5p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.item.StatistikItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.statistik.StatistikGesamtFenster;
import gk.gk.mv5p.statistik.StatistikJahreFenster;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J52/J53: die Bilder der Statistiken "Jahre" und "Gesamt" speichern (Maßstab 1:1, 1,5:1, 2:1).
 */
class StatistikBilderTest {

	/**
	 * The range of years; each year added in daten gets twelve monthly values separated by '#'.
	 */
	static StatistikItem daten = new StatistikItem("2024~2025");

	@BeforeAll
	static void daten() {
		JobDaten.anlegen();
		daten.add("2024~100#110#120#130#140#150#160#170#180#190#200#210");
		daten.add("2025~210#200#190#180#170#160#150#140#130#120#110#100");
	}

	/** zeigt das Fenster in einem (unsichtbaren) Rahmen, drückt die Taste und liest das neue Bild */
	static BufferedImage speichern(JPanel fenster, String taste, String endung) throws Exception {
		List<String> vorher = List.of(new File(MV5p.getMv5Dir()).list());
		SwingUtilities.invokeAndWait(() -> {
			JFrame rahmen = new JFrame();
			rahmen.add(fenster);
			// A fixed preferred size, laid out by pack, makes the saved image size independent of
			// the screen.
			fenster.setPreferredSize(new java.awt.Dimension(800, 700));
			rahmen.pack();
			for (JButton b : StartTest.finde(fenster, JButton.class))
				if (taste.equals(b.getText())) b.doClick();
			rahmen.dispose();
		});
		for (File f : new File(MV5p.getMv5Dir()).listFiles())
			if (!vorher.contains(f.getName()) && f.getName().endsWith(endung)) return ImageIO.read(f);
		throw new AssertionError("kein Bild *" + endung);
	}

	static int balken(BufferedImage bild) {
		int n = 0;
		for (int x = 0; x < bild.getWidth(); x++)
			for (int y = 0; y < bild.getHeight(); y++)
				if (bild.getRGB(x, y) == Konstanten.FARBE_STATISTIK.getRGB()) n++;
		return n;
	}

	@Test
	void jahrUndGesamt() throws Exception {
		BufferedImage jahr = speichern(new StatistikJahreFenster(daten), "2:1", "_Statistik_Jahr.png");
		// At 2:1 the width is 2 × 795 + 1 = 1591 and the height 2 × 635 + 1 = 1271.
		assertEquals(2 * 795 + 1, jahr.getWidth());
		assertEquals(2 * 635 + 1, jahr.getHeight());
		// 12 Balken, zusammen 1860 Mitglieder hoch und je Monat gleich breit: doppelter Maßstab, vierfache Fläche
		Thread.sleep(1000);
		BufferedImage jahr1 = speichern(new StatistikJahreFenster(daten), "1:1", "_Statistik_Jahr.png");
		// The 2024 months sum to 1860. For example, with 5000 bar pixels at 1:1, the 2:1 count
		// must lie strictly between 19000 and 21000.
		assertTrue(balken(jahr1) > 1860 && Math.abs(balken(jahr) - 4 * balken(jahr1)) < balken(jahr1) / 5, balken(jahr1) + " / " + balken(jahr));

		BufferedImage gesamt = speichern(new StatistikGesamtFenster(daten), "1,5:1", "_Statistik_Gesamt.png");
		assertTrue(gesamt.getWidth() > 100 && gesamt.getHeight() > 100, gesamt.getWidth() + "x" + gesamt.getHeight());
		assertTrue(balken(gesamt) > 0);

		// 13 Jahre mit Daten: der Balken des letzten Jahres liegt ganz im Bild
		StatistikItem jahre = new StatistikItem("2013~2025");
		// Thirteen years, each with the two values 100 and 120.
		for (int j = 2013; j <= 2025; j++)
			jahre.add(j + "~100#120");
		Thread.sleep(1000);
		BufferedImage alle = speichern(new StatistikGesamtFenster(jahre), "1:1", "_Statistik_Gesamt.png");
		// Taking each year as 65 pixels wide from x = 7, thirteen slots need more than 852 pixels,
		// and x = 819 lies 32 pixels into the thirteenth slot, where the bar color must appear at
		// y = 500.
		assertTrue(alle.getWidth() > 7 + 13 * 65, "Breite " + alle.getWidth());
		assertEquals(Konstanten.FARBE_STATISTIK.getRGB(), alle.getRGB(7 + 12 * 65 + 32, 500));
	}
}
