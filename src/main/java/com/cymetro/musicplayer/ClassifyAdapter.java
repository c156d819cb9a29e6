/*
 * Feeds an expandable list: group[i] is a title row, and child.get(i) holds the songs shown under
 * it, by title. Group and child rows share one helper that reuses a recycled view and only sets
 * its text1.
 */
package com.cymetro.musicplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/** A group per artist title, a child per song of that group. */
public class ClassifyAdapter extends BaseExpandableListAdapter {
	private List<String> group;
	/**
	 * Needs one song list per group, in the same order. getChildrenCount and getChild throw
	 * IndexOutOfBounds if child is shorter than group.
	 */
	private List<List<Music>> child;
	private Context context;

	public ClassifyAdapter(List<String> group, List<List<Music>> child, Context context) {
		this.group = group;
		this.child = child;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false: they change whenever
		// the lists change.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * A recycled convertView is reused as it is, so both layouts passed in must contain
	 * android.R.id.text1.
	 */
	private View row(int layout, View convertView, ViewGroup parent, String text) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(android.R.layout.simple_expandable_list_item_1, convertView, parent, group.get(groupPosition));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return row(android.R.layout.simple_list_item_1, convertView, parent,
				child.get(groupPosition).get(childPosition).getTitle());
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
