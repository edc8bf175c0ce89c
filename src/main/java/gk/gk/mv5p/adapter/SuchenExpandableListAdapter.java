package gk.gk.mv5p.adapter;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Groups and children are both AuswahlItems. A group's anzahl is kept as the number of its
 * selected children by selectedChild.
 */
public class SuchenExpandableListAdapter extends ExpandableListAdapter {
	private Map<String, List<AuswahlItem>> listeChild = null;

	private List<AuswahlItem> listeGroup = null;

	/**
	 * Listen setzen und die Datenstruktur neu aufbauen lassen
	 */
	public final void setListen(List<AuswahlItem> listeGroup, Map<String, List<AuswahlItem>> listeChild) {
		this.listeGroup = listeGroup;
		this.listeChild = listeChild;
		notifyDataSetInvalidated();
	}


	/**
	 * Every child is cleared and every group's anzahl is recounted to 0. Each selectedChild call
	 * also notifies, so n groups give n+1 notifications.
	 */
	public void resetAuswahl() {
		int cnt = getGroupCount();

		for (int i = 0; i < cnt; i++) {
			int cnt2 = getChildrenCount(i);
			for (int x = 0; x < cnt2; x++) {
				AuswahlItem ai = getChild(i, x);
				if (ai != null) {
					ai.auswahl = false;
				}
			}
			selectedChild(i);
		}
		notifyDataSetChanged();
	}


	public String getAuswahl(int gruppe) {
		if (gruppe < 0 || gruppe >= getGroupCount()) {
			return "";
		}

		ArrayList<String> liste = new ArrayList<>();
		int cnt = getChildrenCount(gruppe);
		for (int i = 0; i < cnt; i++) {
			AuswahlItem ai = getChild(gruppe, i);
			if (ai != null && ai.auswahl) {
				liste.add(ai.name);
			}
		}

		// Selected names are joined with "~". For example, "A" and "C" selected gives "A~C". The
		// result is empty for no selection or an invalid group.
		return String.join("~", liste);
	}


	

	/**
	 * One character per child in list order: '1' for selected, '0' otherwise. For example, three
	 * children with only the second selected gives "010". An invalid group gives an empty builder,
	 * since its count is 0.
	 */
	public StringBuilder getAuswahlRechte(int gruppe) {
		StringBuilder builder = new StringBuilder();
		int cnt = getChildrenCount(gruppe);
		for (int i = 0; i < cnt; i++) {
			AuswahlItem ai = getChild(gruppe, i);
			if (ai != null && ai.auswahl) {
				builder.append("1");
			} else {
				builder.append("0");
			}
		}

		return builder;
	}



	/**
	 * Gets the data for the child
	 * 
	 * @param gruppe
	 * @param element
	 * @return the data child specified group or null
	 */
	@Override
	public AuswahlItem getChild(final int gruppe, final int element) {
		if (listeGroup == null || listeChild == null) {
			return null;
		}

		// Out-of-range positions return null here instead of throwing.
		if (gruppe >= 0 && gruppe < listeGroup.size()) {
			String name = listeGroup.get(gruppe).name;
			List<AuswahlItem> liste = listeChild.get(name);

			if (liste != null && element >= 0 && element < liste.size()) {
				return liste.get(element);
			}
		}

		return null;
	}



	/**
	 * Number of children in a specified group.
	 * 
	 * @return the children count in the specified group
	 */
	@Override
	public int getChildrenCount(final int gruppe) {
		if (listeGroup == null || listeChild == null) {
			return 0;
		}

		if (gruppe >= 0 && gruppe < listeGroup.size()) {
			String name = listeGroup.get(gruppe).name;
			List<AuswahlItem> liste = listeChild.get(name);

			return liste != null ? liste.size() : 0;
		}
		return 0;
	}



	/**
	 * Gets a View that displays the data for the given group and child position.
	 * 
	 * @param gruppe     :  the position of the group that contains the child
	 * @param element    :	the position of the child (for which the View is returned) within the group
	 * @param panel      :  add content in the View
	 * @param parent     :  related on Parent
	 */
	@Override
	public void getChildView(final int gruppe, final int element, JPanel panel, GroupView parent) {
		final AuswahlItem ai = getChild(gruppe, element);
		if (ai == null) {
			return;
		}

		final JLabel label = new JLabel(ai.name, SwingConstants.LEFT);

		if (ai.auswahl) {
			label.setIcon(MV5p.K.ICON_CHECKED);
		} else {
			label.setIcon(MV5p.K.ICON_CHECK);
		}

		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Any click on the label toggles the selection. There is no separate icon region
				// as in the member list.
				ai.auswahl = !ai.auswahl;

				if (ai.auswahl) {
					label.setIcon(MV5p.K.ICON_CHECKED);
				} else {
					label.setIcon(MV5p.K.ICON_CHECK);
				}
				// Recounts the group and notifies, so the header's count is refreshed. This also
				// rebuilds all child labels.
				selectedChild(gruppe);
			}
		});

		panel.setLayout(new GridLayout(0, 1));
		panel.setMaximumSize(new Dimension(5000, 25));
		panel.add(label);
	}



	/**
	 * Gets the data associated with the given group
	 * 
	 * @param group_pos
	 * @return the data child specified group or null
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
	 * Fills a View that displays the given group. This View is only for the group--the Views for the group's children will be fetched using getChildView().
	 * 
	 * @param group_pos
	 * @param panel
	 * @param parent
	 */
	@Override
	public void getGroupView(final int group_pos, JPanel panel, GroupView parent) {
		AuswahlItem ai = (AuswahlItem) getGroup(group_pos);
		if (ai == null) {
			return;
		}

		JLabel label = new JLabel(ai.name + " (" + ai.anzahl + ")", SwingConstants.LEFT);

		panel.setLayout(new GridLayout(0, 1));
		// Equal minimum and maximum heights fix the header at 25 px. The label has no listener, so
		// header clicks reach GroupView and toggle expansion.
		panel.setMinimumSize(new Dimension(5000, 25));
		panel.setMaximumSize(new Dimension(5000, 25));
		panel.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		panel.add(label);
	}



	/**
	 * Ein Child der Gruppe wurde selektiert und der Status neu gesetzt Gruppen Anzahl Selektion neu ermitteln
	 */
	private void selectedChild(int gruppe) {
		AuswahlItem ai = (AuswahlItem) getGroup(gruppe);
		if (ai == null) {
			return;
		}

		// Recounted from scratch. For example, 2 of 5 children selected gives a header of "name
		// (2)".
		ai.anzahl = 0;

		int cnt = getChildrenCount(gruppe);
		for (int i = 0; i < cnt; i++) {
			AuswahlItem ai2 = getChild(gruppe, i);
			if (ai2 != null && ai2.auswahl) {
				ai.anzahl++;
			}
		}

		notifyDataSetChanged();
	}

}
