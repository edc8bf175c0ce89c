/*
 * Shows a modal progress window and sends the mail on a background thread started from the
 * constructor, handing itself to Netzwerk.EmailSenden together with the message data. The public
 * setters wrap every change to the progress bar and the recipient label in
 * SwingUtilities.invokeLater, so they can be called from the worker thread while Swing components
 * are changed only on the event thread. Once sending returns, the event thread shows a
 * confirmation, calls the Gesendet callback with true and closes the window.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AnhaengeItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class EmailSendenDialog extends JDialog {
   private static final long serialVersionUID = 1L;

   /**
    * Kept as fields rather than locals so the setters, called later during sending, can reach the
    * label and the bar.
    */
   private final JLabel jLabelWer;
   private final JProgressBar jProgressBar;



   /**
    * Konstruktor von EmailSendenDialog.
    * 
    * @param sender
    * @param betreff
    * @param text
    * @param adressen
    * @param listeAnhaenge
    * @param gesendet
    */
   public EmailSendenDialog(final String sender, final String betreff, final String text, final List<EintragItem> adressen,
         final List<AnhaengeItem> listeAnhaenge, final Gesendet gesendet) {
      super(MV5p.parent, "", true);

      setLayout(null);
      setUndecorated(true);
      setPreferredSize(new Dimension(378, 137));

      getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

      final JPanel jPanel = new JPanel();
      jPanel.setLayout(null);
      jPanel.setBounds(3, 3, 372, 131);

      final JLabel jLabelIcon = new JLabel(MV5p.K.ICON_WARTEN);
      jLabelIcon.setBounds(5, 5, 96 + 5, 121);
      jPanel.add(jLabelIcon);

      final JLabel jLabelTitel = new JLabel("Versende Emails's");
      jLabelTitel.setFont(Konstanten.FONT_TITEL);
      jLabelTitel.setBounds(5 + 96 + 5 + 30, 5, 230, 20);
      jPanel.add(jLabelTitel);

      jLabelWer = new JLabel();
      jLabelWer.setBounds(5 + 96 + 5 + 30, 72, 230, 20);
      jPanel.add(jLabelWer);

      jProgressBar = new JProgressBar();
      jProgressBar.setStringPainted(true);
      jProgressBar.setBounds(5 + 96 + 5 + 30, 106, 230, 20);
      jPanel.add(jProgressBar);

      // Null arguments are replaced by empty strings or empty lists before the call, so
      // EmailSenden never receives null data.
      final Runnable runnable = () -> {
         // Versenden der Email
         Netzwerk.EmailSenden(EmailSendenDialog.this,
               sender != null ? sender : "",
               betreff != null ? betreff : "",
               text != null ? text : "",
               adressen != null ? adressen : Collections.emptyList(),
               listeAnhaenge != null ? listeAnhaenge : Collections.emptyList());

         // Runs on the event thread after EmailSenden returns; the callback receives true on this
         // path, the only completion path here.
         SwingUtilities.invokeLater(() -> {
            JOptionPane.showMessageDialog(MV5p.parent, "Die Email wurde versendet!");
            if (gesendet != null) {
               gesendet.gesendet(true);
            }
            setVisible(false);
            dispose();
         });
      };
      // The thread starts before the caller packs and shows the dialog; since the dialog is modal,
      // the caller's setVisible blocks while this thread keeps running.
      new Thread(runnable).start();

      add(jPanel);
   }




   /**
    * Maximale zahl wird gesetzt
    * 
    * @param maximum
    */
   public void setMaximum(final int maximum) {
      // Marshalled with invokeLater like the other setters, so calling it from the sending thread
      // is allowed.
      SwingUtilities.invokeLater(() -> jProgressBar.setMaximum(maximum));
   }

   /**
    * Anzeige, an wen gerade gesendet wird
    * 
    * @param wer
    */
   public void setWer(final String wer) {
      SwingUtilities.invokeLater(() -> jLabelWer.setText(wer != null ? wer : ""));
   }

   /**
    * Fortschritt der Operation in der Progress Bar dargestellt
    * 
    * @param prozent
    */
   public void setProgress(final int prozent) {
      SwingUtilities.invokeLater(() -> jProgressBar.setValue(prozent));
   }


   /**
    * Called once sending has finished; EmailDialog uses it to close itself.
    */
   @FunctionalInterface
   public interface Gesendet {
      void gesendet(boolean gesendet);

   }

}
