package com.obbetia.skymusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
	
	/**
	 * Shared by both constructors; attrs is null when the view is built from code. parseLayout
	 * runs before initLayout.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		mContext = context;
		
		parseLayout();
		initLayout();
	}
	
	private void parseLayout() {
	}
	
	private void initLayout() {
	}

}
