/*
 * Hosts the app's main screen. It inflates the layout and shows a splash image, and a handler
 * message removes that image about one second later. It also builds two fragments and hands them
 * to a tab adapter, which swaps them into the content frame as radio buttons are checked. Pause
 * and resume are passed on to the controller view.
 */
package com.obbetia.skymusic.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RadioGroup;

import com.obbetia.skymusic.R;
import com.obbetia.skymusic.adapter.FragmentTabAdapter;
import com.obbetia.skymusic.constants.FragmentConstants;
import com.obbetia.skymusic.fragment.MainFragment;
import com.obbetia.skymusic.fragment.MusicListFragment;
import com.obbetia.skymusic.view.ControllerView;
import com.obbetia.skymusic.view.SplashScreenView;

import java.util.ArrayList;

public class MainActivity extends Activity {
    /**
     * Message code that doHandleMessage answers by removing the splash screen.
     */
    public static final int MSG_SPLASH_SCREEN = 0;
    //界面
    private SplashScreenView mSplashScreenView = null;
    private ControllerView mControllerView = null;
    /**
     * Stays -1 until parseLayout stores the content frame's view id; initFragment gives it to the
     * adapter as the container that fragments are added to.
     */
    private int mContentLayout = -1;
    
    private ArrayList<Fragment> mFragmentList = null;
    private FragmentTabAdapter mFragmentTabAdapter = null;

    // 用于接收消息的Handler对象
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
             // Passes the message on, so the handling lives in a protected method that a subclass
             // can override.
             doHandleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initLayout, because initLayout and initFragment use the views and the
        // container id it looks up.
        parseLayout();
        //视图初始化
        initLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mControllerView.onPause();
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        mControllerView.onResume();
    }
    
    protected void doHandleMessage(Message msg) {
        switch (msg.what) {
        case MSG_SPLASH_SCREEN:
            // Reached once, about 1000 ms after initLayout posted the message.
            mSplashScreenView.removeSplashScreen();
            break;
        }
    }
    
    /**
     * showid is a list index: 0 is the main fragment and 1 is the music list. The adapter ignores
     * values outside that range.
     */
    public void showFragment(int showid){
        mFragmentTabAdapter.showFragment(showid);
    }

    private void parseLayout() {
        setContentView(R.layout.sky_main);
        mSplashScreenView = new SplashScreenView(this);
        mControllerView = (ControllerView) findViewById(R.id.controller_view);
        mContentLayout = R.id.frame_content;
    }

    private void initLayout() {
        mSplashScreenView.show(R.drawable.splash, SplashScreenView.FADE_OUT);
        // The handler delivers this after about one second, and doHandleMessage then removes the
        // splash.
        mHandler.sendEmptyMessageDelayed(MSG_SPLASH_SCREEN, 1000);
        // 初始化Fragment
        initFragment();
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        mFragmentList = new ArrayList<Fragment>();
        // Calling add(index, element) with 0 and then 1 on an empty list puts each fragment at the
        // index its constant names. Reversing the two calls would throw IndexOutOfBoundsException,
        // since index 1 would exceed size 0.
        mFragmentList.add(FragmentConstants.FRAGMENT_MAIN_ACTIVITY_MAIN_FRAGMENT, new MainFragment());
        mFragmentList.add(FragmentConstants.FRAGMENT_MAIN_ACTIVITY_MUSICLIST_FRAGMENT, new MusicListFragment());
        // The adapter's constructor shows index 0 at once, so the main fragment appears before any
        // tab is checked.
        mFragmentTabAdapter = new FragmentTabAdapter(this, (RadioGroup) findViewById(R.id.radiogroup_tab),
                mFragmentList, mContentLayout);
    };
}
