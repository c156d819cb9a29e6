/*
 * Robolectric tests of the second player: the start-up scan and service binding, the splash dialog
 * and tabs, the play controller and play modes of MusicServiceManager, shake to skip, audio focus,
 * and the album and artist lists. After filtering, the media store gives four songs in the order
 * Morning, River, Night, 泡沫. State is read from the manager MusicApplication holds, where play
 * gives 2 and pause gives 3.
 */
package com.obbetia.skymusic;

import android.content.ContentValues;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbetia.skymusic.application.MusicApplication;
import com.obbetia.skymusic.database.MusicTable;
import com.obbetia.skymusic.database.model.ArtistInfo;
import com.obbetia.skymusic.database.model.MusicInfo;
import com.obbetia.skymusic.manager.MusicDatabaseManager;
import com.obbetia.skymusic.manager.MusicServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launch.Host;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkyTest {
	private static String text(Host host, String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	/**
	 * One manager shared by the app and every step of a test.
	 */
	private static MusicServiceManager manager() {
		return MusicApplication.mMusicServiceManager;
	}

	/**
	 * Song names in list order, so a whole list can be checked with one assertEquals.
	 */
	private static List<String> names(List<MusicInfo> list) {
		List<String> names = new ArrayList<String>();
		for (MusicInfo info : list) {
			names.add(info.musicName);
		}
		return names;
	}

	/**
	 * Idling the main looper lets start-up work finish: the list holds the four songs, 泡沫 gets the
	 * key paomo and the folder /sdcard/MP3, the music table has rows and the service is connected.
	 */
	@Test
	public void appStartScansFilteredSongsSavesThemAndBindsService() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("Morning", "River", "Night", "泡沫"), names(manager().getMusicInfoList()));
		assertEquals("paomo", manager().getMusicInfoList().get(3).musicNameKey);
		assertEquals("/sdcard/MP3", manager().getMusicInfoList().get(3).folder);
		assertTrue(new MusicTable(app).hasData());
		assertTrue(manager().getConnectState());
	}

	/**
	 * The splash dialog shows at first and is gone after 1100 ms, and the main tab tip reads 4,
	 * the song count. radio_list shows the four-row list and hides tab_main; radio_main does the
	 * reverse.
	 */
	@Test
	public void splashGoesAfterOneSecondAndTabsSwitchPages() throws Exception {
		Host host = Host.start("sky");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("4", text(host, "textview_tab_tip"));
		host.waitFor(1100);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		host.step("click", "radio_list");
		assertEquals(4, ((ListView) host.view("listview_music")).getAdapter().getCount());
		assertEquals("4", text(host, "button_list_tip"));
		assertFalse(host.view("tab_main").isShown());
		host.step("click", "radio_main");
		assertTrue(host.view("tab_main").isShown());
		assertFalse(host.view("listview_music").isShown());
	}

	/**
	 * Play gives state 2 and pause state 3; Next while paused moves to River and stays paused.
	 * River lasts 180000 ms, so 200 s of playing passes its end and completion starts Night,
	 * playing, at 240000 ms.
	 */
	@Test
	public void controllerPlaysPausesGoesNextAndOnAfterCompletion() throws Exception {
		Host host = Host.start("sky");
		assertEquals("Morning", text(host, "textview_name"));
		host.step("click", "imagebutton_play");
		assertEquals(2, manager().getState());
		host.waitFor(3500);
		ProgressBar progress = (ProgressBar) host.view("progressbar_music");
		assertTrue(progress.getProgress() >= 1);
		host.step("click", "imagebutton_play");
		assertEquals(3, manager().getState());
		host.step("click", "imagebutton_next");
		assertEquals("River", text(host, "textview_name"));
		assertEquals(3, manager().getState());

		host.step("click", "imagebutton_play");
		assertEquals(180000, manager().getDuration());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(200));
		host.settle();
		assertEquals("Night", text(host, "textview_name"));
		assertEquals(2, manager().getState());
		assertEquals(240000, manager().getDuration());
	}

	/**
	 * In mode 0, previous gives Morning, and next runs through the list to 泡沫 on the third call
	 * and wraps to Morning on the fourth.
	 */
	@Test
	public void playModesPickNextAndPrevious() {
		MusicServiceManager m = manager();
		m.setPlayerMode(0);
		assertEquals("Morning", m.getPrePlayMusic().musicName);
		m.getNextPlayMusic();
		m.getNextPlayMusic();
		assertEquals("泡沫", m.getNextPlayMusic().musicName);
		assertEquals("Morning", m.getNextPlayMusic().musicName);

		m.setPlayerMode(1);
		assertEquals("Morning", m.getPrePlayMusic().musicName);
		assertEquals("River", m.getNextPlayMusic().musicName);
		m.getNextPlayMusic();
		m.getNextPlayMusic();
		// Mode 1 gives null after the last song instead of wrapping, and the current song then
		// reads as Morning.
		assertNull(m.getNextPlayMusic());
		assertEquals("Morning", m.getCurPlayMusic().musicName);

		m.setPlayerMode(2);
		for (int i = 0; i < 20; i++) {
			assertTrue(m.getMusicInfoList().contains(m.getNextPlayMusic()));
		}

		// Mode 3 repeats one song: next and previous both return the current song.
		m.setPlayerMode(3);
		MusicInfo current = m.getCurPlayMusic();
		assertEquals(current, m.getNextPlayMusic());
		assertEquals(current, m.getPrePlayMusic());

		ArrayList<MusicInfo> list = m.getMusicInfoList();
		list.remove(0);
		m.setMusicInfoList(list);
		assertEquals(Arrays.asList("River", "Night", "泡沫"), names(m.getMusicInfoList()));
		// With no songs, next is null and setDataSource(0) returns false.
		m.setMusicInfoList(new ArrayList<MusicInfo>());
		assertNull(m.getNextPlayMusic());
		assertFalse(m.setDataSource(0));
	}

	/**
	 * A shake skips to River and vibrates 500, 200, 500, 200 ms. A second shake straight after is
	 * ignored; one 2000 ms later gives Night. After disconnectService a shake changes nothing.
	 */
	@Test
	public void shakeSkipsToNextSongWithVibrationOnceEveryTwoSeconds() throws Exception {
		Host host = Host.start("sky");
		host.step("shake");
		assertEquals("River", text(host, "textview_name"));
		Vibrator vibrator = (Vibrator) host.top().getSystemService(Context.VIBRATOR_SERVICE);
		assertArrayEquals(new long[] { 500, 200, 500, 200 }, shadowOf(vibrator).getPattern());
		host.step("shake");
		assertEquals("River", text(host, "textview_name"));
		host.waitFor(2000);
		host.step("shake");
		assertEquals("Night", text(host, "textview_name"));
		manager().disconnectService();
		host.waitFor(2000);
		host.step("shake");
		assertEquals("Night", text(host, "textview_name"));
	}

	/**
	 * A transient loss pauses (3) and the next gain resumes (2) at 3000 ms or later; a full loss
	 * pauses too, but a gain after it leaves playback paused.
	 */
	@Test
	public void audioFocusLossPausesAndOnlyTransientLossResumes() throws Exception {
		Host host = Host.start("sky");
		host.step("click", "imagebutton_play");
		host.waitFor(3000);
		host.step("focus", String.valueOf(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT));
		assertEquals(3, manager().getState());
		host.step("focus", String.valueOf(AudioManager.AUDIOFOCUS_GAIN));
		assertEquals(2, manager().getState());
		assertTrue(manager().getCurrentPosition() >= 3000);
		host.step("focus", String.valueOf(AudioManager.AUDIOFOCUS_LOSS));
		assertEquals(3, manager().getState());
		host.step("focus", String.valueOf(AudioManager.AUDIOFOCUS_GAIN));
		assertEquals(3, manager().getState());
	}

	/**
	 * Albums come to 3 and artists to 4, the first artist with two tracks and the last with one.
	 * After a new song goes into the media store, the album and artist counts stay 3 and 4, as
	 * their tables were filled on the first call, while getMusicInfoList returns 5.
	 */
	@Test
	public void albumAndArtistListsReadMediaStoreOnceThenTheirTables() {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(3, MusicDatabaseManager.getAlbumInfoList(app).size());
		List<ArtistInfo> artists = MusicDatabaseManager.getArtistList(app);
		assertEquals(4, artists.size());
		assertEquals(2, artists.get(0).number_of_tracks);
		assertEquals(1, artists.get(3).number_of_tracks);

		ContentValues song = new ContentValues();
		song.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/new.mp3");
		song.put(MediaStore.Audio.Media.TITLE, "New");
		song.put(MediaStore.Audio.Media.ARTIST, "New");
		song.put(MediaStore.Audio.Media.ALBUM_ID, 99);
		song.put(MediaStore.Audio.Media.DURATION, 100000);
		song.put(MediaStore.Audio.Media.SIZE, 3000000);
		app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
		assertEquals(3, MusicDatabaseManager.getAlbumInfoList(app).size());
		assertEquals(4, MusicDatabaseManager.getArtistList(app).size());
		assertEquals(5, MusicDatabaseManager.getMusicInfoList(app).size());
	}
}
