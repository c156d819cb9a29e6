package com.obbetia.skymusic.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbetia.skymusic.R;
import com.obbetia.skymusic.application.MusicApplication;
import com.obbetia.skymusic.view.LayoutTabView;

/** The main page: a tab for the music list, whose tip is the number of songs. */
public class MainFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutTabView tab = (LayoutTabView) inflater.inflate(R.layout.fragment_main, container, false);
		tab.setTip(String.valueOf(MusicApplication.mMusicServiceManager.getMusicInfoList().size()));
		return tab;
	}
}
