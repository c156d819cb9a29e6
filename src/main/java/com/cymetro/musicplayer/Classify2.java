/*
 * Shows every artist of the local music table once, in the order MusicDao.findArtist gives them. A
 * tap starts SubListView with a ClassiItem for that artist in the extra "class".
 */
package com.cymetro.musicplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/** The albums screen: the artists of the local database; a tap opens that artist's songs. */
public class Classify2 extends Activity implements AdapterView.OnItemClickListener {
	private List<String> artists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify2);
		artists = new MusicDao(this).findArtist();
		ListView listView = (ListView) findViewById(R.id.listViewArtist);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, artists));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, SubListView.class);
		// position indexes the same list the adapter shows, so the tapped row and the artist
		// always match.
		intent.putExtra("class", new ClassiItem(artists.get(position)));
		startActivity(intent);
	}
}
