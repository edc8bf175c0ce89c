/*
 * Lets the user pick a PNG or JPEG image and set its printed width, height and placement in
 * millimetres, either relative (left or centred with a spacing) or absolute on the page by x and
 * y. Reading an image converts its pixel size to millimetres into the shared fields breite and
 * hoehe, shows a preview at most 249 pixels wide, and keeps the natural size in oldBreite and
 * oldHoehe for the reset button. While the aspect-ratio box is ticked, editing one size field
 * rescales the other through these fields. OK parses every field, writes the values into the given
 * BildItem and calls OnFertig.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.BildItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileNameExtensionFilter;

public class BildDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	@FunctionalInterface
	public interface OnFertig {
		void onFertig(final BildItem bild, final boolean neu);
	}

	/**
	 * Current width and height in mm that link the two size fields; both stay 0 until an image is
	 * read, and while the old value is 0 the rescaling step is skipped.
	 */
	private float breite = 0.f;
	private float hoehe = 0.f;
	/**
	 * Natural image size in mm, written only when an image is read and restored by the reset
	 * button.
	 */
	private float oldBreite = 0.f;
	private float oldHoehe = 0.f;

	public BildDialog(final BildItem item, final boolean neu, final OnFertig fertig) {
		super(MV5p.parent, "Zeitraum", true);

		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(505, 405));
		getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		final JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBounds(3, 3, 499, 399);

		final JLabel breiteL = new JLabel("Breite:");
		breiteL.setBounds(5, 117, 75, 30);
		panel.add(breiteL);

		final JLabel hoeheL = new JLabel("Höhe:");
		hoeheL.setBounds(5, 193, 75, 30);
		panel.add(hoeheL);

		final JLabel abstandL = new JLabel("Abstand:");
		abstandL.setBounds(5, 232, 75, 30);
		panel.add(abstandL);

		final JLabel xL = new JLabel("von Links:");
		xL.setBounds(5, 273, 75, 30);
		panel.add(xL);

		final JLabel yL = new JLabel("von Oben:");
		yL.setBounds(5, 312, 75, 30);
		panel.add(yL);

		final JLabel mm1L = new JLabel("mm");
		mm1L.setBounds(165, 117, 75, 30);
		panel.add(mm1L);

		final JLabel mm2L = new JLabel("mm");
		mm2L.setBounds(165, 193, 75, 30);
		panel.add(mm2L);

		final JLabel mm3L = new JLabel("mm");
		mm3L.setBounds(165, 232, 75, 30);
		panel.add(mm3L);

		final JLabel mm4L = new JLabel("mm");
		mm4L.setBounds(165, 273, 75, 30);
		panel.add(mm4L);

		final JLabel mm5L = new JLabel("mm");
		mm5L.setBounds(165, 312, 75, 30);
		panel.add(mm5L);

		final JRadioButton linksRB = new JRadioButton("links");
		linksRB.setBounds(5, 82, 90, 25);
		linksRB.setSelected(true);
		panel.add(linksRB);

		final JRadioButton mitteRB = new JRadioButton("zentriert");
		mitteRB.setBounds(105, 82, 90, 25);
		panel.add(mitteRB);

		final ButtonGroup group = new ButtonGroup();
		group.add(linksRB);
		group.add(mitteRB);

		final JCheckBox seitenverhaeltnisCB = new JCheckBox("Seitenverhältnis beibehalten");
		seitenverhaeltnisCB.setSelected(true);
		seitenverhaeltnisCB.setBounds(5, 157, 231, 25);
		panel.add(seitenverhaeltnisCB);

		final JSelectTextField breiteTF = new JSelectTextField();
		final JSelectTextField hoeheTF = new JSelectTextField();

		breiteTF.setBounds(90, 117, 60, 30);
		// The hasFocus test lets only the field the user is typing in react, so the setText on the
		// other field does not trigger that field's listener in turn. Example: breite 100, hoehe
		// 50, user types 200, so f = 0.5 and hoehe becomes 100.00. Unparsable text returns early
		// and leaves both values untouched.
		breiteTF.addCaretListener(event -> {
			final String txt = breiteTF.getText();
			if (breiteTF.hasFocus() && txt != null && !txt.trim().isEmpty() && seitenverhaeltnisCB.isSelected()) {
				float b = 0.f;
				try {
					b = Float.parseFloat(txt.replace(",", "."));
					// A zero or negative entry, or no width yet, replaces breite without rescaling
					// hoehe.
					if (b > 0.f && breite > 0.f) {
						final float f = breite / b;
						hoehe /= f;
					}
				} catch (NumberFormatException e) {
					System.err.println("Fehler: " + e.getMessage());
					return;
				}
				breite = b;
				hoeheTF.setText(String.format(Locale.ENGLISH, "%.2f", hoehe));
			}
		});
		panel.add(breiteTF);
		hoeheTF.setBounds(90, 193, 60, 30);
		// Mirror of the width listener: a typed height h rescales breite by h / hoehe, so changing
		// hoehe from 50 to 25 halves breite.
		hoeheTF.addCaretListener(event -> {
			final String txt = hoeheTF.getText();
			if (hoeheTF.hasFocus() && txt != null && !txt.trim().isEmpty() && seitenverhaeltnisCB.isSelected()) {
				float h = 0.f;
				try {
					h = Float.parseFloat(txt.replace(",", "."));
					if (h > 0.f && hoehe > 0.f) {
						final float f = hoehe / h;
						breite /= f;
					}
				} catch (NumberFormatException e) {
					System.err.println("Fehler: " + e.getMessage());
					return;
				}
				hoehe = h;
				breiteTF.setText(String.format(Locale.ENGLISH, "%.2f", breite));
			}
		});
		panel.add(hoeheTF);

		final JSelectTextField abstandTF = new JSelectTextField("2.0");
		abstandTF.setBounds(90, 232, 60, 30);
		panel.add(abstandTF);

		final JSelectTextField xTF = new JSelectTextField("0.0");
		// x and y apply only to absolute placement, so they start disabled to match the unticked
		// absolute box.
		xTF.setEnabled(false);
		xTF.setBounds(90, 273, 60, 30);
		panel.add(xTF);

		final JSelectTextField yTF = new JSelectTextField("0.0");
		yTF.setEnabled(false);
		yTF.setBounds(90, 312, 60, 30);
		panel.add(yTF);

		final JLabel pfadJL = new JLabel();
		pfadJL.setBounds(47, 5, 447, 32);
		panel.add(pfadJL);

		final JLabel vorschauJL = new JLabel("Vorschau");
		vorschauJL.setBounds(245, 47, 249, 290);
		panel.add(vorschauJL);

		final JCheckBox absolutCB = new JCheckBox("absolut zur Seite");
		absolutCB.setBounds(5, 47, 205, 25);
		// Absolute and relative placement exclude each other: ticking disables alignment and
		// spacing and enables x and y, and unticking reverses this.
		absolutCB.addActionListener(event -> {
			if (absolutCB.isSelected()) {
				linksRB.setEnabled(false);
				mitteRB.setEnabled(false);
				abstandTF.setEnabled(false);
				xTF.setEnabled(true);
				yTF.setEnabled(true);
			} else {
				linksRB.setEnabled(true);
				mitteRB.setEnabled(true);
				abstandTF.setEnabled(true);
				xTF.setEnabled(false);
				yTF.setEnabled(false);
			}
		});
		panel.add(absolutCB);

		final JButton ok = new JButton(MV5p.K.ICON_OK);

		final JButton add = new JButton(MV5p.K.ICON_DATEI);
		add.addActionListener(event -> {
			final JFileChooser fc = new JFileChooser();
			fc.setPreferredSize(new Dimension(700, 600));
			final FileNameExtensionFilter fileNameExtension =
					new FileNameExtensionFilter("Bilder/Foto", "png", "PNG", "jpg", "JPG", "jpeg", "JPEG");
			fc.addChoosableFileFilter(fileNameExtension);
			// With the accept-all filter removed, the chooser offers only the image filter, so
			// only png, jpg and jpeg files are listed.
			fc.setAcceptAllFileFilterUsed(false);
			final int ret = fc.showOpenDialog(BildDialog.this);
			if (ret == JFileChooser.APPROVE_OPTION) {
				if (fc.getSelectedFile() != null) {
					try {
						final File file = fc.getSelectedFile();
						pfadJL.setText(file.getAbsolutePath());
						// ImageIO.read returns null for a file it cannot decode; the path label is
						// then already set, but the sizes, preview and OK stay as they were.
						final BufferedImage src = ImageIO.read(file.getAbsoluteFile());
						if (src != null) {
							// Umrechnung der Pixelmaße in mm
							final float f = 0.2945833f;
							final int w = src.getWidth();
							final int h = src.getHeight();
							// Example: a 1000 x 500 pixel image becomes 294.58 x 147.29 mm.
							breite = w * f;
							hoehe = h * f;
							oldBreite = breite;
							oldHoehe = hoehe;
							breiteTF.setText(String.format(Locale.ENGLISH, "%.2f", breite));
							hoeheTF.setText(String.format(Locale.ENGLISH, "%.2f", hoehe));
							// The preview uses the mm values as pixel sizes, scaled down to the
							// 249-pixel label width with the ratio kept: 500 x 300 gives hf 0.498
							// and a 249 x 149 preview, while narrower images keep their own size.
							float hf = 249.f / breite;
							float newHe = hoehe;
							if (breite > 249.f)
								newHe *= hf;
							// Both sides are kept at least 1, since getScaledInstance rejects a
							// zero width or height.
							final int newH = Math.max(1, (int) newHe);
							Image scaledImage = src.getScaledInstance((int) Math.max(1, Math.min(249.f, breite)), newH, Image.SCALE_SMOOTH);
							vorschauJL.setIcon(new ImageIcon(scaledImage));
							// OK becomes usable only once an image has been read, or when an
							// existing entry is being edited.
							ok.setEnabled(true);
						}
					} catch (final IOException e) {
						System.err.println("Fehler: " + e.getMessage());
					}
				}
			}
		});
		add.setBounds(5, 5, 32, 32);
		panel.add(add);

		final JButton reset = new JButton(MV5p.K.ICON_RESET);
		// Restores the natural image size; before any image has been read, both values are 0.
		reset.addActionListener(event -> {
			breiteTF.setText(String.format(Locale.ENGLISH, "%.2f", oldBreite));
			hoeheTF.setText(String.format(Locale.ENGLISH, "%.2f", oldHoehe));
			breite = oldBreite;
			hoehe = oldHoehe;
		});
		reset.setBounds(5, 363, 144, 32);
		panel.add(reset);

		final JButton zurueck = new JButton(MV5p.K.ICON_ZURUECK);
		zurueck.addActionListener(event -> {
			setVisible(false);
			dispose();
		});
		zurueck.setBounds(158, 363, 144, 32);
		panel.add(zurueck);

		ok.setEnabled(false);
		ok.addActionListener(event -> {
			// Empty or unparsable numeric fields fall back to 0; position is 0 for left and 1 for
			// centred.
			final String pfad = pfadJL.getText() != null ? pfadJL.getText() : "";
			final float b = parseTextFieldFloat(breiteTF.getText(), 0);
			final float h = parseTextFieldFloat(hoeheTF.getText(), 0);
			final float a = parseTextFieldFloat(abstandTF.getText(), 0);
			final float x = parseTextFieldFloat(xTF.getText(), 0);
			final float y = parseTextFieldFloat(yTF.getText(), 0);
			final boolean abs = absolutCB.isSelected();
			final int position = linksRB.isSelected() ? 0 : 1;
			if (item != null)
				item.setBild(pfad, b, h, x, y, a, abs, position);
			if (fertig != null)
				fertig.onFertig(item, neu);
			setVisible(false);
			dispose();
		});
		ok.setBounds(310, 363, 144, 32);
		panel.add(ok);

		final JButton hilfe = new JButton(MV5p.K.ICON_HILFE);
		hilfe.addActionListener(event -> MV5p.showHilfe("4021"));
		hilfe.setBounds(462, 363, 32, 32);
		panel.add(hilfe);

		add(panel);

		// When editing, the file is re-read to rebuild the preview and the natural size, and the
		// fields are then filled from the stored item values. As nothing has focus yet, these
		// setText calls do not run the aspect-ratio listeners. If the file no longer exists, the
		// preview stays empty but the fields are still filled and OK is enabled.
		if (!neu && item != null && item.pfad != null && !item.pfad.isEmpty()) {
			pfadJL.setText(item.pfad);
			final File file = new File(item.pfad);
			if (file.exists()) {
				try {
					final BufferedImage src = ImageIO.read(file.getAbsoluteFile());
					if (src != null) {
						// Umrechnung der Pixelmaße in mm
						final float f = 0.2945833f;
						final int w = src.getWidth();
						final int h = src.getHeight();
						breite = w * f;
						hoehe = h * f;
						oldBreite = breite;
						oldHoehe = hoehe;
						float hf = 249.f / oldBreite;
						float newHe = oldHoehe;
						if (oldBreite > 249.f)
							newHe *= hf;
						final int newH = Math.max(1, (int) newHe);
						Image scaledImage = src.getScaledInstance((int) Math.max(1, Math.min(249.f, oldBreite)), newH, Image.SCALE_SMOOTH);
						vorschauJL.setIcon(new ImageIcon(scaledImage));
					}
				} catch (final IOException e) {
					System.err.println("Fehler: " + e.getMessage());
				}
			}
			breiteTF.setText(String.format(Locale.ENGLISH, "%.2f", item.breite));
			hoeheTF.setText(String.format(Locale.ENGLISH, "%.2f", item.hoehe));
			abstandTF.setText(String.format(Locale.ENGLISH, "%.2f", item.abstand));
			xTF.setText(String.format(Locale.ENGLISH, "%.2f", item.xPosition));
			yTF.setText(String.format(Locale.ENGLISH, "%.2f", item.yPosition));
			absolutCB.setSelected(item.absolut);
			if (item.position == 0)
				linksRB.setSelected(true);
			else
				mitteRB.setSelected(true);
			ok.setEnabled(true);
		}
	}

	/**
	 * Trims the text, accepts a comma as the decimal separator and returns deflt for null, blank
	 * or unparsable text: " 12,5 " gives 12.5 and "abc" gives deflt.
	 */
	private float parseTextFieldFloat(final String text, final float deflt) {
		float ret = deflt;
		if (text != null && !text.trim().isEmpty()) {
			try {
				ret = Float.parseFloat(text.trim().replace(",", "."));
			} catch (NumberFormatException e) {
				System.err.println("Fehler: " + e.getMessage());
			}
		}
		return ret;
	}
}
