package gk.gk.mv5p.item;

public class UploadItem {
  public String gdl_id = "", app_id = "", eintrittsdatum = "", name = "", vorname = "", strasse = "", lkz = "", plz = "", ort = "", geburtsdatum = "", 
      geschlecht = "", telefon = "", handy = "", 
      email = "", beruf = "", dienstort = "", firma = "", betrieb = "", wahlbetrieb = "", beitragsGruppe_kurz = "", beitrag_seit = "", mte_seit = "";
  public boolean famRs = false;
  private int spalten;
  
  public UploadItem() {}
  
  public UploadItem(String eintrag, String trenner) {
    String[] S = eintrag.replace("#", "&").replace("\t", "").split(";", -1);
    spalten = S.length;
    gdl_id = S[0].trim();
    app_id = S[26].trim();
    if (S[18].contains("-")) { // Eintritt
      String[] S1 = S[18].trim().split("-"); eintrittsdatum = S1[2]+"."+S1[1]+"."+S1[0]; 
    } else if (S[18].contains("."))
      eintrittsdatum = S[18].trim();
    famRs = S[22].trim().equals("1");
    name = S[1].trim();
    vorname = S[2].trim();
    strasse = S[3].trim(); // stra
    lkz = S[6].trim();
    if (lkz.equals("DEUTSCHLAND")) lkz = "";
    plz = S[4].trim(); // plz
    if (lkz.isEmpty() && !plz.isEmpty() && plz.length()<5) plz = "0"+plz;
    ort = S[5].trim();
    
    if (S[7].contains("-")) { // GebDat
      String[] S1 = S[7].trim().split("-"); geburtsdatum = S1[2]+"."+S1[1]+"."+S1[0]; 
    } else if (S[7].contains("."))
      geburtsdatum = S[7].trim();
    geschlecht = S[8].trim();
    telefon = S[11].replace(" ", ""); if (!telefon.isEmpty() && telefon.length()<2) telefon = ""; // tel
    handy = S[12].replace(" ", ""); if (!handy.isEmpty() && handy.length()<2) handy = ""; // handy
    email = S[9].trim(); // mail
    beruf = S[17].trim(); // beruf
    dienstort = S[16].trim(); // dienstort
    firma = S[13].trim(); // firma
    betrieb = S[14].trim(); // bet
    wahlbetrieb = S[15].trim(); // wahlbetr
    beitragsGruppe_kurz = S[19].trim(); // Beitrag
    if (S[20].contains("-")) {
      String[] S1 = S[20].trim().split("-");
      beitrag_seit = S1[2]+"."+S1[1]+"."+S1[0];
    } else if (S[20].contains("."))
      beitrag_seit = S[20].trim();
    if (S[21].contains("-")) {
      String[] S1 = S[21].trim().split("-");
      mte_seit = S1[1]+"."+S1[0]; // mte_seit
    } else if (S[21].contains("."))
      mte_seit = S[21].trim(); // mte_seit
  }
  public int getSpalten() { return spalten; }
  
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
    return (" "+name+"~ "+vorname+"~ "+firma+"~ "+wahlbetrieb+"~ |").replace("&", "#").trim();
  }
  

}
