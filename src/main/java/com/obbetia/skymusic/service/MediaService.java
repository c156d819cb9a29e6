package com.obbetia.skymusic.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.IBinder;
import android.os.RemoteException;

import com.obbetia.skymusic.database.model.MusicInfo;
import com.obbetia.skymusic.interfaces.IMediaControlCallback;
import com.obbetia.skymusic.interfaces.IMediaService;
import com.obbetia.skymusic.interfaces.IMusicServiceCallback;
import com.obbetia.skymusic.method.LogMethod;

import java.util.ArrayList;

/**
 * Bound service that exposes MediaControl through the IMediaService binder. It pauses on audio
 * focus loss and resumes on regain only after a transient loss.
 */
public class MediaService extends Service implements IMediaControlCallback, OnAudioFocusChangeListener {
	private IBinder mBinder = null;
	private MediaControl mMediaControl = null;
	private AudioManager mAudioManager = null;
	/**
	 * Set by the last focus-loss pause: true for a transient loss, false for a permanent one.
	 * AUDIOFOCUS_GAIN reads it to decide whether to resume.
	 */
	private boolean mIsShortLossAudioFocus = false;
	private ArrayList<IMusicServiceCallback> mMusicServiceCallbackList = null;
	
	// the static variable
	//the event type of execCallBack
	private static final int CALLBACK_COMPLETE = 0;
	private static final int CALLBACK_STATE_CHANGE = 1;
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		//new the media service binder
		mBinder = new MediaBinder();
		//new the media control class
		mMediaControl = new MediaControl(this);
		mMediaControl.setCallbackListener(this);
		//get the audio manager
		mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		//new the music service callback array list
		mMusicServiceCallbackList = new ArrayList<IMusicServiceCallback>();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Focus is given up, the control's listener cleared, so completions no longer reach this
		// service, and the player released.
		super.onDestroy();	
		//abandon the media focus automatically
		abandonMediaFocus();
		
		//clear the listener
		mMediaControl.setCallbackListener(null);
		mMediaControl.release();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.obbetia.skymusic.interfaces.IMediaControlCallback#playCompletion()
	 */
	@Override
	public void playCompletion() {
		execCallBack(CALLBACK_COMPLETE, null);	
	}	
	
	/*
	 * (non-Javadoc)
	 * @see android.media.AudioManager.OnAudioFocusChangeListener#onAudioFocusChange(int)
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		//branch for different focusChange type
		//state: 2 playing, 3 paused
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				//gain the audio focus
				LogMethod.d("allow play");
				// Resumes only when still paused and the flag was set by a transient loss.
				if (mMediaControl.getState() == 3
						&& mIsShortLossAudioFocus) {
					mMediaControl.play();
					execCallBack(CALLBACK_STATE_CHANGE, 2);
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				//long time lost audio focus
				LogMethod.d("long time stop");
				if (mMediaControl.getState() == 2) {
					mMediaControl.pause();
					// A permanent loss clears the flag, so a later gain leaves playback paused.
					mIsShortLossAudioFocus = false;
					execCallBack(CALLBACK_STATE_CHANGE, 3);
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			// Ducking is handled like a transient loss: playback pauses instead of lowering its
			// volume.
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				//short time lost audio focus
				LogMethod.d("short stop");
				if (mMediaControl.getState() == 2) {
					mMediaControl.pause();
					mIsShortLossAudioFocus = true;
					execCallBack(CALLBACK_STATE_CHANGE, 3);
				}
				break;
		}
	}
	
	/*
	 * request the media focus for music playback
	 */
	private void requestMediaFocus() {
		// Asked for on every play() as a lasting gain on the music stream.
		mAudioManager.requestAudioFocus(this,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}
	
	/*
	 * abandon the media focus
	 */
	private void abandonMediaFocus() {
		mAudioManager.abandonAudioFocus(this);
	}
	
	/*
	 * the method that execute the music service callback function
	 * @param	funcid		the function id
	 * @param	obj			the function parameter			
	 * note: funcid is one of the CALLBACK_* constants of this class
	 */
	private void execCallBack(int funcid, Object obj) {
		//get the music service callback array list size
		int size = mMusicServiceCallbackList.size();
		//traverse the array list
		for(int i = 0; i < size; i++) {
			//get the i-th object
			IMusicServiceCallback mcb = mMusicServiceCallbackList.get(i);
			
			//branch for different function id
			switch (funcid) {
				case CALLBACK_COMPLETE:
					try {
						mcb.onMusicCompletion();
					} catch (RemoteException e) {
						// A client that fails is logged and skipped; it stays in the list for
						// later events.
						e.printStackTrace();
					}
					break;
					
				case CALLBACK_STATE_CHANGE:
					try {
						// For this id, obj must be a non-null Integer holding the new state.
						int state = (Integer)obj;
						mcb.onMusicStateChange(state);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}
	
	/*
	 * the IMediaService Binder of the media service
	 * to implement the interface that we define
	 */
	private class MediaBinder extends IMediaService.Stub {

		@Override
		public boolean setDataSource(MusicInfo musicinfo)
				throws RemoteException {
			return mMediaControl.setDataSource(musicinfo);
		}

		@Override
		public boolean play() throws RemoteException {
			//request the media focus
			requestMediaFocus();
			
			// Focus is requested before starting, so focus changes can pause this playback.
			return mMediaControl.play();
		}

		@Override
		public boolean pause() throws RemoteException {
			return mMediaControl.pause();
		}

		@Override
		public int getState() throws RemoteException {
			return mMediaControl.getState();
		}

		@Override
		public int getDuration() throws RemoteException {
			return mMediaControl.getDuration();
		}

		@Override
		public int getCurrentPosition() throws RemoteException {
			return mMediaControl.getCurrentPosition();
		}

		@Override
		public boolean seekTo(int progress) throws RemoteException {
			// progress is a percentage, not a position in ms.
			return mMediaControl.seekTo(progress);
		}

		@Override
		public void registerCallback(IMusicServiceCallback cb)
				throws RemoteException {
			// Null and already registered callbacks are ignored, so a client gets one call per
			// event.
			if (cb == null) {
				return;
			}
			if (!mMusicServiceCallbackList.contains(cb)) {
				//add the music service callback 
				mMusicServiceCallbackList.add(cb);
			}
		}
		
		@Override
		public void unregisterCallback(IMusicServiceCallback cb)
				throws RemoteException {
			// A callback that is not in the list leaves it unchanged.
			if (cb != null) {
				//remove the music service callback
				mMusicServiceCallbackList.remove(cb);
			}
		}
	}
}
