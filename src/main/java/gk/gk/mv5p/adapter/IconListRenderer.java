/*
 * Draws each list or combo box entry with the icon at the same position in the given icon list.
 */
package gk.gk.mv5p.adapter;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Renderer für ComboBoxen mit einem Icon je Eintrag (gleiche Reihenfolge wie die Einträge)
 */
public class IconListRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	private final transient List<ImageIcon> icons;

	public IconListRenderer(List<ImageIcon> icons) {
		this.icons = icons;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// In the closed combo box field the index is -1, so the value's position is looked up in
		// the model by identity; a value not found, a missing icon list or a null icon sets no
		// icon.
		int i = index;
		if (i < 0 && list != null) {
			for (int k = 0; k < list.getModel().getSize(); k++) {
				if (list.getModel().getElementAt(k) == value) {
					i = k;
					break;
				}
			}
		}
		if (icons != null && i >= 0 && i < icons.size() && icons.get(i) != null) {
			setIcon(icons.get(i));
		}
		return this;
	}
}
