package gk.gk.mv5p.adapter;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Groups are AuswahlItems and children are EintragItems. Children are looked up in the map by
 * group name, so groups with equal names show the same children.
 */
public class MitgliederExpandableListAdapter extends ExpandableListAdapter {
	private Map<String, List<EintragItem>> listeChild = null;
	
	private List<AuswahlItem> listeGroup = null;

	/**
	 * Listen setzen und die Datenstruktur neu aufbauen lassen
	 */
	public void setListen(List<AuswahlItem> listeGroup, Map<String, List<EintragItem>> listeChild) {
		// Both collections are kept by reference. Needs an adapter listener already set, because
		// the invalidate call goes through it.
		this.listeGroup = listeGroup;
		this.listeChild = listeChild;
		notifyDataSetInvalidated();
	}
	


	/**
	 * Gets the data for the child
	 * @return the data child specified group or null
	 */
	@Override
	public EintragItem getChild(final int group_pos, final int child_pos) {
		if (listeGroup == null || listeChild == null) {
			return null;
		}

		// group_pos is not range-checked here. It must lie in 0 to getGroupCount()-1, or List.get
		// throws.
		String name = listeGroup.get(group_pos).name;
		List<EintragItem> liste = listeChild.get(name);

		if (liste != null && child_pos >= 0 && child_pos < liste.size()) {
			return liste.get(child_pos);
		}

		return null;
	}

	
	
	/**
	 * Number of children in a specified group.
	 * @return the children count in the specified group
	 */
	@Override
	public int getChildrenCount(final int group_pos) {
		if (listeGroup == null || listeChild == null) {
			return 0;
		}

		String name = listeGroup.get(group_pos).name;
		List<EintragItem> liste = listeChild.get(name);

		return liste != null ? liste.size() : 0;
	}

	
	/**
	 * Gets a View that displays the data for the given group and child position.
	 * 
	 * @param group_pos :	the position of the group that contains the child
	 * @param child_pos :	the position of the child (for which the View is returned) within the group
	 * 
	 * @param panel : add content in the View
	 * @param parent  : related on Parent
	 */
	@Override
	public void getChildView(final int group_pos, final int child_pos, JPanel panel, GroupView parent) {
		final EintragItem eintrag = getChild(group_pos, child_pos);
		if (eintrag == null) {
			return;
		}

		final JLabel label = new JLabel(eintrag.name + " " + eintrag.vorname, SwingConstants.LEFT);

		if (eintrag.auswahl) {
			label.setIcon(MV5p.K.ICON_CHECKED);
		} else {
			label.setIcon(MV5p.K.ICON_CHECK);
		}

		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Klick auf das Icon schaltet die Auswahl um, sonst wird das Item ausgewählt
				if (e.getX() < 21) {
					// Only this label's icon is updated. There is no notifyDataSetChanged call,
					// and the group's anzahl is not recomputed by this adapter.
					eintrag.auswahl = !eintrag.auswahl;

					if (eintrag.auswahl) {
						label.setIcon(MV5p.K.ICON_CHECKED);
					} else {
						label.setIcon(MV5p.K.ICON_CHECK);
					}
					
					parent.changedAuswahl();
				} else {
					parent.setSelect(child_pos, eintrag);
				}
			}
		});

		panel.setLayout(new GridLayout(0, 1));
		// The 5000 width lets the BoxLayout stretch rows across, while rows stay at most 25 px
		// high.
		panel.setMaximumSize(new Dimension(5000, 25));
		panel.add(label);
	}
	

	
	/**
	 * Gets the data associated with the given group
	 * 
	 * @param group_pos
	 * @return  the data child specified group or null
	 */
	@Override
	public Object getGroup(final int group_pos) {
		if (listeGroup != null) {
			if (group_pos >= 0 && group_pos < listeGroup.size()) {
				return listeGroup.get(group_pos);
			}
		}
		return null;
	}

	
	
	/**
	 * Number of groups in the adapter.
	 * 
	 * @return the number of groups
	 */
	@Override
	public int getGroupCount() {
		if (listeGroup != null) {
			return listeGroup.size();
		}
		return 0;
	}

	
	
	/**
	 * Fills a View that displays the given group. This View is only for the group--the Views
	 * for the group's children will be fetched using getChildView().
	 * 
	 * @param group_pos : the position of the group for which the View is filled
	 * @param panel
	 * @param parent
	 */
	@Override
	public void getGroupView(final int group_pos, JPanel panel, final GroupView parent) {				
		final AuswahlItem ai = (AuswahlItem) getGroup(group_pos);
		if (ai == null) {
			return;
		}
		
		// anzahl is shown as stored, and this adapter never updates it.
		JLabel label = new JLabel(ai.name + " (" + ai.anzahl + ")", SwingConstants.LEFT);		
		label.setFont(Konstanten.FONT_ABSATZ);

		if (ai.auswahl) {
			label.setIcon(MV5p.K.ICON_CHECKED);
		} else {
			label.setIcon(MV5p.K.ICON_CHECK);
		}
		
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent ev) {				
				if (ev.getX() < 21) {
					// A whole group can be selected or deselected only while it is expanded. Icon
					// clicks on a collapsed group do nothing.
					if (parent.isExpanded()) {
						ai.auswahl = !ai.auswahl;
						// setAuswahl ends in notifyDataSetChanged, which rebuilds every child
						// label so the icons match the new state.
						setAuswahl(group_pos, ai.auswahl);
						parent.changedAuswahl();
					}
				} else {
					// Because this label has its own listener, clicks on it never reach
					// GroupView's header listener, so this is the toggle for the label area.
					parent.expand(!parent.isExpanded());
				}
			}
		});
		
		
		panel.setLayout(new GridLayout(0, 1));
    	panel.setMaximumSize(new Dimension(5000, 25));
		panel.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		panel.add(label);
	}


	
	/**
	 * Sets every child of the group to the same state and skips null entries.
	 */
	private void setAuswahl(int gruppe, boolean auswahl) {
		int cnt = getChildrenCount(gruppe);
		for (int i = 0; i < cnt; i++) {
			EintragItem eintrag = getChild(gruppe, i);
			if (eintrag != null) {
				eintrag.auswahl = auswahl;
			}
		}

		notifyDataSetChanged();
	}

	
}
