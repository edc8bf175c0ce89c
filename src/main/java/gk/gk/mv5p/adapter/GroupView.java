/*
 * One collapsible group in a vertical list. It has a header panel and a child panel that holds one
 * bordered panel per child, and the child panel is shown only while the group is expanded. The
 * adapter draws content into both panels on every update call, and a click on the header toggles
 * expansion. Child views built by the adapter call setSelect or changedAuswahl, which pass the
 * call to the listener with this group's position added.
 */
package gk.gk.mv5p.adapter;

import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.Border;

public final class GroupView extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JPanel jPanel_Name, jPanel_Child;

	private boolean isExpanded = false;

	private final transient ExpandableListAdapter expandableListAdapter;

	private transient GroupViewListener listener;

	private final int pos;

	public GroupView(int pos, ExpandableListAdapter expandableListAdapter) {
		super();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(true);
		setBackground(Color.WHITE);
		
		this.pos = pos;
		this.expandableListAdapter = expandableListAdapter;
				
		Border border = BorderFactory.createLineBorder(Color.LIGHT_GRAY);

		jPanel_Name = new JPanel();
		jPanel_Name.setBorder(border);
		jPanel_Name.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				expand(!isExpanded);
			}
		}); 
		add(jPanel_Name);

		jPanel_Child = new JPanel();
		jPanel_Child.setLayout(new BoxLayout(jPanel_Child, BoxLayout.Y_AXIS));
		add(jPanel_Child);

		// Starts collapsed before filling, so the children are built but stay hidden until
		// expand(true) runs.
		expand(false);		
		update();
	}


	
	public void update() {
		if (expandableListAdapter == null) {
			return;
		}

		// Both panels are cleared before they are refilled, so repeated updates replace content
		// instead of appending it. A group with 3 children still shows 3 panels after a second
		// update.
		jPanel_Name.removeAll();
		expandableListAdapter.getGroupView(pos, jPanel_Name, this);

		Border border = BorderFactory.createLineBorder(Color.LIGHT_GRAY);

		jPanel_Child.removeAll();
		int cnt = expandableListAdapter.getChildrenCount(pos);

		for (int i = 0; i < cnt; i++) {
			JPanel p = new JPanel();
			p.setBorder(border);
			expandableListAdapter.getChildView(pos, i, p, this);
			jPanel_Child.add(p);
		}

		revalidate();		
		repaint();
	}

	
	
	/**
	 * Does nothing while no listener is set, which holds until ExpandableList calls setListener
	 * after construction.
	 */
	public void setSelect(int child_pos, EintragItem item) {
		if (listener != null) {
			listener.selectEintragItem(pos, child_pos, item);
		}
	}

	
	
	public void setSelect(int child_pos, AuswahlItem item) {
		if (listener != null) {
			listener.selectAuswahlItem(pos, child_pos, item);
		}
	}

	
	
	public void changedAuswahl() {
		if (listener != null) {
			listener.changedAuswahl();
		}
	}

	
	
	public boolean isExpanded() {
		return isExpanded;
	}

	
	
	public void expand(boolean isExpanded) {
		this.isExpanded = isExpanded;
		// Only visibility changes, so collapsed children keep their built panels.
		jPanel_Child.setVisible(isExpanded);
		revalidate();
		repaint();
	}


	
	
	public void setListener(GroupViewListener listener) {
		this.listener = listener;		
	}



}
