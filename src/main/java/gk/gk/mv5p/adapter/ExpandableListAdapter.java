package gk.gk.mv5p.adapter;

import javax.swing.JPanel;

/**
 * Data source for ExpandableList. Subclasses supply the counts and fill the panels handed to them,
 * and the notify methods forward to the one registered listener.
 */
public abstract class ExpandableListAdapter {

	private transient ExpandapleListAdapterListener listener;



	/**
	 * Call from DerivedAdapter autom. call ExpandableList widget display data from Adapters
	 */
	public void notifyDataSetChanged() {
		// Works only after setListener, normally done by ExpandableList.setAdapter. Until then
		// listener is null. Use this when only the content changed and the group count stayed the
		// same.
		listener.notifyDataSetChanged();
	}



	/**
	 * Call from DerivedAdapter
	 */
	public void notifyDataSetInvalidated() {
		// Use this when groups were added, removed or reordered. The list rebuilds every GroupView
		// and collapses all groups.
		listener.notifyDataSetInvalidated();
	}


	/**
	 * Horchposten einrichten
	 * Call from ExpandableList
	 */
	public void setListener(ExpandapleListAdapterListener listener) {
		// Only one listener is held, and a later call replaces the earlier one.
		this.listener = listener;
	}



	/**
	 * Gets the data individual Data Set child
	 * 
	 * @param group_pos
	 * @param child_pos
	 */
	public abstract Object getChild(final int group_pos, final int child_pos);



	/**
	 * Gets a View that displays the data for the given group and child position.
	 * 
	 * @param group_pos the position of the group that contains the child
	 * @param child_pos the position of the child (for which the View is
	 *                  returned) within the group
	 * @param panel Content in das View setzen
	 * @param parent  Bezug auf Parent
	 */
	public abstract void getChildView(final int group_pos, final int child_pos, JPanel panel, GroupView parent);




	/**
	 * Gets the number of children in a specified group.
	 * 
	 * @param group_pos the position of the group for which the children
	 *                  count should be returned
	 * @return the children count in the specified group
	 */
	public abstract int getChildrenCount(final int group_pos);




	/**
	 * Gets the data associated with the given group
	 * 
	 * @param group_pos the group position for which to return data
	 * 
	 * @return the data child specified group or null
	 */
	public abstract Object getGroup(final int group_pos);





	/**
	 * Fills a View that displays the given group. This View is only for the group--the Views
	 * for the group's children will be fetched using getChildView().
	 * 
	 * @param group_pos the position of the group for which the View is filled
	 * @param panel the panel that receives the group content
	 * @param parent the GroupView this panel belongs to
	 */
	public abstract void getGroupView(final int group_pos,	JPanel panel, GroupView parent);


	/**
	 * Gets the number of groups in the adapter.
	 * 
	 * @return the number of groups
	 */
	public abstract int getGroupCount();

	
}
