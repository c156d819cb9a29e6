package ru.org.brivilin;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Toast;

import ru.org.brivilin.lyric.LyricView;

/**
 * Plays one fixed file and scrolls the lyric view once per line while it plays.
 */
public class LyricDemo extends Activity {
	private LyricView mLyricView; // 声明一个Lyric对象，用来显示歌词
	private MediaPlayer mp; // 声明一个MediaPlayer
	private Thread lyricThread;

	private String path = "/sdcard/MP3/泡沫.mp3";
	
	// 当一个Activity第一次被创建的时候就会调用这个回调函数
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lyric_demo);
		mLyricView = (LyricView) findViewById(R.id.lyricView);
		mp = new MediaPlayer();
		mp.reset();
		try {
			mp.setDataSource(path);
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			Toast.makeText(this, "No music file or other error!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		// Started after start(). If playback failed, isPlaying is false and the loop exits at
		// once.
		ShowLyrics showLyrics=new ShowLyrics();
		lyricThread = new Thread(showLyrics);
		lyricThread.start();
	}
	@Override
	public void onStop(){
		super.onStop();
		// A player that never started (no music file) cannot be stopped.
		if (mp.isPlaying()) {
			mp.stop();
		}
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The lyric thread leaves its loop once the player has stopped: wake it from its sleep and
		// let it end before the player is released.
		lyricThread.interrupt();
		try {
			lyricThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mp.release();
	}
	
	//每隔一定的时间，去让LyricView更新它的字符串
	Runnable mUpdateResults = new Runnable() {
		public void run() {
			mLyricView.smoothScrollBy(0,LyricView.DY);
		}
	};

	// 这个类用来循环的切换歌词并通知界面滚动
	class ShowLyrics implements Runnable {

		/**
		 * Lyric clock in milliseconds, starting at 100. It advances by summing line durations and
		 * is never read from the player.
		 */
		long time = 100;
		
		public void run() {
			
			while (mp.isPlaying()) {
				long sleepTime = mLyricView.updateIndex(time);
				time+=sleepTime;
				LyricDemo.this.runOnUiThread(mUpdateResults);
				// -1 means no matching line. By this point the time has already been added to and
				// one more scroll posted.
				if(sleepTime == -1) break;
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
