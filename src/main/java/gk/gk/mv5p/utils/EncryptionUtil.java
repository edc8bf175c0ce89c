package gk.gk.mv5p.utils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Verschlüsselung der lokalen Dateien, eine Zeile je Datensatz.
 * Schlüssel aus der PIN über PBKDF2, Verschlüsselung mit AES/GCM.
 * Eine Zeile ist Base64(Salz | IV | Geheimtext), ohne Zeilenumbruch und ohne "~".
 */
public final class EncryptionUtil {

	private static final int SALZ_LAENGE = 16;
	private static final int IV_LAENGE = 12;
	private static final int TAG_BITS = 128;
	private static final int ITERATIONEN = 65536;

	private static final SecureRandom ZUFALL = new SecureRandom();

	/* ein Salz je Programmlauf; der Schlüssel wird je PIN und Salz nur einmal abgeleitet */
	private static final byte[] SALZ = new byte[SALZ_LAENGE];
	private static final Map<String, SecretKey> SCHLUESSEL = new ConcurrentHashMap<>();

	static {
		ZUFALL.nextBytes(SALZ);
	}

	private EncryptionUtil() {
	}

	/**
	 * Verschlüsselt eine Zeile
	 * @param klartext: Zeile
	 * @param passwort: PIN
	 * @return verschlüsselte Zeile (Base64) oder null
	 */
	public static String verschluesseln(String klartext, String passwort) {
		if (klartext == null) return null;
		try {
			byte[] iv = new byte[IV_LAENGE];
			ZUFALL.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, schluessel(passwort, SALZ), new GCMParameterSpec(TAG_BITS, iv));
			byte[] geheim = cipher.doFinal(klartext.getBytes(StandardCharsets.UTF_8));
			ByteBuffer puffer = ByteBuffer.allocate(SALZ_LAENGE + IV_LAENGE + geheim.length);
			puffer.put(SALZ).put(iv).put(geheim);
			return Base64.getEncoder().encodeToString(puffer.array());
		} catch (GeneralSecurityException | RuntimeException e) {
			System.err.println("Fehler: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Entschlüsselt eine Zeile
	 * @param geheimtext: verschlüsselte Zeile
	 * @param passwort: PIN
	 * @return Zeile oder null (keine Zeile, falsche PIN oder beschädigte Daten)
	 */
	public static String entschluesseln(String geheimtext, String passwort) {
		if (geheimtext == null) return null;
		try {
			byte[] daten = Base64.getDecoder().decode(geheimtext.trim());
			if (daten.length < SALZ_LAENGE + IV_LAENGE + TAG_BITS / 8) return null;
			ByteBuffer puffer = ByteBuffer.wrap(daten);
			byte[] salz = new byte[SALZ_LAENGE];
			byte[] iv = new byte[IV_LAENGE];
			byte[] geheim = new byte[daten.length - SALZ_LAENGE - IV_LAENGE];
			puffer.get(salz).get(iv).get(geheim);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, schluessel(passwort, salz), new GCMParameterSpec(TAG_BITS, iv));
			return new String(cipher.doFinal(geheim), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | RuntimeException e) {
			return null;
		}
	}

	private static SecretKey schluessel(String passwort, byte[] salz) throws GeneralSecurityException {
		String pw = passwort != null ? passwort : "";
		String index = pw + "\u0000" + Base64.getEncoder().encodeToString(salz);
		SecretKey key = SCHLUESSEL.get(index);
		if (key == null) {
			PBEKeySpec spec = new PBEKeySpec(pw.toCharArray(), salz, ITERATIONEN, 256);
			byte[] bytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
			spec.clearPassword();
			key = new SecretKeySpec(bytes, "AES");
			if (SCHLUESSEL.size() > 32) SCHLUESSEL.clear();
			SCHLUESSEL.put(index, key);
		}
		return key;
	}
}
