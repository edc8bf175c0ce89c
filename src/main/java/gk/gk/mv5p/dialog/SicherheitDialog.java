/*
 * Shows one entry's name and its four stored device values, and lets each value be cleared or set
 * to "Gesperrt" with a pair of buttons. Each such button changes only its own label and then calls
 * speichern. speichern sends all four values to the server, and on an "OK" answer it copies them
 * into the entry, saves the local data and closes the dialog. Values of 11 or more characters are
 * shown shortened to 8, and wert maps a still-shortened label back to the full stored value, so
 * untouched long values are sent unchanged. The entry is held in a static field that each new
 * dialog overwrites.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.awt.HeadlessException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SicherheitDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	private JLabel jLabelPc;
	private JLabel jLabelLaptop;
	private JLabel jLabelMobile;
	private JLabel jLabelTablet;
	/**
	 * Static, so it is shared by all instances: constructing another dialog replaces the entry
	 * that speichern of an earlier one would read and modify.
	 */
	private static EintragItem eintragItem = null;
	
	public SicherheitDialog(EintragItem eintragItem)
	{
		super(MV5p.parent, "Auswahl", true);
		SicherheitDialog.eintragItem = eintragItem;
		
		setLayout(null);
		setUndecorated(true);
		
		final Dimension preferredSize = new Dimension(219, 288);
		setPreferredSize(preferredSize);
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		
		final JPanel panel = new JPanel();
		panel.setLayout(null);
		// Inset so the red content-pane background forms a border around the panel.
		panel.setBounds(3, 3, preferredSize.width - 6, preferredSize.height - 8);
		
		final JLabel lblName = new JLabel("Name");
		lblName.setFont(Konstanten.FONT_ABSATZ);
		lblName.setBackground(Konstanten.FARBE_TITEL);
		lblName.setOpaque(true);
		lblName.setBounds(5, 5, 208, 32);
		panel.add(lblName);
		
		String name = "";
		if(SicherheitDialog.eintragItem != null)
		{
			// Surname and first name separated by a space, with a missing part left empty; a null
			// entry gives an empty label, and two null names give a single space.
			name = ((SicherheitDialog.eintragItem.name != null) ? SicherheitDialog.eintragItem.name : "") + " "
					+ ((SicherheitDialog.eintragItem.vorname != null) ? SicherheitDialog.eintragItem.vorname : "");
		}
		
		final JLabel lblNameWert = new JLabel(name);
		lblNameWert.setBounds(5, 35, 208, 32);
		panel.add(lblNameWert);
		
		final JLabel lblPc1 = new JLabel("PC 1:");
		lblPc1.setBounds(5, 65, 208, 32);
		panel.add(lblPc1);
		
		final JLabel lblPc2 = new JLabel("PC 2:");
		lblPc2.setBounds(5, 107, 208, 32);
		panel.add(lblPc2);
		
		final JLabel lblHandy = new JLabel("Handy:");
		lblHandy.setBounds(5, 149, 208, 32);
		panel.add(lblHandy);
		
		final JLabel lblTablet = new JLabel("Tablet:");
		lblTablet.setBounds(5, 193, 208, 32);
		panel.add(lblTablet);
		
		jLabelPc = new JLabel();
		jLabelPc.setBounds(56, 65, 208, 32);
		// Values up to 10 characters are shown whole, and longer ones show only their first 8, so
		// a 12-character value loses its last 4; null or empty values leave the label blank.
		if((SicherheitDialog.eintragItem != null) && (SicherheitDialog.eintragItem.pc != null) && (!SicherheitDialog.eintragItem.pc.isEmpty()))
		{
			if(SicherheitDialog.eintragItem.pc.length() < 11)
			{
				jLabelPc.setText(SicherheitDialog.eintragItem.pc);
			}
			else
			{
				jLabelPc.setText(SicherheitDialog.eintragItem.pc.substring(0, 8));
			}
		}
		panel.add(jLabelPc);
		
		jLabelLaptop = new JLabel();
		jLabelLaptop.setBounds(56, 107, 208, 32);
		if((SicherheitDialog.eintragItem != null) && (SicherheitDialog.eintragItem.laptop != null) && (!SicherheitDialog.eintragItem.laptop.isEmpty()))
		{
			if(SicherheitDialog.eintragItem.laptop.length() < 11)
			{
				jLabelLaptop.setText(SicherheitDialog.eintragItem.laptop);
			}
			else
			{
				jLabelLaptop.setText(SicherheitDialog.eintragItem.laptop.substring(0, 8));
			}
		}
		panel.add(jLabelLaptop);
		
		jLabelMobile = new JLabel();
		jLabelMobile.setBounds(56, 149, 208, 32);
		if((SicherheitDialog.eintragItem != null) && (SicherheitDialog.eintragItem.mobile != null) && (!SicherheitDialog.eintragItem.mobile.isEmpty()))
		{
			if(SicherheitDialog.eintragItem.mobile.length() < 11)
			{
				jLabelMobile.setText(SicherheitDialog.eintragItem.mobile);
			}
			else
			{
				jLabelMobile.setText(SicherheitDialog.eintragItem.mobile.substring(0, 8));
			}
		}
		panel.add(jLabelMobile);
		
		jLabelTablet = new JLabel();
		jLabelTablet.setBounds(56, 193, 208, 32);
		if((SicherheitDialog.eintragItem != null) && (SicherheitDialog.eintragItem.tablet != null) && (!SicherheitDialog.eintragItem.tablet.isEmpty()))
		{
			if(SicherheitDialog.eintragItem.tablet.length() < 11)
			{
				jLabelTablet.setText(SicherheitDialog.eintragItem.tablet);
			}
			else
			{
				jLabelTablet.setText(SicherheitDialog.eintragItem.tablet.substring(0, 8));
			}
		}
		panel.add(jLabelTablet);
		
		final JButton buttonPc1Freigeben = new JButton((MV5p.K != null) ? MV5p.K.ICON_FREIGEBEN : null);
		buttonPc1Freigeben.setBounds(134, 65, 32, 32);
		buttonPc1Freigeben.addActionListener(event ->
		{
			// Clearing the label releases the device, and the value is persisted at once.
			jLabelPc.setText("");
			speichern();
		});
		panel.add(buttonPc1Freigeben);
		
		final JButton buttonPc1Sperren = new JButton((MV5p.K != null) ? MV5p.K.ICON_BLOCKIEREN : null);
		buttonPc1Sperren.setBounds(176, 65, 32, 32);
		buttonPc1Sperren.addActionListener(event ->
		{
			// The label text itself becomes the value that speichern sends for this device.
			jLabelPc.setText("Gesperrt");
			speichern();
		});
		panel.add(buttonPc1Sperren);
		
		final JButton buttonLaptopFreigeben = new JButton((MV5p.K != null) ? MV5p.K.ICON_FREIGEBEN : null);
		buttonLaptopFreigeben.setBounds(134, 107, 32, 32);
		buttonLaptopFreigeben.addActionListener(event ->
		{
			jLabelLaptop.setText("");
			speichern();
		});
		panel.add(buttonLaptopFreigeben);
		
		final JButton buttonLaptopSperren = new JButton((MV5p.K != null) ? MV5p.K.ICON_BLOCKIEREN : null);
		buttonLaptopSperren.setBounds(176, 107, 32, 32);
		buttonLaptopSperren.addActionListener(event ->
		{
			jLabelLaptop.setText("Gesperrt");
			speichern();
		});
		panel.add(buttonLaptopSperren);
		
		final JButton buttonHandyFreigeben = new JButton((MV5p.K != null) ? MV5p.K.ICON_FREIGEBEN : null);
		buttonHandyFreigeben.setBounds(134, 149, 32, 32);
		buttonHandyFreigeben.addActionListener(event ->
		{
			jLabelMobile.setText("");
			speichern();
		});
		panel.add(buttonHandyFreigeben);
		
		final JButton buttonHandySperren = new JButton((MV5p.K != null) ? MV5p.K.ICON_BLOCKIEREN : null);
		buttonHandySperren.setBounds(176, 149, 32, 32);
		buttonHandySperren.addActionListener(event ->
		{
			jLabelMobile.setText("Gesperrt");
			speichern();
		});
		panel.add(buttonHandySperren);
		
		final JButton buttonTabletFreigeben = new JButton((MV5p.K != null) ? MV5p.K.ICON_FREIGEBEN : null);
		buttonTabletFreigeben.setBounds(134, 192, 32, 32);
		buttonTabletFreigeben.addActionListener(event ->
		{
			jLabelTablet.setText("");
			speichern();
		});
		panel.add(buttonTabletFreigeben);
		
		final JButton buttonTabletSperren = new JButton((MV5p.K != null) ? MV5p.K.ICON_BLOCKIEREN : null);
		buttonTabletSperren.setBounds(176, 192, 32, 32);
		buttonTabletSperren.addActionListener(event ->
		{
			jLabelTablet.setText("Gesperrt");
			speichern();
		});
		panel.add(buttonTabletSperren);
		
		final JButton buttonZurueck = new JButton((MV5p.K != null) ? MV5p.K.ICON_ZURUECK : null);
		buttonZurueck.setBounds(5, 243, 161, 32);
		buttonZurueck.addActionListener(event ->
		{
			setVisible(false);
			dispose();
		});
		panel.add(buttonZurueck);
		
		final JButton buttonHilfe = new JButton((MV5p.K != null) ? MV5p.K.ICON_HILFE : null);
		buttonHilfe.setBounds(176, 243, 32, 32);
		buttonHilfe.addActionListener(event -> MV5p.showHilfe("1054"));
		panel.add(buttonHilfe);
		
		add(panel);
	}
	
	private void speichern()
	{
		try
		{
			// Without an entry or a connection nothing is sent, and the dialog stays open with the
			// changed label.
			if((eintragItem == null) || (!Netzwerk.checkInternet()))
			{
				return;
			}
			
			// All four values are sent together, so one button press also resends the three
			// unchanged devices.
			String pc = wert(jLabelPc, eintragItem.pc);
			String laptop = wert(jLabelLaptop, eintragItem.laptop);
			String mobile = wert(jLabelMobile, eintragItem.mobile);
			String tablet = wert(jLabelTablet, eintragItem.tablet);
			String antwort = Netzwerk.URL_SicherheitSpeichern(eintragItem, pc, laptop, mobile, tablet);
			
			// The entry is updated only after the server answers exactly OK, so a failed save
			// leaves the in-memory entry untouched.
			if((antwort != null) && (antwort.equals("OK")))
			{
				eintragItem.pc = pc;
				eintragItem.laptop = laptop;
				eintragItem.mobile = mobile;
				eintragItem.tablet = tablet;
				
				// Persists the updated data locally, passing the PIN obtained from MV5p.
				LadenSpeichern.datenSpeichern(MV5p.getPin());
				
				setVisible(false);
				dispose();
			}
			else
			{
				// On failure the dialog stays open and the label keeps its new text, which the
				// next save sends again.
				JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
			}
		}
		catch(HeadlessException e)
		{
			// Only logged; the labels and the entry stay as they were before the message.
			System.err.println("Fehler: " + e.getMessage());
		}
	}
	
	/**
	 * Wert eines Geräts: der volle Wert aus dem Eintrag, solange das Label nur dessen gekürzte Anzeige zeigt
	 */
	private static String wert(JLabel label, String voll)
	{
		// Detects an untouched shortened label: for a 12-character value the label shows its first
		// 8 characters, the texts match, and the full 12 characters are returned.
		if((voll != null) && (voll.length() >= 11) && label.getText().equals(voll.substring(0, 8)))
		{
			return voll;
		}
		// Otherwise the label was changed or shows the whole value, so its text is the value:
		// empty for released, Gesperrt for blocked.
		return label.getText();
	}
}
