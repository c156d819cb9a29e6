/*
 * Robolectric tests that drive the player's screens through Host and check what a user would see:
 * list rows, the current title and artist, seek bar max and progress, the loop mode saved in
 * preferences, ringtone settings and deleted files. Each test starts the app anew with Host.start
 * on six songs in the order Morning, River, Night, Jingle, Tiny, 泡沫; the seek bar max shows
 * Morning lasts 200000 ms and River 180000 ms.
 */
package com.cymetro.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import launch.Host;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CymetroTest {
	/**
	 * Expected artist of the grouped songs, compared character for character with what Classify,
	 * PlayPage and the main screen show.
	 */
	private static final String HIDDEN_ARTIST = "\ufffd\ufffd\ufffd\u0478";

	/**
	 * Reads the shown text of a TextView found by its id name.
	 */
	private static String text(Host host, String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	/**
	 * Rows in a ListView's adapter, that is how many songs the list shows now.
	 */
	private static int rows(Host host, String id) {
		return ((ListView) host.view(id)).getAdapter().getCount();
	}

	/**
	 * The loop mode is picked from the options menu before row 0 is tapped, so Morning starts
	 * playing under that mode.
	 */
	private static Host playing(String loopItem) throws Exception {
		Host host = Host.start("cymetro");
		if (loopItem != null) {
			host.step("menu", loopItem);
		}
		host.step("item", "listView", "0");
		return host;
	}

	/**
	 * The first start shows all six songs and the DAO holds six; after one row is deleted straight
	 * through the DAO, a new start shows five, with River first now that Morning is gone, so a
	 * later start reads the database instead of the media store.
	 */
	@Test
	public void firstStartScansMediaStoreLaterStartReadsDatabase() throws Exception {
		Host first = Host.start("cymetro");
		assertEquals(6, rows(first, "listView"));
		MusicDao dao = new MusicDao(first.top());
		assertEquals(6, dao.findAll().size());
		dao.deleteAppointMusic("/sdcard/Music/morning.mp3");
		Host later = Host.start("cymetro");
		assertEquals(5, rows(later, "listView"));
		assertEquals("River", ((Music) ((ListView) later.view("listView")).getAdapter().getItem(0)).getTitle());
	}

	/**
	 * Tapping row 0 plays Morning; after 2000 ms progress is at least 1900. The first click
	 * pauses, so progress stays the same across 1500 ms, the second click resumes, and a seek to
	 * 120000 moves progress past that point within a second.
	 */
	@Test
	public void tapPlaysPauseHoldsAndSeekBarFollowsAndSeeks() throws Exception {
		Host host = playing(null);
		assertEquals("Morning", text(host, "textViewCurrentTitle"));
		assertEquals("Ann", text(host, "textViewCurrentArtist"));
		host.waitFor(2000);
		SeekBar bar = (SeekBar) host.view("bar");
		assertEquals(200000, bar.getMax());
		assertTrue(bar.getProgress() >= 1900);
		host.step("click", "btnCurrentPlay");
		host.waitFor(1000);
		int paused = bar.getProgress();
		host.waitFor(1500);
		assertEquals(paused, bar.getProgress());
		host.step("click", "btnCurrentPlay");
		// Fires the bar's registered listener with fromUser true, as a drag to 120000 ms would.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 120000, true);
		host.waitFor(1000);
		assertTrue(bar.getProgress() >= 120000);
	}

	/**
	 * Menu item 6 selects list loop: Next goes from Morning to River and listLoop is stored under
	 * loopModel. After item 7 only membership of the six titles is checked for the next song.
	 */
	@Test
	public void optionsMenuChoosesLoopModeAndNextFollowsIt() throws Exception {
		Host host = playing("6");
		RoboMenu menu = new RoboMenu(host.top());
		host.top().onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(6));
		assertNotNull(menu.findItem(7));
		host.step("click", "btnCurrentNext");
		assertEquals("River", text(host, "textViewCurrentTitle"));
		assertEquals("listLoop", host.top().getSharedPreferences("loop", Context.MODE_PRIVATE).getString("loopModel", ""));
		host.step("menu", "7");
		host.step("click", "btnCurrentNext");
		assertTrue(Arrays.asList("Morning", "River", "Night", "Jingle", "Tiny", "泡沫").contains(text(host, "textViewCurrentTitle")));
	}

	/**
	 * Row 5 is the last of six, so Next must wrap to row 0, Morning.
	 */
	@Test
	public void nextWrapsFromLastSongToFirst() throws Exception {
		Host host = Host.start("cymetro");
		host.step("item", "listView", "5");
		host.step("click", "btnCurrentNext");
		assertEquals("Morning", text(host, "textViewCurrentTitle"));
	}

	/**
	 * Under list loop, 201 s passes the end of Morning at 200000 ms, so completion starts River
	 * with a max of 180000. With the preferences cleared, the mode used without a saved value
	 * plays Morning again from the start: max 200000 and progress under 3000 after one second.
	 */
	@Test
	public void finishedSongGoesOnByLoopMode() throws Exception {
		Host list = playing("6");
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(201));
		list.settle();
		assertEquals("River", text(list, "textViewCurrentTitle"));
		SeekBar bar = (SeekBar) list.view("bar");
		assertEquals(180000, bar.getMax());

		list.top().getSharedPreferences("loop", Context.MODE_PRIVATE).edit().clear().commit();
		list.step("item", "listView", "0");
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(201));
		list.settle();
		list.waitFor(1000);
		assertEquals("Morning", text(list, "textViewCurrentTitle"));
		assertEquals(200000, bar.getMax());
		assertTrue(bar.getProgress() < 3000);
	}

	/**
	 * Dialog entry 0 on row 1 makes River's file the default ringtone, checked by querying that
	 * URI for its DATA path and an IS_RINGTONE of 1. Entry 1 on row 4 deletes Tiny: its file is
	 * gone, five rows remain, and findClass for Bo returns one song.
	 */
	@Test
	public void longPressSetsRingtoneOrDeletesSong() throws Exception {
		Host host = Host.start("cymetro");
		host.step("longitem", "listView", "1");
		host.step("dialog", "0");
		Context context = RuntimeEnvironment.getApplication();
		Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
		try (Cursor c = context.getContentResolver().query(ringtone, new String[] { MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.IS_RINGTONE }, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("/sdcard/Music/river.mp3", c.getString(0));
			assertEquals(1, c.getInt(1));
		}

		// The file must exist beforehand so its removal can be seen; mkdirs covers a missing Music
		// folder.
		File tiny = new File("/sdcard/Music/tiny.mp3");
		tiny.getParentFile().mkdirs();
		tiny.createNewFile();
		host.step("longitem", "listView", "4");
		host.step("dialog", "1");
		assertFalse(tiny.exists());
		assertEquals(5, rows(host, "listView"));
		assertTrue(new MusicDao(context).findClass("Bo").size() == 1);
	}

	/**
	 * Deleting rows leaves the list that playback uses unchanged: after row 5 plays and row 4 is
	 * deleted, PlayPage still shows 泡沫. Under list loop, deleting row 2, Night, while it plays and
	 * pressing Next gives Jingle, the song after Night in the undeleted order.
	 */
	@Test
	public void deletingASongLeavesThePlayingListAsItWas() throws Exception {
		Host host = Host.start("cymetro");
		host.step("item", "listView", "5");
		host.step("longitem", "listView", "4");
		host.step("dialog", "1");
		host.step("click", "nowPlaying");
		assertTrue(host.top() instanceof PlayPage);
		assertEquals("泡沫", text(host, "playTitle"));

		Host loop = playing("6");
		loop.step("item", "listView", "2");
		loop.step("longitem", "listView", "2");
		loop.step("dialog", "1");
		loop.step("click", "btnCurrentNext");
		assertEquals("Jingle", text(loop, "textViewCurrentTitle"));
	}

	/**
	 * One song is deleted and the DAO then emptied, so drawer item 2 rescans: the list stays at
	 * five rows until the scan's result is delivered, then shows six, and the DAO holds six again.
	 * Drawer item 1 opens Classify2, back returns, and item 3 exits, leaving the stack empty.
	 */
	@Test
	public void drawerOpensAlbumsRescansAndExits() throws Exception {
		Host host = Host.start("cymetro");
		host.step("longitem", "listView", "4");
		host.step("dialog", "1");
		new MusicDao(host.top()).deleteMusic();
		host.step("item", "listViewDrawer", "2");
		// The scan's thread hands its list over through the main looper; until then the shown list stays.
		Thread.sleep(5000);
		// Polls at most 100 times, 50 ms apart, until the main looper has work queued, so the
		// five-row check runs before the hand-over.
		for (int i = 0; i < 100 && shadowOf(getMainLooper()).isIdle(); i++) {
			Thread.sleep(50);
		}
		assertEquals(5, rows(host, "listView"));
		host.settle();
		assertEquals(6, rows(host, "listView"));
		assertEquals(6, new MusicDao(host.top()).findAll().size());

		host.step("item", "listViewDrawer", "1");
		assertTrue(host.top() instanceof Classify2);
		host.step("back");
		host.step("item", "listViewDrawer", "3");
		assertTrue(host.stack.isEmpty());
	}

	/**
	 * Drawer item 1 lists four artists, and artist 0 opens SubListView with two songs. After entry
	 * 0 sets a ringtone, a tap on the second song returns to MainActivity playing River, whose
	 * progress passes 1000 within 2500 ms.
	 */
	@Test
	public void albumsListArtistsAndSubListPlaysAndReturns() throws Exception {
		Host host = Host.start("cymetro");
		host.step("item", "listViewDrawer", "1");
		assertEquals(4, rows(host, "listViewArtist"));
		host.step("item", "listViewArtist", "0");
		assertTrue(host.top() instanceof SubListView);
		assertEquals(2, rows(host, "listViewSub"));
		host.step("longitem", "listViewSub", "1");
		host.step("dialog", "0");
		assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(host.top(), RingtoneManager.TYPE_RINGTONE));
		host.step("item", "listViewSub", "1");
		assertTrue(host.top() instanceof MainActivity);
		assertEquals("River", text(host, "textViewCurrentTitle"));
		host.waitFor(2500);
		assertTrue(((SeekBar) host.view("bar")).getProgress() >= 1000);
	}

	/**
	 * Built with Robolectric instead of Host: starting MainActivity stores the six songs, and
	 * Classify then shows them as the children of one group, the expected artist.
	 */
	@Test
	public void classifyGroupsTheNamedArtist() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(6, new MusicDao(main).findAll().size());
		Classify classify = Robolectric.buildActivity(Classify.class).setup().get();
		ExpandableListView list = classify.findViewById(R.id.exlistView);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals(HIDDEN_ARTIST, list.getExpandableListAdapter().getGroup(0));
		assertEquals(6, list.getExpandableListAdapter().getChildrenCount(0));
	}

	/**
	 * With no song chosen, nowPlaying leaves MainActivity on top; after row 2 it opens PlayPage on
	 * Night, and back shows Night on the main screen. Since tapping the row already started
	 * playback, btnCurrentPlay here pauses, so progress stays the same across one second.
	 */
	@Test
	public void doNextOpensPlayPageAndBackShowsTheSong() throws Exception {
		Host host = Host.start("cymetro");
		host.step("click", "nowPlaying");
		assertTrue(host.top() instanceof MainActivity);
		host.step("item", "listView", "2");
		host.step("click", "nowPlaying");
		assertTrue(host.top() instanceof PlayPage);
		assertEquals("Night", text(host, "playTitle"));
		assertEquals(HIDDEN_ARTIST, text(host, "playArtist"));
		host.step("back");
		assertTrue(host.top() instanceof MainActivity);
		assertEquals("Night", text(host, "textViewCurrentTitle"));
		assertEquals(HIDDEN_ARTIST, text(host, "textViewCurrentArtist"));
		host.step("click", "btnCurrentPlay");
		host.waitFor(2000);
		SeekBar bar = (SeekBar) host.view("bar");
		int paused = bar.getProgress();
		host.waitFor(1000);
		assertEquals(paused, bar.getProgress());
	}

	/**
	 * Destroying the main activity must unregister the completion receiver, unbind one service
	 * connection and stop the time text updates, so text cleared afterwards is still empty two
	 * seconds later.
	 */
	@Test
	public void destroyedMainScreenLetsGoOfReceiverServiceAndTimeUpdate() throws Exception {
		Host host = playing(null);
		TextView current = (TextView) host.view("textViewCurrent");
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		int bound = app.getBoundServiceConnections().size();
		// Runs pause, stop and destroy on the first activity taken out of Host's stack.
		host.stack.remove(0).pause().stop().destroy();
		assertFalse(app.hasReceiverForIntent(new Intent("action.musicCompletiong")));
		assertEquals(bound - 1, app.getBoundServiceConnections().size());
		current.setText("");
		host.waitFor(2000);
		assertEquals("", current.getText().toString());
	}

	/**
	 * Back on the main screen moves the task to the back instead of finishing, so the only
	 * activity stays alive.
	 */
	@Test
	public void backKeyKeepsTheApp() throws Exception {
		Host host = Host.start("cymetro");
		host.step("back");
		assertEquals(1, host.stack.size());
		assertFalse(host.top().isFinishing());
		assertTrue(shadowOf(host.top()).isTaskMovedToBack());
	}
}
