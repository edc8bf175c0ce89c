/*
 * Shows a modal, undecorated PIN entry window with a transparent text field over a drawn PIN image
 * and an OK button that passes the typed text to a PinOk callback. Nothing in this dialog hides or
 * disposes it, so closing it after a PIN is entered is left to the code that created it.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LoginDialog extends JDialog {

	@FunctionalInterface
	public interface PinOk {
		void pinOk(String pin);
	}

	private static final long serialVersionUID = 1L;

	public LoginDialog(PinOk pinOk) {
		super(MV5p.parent, "Login", true);
		setLayout(null);

		this.setUndecorated(true);
		setPreferredSize(new Dimension(806, 397));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel panel = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				if (g != null) {
					// Each image is drawn only when it and its holder exist, so a missing icon
					// leaves a plain panel instead of throwing.
					if (MV5p.K != null && MV5p.K.ICON_BACKGROUND != null && MV5p.K.ICON_BACKGROUND.getImage() != null)
						g.drawImage(MV5p.K.ICON_BACKGROUND.getImage(), 0, 0, 800, 391, this);

					// The PIN image uses the same bounds as the text field, so it sits directly
					// behind it.
					if (MV5p.K != null && MV5p.K.ICON_PIN != null && MV5p.K.ICON_PIN.getImage() != null)
						g.drawImage(MV5p.K.ICON_PIN.getImage(), 63, 161, 218, 40, this);
				}
			}
		};
		panel.setLayout(null);
		panel.setBounds(3, 3, 800, 391);
		add(panel);
		
		JTextField jTextFieldPin = new JTextField();
		jTextFieldPin.setFont(new Font("Arial", Font.BOLD, 24));
		// Non-opaque so the PIN image painted by the panel shows behind the typed text.
		jTextFieldPin.setOpaque(false);
		jTextFieldPin.setBounds(63, 161, 218, 40);
		panel.add(jTextFieldPin);

		JButton jButtonOK = new JButton(MV5p.K != null ? MV5p.K.ICON_OK : null);
		jButtonOK.setBounds(63, 211, 218, 40);
		jButtonOK.addActionListener(e -> {
			if(pinOk != null) {
				pinOk.pinOk(jTextFieldPin.getText() != null ? jTextFieldPin.getText() : "");
			}
		});
		panel.add(jButtonOK);

		// Pressing Enter in the text field triggers the OK button.
		getRootPane().setDefaultButton(jButtonOK);
	}
}
