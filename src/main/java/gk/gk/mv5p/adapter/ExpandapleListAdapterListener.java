/*
 * Two callbacks without arguments, named for a changed and an invalidated data set of an
 * expandable list adapter.
 */
package gk.gk.mv5p.adapter;

public interface ExpandapleListAdapterListener {
	
	public void notifyDataSetChanged();
	
	public void notifyDataSetInvalidated();
}
