/*
 * Builds a Swing panel with four tabs that each turn user input into a QR code: a contact as vCard
 * text, a web link, an appointment as ICS text, or free text. Each tab has its own preview label,
 * a colour combo box and three check boxes, and any change to them calls makeQRVorschau to render
 * the image again. The save button in each tab runs the same call with saving switched on, so a
 * file name is built and the result is also shown as the new preview. makeQRVorschau chooses its
 * data source by a tab number from 1 to 4 and reads the input fields directly. Most of those
 * fields are static and are assigned only by the inner panel constructors, so the tabs must be
 * built before any preview is made. A second QrFenster would reassign the same static fields.
 */
package gk.gk.mv5p;

import com.google.zxing.WriterException;

import gk.gk.mv5p.adapter.IconListRenderer;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.ChangeEvent;

/**
 * In diesem Fenster kann der QR-Code erzeugt werden.
 */

public class QrFenster extends JPanel {

  private static final long serialVersionUID = 1L;

  /**
   * Static, so every QrFenster instance shares these references and the last constructed inner
   * panel owns them; makeQRVorschau and makeVCard read them without a null check.
   */
  private static JSelectTextField jTextFieldName;
  private static JSelectTextField jTextFieldVorname;
  private static JSelectTextField jTextFieldAmt;
  private static JSelectTextField jTextFieldStrasse;
  private static JSelectTextField jTextFieldPlz;
  private static JSelectTextField jTextFieldOrt;
  private static JSelectTextField jTextFieldTelefon;
  private static JSelectTextField jTextFieldEmail;

  /**
   * Assigned by LinkFenster and read by makeQRVorschau for tab number 2.
   */
  private static JSelectTextField jTextFieldLink;

  /**
   * The appointment fields below are assigned by TerminFenster; makeICS and the tab 3 branch of
   * makeQRVorschau read them as raw text, so unparsed or empty values flow straight into the ICS
   * data and the file name.
   */
  private static JSelectTextField jTextFieldTitel;
  private static JSelectTextField jTextFieldVonTag;
  private static JSelectTextField jTextFieldVonMonat;
  private static JSelectTextField jTextFieldVonJahr;
  private static JSelectTextField jTextFieldVonStunde;
  private static JSelectTextField jTextFieldVonMinute;
  private static JSelectTextField jTextFieldBisTag;
  private static JSelectTextField jTextFieldBisMonat;
  private static JSelectTextField jTextFieldBisJahr;
  private static JSelectTextField jTextFieldBisStunde;
  private static JSelectTextField jTextFieldBisMinute;
  private static JSelectTextField jTextFieldTerminOrt;
  /**
   * Instance fields rather than static ones, but makeQRVorschau and makeICS read them through the
   * same object whose inner panels assigned them.
   */
  public  JTextArea               jTextAreaBemerkung;

  /**
   * Filled only by FreiFenster; its trimmed text is the whole QR content for tab number 4.
   */
  public  JTextArea               jTextAreaFreiText;

  /**
   * QR-Fenster.
   */

  public QrFenster() {

    // Sets the help topic for the first tab, which is the one selected when the panel opens; the
    // change listener below keeps it in step afterwards.
    MV5p.setHilfe("5010");

    // Absolute positioning: every child below is placed with setBounds, and the tab pane fills the
    // whole 800 by 700 area.
    this.setLayout(null);
    this.setPreferredSize(new Dimension(800, 700));

    // Tab order matters: index 0 to 3 here matches both the help switch below and the karteID
    // values 1 to 4 that each inner panel passes to makeQRVorschau.
    final JTabbedPane tTab = new JTabbedPane();
    tTab.setBounds(0, 0, 800, 700);
    tTab.add("Kontakt", new KontaktFenster());
    tTab.add("Link", new LinkFenster());
    tTab.add("Termin", new TerminFenster());
    tTab.add("Frei", new FreiFenster());
    // Switches the help topic whenever the selected tab changes; an index outside 0 to 3 leaves
    // the current topic unchanged because the switch has no default.
    tTab.addChangeListener((final ChangeEvent e) -> {
      switch (tTab.getSelectedIndex()) {
        case 0 -> {
          // Kontakt
          MV5p.setHilfe("5010");
        }
        case 1 -> {
          // Link
          MV5p.setHilfe("5020");
        }
        case 2 -> {
          // Termin
          MV5p.setHilfe("5030");
        }
        case 3 -> {
          // Frei
          MV5p.setHilfe("5040");
        }
      }
    });
    this.add(tTab);

  } // Konstruktor

  /**
   * Contact tab: a preset combo box fills the eight static contact fields, and the display
   * controls render a vCard QR code through makeQRVorschau with karteID 1.
   */
  private class KontaktFenster extends JPanel {

    private static final long serialVersionUID = 1L;

