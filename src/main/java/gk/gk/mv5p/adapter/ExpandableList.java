package gk.gk.mv5p.adapter;

import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Swing panel that shows one GroupView per adapter group, stacked vertically in root. setAdapter
 * and notifyDataSetInvalidated rebuild every GroupView. notifyDataSetChanged refreshes the
 * existing ones in place.
 */
public class ExpandableList extends JPanel implements ExpandapleListAdapterListener, GroupViewListener {
	private static final long serialVersionUID = 1L;

	private JPanel root;
	
	public transient ExpandableListAdapter expandableListAdapter = null;
	
	public transient ExpandableListListener listener = null;
	
	public interface ExpandableListListener {
		public void selectEintragItem(int group_pos, int child_pos, EintragItem item);
		
		public void selectAuswahlItem(int group_pos, int child_pos, AuswahlItem item);
		
		public void changedAuswahl();
	}
		
	/*
	 * Konstruktor
	 */
	public ExpandableList(ExpandableListListener listener) {
		super();
		setLayout(new BorderLayout());
		this.listener = listener;
		init();
	}


	/**
	 * Callback Listener
	 * wird vom Adapter aufgerufen, wenn der Datensatz geändert wurde
	 */
	@Override
	public void notifyDataSetChanged() {
		// Existing GroupViews are kept, so their expansion state survives. The group count must
		// not have changed, because update only walks the views already in root.
		update();
		revalidate();
	}



	/**
	 * Callback Listener
	 * wird vom Adapter aufgerufen, wenn sich die Datenstruktur geändert hat
	 */
	@Override
	public void notifyDataSetInvalidated() {
		// All GroupViews are recreated, so every group comes back collapsed.
		init();
		revalidate();
	}
	
	
	
	/**
	 * Callback GroupViewListener
	 * wird von der GroupView aufgerufen wenn irgendwo geklickt wird
	 * an Listener weiterreichen
	 */
	@Override
	public void selectEintragItem(int group_pos, int child_pos, EintragItem item) {
		if (listener != null) {
			listener.selectEintragItem(group_pos, child_pos, item);
		}
	}
	
	
	
	/**
	 * Callback GroupViewListener
	 * wird von der GroupView aufgerufen wenn irgendwo geklickt wird
	 * an Listener weiterreichen
	 */
	@Override
	public void selectAuswahlItem(int group_pos, int child_pos, AuswahlItem item) {
		if (listener != null) {
			listener.selectAuswahlItem(group_pos, child_pos, item);
		}
	}
	
	
	
	/**
	 * Callback GroupViewListener
	 * wird von der GroupView aufgerufen wenn die Auswahl geändert wird
	 * an Listener weiterreichen
	 */
	@Override
	public void changedAuswahl() {
		if (listener != null) {
			listener.changedAuswahl();
		}
	}

	
	
	/*
	 * neuen Adapter setzen
	 * dem Adapter den Listener übergeben
	 */
	public void setAdapter(ExpandableListAdapter expandableListAdapter) {
		this.expandableListAdapter = expandableListAdapter;
		// The adapter must not be null. Registering first lets later notify calls from the adapter
		// reach this list.
		this.expandableListAdapter.setListener(this);
		init();
	}
	
	
	
	public ExpandableListAdapter getAdapter() {
		return expandableListAdapter;
	}
	

	
	/**
	 * 
	 * @param group_pos
	 *            Position Gruppe
	 * @return true Gruppe ist wieder verkleinert
	 * 
	 * @see #expandGroup(int)
	 */
	public boolean collapseGroup(int group_pos) {
		// Valid positions are 0 to getComponentCount()-1. root stays null until an adapter is set,
		// so calls before that return false.
		if ((root == null) || (group_pos < 0) || (group_pos > root.getComponentCount()-1)) {
			return false;
		}

		// This cast holds because init adds nothing but GroupViews to root.
		GroupView g = (GroupView) root.getComponent(group_pos);
		if (g.isExpanded()) {
			g.expand(false);
			return true;
		}
		return false;
	}
	
	
	
	
	/**
	 * 
	 * @param group_pos
	 *            Position Gruppe
	 * @return true Gruppe ist vergrössert
	 * 
	 * @see #collapseGroup(int)
	 */
	public boolean expandGroup(int group_pos) {
		if ((root == null) || (group_pos < 0) || (group_pos > root.getComponentCount()-1)) {
			return false;
		}

		GroupView g = (GroupView) root.getComponent(group_pos);
		if (!g.isExpanded()) {
			g.expand(true);
			return true;
		}
		return false;
	}
	
	
	
	/**
     * Returns expansion state of given group.
     */
    public boolean isGroupExpanded(int groupIndex) {
    	if ((root == null) || (groupIndex < 0) || (groupIndex > root.getComponentCount()-1)) {
			return false;
		}

        return ((GroupView)root.getComponent(groupIndex)).isExpanded();
    }
    
    
	
	private void init() {
		if (expandableListAdapter != null) {
			// With no adapter nothing happens, so the constructor leaves the panel empty. The
			// previous root and its GroupViews are dropped here.
			removeAll();
			
			root = new JPanel();
			root.setLayout(new BoxLayout(root, BoxLayout.Y_AXIS));
			add(root);
	
			for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) {
				GroupView v = new GroupView(i, expandableListAdapter);
				v.setListener(this);
				root.add(v);
			}
		}
	}


	
	private void update() {
		if (expandableListAdapter != null) {
			// Before the first init there are no views to refresh.
			if (root == null) {
				return;
			}
			
			for (int i = 0; i < root.getComponentCount(); i++) {
				GroupView v = (GroupView) root.getComponent(i);
				v.update();
			}
		}		
	}
	
}
