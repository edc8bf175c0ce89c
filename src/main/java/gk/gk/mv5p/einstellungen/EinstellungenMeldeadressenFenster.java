/*
 * Lets a user keep two lists of e-mail addresses, one for birthday notices and one for change
 * notices, each with a checkbox flag, and send them to a server. The constructor fills a shared
 * SetupItem from MV5p's current settings, loads both list models and wires each column's text
 * field, list and buttons. Selecting an entry puts that column into edit mode, and resetButtons
 * returns both columns to add mode. The bottom save button writes both lists and flags into the
 * SetupItem and submits it over the network. Only on an "OK" reply are the values copied back into
 * MV5p and the setup persisted locally.
 */
package gk.gk.mv5p.einstellungen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.SetupItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.HeadlessException;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EinstellungenMeldeadressenFenster extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Static, so all panel instances share one SetupItem and each construction replaces it. The
	 * save handler changes it in place, so its list and flag fields keep the last attempted values
	 * even when the server rejects them.
	 */
	private static SetupItem setupItem;
	/**
	 * The New and Save buttons of a column have identical bounds, and only one is visible at a
	 * time: the list selection listener shows Save, and resetButtons shows New again.
	 */
	private final JButton jButtonNeuGeburtstag;
	private final JButton jButtonSaveGeburtstag;
	private final JButton jButtonDeleteGeburtstag;

	private final JButton jButtonNeuAenderungen;
	private final JButton jButtonSaveAenderungen;
	private final JButton jButtonDeleteAenderungen;

	private final JList<String> jListGeburtstag = new JList<String>();
	private final JList<String> jListAenderungen = new JList<String>();

	private final JSelectTextField jTextFieldGeburtstag;
	private final JSelectTextField jTextFieldAenderungen;

	public EinstellungenMeldeadressenFenster()
	{
		// With a null layout every component is placed by absolute setBounds coordinates, so
		// moving or resizing anything means editing those numbers by hand.
		setLayout(null);

		setupItem = new SetupItem();
		// Each value is copied with null turned into "", so these SetupItem fields are never null
		// when sent on save, even if MV5p holds no value.
		setupItem.ogName = MV5p.getOgName() != null ? MV5p.getOgName() : "";
		setupItem.ogOrt = MV5p.getOgOrt() != null ? MV5p.getOgOrt() : "";
		setupItem.ogUrl = MV5p.getOgUrl() != null ? MV5p.getOgUrl() : "";
		setupItem.bezirk = MV5p.getBezirk() != null ? MV5p.getBezirk() : "";
		setupItem.smsBn = MV5p.getSMSBn() != null ? MV5p.getSMSBn() : "";
		setupItem.smsPw = MV5p.getSMSPw() != null ? MV5p.getSMSPw() : "";
		setupItem.smsKennung = MV5p.getSMSKennung() != null ? MV5p.getSMSKennung() : "";
		setupItem.listeVerteiler = MV5p.getListeVerteilerText() != null ? MV5p.getListeVerteilerText() : "";

		JLabel jLabel = new JLabel("Meldeadressen Geburtstag");
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		jLabel.setBackground(Konstanten.FARBE_TITEL);
		jLabel.setOpaque(true);
		jLabel.setBounds(5, 5, 387, 20);
		add(jLabel);

		String aktivExtern = MV5p.getGeburtstagAktivExtern();
		JCheckBox jCheckBoxAktivExternGeburtstag = new JCheckBox("Mail an Mitglied");
		// Ticked whenever the stored flag is any non-empty string. Saving writes back only "J" or
		// "", so a stored "N" would also show as ticked.
		jCheckBoxAktivExternGeburtstag.setSelected(aktivExtern == null || aktivExtern.isEmpty() ? false : true);
		jCheckBoxAktivExternGeburtstag.setBounds(5, 35, 387, 25);
		add(jCheckBoxAktivExternGeburtstag);

		jTextFieldGeburtstag = new JSelectTextField();
		jTextFieldGeburtstag.setBounds(5, 538, 387, 30);
		add(jTextFieldGeburtstag);

		DefaultListModel<String> listModelGeburtstag = new DefaultListModel<String>();
		List<String> listGeburtstag = MV5p.getGeburtstagOg();
		// Entries are trimmed and null or blank ones dropped. Duplicates among the stored entries
		// are kept, since only the New and Save handlers check contains.
		if (listGeburtstag != null && !listGeburtstag.isEmpty())
		{
			for (String string : listGeburtstag)
			{
				if (string != null && !string.trim().isEmpty())
				{
					listModelGeburtstag.addElement(string.trim());
				}
			}
		}

		jButtonNeuGeburtstag = new JButton(MV5p.K.ICON_NEU);
		jButtonNeuGeburtstag.setBounds(5, 578, 122, 32);
		jButtonNeuGeburtstag.addActionListener(actionEvent ->
		{
			String newString = jTextFieldGeburtstag.getText() != null ? jTextFieldGeburtstag.getText().trim() : "";
			if (!newString.isEmpty())
			{
				if (Netzwerk.isValidEmailAddress(newString))
				{
					if (listModelGeburtstag.contains(newString))
					{
						JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
					}
					else
					{
						listModelGeburtstag.addElement(newString);
						// resetButtons clears both text fields and both selections, not just this
						// column's, so text typed in the other column is discarded too.
						resetButtons();
					}
				}
				else
				{
					JOptionPane.showMessageDialog(MV5p.parent, "keine g\u00fcltige Email Adresse!");
				}
			}
		});
		add(jButtonNeuGeburtstag);

		jButtonDeleteGeburtstag = new JButton(MV5p.K.ICON_DELETE);
		jButtonDeleteGeburtstag.setBounds(137, 578, 123, 32);
		jButtonDeleteGeburtstag.setEnabled(false);
		jButtonDeleteGeburtstag.addActionListener(actionEvent ->
		{
			// Delete is enabled only after a selection. removeElement drops the first equal entry,
			// and resetButtons disables the button again.
			listModelGeburtstag.removeElement(jListGeburtstag.getSelectedValue());
			resetButtons();
		});
		add(jButtonDeleteGeburtstag);

		JButton jButtonCancelGeburtstag = new JButton(MV5p.K.ICON_CLEAR);
		jButtonCancelGeburtstag.setBounds(270, 578, 122, 32);
		// Discards the typed text and any selection without changing the list.
		jButtonCancelGeburtstag.addActionListener(actionEvent -> resetButtons());
		add(jButtonCancelGeburtstag);

		// replaces the selected address with the edited one
		jButtonSaveGeburtstag = new JButton(MV5p.K.ICON_AKTUALISIEREN);
		jButtonSaveGeburtstag.setBounds(5, 578, 122, 32);
		jButtonSaveGeburtstag.setVisible(false);
		jButtonSaveGeburtstag.addActionListener(actionEvent ->
		{
			String newString = jTextFieldGeburtstag.getText() != null ? jTextFieldGeburtstag.getText().trim() : "";
			if (!newString.isEmpty())
			{
				if (Netzwerk.isValidEmailAddress(newString))
				{
					if (listModelGeburtstag.contains(newString))
					{
						JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
					}
					else
					{
						// Adding before removing appends the new address, so an edited entry moves
						// to the bottom of the list. If the text is left unchanged, contains finds
						// the selected entry itself, the duplicate message appears and the list
						// stays as it was.
						listModelGeburtstag.addElement(newString);
						listModelGeburtstag.removeElement(jListGeburtstag.getSelectedValue());
						resetButtons();
					}
				}
				else
				{
					JOptionPane.showMessageDialog(MV5p.parent, "keine g\u00fcltige Email Adresse!");
				}
			}
		});
		add(jButtonSaveGeburtstag);

		jListGeburtstag.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		jListGeburtstag.setModel(listModelGeburtstag);
		jListGeburtstag.addListSelectionListener(listSelectionEvent ->
		{
			// clearSelection in resetButtons fires this listener with index -1. Without this
			// guard, that clear would switch the column straight back into edit mode.
			if (jListGeburtstag.getSelectedIndex() >= 0 && jListGeburtstag.getSelectedValue() != null)
			{
				jTextFieldGeburtstag.setText(jListGeburtstag.getSelectedValue());
				jButtonNeuGeburtstag.setVisible(false);
				jButtonSaveGeburtstag.setVisible(true);
				jButtonDeleteGeburtstag.setEnabled(true);
			}
		});

		JScrollPane jScrollPaneGeburtstag = new JScrollPane();
		jScrollPaneGeburtstag.setViewportView(jListGeburtstag);
		jScrollPaneGeburtstag.setBounds(5, 65, 387, 458);
		// Each click on a scroll arrow moves the list by 25 pixels.
		jScrollPaneGeburtstag.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPaneGeburtstag);

		JLabel jLabel_aenderungen = new JLabel("Meldeadressen \u00c4nderungen");
		jLabel_aenderungen.setFont(Konstanten.FONT_ABSATZ);
		jLabel_aenderungen.setBackground(Konstanten.FARBE_TITEL);
		jLabel_aenderungen.setOpaque(true);
		jLabel_aenderungen.setBounds(403, 5, 388, 20);
		add(jLabel_aenderungen);

		aktivExtern = MV5p.getAenderungenAktivExtern();
		JCheckBox jCheckBoxAktivExternAenderungen = new JCheckBox("Meldung an Bezirk und HV");
		// Same rule as the birthday checkbox: any non-empty stored flag shows as ticked.
		jCheckBoxAktivExternAenderungen.setSelected(aktivExtern == null || aktivExtern.isEmpty() ? false : true);
		jCheckBoxAktivExternAenderungen.setBounds(403, 35, 388, 25);
		add(jCheckBoxAktivExternAenderungen);

		DefaultListModel<String> listModelAenderungen = new DefaultListModel<String>();
		List<String> listAenderungen = MV5p.getAenderungenOg();
		if (listAenderungen != null && !listAenderungen.isEmpty())
		{
			for (String string : listAenderungen)
			{
				if (string != null && !string.trim().isEmpty())
				{
					listModelAenderungen.addElement(string.trim());
				}
			}
		}

		jTextFieldAenderungen = new JSelectTextField();
		jTextFieldAenderungen.setBounds(403, 538, 388, 30);
		add(jTextFieldAenderungen);

		jButtonNeuAenderungen = new JButton(MV5p.K.ICON_NEU);
		jButtonNeuAenderungen.setBounds(403, 578, 122, 32);
		jButtonNeuAenderungen.addActionListener(actionEvent ->
		{
			// Same empty, validity and case-sensitive duplicate checks as the birthday New
			// handler, applied to the change list.
			String newString = jTextFieldAenderungen.getText() != null ? jTextFieldAenderungen.getText().trim() : "";
			if (!newString.isEmpty())
			{
				if (Netzwerk.isValidEmailAddress(newString))
				{
					if (listModelAenderungen.contains(newString))
					{
						JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
					}
					else
					{
						listModelAenderungen.addElement(newString);
						resetButtons();
					}
				}
				else
				{
					JOptionPane.showMessageDialog(MV5p.parent, "keine g\u00fcltige Email Adresse!");
				}
			}
		});
		add(jButtonNeuAenderungen);

		jButtonDeleteAenderungen = new JButton(MV5p.K.ICON_DELETE);
		jButtonDeleteAenderungen.setEnabled(false);
		jButtonDeleteAenderungen.setBounds(535, 578, 123, 32);
		jButtonDeleteAenderungen.addActionListener(actionEvent ->
		{
			listModelAenderungen.removeElement(jListAenderungen.getSelectedValue());
			resetButtons();
		});
		add(jButtonDeleteAenderungen);

		JButton jButtonCancel = new JButton(MV5p.K.ICON_CLEAR);
		jButtonCancel.setBounds(688, 578, 122, 32);
		jButtonCancel.addActionListener(actionEvent -> resetButtons());
		add(jButtonCancel);

		jButtonSaveAenderungen = new JButton(MV5p.K.ICON_AKTUALISIEREN);
		jButtonSaveAenderungen.setBounds(403, 578, 122, 32);
		jButtonSaveAenderungen.setVisible(false);
		jButtonSaveAenderungen.addActionListener(actionEvent ->
		{
			String newString = jTextFieldAenderungen.getText() != null ? jTextFieldAenderungen.getText().trim() : "";
			if (!newString.isEmpty())
			{
				if (Netzwerk.isValidEmailAddress(newString))
				{
					if (listModelAenderungen.contains(newString))
					{
						JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
					}
					else
					{
						// Same add-then-remove as the birthday Save handler, so the edited address
						// moves to the end, and unchanged text triggers the duplicate message.
						listModelAenderungen.addElement(newString);
						listModelAenderungen.removeElement(jListAenderungen.getSelectedValue());
						resetButtons();
					}
				}
				else
				{
					JOptionPane.showMessageDialog(MV5p.parent, "keine g\u00fcltige Email Adresse!");
				}
			}
		});
		add(jButtonSaveAenderungen);

		jListAenderungen.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		jListAenderungen.setModel(listModelAenderungen);
		jListAenderungen.addListSelectionListener(listSelectionEvent ->
		{
			// Guards against the index -1 event fired by clearSelection in resetButtons.
			if (jListAenderungen.getSelectedIndex() >= 0 && jListAenderungen.getSelectedValue() != null)
			{
				jTextFieldAenderungen.setText(jListAenderungen.getSelectedValue());
				jButtonNeuAenderungen.setVisible(false);
				jButtonSaveAenderungen.setVisible(true);
				jButtonDeleteAenderungen.setEnabled(true);
			}
		});

		JScrollPane jScrollPaneAenderungen = new JScrollPane();
		jScrollPaneAenderungen.setViewportView(jListAenderungen);
		jScrollPaneAenderungen.setBounds(403, 70, 388, 458);
		jScrollPaneAenderungen.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPaneAenderungen);

		JButton jButtonSpeichern = new JButton(MV5p.K.ICON_SAVE);
		jButtonSpeichern.setBounds(5, 630, 786, 32);
		jButtonSpeichern.addActionListener(actionEvent ->
		{
			String[] array = new String[listModelGeburtstag.getSize()];
			for (int i = 0; i < listModelGeburtstag.getSize(); i++)
			{
				array[i] = listModelGeburtstag.getElementAt(i);
			}
			setupItem.geburtstag = String.join(";", array);
			// The flag is stored as "J" when ticked and "" otherwise, which the constructor reads
			// back as unticked.
			if (jCheckBoxAktivExternGeburtstag.isSelected())
			{
				setupItem.aktiv_g = "J";
			}
			else
			{
				setupItem.aktiv_g = "";
			}

			array = new String[listModelAenderungen.getSize()];
			for (int i = 0; i < listModelAenderungen.getSize(); i++)
			{
				array[i] = listModelAenderungen.getElementAt(i);
			}
			setupItem.aenderungen = String.join(";", array);
			if (jCheckBoxAktivExternAenderungen.isSelected())
			{
				setupItem.aktiv_a = "J";
			}
			else
			{
				setupItem.aktiv_a = "";
			}

			try
			{
				// When checkInternet reports no connection, the handler does nothing more: no
				// message is shown and MV5p keeps its old values.
				if (Netzwerk.checkInternet())
				{
					String text = Netzwerk.URL_EinstellungenSpeichern(setupItem);
					// Only the exact reply "OK" counts as success; null or any other text shows
					// the error dialog. This means MV5p and the local save only ever take values
					// the server accepted.
					if (text != null && text.equals("OK"))
					{
						MV5p.setAenderungenOg(setupItem.aenderungen);
						MV5p.setGeburtstagOg(setupItem.geburtstag);
						MV5p.setAenderungenAktivExtern(setupItem.aktiv_a);
						MV5p.setGeburtstagAktivExtern(setupItem.aktiv_g);
						// Local persistence runs last, after the four setters have stored the
						// accepted values in MV5p, and it is given the PIN from MV5p.
						LadenSpeichern.setupSpeichern(MV5p.getPin());
					}
					else
					{
						JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
					}
				}
			}
			catch (HeadlessException e)
			{
				// A HeadlessException, such as one from JOptionPane, is only printed to stderr, so
				// the user sees no feedback for it.
				System.err.println("Fehler: " + e.getMessage());
			}
		});
		add(jButtonSpeichern);

	}

	/**
	 * Puts both columns back into add mode: New is visible, Save is hidden and Delete is disabled.
	 * Text fields are emptied before the selections are cleared, and the selection listener
	 * ignores the -1 index, so the fields stay empty.
	 */
	private void resetButtons()
	{
		jButtonNeuGeburtstag.setVisible(true);
		jButtonSaveGeburtstag.setVisible(false);
		jButtonDeleteGeburtstag.setEnabled(false);

		jButtonNeuAenderungen.setVisible(true);
		jButtonSaveAenderungen.setVisible(false);
		jButtonDeleteAenderungen.setEnabled(false);

		jTextFieldGeburtstag.setText("");
		jTextFieldAenderungen.setText("");

		jListGeburtstag.clearSelection();
		jListAenderungen.clearSelection();
	}
}
