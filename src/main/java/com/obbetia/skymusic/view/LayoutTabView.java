/*
 * A tab header of icon, title and tip text. Its values come from the LayoutTabView styleable
 * attributes when it is built from XML, or from the setters at run time. Attributes are read in
 * parseLayout and applied in initLayout, so parseLayout must run first. A view built in code
 * without attributes keeps the layout's own contents until a setter is called.
 */
package com.obbetia.skymusic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.skymusic.R;

// tab选项卡
public class LayoutTabView extends LinearLayout {
	private Context mContext = null;  
	private AttributeSet mAttributeSet = null;
	private View mRootView = null;
	private ImageView mImageViewIcon = null;
	private TextView mTextViewTitle = null;
	private TextView mTextViewTip = null;
	
	private int mImageIcon = -1;
	private String mTextTitle = null;
	private String mTextTip = null;
	
	public LayoutTabView(Context context) {
		super(context);
		init(context, null);
	}
	
	public LayoutTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		mContext = context;	
		mAttributeSet = attrs;
		
		parseLayout();
		initLayout();
	}
	
	private void parseLayout() {
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_view, this, true);
		mImageViewIcon = (ImageView) findViewById(R.id.imageview_tab_icon);
		mTextViewTitle = (TextView) findViewById(R.id.textview_tab_title);
		mTextViewTip = (TextView) findViewById(R.id.textview_tab_tip);
		// The TypedArray is recycled right after reading, so its values are first copied into
		// fields. A missing icon gives -1 and missing strings give null.
		if (mAttributeSet != null) {
			TypedArray a = mContext.obtainStyledAttributes(mAttributeSet, R.styleable.LayoutTabView);
			mImageIcon = a.getResourceId(R.styleable.LayoutTabView_tabIcon, -1);
			mTextTitle = a.getString(R.styleable.LayoutTabView_tabTitle);
			mTextTip = a.getString(R.styleable.LayoutTabView_tabTip);
			a.recycle();
		}
	}
	
	private void initLayout() {
		if(mAttributeSet != null) {
			// The icon goes on the view's background, not its image content, and setIcon does the
			// same.
			mImageViewIcon.setBackgroundResource(mImageIcon);
			mTextViewTitle.setText(mTextTitle);
			mTextViewTip.setText(mTextTip);
		}
	}
	
	public void setIcon(int resid) {
		mImageIcon = resid;
		mImageViewIcon.setBackgroundResource(mImageIcon);
	}
	
	public void setTitle(String title) {
		mTextTitle = title;
		mTextViewTitle.setText(mTextTitle);
	}
	
	public void setTip(String tip) {
		mTextTip = tip;
		mTextViewTip.setText(tip);
	}
}
