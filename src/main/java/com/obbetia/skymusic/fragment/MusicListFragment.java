/*
 * Gives the music list page its view, a LayoutListView built on the host activity's context each
 * time the view is created.
 */
package com.obbetia.skymusic.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbetia.skymusic.view.LayoutListView;

/** The music list page. */
public class MusicListFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new LayoutListView(getActivity());
	}
}
