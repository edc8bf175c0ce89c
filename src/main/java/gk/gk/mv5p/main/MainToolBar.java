/*
 * Builds the main toolbar: a heading label on the left, then a row of icon buttons. Each button
 * either hands a view action to MV5p.parent, reloads members through MitgliederLadenDialog, opens
 * help or ends the program. Eight of the buttons start disabled and are switched only by
 * setRechte, which reads a string of '0'/'1' flags by position. The other seven are never changed
 * after construction. setAktuell replaces the heading text.
 */
package gk.gk.mv5p.main;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.MitgliederLadenDialog;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.konstanten.ToolTipText;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;

public class MainToolBar extends JToolBar
{
  private static final long serialVersionUID = 1L;
  
  private final JLabel aktuell;
  private final JButton aktualisieren;
  private final JButton home;
  private final JButton antraege;
  private final JButton geburtstag;
  private final JButton listen;
  private final JButton serienbrief;
  private final JButton qrCode;
  private final JButton statistik;
  private final JButton upload;
  private final JButton einstellungen;
  private final JButton account;
  private final JButton admin;
  private final JButton info;
  private final JButton hilfe;
  private final JButton off;

  public MainToolBar()
  {
    aktuell = new JLabel("Mitgliederverwaltung Version 5 PC");
    this.add(aktuell);
    // The glue takes up all free width, so the heading stays at the left edge and every button is
    // pushed to the right end.
    this.add(Box.createHorizontalGlue());
    
    aktualisieren = new JButton(MV5p.K.ICON_AKTUALISIEREN);
    aktualisieren.setToolTipText(ToolTipText.TOOLTIP_AKTUALISIEREN);
    // Every click creates a new dialog and passes it a callback that calls fertigLadenOG(true) on
    // the main window.
    aktualisieren.addActionListener(e -> new MitgliederLadenDialog(() -> MV5p.parent.fertigLadenOG(true)));
    this.add(aktualisieren);
    
    // Separators are stacked to widen the gaps, so one, two or three in a row mark larger
    // groupings.
    this.addSeparator();
    this.addSeparator();
    
    home = new JButton(MV5p.K.ICON_START);
    home.setToolTipText(ToolTipText.TOOLTIP_STARTFENSTER);
    // View buttons only pass an action constant from Texte; setMainFenster decides which view
    // appears.
    home.addActionListener(e -> MV5p.parent.setMainFenster(Texte.ACTION_START));
    this.add(home);
    
    this.addSeparator();
    
    antraege = new JButton(MV5p.K.ICON_RECHNER);
    antraege.setToolTipText(ToolTipText.TOOLTIP_ANTRAEGE);
    antraege.addActionListener(e -> MV5p.parent.setMainFenster(Texte.ACTION_ANTRAEGE));
    this.add(antraege);
    
    this.addSeparator();
    
    geburtstag = new JButton(MV5p.K.ICON_GEBURSTAG);
    // Disabled at start like the other rights-bound buttons, so it stays off until setRechte
    // receives a string with the matching flag set.
    geburtstag.setEnabled(false);
    geburtstag.setToolTipText(ToolTipText.TOOLTIP_GEBURTSTAG);
    geburtstag.addActionListener(e -> MV5p.parent.setMainFenster(Texte.ACTION_GEBURTSTAG));
    this.add(geburtstag);
    
    this.addSeparator();
    
    listen = new JButton(MV5p.K.ICON_LISTEN);
    listen.setEnabled(false);
    listen.setToolTipText(ToolTipText.TOOLTIP_LISTEN);
    listen.addActionListener(e -> MV5p.parent.setMainFenster(Texte.ACTION_LISTEN));
    this.add(listen);
    
    this.addSeparator();
    
    serienbrief = new JButton(MV5p.K.ICON_BRIEF);
    serienbrief.setEnabled(false);
    serienbrief.setToolTipText(ToolTipText.TOOLTIP_SERIENBRIEF);
    serienbrief.addActionListener(e -> MV5p.parent.setMainFenster(Texte.ACTION_SERIENBRIEF));
    this.add(serienbrief);
    
    this.addSeparator();
    
    qrCode = new JButton(MV5p.K.ICON_QR_ON);
    qrCode.setEnabled(false);
    qrCode.setToolTipText(ToolTipText.TOOLTIP_QR_CODE);
    qrCode.addActionListener(e -> MV5p.parent.setMainFenster(Texte.ACTION_QR));
    this.add(qrCode);
    
    this.addSeparator();
    
    statistik = new JButton(MV5p.K.ICON_STATISTIK);
    statistik.setEnabled(false);
    statistik.setToolTipText(ToolTipText.TOOLTIP_STATISTIK);
    statistik.addActionListener(e -> MV5p.parent.setMainFenster(Texte.ACTION_STATISTIK));
    this.add(statistik);
    
    this.addSeparator();
    
    upload = new JButton(MV5p.K.ICON_UPLOAD);
    upload.setEnabled(false);
    upload.setToolTipText(ToolTipText.TOOLTIP_UPLOAD);
    upload.addActionListener(e -> MV5p.parent.setMainFenster(Texte.ACTION_UPLOAD));
    this.add(upload);
    
    this.addSeparator();
    
    einstellungen = new JButton(MV5p.K.ICON_SETTING);
    einstellungen.setEnabled(false);
    einstellungen.setToolTipText(ToolTipText.TOOLTIP_EINSTELLUNGEN);
    einstellungen.addActionListener(e -> MV5p.parent.setMainFenster(Texte.ACTION_EINSTELLUNGEN));
    this.add(einstellungen);
    
    this.addSeparator();
    
    account = new JButton(MV5p.K.ICON_ACCOUNT);
    account.setToolTipText(ToolTipText.TOOLTIP_ACCOUNT);
    account.addActionListener(e -> MV5p.parent.setMainFenster(Texte.ACTION_ACCOUNT));
    this.add(account);
    
    this.addSeparator();
    
    admin = new JButton(MV5p.K.ICON_ADMIN);
    admin.setEnabled(false);
    admin.setToolTipText(ToolTipText.TOOLTIP_ADMIN);
    admin.addActionListener(e -> MV5p.parent.setMainFenster(Texte.ACTION_ADMIN));
    this.add(admin);
    
    this.addSeparator();
    this.addSeparator();
    this.addSeparator();
    
    info = new JButton(MV5p.K.ICON_INFO);
    info.setToolTipText(ToolTipText.TOOLTIP_INFORMATION);
    info.addActionListener(e -> MV5p.parent.setMainFenster(Texte.ACTION_INFO));
    this.add(info);
    
    this.addSeparator();
    this.addSeparator();
    this.addSeparator();
    
    hilfe = new JButton(MV5p.K.ICON_HILFE);
    hilfe.setToolTipText(ToolTipText.TOOLTIP_HILFE);
    // Help goes to a static method on MV5p rather than through the main window.
    hilfe.addActionListener(e -> MV5p.showHilfe());
    this.add(hilfe);
    
    this.addSeparator();
    this.addSeparator();
    this.addSeparator();
    
    off = new JButton(MV5p.K.ICON_POWER);
    off.setToolTipText(ToolTipText.TOOLTIP_BEENDEN);
    off.addActionListener(e -> MV5p.parent.beenden());
    this.add(off);
  }
  
