/*
 * Drives a compact playback panel in which button taps, service callbacks and timer ticks all feed
 * mHandler, and doHandlerMessage then carries out the play, pause and display work on that
 * handler's thread. The shared MusicServiceManager is the source of state, and mPlayState and
 * mMusicInfo only cache what was last read from it. onResume wires the click listeners and the
 * connection callback, then syncs at once with the current connection flag. onPause undoes that
 * wiring and stops the progress timer, so the host screen calls the two in pairs.
 */
package com.obbetia.skymusic.view;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbetia.skymusic.R;
import com.obbetia.skymusic.application.MusicApplication;
import com.obbetia.skymusic.database.model.MusicInfo;
import com.obbetia.skymusic.interfaces.IMediaManagerCallback;
import com.obbetia.skymusic.interfaces.IMusicServiceCallback;
import com.obbetia.skymusic.manager.MusicServiceManager;
import com.obbetia.skymusic.method.LogMethod;
import com.obbetia.skymusic.method.TaskMethod;

// 播放控制面板
public class ControllerView extends LinearLayout implements View.OnClickListener, IMusicServiceCallback, IMediaManagerCallback {
	/**
	 * Message codes for mHandler; TaskMethod.REFRESH_EVENT is taken by timer ticks, so these must
	 * stay distinct from it.
	 */
	public static final int MSG_PLAY = 1;
	public static final int MSG_PAUSE = 2;
	public static final int MSG_DISPLAY_INFO = 3;
	
	private Context mContext = null;
	private View mRootView = null;
	private LinearLayout mLinearLayoutControl = null;
	private ImageView mImageViewIcon = null;
	private TextView mTextViewName = null;
	private TextView mTextViewArtist = null;
	private ImageButton mImageButtonPlay = null;
	private ImageButton mImageButtonNext = null;
	private ImageButton mImageButtonList = null;
	private ProgressBar mProgressBarMusic = null;
	private MusicServiceManager mMusicServiceManager = null;
	/**
	 * Track shown in the panel and the one MSG_PLAY loads. It is set before a message is posted
	 * and read when the handler runs.
	 */
	private MusicInfo mMusicInfo = null;
	// service play state: 2 = playing, 3 = paused
	private int mPlayState = 0;
	private TaskMethod mTaskMethod = null;

	public ControllerView(Context context) {
		super(context);
		init(context, null);
	}
	
	public ControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public void onPause() {
		mLinearLayoutControl.setOnClickListener(null);
		mImageButtonPlay.setOnClickListener(null);
		mImageButtonNext.setOnClickListener(null);
		mImageButtonList.setOnClickListener(null);
		mMusicServiceManager.setCallbackListener(null);
		mMusicServiceManager.unregisterCallback(this);
		mTaskMethod.stopTimer(); 
	}
	
