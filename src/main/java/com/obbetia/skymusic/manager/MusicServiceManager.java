/*
 * Binds to the app's media service and gives the UI one place to drive playback. It holds the play
 * list and a current index, forwards play, pause, seek and query calls over the service binder,
 * and chooses previous and next tracks by play mode. Calls run in order: construct with a Context,
 * set the listener, then call connectService, whose binding completes later in onServiceConnected.
 * Until then mMediaService is null, and forwarded calls print an exception and return false or 0.
 * While connected, each shake vibrates, advances the index by play mode, refreshes the UI and
 * pauses detection for 2 seconds.
 */
package com.obbetia.skymusic.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;

import com.obbetia.skymusic.database.model.MusicInfo;
import com.obbetia.skymusic.interfaces.IMediaManagerCallback;
import com.obbetia.skymusic.interfaces.IMediaService;
import com.obbetia.skymusic.interfaces.IMusicServiceCallback;
import com.obbetia.skymusic.interfaces.IShakeMethodCallback;
import com.obbetia.skymusic.method.LogMethod;
import com.obbetia.skymusic.method.ShakeMethod;

import java.util.ArrayList;
import java.util.Random;

public class MusicServiceManager implements IShakeMethodCallback{
	
	private Context				mContext = null;
	
	private ServiceConnection	mServiceConnection = null;
	private IMediaService		mMediaService = null;
	private Intent				mIntentService = null;
	
	private Random				mRandom = null;
	
	private IMediaManagerCallback	mMediaManagerCallback = null;
	
	private ShakeMethod		mShakeMethod = null;
	
	/**
	 * True between onServiceConnected and a disconnect; exposed through getConnectState.
	 */
	private boolean				mIsConnect = false;
	
	private ArrayList<MusicInfo>		mMusicInfoList = null;
	
	/**
	 * Index into mMusicInfoList of the current track. It is -1 while the list is empty, and it can
	 * sit at size after order mode runs past the end.
	 */
	private int					mCurPlayIndex = -1;
	
	// Play mode: 0 loop, 1 in order, 2 random, 3 single
	private int					mMPMode = 0;
	
	private Vibrator			mVibrator = null;
	
	// Runs the task that turns shake detection back on after a shake.
	private Handler				mShakeHandler = null;
	
	// The track last handed to the media service.
	private MusicInfo			mLoadedMusicInfo = null;
	
	
	
	
	/**
	 * With a null context nothing is set up, and connectService and disconnectService return at
	 * once. Seeding from the clock makes random picks differ between runs.
	 */
	public MusicServiceManager(Context context) {
		if(context == null) {
			return;
		}
		
		mContext = context;
		
		mRandom = new Random();
		mRandom.setSeed(System.currentTimeMillis());
		
		mMusicInfoList = new ArrayList<MusicInfo>();
		mShakeMethod = new ShakeMethod(context);
		
		mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
		
		initConnect();
	}
	
	private void initConnect() {
		mServiceConnection = new ServiceConnection(){
			@Override
			public void onServiceConnected(ComponentName name,
					IBinder service){
				
				// Converts the binder into the service interface; every playback call below goes
				// through this reference.
				mMediaService = IMediaService.Stub.asInterface(service);
				
				LogMethod.e("onServiceConnected");
				
				// Set only here; cleared when the service is lost or disconnected.
				mIsConnect = true;
				
				// The listener hears of the connection and redraws; a listener set after this
				// point gets no such call.
				if(mMediaManagerCallback != null) {
					mMediaManagerCallback.connectServiceState(mIsConnect);
					mMediaManagerCallback.refreshUI();
				}
			}
			
            @Override
            public void onServiceDisconnected(ComponentName name) {     
            	mIsConnect = false;
            	mMediaService = null;
            }     
        };
	}
	
