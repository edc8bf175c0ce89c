/*
 * A modal, borderless dialog that lists the error texts for either email or address, preselects a
 * given entry and reports every new selection at once through the callback. There is no OK button:
 * selecting an entry is the only way a result gets back, and Zurück only closes the dialog.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * Auswahldialog für die verschiedenen Emailfehler.
 */
public class AuswahlEmailFehlerDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Schnittstelle für das Zurückliefern eines Index.
	 */
	@FunctionalInterface
	public static interface SetSelect {
		/**
		 * Gets the zero-based index within the shown list; it may be called several times before
		 * the dialog closes.
		 */
		public void setSelect(int selectedIndex);
	}
	
	/**
	 * KONSTRUKTOR.
	 */
	public AuswahlEmailFehlerDialog(boolean isEmail, int indexAuswahl, SetSelect setSelect) {
		super(MV5p.parent, "Auswahl", true);
		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(616, 308));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		/* Hauptraum */
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBounds(3, 3, 610, 302);

		DefaultListModel<String> defaultListModel = new DefaultListModel<>();
		String [] array =  isEmail ? Texte.ARRAY_FEHLER_EMAIL : Texte.ARRAY_FEHLER_ADRESSE;
		if (array != null) {
			for (String string : array) {
				// Null entries are skipped, so a reported index counts only the shown entries and
				// differs from the array position when the array contains nulls.
				if (string != null) defaultListModel.addElement(string);
			}
		}

		JList<String> jList = new JList<>();
		jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jList.setModel(defaultListModel);
		// An index out of range, such as -1, leaves nothing selected. Because the listener is
		// added afterwards, this preselection does not trigger the callback.
		if (indexAuswahl >= 0 && indexAuswahl < defaultListModel.getSize()) jList.setSelectedIndex(indexAuswahl);
		jList.addListSelectionListener((ListSelectionEvent e) -> {
			if (!e.getValueIsAdjusting()) {
				// A cleared selection (index -1) is not reported.
				if (setSelect != null && jList.getSelectedIndex() >= 0)
					setSelect.setSelect(jList.getSelectedIndex());
			}});

		JScrollPane jScrollPane = new JScrollPane(jList);
		jScrollPane.setBounds(5, 5, 600, 250);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		panel.add(jScrollPane);

		/* Zurück */
		JButton btnZurueck = new JButton(MV5p.K.ICON_ZURUECK);
		btnZurueck.setBounds(5, 265, 600, 32);
		btnZurueck.addActionListener((ActionEvent e) -> {
			setVisible(false);
			dispose();
		});
		panel.add(btnZurueck);

		add(panel);
	}
}