    public KontaktFenster() {

      this.setLayout(null);

      final JLabel jLabelDarstellung = new JLabel("Darstellung");
      jLabelDarstellung.setFont(Konstanten.FONT_ABSATZ);
      jLabelDarstellung.setBackground(Konstanten.FARBE_TITEL);
      jLabelDarstellung.setOpaque(true);
      jLabelDarstellung.setBounds(5, 450, 380, 20);
      this.add(jLabelDarstellung);

      // Starts with the placeholder icon; it is replaced by the first preview or save, and it
      // becomes empty if makeQRVorschau returns null after an error.
      final JLabel jLabelQR = new JLabel(MV5p.K.ICON_QR_OFF);
      jLabelQR.setBounds(405, 5, 386, 657);
      this.add(jLabelQR);

      // The check boxes are created before the colour combo box because the combo's listener
      // lambda captures them, and a lambda can only use local variables that are already declared.
      final JCheckBox jCheckBoxRahmen = new JCheckBox("Rahmen");
      final JCheckBox jCheckBoxTitel = new JCheckBox("Titel");
      final JCheckBox jCheckBoxInfo = new JCheckBox("Info");

      // Six colour schemes; makeQRVorschau gets the selected index plus one, so farbIndex runs
      // from 1 for the first entry to 6 for the last, and the renderer draws an icon from
      // MV5p.K.icons next to each name.
      final JComboBox<String> jComboBoxHintergrundFarbe = new JComboBox<>();
      jComboBoxHintergrundFarbe.setRenderer(new IconListRenderer(MV5p.K.icons));
      jComboBoxHintergrundFarbe.addItem("weiß-schwarz");
      jComboBoxHintergrundFarbe.addItem("weiß-grün");
      jComboBoxHintergrundFarbe.addItem("weiß-gelb");
      jComboBoxHintergrundFarbe.addItem("weiß-rot");
      jComboBoxHintergrundFarbe.addItem("grün-weiß");
      jComboBoxHintergrundFarbe.addItem("grün-schwarz");
      jComboBoxHintergrundFarbe.setBounds(5, 480, 380, 25);
      // Each display control renders a fresh preview with the current state of all four controls
      // and saving off (last argument false), so only the save button writes a file.
      jComboBoxHintergrundFarbe.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    1,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    false))
      );
      this.add(jComboBoxHintergrundFarbe);

      // All three options start checked, so the first preview shows frame, title and info unless
      // the user clears them.
      jCheckBoxRahmen.setSelected(true);
      jCheckBoxRahmen.setBounds(5, 515, 380, 25);
      jCheckBoxRahmen.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    1,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    false))
      );
      this.add(jCheckBoxRahmen);

      jCheckBoxTitel.setSelected(true);
      jCheckBoxTitel.setBounds(5, 550, 380, 25);
      jCheckBoxTitel.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    1,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    false))
      );
      this.add(jCheckBoxTitel);

      jCheckBoxInfo.setSelected(true);
      jCheckBoxInfo.setBounds(5, 585, 380, 25);
      jCheckBoxInfo.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    1,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    false))
      );
      this.add(jCheckBoxInfo);

      final JLabel jLabelAuswahl = new JLabel("Auswahl");
      jLabelAuswahl.setFont(Konstanten.FONT_ABSATZ);
      jLabelAuswahl.setBackground(Konstanten.FARBE_TITEL);
      jLabelAuswahl.setOpaque(true);
      jLabelAuswahl.setBounds(5, 5, 380, 20);
      this.add(jLabelAuswahl);

      final JLabel jLabelName = new JLabel("Name:");
      jLabelName.setBounds(5, 70, 71, 30);
      this.add(jLabelName);

      final JLabel jLabelVorname = new JLabel("Vorname:");
      jLabelVorname.setBounds(5, 110, 71, 30);
      this.add(jLabelVorname);

      final JLabel jLabelAmt = new JLabel("Amt:");
      jLabelAmt.setBounds(5, 150, 71, 30);
      this.add(jLabelAmt);

      final JLabel jLabelStrasse = new JLabel("Straße:");
      jLabelStrasse.setBounds(5, 190, 71, 30);
      this.add(jLabelStrasse);

      final JLabel jLabelOrt = new JLabel("PLZ Ort:");
      jLabelOrt.setBounds(5, 230, 71, 30);
      this.add(jLabelOrt);

      final JLabel jLabelTelefon = new JLabel("Telefon:");
      jLabelTelefon.setBounds(5, 270, 71, 30);
      this.add(jLabelTelefon);

      final JLabel jLabelEmail = new JLabel("Email:");
      jLabelEmail.setBounds(5, 310, 71, 30);
      this.add(jLabelEmail);

      // Assigning the static fields here is what makes makeVCard and makeQRVorschau usable; before
      // this constructor runs they are null.
      jTextFieldName = new JSelectTextField();
      jTextFieldName.setBounds(86, 70, 299, 30);
      this.add(jTextFieldName);

      jTextFieldVorname = new JSelectTextField();
      jTextFieldVorname.setBounds(86, 110, 299, 30);
      this.add(jTextFieldVorname);

      jTextFieldAmt = new JSelectTextField();
      jTextFieldAmt.setBounds(86, 150, 299, 30);
      this.add(jTextFieldAmt);

      jTextFieldStrasse = new JSelectTextField();
      jTextFieldStrasse.setBounds(86, 190, 299, 30);
      this.add(jTextFieldStrasse);

      // Postcode and place share one row: a narrow postcode field and a wider place field together
      // span the same width as the other fields.
      jTextFieldPlz = new JSelectTextField();
      jTextFieldPlz.setBounds(86, 230, 70, 30);
      this.add(jTextFieldPlz);

      jTextFieldOrt = new JSelectTextField();
      jTextFieldOrt.setBounds(166, 230, 219, 30);
      this.add(jTextFieldOrt);

      jTextFieldTelefon = new JSelectTextField();
      jTextFieldTelefon.setBounds(86, 270, 299, 30);
      this.add(jTextFieldTelefon);

      jTextFieldEmail = new JSelectTextField();
      jTextFieldEmail.setBounds(86, 310, 299, 30);
      this.add(jTextFieldEmail);

      final JComboBox<String> jComboBoxVorauswahl = new JComboBox<>();
      // The entries of Texte.ARRAY_QR must stay in the order the switch below expects, because the
      // listener acts on the selected index and not on the text.
      jComboBoxVorauswahl.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_QR));
      jComboBoxVorauswahl.setBounds(5, 35, 380, 25);
      // Index 0 clears all fields; 1 and 2 load the member found by MV5p.getOGVID, 3 and 4 the
      // member found by MV5p.getSelfID, and 5 and 6 the first entry returned by
      // Abfrage.getListeMitgliederAuswahl with an empty filter. Each even index above 0 is the
      // "without address" variant.
      jComboBoxVorauswahl.addActionListener((final ActionEvent e) -> {
        switch (jComboBoxVorauswahl.getSelectedIndex()) {
          case 0 -> {
            // Leerfelder
            jTextFieldName.setText("");
            jTextFieldVorname.setText("");
            jTextFieldAmt.setText("");
            jTextFieldStrasse.setText("");
            jTextFieldPlz.setText("");
            jTextFieldOrt.setText("");
            jTextFieldTelefon.setText("");
            jTextFieldEmail.setText("");
          }
          // Fills all eight fields; the phone field takes the member's handy value. If the lookup
          // returns null, every field keeps its previous text.
          case 1 -> {
            // OGV
            final EintragItem ogvItem = Abfrage.getMitgliederID(MV5p.getOGVID());
            if (ogvItem != null) {
              jTextFieldName.setText(ogvItem.name);
              jTextFieldVorname.setText(ogvItem.vorname);
              jTextFieldAmt.setText(ogvItem.amt);
              jTextFieldStrasse.setText(ogvItem.strasse);
              jTextFieldPlz.setText(ogvItem.plz);
              jTextFieldOrt.setText(ogvItem.ort);
              jTextFieldTelefon.setText(ogvItem.handy);
              jTextFieldEmail.setText(ogvItem.email);
            }
          }
          // Fills only name, first name, phone and email, and clears Amt, street, postcode and
          // place so that the vCard built later carries an empty address.
          case 2 -> {
            // OGV ohne Adresse
            final EintragItem ogvItem = Abfrage.getMitgliederID(MV5p.getOGVID());
            if (ogvItem != null) {
              jTextFieldName.setText(ogvItem.name);
              jTextFieldVorname.setText(ogvItem.vorname);
              jTextFieldTelefon.setText(ogvItem.handy);
              jTextFieldEmail.setText(ogvItem.email);
              jTextFieldAmt.setText("");
              jTextFieldStrasse.setText("");
              jTextFieldPlz.setText("");
              jTextFieldOrt.setText("");
            }
          }
          case 3 -> {
            // Eigener
            final EintragItem ownItem = Abfrage.getMitgliederID(MV5p.getSelfID());
            if (ownItem != null) {
              jTextFieldName.setText(ownItem.name);
              jTextFieldVorname.setText(ownItem.vorname);
              jTextFieldAmt.setText(ownItem.amt);
              jTextFieldStrasse.setText(ownItem.strasse);
              jTextFieldPlz.setText(ownItem.plz);
              jTextFieldOrt.setText(ownItem.ort);
              jTextFieldTelefon.setText(ownItem.handy);
              jTextFieldEmail.setText(ownItem.email);
            }
          }
          case 4 -> {
            // Eigener ohne Adresse
            final EintragItem ownItem = Abfrage.getMitgliederID(MV5p.getSelfID());
            if (ownItem != null) {
              jTextFieldName.setText(ownItem.name);
              jTextFieldVorname.setText(ownItem.vorname);
              jTextFieldTelefon.setText(ownItem.handy);
              jTextFieldEmail.setText(ownItem.email);
              jTextFieldAmt.setText("");
              jTextFieldStrasse.setText("");
              jTextFieldPlz.setText("");
              jTextFieldOrt.setText("");
            }
          }
          // Only the first entry of the returned list is used; a null or empty list leaves every
          // field unchanged.
          case 5 -> {
            // Auswahl
            final List<EintragItem> listeKontakte = Abfrage.getListeMitgliederAuswahl("");
            if ((listeKontakte != null) && (!listeKontakte.isEmpty())) {
              final EintragItem auswahlItem = listeKontakte.get(0);
              jTextFieldName.setText(auswahlItem.name);
              jTextFieldVorname.setText(auswahlItem.vorname);
              jTextFieldAmt.setText(auswahlItem.amt);
              jTextFieldStrasse.setText(auswahlItem.strasse);
              jTextFieldPlz.setText(auswahlItem.plz);
              jTextFieldOrt.setText(auswahlItem.ort);
              jTextFieldTelefon.setText(auswahlItem.handy);
              jTextFieldEmail.setText(auswahlItem.email);
            }
          }
          case 6 -> {
            // Auswahl ohne Adresse
            final List<EintragItem> listeKontakte = Abfrage.getListeMitgliederAuswahl("");
            if ((listeKontakte != null) && (!listeKontakte.isEmpty())) {
              final EintragItem auswahlItem = listeKontakte.get(0);
              jTextFieldName.setText(auswahlItem.name);
              jTextFieldVorname.setText(auswahlItem.vorname);
              jTextFieldTelefon.setText(auswahlItem.handy);
              jTextFieldEmail.setText(auswahlItem.email);
              jTextFieldAmt.setText("");
              jTextFieldStrasse.setText("");
              jTextFieldPlz.setText("");
              jTextFieldOrt.setText("");
            }
          }
        }
      });
      this.add(jComboBoxVorauswahl);

      // Passes true as the last argument, so makeQRVorschau builds a file name and
      // LadenSpeichern.qrSpeichern gets it; the returned image also replaces the preview.
      final JButton jButtonSpeichern = new JButton(MV5p.K.ICON_SAVE);
      jButtonSpeichern.setBounds(5, 630, 380, 32);
      jButtonSpeichern.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    1,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    true))
      );
      this.add(jButtonSpeichern);

    } // Konstruktor

  } // interne Klasse KontaktFenster

  /**
   * Link tab: one text field, filled by hand or with the homepage address, and karteID 2 in every
   * call to makeQRVorschau.
   */
  private class LinkFenster extends JPanel {

    private static final long serialVersionUID = 1L;

    public LinkFenster() {

      this.setLayout(null);

      final JLabel jLabelDarstellung = new JLabel("Darstellung");
      jLabelDarstellung.setFont(Konstanten.FONT_ABSATZ);
      jLabelDarstellung.setBackground(Konstanten.FARBE_TITEL);
      jLabelDarstellung.setOpaque(true);
      jLabelDarstellung.setBounds(5, 450, 380, 20);
      this.add(jLabelDarstellung);

      final JLabel jLabelQR = new JLabel(MV5p.K.ICON_QR_OFF);
      jLabelQR.setBounds(405, 5, 386, 657);
      this.add(jLabelQR);

      final JCheckBox jCheckBoxRahmen = new JCheckBox("Rahmen");
      final JCheckBox jCheckBoxTitel = new JCheckBox("Titel");
      final JCheckBox jCheckBoxInfo = new JCheckBox("Info");

      final JComboBox<String> jComboBoxHintergrundFarbe = new JComboBox<>();
      jComboBoxHintergrundFarbe.setRenderer(new IconListRenderer(MV5p.K.icons));
      jComboBoxHintergrundFarbe.addItem("weiß-schwarz");
      jComboBoxHintergrundFarbe.addItem("weiß-grün");
      jComboBoxHintergrundFarbe.addItem("weiß-gelb");
      jComboBoxHintergrundFarbe.addItem("weiß-rot");
      jComboBoxHintergrundFarbe.addItem("grün-weiß");
      jComboBoxHintergrundFarbe.addItem("grün-schwarz");
      jComboBoxHintergrundFarbe.setBounds(5, 480, 380, 25);
      jComboBoxHintergrundFarbe.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    2,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    false))
      );
      this.add(jComboBoxHintergrundFarbe);

      jCheckBoxRahmen.setSelected(true);
      jCheckBoxRahmen.setBounds(5, 515, 380, 25);
      jCheckBoxRahmen.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    2,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    false))
      );
      this.add(jCheckBoxRahmen);

      jCheckBoxTitel.setSelected(true);
      jCheckBoxTitel.setBounds(5, 550, 380, 25);
      jCheckBoxTitel.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    2,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    false))
      );
      this.add(jCheckBoxTitel);

      jCheckBoxInfo.setSelected(true);
      jCheckBoxInfo.setBounds(5, 585, 380, 25);
      jCheckBoxInfo.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    2,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    false))
      );
      this.add(jCheckBoxInfo);

      final JLabel jLabelAuswahl = new JLabel("Auswahl");
      jLabelAuswahl.setFont(Konstanten.FONT_ABSATZ);
      jLabelAuswahl.setBackground(Konstanten.FARBE_TITEL);
      jLabelAuswahl.setOpaque(true);
      jLabelAuswahl.setBounds(5, 5, 380, 20);
      this.add(jLabelAuswahl);

      jTextFieldLink = new JSelectTextField();
      jTextFieldLink.setBounds(5, 35, 380, 30);
      this.add(jTextFieldLink);

      final JButton jButtonHomepage = new JButton("Link zur Homepage der OG");
      jButtonHomepage.setBounds(5, 75, 380, 32);
      // Only fills the field; the preview is not rendered again until a display control or the
      // save button is used.
      jButtonHomepage.addActionListener((final ActionEvent e) ->
        jTextFieldLink.setText(MV5p.getOgUrl())
      );
      this.add(jButtonHomepage);

      final JButton jButtonSpeichern = new JButton(MV5p.K.ICON_SAVE);
      jButtonSpeichern.setBounds(5, 630, 380, 32);
      // Same save path as in the contact tab, but with karteID 2.
      jButtonSpeichern.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    2,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    true))
      );
      this.add(jButtonSpeichern);

    } // Konstruktor

  } // interne Klasse LinkFenster

  /**
   * Appointment tab: start and end date and time fields, title, place and remark, pre-fillable
   * from MV5p.LISTE_TERMINE, rendered with karteID 3.
   */
  private class TerminFenster extends JPanel {

    private static final long serialVersionUID = 1L;

    public TerminFenster() {

      this.setLayout(null);

      final JLabel jLabelDarstellung = new JLabel("Darstellung");
      jLabelDarstellung.setFont(Konstanten.FONT_ABSATZ);
      jLabelDarstellung.setBackground(Konstanten.FARBE_TITEL);
      jLabelDarstellung.setOpaque(true);
      jLabelDarstellung.setBounds(5, 450, 380, 20);
      this.add(jLabelDarstellung);

      final JLabel jLabelQR = new JLabel(MV5p.K.ICON_QR_OFF);
      jLabelQR.setBounds(405, 5, 386, 657);
      this.add(jLabelQR);

      final JCheckBox jCheckBoxRahmen = new JCheckBox("Rahmen");
      final JCheckBox jCheckBoxTitel = new JCheckBox("Titel");
      final JCheckBox jCheckBoxInfo = new JCheckBox("Info");

      final JComboBox<String> jComboBoxHintergrundFarbe = new JComboBox<>();
      jComboBoxHintergrundFarbe.setRenderer(new IconListRenderer(MV5p.K.icons));
      jComboBoxHintergrundFarbe.addItem("weiß-schwarz");
      jComboBoxHintergrundFarbe.addItem("weiß-grün");
      jComboBoxHintergrundFarbe.addItem("weiß-gelb");
      jComboBoxHintergrundFarbe.addItem("weiß-rot");
      jComboBoxHintergrundFarbe.addItem("grün-weiß");
      jComboBoxHintergrundFarbe.addItem("grün-schwarz");
      jComboBoxHintergrundFarbe.setBounds(5, 480, 380, 25);
      jComboBoxHintergrundFarbe.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    3,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    false))
      );
      this.add(jComboBoxHintergrundFarbe);

      jCheckBoxRahmen.setSelected(true);
      jCheckBoxRahmen.setBounds(5, 515, 380, 25);
      jCheckBoxRahmen.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    3,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    false))
      );
      this.add(jCheckBoxRahmen);

      jCheckBoxTitel.setSelected(true);
      jCheckBoxTitel.setBounds(5, 550, 380, 25);
      jCheckBoxTitel.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    3,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    false))
      );
      this.add(jCheckBoxTitel);

      jCheckBoxInfo.setSelected(true);
      jCheckBoxInfo.setBounds(5, 585, 380, 25);
      jCheckBoxInfo.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    3,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    false))
      );
      this.add(jCheckBoxInfo);

      final JLabel jLabelVon = new JLabel("Termin von");
      jLabelVon.setFont(Konstanten.FONT_ABSATZ);
      jLabelVon.setBackground(Konstanten.FARBE_TITEL);
      jLabelVon.setOpaque(true);
      jLabelVon.setBounds(5, 40, 380, 20);
      this.add(jLabelVon);

      final JLabel jLabelBis = new JLabel("Termin bis");
      jLabelBis.setFont(Konstanten.FONT_ABSATZ);
      jLabelBis.setBackground(Konstanten.FARBE_TITEL);
      jLabelBis.setOpaque(true);
      jLabelBis.setBounds(5, 110, 380, 20);
      this.add(jLabelBis);

      final JLabel jLabelTitel = new JLabel("Titel");
      jLabelTitel.setFont(Konstanten.FONT_ABSATZ);
      jLabelTitel.setBackground(Konstanten.FARBE_TITEL);
      jLabelTitel.setOpaque(true);
      jLabelTitel.setBounds(5, 180, 380, 20);
      this.add(jLabelTitel);

      final JLabel jLabelOrt = new JLabel("Ort");
      jLabelOrt.setFont(Konstanten.FONT_ABSATZ);
      jLabelOrt.setBackground(Konstanten.FARBE_TITEL);
      jLabelOrt.setOpaque(true);
      jLabelOrt.setBounds(5, 250, 380, 20);
      this.add(jLabelOrt);

      final JLabel jLabelBemerkung = new JLabel("Bemerkung");
      jLabelBemerkung.setFont(Konstanten.FONT_ABSATZ);
      jLabelBemerkung.setBackground(Konstanten.FARBE_TITEL);
      jLabelBemerkung.setOpaque(true);
      jLabelBemerkung.setBounds(5, 320, 380, 20);
      this.add(jLabelBemerkung);

      // Static separators between the day, month and year fields and between hour and minute; they
      // are not read anywhere.
      final JLabel jLabelPunktVon1 = new JLabel(".");
      jLabelPunktVon1.setBounds(48, 70, 4, 30);
      this.add(jLabelPunktVon1);

      final JLabel jLabelPunktVon2 = new JLabel(".");
      jLabelPunktVon2.setBounds(98, 70, 4, 30);
      this.add(jLabelPunktVon2);

      final JLabel jLabelDoppelpunktVon1 = new JLabel(":");
      jLabelDoppelpunktVon1.setBounds(218, 70, 4, 30);
      this.add(jLabelDoppelpunktVon1);

      final JLabel jLabelPunktBis1 = new JLabel(".");
      jLabelPunktBis1.setBounds(48, 140, 4, 30);
      this.add(jLabelPunktBis1);

      final JLabel jLabelPunktBis2 = new JLabel(".");
      jLabelPunktBis2.setBounds(98, 140, 4, 30);
      this.add(jLabelPunktBis2);

      final JLabel jLabelDoppelpunktBis1 = new JLabel(":");
      jLabelDoppelpunktBis1.setBounds(218, 140, 4, 30);
      this.add(jLabelDoppelpunktBis1);

      jTextFieldVonTag = new JSelectTextField(2);
      jTextFieldVonTag.setBounds(5, 70, 40, 30);
      // Every caret change in a start field copies its whole text into the matching end field, so
      // typing a start date also sets an identical end date. The end fields are assigned further
      // down, so such events before that point would reach a null field.
      jTextFieldVonTag.addCaretListener((final CaretEvent e) ->
        jTextFieldBisTag.setText(jTextFieldVonTag.getText())
      );
      this.add(jTextFieldVonTag);

      jTextFieldVonMonat = new JSelectTextField(2);
      jTextFieldVonMonat.setBounds(55, 70, 40, 30);
      jTextFieldVonMonat.addCaretListener((final CaretEvent e) ->
        jTextFieldBisMonat.setText(jTextFieldVonMonat.getText())
      );
      this.add(jTextFieldVonMonat);

      jTextFieldVonJahr = new JSelectTextField(4);
      jTextFieldVonJahr.setBounds(105, 70, 50, 30);
      jTextFieldVonJahr.addCaretListener((final CaretEvent e) ->
        jTextFieldBisJahr.setText(jTextFieldVonJahr.getText())
      );
      this.add(jTextFieldVonJahr);

      jTextFieldVonStunde = new JSelectTextField(2);
      jTextFieldVonStunde.setBounds(175, 70, 40, 30);
      jTextFieldVonStunde.addCaretListener((final CaretEvent e) ->
        jTextFieldBisStunde.setText(jTextFieldVonStunde.getText())
      );
      this.add(jTextFieldVonStunde);

      jTextFieldVonMinute = new JSelectTextField(2);
      jTextFieldVonMinute.setBounds(225, 70, 50, 30);
      jTextFieldVonMinute.addCaretListener((final CaretEvent e) ->
        jTextFieldBisMinute.setText(jTextFieldVonMinute.getText())
      );
      this.add(jTextFieldVonMinute);

      // These end fields can be edited after the start fields have been typed; a later edit of a
      // start field overwrites the matching end field again.
      jTextFieldBisTag = new JSelectTextField(2);
      jTextFieldBisTag.setBounds(5, 140, 40, 30);
      this.add(jTextFieldBisTag);

      jTextFieldBisMonat = new JSelectTextField(2);
      jTextFieldBisMonat.setBounds(55, 140, 40, 30);
      this.add(jTextFieldBisMonat);

      jTextFieldBisJahr = new JSelectTextField(4);
      jTextFieldBisJahr.setBounds(105, 140, 50, 30);
      this.add(jTextFieldBisJahr);

      jTextFieldBisStunde = new JSelectTextField(2);
      jTextFieldBisStunde.setBounds(175, 140, 40, 30);
      this.add(jTextFieldBisStunde);

      jTextFieldBisMinute = new JSelectTextField(2);
      jTextFieldBisMinute.setBounds(225, 140, 50, 30);
      this.add(jTextFieldBisMinute);

      jTextFieldTitel = new JSelectTextField();
      jTextFieldTitel.setBounds(5, 210, 380, 30);
      this.add(jTextFieldTitel);

      jTextFieldTerminOrt = new JSelectTextField();
      jTextFieldTerminOrt.setBounds(5, 280, 380, 30);
      this.add(jTextFieldTerminOrt);

      // Assigned to the instance field so makeICS can read the remark; line breaks are encoded
      // there before saving.
      jTextAreaBemerkung = new JTextArea();
      final JScrollPane jScrollPaneBemerkung = new JScrollPane(jTextAreaBemerkung);
      jScrollPaneBemerkung.getVerticalScrollBar().setUnitIncrement(25);
      jScrollPaneBemerkung.setBounds(5, 350, 380, 80);
      this.add(jScrollPaneBemerkung);

      // Built once when the panel is created, so appointments added to MV5p.LISTE_TERMINE later do
      // not appear until a new QrFenster is made.
      final DefaultComboBoxModel<String> jComboBoxModel = new DefaultComboBoxModel<>();
      final List<TerminItem> liste = MV5p.LISTE_TERMINE;
      if (liste != null) {
        for (int i = 0; i < liste.size(); i++) {
          final TerminItem item = liste.get(i);
          // A null part becomes empty text, e.g. titel "X", vonTag "3", vonMonat "5", vonJahr null
          // gives the entry "X - 3.5.".
          jComboBoxModel.addElement((item.titel != null ? item.titel : "") + " - " +
                                    (item.vonTag != null ? item.vonTag : "") + "." +
                                    (item.vonMonat != null ? item.vonMonat : "") + "." +
                                    (item.vonJahr != null ? item.vonJahr : ""));
        }
      }
      final JComboBox<String> jComboBoxTermine = new JComboBox<>();
      jComboBoxTermine.setModel(jComboBoxModel);
      jComboBoxTermine.setBounds(5, 5, 380, 25);
      // The combo entries are in the same order as the list, so the selected index picks the
      // TerminItem directly.
      jComboBoxTermine.addActionListener((final ActionEvent e) -> {
        final int auswahl = jComboBoxTermine.getSelectedIndex();
        // Guards index -1 (no selection) and a list that has shrunk since the combo model was
        // built.
        if ((liste != null) && ((auswahl >= 0) && (auswahl < liste.size()))) {
          final TerminItem item = liste.get(auswahl);
          jTextFieldTitel.setText(item.titel != null ? item.titel : "");
          jTextFieldVonTag.setText(item.vonTag != null ? item.vonTag : "");
          jTextFieldVonMonat.setText(item.vonMonat != null ? item.vonMonat : "");
          jTextFieldVonJahr.setText(item.vonJahr != null ? item.vonJahr : "");
          jTextFieldVonStunde.setText(item.vonStunde != null ? item.vonStunde : "");
          jTextFieldVonMinute.setText(item.vonMinute != null ? item.vonMinute : "");
          // The end fields are set after the start fields, so whatever the start-field caret
          // listeners copied over is replaced by the entry's own end values.
          jTextFieldBisTag.setText(item.bisTag != null ? item.bisTag : "");
          jTextFieldBisMonat.setText(item.bisMonat != null ? item.bisMonat : "");
          jTextFieldBisJahr.setText(item.bisJahr != null ? item.bisJahr : "");
          jTextFieldBisStunde.setText(item.bisStunde != null ? item.bisStunde : "");
          jTextFieldBisMinute.setText(item.bisMinute != null ? item.bisMinute : "");
          jTextFieldTerminOrt.setText(item.ort != null ? item.ort : "");
          jTextAreaBemerkung.setText(item.bemerkung != null ? item.bemerkung : "");
        }
      });
      this.add(jComboBoxTermine);

      final JButton jButtonSpeichern = new JButton(MV5p.K.ICON_SAVE);
      jButtonSpeichern.setBounds(5, 630, 380, 32);
      // Saving in this tab runs makeICS through makeQRVorschau, which also stores the ICS entry; a
      // preview alone does not build ICS text.
      jButtonSpeichern.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    3,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    true))
      );
      this.add(jButtonSpeichern);

    } // Konstruktor

  } // interne Klasse TerminFenster

  /**
   * Free-text tab: one text area whose trimmed content becomes the QR code unchanged, rendered
   * with karteID 4.
   */
  private class FreiFenster extends JPanel {

    private static final long serialVersionUID = 1L;

    public FreiFenster() {

      this.setLayout(null);

      final JLabel jLabelDarstellung = new JLabel("Darstellung");
      jLabelDarstellung.setFont(Konstanten.FONT_ABSATZ);
      jLabelDarstellung.setBackground(Konstanten.FARBE_TITEL);
      jLabelDarstellung.setOpaque(true);
      jLabelDarstellung.setBounds(5, 450, 380, 20);
      this.add(jLabelDarstellung);

      final JLabel jLabelQR = new JLabel(MV5p.K.ICON_QR_OFF);
      jLabelQR.setBounds(405, 5, 386, 657);
      this.add(jLabelQR);

      final JCheckBox jCheckBoxRahmen = new JCheckBox("Rahmen");
      final JCheckBox jCheckBoxTitel = new JCheckBox("Titel");
      final JCheckBox jCheckBoxInfo = new JCheckBox("Info");

      final JComboBox<String> jComboBoxHintergrundFarbe = new JComboBox<>();
      jComboBoxHintergrundFarbe.setRenderer(new IconListRenderer(MV5p.K.icons));
      jComboBoxHintergrundFarbe.addItem("weiß-schwarz");
      jComboBoxHintergrundFarbe.addItem("weiß-grün");
      jComboBoxHintergrundFarbe.addItem("weiß-gelb");
      jComboBoxHintergrundFarbe.addItem("weiß-rot");
      jComboBoxHintergrundFarbe.addItem("grün-weiß");
      jComboBoxHintergrundFarbe.addItem("grün-schwarz");
      jComboBoxHintergrundFarbe.setBounds(5, 480, 380, 25);
      jComboBoxHintergrundFarbe.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    4,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    false))
      );
      this.add(jComboBoxHintergrundFarbe);

      jCheckBoxRahmen.setSelected(true);
      jCheckBoxRahmen.setBounds(5, 515, 380, 25);
      jCheckBoxRahmen.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    4,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    false))
      );
      this.add(jCheckBoxRahmen);

      jCheckBoxTitel.setSelected(true);
      jCheckBoxTitel.setBounds(5, 550, 380, 25);
      jCheckBoxTitel.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    4,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    false))
      );
      this.add(jCheckBoxTitel);

      jCheckBoxInfo.setSelected(true);
      jCheckBoxInfo.setBounds(5, 585, 380, 25);
      jCheckBoxInfo.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    4,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    false))
      );
      this.add(jCheckBoxInfo);

      final JLabel jLabelTitel = new JLabel("Text");
      jLabelTitel.setFont(Konstanten.FONT_ABSATZ);
      jLabelTitel.setBackground(Konstanten.FARBE_TITEL);
      jLabelTitel.setOpaque(true);
      jLabelTitel.setBounds(5, 5, 380, 20);
      this.add(jLabelTitel);

      // Assigned to the instance field that the tab 4 branch of makeQRVorschau reads.
      jTextAreaFreiText = new JTextArea();
      final JScrollPane jScrollPaneFrei = new JScrollPane(jTextAreaFreiText);
      jScrollPaneFrei.getVerticalScrollBar().setUnitIncrement(25);
      jScrollPaneFrei.setBounds(5, 35, 380, 340);
      this.add(jScrollPaneFrei);

      final JButton jButtonSpeichern = new JButton(MV5p.K.ICON_SAVE);
      jButtonSpeichern.setBounds(5, 630, 380, 32);
      // Same save path as the other tabs, with karteID 4.
      jButtonSpeichern.addActionListener((final ActionEvent e) ->
        jLabelQR.setIcon(makeQRVorschau(
                                    4,
                                    jComboBoxHintergrundFarbe.getSelectedIndex() + 1,
                                    jCheckBoxRahmen.isSelected(),
                                    jCheckBoxTitel.isSelected(),
                                    jCheckBoxInfo.isSelected(),
                                    true))
      );
      this.add(jButtonSpeichern);

    } // Konstruktor

  } // interne Klasse FreiFenster

  /**
   * Erzeuge den QR-Code.
   */
  private ImageIcon makeQRVorschau(
                              final int karteID,
                              final int farbIndex,
                              final boolean isShowRahmen,
                              final boolean isTitelOn,
                              final boolean isInfoOn,
                              final boolean isSaveOn) {

    // Only WriterException is caught here; any other exception from the field reads or from
    // qrSpeichern reaches the Swing listener that made the call.
    try {

      // The defaults stay in place for anything a branch does not set: free text gets no title or
      // info, a link gets no title, and an unknown karteID renders empty contents.
      String contents = "";
      String strTitle = "";
      String strInfo = "";
      String strDateiname = "";
      // The time stamp goes into the file names of the vCard, link and free-text codes, e.g.
      // "2024-05-03_14-07-09" for a code made at 14:07:09; saving twice in one second gives the
      // same name.
      final String strTimestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY).format(new Date());
      switch (karteID) {
        // vCard: contents from makeVCard, title built from first name and surname.
        case 1 -> {
          contents = makeVCard();
          if (isInfoOn) {
            strInfo = "KONTAKT - vCard";
          }
          // With both names empty the trimmed parts join to a single space, which the next check
          // blanks; with only one name set the title keeps a leading or trailing space.
          strTitle = jTextFieldVorname.getText().trim() + " " + jTextFieldName.getText().trim();
          if ((strTitle.equals(" ")) || (!isTitelOn)) {
            strTitle = "";
          }
          // e.g. first name "Max" and surname "Muster" give "<timestamp>_Max_Muster_vCard.png";
          // empty names leave doubled underscores.
          strDateiname +=
            strTimestamp + "_" +
            jTextFieldVorname.getText().trim() + "_" +
            jTextFieldName.getText().trim() + "_vCard.png";
        }
        case 2 -> {
          contents = jTextFieldLink.getText().trim();
          if (!contents.contains("http")) {
            contents = "https://" + contents;
          }
          if (isInfoOn) {
            strInfo = "LINK";
          }
          strDateiname += strTimestamp + "_Link.png";
        }
        case 3 -> {
          // Without saving the QR contents stay empty, so the preview in this tab does not show
          // the appointment data; only a save calls makeICS.
          if (isSaveOn) {
            contents = makeICS();
          }
          if (isInfoOn) {
            strInfo = "TERMIN - iCal/ICS";
          }
          strTitle = jTextFieldTitel.getText().trim();
          // After trim the title can never equal a single space, so only a cleared Titel box
          // blanks it here.
          if ((strTitle.equals(" ")) || (!isTitelOn)) {
            strTitle = "";
          }
          // Built from the raw start fields and the title, e.g. year "2030", month "5", day "3",
          // hour "9", minute "30", title "X" give "2030-5-3_9-30_X_ics.png"; the time stamp is not
          // used here.
          strDateiname +=
            jTextFieldVonJahr.getText() + "-" + jTextFieldVonMonat.getText() + "-" + jTextFieldVonTag.getText() + "_" +
            jTextFieldVonStunde.getText() + "-" + jTextFieldVonMinute.getText() + "_" +
            strTitle + "_ics.png";
        }
        // Free text ignores the Titel and Info options, because neither strTitle nor strInfo is
        // set in this branch.
        case 4 -> {
          contents = jTextAreaFreiText.getText().trim();
          strDateiname += strTimestamp + "_frei.png";
        }
      }
      // Previews pass an empty file name to qrSpeichern; only the save buttons keep the name built
      // above.
      if (!isSaveOn) {
        strDateiname = "";
      }
      // The same call renders and saves; the title, info text, frame flag and colour number 1 to 6
      // are handed on unchanged.
      final Image qrCodeImage = LadenSpeichern.qrSpeichern(contents, farbIndex, strTitle, strInfo, isShowRahmen, strDateiname);
      return new ImageIcon(qrCodeImage);

    } catch (final WriterException e) {
      System.err.println("Fehler: " + e.getMessage());
      JOptionPane.showMessageDialog(MV5p.parent, Texte.EIN_UNERWARTETER_FEHLER_IST_AUFGETRETEN_DP + e.getMessage());
      return null;
    }

  } // Methode

  /**
   * Erstelle einen ICS-Eintrag, speichere ihn ab und gib ihn als String zurück.
   */
  private String makeICS() {

    // Termin-Daten zusammenstellen
    final TerminItem tItem = new TerminItem();
    // Copies the current field text into a new TerminItem; nothing is checked for format, so empty
    // or non-numeric fields pass through.
    tItem.titel = jTextFieldTitel.getText();
    tItem.ort = jTextFieldTerminOrt.getText();
    // Line breaks in the remark are stored as "|n", keeping the text on one line.
    tItem.bemerkung = jTextAreaBemerkung.getText().replace("\n", "|n");
    // Termin-Anfang
    tItem.vonJahr = jTextFieldVonJahr.getText();
    tItem.vonMonat = jTextFieldVonMonat.getText();
    tItem.vonTag = jTextFieldVonTag.getText();
    tItem.vonStunde = jTextFieldVonStunde.getText();
    tItem.vonMinute = jTextFieldVonMinute.getText();
    // Built from the raw field text before any defaults, e.g. year "2030", month "5", day "3",
    // hour "9", minute "30" give "2030-5-3 9:30:00"; all fields empty give "-- ::00".
    tItem.von =
      tItem.vonJahr + "-" + tItem.vonMonat + "-" + tItem.vonTag + " " + tItem.vonStunde + ":" + tItem.vonMinute + ":00";
    // Termin-Ende
    tItem.bisJahr = jTextFieldBisJahr.getText();
    tItem.bisMonat = jTextFieldBisMonat.getText();
    tItem.bisTag = jTextFieldBisTag.getText();
    tItem.bisStunde = jTextFieldBisStunde.getText();
    tItem.bisMinute = jTextFieldBisMinute.getText();
    tItem.bis = tItem.bisJahr + "-" + tItem.bisMonat + "-" + tItem.bisTag + " " + tItem.bisStunde + ":" + tItem.bisMinute + ":00";
    // Defaults for an empty start year, month or day are applied after von was built, so they only
    // affect the day-of-year calculation below, not the von string. After tij is set, the item is
    // saved with LadenSpeichern.ICSSpeichern and then turned into text with TextTools.makeICS, so
    // every save writes the ICS entry before the QR code is made.
    if ((tItem.vonJahr == null) || (tItem.vonJahr.isEmpty())) {
      tItem.vonJahr = "2026";
    }
    if ((tItem.vonMonat == null) || (tItem.vonMonat.isEmpty())) {
      tItem.vonMonat = "1";
    }
    if ((tItem.vonTag == null) || (tItem.vonTag.isEmpty())) {
      tItem.vonTag = "1";
    }
    try {
      final Calendar calendar = Calendar.getInstance();
      // Calendar months start at 0, hence the minus one; other fields of the Calendar keep the
      // current time, which does not change the day of the year.
      calendar.set(
              Integer.parseInt(tItem.vonJahr), Integer.parseInt(tItem.vonMonat) - 1, Integer.parseInt(tItem.vonTag));
      // e.g. month "2" and day "1" give day of the year 32 in any year; with the default lenient
      // Calendar a day "40" in month "1" rolls over into the next month, giving 40.
      tItem.tij = calendar.get(Calendar.DAY_OF_YEAR);
    } catch (final NumberFormatException e) {
      System.err.println("Fehler: " + e.getMessage());
      tItem.tij = 1;
    }

    // ICS abspeichern
    LadenSpeichern.ICSSpeichern(tItem);

    // ICS als String zurückgeben
    return TextTools.makeICS(tItem);

  } // Methode

  /**
   * Erstelle einen vCard-Kontakt.<br>
   * <br>
   * vCard besteht aus mehreren Zeilen, die so aussehen:<br>
   * <br>
   * BEGIN:VCARD
   * <br>VERSION:3.0
   * <br>N:Muster;Max;;;
   * <br>FN:Max Muster
   * <br>TITLE:Amt
   * <br>ADR;TYPE=HOME:;;Musterstraße 8a;Musterort;;67890;
   * <br>TEL;TYPE=HOME,VOICE:0000 000000
   * <br>EMAIL;TYPE=PREF,INTERNET:max@muster.example
   * <br>END:VCARD
   */
  private String makeVCard() {

    // Every value is trimmed; the empty checks that follow leave the values as they are.
    String nachname = jTextFieldName.getText().trim();
    if (nachname.isEmpty()) {
      nachname = "";
    }
    String vorname = jTextFieldVorname.getText().trim();
    if (vorname.isEmpty()) {
      vorname = "";
    }
    String strasse = jTextFieldStrasse.getText().trim();
    if (strasse.isEmpty()) {
      strasse = "";
    }
    String plz = jTextFieldPlz.getText().trim();
    if (plz.isEmpty()) {
      plz = "";
    }
    String ort = jTextFieldOrt.getText().trim();
    if (ort.isEmpty()) {
      ort = "";
    }
    // Phone, email and Amt decide below whether their lines are written at all.
    final String telefon = jTextFieldTelefon.getText().trim();
    final String email = jTextFieldEmail.getText().trim();
    final String amt = jTextFieldAmt.getText().trim();

    // Lines are joined with "\n" only, and the final END line gets no line break.
    String vcard = "BEGIN:VCARD\n" +
                   "VERSION:3.0\n";

    // Surname comes first, then first name, then three empty parts, e.g. "N:Muster;Max;;;".
    vcard += "N:" + nachname + ";" + vorname + ";;;\n";
    // Trimmed so a missing first name or surname leaves no stray space, e.g. only "Muster" gives
    // "FN:Muster".
    vcard += "FN:" + (vorname + " " + nachname).trim() + "\n";
    // Amt is written as TITLE only when present; the contact presets without address always clear
    // it.
    if (!amt.isEmpty()) {
      vcard += "TITLE:" + amt + "\n";
    }
    // Always written, even with no address data: street, place and postcode sit in the third,
    // fourth and sixth positions, e.g. "Weg 1", "A", "12345" give "ADR;TYPE=HOME:;;Weg
    // 1;A;;12345;", and all empty gives "ADR;TYPE=HOME:;;;;;;".
    vcard += "ADR;TYPE=HOME:;;" + strasse + ";" + ort + ";;" + plz + ";\n";
    if (!telefon.isEmpty()) {
      vcard += "TEL;TYPE=HOME,VOICE:" + telefon + "\n";
    }
    if (!email.isEmpty()) {
      vcard += "EMAIL;TYPE=PREF,INTERNET:" + email + "\n";
    }
    // The closing line is added unconditionally, so the text always begins with BEGIN:VCARD and
    // ends with END:VCARD whatever fields are empty.
    vcard += "END:VCARD";

    return vcard;

  } // Methode

} // JPanel
