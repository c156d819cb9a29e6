/*
 * Provides the device and the user for an app run under Robolectric and keeps its activity stack
 * the way Android would. supplyDevice has to run before the application's own onCreate, so that
 * the media store provider, each song's media info and an accelerometer are already in place.
 * start picks a launcher activity and pushes it with launch. After every launch, step or waited
 * slice, settle runs the main looper, opens each started intent that names a component, and pops
 * finished activities until nothing changes. screen and print read the visible texts and the
 * screenshot from the top of the stack.
 */
package launch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbetia.skymusic.manager.MusicDatabaseManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.org.brivilin.lyric.LyricView;
import standin.MediaStoreStandIn;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for a program under Robolectric: the device (media store, media files,
 * accelerometer), the user's steps, and the activity stack as Android keeps it.
 */
public class Host {
	/** Where LyricView reads its lyric. */
	public static final String LYRIC_PATH = "/sdcard/MP3/泡沫.lrc";

	/**
	 * The last entry is the activity on screen, and the entries below it are paused and stopped.
	 * top() throws on an empty stack, so screen and print check isEmpty before they call it.
	 */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * How many toasts screen has already reported, so that each new toast is listed once, on the
	 * first screen call after it is shown.
	 */
	private int toasts;

	/** Before the application starts: the media store stand-in, each song's media info and an accelerometer. */
	public static void supplyDevice(Application app) {
		// Each run starts as a new process would, with the table caches not yet created.
		MusicDatabaseManager.mMusicTable = null;
		MusicDatabaseManager.mAlbumTable = null;
		MusicDatabaseManager.mArtistTable = null;
		// Queries the app makes to the "media" authority are answered by MediaStoreStandIn.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		// Each catalogue row gives its data path at index 0 and a duration in ms at index 4,
		// registered with no preparation delay, so MediaPlayer can prepare that file and reports
		// that duration.
		for (String[] song : MediaStoreStandIn.readCatalogue()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song[0]),
					new ShadowMediaPlayer.MediaInfo(Integer.parseInt(song[4]), 0));
		}
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// shake looks this sensor up with getDefaultSensor, so it has to be registered here first.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Starts a program's launcher activity: cymetro, sky or lyric. */
	public static Host start(String program) throws IOException {
		Class<? extends Activity> launcher;
		if (program.equals("cymetro")) {
			launcher = com.cymetro.musicplayer.MainActivity.class;
		} else if (program.equals("sky")) {
			launcher = com.obbetia.skymusic.activity.MainActivity.class;
		} else if (program.equals("lyric")) {
			// When launch.lrc names a file, it is copied over LYRIC_PATH and the directories are
			// created first. When it is empty, whatever is already at LYRIC_PATH is read.
			String lrc = System.getProperty("launch.lrc", "");
			if (!lrc.isEmpty()) {
				Files.createDirectories(Paths.get(LYRIC_PATH).getParent());
				Files.copy(Paths.get(lrc), Paths.get(LYRIC_PATH), StandardCopyOption.REPLACE_EXISTING);
			}
			launcher = ru.org.brivilin.LyricDemo.class;
		} else {
			// Any name other than the three above is rejected before a Host exists.
			throw new IllegalArgumentException("unknown program " + program);
		}
		Host host = new Host();
		host.launch(new Intent(RuntimeEnvironment.getApplication(), launcher));
		return host;
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private void launch(Intent intent) {
		Class<? extends Activity> cls;
		try {
			// The activity class is resolved from the intent's component, so this needs an
			// explicit intent. settle only passes intents that have a component.
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// Same order as Android: the activity below pauses, then the new one is created, started
		// and resumed by setup, and only then does the one below stop.
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			below.pause();
		}
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		if (below != null) {
			below.stop();
		}
		// Handles whatever the new activity started or finished while it was being created.
		settle();
	}

	/** Runs what is due on the main looper, then opens started activities and closes finished ones. */
	public void settle() {
		// idle runs only tasks that are due now. Delayed ones wait for waitFor.
		shadowOf(getMainLooper()).idle();
		Application app = RuntimeEnvironment.getApplication();
		// Each call consumes one started intent, so the recursive settle calls open them one at a
		// time.
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next != null) {
			if (next.getComponent() != null) {
				launch(next);
			} else {
				// Intents without a component, such as implicit actions, are printed and not
				// opened, and settle goes on with the rest.
				System.out.println("(started " + next + ")");
				settle();
			}
		} else {
			// Scans from the top down and handles one finishing activity per pass, then recurses.
			// Example: stack [Main, PlayPage], and PlayPage starts MainActivity and finishes. The
			// started intent is handled first, giving [Main, PlayPage, Main2]. The next pass finds
			// PlayPage at index 1, not shown and already stopped, so it is only destroyed, leaving
			// [Main, Main2].
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					boolean shown = i == stack.size() - 1;
					ActivityController<? extends Activity> finished = stack.remove(i);
					if (shown) {
						finished.pause().stop();
					}
					finished.destroy();
					if (shown && !stack.isEmpty()) {
						// Only when the removed activity was the shown one does the activity now
						// on top go through restart, start and resume.
						stack.get(stack.size() - 1).restart().start().resume();
					}
					settle();
					return;
				}
			}
		}
	}

	/** Lets ms of time pass, on the main looper's clock and in real time, in steps of 100 ms. */
	public void waitFor(long ms) throws InterruptedException {
		// Example: 250 ms becomes slices of 100, 100 and 50. Each slice sleeps in real time and
		// also advances the looper clock, so code reading either clock sees the time pass. Each
		// slice is followed by settle.
		for (long done = 0; done < ms; done += 100) {
			long slice = Math.min(100, ms - done);
			Thread.sleep(slice);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(slice));
			settle();
		}
	}

	public View view(String idName) {
		Activity a = top();
		// The id name is looked up in the top activity's package. An unknown name gives id 0,
		// findViewById returns null, and the step fails with the view's name.
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		View v = a.findViewById(id);
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + a.getClass().getName());
		}
		return v;
	}

	/** One step: click ID, item ID POS, longitem ID POS, dialog POS, menu N, back, wait MS, shake, focus N. */
	public void step(String... words) throws InterruptedException {
		String what = words[0];
		if (what.equals("click")) {
			view(words[1]).performClick();
		} else if (what.equals("item") || what.equals("longitem")) {
			AdapterView<?> list = (AdapterView<?>) view(words[1]);
			int pos = Integer.parseInt(words[2]);
			// getChildAt counts only visible rows, so the position is shifted by the first visible
			// one. A row that is scrolled out of view comes back null.
			View row = list.getChildAt(pos - list.getFirstVisiblePosition());
			long id = list.getAdapter().getItemId(pos);
			if (what.equals("item")) {
				list.performItemClick(row, pos, id);
			} else {
				// Calls the long-click listener directly, so the list must have one set.
				list.getOnItemLongClickListener().onItemLongClick(list, row, pos, id);
			}
		} else if (what.equals("dialog")) {
			// POS is the index of the item in the most recent alert dialog.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(words[1]));
		} else if (what.equals("menu")) {
			// A new menu is filled on every step. N is the item id as a number, not a position.
			RoboMenu menu = new RoboMenu(top());
			top().onCreateOptionsMenu(menu);
			MenuItem item = menu.findItem(Integer.parseInt(words[1]));
			if (item == null) {
				System.out.println("(the options menu has no item " + words[1] + ")");
			} else {
				top().onOptionsItemSelected(item);
			}
		} else if (what.equals("back")) {
			Activity a = top();
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			if (shadowOf(a).isTaskMovedToBack()) {
				System.out.println("(the task moved to the back)");
			} else {
				// The up event is sent only if the down event did not move the task to the back.
				a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
		} else if (what.equals("wait")) {
			waitFor(Long.parseLong(words[1]));
		} else if (what.equals("shake")) {
			shake();
		} else if (what.equals("focus")) {
			AudioManager audio = (AudioManager) top().getSystemService(Context.AUDIO_SERVICE);
			// N is the focus change code passed to the listener of the last audio focus request,
			// for example -1 for AudioManager.AUDIOFOCUS_LOSS.
			shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(Integer.parseInt(words[1]));
		} else {
			throw new IllegalArgumentException("unknown step " + what);
		}
		// Every step ends in settle, so activities started or finished by the step are opened or
		// popped before print runs.
		settle();
	}

	/** The device is shaken: accelerometer samples 50 ms apart (ShakeMethod reads the real clock), at rest, swung, at rest. */
	private void shake() throws InterruptedException {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Gravity 9.8 on z for rest, then 12 added on both x and y for the swing. Each sample is
		// followed by waitFor(50), which advances both clocks.
		float[][] samples = { { 0, 0, 9.8f }, { 12, 12, 9.8f }, { 0, 0, 9.8f } };
		for (float[] sample : samples) {
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(sample).build());
			waitFor(50);
		}
	}

	/** The texts now on the screen: the shown activity's, the dialog's and a new toast's. */
	public List<String> screen() {
		List<String> texts = new ArrayList<String>();
		if (!stack.isEmpty()) {
			texts.add("[" + top().getClass().getName() + "]");
			collect(top().getWindow().getDecorView(), texts);
		}
		// A dialog is reported only while it is showing. For alert lists, each item is printed
		// with the index that "dialog POS" expects.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			texts.add("[dialog]");
			if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
				ListView items = ((AlertDialog) dialog).getListView();
				for (int i = 0; i < items.getAdapter().getCount(); i++) {
					texts.add("item " + i + ": " + items.getAdapter().getItem(i));
				}
			}
			collect(dialog.getWindow().getDecorView(), texts);
		}
		// Only the latest toast's text is added, even if several were shown since the last call.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			texts.add("[toast] " + ShadowToast.getTextOfLatestToast());
		}
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		// A view that is not VISIBLE hides its whole subtree from the texts.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof LyricView) {
			texts.add("lyric line " + ((LyricView) v).index + ", scrolled " + v.getScrollY());
		}
		if (v instanceof ProgressBar) {
			texts.add("progress " + ((ProgressBar) v).getProgress() + "/" + ((ProgressBar) v).getMax());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}

	/** Prints the screen's texts and writes its screenshot. */
	public void print(File png) throws IOException {
		for (String text : screen()) {
			System.out.println("  " + text);
		}
		if (stack.isEmpty()) {
			System.out.println("  (no activity is shown: the program has ended)");
			return;
		}
		View decor = top().getWindow().getDecorView();
		// The screenshot is skipped while the decor view has no size yet. The png path needs a
		// parent directory.
		if (decor.getWidth() > 0 && decor.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("  (screenshot " + png + ")");
		}
	}
}
