/*
 * Callbacks that report a chosen entry or choice item by group and child position, plus a change
 * of the choice.
 */
package gk.gk.mv5p.adapter;

import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;

public interface GroupViewListener {
	
	public void selectEintragItem(int group_pos, int child_pos, EintragItem item);
	
	public void selectAuswahlItem(int group_pos, int child_pos, AuswahlItem item);
	
	public void changedAuswahl();
}
