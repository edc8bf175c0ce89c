/*
 * A modal, borderless dialog in which the user picks a string from one of the lists held in `MV5p`
 * or types one, and the final text goes back through a callback. The `liste` name chooses which
 * list fills the `JList`. Clicking an entry copies it into the text field. OK passes the field's
 * content to `setSelect` and closes the dialog; Zurück closes it without calling back.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * Auswahldialog für verschiedene Listen.
 */
public class AuswahlDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Schnittstelle für das Zurückliefern eines Strings mit lambda.
	 */
	@FunctionalInterface
	public static interface SetSelect {
		/**
		 * Receives the text field's content, never null, once when OK is pressed.
		 */
		public void setSelect(String selectedItem);
	}

	/**
	 * KONSTRUKTOR.
	 */
	public AuswahlDialog(String inhalt, String liste, boolean editierbar, SetSelect setSelect) {
		super(MV5p.parent, "Auswahl", true);
		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(456, 508));
		// The red content pane shows around the panel, which sits at (3,3) with size 450×502
		// inside the 456×508 dialog, leaving a 3-pixel red frame.
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		/* Hauptraum */
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBounds(3, 3, 450, 502);

		String text = (inhalt != null) ? inhalt : "";
		JSelectTextField textField = new JSelectTextField(text);
		textField.setBounds(5, 415, 440, 30);
		// When not editable, the text can only change by picking a list entry.
		textField.setEditable(editierbar);
		panel.add(textField);

		List <String> listePointer = null;
		if (liste != null) {
			// Any other non-null name falls through to `LISTE_WAHLBETRIEB`; a null `liste` leaves
			// the list empty.
			switch (liste) {
			case "Firma" -> listePointer = MV5p.LISTE_FIRMA;
			case "Betrieb" -> listePointer = MV5p.LISTE_BETRIEB;
			case "Beruf" -> listePointer = MV5p.LISTE_BERUF;
			case "Dienstort" -> listePointer = MV5p.LISTE_DIENSTORT;
			default -> listePointer = MV5p.LISTE_WAHLBETRIEB;
			}
		}

		DefaultListModel<String> defaultListModel = new DefaultListModel<>();
		if (listePointer != null) {
			for (String string : listePointer) {
				// Null entries are skipped so the list model holds only strings.
				if (string != null) defaultListModel.addElement(string);
			}
		}

		JList<String> jList = new JList<>();
		jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jList.setModel(defaultListModel);
		jList.addListSelectionListener((ListSelectionEvent e) -> {
			// Only the final event of a selection change is used, and a cleared selection (null)
			// leaves the field unchanged.
			if (!e.getValueIsAdjusting()) {
				if (jList.getSelectedValue() != null) textField.setText(jList.getSelectedValue());
			}});

		JScrollPane jScrollPane = new JScrollPane(jList);
		jScrollPane.setBounds(5, 5, 440, 400);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		panel.add(jScrollPane);

		/* OK */
		JButton btnOK = new JButton(MV5p.K.ICON_OK);
		btnOK.setBounds(5, 465, 140, 32);
		btnOK.addActionListener((ActionEvent e) -> {
			if (setSelect != null) {
				// A null text is turned into "" so the callback always gets a string.
				String bezeichnung = (textField.getText() != null) ? textField.getText() : "";
				setSelect.setSelect(bezeichnung);
			}
			setVisible(false);
			dispose();
		});
		panel.add(btnOK);

		/* Zurück */
		JButton btnZurueck = new JButton(MV5p.K.ICON_ZURUECK);
		btnZurueck.setBounds(155, 465, 140, 32);
		btnZurueck.addActionListener((ActionEvent e) -> {
			setVisible(false);
			dispose();
		});
		panel.add(btnZurueck);

		/* Hilfe */
		JButton btnhilfe = new JButton(MV5p.K.ICON_HILFE);
		btnhilfe.setBounds(305, 465, 140, 32);
		btnhilfe.addActionListener((ActionEvent e) -> MV5p.showHilfe("1055"));
		panel.add(btnhilfe);

		add(panel);
	}
}