	/**
	 * Calling connectServiceState here with the current flag syncs the panel right away when the
	 * service is already bound.
	 */
	public void onResume() {
		mLinearLayoutControl.setOnClickListener(this);
		mImageButtonPlay.setOnClickListener(this);
		mImageButtonNext.setOnClickListener(this);
		mImageButtonList.setOnClickListener(this);
		mMusicServiceManager.setCallbackListener(this);
		connectServiceState(mMusicServiceManager.getConnectState());
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.linearLayout_control:
			LogMethod.e("R.id.linearLayout_control");
			break;
			
		// Uses the live service state: playing (2) posts MSG_PAUSE, and any other state posts
		// MSG_PLAY.
		case R.id.imagebutton_play:
			mPlayState = mMusicServiceManager.getState();
			if(mPlayState == 2) {
				mHandler.sendEmptyMessage(MSG_PAUSE);
			}
			else {
				mHandler.sendEmptyMessage(MSG_PLAY);
			}
			
			LogMethod.d("R.id.imagebutton_play");
			break;
			
		// Playing advances and starts the next track. Paused advances and only shows it, so a
		// later play tap loads it through MSG_PLAY. Any other state ignores the tap.
		case R.id.imagebutton_next:
			mPlayState = mMusicServiceManager.getState();
			if(mPlayState == 2) {
				playNext(true);
			}
			else if(mPlayState == 3) {
				playNext(false);
			}
			LogMethod.e("R.id.imagebutton_next");
			break;
			
			
		case R.id.imagebutton_list:
			LogMethod.e("R.id.imagebutton_list");
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onMusicCompletion() throws RemoteException {
		playNext(true);
	}

	@Override
	public void onMusicStateChange(int state) throws RemoteException {
		// Only playing and paused are handled; other states are ignored. The service has changed
		// state already, so only the progress timer follows it, without sending a command.
		switch(state) {
		case 2:
			play(false);
			break;
			
		case 3:
			pause(false);
			break;
		}
	}

	@Override
	public void connectServiceState(boolean isConnect) {
		if(isConnect) {
			mMusicServiceManager.registerCallback(this);
			mPlayState = mMusicServiceManager.getState();
			if(mPlayState == 2) {
				play(false);
			}
			else {
				pause(false);
			}
			
			if(mMusicServiceManager.getMusicInfoList().size() > 0) {
				refreshUI();
			}
		}
	}

	@Override
	public void refreshUI() {
		mMusicInfo = mMusicServiceManager.getCurPlayMusic();
		mHandler.sendEmptyMessage(MSG_DISPLAY_INFO);
		if(mPlayState != mMusicServiceManager.getState()) {
			mPlayState = mMusicServiceManager.getState();
			if(mPlayState == 2) {
				mHandler.sendEmptyMessage(MSG_PLAY);
			} 
			else {
				
				mHandler.sendEmptyMessage(MSG_PAUSE);
			}
		}
	}
	
	protected void doHandlerMessage(Message msg) {
        switch (msg.what) {  
        case MSG_PLAY:
        	mPlayState = mMusicServiceManager.getState();
        	// Paused resumes the loaded track if it is the one shown; otherwise mMusicInfo is loaded
        	// first, so a track chosen by playNext, also while paused, is the one that starts.
        	if(mPlayState == 3 && mMusicInfo == mMusicServiceManager.getLoadedMusic()) {
        		play(true);
        	}else{
        		setDataSource(mMusicInfo);
    			play(true);
        	}
        	break;
        	
        case MSG_PAUSE:
        	pause(true);
        	break;
        	
        case MSG_DISPLAY_INFO:
        	displayMusicInfo(mMusicInfo);
        	break;
        	
        // timer tick from TaskMethod
        case TaskMethod.REFRESH_EVENT:
        	refreshProgress();
        	break;
        }  
	}
	
	
	/**
	 * Built without a Looper, so it binds to the thread that constructs the view, and every
	 * message, timer ticks included, runs there in order.
	 */
	public Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            doHandlerMessage(msg); 
        }
    };     
	
	/**
	 * mHandler is a field initialiser, so it already exists when initLayout hands it to
	 * TaskMethod.
	 */
	private void init(Context context, AttributeSet attrs) {
		mContext = context;

		parseLayout();
		initLayout();
	}
	
	private void parseLayout() {
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.controller_view, this, true);
		mLinearLayoutControl = (LinearLayout) findViewById(R.id.linearLayout_control);
		mImageViewIcon = (ImageView) findViewById(R.id.imageview_icon);
		mTextViewName = (TextView) findViewById(R.id.textview_name);
		mTextViewArtist = (TextView) findViewById(R.id.textview_artist);
		mImageButtonPlay = (ImageButton) findViewById(R.id.imagebutton_play);
		mImageButtonNext = (ImageButton) findViewById(R.id.imagebutton_next);
		mImageButtonList = (ImageButton) findViewById(R.id.imagebutton_list);
		mProgressBarMusic = (ProgressBar) findViewById(R.id.progressbar_music);
	}
	
	private void initLayout() {
		// Timer ticks come back through mHandler as TaskMethod.REFRESH_EVENT.
		mTaskMethod = new TaskMethod(mHandler, 0);
		
		// Read from a static field, so MusicApplication must set it before any ControllerView is
		// built.
		mMusicServiceManager = MusicApplication.mMusicServiceManager;
	}
	
	/**
	 * With isPlay false nothing is loaded, and the service keeps its old track until MSG_PLAY sees
	 * the mismatch and loads mMusicInfo.
	 */
	private void playNext(boolean isPlay) {
		mMusicInfo = mMusicServiceManager.getNextPlayMusic();
		mHandler.sendEmptyMessage(MSG_DISPLAY_INFO);
		if(isPlay) {
			mHandler.sendEmptyMessage(MSG_PLAY);
		}
	}
	
	/**
	 * A null track leaves the previous text and progress on screen.
	 */
	private void displayMusicInfo(MusicInfo musicInfo) {
		if(musicInfo != null) {
			mTextViewName.setText(musicInfo.musicName);
			mTextViewArtist.setText(musicInfo.artist);
			mProgressBarMusic.setProgress(0);
		}
	}
	
	private void setDataSource(MusicInfo musicInfo) {
		if(musicInfo != null) {
			mMusicServiceManager.setDataSource(musicInfo);
		}
	}
	
	/**
	 * True also commands the service. False only starts the timer to follow a state the service
	 * already has, and pause uses the same split.
	 */
	private void play(boolean isPlay) {
		mTaskMethod.startTimer();
		if(isPlay) {
			mMusicServiceManager.play();
		}
	}
	
	private void pause(boolean isPause) {
		mTaskMethod.stopTimer(); 
		if(isPause) {
			mMusicServiceManager.pause();
		}
	}

	/**
	 * Runs on each tick and updates only while playing. Position 45000 with duration 180000 gives
	 * 0.25 * 100 = 25. A non-positive duration or negative position leaves the bar unchanged.
	 */
	private void refreshProgress() {
		mPlayState = mMusicServiceManager.getState();
		if(mPlayState == 2) {
			int max = mMusicInfo.duration;
			int currentPos = mMusicServiceManager.getCurrentPosition();
			if(max > 0 && currentPos >= 0) { 
				int progress = (int) ((((float) currentPos / (float) max)) * 100);
				mProgressBarMusic.setProgress(progress);
			}
		}
	}

}
