package com.obbetia.skymusic.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;

import com.obbetia.skymusic.database.model.MusicInfo;
import com.obbetia.skymusic.interfaces.IMediaControlCallback;

/**
 * Wraps a MediaPlayer with its own state: -1 idle, 1 prepared, 2 playing, 3 paused. play() may set
 * 2 before preparing finishes, and onPrepared then starts playback.
 */
public class MediaControl implements OnCompletionListener,OnPreparedListener {
	//the variable of the media control
	//state: -1 idle, 1 prepared, 2 playing, 3 paused
	private MediaPlayer mMediaPlayer = null;
	private IMediaControlCallback mMediaControlCallback = null;
	private MusicInfo mMusicInfo = null;
	/**
	 * -1 until a source is prepared: setDataSource sets it back to -1, and so does onCompletion
	 * when a callback is set.
	 */
	private int mMPState = -1;
		
	/*
	 * the constructor of the media control
	 * @param	context		the context
	 */
	public MediaControl(Context context) {
		//init the media player
		initMediaPlayer();
	}
	
	/*
	 * get the media player
	 * @return	the media player
	 */
	public MediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}
	
	/*
	 * init the media player
	 */
	public void initMediaPlayer() {
		//new a media player
		mMediaPlayer = new MediaPlayer();
		
		//set the property of the media player
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnPreparedListener(this);
	}
	
	/*
	 * set the call back listener
	 * @param	listener		the listener of the media control
	 */
	public void setCallbackListener(IMediaControlCallback listener) {
		mMediaControlCallback = listener;
	}
	
	/*
	 * set the media data source
	 * @param	musicinfo		the music information
	 * @return	the result that whether set the media data source
	 */
	public boolean setDataSource(MusicInfo musicinfo) {
		// The new track is not prepared yet, so the state goes back to -1: play() then marks 2 and
		// onPrepared starts it, and pause() leaves it alone.
		boolean result = false;
		
		//judge the music info
		if (musicinfo == null) {
			return result;
		}
		
		//save the music info
		mMusicInfo = musicinfo;
		
		//get the music file data
		String data = mMusicInfo.data;
		
		// Exceptions from reset, setDataSource or prepareAsync are swallowed and reported only as
		// false. true means preparing has begun, not that it finished.
		try {
			//reset the media player
			mMediaPlayer.reset();
			mMPState = -1;
			
			//set the data source
			mMediaPlayer.setDataSource(data);
			
			//prepare the media player
			mMediaPlayer.prepareAsync();
			
			//update the status
			result = true;
		} catch (Exception e) {}
		
		return result;
	}
	
	/*
	 * play the current music
	 * @return	the result that whether play the music
	 */
	public synchronized boolean play() {
		//judge the status of the media player (prepared or paused)
		if (mMPState == 1 || 
				mMPState == 3) {
			//start the media player
			mMediaPlayer.start();
			
			//update media player state to playing
			mMPState = 2;
		} else {
			//update media player state to playing
			mMPState = 2;
		}
		
		// Always true, even when start() is deferred until onPrepared. After a completion the
		// state is -1, so play only marks 2 and nothing sounds until a new source is prepared.
		return true;
	}
	
	/*
	 * pause the current music
	 * @return	the result that whether pause the media player
	 */
	public synchronized boolean pause() {
		// Only a playing player is paused. Any other state returns false and is left unchanged.
		if (mMPState == 2) {
			//pause the media player
			mMediaPlayer.pause();
			
			//update the status to paused
			mMPState = 3;
			
			return true;
		} else {
			return false;
		}
	}
	
	/*  
	 * release the media player
	 * @return	the result that whether release the media player
	 */
	public boolean release() {
		//release the media player
		mMediaPlayer.release();
		// The methods here use mMediaPlayer directly, so initMediaPlayer() must run before this
		// instance is used again.
		mMediaPlayer =null;
		
		return true;
	}
	
	/*
	 * get the state of the music
	 * return	the state of the media player
	 */
	public int getState() {
		return mMPState;
	}
	
	/*
	 * get the current position of the playing music
	 * if the media player isn't in the playing state, we will return zero
	 * @return	the current position of the music file
	 */
	public int getCurrentPosition() {
		// Returns 0 while paused, not the paused position.
		return (mMediaPlayer.isPlaying() ? mMediaPlayer.getCurrentPosition() : 0);
	}
	
	/*
	 * get the duration of the music file
	 * @return	the duration of the music file
	 */
	public int getDuration() {
		return mMediaPlayer.getDuration();
	}
	
	/*
	 * seek the current position so play music
	 * @param	progress		the progress 	
	 * @return	the result that whether set the position so play music
	 */
	public boolean seekTo(int progress) {
		//revise the seek value
		progress = reviseSeekValue(progress);
		//get the duration of the music file
		int time = mMediaPlayer.getDuration();
		//locate the current position
		int curtime = (int)((progress/100.0f) * time);
		// progress is a percentage clamped to 0..100. Example: 50 on a 240000 ms track seeks to
		// 120000 ms.
		mMediaPlayer.seekTo(curtime);
		
		return true;
	}
	
	/*
	 * revise the progress 
	 * if the progress less than 0, it should be set to zero
	 * if the progress more than 100, it should be set to 100(100%)
	 * @param	progress		the progress that need to be seeked
	 * @return	the revised progress
	 */
	private int reviseSeekValue(int progress) {
		//if the progress less than 0, it should be set to zero
		if (progress < 0) {
			progress = 0;
		//if the progress more than 100, it should be set to 100(100%)
		} else if (progress > 100) {
			progress = 100;
		}
		
		return progress;
	}

	/*
	 * (non-Javadoc)
	 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		//play complete call back
		if (mMediaControlCallback != null) {
			mMediaControlCallback.playCompletion();
			// After this, play() only marks the state as playing until a new source is prepared.
			mMPState = -1;
		}	
	}

	/*
	 * (non-Javadoc)
	 * @see android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media.MediaPlayer)
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		//if play was requested before preparing finished, start now
		if (mMPState == 2) {
			//start play music automatically
			mMediaPlayer.start();
		} else {
			//update the prepared status
			mMPState = 1;
		}
	}
}
