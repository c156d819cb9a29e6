/*
 * Robolectric tests of the lyric demo: each writes an .lrc file to Host.LYRIC_PATH, starts the
 * demo and checks which lines LyricView draws, and which is highlighted, as time passes. drawn
 * renders one frame into a Canvas that records text and upper-cases red text, so [ONE, two, three]
 * means the first line is current.
 */
package ru.org.brivilin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import launch.Host;
import ru.org.brivilin.lyric.LyricView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LyricDemoTest {
	/**
	 * The parent folder is created first, as Files.write fails when it is missing.
	 */
	private static void writeLyric(String text) throws Exception {
		Files.createDirectories(Paths.get(Host.LYRIC_PATH).getParent());
		Files.write(Paths.get(Host.LYRIC_PATH), text.getBytes(StandardCharsets.UTF_8));
	}

	/** The lines drawn in a frame, the highlighted one in upper case. */
	private static List<String> drawn(LyricView view) {
		final List<String> lines = new ArrayList<String>();
		// computeScroll runs before draw so the frame uses the latest scroll position.
		view.computeScroll();
		view.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				lines.add(paint.getColor() == Color.RED ? text.toUpperCase() : text);
			}
		});
		return lines;
	}

	/**
	 * Lines start at 0, 500 and 1000 ms, so they last 500, 500 and 5000 ms. At 300 ms one is
	 * current, at 1400 ms three; scroll is 3 DY at 2400 ms. At 7400 ms the last line has ended,
	 * nothing is drawn and scroll is 4 DY. Back leaves the MediaPlayer in END.
	 */
	@Test
	public void linesScrollOneBySentenceWithTheCurrentHighlighted() throws Exception {
		writeLyric("[00:00.00]one\n[00:00.50]two\n[00:01.00]three\n");
		Host host = Host.start("lyric");
		LyricView view = (LyricView) host.view("lyricView");
		host.waitFor(300);
		assertEquals("[ONE, two, three]", drawn(view).toString());
		host.waitFor(1100);
		assertEquals("[one, two, THREE]", drawn(view).toString());
		host.waitFor(1000);
		drawn(view);
		assertEquals(3 * LyricView.DY, view.getScrollY());
		host.waitFor(5000);
		assertEquals("[]", drawn(view).toString());
		assertEquals(4 * LyricView.DY, view.getScrollY());
		MediaPlayer player = ReflectionHelpers.getField(host.top(), "mp");
		host.step("back");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	/**
	 * [ar:Me] has no time and makes no line. The first line starts at 500 ms and no ti tag is
	 * given, so an empty line fills 0 to 500; Opening words is current at 800 ms and Second words
	 * at 1800 ms.
	 */
	@Test
	public void lyricStartingLaterShowsAnEmptyLineUntilItsFirstLine() throws Exception {
		writeLyric("[ar:Me]\n[00:00.50]Opening words\n[00:01.50]Second words\n");
		Host host = Host.start("lyric");
		LyricView view = (LyricView) host.view("lyricView");
		host.waitFor(300);
		assertEquals("[, Opening words, Second words]", drawn(view).toString());
		host.waitFor(500);
		assertEquals("[, OPENING WORDS, Second words]", drawn(view).toString());
		host.waitFor(1000);
		assertEquals("[, Opening words, SECOND WORDS]", drawn(view).toString());
	}

	/**
	 * After resetStaticState the song fails to load, as the toast shows, yet the lyric view still
	 * appears and back empties the stack.
	 */
	@Test
	public void missingSongShowsToastAndStillOpens() throws Exception {
		writeLyric("[00:00.00]one\n");
		ShadowMediaPlayer.resetStaticState();
		Host host = Host.start("lyric");
		assertEquals("No music file or other error!", ShadowToast.getTextOfLatestToast());
		assertTrue(host.view("lyricView").isShown());
		host.step("back");
		assertTrue(host.stack.isEmpty());
	}
}
