package com.cymetro.musicplayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the songs of a list with MediaPlayer. When a song ends it goes on by the loop mode that
 * MainActivity stores (preferences "loop", key "loopModel"): "listLoop" plays the next song,
 * "randomLoop" leaves the choice to the receiver, which calls cutRandom, and any other mode plays
 * the same song again. Then it broadcasts "action.musicCompletiong" with "currentPosition".
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {
	private static final String TAG = "MusicService";

	private final IBinder binder = new ServiceBinder();
	private MediaPlayer mediaPlayer;
	private List<Music> list = new ArrayList<Music>();
	private int currentIndex;
	/** True once a song is loaded, so that position and duration can be asked for. */
	private boolean loaded;

	public class ServiceBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
	}

	/**
	 * Plays the song at position of the given list. The service keeps its own copy as the list that
	 * next works on, so that a song deleted from the screen's list does not move its index.
	 */
	public void playforList(int position, List<Music> list) {
		this.list = new ArrayList<Music>(list);
		play(position);
	}

	private void play(int index) {
		currentIndex = index;
		try {
			mediaPlayer.reset();
			loaded = false;
			mediaPlayer.setDataSource(list.get(index).getPath());
			mediaPlayer.prepare();
			loaded = true;
			mediaPlayer.start();
		} catch (Exception e) {
			Log.e(TAG, "cannot play " + list.get(index).getPath(), e);
		}
	}

	public boolean isPlay() {
		return mediaPlayer.isPlaying();
	}

	public void dopause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void dostart() {
		if (loaded && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	/** Plays the next song of the list, after the last the first. */
	public void cutList() {
		play((currentIndex + 1) % list.size());
	}

	public void cutRandom(int i) {
		play(i);
	}

	public Music getCurrenMusic(int index, List<Music> list) {
		return list.get(index);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public List<Music> getList() {
		return list;
	}

	/** Position and duration of the current song in ms, both 0 while none is loaded. */
	public long[] getTime() {
		if (!loaded) {
			return new long[] { 0, 0 };
		}
		return new long[] { mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration() };
	}

	public void movePlay(int ms) {
		if (loaded) {
			mediaPlayer.seekTo(ms);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		String mode = getSharedPreferences("loop", Context.MODE_PRIVATE).getString("loopModel", "1");
		if (mode.equals("listLoop")) {
			cutList();
		} else if (!mode.equals("randomLoop")) {
			play(currentIndex);
		}
		Intent intent = new Intent("action.musicCompletiong");
		intent.putExtra("currentPosition", currentIndex);
		sendBroadcast(intent);
	}
}
