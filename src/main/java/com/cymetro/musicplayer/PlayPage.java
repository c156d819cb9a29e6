/*
 * Shows the title, artist and position/duration of the song handed over in the intent, with the
 * times formatted as mm:ss. Back starts MainActivity with the same values and finishes this page.
 */
package com.cymetro.musicplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the song that MainActivity.doNext hands over. Back opens MainActivity with "isPlayPage"
 * and the song's title, artist and times as strings.
 */
public class PlayPage extends Activity {
	private String title, artist, currentTime, durationTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_page);
		Intent intent = getIntent();
		title = intent.getStringExtra("currentTitle");
		artist = intent.getStringExtra("currentArtist");
		// The times arrive as long milliseconds and are stored already formatted, so onBackPressed
		// sends them on as strings.
		currentTime = format(intent.getLongExtra("currentTime", 0));
		durationTime = format(intent.getLongExtra("durationTime", 0));
		((TextView) findViewById(R.id.playTitle)).setText(title);
		((TextView) findViewById(R.id.playArtist)).setText(artist);
		((TextView) findViewById(R.id.playTime)).setText(currentTime + "/" + durationTime);
	}

	private static String format(long ms) {
		// Example: 125000 ms gives 2 minutes and 5 seconds, "02:05". Minutes do not wrap into
		// hours, so 3600000 gives "60:00".
		return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("isPlayPage", true);
		intent.putExtra("currentTitle", title);
		intent.putExtra("currentArtist", artist);
		intent.putExtra("currentTime", currentTime);
		intent.putExtra("durationTime", durationTime);
		startActivity(intent);
		// finish after startActivity takes this page off the stack while MainActivity opens in its
		// place.
		finish();
	}
}
