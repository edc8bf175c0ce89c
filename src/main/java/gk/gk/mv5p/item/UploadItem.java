/*
 * Turns one semicolon-separated upload line into trimmed person fields and rewrites hyphenated
 * dates into dotted day-first form. vergleich then reports whether these fields differ from an
 * existing EintragItem. "#" is swapped for "&" on input and turned back again in toString.
 */
package gk.gk.mv5p.item;

public class UploadItem {
  public String gdl_id = "", app_id = "", eintrittsdatum = "", name = "", vorname = "", strasse = "", lkz = "", plz = "", ort = "", geburtsdatum = "", 
      geschlecht = "", telefon = "", handy = "", 
      email = "", beruf = "", dienstort = "", firma = "", betrieb = "", wahlbetrieb = "", beitragsGruppe_kurz = "", beitrag_seit = "", mte_seit = "";
  public boolean famRs = false;
  private int spalten;
  
  public UploadItem() {}
  
  public UploadItem(String eintrag, String trenner) {
    // The -1 limit keeps trailing empty fields. The line needs at least 27 columns because index
    // 26 is read; with fewer, an ArrayIndexOutOfBoundsException is thrown.
    String[] teile = eintrag.replace("#", "&").replace("\t", "").split(";", -1);
    spalten = teile.length;
    gdl_id = teile[0].trim();
    app_id = teile[26].trim();
    if (teile[18].contains("-")) { // Eintritt
      // "2021-04-01" becomes "01.04.2021". A value with neither "-" nor "." leaves the field
      // empty.
      String[] datum = teile[18].trim().split("-"); eintrittsdatum = datum[2]+"."+datum[1]+"."+datum[0]; 
    } else if (teile[18].contains("."))
      eintrittsdatum = teile[18].trim();
    famRs = teile[22].trim().equals("1");
    name = teile[1].trim();
    vorname = teile[2].trim();
    strasse = teile[3].trim(); // stra
    lkz = teile[6].trim();
    // This must run before the postcode step, because padding happens only when lkz is empty, so
    // "DEUTSCHLAND" is treated like a missing country.
    if (lkz.equals("DEUTSCHLAND")) lkz = "";
    plz = teile[4].trim(); // plz
    // Adds one leading zero only, so "1067" becomes "01067" but "123" becomes just "0123".
    if (lkz.isEmpty() && !plz.isEmpty() && plz.length()<5) plz = "0"+plz;
    ort = teile[5].trim();
    
    if (teile[7].contains("-")) { // GebDat
      String[] datum = teile[7].trim().split("-"); geburtsdatum = datum[2]+"."+datum[1]+"."+datum[0]; 
    } else if (teile[7].contains("."))
      geburtsdatum = teile[7].trim();
    geschlecht = teile[8].trim();
    // Spaces are removed, and a one-character number such as "0" is cleared to empty. The same
    // rule applies to handy below.
    telefon = teile[11].replace(" ", ""); if (!telefon.isEmpty() && telefon.length()<2) telefon = ""; // tel
    handy = teile[12].replace(" ", ""); if (!handy.isEmpty() && handy.length()<2) handy = ""; // handy
    email = teile[9].trim(); // mail
    beruf = teile[17].trim(); // beruf
    dienstort = teile[16].trim(); // dienstort
    firma = teile[13].trim(); // firma
    betrieb = teile[14].trim(); // bet
    wahlbetrieb = teile[15].trim(); // wahlbetr
    beitragsGruppe_kurz = teile[19].trim(); // Beitrag
    if (teile[20].contains("-")) {
      String[] datum = teile[20].trim().split("-");
      beitrag_seit = datum[2]+"."+datum[1]+"."+datum[0];
    } else if (teile[20].contains("."))
      beitrag_seit = teile[20].trim();
    if (teile[21].contains("-")) {
      String[] datum = teile[21].trim().split("-");
      // Only the first two parts are used: "2019-07" becomes "07.2019".
      mte_seit = datum[1]+"."+datum[0]; // mte_seit
    } else if (teile[21].contains("."))
      mte_seit = teile[21].trim(); // mte_seit
  }
  public int getSpalten() { return spalten; }
  
  /**
   * Returns true on the first difference. Address fields always count, while the other fields
   * count only when the uploaded value is non-empty, so a blank upload field never signals a
   * change.
   */
  public boolean vergleich(EintragItem menschItem) {
    if (!strasse.equals(menschItem.strasse)) return true;
    if (!lkz.equals(menschItem.lkz)) return true;    
    if (!plz.equals(menschItem.plz)) return true;
    if (!ort.equals(menschItem.ort)) return true;    
    if (!beruf.isEmpty() && !beruf.equals(menschItem.beruf)) return true;
    if (!dienstort.isEmpty() && !dienstort.equals(menschItem.dienstort)) return true;
    if (!firma.isEmpty() && !firma.equals(menschItem.firma)) return true;
    if (!betrieb.isEmpty() && !betrieb.equals(menschItem.betrieb)) return true;
    if (!wahlbetrieb.isEmpty() && !wahlbetrieb.equals(menschItem.wahlbetrieb)) return true;
    if (!telefon.isEmpty() && !telefon.equals(menschItem.telefon)) return true;
    if (!handy.isEmpty() && !handy.equals(menschItem.handy)) return true;
    if (!email.isEmpty() && !email.equals(menschItem.email)) return true;
    return false;
  }
  
  @Override
  public String toString() {
    // Joins name, first name, firma and wahlbetrieb with "~ ", ends with "|", and turns "&" back
    // into "#".
    return (" "+name+"~ "+vorname+"~ "+firma+"~ "+wahlbetrieb+"~ |").replace("&", "#").trim();
  }
  

}
