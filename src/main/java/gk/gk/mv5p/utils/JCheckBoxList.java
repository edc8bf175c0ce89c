/*
 * Shows JCheckBox elements as their own list cells and toggles them from the mouse or keyboard. A
 * mouse press inside a cell, or the space key on the selected row, goes through umschalten, which
 * flips the box held in the model and repaints; the renderer only restyles that same box for each
 * paint.
 */
package gk.gk.mv5p.utils;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Liste aus JCheckBoxen, ein Klick schaltet die Box um
 */
public class JCheckBoxList extends JList<JCheckBox> {

	private static final long serialVersionUID = 1L;

	public JCheckBoxList() {
		super();
		setCellRenderer(new CheckBoxRenderer());

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int index = locationToIndex(e.getPoint());
				// locationToIndex returns the nearest row even for points below the last cell, so
				// the bounds check keeps a press in empty space from toggling the last box.
				if (index >= 0 && getCellBounds(index, index).contains(e.getPoint())) {
					umschalten(index);
				}
			}
		});

		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_SPACE) {
					// With nothing selected getSelectedIndex gives -1, which umschalten rejects.
					umschalten(getSelectedIndex());
				}
			}
		});
	}

	private void umschalten(int index) {
		if (index < 0 || index >= getModel().getSize()) return;
		JCheckBox box = getModel().getElementAt(index);
		// Disabled boxes keep their state; repaint is needed because the box is only painted as a
		// cell, not shown as a live child.
		if (box != null && box.isEnabled()) {
			box.setSelected(!box.isSelected());
			repaint();
		}
	}

	private static class CheckBoxRenderer implements ListCellRenderer<JCheckBox> {
		@Override
		public Component getListCellRendererComponent(JList<? extends JCheckBox> list, JCheckBox box, int index,
				boolean isSelected, boolean cellHasFocus) {
			box.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			box.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			box.setFont(list.getFont());
			box.setFocusPainted(false);
			box.setBorderPainted(true);
			box.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : null);
			// The model's own box is returned, so its selection state is what gets drawn and its
			// colours and border follow the list's selection.
			return box;
		}
	}
}
