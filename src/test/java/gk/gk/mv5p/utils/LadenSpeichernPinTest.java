/*
 * Round-trips the static MV5p state through LadenSpeichern with PIN 1234. The written data file
 * must not contain a member name or the '~' separator in plain text. Loading with a wrong PIN must
 * restore nothing. Loading with the right PIN must restore the OG name, firm list, members,
 * departures and one parsed appointment.
 */
package gk.gk.mv5p.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.TerminItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Lokales Speichern und Laden über EncryptionUtil: mit der richtigen PIN kommen Setup, Mitglieder,
 * Termine und Abgänge zurück, mit einer falschen nicht.
 */
class LadenSpeichernPinTest {

	@Test
	void speichernUndLadenNurMitRichtigerPin() throws Exception {
		// Runs before saving so that the data directory read back below through getDatenDir is in
		// place.
		MV5p.ordnerAnlegen();
		EintragItem mitglied = new EintragItem();
		mitglied.name = "Mustermann";
		mitglied.vorname = "Max";
		mitglied.firma = "DB";
		mitglied.aktiv = 1;
		EintragItem abgang = new EintragItem();
		abgang.name = "Altmann";
		// Clears the lists before filling them so leftovers from other tests do not end up in the
		// saved files.
		listenLeeren();
		MV5p.setOgName("Musterstadt");
		MV5p.LISTE_FIRMA.add("DB");
		MV5p.LISTE_DATEN.add(mitglied);
		MV5p.LISTE_ABGAENGE.add(abgang);
		// The appointment is parsed from its '~'-separated text, where month, day and minute are
		// unpadded; the final assertion expects them back zero-padded as two digits.
		MV5p.LISTE_TERMINE.add(new TerminItem(" 7~ 64~ 2026-3-5 9:30:00~ 2026-3-5 11:0:00~ Sitzung~ Punkt 1|nPunkt 2~ Bahnhof~ |"));

		LadenSpeichern.setupSpeichern("1234");
		LadenSpeichern.datenSpeichern("1234");
		String datei = Files.readString(new File(MV5p.getDatenDir() + "srtgjvm36df.mv5").toPath(), StandardCharsets.UTF_8);
		// Neither the member name nor the '~' field separator may appear, so the file content is
		// not the plain text form.
		assertFalse(datei.contains("Mustermann") || datei.contains("~"));

		// falsche PIN: nichts kommt zurück
		listenLeeren();
		assertFalse(LadenSpeichern.setupLaden("9999"));
		// With the wrong PIN setupLaden returns false and datenLaden throws NullPointerException;
		// the checks after it show the OG name and all lists stayed empty.
		assertThrows(NullPointerException.class, () -> LadenSpeichern.datenLaden("9999"));
		assertEquals("", MV5p.getOgName());
		assertTrue(MV5p.LISTE_DATEN.isEmpty() && MV5p.LISTE_TERMINE.isEmpty() && MV5p.LISTE_ABGAENGE.isEmpty());

		// richtige PIN: alles kommt zurück
		listenLeeren();
		assertTrue(LadenSpeichern.setupLaden("1234"));
		LadenSpeichern.datenLaden("1234");
		assertEquals("Musterstadt", MV5p.getOgName());
		assertEquals(List.of("DB"), MV5p.LISTE_FIRMA);
		assertEquals("Mustermann DB 1", MV5p.LISTE_DATEN.get(0).name + " " + MV5p.LISTE_DATEN.get(0).firma + " " + MV5p.LISTE_DATEN.get(0).aktiv);
		assertEquals("Altmann", MV5p.LISTE_ABGAENGE.get(0).name);
		TerminItem termin = MV5p.LISTE_TERMINE.get(0);
		assertEquals("7 64 Sitzung Punkt 1|nPunkt 2 Bahnhof 2026.03.05 11:00",
				termin.id + " " + termin.tij + " " + termin.titel + " " + termin.bemerkung + " " + termin.ort + " "
						+ termin.vonJahr + "." + termin.vonMonat + "." + termin.vonTag + " " + termin.bisStunde + ":" + termin.bisMinute);
		listenLeeren();
	}

	/**
	 * Resets the OG name and the four lists the test saves, so each phase of the test starts from
	 * empty state.
	 */
	private static void listenLeeren() {
		MV5p.setOgName("");
		MV5p.LISTE_FIRMA.clear();
		MV5p.LISTE_DATEN.clear();
		MV5p.LISTE_TERMINE.clear();
		MV5p.LISTE_ABGAENGE.clear();
	}
}
