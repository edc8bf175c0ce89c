/*
 * Builds a two-tab Swing panel for composing a letter. The "Absender" tab collects sender and
 * recipient choices, footer and print options. The "Text" tab holds the letter body, which uses
 * bracket markers for formatting, lists, images and variables. Both inner panels read and write
 * the outer class's public fields, so TextFenster saves, restores and hands on the controls that
 * AbsenderFenster creates. Printing or previewing tokenizes the body with Tokizierer, resolves
 * sender and recipient members through Abfrage, and opens a ParserDialog with everything
 * collected; templates round-trip through SpeichernItem and LadenSpeichern.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.dialog.BildDialog;
import gk.gk.mv5p.dialog.ParserDialog;
import gk.gk.mv5p.dialog.VariablenDialog;
import gk.gk.mv5p.item.BildItem;
import gk.gk.mv5p.item.ColorScheme;
import gk.gk.mv5p.item.SpeichernItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Tokizierer;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Das Briefprogramm besitzt zwei Reiter
 * 1. Absender  (Absender, Empfaenger, Fusszeile, weitere Einstellungen)
 * 2. Text      (eigentliches Schreiben)
 *
 */
public class BriefFenster extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Builds the settings tab. Its constructor assigns the outer class's radio buttons, button
     * groups, check boxes, combo box and footer text field, which TextFenster later reads, so an
     * instance must exist before any TextFenster action runs.
     */
    private class AbsenderFenster extends JPanel
    {
        private static final long serialVersionUID = 1L;

        /**
         * Basis Oberflaeche anlegen
         */
        public AbsenderFenster()
        {
            // With a null layout every control is placed by its setBounds rectangle. Sender and
            // footer controls sit in a column at x=60, recipient and extra options in a column at
            // x=480, and resizing the panel does not move them.
            setLayout(null);

            //Überschrift Absender
            JLabel jLabelAbsender=new JLabel("Absender");
            jLabelAbsender.setFont(Konstanten.FONT_ABSATZ);
            jLabelAbsender.setBackground(Konstanten.FARBE_TITEL);
            // A JLabel paints its background only when opaque, so without this call the title
            // colour set above would not show.
            jLabelAbsender.setOpaque(true);
            jLabelAbsender.setBounds(60, 5, 400, 20);
            add(jLabelAbsender);

            //Überschrift Fusszeile
            JLabel jLabelFusszeielen=new JLabel("Fußzeile");
            jLabelFusszeielen.setFont(Konstanten.FONT_ABSATZ);
            jLabelFusszeielen.setBackground(Konstanten.FARBE_TITEL);
            jLabelFusszeielen.setOpaque(true);
            jLabelFusszeielen.setBounds(60, 210, 400, 20);
            add(jLabelFusszeielen);

            //Überschrift Empfänger
            JLabel jLabelEmpfaenger=new JLabel("Empfänger");
            jLabelEmpfaenger.setFont(Konstanten.FONT_ABSATZ);
            jLabelEmpfaenger.setBackground(Konstanten.FARBE_TITEL);
            jLabelEmpfaenger.setOpaque(true);
            jLabelEmpfaenger.setBounds(480, 5, 250, 20);
            add(jLabelEmpfaenger);

            //Überschrift weitere Einstellungen
            JLabel jLabelEinstellungen=new JLabel("weitere Einstellungen");
            jLabelEinstellungen.setFont(Konstanten.FONT_ABSATZ);
            jLabelEinstellungen.setBackground(Konstanten.FARBE_TITEL);
            jLabelEinstellungen.setOpaque(true);
            jLabelEinstellungen.setBounds(480, 210, 250, 20);
            add(jLabelEinstellungen);

            //jRadioButtonAbsenderOGV
            jRadioButtonAbsenderOGV=new JRadioButton("OGV");
            // Each action command is the option's numeric code. speichern and parse read it back
            // with Integer.parseInt from the group's selected model, and laden's switch maps the
            // same numbers back to buttons, so the strings must stay numeric and match those
            // switch cases.
            jRadioButtonAbsenderOGV.setActionCommand("0");
            jRadioButtonAbsenderOGV.setBounds(60, 35, 400,25);
            add(jRadioButtonAbsenderOGV);

            jRadioButtonAbsenderSelbst=new JRadioButton("Selbst");
            jRadioButtonAbsenderSelbst.setActionCommand("1");
            // Preselecting "Selbst" (code 1) agrees with the fallback absender = 1 used in
            // speichern and parse when the group has no selection.
            jRadioButtonAbsenderSelbst.setSelected(true);
            jRadioButtonAbsenderSelbst.setBounds(60, 70, 400,25);
            add(jRadioButtonAbsenderSelbst);

            jRadioButtonAbsenderAuswahl=new JRadioButton("Auswahl");
            jRadioButtonAbsenderAuswahl.setActionCommand("2");
            jRadioButtonAbsenderAuswahl.setBounds(60, 105, 400,25);
            add(jRadioButtonAbsenderAuswahl);

            jRadioButtonAbsenderAuswahlOhne=new JRadioButton("Auswahl ohne EmailAdressen");
            jRadioButtonAbsenderAuswahlOhne.setActionCommand("3");
            jRadioButtonAbsenderAuswahlOhne.setBounds(60, 140, 400,25);
            add(jRadioButtonAbsenderAuswahlOhne);

            jRadioButtonAbsenderAuswahlMit=new JRadioButton("Auswahl mit EmailAdressen");
            jRadioButtonAbsenderAuswahlMit.setActionCommand("4");
            jRadioButtonAbsenderAuswahlMit.setBounds(60, 175, 400,25);
            add(jRadioButtonAbsenderAuswahlMit);

            // The group keeps at most one sender option selected and supplies the ButtonModel
            // whose action command is persisted and parsed.
            buttonGroupAbsender=new ButtonGroup();
            buttonGroupAbsender.add(jRadioButtonAbsenderOGV);
            buttonGroupAbsender.add(jRadioButtonAbsenderSelbst);
            buttonGroupAbsender.add(jRadioButtonAbsenderAuswahl);
            buttonGroupAbsender.add(jRadioButtonAbsenderAuswahlOhne);
            buttonGroupAbsender.add(jRadioButtonAbsenderAuswahlMit);

            // Recipient codes follow their own order, from 0 Auswahl to 4 Selbst, unlike the
            // sender codes where OGV is 0; the recipient switches in laden and parse use this same
            // order.
            jRadioButtonempfaengerAuswahl=new JRadioButton("Auswahl");
            jRadioButtonempfaengerAuswahl.setActionCommand("0");
            // Preselected to match the recipient fallback 0 in speichern and parse.
            jRadioButtonempfaengerAuswahl.setSelected(true);
            jRadioButtonempfaengerAuswahl.setBounds(480, 35, 250,25);
            add(jRadioButtonempfaengerAuswahl);

            jRadioButtonempfaengerAuswahlOhne=new JRadioButton("Auswahl ohne EmailAdressen");
            jRadioButtonempfaengerAuswahlOhne.setActionCommand("1");
            jRadioButtonempfaengerAuswahlOhne.setBounds(480, 70, 250,25);
            add(jRadioButtonempfaengerAuswahlOhne);

            jRadioButtonempfaengerAuswahlMit=new JRadioButton("Auswahl mit EmailAdressen");
            jRadioButtonempfaengerAuswahlMit.setActionCommand("2");
            jRadioButtonempfaengerAuswahlMit.setBounds(480, 105, 250,25);
            add(jRadioButtonempfaengerAuswahlMit);

            jRadioButtonempfaengerOGV=new JRadioButton("OGV");
            jRadioButtonempfaengerOGV.setActionCommand("3");
            jRadioButtonempfaengerOGV.setBounds(480, 140, 250,25);
            add(jRadioButtonempfaengerOGV);

            jRadioButtonempfaengerSelbst=new JRadioButton("Selbst");
            jRadioButtonempfaengerSelbst.setActionCommand("4");
            jRadioButtonempfaengerSelbst.setBounds(480, 175, 250,25);
            add(jRadioButtonempfaengerSelbst);

            buttonGroupempfaenger=new ButtonGroup();
            buttonGroupempfaenger.add(jRadioButtonempfaengerAuswahl);
            buttonGroupempfaenger.add(jRadioButtonempfaengerAuswahlOhne);
            buttonGroupempfaenger.add(jRadioButtonempfaengerAuswahlMit);
            buttonGroupempfaenger.add(jRadioButtonempfaengerOGV);
            buttonGroupempfaenger.add(jRadioButtonempfaengerSelbst);

            // All option boxes except Duplex start checked; their states are saved in
            // SpeichernItem and passed one by one to ParserDialog.
            jCheckBoxLogo=new JCheckBox("Logo");
            jCheckBoxLogo.setSelected(true);
            jCheckBoxLogo.setBounds(480, 240, 250,25);
            add(jCheckBoxLogo);
            jCheckBoxBriefkopf=new JCheckBox("Briefkopf");
            jCheckBoxBriefkopf.setSelected(true);
            jCheckBoxBriefkopf.setBounds(480, 275, 250,25);
            add(jCheckBoxBriefkopf);
            jCheckBoxUeberempfaenger=new JCheckBox("Adresse über Empfängerfeld");
            jCheckBoxUeberempfaenger.setSelected(true);
            jCheckBoxUeberempfaenger.setBounds(480, 310, 250,25);
            add(jCheckBoxUeberempfaenger);
            jCheckBoxOrtDatum=new JCheckBox("Ort, Datum");
            jCheckBoxOrtDatum.setSelected(true);
            jCheckBoxOrtDatum.setBounds(480, 345, 250,25);
            add(jCheckBoxOrtDatum);
            jCheckBoxFaltmarkierung=new JCheckBox("Faltmarkierungen");
            jCheckBoxFaltmarkierung.setSelected(true);
            jCheckBoxFaltmarkierung.setBounds(480, 380, 250,25);
            add(jCheckBoxFaltmarkierung);
            jCheckBoxDuplex=new JCheckBox("Duplex Druck");
            jCheckBoxDuplex.setBounds(480, 415, 250,25);
            add(jCheckBoxDuplex);

            // The selected index, not the text, is what gets saved as the footer choice and handed
            // to ParserDialog, so laden restores the footer by position in Texte.ARRAY_FUSSZEILE.
            jComboBox=new JComboBox<String>();
            jComboBox.setModel(new DefaultComboBoxModel<String>(Texte.ARRAY_FUSSZEILE));
            jComboBox.setBounds(60, 240, 400, 25);
            add(jComboBox);
            // Free footer text, read as zeileFuss in parse and saved with the template.
            jTextFieldFusszeilentext=new JSelectTextField();
            jTextFieldFusszeilentext.setBounds(60, 275, 400, 30);
            add(jTextFieldFusszeilentext);
        }
    }

    /**
     * Builds the writing tab: a text area with a toolbar of marker buttons above it and load,
     * save, print and preview buttons below. It also holds the private methods that move data
     * between the controls and SpeichernItem or ParserDialog.
     */
    private class TextFenster extends JPanel
    {
        private static final long serialVersionUID = 1L;
        /**
         * Kept as fields because the caret listener switches them on and off, although it is
         * installed before they are created.
         */
        private JButton jButtonDrucken;
        private JButton jButtonVorschau;

        /**
         * Basis Oberflaeche anlegen
         */
        public TextFenster()
        {
            setLayout(null);

            // Stored in the outer field so that laden, speichern and parse read the same component
            // the toolbar edits.
            jTextArea = new JTextArea();
            // Runs whenever the caret or selection changes, including after each toolbar
            // insertion. jButtonDrucken and jButtonVorschau are assigned at the end of this
            // constructor, and the listener only touches them when a caret event fires.
            jTextArea.addCaretListener(e ->
            {
                int start = jTextArea.getSelectionStart();
                int end = jTextArea.getSelectionEnd();

                // A new ColorScheme is constructed on each event from the text area and the
                // current selection bounds, and the instance is not kept here. When nothing is
                // selected, start and end are equal.
                new ColorScheme(jTextArea, start, end);

                //Buttons nur dann ein wenn Dokument werte enrthaelt
                if (jTextArea.getText().length() > 0)
                {
                    // Example: deleting the last character leaves length 0, so print and preview
                    // stay disabled until text is entered again.
                    jButtonDrucken.setEnabled(true);
                    jButtonVorschau.setEnabled(true);
                }
                else
                {
                    jButtonDrucken.setEnabled(false);
                    jButtonVorschau.setEnabled(false);
                }
            });
            JScrollPane jScrollPane = new JScrollPane(jTextArea);
            // Scrolls 25 pixels per scroll step.
            jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
            jScrollPane.setBounds(5, 47, 786, 567);
            add(jScrollPane);

            // The formatting buttons share one pattern. With no selection they insert an empty
            // marker pair and put the caret between its halves. With a selection they wrap it as
            // "[x" + text + "x]", where x is the button's letter, here b.
            JButton jButtonBold=new JButton(MV5p.K.ICON_FONT_BOLD);
            jButtonBold.setBounds(5, 5, 41, 32);
            jButtonBold.addActionListener(e ->
            {
                if (jTextArea.getSelectedText() == null)
                {
                    // replaceSelection leaves the caret after the inserted text, so subtracting 2
                    // puts it between the halves. Example: with the caret at 10, "[bb]" fills 10
                    // to 13, the caret moves to 14 and is then set to 12, right after "[b".
                    jTextArea.replaceSelection("[bb]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart() - 2);
                }
                else
                {
                    // Example: selecting Hallo turns it into "[bHallob]".
                    jTextArea.replaceSelection("[b" + jTextArea.getSelectedText() + "b]");
                }
            });
            add(jButtonBold);

            // Same pattern with the letter u.
            JButton jButtonUnderlined=new JButton(MV5p.K.ICON_FONT_UNDERLINED);
            jButtonUnderlined.setBounds(56, 5, 41, 32);
            jButtonUnderlined.addActionListener(e ->
            {
                if (jTextArea.getSelectedText() == null)
                {
                    jTextArea.replaceSelection("[uu]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart() - 2);
                }
                else
                {
                    jTextArea.replaceSelection("[u" + jTextArea.getSelectedText() + "u]");
                }
            });
            add(jButtonUnderlined);

            // Same pattern with the letter i.
            JButton jButtonItalic=new JButton(MV5p.K.ICON_FONT_ITALIC);
            jButtonItalic.setBounds(107, 5, 41, 32);
            jButtonItalic.addActionListener(e ->
            {
                if (jTextArea.getSelectedText() == null)
                {
                    jTextArea.replaceSelection("[ii]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart() - 2);
                }
                else
                {
                    jTextArea.replaceSelection("[i" + jTextArea.getSelectedText() + "i]");
                }
            });
            add(jButtonItalic);

            // Same pattern with the letter f.
            JButton jButtonFont=new JButton(MV5p.K.ICON_TEXT_FARBE);
            jButtonFont.setBounds(168, 5, 41, 32);
            jButtonFont.addActionListener(e ->
            {
                if (jTextArea.getSelectedText() == null)
                {
                    jTextArea.replaceSelection("[ff]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart() - 2);
                }
                else
                {
                    jTextArea.replaceSelection("[f" + jTextArea.getSelectedText() + "f]");
                }
            });
            add(jButtonFont);

            // Same pattern with the letter m.
            JButton jButtonMarkierung=new JButton(MV5p.K.ICON_MARKIERUNG_FARBE);
            jButtonMarkierung.setBounds(219, 5, 41, 32);
            jButtonMarkierung.addActionListener(e ->
            {
                if (jTextArea.getSelectedText() == null)
                {
                    jTextArea.replaceSelection("[mm]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart() - 2);
                }
                else
                {
                    jTextArea.replaceSelection("[m" + jTextArea.getSelectedText() + "m]");
                }
            });
            add(jButtonMarkierung);

            // Same pattern with the letter c.
            JButton jButtonAlignCenter=new JButton(MV5p.K.ICON_CENTER);
            jButtonAlignCenter.setBounds(280, 5, 41, 32);
            jButtonAlignCenter.addActionListener(e ->
            {
                if (jTextArea.getSelectedText()==null)
                {
                    jTextArea.replaceSelection("[cc]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart() - 2);
                }
                else
                {
                    jTextArea.replaceSelection("[c" + jTextArea.getSelectedText() + "c]");
                }
            });
            add(jButtonAlignCenter);

            // The uppercase P pair wraps a whole bullet list; single entries use the lowercase p
            // button next to it.
            JButton jButtonListePunkt=new JButton(MV5p.K.ICON_PUNKTE_LISTE);
            jButtonListePunkt.setBounds(341, 5, 41, 32);
            jButtonListePunkt.addActionListener(e ->
            {
                if (jTextArea.getSelectedText()==null)
                {
                    jTextArea.replaceSelection("[PP]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart() - 2);
                }
                else
                {
                    jTextArea.replaceSelection("[P" + jTextArea.getSelectedText() + "P]");
                }
            });
            add(jButtonListePunkt);

            // Entry buttons differ from the others. With no selection only the opening "[p" is
            // inserted and the caret stays after it, so the closing "p]" must be typed by hand. A
            // selection is still wrapped on both sides.
            JButton jButtonListePunktE=new JButton(MV5p.K.ICON_PUNKTE_LISTE_EINTRAG);
            jButtonListePunktE.setBounds(392, 5, 41, 32);
            jButtonListePunktE.addActionListener(e ->
            {
                if (jTextArea.getSelectedText() == null)
                {
                    jTextArea.replaceSelection("[p");
                    // After replaceSelection the selection start equals the caret position behind
                    // "[p", so the caret stays there.
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                }
                else
                {
                    jTextArea.replaceSelection("[p" + jTextArea.getSelectedText() + "p]");
                }
            });
            add(jButtonListePunktE);

            // Numbered list with the letter Z, paired with the lowercase z entry button.
            JButton jButtonNummerliste=new JButton(MV5p.K.ICON_NUMMER_LISTE);
            jButtonNummerliste.setBounds(453, 5, 41, 32);
            jButtonNummerliste.addActionListener(e ->
            {
                if (jTextArea.getSelectedText() == null)
                {
                    jTextArea.replaceSelection("[ZZ]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart() - 2);
                }
                else
                {
                    jTextArea.replaceSelection("[Z" + jTextArea.getSelectedText() + "Z]");
                }
            });
            add(jButtonNummerliste);

            // Numbered list entry: as with "[p", only "[z" is inserted when nothing is selected.
            JButton jButtonNummerlisteE=new JButton(MV5p.K.ICON_NUMMER_LISTE_EINTRAG);
            jButtonNummerlisteE.setBounds(504, 5, 41, 32);
            jButtonNummerlisteE.addActionListener(e ->
            {
                if (jTextArea.getSelectedText() == null)
                {
                    jTextArea.replaceSelection("[z");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                }
                else
                {
                    jTextArea.replaceSelection("[z" + jTextArea.getSelectedText() + "z]");
                }
            });
            add(jButtonNummerlisteE);

            // Checklist with the letter A, paired with the lowercase a entry button.
            JButton jButtonChecklist=new JButton(MV5p.K.ICON_LISTE_CHECK);
            jButtonChecklist.setBounds(575, 5, 41, 32);
            jButtonChecklist.addActionListener(e ->
            {
                if (jTextArea.getSelectedText() == null)
                {
                    jTextArea.replaceSelection("[AA]");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart() - 2);
                }
                else
                {
                    jTextArea.replaceSelection("[A" + jTextArea.getSelectedText() + "A]");
                }
            });
            add(jButtonChecklist);

            // Checklist entry: only "[a" is inserted when nothing is selected.
            JButton jButtonChecklistE=new JButton(MV5p.K.ICON_LISTE_CHECK_EINTRAG);
            jButtonChecklistE.setBounds(626, 5, 41, 32);
            jButtonChecklistE.addActionListener(e ->
            {
                if (jTextArea.getSelectedText() == null)
                {
                    jTextArea.replaceSelection("[a");
                    jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                }
                else
                {
                    jTextArea.replaceSelection("[a" + jTextArea.getSelectedText() + "a]");
                }
            });
            add(jButtonChecklistE);

            // Opens BildDialog for an existing image when the selection is an image marker such as
            // "[B1B]", and for a new BildItem otherwise.
            JButton jButtonBild=new JButton(MV5p.K.ICON_BILD);
            jButtonBild.setBounds(687, 5, 41, 32);
            jButtonBild.addActionListener(e ->
            {
                //Text holen
                String text = jTextArea.getSelectedText();

                //Wenn noch kein Bild gesetzt wurde diesens anlegen, ansonsten holen
                int index;
                if (text != null)
                {
                    // Stripping both marker halves leaves only the number, so selecting "[B1B]"
                    // yields "1". A bare selected number works the same way.
                    text = text.replace("[B", "");
                    text = text.replace("B]", "");
                }

                try
                {
                    // With no selection, text is null and Integer.parseInt throws
                    // NumberFormatException, as it does for any non-numeric selection. Both cases
                    // fall into the -1 branch and log a message to standard error.
                    index = Integer.parseInt(text);
                }
                catch (NumberFormatException nfe)
                {
                    index = -1;
                    System.err.println("Fehler: " + nfe.getMessage());
                }
                BildItem bildItem;
                boolean neuesBild;
                // Only an index inside listeBilder picks an existing item; -1 or a number past the
                // end creates a fresh BildItem. Example: with two images, "[B1B]" edits the second
                // one and "[B2B]" starts a new one.
                if (index >= 0 && index < listeBilder.size())
                {
                    bildItem = listeBilder.get(index);
                    neuesBild = false;
                }
                else
                {
                    bildItem = new BildItem();
                    neuesBild = true;
                }

                // The callback receives the dialog's item and a flag. The item is appended to
                // listeBilder and the selection replaced by its marker only when the flag is true.
                BildDialog bildDialog = new BildDialog(bildItem, neuesBild, (bildItem1, b) ->
                {
                    if (b)
                    {
                        listeBilder.add(bildItem1);
                        // The marker index is the position just appended. Example: with two images
                        // already stored, the new one lands at index 2 and "[B2B]" is inserted.
                        // Because markers name list positions, reordering listeBilder changes
                        // which item this button opens for a marker.
                        jTextArea.replaceSelection("[B" + (listeBilder.size() - 1) + "B]");
                    }
                });
                bildDialog.pack();
                // Dialogs are centred over MV5p.parent rather than over this panel.
                bildDialog.setLocationRelativeTo(MV5p.parent);
                bildDialog.setVisible(true);
            });
            add(jButtonBild);

            JButton jButtonVariablen=new JButton(MV5p.K.ICON_VARIABLE);
            jButtonVariablen.setBounds(749, 5, 42, 32);
            jButtonVariablen.addActionListener(e ->
            {
                // The dialog hands back the chosen entry as a string, which replaces the selection
                // or is inserted at the caret.
                VariablenDialog variablenDialog = new VariablenDialog(eintrag ->
                {
                    if (jTextArea.getSelectedText() == null)
                    {
                        jTextArea.replaceSelection(eintrag);
                        // After insertion the selection start is the position behind the inserted
                        // entry, so the caret ends up after it.
                        jTextArea.setCaretPosition(jTextArea.getSelectionStart());
                    }
                    else
                    {
                        jTextArea.replaceSelection(eintrag);
                    }
                });
                variablenDialog.pack();
                variablenDialog.setLocationRelativeTo(MV5p.parent);
                variablenDialog.setVisible(true);
            });
            add(jButtonVariablen);

            JButton jButtonDatei=new JButton(MV5p.K.ICON_DATEI);
            jButtonDatei.setBounds(5, 630, 189, 32);
            jButtonDatei.addActionListener(e ->
            {
                //Dateiauswahldialog anlegen
                JFileChooser jFileChooser = new JFileChooser();
                // Both file dialogs start in the directory returned by MV5p.getVorlagenDir().
                jFileChooser.setCurrentDirectory(new File(MV5p.getVorlagenDir()));

                //MV5 Filter anlegen und Dateiauswahldialog zusammenbauen
                FileNameExtensionFilter filter = new FileNameExtensionFilter("MV5 VORLAGEN", "MV5", "MV5");
                jFileChooser.addChoosableFileFilter(filter);
                // Disabling the "all files" choice leaves the MV5 filter as the only one offered,
                // so only directories and files with that extension are listed.
                jFileChooser.setAcceptAllFileFilterUsed(false);

                //Starten
                if (jFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                {
                    // vorlageLaden may return null, in which case the panel is left unchanged.
                    SpeichernItem speichernItem = LadenSpeichern.vorlageLaden(jFileChooser.getSelectedFile());

                    //In GUI oeffnen wenn gefuellt
                    if (speichernItem != null)
                        laden(speichernItem);
                }
            });
            add(jButtonDatei);

            JButton jButtonSave=new JButton(MV5p.K.ICON_SAVE);
            jButtonSave.setBounds(204, 630, 189, 32);
            jButtonSave.addActionListener(e ->
            {
                //Dateiauswahldialog anlegen
                JFileChooser jFileChooser = new JFileChooser();
                // Uses the same directory and filter as the open dialog. The chosen file is passed
                // to speichern exactly as the chooser returns it.
                jFileChooser.setCurrentDirectory(new File(MV5p.getVorlagenDir()));

                //MV5 Filter anlegen und Dateiauswahldialog zusammenbauen
                FileNameExtensionFilter filter = new FileNameExtensionFilter("MV5 VORLAGEN", "MV5", "MV5");
                jFileChooser.addChoosableFileFilter(filter);
                jFileChooser.setAcceptAllFileFilterUsed(false);

                //Starten
                if (jFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
                    speichern(jFileChooser.getSelectedFile());
            });
            add(jButtonSave);

            // Starts disabled because the text area starts empty; the caret listener enables it
            // once text exists.
            jButtonDrucken=new JButton(MV5p.K.ICON_DRUCKEN);
            jButtonDrucken.setDisabledIcon(MV5p.K.ICON_DRUCKEN_DISABLE);
            jButtonDrucken.setEnabled(false);
            jButtonDrucken.setBounds(402, 630, 189, 32);
            // The print button calls parse(true) and the preview button calls parse(false); both
            // build the same ParserDialog and differ only in that flag.
            jButtonDrucken.addActionListener(e -> parse(true));
            add(jButtonDrucken);

            jButtonVorschau=new JButton(MV5p.K.ICON_VORSCHAU);
            jButtonVorschau.setDisabledIcon(MV5p.K.ICON_VORSCHAU_DISABLE);
            jButtonVorschau.setEnabled(false);
            jButtonVorschau.setBounds(602, 630, 189, 32);
            jButtonVorschau.addActionListener(e -> parse(false));
            add(jButtonVorschau);
        }

        /**
         * Restores a template into both tabs. Letter settings are applied only when s.brief is
         * set, while the body text is always replaced.
         */
        private void laden(SpeichernItem s)
        {
            if (s == null)
                return;

            //Objekt interpretieren
            if (s.brief)
            {
                // Codes outside 0 to 4 match no case and leave the current sender selection as it
                // is.
                switch (s.absender)
                {
                    case 0:
                        jRadioButtonAbsenderOGV.setSelected(true);
                        break;
                    case 1:
                        jRadioButtonAbsenderSelbst.setSelected(true);
                        break;
                    case 2:
                        jRadioButtonAbsenderAuswahl.setSelected(true);
                        break;
                    case 3:
                        jRadioButtonAbsenderAuswahlOhne.setSelected(true);
                        break;
                    case 4:
                        jRadioButtonAbsenderAuswahlMit.setSelected(true);
                }
                // Recipient codes use the recipient order, so code 0 selects Auswahl here while in
                // the sender switch it selects OGV.
                switch (s.empfaenger)
                {
                    case 0:
                        jRadioButtonempfaengerAuswahl.setSelected(true);
                        break;
                    case 1:
                        jRadioButtonempfaengerAuswahlOhne.setSelected(true);
                        break;
                    case 2:
                        jRadioButtonempfaengerAuswahlMit.setSelected(true);
                        break;
                    case 3:
                        jRadioButtonempfaengerOGV.setSelected(true);
                        break;
                    case 4:
                        jRadioButtonempfaengerSelbst.setSelected(true);
                }
                jCheckBoxLogo.setSelected(s.checkBoxLogo);
                jCheckBoxBriefkopf.setSelected(s.checkBoxBriefkopf);
                jCheckBoxUeberempfaenger.setSelected(s.checkBoxAdresseUeberempfaenger);
                jCheckBoxOrtDatum.setSelected(s.checkBoxOrtDatum);
                jCheckBoxFaltmarkierung.setSelected(s.checkBoxFaltmarkierung);
                jCheckBoxDuplex.setSelected(s.checkBoxDuplex);
                // JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1
                // or at least the item count, so a stored footer index must fit
                // Texte.ARRAY_FUSSZEILE.
                jComboBox.setSelectedIndex(s.fusszeile);
                jTextFieldFusszeilentext.setText(s.fusszeilentext);
                // The loaded item's list becomes the working image list, so image markers in the
                // loaded text resolve against it. A null list is replaced by an empty one so that
                // the image button and parse can use it.
                listeBilder = s.listeBilder;
                if (listeBilder == null)
                    listeBilder = new ArrayList<>();
            }

            // Also applied to templates without letter settings, where only the text is taken
            // over.
            jTextArea.setText(s.text);
        }

        /**
         * Collects the current state of both tabs into a SpeichernItem and writes it to the chosen
         * file.
         */
        private void speichern(File dateiname)
        {
            //Absender
            ButtonModel bmAbsender = buttonGroupAbsender.getSelection();

            //Empfaenger
            ButtonModel bmEmpfaenger = buttonGroupempfaenger.getSelection();

            // Fallbacks used only when a group has no selection; they match the buttons
            // preselected in AbsenderFenster.
            int absender = 1;
            int empfaenger = 0;

            if (bmAbsender != null)
                absender = Integer.parseInt(bmAbsender.getActionCommand());

            if (bmEmpfaenger != null)
                empfaenger = Integer.parseInt(bmEmpfaenger.getActionCommand());

            // The arguments are positional, so their order must match SpeichernItem's constructor.
            // Faltmarkierung comes before OrtDatum here, as in the ParserDialog call in parse.
            SpeichernItem speichernItem = new SpeichernItem(absender,
                    empfaenger,
                    jCheckBoxLogo.isSelected(),
                    jCheckBoxBriefkopf.isSelected(),
                    jCheckBoxUeberempfaenger.isSelected(),
                    jCheckBoxFaltmarkierung.isSelected(),
                    jCheckBoxOrtDatum.isSelected(),
                    jCheckBoxDuplex.isSelected(),
                    jComboBox.getSelectedIndex(),
                    jTextFieldFusszeilentext.getText(),
                    jTextArea.getText(),
                    listeBilder);

            LadenSpeichern.vorlageSpeichern(dateiname, speichernItem);
        }

        /**
         * Resolves senders and recipients for the chosen options and opens ParserDialog with the
         * tokenized text. forPrint is true from the print button and false from the preview
         * button, and it is passed on unchanged.
         */
        private void parse(boolean forPrint)
        {
            String zeileFuss = jTextFieldFusszeilentext.getText();

            // The text is tokenized before any member lookup, so the token list handed on reflects
            // the text as it was when the button was pressed.
            Tokizierer tk = new Tokizierer();

            ArrayList item = tk.getListe(jTextArea.getText());

            ButtonModel bmAbsender = buttonGroupAbsender.getSelection();
            ButtonModel bmEmpfaenger = buttonGroupempfaenger.getSelection();

            // Same fallbacks as in speichern when a group has no selection.
            int absender = 1;
            int empfaenger = 0;

            if (bmAbsender != null)
                absender = Integer.parseInt(bmAbsender.getActionCommand());

            if (bmEmpfaenger != null)
                empfaenger = Integer.parseInt(bmEmpfaenger.getActionCommand());

            List absenderListe = new ArrayList<>();
            // The fixed choices add one member looked up by id. The selection options replace the
            // list with whatever getListeMitgliederAuswahl returns for the given filter text, and
            // an empty result stops the process below.
            switch (absender)
            {
                case 0: //OGV
                    absenderListe.add(Abfrage.getMitgliederID(MV5p.getOGVID()));
                    break;

                case 1: //Selbst
                    absenderListe.add(Abfrage.getMitgliederID(MV5p.getSelfID()));
                    break;

                case 2: //Auswahl
                    absenderListe = Abfrage.getListeMitgliederAuswahl("");
                    break;

                case 3: //Auswahl ohne Email
                    absenderListe = Abfrage.getListeMitgliederAuswahl("keine Email Adresse");
                    break;

                // The default covers code 4 and any other value, so an unexpected code behaves
                // like "Auswahl mit EmailAdressen".
                default: //Auswahl mit Mail
                    absenderListe = Abfrage.getListeMitgliederAuswahl("mit Email Adresse");
            }

            List empfaengerListe = new ArrayList<>();
            // Besides the resolved list, the recipient code itself is passed to ParserDialog as
            // empfaenger.
            switch (empfaenger)
            {
                case 0: //Auswahl
                    empfaengerListe = Abfrage.getListeMitgliederAuswahl("");
                    break;
                case 1: //Auswahl ohne mail
                    empfaengerListe = Abfrage.getListeMitgliederAuswahl("keine Email Adresse");
                    break;
                case 2: //Auswahl mit temail
                    empfaengerListe = Abfrage.getListeMitgliederAuswahl("mit Email Adresse");
                    break;
                case 3: //OGV
                    empfaengerListe.add(Abfrage.getMitgliederID(MV5p.getOGVID()));
                    break;
                // The default covers code 4 and any other value, so an unexpected code behaves
                // like "Selbst".
                default: //Selbst
                    empfaengerListe.add(Abfrage.getMitgliederID(MV5p.getSelfID()));
            }

            //Nur wenn Absender und Empfaenger gefuellt wurden wird fortgefahren
            if (!absenderListe.isEmpty() && !empfaengerListe.isEmpty())
            {
                //und starten
                ParserDialog parserDialog = new ParserDialog(forPrint,
                        absenderListe,
                        empfaenger,
                        empfaengerListe,
                        jCheckBoxLogo.isSelected(),
                        jCheckBoxBriefkopf.isSelected(),
                        jCheckBoxUeberempfaenger.isSelected(),
                        jCheckBoxFaltmarkierung.isSelected(),
                        jCheckBoxOrtDatum.isSelected(),
                        jCheckBoxDuplex.isSelected(),
                        jComboBox.getSelectedIndex(),
                        zeileFuss,
                        item,
                        listeBilder);
                // Reached only when both lists hold at least one entry.
                parserDialog.pack();
                parserDialog.setLocationRelativeTo(MV5p.parent);
                parserDialog.setVisible(true);
            }
            else
            {
                // Shown when either list is empty, for example when a selection option returns no
                // members.
                JOptionPane.showMessageDialog(MV5p.parent, "Es wurden keine Mitglieder ausgewaehlt!");
            }
        }
    }

    /**
     * Public fields shared by the two inner panels: AbsenderFenster assigns the controls, and
     * TextFenster reads and restores them. They stay null until the constructor has built the
     * AbsenderFenster.
     */
    public JRadioButton jRadioButtonAbsenderOGV;
    public JRadioButton jRadioButtonAbsenderSelbst;
    public JRadioButton jRadioButtonAbsenderAuswahl;
    public JRadioButton jRadioButtonAbsenderAuswahlOhne;
    public JRadioButton jRadioButtonAbsenderAuswahlMit;

    public JRadioButton jRadioButtonempfaengerAuswahl;
    public JRadioButton jRadioButtonempfaengerAuswahlOhne;
    public JRadioButton jRadioButtonempfaengerAuswahlMit;
    public JRadioButton jRadioButtonempfaengerOGV;
    public JRadioButton jRadioButtonempfaengerSelbst;

    public JCheckBox jCheckBoxLogo;
    public JCheckBox jCheckBoxBriefkopf;
    public JCheckBox jCheckBoxUeberempfaenger;
    public JCheckBox jCheckBoxOrtDatum;
    public JCheckBox jCheckBoxFaltmarkierung;
    public JCheckBox jCheckBoxDuplex;

    public JComboBox<String> jComboBox;

    public JSelectTextField jTextFieldFusszeilentext;
    public JTextArea jTextArea;

    /**
     * Images referenced from the text by markers "[B" + index + "B]", where index is the position
     * in this list. laden replaces the list as a whole, and it is passed to SpeichernItem and
     * ParserDialog.
     */
    public ArrayList<BildItem> listeBilder;

    //Auswahl Gruppen
    public ButtonGroup buttonGroupAbsender, buttonGroupempfaenger;

    public int anzahlAbsender = 0;
    public int anzahlempfaenger = 0;

    /**
     * Builds the two tabs in order, AbsenderFenster first and then TextFenster, and switches the
     * help entry whenever the tab changes.
     */
    public BriefFenster()
    {
        // Registers the help entry for the first tab, which is the one shown initially.
        MV5p.setHilfe("4010"); //Hilfe

        // Created before the tabs so that the image button and parse never see a null list before
        // a template is loaded.
        listeBilder = new ArrayList<>();
        setLayout(null);
        // The preferred size equals the tabbed pane's bounds because, with a null layout, the
        // panel cannot compute a size from its children.
        setPreferredSize(new Dimension(800, 700));

        JTabbedPane jTabbedPane = new JTabbedPane();
        jTabbedPane.setBounds(0, 0, 800, 700);

        AbsenderFenster af = new AbsenderFenster();
        jTabbedPane.add("Absender", af);
        TextFenster tf = new TextFenster();
        jTabbedPane.add("Text", tf);
        // Index 0 is the Absender tab and any other index the Text tab, each with its own help
        // entry.
        jTabbedPane.addChangeListener(e ->
        {
            if (jTabbedPane.getSelectedIndex()==0)
                MV5p.setHilfe("4010");
            else
                MV5p.setHilfe("4020");
        });
        add(jTabbedPane);
    }
}