	/**
	 * Starts shake detection with this object as the listener, then binds to the service by action
	 * name within this app's package; the connection arrives later, in onServiceConnected.
	 */
	public void connectService() {
		if(mContext == null) {
			return;
		}
		
		mShakeMethod.setCallbackListener(this);
		mShakeMethod.start();
		
		mIntentService = new Intent();
		mIntentService.setAction("com.sky.mediaservice");
        mIntentService.setPackage(mContext.getPackageName());
        
        // BIND_AUTO_CREATE creates the service if it is not already running.
        mContext.bindService(mIntentService, mServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	public void disconnectService() {
		if(mContext == null) {
			return;
		}
		
		mShakeMethod.stop();
		mShakeMethod.setCallbackListener(null);
		// A shake's pending task would turn detection back on without a listener.
		if(mShakeHandler != null) {
			mShakeHandler.removeCallbacksAndMessages(null);
		}
		
		mIsConnect = false;
		
		// Unbinding alone does not stop a service that was also started; stopService covers that
		// case.
		mContext.unbindService(mServiceConnection);
		mContext.stopService(mIntentService);
		mMediaService = null;
	}
	
	@Override
	public void onShake() {
		
		// Detection is paused first so continued shaking does not skip several tracks; the delayed
		// task below restarts it after 2 seconds and cancels any vibration still running.
		mShakeMethod.stop();
		
		startVibrato();
		
		// Moves the index according to the play mode; this method loads nothing into the service
		// itself and only asks the UI to refresh.
		MusicInfo musicinfo = getNextPlayMusic();
		
		if(musicinfo != null) {
			if(mMediaManagerCallback != null) {
				mMediaManagerCallback.refreshUI();
			}
			
		}
		
		mShakeHandler = new Handler();
		mShakeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
				mVibrator.cancel();
				mShakeMethod.start();
            }
        }, 2000);
		
	}
	
	public boolean getConnectState() {
		return	mIsConnect;
	}
	
	public ArrayList<MusicInfo> getMusicInfoList() {
		return mMusicInfoList;
	}
	
	public void setMusicInfoList(ArrayList<MusicInfo> musiclist) {
		
		// Copied first, as the argument may be the list that getMusicInfoList handed out.
		ArrayList<MusicInfo> newlist = new ArrayList<MusicInfo>(musiclist);
		mMusicInfoList.clear();
		mMusicInfoList.addAll(newlist);
		
		// An empty list resets the index to -1 without a UI refresh; otherwise the index restarts
		// at the first track.
		if(mMusicInfoList.size() == 0) {
			mCurPlayIndex = -1;
		}
		else {
			mCurPlayIndex = 0;
			
			if(mMediaManagerCallback != null) {
				mMediaManagerCallback.refreshUI();
			}
		}
	}
	
	public void setCallbackListener(IMediaManagerCallback listener) {
		mMediaManagerCallback = listener;
	}
	
	public int getPlayerMode() {
		return mMPMode;
	}
	
	/**
	 * Expects 0 to 3 as listed at mMPMode; any other value makes getNextPlayMusic and
	 * getPrePlayMusic return null without moving the index.
	 */
	public void setPlayerMode(int mode) {
		mMPMode = mode;
	}
	
	public void registerCallback(IMusicServiceCallback cb) {
		if(cb == null) {
			return;
		}

		// Exceptions are printed and ignored, including the one from calling before the service
		// connects.
		try {
			mMediaService.registerCallback(cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void unregisterCallback(IMusicServiceCallback cb) {
		if(cb == null) {
			return;
		}

		try {
			mMediaService.unregisterCallback(cb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The track is recorded as loaded whenever the service call returns, even with false; if the
	 * call throws, the previously loaded track stays recorded.
	 */
	public boolean setDataSource(MusicInfo musicinfo) {
		
		if(musicinfo == null){
			return false;
		}
		
		LogMethod.e("setDataSource");
		boolean ret = false;
		try {
			ret = mMediaService.setDataSource(musicinfo);
			mLoadedMusicInfo = musicinfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public boolean setDataSource(int index) {
		
		if(mMusicInfoList.size() == 0) {
			return false;
		}
		
		// An out-of-range index falls back to 0: with 3 tracks, index 7 loads the first track.
		if(index < 0 || index >= mMusicInfoList.size()) {
			index = 0;
		}
		
		mCurPlayIndex = index;
		MusicInfo musicinfo = mMusicInfoList.get(index);
		
		return setDataSource(musicinfo);
	}
	
	public boolean play() {
		
		boolean ret = false;
		try {
			ret = mMediaService.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public boolean pause() {
		
		boolean ret =false;
		try {
			ret =  mMediaService.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public int getState() {
		
		// Reports 0 when the call fails, for example before the service connects.
		int ret;
		try {
			ret = mMediaService.getState();
		} catch (Exception e) {
			ret = 0;
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public int getDuration() {
		
		int ret = 0;
		try {
			ret = mMediaService.getDuration();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public int getCurrentPosition() {
		
		int ret = 0;
		try {
			ret = mMediaService.getCurrentPosition();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public boolean seekTo(int progress) {
		
		boolean ret = false;
		try {
			ret = mMediaService.seekTo(progress);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	
	
	public MusicInfo getLoadedMusic() {
		return mLoadedMusicInfo;
	}
	
	/**
	 * The track at the current index, or null while the play list is empty.
	 */
	public MusicInfo getCurPlayMusic() {
		
		if(mMusicInfoList.size() == 0) {
			return null;
		}
		
		// A stale index, such as -1 or size after order mode ran out, is reset to 0 here.
		if(mCurPlayIndex < 0 || mCurPlayIndex >= mMusicInfoList.size()) {
			mCurPlayIndex = 0;
		}
		
		return mMusicInfoList.get(mCurPlayIndex);
	}
	
	/**
	 * In random and single modes the previous track is chosen exactly as the next one is.
	 */
	public MusicInfo getPrePlayMusic() {
		MusicInfo musicinfo = null;
		
		switch(mMPMode) {
		case	0: {
			musicinfo = getLoopPlayNext(false);
			break;
			}
		case	1: {
			musicinfo = getOrderPlayNext(false);
			break;
			}
		case	2: {
			musicinfo = getRandomPlayNext();
			break;
			}
		case	3: {
			musicinfo = getSinglePlayNext();
			break;
			}
		default:
			break;
		}
		
		return musicinfo;
	}

	
	public MusicInfo getNextPlayMusic() {
		MusicInfo musicinfo = null;
		
		switch(mMPMode) {
		case	0: {
			musicinfo = getLoopPlayNext(true);
			break;
			}
		case	1: {
			musicinfo = getOrderPlayNext(true);
			break;
			}
		case	2: {
			musicinfo = getRandomPlayNext();
			break;
			}
		case	3: {
			musicinfo = getSinglePlayNext();
			break;
			}
		default:
			break;
		}
		
		return musicinfo;
	}
	
	private MusicInfo getLoopPlayNext(boolean next) {
		
		MusicInfo musicinfo = null;
		
		if(mMusicInfoList.size() > 0) {
			if(next)
				mCurPlayIndex++;
			else
				mCurPlayIndex--;
			
			// Wraps only forward: with 5 tracks, next from index 4 gives 5, which becomes 0.
			// Previous from 0 gives -1, which also becomes 0 rather than the last track.
			if(mCurPlayIndex < 0 || mCurPlayIndex >= mMusicInfoList.size()) {
				mCurPlayIndex = 0;
			}
			
			musicinfo = mMusicInfoList.get(mCurPlayIndex);
		}
		
		return musicinfo;
	}
	
	private MusicInfo getOrderPlayNext(boolean next) {
		
		MusicInfo musicinfo = null;
		
		if(mMusicInfoList.size() > 0) {
			if(next)
				mCurPlayIndex++;
			else
				mCurPlayIndex--;
			
			// Going back stops at the first track. Going past the end returns null and leaves the
			// index at size, e.g. 3 with 3 tracks.
			if(mCurPlayIndex < 0) {
				mCurPlayIndex = 0;
			}
			else if(mCurPlayIndex >= mMusicInfoList.size()) {
				return musicinfo;
			}
			
			musicinfo = mMusicInfoList.get(mCurPlayIndex);
		}
		
		return musicinfo;
	}
	
	private MusicInfo getRandomPlayNext() {
		
		MusicInfo musicinfo = null;
		
		int size = mMusicInfoList.size();
		
		if(size > 0) {
			// nextInt() % size lies in (-size, size), so abs keeps it in [0, size): with size 5,
			// -13 % 5 = -3 gives index 3.
			mCurPlayIndex = Math.abs(mRandom.nextInt()%size);
			
			if(mCurPlayIndex < 0 || mCurPlayIndex >= mMusicInfoList.size()) {
				mCurPlayIndex = 0;
			}
			
			musicinfo = mMusicInfoList.get(mCurPlayIndex);
		}
		
		return musicinfo;
	}
	
	private MusicInfo getSinglePlayNext() {
		
		return getCurPlayMusic();
	}
	
	public void startVibrato() {
        // The pattern alternates off and on in milliseconds, starting with a 500 ms wait and then
        // 200 ms of vibration, twice; -1 means it does not repeat.
        mVibrator.vibrate( new long[]{500,200,500,200}, -1);
    }
}
