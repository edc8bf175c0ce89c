/*
 * Composes a circular mail for a given member list: sender choice, subject, a message in a bracket
 * markup inserted by toolbar buttons, and file attachments. Attachments are held twice, as
 * AnhaengeItem objects in listeAnhaenge and as display names in the list model, and the delete
 * handler relies on both sharing the same index. Templates are loaded and saved through
 * LadenSpeichern, preview turns the markup into HTML via TextTools and fills in variables from
 * sample members, and sending hands everything to EmailSendenDialog, closing this dialog when that
 * one reports back.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AnhaengeItem;
import gk.gk.mv5p.item.ColorScheme;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.SpeichernItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretListener;
import javax.swing.filechooser.FileNameExtensionFilter;

public class EmailDialog extends JDialog {
   private static final long serialVersionUID = 1L;

   // Liste mit Anhängen
   private final ArrayList<AnhaengeItem> listeAnhaenge;




   /**
    * Konstruktor von EmailDialog.
    * 
    * @param adressen
    * @param admin
    */
   public EmailDialog(final List<EintragItem> adressen, final boolean admin) {
      super(MV5p.parent, "Auswahl", true);

      // Liste
      final DefaultListModel<String> model = new DefaultListModel<>();
      // Liste mit Anhängen
      listeAnhaenge = new ArrayList<>();

      // The 1031x606 dialog holds a 1025x600 panel at (3,3); the 3-pixel gap shows the red content
      // pane as a frame, since the dialog has no decorations.
      setLayout(null);
      setUndecorated(true);
      setPreferredSize(new Dimension(1031, 606));

      getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

      final JPanel jPanel = new JPanel();
      jPanel.setLayout(null);
      jPanel.setBounds(3, 3, 1025, 600);

      final JLabel jLabelAbsender = new JLabel("Absender");
      jLabelAbsender.setFont(Konstanten.FONT_ABSATZ);
      jLabelAbsender.setBackground(Konstanten.FARBE_TITEL);
      jLabelAbsender.setOpaque(true);
      jLabelAbsender.setBounds(5, 5, 700, 20);
      jPanel.add(jLabelAbsender);

      final JLabel jLabelAnhang = new JLabel("Anhänge");
      jLabelAnhang.setFont(Konstanten.FONT_ABSATZ);
      jLabelAnhang.setBackground(Konstanten.FARBE_TITEL);
      jLabelAnhang.setOpaque(true);
      jLabelAnhang.setBounds(720, 5, 300, 20);
      jPanel.add(jLabelAnhang);

      final JLabel jLabelBetreff = new JLabel("Betreff");
      jLabelBetreff.setFont(Konstanten.FONT_ABSATZ);
      jLabelBetreff.setBackground(Konstanten.FARBE_TITEL);
      jLabelBetreff.setOpaque(true);
      jLabelBetreff.setBounds(5, 70, 700, 20);
      jPanel.add(jLabelBetreff);

      final JLabel jLabelNachricht = new JLabel("Nachricht");
      jLabelNachricht.setFont(Konstanten.FONT_ABSATZ);
      jLabelNachricht.setBackground(Konstanten.FARBE_TITEL);
      jLabelNachricht.setOpaque(true);
      jLabelNachricht.setBounds(5, 70 + 65, 700, 20);
      jPanel.add(jLabelNachricht);

      final JRadioButton jRadioButtonVorstand = new JRadioButton("Vorstand");
      jRadioButtonVorstand.setSelected(true);
      jRadioButtonVorstand.setBounds(5, 5 + 30, 140 - 10, 25);
      jPanel.add(jRadioButtonVorstand);

      final JRadioButton jRadioButtonBetriebsrat = new JRadioButton("Betriebsrat");
      jRadioButtonBetriebsrat.setBounds(5 + 140, 5 + 30, 140 - 10, 25);
      jPanel.add(jRadioButtonBetriebsrat);

      final JRadioButton jRadioButtonStreik = new JRadioButton("Streik");
      jRadioButtonStreik.setBounds(5 + 2 * 140, 5 + 30, 140 - 10, 25);
      jPanel.add(jRadioButtonStreik);

      final ButtonGroup buttonGroupAbsender = new ButtonGroup();
      buttonGroupAbsender.add(jRadioButtonVorstand);
      buttonGroupAbsender.add(jRadioButtonBetriebsrat);
      buttonGroupAbsender.add(jRadioButtonStreik);

      // Admin joins the same button group, so it stays exclusive with the other three senders, but
      // it is visible only when the dialog was opened with admin set.
      final JRadioButton jRadioButtonAdmin = new JRadioButton("Admin");
      jRadioButtonAdmin.setBounds(5 + 3 * 140, 5 + 30, 140 - 10, 25);
      jPanel.add(jRadioButtonAdmin);
      buttonGroupAbsender.add(jRadioButtonAdmin);

      // Admin als Absender nur im Admin-Modus anzeigen
      if (admin) {
         jRadioButtonAdmin.setVisible(true);
      } else {
         jRadioButtonAdmin.setVisible(false);
      }

      final JButton jButtonSenden = new JButton(MV5p.K.ICON_SENDEN);
      jButtonSenden.setDisabledIcon(MV5p.K.ICON_SENDEN_DISABLE);
      // Send and preview start disabled and are switched only by the caret listener below, so a
      // freshly opened dialog cannot send or preview until both fields are filled.
      jButtonSenden.setEnabled(false);
      jButtonSenden.setBounds(5 + 268, 5 + 558, 142 - 18, 32);
      jPanel.add(jButtonSenden);

      final JButton jButtonVorschau = new JButton(MV5p.K.ICON_VORSCHAU);
      jButtonVorschau.setDisabledIcon(MV5p.K.ICON_VORSCHAU_DISABLE);
      jButtonVorschau.setEnabled(false);
      jButtonVorschau.setBounds(407, 5 + 558, 142 - 18, 32);
      jPanel.add(jButtonVorschau);

      final JSelectTextField jSelectTextFieldBetreff = new JSelectTextField();
      jSelectTextFieldBetreff.setBounds(5, 100, 700, 30);
      jPanel.add(jSelectTextFieldBetreff);

      final JTextArea jTextAreaNachricht = new JTextArea();
      // One listener serves both the message area and the subject field, so a caret change in
      // either re-checks the buttons: both texts must contain something besides whitespace, e.g. a
      // subject of "  " keeps send and preview disabled.
      final CaretListener caretListener = aev -> {

         int dot = jTextAreaNachricht.getSelectionStart();
         int mark = jTextAreaNachricht.getSelectionEnd();

         // A ColorScheme is built on every caret event from the current selection bounds; the
         // instance itself is not kept.
         new ColorScheme(jTextAreaNachricht, dot, mark);

         String nachricht = jTextAreaNachricht.getText();
         String betreff = jSelectTextFieldBetreff.getText();

         if (nachricht != null && !nachricht.trim().isEmpty() && betreff != null
               && !betreff.trim().isEmpty()) {
            jButtonSenden.setEnabled(true);
            jButtonVorschau.setEnabled(true);
         } else {
            jButtonSenden.setEnabled(false);
            jButtonVorschau.setEnabled(false);
         }
      };
      jTextAreaNachricht.addCaretListener(caretListener);
      jSelectTextFieldBetreff.addCaretListener(caretListener);

      final JScrollPane jScrollPane = new JScrollPane(jTextAreaNachricht);
      // Scrolls 25 pixels per wheel or arrow step instead of the small default.
      jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
      jScrollPane.setBounds(5, 212, 700, 336);

      jPanel.add(jScrollPane);

      final JButton jButtonBold = new JButton(MV5p.K.ICON_FONT_BOLD);
      jButtonBold.setBounds(5, 5 + 165, 50, 32);
      jButtonBold.addActionListener(aev -> {
         // Without a selection an empty pair is inserted and the caret moved back two places,
         // between the halves: in an empty area "[bb]" leaves the caret at 4, which is then set to
         // 2. A selection is wrapped instead, so "abc" becomes "[babcb]".
         if (jTextAreaNachricht.getSelectedText() == null) {
            jTextAreaNachricht.replaceSelection("[bb]");
            jTextAreaNachricht.setCaretPosition(jTextAreaNachricht.getSelectionStart() - 2);
         } else {
            jTextAreaNachricht.replaceSelection("[b" + jTextAreaNachricht.getSelectedText() + "b]");
         }
      });
      jPanel.add(jButtonBold);

      final JButton jButtonUnderlined = new JButton(MV5p.K.ICON_FONT_UNDERLINED);
      jButtonUnderlined.setBounds(5 + 60, 5 + 165, 50, 32);
      jButtonUnderlined.addActionListener(aev -> {
         // Same insert-or-wrap scheme as bold, using the letter u.
         if (jTextAreaNachricht.getSelectedText() == null) {
            jTextAreaNachricht.replaceSelection("[uu]");
            jTextAreaNachricht.setCaretPosition(jTextAreaNachricht.getSelectionStart() - 2);
         } else {
            jTextAreaNachricht.replaceSelection("[u" + jTextAreaNachricht.getSelectedText() + "u]");
         }
      });
      jPanel.add(jButtonUnderlined);

      final JButton jButtonItalic = new JButton(MV5p.K.ICON_FONT_ITALIC);
      jButtonItalic.setBounds(5 + 2 * 60, 5 + 165, 50, 32);
      jButtonItalic.addActionListener(aev -> {
         // Same insert-or-wrap scheme as bold, using the letter i.
         if (jTextAreaNachricht.getSelectedText() == null) {
            jTextAreaNachricht.replaceSelection("[ii]");
            jTextAreaNachricht.setCaretPosition(jTextAreaNachricht.getSelectionStart() - 2);
         } else {
            jTextAreaNachricht.replaceSelection("[i" + jTextAreaNachricht.getSelectedText() + "i]");
         }
      });
      jPanel.add(jButtonItalic);

      final JButton jButtonFarbe = new JButton(MV5p.K.ICON_TEXT_FARBE);
      jButtonFarbe.setBounds(195, 5 + 165, 50, 32);
      jButtonFarbe.addActionListener(aev -> {
         // Same insert-or-wrap scheme as bold, using the letter f.
         if (jTextAreaNachricht.getSelectedText() == null) {
            jTextAreaNachricht.replaceSelection("[ff]");
            jTextAreaNachricht.setCaretPosition(jTextAreaNachricht.getSelectionStart() - 2);
         } else {
            jTextAreaNachricht.replaceSelection("[f" + jTextAreaNachricht.getSelectedText() + "f]");
         }
      });
      jPanel.add(jButtonFarbe);

      final JButton jButtonMarkierungFarbe = new JButton(MV5p.K.ICON_MARKIERUNG_FARBE);
      jButtonMarkierungFarbe.setBounds(255, 5 + 165, 50, 32);
      jButtonMarkierungFarbe.addActionListener(aev -> {
         // Same insert-or-wrap scheme as bold, using the letter m.
         if (jTextAreaNachricht.getSelectedText() == null) {
            jTextAreaNachricht.replaceSelection("[mm]");
            jTextAreaNachricht.setCaretPosition(jTextAreaNachricht.getSelectionStart() - 2);
         } else {
            jTextAreaNachricht.replaceSelection("[m" + jTextAreaNachricht.getSelectedText() + "m]");
         }
      });
      jPanel.add(jButtonMarkierungFarbe);

      final JButton jButtonCenter = new JButton(MV5p.K.ICON_CENTER);
      jButtonCenter.setBounds(325, 5 + 165, 50, 32);
      jButtonCenter.addActionListener(aev -> {
         // Same insert-or-wrap scheme as bold, using the letter c.
         if (jTextAreaNachricht.getSelectedText() == null) {
            jTextAreaNachricht.replaceSelection("[cc]");
            jTextAreaNachricht.setCaretPosition(jTextAreaNachricht.getSelectionStart() - 2);
         } else {
            jTextAreaNachricht.replaceSelection("[c" + jTextAreaNachricht.getSelectedText() + "c]");
         }
      });
      jPanel.add(jButtonCenter);

      final JButton jButtonPunkte = new JButton(MV5p.K.ICON_PUNKTE_LISTE);
      jButtonPunkte.setBounds(395, 5 + 165, 50, 32);
      jButtonPunkte.addActionListener(aev -> {
         // Same insert-or-wrap scheme as bold, using the letter p; the matching list-entry button
         // below adds only a prefix.
         if (jTextAreaNachricht.getSelectedText() == null) {
            jTextAreaNachricht.replaceSelection("[pp]");
            jTextAreaNachricht.setCaretPosition(jTextAreaNachricht.getSelectionStart() - 2);
         } else {
            jTextAreaNachricht.replaceSelection("[p" + jTextAreaNachricht.getSelectedText() + "p]");
         }
      });
      jPanel.add(jButtonPunkte);

      final JButton jButtonPunkteListe = new JButton(MV5p.K.ICON_PUNKTE_LISTE_EINTRAG);
      jButtonPunkteListe.setBounds(455, 5 + 165, 50, 32);
      jButtonPunkteListe.addActionListener(aev -> {
         if (jTextAreaNachricht.getSelectedText() == null) {
            // A list entry gets only the prefix "pP" with no closing part, so the caret stays
            // right after it; a selected text is kept and placed after the prefix.
            jTextAreaNachricht.replaceSelection("pP");
            jTextAreaNachricht.setCaretPosition(jTextAreaNachricht.getSelectionStart());
         } else {
            jTextAreaNachricht.replaceSelection("pP" + jTextAreaNachricht.getSelectedText());
         }
      });
      jPanel.add(jButtonPunkteListe);

      final JButton jButtonNumerierung = new JButton(MV5p.K.ICON_NUMMER_LISTE);
      jButtonNumerierung.setBounds(525, 5 + 165, 50, 32);
      jButtonNumerierung.addActionListener(aev -> {
         if (jTextAreaNachricht.getSelectedText() == null) {
            // Same insert-or-wrap scheme as bold, using the letter z; entries inside it come from
            // the "zZ" button below.
            jTextAreaNachricht.replaceSelection("[zz]");
            jTextAreaNachricht.setCaretPosition(jTextAreaNachricht.getSelectionStart() - 2);
         } else {
            jTextAreaNachricht.replaceSelection("[z" + jTextAreaNachricht.getSelectedText() + "z]");
         }
      });
      jPanel.add(jButtonNumerierung);

      final JButton jButtonNumerierungEintrag = new JButton(MV5p.K.ICON_NUMMER_LISTE_EINTRAG);
      jButtonNumerierungEintrag.setBounds(585, 5 + 165, 50, 32);
      jButtonNumerierungEintrag.addActionListener(aev -> {
         if (jTextAreaNachricht.getSelectedText() == null) {
            // Like the bullet entry button, this inserts only the "zZ" prefix and leaves the caret
            // behind it.
            jTextAreaNachricht.replaceSelection("zZ");
            jTextAreaNachricht.setCaretPosition(jTextAreaNachricht.getSelectionStart());
         } else {
            jTextAreaNachricht.replaceSelection("zZ" + jTextAreaNachricht.getSelectedText());
         }
      });
      jPanel.add(jButtonNumerierungEintrag);

      final JButton jButtonVariable = new JButton(MV5p.K.ICON_VARIABLE);
      jButtonVariable.setBounds(655, 5 + 165, 50, 32);
      jButtonVariable.addActionListener(aev -> {
         // The variable returned by VariablenDialog replaces the selection, or is inserted at the
         // caret when nothing is selected; a null result changes nothing.
         VariablenDialog dialog = new VariablenDialog(variable -> {
            if (variable != null) {
               if (jTextAreaNachricht.getSelectedText() == null) {
                  jTextAreaNachricht.replaceSelection(variable);
                  jTextAreaNachricht.setCaretPosition(jTextAreaNachricht.getSelectionStart());
               } else {
                  jTextAreaNachricht.replaceSelection(variable);
               }
            }
         });
         dialog.pack();
         dialog.setLocationRelativeTo(MV5p.parent);
         dialog.setVisible(true);
      });
      jPanel.add(jButtonVariable);

      final JButton jButtonLaden = new JButton(MV5p.K.ICON_DATEI);
      jButtonLaden.setBounds(5, 5 + 558, 132 - 8, 32);
      jButtonLaden.addActionListener(aev -> {
         JFileChooser fc = new JFileChooser();
         // Opens in the template directory when MV5p provides one; with the accept-all filter
         // removed, only .mv5 and .MV5 files are offered.
         String pfad = MV5p.getVorlagenDir();
         if (pfad != null) {
            fc.setCurrentDirectory(new File(pfad));
         }

         fc.addChoosableFileFilter(new FileNameExtensionFilter("MV5 Vorlagen", "mv5", "MV5"));
         fc.setAcceptAllFileFilterUsed(false);

         if (fc.showOpenDialog(EmailDialog.this) == JFileChooser.APPROVE_OPTION) {

            File file = fc.getSelectedFile();
            if (file != null) {
               SpeichernItem speichernItem = LadenSpeichern.vorlageLaden(file);
               if (speichernItem != null) {

                  // Emailinfos
                  if (!speichernItem.brief) {
                     // Absender
                     if (speichernItem.absenderEmail == 0) {
                        jRadioButtonVorstand.setSelected(true);
                     }
                     if (speichernItem.absenderEmail == 1) {
                        jRadioButtonBetriebsrat.setSelected(true);
                     }
                     if (speichernItem.absenderEmail == 2) {
                        jRadioButtonStreik.setSelected(true);
                     }
                     // Anhänge
                     listeAnhaenge.clear();
                     model.clear();
                     if (speichernItem.listeAnhaenge != null) {
                        for (AnhaengeItem anhaengeItem : speichernItem.listeAnhaenge) {
                           if (anhaengeItem != null) {
                              listeAnhaenge.add(anhaengeItem);
                              if (anhaengeItem.dateiName != null) {
                                 model.addElement(anhaengeItem.dateiName);
                              }
                           }
                        }
                     }

                     // Betreff
                     jSelectTextFieldBetreff.setText(speichernItem.betreff != null ? speichernItem.betreff : "");
                  }

                  // Text
                  jTextAreaNachricht.setText(speichernItem.text != null ? speichernItem.text : "");
               }
            }
         }
      });
      jPanel.add(jButtonLaden);

      final JButton jButtonSave = new JButton(MV5p.K.ICON_SAVE);
      jButtonSave.setBounds(139, 5 + 558, 132 - 8, 32);
      jButtonSave.addActionListener(aev -> {
         JFileChooser fc = new JFileChooser();
         String pfad = MV5p.getVorlagenDir();
         if (pfad != null) {
            fc.setCurrentDirectory(new File(pfad));
         }

         // Uses the same directory and filter as loading, so saved templates are found again by
         // the load button.
         fc.addChoosableFileFilter(new FileNameExtensionFilter("MV5 Vorlagen", "mv5", "MV5"));
         fc.setAcceptAllFileFilterUsed(false);

         if (fc.showSaveDialog(EmailDialog.this) == JFileChooser.APPROVE_OPTION) {

            File file = fc.getSelectedFile();
            if (file != null) {
               // Betreff
               String betreff = jSelectTextFieldBetreff.getText() != null ? jSelectTextFieldBetreff.getText() : "";
               // Email Text
               String text = jTextAreaNachricht.getText() != null ? jTextAreaNachricht.getText() : "";

               // Encodes the sender with the 0/1/2 codes the load handler reads back; the value
               // starts at 2 and stays there when none of the three buttons is selected.
               int absenderEmail = 2;
               if (jRadioButtonVorstand.isSelected()) {
                  absenderEmail = 0;
               } else if (jRadioButtonBetriebsrat.isSelected()) {
                  absenderEmail = 1;
               } else if (jRadioButtonStreik.isSelected()) {
                  absenderEmail = 2;
               }
               // The template is built from subject, text, sender code and listeAnhaenge as they
               // stand at the moment of saving.
               SpeichernItem speichernItem = new SpeichernItem(absenderEmail, betreff, text,
                     listeAnhaenge);

               LadenSpeichern.vorlageSpeichern(file, speichernItem);
            }
         }
      });
      jPanel.add(jButtonSave);

      final JButton jButtonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
      jButtonZurueck.setBounds(539, 5 + 558, 132 - 8, 32);
      jButtonZurueck.addActionListener(aev -> {
         setVisible(false);
         dispose();
      });
      jPanel.add(jButtonZurueck);

      final JButton jButtonHilfe = new JButton(MV5p.K.ICON_HILFE);
      jButtonHilfe.setBounds(673, 5 + 558, 32, 32);
      jButtonHilfe.addActionListener(aev -> MV5p.showHilfe("1030"));
      jPanel.add(jButtonHilfe);

      final JButton jButtonDelete = new JButton(MV5p.K.ICON_DELETE);
      // Delete starts disabled; the selection listener below enables it only while a row of the
      // attachment list is selected.
      jButtonDelete.setEnabled(false);
      jButtonDelete.setBounds(720, 5 + 558, 145, 32);
      jPanel.add(jButtonDelete);

      final JList<String> jListAnhang = new JList<>();
      jListAnhang.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jListAnhang.setModel(model);
      jListAnhang.addListSelectionListener(aev -> {
         // Intermediate events while the selection is still changing are ignored; only the final
         // state sets the delete button.
         if (!aev.getValueIsAdjusting()) {
            jButtonDelete.setEnabled(jListAnhang.getSelectedIndex() >= 0);
         }
      });

      final JScrollPane scrollPaneAnhang = new JScrollPane(jListAnhang);
      scrollPaneAnhang.getVerticalScrollBar().setUnitIncrement(25);
      scrollPaneAnhang.setBounds(720, 5 + 30, 300, 513);
      jPanel.add(scrollPaneAnhang);

      // Einen Eintrag Löschen
      jButtonDelete.addActionListener(aev -> {
         int id = jListAnhang.getSelectedIndex();
         // The visible row index removes from both lists, and the size check keeps an index beyond
         // listeAnhaenge from throwing. Afterwards delete is disabled until a row is selected
         // again.
         if (id >= 0 && id < listeAnhaenge.size()) {
            // Liste mit Anhängen
            listeAnhaenge.remove(id);
            // Liste
            model.remove(id);
         }
         jButtonDelete.setEnabled(false);
      });

      final JButton jButtoneNeu = new JButton(MV5p.K.ICON_NEU);
      jButtoneNeu.setBounds(720 + 155, 5 + 558, 145, 32);
      jButtoneNeu.addActionListener(aev -> {
         // Any file can be attached, with no filter and no start directory; the absolute path is
         // stored for sending and the plain name for display.
         JFileChooser fc = new JFileChooser();

         if (fc.showOpenDialog(EmailDialog.this) == JFileChooser.APPROVE_OPTION) {

            File file = fc.getSelectedFile();
            if (file != null) {
               // Liste mit Anhängen
               listeAnhaenge.add(new AnhaengeItem(file.getAbsolutePath(), file.getName()));
               // Liste
               model.addElement(file.getName());
            }
         }
      });
      jPanel.add(jButtoneNeu);

      add(jPanel);


      // Senden der Email
      jButtonSenden.addActionListener(aev -> {

         // The sender is built from the label of the selected button plus a fixed domain suffix,
         // e.g. "Streik" followed by that suffix.
         String absenderEmail = "";
         if (jRadioButtonVorstand.isSelected()) {
            absenderEmail = jRadioButtonVorstand.getText();
         } else if (jRadioButtonBetriebsrat.isSelected()) {
            absenderEmail = jRadioButtonBetriebsrat.getText();
         } else if (jRadioButtonStreik.isSelected()) {
            absenderEmail = jRadioButtonStreik.getText();
         } else if (jRadioButtonAdmin.isSelected()) {
            absenderEmail = jRadioButtonAdmin.getText();
         }
         absenderEmail = absenderEmail + "@verband.example";

         // When checkInternet returns false nothing else happens, and the composed message stays
         // in the dialog.
         if (Netzwerk.checkInternet()) {

            // The callback ignores its flag and closes this composer once the sending dialog
            // reports back.
            EmailSendenDialog dialog = new EmailSendenDialog(absenderEmail, jSelectTextFieldBetreff.getText(),
                  jTextAreaNachricht.getText(), adressen, listeAnhaenge, (final boolean versendet) -> {
                     setVisible(false);
                     dispose();
                  });
            // EmailSendenDialog is modal, so setVisible blocks here until the sending dialog
            // closes.
            dialog.pack();
            dialog.setLocationRelativeTo(MV5p.parent);
            dialog.setVisible(true);
         }
      });

      // Vorschau anzeigen
      jButtonVorschau.addActionListener(aev -> {

         // selfItem
         EintragItem selfItem = Abfrage.getMitgliederID(MV5p.getSelfID());

         // ogvItem
         EintragItem ogvItem = Abfrage.getMitgliederID(MV5p.getOGVID());

         // adressItem
         EintragItem adressItem = null;
         // Vorschau für das erste Mitglied mit Email Adresse
         List<EintragItem> filterAdressen = Abfrage.getListeMitgliederAuswahl("mit Email Adresse");
         if (filterAdressen != null && !filterAdressen.isEmpty()) {
            adressItem = filterAdressen.get(0);
         }

         // HTML Text erzeugen
         String ergTextHTML = TextTools.makeHTML(jTextAreaNachricht.getText() != null ? jTextAreaNachricht.getText() : "");
         // Variablen eintragen
         String ergText = TextTools.varibaleToText(ergTextHTML, selfItem, ogvItem, adressItem,
               MV5p.getOgName(), MV5p.getOgUrl());

         // Vorschau Dialog anzeigen
         VorschauDialog dialog = new VorschauDialog(ergText);
         // Same pack, centre and show sequence as the other child dialogs; only the finished text
         // is handed over.
         dialog.pack();
         dialog.setLocationRelativeTo(MV5p.parent);
         dialog.setVisible(true);
      });
   }
}
