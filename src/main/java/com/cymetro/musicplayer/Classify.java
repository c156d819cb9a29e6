/*
 * Shows an expandable list whose groups are artist names and whose children are Music records read
 * through MusicDao. onCreate builds the DAO, fills the parallel group and child lists in initData,
 * then hands both to ClassifyAdapter. addInfo keeps the lists aligned, so group index i matches
 * child index i.
 */
package com.cymetro.musicplayer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class Classify extends Activity {

	private static final String TAG = "Classify";

	private ExpandableListView exlistView;
	private ClassifyAdapter adapter;
	private List<String> group;
	private List<List<Music>> child;
	private MusicDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify);
		exlistView = (ExpandableListView) findViewById(R.id.exlistView);
		
		// The DAO must exist before initData runs, since initData reads artists and records from
		// it.
		dao = new MusicDao(this);
		initData();
		adapter = new ClassifyAdapter(group, child, this);
		exlistView.setAdapter(adapter);
	}

	public void initData() {
		group = new ArrayList<String>();
		child = new ArrayList<List<Music>>();

		List<String> item = dao.findArtist();
		for (int i = 0; i < item.size(); i++) {
			String artist = item.get(i);
            // Only an artist equal to this fixed literal gets a group, and that group receives
            // every record from findAll, not just that artist's.
            if (artist.equals("\ufffd\ufffd\ufffd\u0478"))
            {
                List<Music> kind = dao.findAll();
                addInfo(artist, kind);
                Log.d(TAG,kind.toString()+"66666666666");
            }

		}

	}

	public void addInfo(String artist, List<Music> list) {
		group.add(artist);

		// Each group gets its own new list rather than sharing the caller's list.
		List<Music> audio = new ArrayList<Music>();
		for (int i = 0; i < list.size(); i++) {
			audio.add(list.get(i));

		}
		
		child.add(audio);
		Log.d(TAG,child.toString()+"111");
	}

}
