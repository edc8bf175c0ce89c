/*
 * Lists the documents that can be produced for one member and acts as soon as an entry is
 * selected. The two legal-protection entries create a PDF through PDFTools and report its file
 * name, and the other two open their own modal dialogs. Which entries appear depends on the
 * member's famRs flag and the user's rights string. The selection is cleared after each action, so
 * the list works like a row of buttons.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.PDFTools;

import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class DokumenteDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public DokumenteDialog(final EintragItem item) {
		super(MV5p.parent, "Dokumente", true);

		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(416, 428));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		final JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBounds(3, 3, 410, 422);

		final JLabel nameL = new JLabel("Name");
		nameL.setFont(Konstanten.FONT_ABSATZ);
		nameL.setBackground(Konstanten.FARBE_TITEL);
		nameL.setOpaque(true);
		nameL.setBounds(5, 5, 400, 20);
		panel.add(nameL);

		String name = "";
		if (item != null) {
			final String nn = item.name != null ? item.name : "";
			final String vn = item.vorname != null ? item.vorname : "";
			// Surname first here, unlike the first-name-first order used in the data-protection
			// dialog.
			name = nn + " " + vn;
		}
		final JLabel nameJL = new JLabel(name);
		nameJL.setBounds(5, 35, 400, 20);
		panel.add(nameJL);

		final DefaultListModel<String> dmodel = new DefaultListModel<>();

		String recht = MV5p.getRechte();

		// The DEVK entry appears only when the member has famRs set and position 31 of the rights
		// string is '1'; the length check keeps charAt from throwing on a shorter string.
		if (item != null && item.famRs && recht != null && recht.length() > 31 && recht.charAt(31) == '1')
			dmodel.addElement("DEVK Familienrechtsschutz");
		dmodel.addElement("Arbeitsrechtsschutz");
		dmodel.addElement("Datenschutzerklärung");
		dmodel.addElement("Erklärung gem. Wahlordnung für die GDL");

		final JList<String> dokList = new JList<>();
		dokList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dokList.setModel(dmodel);
		dokList.addListSelectionListener(event -> {
			// clearSelection below fires this listener again with no selected value, which the
			// null check ignores; adjusting events are skipped so that each click acts once.
			if (!event.getValueIsAdjusting() && dokList.getSelectedValue() != null) {
				if (item != null) {
					// The cases match the list labels character for character, so renaming an
					// entry above needs the same change here.
					switch (dokList.getSelectedValue()) {
						case "DEVK Familienrechtsschutz":
							JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n"
									+ PDFTools.makeDEVKRechtsschutzAntrag(item));
							break;

						case "Arbeitsrechtsschutz":
							JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n"
									+ PDFTools.makeGDLRechtsschutzAntrag(item));
							break;

						case "Datenschutzerklärung":
							// The sub-dialogs are modal, so setVisible blocks until they close,
							// and the selection is cleared only afterwards.
							final DokumenteDatenSchutzDialog dds = new DokumenteDatenSchutzDialog(item);
							dds.pack();
							dds.setLocationRelativeTo(MV5p.parent);
							dds.setVisible(true);
							break;

						case "Erklärung gem. Wahlordnung für die GDL":
							final DokumenteWahlordnungDialog dwd = new DokumenteWahlordnungDialog(item);
							dwd.pack();
							dwd.setLocationRelativeTo(MV5p.parent);
							dwd.setVisible(true);
							break;
					}
				}
				// Auswahl aufheben, damit derselbe Eintrag wieder gewählt werden kann
				dokList.clearSelection();
			}
		});
		final JScrollPane sp = new JScrollPane(dokList);
		sp.setBounds(5, 65, 400, 300);
		sp.getVerticalScrollBar().setUnitIncrement(25);
		panel.add(sp);

		final JButton zurueck = new JButton(MV5p.K.ICON_ZURUECK);
		zurueck.setBounds(5, 385, 353, 32);
		zurueck.addActionListener(event -> {
			setVisible(false);
			dispose();
		});
		panel.add(zurueck);

		final JButton hilfe = new JButton(MV5p.K.ICON_HILFE);
		hilfe.setBounds(368, 385, 32, 32);
		hilfe.addActionListener(event -> MV5p.showHilfe("1051"));
		panel.add(hilfe);

		add(panel);
	}
}
