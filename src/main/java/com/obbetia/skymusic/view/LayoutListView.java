/*
 * Shows the shared manager's tracks as plain text rows, one per track as name, hyphen and artist,
 * with the track count on the tip button. The list is built once at construction, so later changes
 * to the manager's list do not appear here.
 */
package com.obbetia.skymusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetia.skymusic.R;
import com.obbetia.skymusic.application.MusicApplication;
import com.obbetia.skymusic.database.model.MusicInfo;

import java.util.ArrayList;

// 列表界面
public class LayoutListView extends LinearLayout {
	private Context mContext = null;
	private View mRootView = null;
	private TextView mTextViewTitle = null;
	private Button mButtonTip = null;
	private ListView mListView = null;
	
	public LayoutListView(Context context) {
		super(context);
		init(context, null, -1);
	}
	
	public LayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, -1);
	}
	
	private void init(Context context, AttributeSet attrs, int defStyle) {
		mContext = context;
		
		parseLayout();
		initLayout();
	}
	
	private void parseLayout() {
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_list_view, this, true);
		mTextViewTitle = (TextView) findViewById(R.id.textview_list_title);
		mButtonTip = (Button) findViewById(R.id.button_list_tip);
		mListView = (ListView) findViewById(R.id.listview_music);
	}
	
	/**
	 * Reads the static manager on MusicApplication, which must be set before this view is
	 * inflated. An empty list gives a count of 0 and no rows.
	 */
	private void initLayout() {
		ArrayList<String> names = new ArrayList<String>();
		for (MusicInfo info : MusicApplication.mMusicServiceManager.getMusicInfoList()) {
			names.add(info.musicName + " - " + info.artist);
		}
		mButtonTip.setText(String.valueOf(names.size()));
		mListView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names));
	}

}
