/*
 * Settings panel for the local group (OG): it fills a SetupItem from the values MV5p currently
 * holds, shows them in text fields, a district combo box and an editable list of distribution
 * entries (Verteiler), and on save sends the edited item to the server. Only when the server
 * answers exactly "OK" are the new values written back into MV5p and persisted locally with the
 * current PIN. The change and birthday texts and their active flags are copied into the item here
 * and sent unchanged, since the panel has no inputs for them.
 */
package gk.gk.mv5p.einstellungen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.SetupItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class EinstellungenAllgemeinFenster extends JPanel {
  private static final long serialVersionUID = 1L;
  
  /**
   * Static, so all instances share one SetupItem; each construction replaces it with a fresh copy
   * of MV5p's values, and the save handler writes into whichever item is current.
   */
  private static SetupItem setupItem = null;

  public EinstellungenAllgemeinFenster() {
    setLayout(null);

    setupItem = new SetupItem();
    // Every string is defaulted to "" when MV5p returns null, so the isEmpty and length calls
    // further down work on non-null strings.
    setupItem.ogName = MV5p.getOgName() != null ? MV5p.getOgName() : "";
    setupItem.ogOrt = MV5p.getOgOrt() != null ? MV5p.getOgOrt() : "";
    setupItem.ogUrl = MV5p.getOgUrl() != null ? MV5p.getOgUrl() : "";
    setupItem.bezirk = MV5p.getBezirk() != null ? MV5p.getBezirk() : "";
    setupItem.smsBn = MV5p.getSMSBn() != null ? MV5p.getSMSBn() : "";
    setupItem.smsPw = MV5p.getSMSPw() != null ? MV5p.getSMSPw() : "";
    setupItem.smsKennung = MV5p.getSMSKennung() != null ? MV5p.getSMSKennung() : "";
    setupItem.listeVerteiler = MV5p.getListeVerteilerText() != null ? MV5p.getListeVerteilerText() : "";
    setupItem.aenderungen = MV5p.getAenderungenOgText() != null ? MV5p.getAenderungenOgText() : "";
    setupItem.geburtstag = MV5p.getGeburtstagOgText() != null ? MV5p.getGeburtstagOgText() : "";
    setupItem.aktiv_a = MV5p.getAenderungenAktivExtern();
    setupItem.aktiv_g = MV5p.getGeburtstagAktivExtern();
    
    JLabel labelEinstellungenOG = new JLabel("Einstellungen der OG");
    labelEinstellungenOG.setFont(Konstanten.FONT_ABSATZ);
    labelEinstellungenOG.setBackground(Konstanten.FARBE_TITEL);
    labelEinstellungenOG.setOpaque(true);
    labelEinstellungenOG.setBounds(5, 5, 466, 20);
    add(labelEinstellungenOG);
    
    JLabel labelVerteiler = new JLabel("Verteiler");
    labelVerteiler.setFont(Konstanten.FONT_ABSATZ);
    labelVerteiler.setBackground(Konstanten.FARBE_TITEL);
    labelVerteiler.setOpaque(true);
    labelVerteiler.setBounds(491, 5, 300, 20);
    add(labelVerteiler);
    
    final JLabel labelName = new JLabel("Name:");
    labelName.setBounds(5, 35, 150, 30);
    add(labelName);
    
    final JLabel labelOrt = new JLabel("Ort:");
    labelOrt.setBounds(5, 75, 150, 30);
    add(labelOrt);
    
    final JLabel labelUrl = new JLabel("URL:");
    labelUrl.setBounds(5, 115, 150, 30);
    add(labelUrl);
    
    final JLabel labelBezirk = new JLabel("Bezirk:");
    labelBezirk.setBounds(5, 155, 150, 30);
    add(labelBezirk);
    
    final JLabel labelSMSKennung = new JLabel("SMS Kennung:");
    labelSMSKennung.setBounds(5, 230, 150, 30);
    add(labelSMSKennung);
    
    final JLabel labelSMSBn = new JLabel("SMS Benutzername:");
    labelSMSBn.setBounds(5, 270, 150, 30);
    add(labelSMSBn);
    
    final JLabel labelSMSPw = new JLabel("SMS Passwort:");
    labelSMSPw.setBounds(5, 310, 150, 30);
    add(labelSMSPw);
    
    final JComboBox<String> comboBezirk = new JComboBox<String>();
    comboBezirk.setModel(new DefaultComboBoxModel<String>(Texte.ARRAY_BEZIRKE));
    // The combo box is preselected by display text from getBezirkText, while the saved value is a
    // number derived from the selected index in the save handler.
    comboBezirk.setSelectedItem(MV5p.getBezirkText());
    comboBezirk.setBounds(165, 155, 308, 25);
    add(comboBezirk);
    
    final JSelectTextField textOgName = new JSelectTextField(setupItem.ogName);
    textOgName.setBounds(165, 35, 308, 30);
    add(textOgName);
    
    final JSelectTextField textOgOrt = new JSelectTextField(setupItem.ogOrt);
    textOgOrt.setBounds(165, 75, 308, 30);
    add(textOgOrt);
    
    final JSelectTextField textOgUrl = new JSelectTextField(setupItem.ogUrl);
    textOgUrl.setBounds(165, 115, 308, 30);
    add(textOgUrl);
    
    final JTextField textSMSKennung = new JTextField(setupItem.smsKennung);
    textSMSKennung.setBounds(165, 230, 308, 30);
    add(textSMSKennung);
    
    final JSelectTextField textSMSBn = new JSelectTextField(setupItem.smsBn);
    textSMSBn.setBounds(165, 270, 308, 30);
    add(textSMSBn);
    
    final JSelectTextField textSMSPw = new JSelectTextField(setupItem.smsPw);
    textSMSPw.setBounds(165, 310, 308, 30);
    add(textSMSPw);
    
    final JSelectTextField textVerteiler = new JSelectTextField();
    textVerteiler.setBounds(491, 538, 300, 30);
    add(textVerteiler);
    
    // The stored list is one string with entries separated by "°"; entries are trimmed and blank
    // ones dropped, so "A° B°°C" yields A, B and C.
    DefaultListModel<String> LM_verteiler = new DefaultListModel<String>();
    if (!setupItem.listeVerteiler.isEmpty()) {
      for (String verteiler : setupItem.listeVerteiler.split("°")) {
        if (verteiler != null && !verteiler.trim().isEmpty()) LM_verteiler.addElement(verteiler.trim());
      }
    }
    
    final JButton btnNeuerVerteiler = new JButton(MV5p.K.ICON_NEU);
    btnNeuerVerteiler.setBounds(491, 578, 93, 32);
    // Adds the trimmed field text as a new entry; blank input is ignored and an entry already in
    // the list is rejected with a message, so this button never adds the same entry twice.
    btnNeuerVerteiler.addActionListener(ae -> {
      String verteiler = textVerteiler.getText() != null ? textVerteiler.getText().trim() : "";
      if (!verteiler.isEmpty()) {
        if (LM_verteiler.contains(verteiler)) {
          JOptionPane.showMessageDialog(MV5p.parent, "Verteiler ist schon vorhanden!");
        } else {
          LM_verteiler.addElement(verteiler);
          textVerteiler.setText("");
        }
      }
    });
    add(btnNeuerVerteiler);
    
    final JButton btnLoescheVerteiler = new JButton(MV5p.K.ICON_DELETE);
    btnLoescheVerteiler.setBounds(595, 578, 93, 32);
    // Delete starts disabled and is enabled only once a list entry is selected, which at the same
    // time disables Add.
    btnLoescheVerteiler.setEnabled(false);
    // Removes the entry equal to the current field text, not the selected index; if the text no
    // longer matches any entry, removeElement leaves the list as it is. Both buttons then return
    // to the add state.
    btnLoescheVerteiler.addActionListener(ae -> {
      String verteiler = textVerteiler.getText() != null ? textVerteiler.getText().trim() : "";
      LM_verteiler.removeElement(verteiler);
      textVerteiler.setText("");
      btnNeuerVerteiler.setEnabled(true);
      btnLoescheVerteiler.setEnabled(false);
    });
    add(btnLoescheVerteiler);
    
    JButton btnVerteilerLeeren = new JButton(MV5p.K.ICON_CLEAR);
    btnVerteilerLeeren.setBounds(698, 578, 93, 32);
    // Only resets the input field and the button states; the list itself keeps all entries.
    btnVerteilerLeeren.addActionListener(ae -> {
      textVerteiler.setText("");
      btnNeuerVerteiler.setEnabled(true);
      btnLoescheVerteiler.setEnabled(false);
    });
    add(btnVerteilerLeeren);
    
    final JList<String> listVerteiler = new JList<String>();
    listVerteiler.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listVerteiler.setModel(LM_verteiler);
    // Selecting an entry copies it into the field and switches the buttons to delete mode; events
    // without a selection (index -1) leave field and buttons unchanged.
    listVerteiler.addListSelectionListener(e -> {
      if (listVerteiler.getSelectedIndex() >= 0) {
        if (listVerteiler.getSelectedValue() != null) {
          textVerteiler.setText(listVerteiler.getSelectedValue());
          btnNeuerVerteiler.setEnabled(false);
          btnLoescheVerteiler.setEnabled(true);
        }
      }
    });
    
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setViewportView(listVerteiler);
    scrollPane.setBounds(491, 35, 300, 493);
    scrollPane.getVerticalScrollBar().setUnitIncrement(25);
    add(scrollPane);
    
    final JButton btnOGSpeichern = new JButton(MV5p.K.ICON_SAVE);
    btnOGSpeichern.setBounds(5, 630, 786, 32);
    btnOGSpeichern.addActionListener(ae -> {
      // The text fields are copied into the shared setupItem before the length check, so a
      // rejected save still leaves them there, though nothing is sent or applied.
      setupItem.ogName = textOgName.getText() != null ? textOgName.getText() : "";
      setupItem.ogOrt = textOgOrt.getText() != null ? textOgOrt.getText() : "";
      setupItem.ogUrl = textOgUrl.getText() != null ? textOgUrl.getText() : "";
      setupItem.smsBn = textSMSBn.getText() != null ? textSMSBn.getText() : "";
      setupItem.smsPw = textSMSPw.getText() != null ? textSMSPw.getText() : "";
      setupItem.smsKennung = textSMSKennung.getText() != null ? textSMSKennung.getText() : "";
      // An SMS Kennung longer than 11 characters stops the save with a message before the district
      // and list are collected.
      if (setupItem.smsKennung.length() <= 11) {
        // The district code is the combo index plus one, wrapping to 0 above 7: index 0 gives "1",
        // index 6 gives "7", index 7 gives "0", and no selection (-1) also gives "0".
        int bezirk = comboBezirk.getSelectedIndex();
        bezirk++;
        if (bezirk > 7) bezirk = 0;
        setupItem.bezirk = String.valueOf(bezirk);
        
        // Joins the list back with "°", the same separator used when loading, so entries A, B, C
        // become "A°B°C" and an empty list becomes "".
        String[] arrayVerteiler = new String[LM_verteiler.getSize()];
        for (int i = 0; i < LM_verteiler.getSize(); i++) {
          arrayVerteiler[i] = LM_verteiler.getElementAt(i);
        }
        setupItem.listeVerteiler = String.join("°", arrayVerteiler);
        
        // When Netzwerk.checkInternet reports no connection the handler ends here: nothing is
        // sent, applied or shown.
        if (Netzwerk.checkInternet()) {
          String antwort = Netzwerk.URL_EinstellungenSpeichern(setupItem);
          // Only an exact "OK" reply counts as success; null or any other text shows the error
          // message and leaves MV5p unchanged.
          if (antwort != null && antwort.equals("OK")) {
            MV5p.setOgName(setupItem.ogName);
            MV5p.setOgOrt(setupItem.ogOrt);
            MV5p.setOgUrl(setupItem.ogUrl);
            MV5p.setSMSBn(setupItem.smsBn);
            MV5p.setSMSPw(setupItem.smsPw);
            MV5p.setSMSKennung(setupItem.smsKennung);
            MV5p.setBezirk(setupItem.bezirk);
            MV5p.setListeVerteiler(setupItem.listeVerteiler);
            // Local persistence runs only after MV5p holds all the new values and is passed the
            // current PIN.
            LadenSpeichern.setupSpeichern(MV5p.getPin());
          } else {
            JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
          }
        }
      } else {
        JOptionPane.showMessageDialog(MV5p.parent, "Die SMS Kennung ist zu lange!");
      }
    });
    add(btnOGSpeichern);
  }
}
