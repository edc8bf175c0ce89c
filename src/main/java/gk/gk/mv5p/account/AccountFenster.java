/*
 * Builds a fixed-layout account panel showing the PIN, user name and password stored in MV5p, the
 * current rights state, the program version and the last check time. The check button requires a
 * PIN of at least four characters and an internet connection before it runs the account check. It
 * then reads the rights from MV5p again; if they are granted, it opens the member loading dialog,
 * refreshes the last-check label and calls setMainFenster with Texte.ACTION_START. The save button
 * sends the entered data with the own ID and reports success or failure in a message box.
 */
package gk.gk.mv5p.account;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.MitgliederLadenDialog;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.Netzwerk;

import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Account Fenster für die Zugangsdaten
 */
public class AccountFenster extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final JButton jButtonCheckAccount;

	public AccountFenster()
	{
		MV5p.setHilfe("9110");

		// Absolute positioning, so every component below needs explicit bounds and moving one
		// means editing its setBounds numbers by hand.
		setLayout(null);

		JLabel l = new JLabel("Account");
		l.setFont(Konstanten.FONT_ABSATZ);
		l.setBackground(Konstanten.FARBE_TITEL);
		l.setOpaque(true);
		l.setBounds(139, 5, 521, 20);
		add(l);
		//------------------------------------------------------------------------------------
		JLabel pjLabelName_PIN = new JLabel("Pin:");
		pjLabelName_PIN.setBounds(139, 35, 110, 30);
		add(pjLabelName_PIN);
		//------------------------------------------------------------------------------------
		JLabel pjLabelName_Name = new JLabel("Benutzername:");
		pjLabelName_Name.setBounds(139, 75, 110, 30);
		add(pjLabelName_Name);
		//------------------------------------------------------------------------------------
		JLabel pjLabelName_Passwort = new JLabel("Passwort:");
		pjLabelName_Passwort.setBounds(139, 117, 110, 30);
		add(pjLabelName_Passwort);
		//------------------------------------------------------------------------------------
		JLabel labelRechte = new JLabel("Berechtigung:");
		labelRechte.setBounds(139, 157, 110, 25);
		add(labelRechte);
		//------------------------------------------------------------------------------------
		l = new JLabel("Info zum Programm");
		l.setFont(Konstanten.FONT_ABSATZ);
		l.setBackground(Konstanten.FARBE_TITEL);
		l.setOpaque(true);
		l.setBounds(139, 291, 521, 20);
		add(l);
		//------------------------------------------------------------------------------------
		JLabel txtVersion = new JLabel("Version:");
		txtVersion.setBounds(139, 321, 120, 20);
		add(txtVersion);
		//------------------------------------------------------------------------------------
		JLabel txtAktuell = new JLabel("Letzter CheckIn:");
		txtAktuell.setBounds(139, 351, 120, 20);
		add(txtAktuell);
		//------------------------------------------------------------------------------------
		JLabel txtRechte = new JLabel();
		txtRechte.setForeground(Konstanten.FARBE_ROT);
		txtRechte.setBounds(264, 157, 300, 25);
		add(txtRechte);
		// indexOf with a start index returns either -1 or a position at or after that index, so
		// this tests whether any '1' appears from index 7 onward. For example, a rights string
		// with a '1' only at index 9 shows "erteilt" here.
		if (MV5p.getRechte().indexOf("1", 7) >= 7) txtRechte.setText("erteilt");
		else txtRechte.setText("keine");
		//------------------------------------------------------------------------------------
		JLabel txtM5Version = new JLabel(String.format(Locale.ENGLISH, MV5p.APPVERSION, MV5p.VERSION));
		txtM5Version.setBounds(274, 321, 300, 20);
		add(txtM5Version);
		//------------------------------------------------------------------------------------
		JLabel txtCheck = new JLabel(MV5p.getLetzterCheck());
		txtCheck.setBounds(274, 351, 300, 20);
		add(txtCheck);
		//------------------------------------------------------------------------------------

		JSelectTextField pjTextField_PIN = new JSelectTextField(MV5p.getPin());
		pjTextField_PIN.setBounds(264, 35, 140, 30);
		add(pjTextField_PIN);

		l = new JLabel("Mindestens 4 Zahlen oder Zeichen");
		l.setBounds(414, 35, 250, 30);
		add(l);

		JSelectTextField pjTextField_Name = new JSelectTextField(MV5p.getBenutzername());
		pjTextField_Name.setBounds(264, 77, 400, 30);
		add(pjTextField_Name);

		JSelectTextField pjTextField_Passwort = new JSelectTextField(MV5p.getPasswort());
		pjTextField_Passwort.setBounds(264, 117, 400, 30);
		add(pjTextField_Passwort);
		//------------------------------------------------------------------------------------
		jButtonCheckAccount = new JButton("überprüfe Accountdaten");
		jButtonCheckAccount.setIcon(MV5p.K.ICON_OK);
		jButtonCheckAccount.setBounds(139, 187, 521, 32);
		jButtonCheckAccount.addActionListener(event -> {
			final String pin = pjTextField_PIN.getText();
			final String name = pjTextField_Name.getText();
			final String passwort = pjTextField_Passwort.getText();

			// Any PIN shorter than four characters, including an empty one, stops here before any
			// network access: "123" has length 3 and only triggers the message.
			if (pin.length() <= 3)
			{
				JOptionPane.showMessageDialog(MV5p.parent, "Pin zu kurz");
			} else if (Netzwerk.checkInternet())
			{
				// Accountdaten prüfen
				Netzwerk.URL_AccountCheck(pin, name, passwort);

				// The check call's return value is not used; rights are read from MV5p afterwards
				// and need a '1' at index 10 or later, a later start than the 7 used for the
				// initial label. Without a connection this listener does nothing and shows no
				// message.
				if (MV5p.getRechte().indexOf("1", 10) >= 10)
				{
					txtRechte.setText("erteilt");

					// Starten des Ladens der Mitglieder
					final MitgliederLadenDialog d = new MitgliederLadenDialog(() -> {
						// The callback handed to the dialog checks for a main window before
						// calling fertigLadenOG(true).
						if (MV5p.parent != null)
						{
							MV5p.parent.fertigLadenOG(true);
						}
					});
					// zentriert anzeigen
					d.pack();
					d.setLocationRelativeTo(MV5p.parent);
					d.setVisible(true);

					// Refreshes the label after the dialog has been shown, so it reflects whatever
					// check time MV5p holds at that point.
					txtCheck.setText(MV5p.getLetzterCheck());

					if (MV5p.parent != null)
					{
						MV5p.parent.setMainFenster(Texte.ACTION_START);
					}
				} else
				{
					txtRechte.setText("keine");
				}
			}
		});
		add(jButtonCheckAccount);
		//------------------------------------------------------------------------------------
		JButton jButtonSave = new JButton("speichere ACCOUNTdaten");
		jButtonSave.setIcon(MV5p.K.ICON_SENDEN);
		jButtonSave.setBounds(139, 239, 521, 32);
		jButtonSave.addActionListener(event -> {
			final String pin = pjTextField_PIN.getText();
			final String name = pjTextField_Name.getText();
			final String passwort = pjTextField_Passwort.getText();

			if (Netzwerk.checkInternet())
			{
				// An answer that is null, empty or "0" counts as failure, and any other text as
				// success. Without internet nothing is sent and no message appears.
				final String antwort = Netzwerk.URL_AccountSpeichern(MV5p.getSelfID(), pin, name, passwort);
				if ((antwort != null) && !antwort.isEmpty() && !antwort.equals("0"))
				{
					JOptionPane.showMessageDialog(MV5p.parent, "Das Speichern war erfolgreich!");
				} else
				{
					JOptionPane.showMessageDialog(MV5p.parent, "Beim Speichern ist ein Fehler aufgetreten!");
				}
			}
		});
		add(jButtonSave);
	}
} /* end of class */