  /**
   * A button is enabled only when the string reaches its index and the character there is '1'. A
   * null string or one shorter than 2 characters is ignored, and the buttons keep their state. A
   * longer but short string disables every button whose index lies past its end. Example: a
   * 50-character string with '1' at 19 and 49 enables geburtstag and qrCode, and turns off
   * statistik (50), upload (51), einstellungen (52) and admin (61).
   */
  public void setRechte(String alleRechte)
  {
    if(alleRechte != null && alleRechte.length() > 1)
    {
      // Geburtstag
      geburtstag.setEnabled((alleRechte.length() > 19) && (alleRechte.charAt(19) == '1'));
      
      // Listen
      boolean listenRecht = (alleRechte.length() > 44 && alleRechte.charAt(44) == '1')
      || (alleRechte.length() > 45 && alleRechte.charAt(45) == '1')
      || (alleRechte.length() > 46 && alleRechte.charAt(46) == '1')
      || (alleRechte.length() > 47 && alleRechte.charAt(47) == '1');
      // Lists need only one of the four flags 44 to 47; a '1' at index 46 alone is enough.
      listen.setEnabled(listenRecht);
      
      // Serienbrief
      serienbrief.setEnabled((alleRechte.length() > 48) && (alleRechte.charAt(48) == '1'));
      
      // Statistik
      statistik.setEnabled(alleRechte.length() > 50 && alleRechte.charAt(50) == '1');
      
      // Upload
      upload.setEnabled(alleRechte.length() > 51 && alleRechte.charAt(51) == '1');
      
      // Eintellungen
      einstellungen.setEnabled(alleRechte.length() > 52 && alleRechte.charAt(52) == '1');
      
      // qrCode
      qrCode.setEnabled(alleRechte.length() > 49 && alleRechte.charAt(49) == '1');
      
      // Adminrechte
      admin.setEnabled(alleRechte.length() > 61 && alleRechte.charAt(61) == '1');  
    }
  }
  
  /**
   * A null heading shows as empty text rather than the word "null".
   */
  public void setAktuell(String ueberschrift)
  {
    if(aktuell != null) aktuell.setText(ueberschrift != null ? ueberschrift : "");
  }
}
