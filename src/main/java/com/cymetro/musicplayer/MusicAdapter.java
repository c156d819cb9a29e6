/*
 * Builds one two-line row per song of the list: the title in text1 and the artist in text2.
 * Recycled row views are refilled rather than inflated again.
 */
package com.cymetro.musicplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** A row per song: its title and artist. */
public class MusicAdapter extends BaseAdapter {
	private Context context;
	private List<Music> list;

	public MusicAdapter(Context context, List<Music> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so MusicDao rows and their _id play no part here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Music music = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(music.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(music.getArtist());
		return convertView;
	}
}
