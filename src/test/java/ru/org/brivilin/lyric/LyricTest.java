/*
 * Checks Lyric by writing LRC text to a temporary file, then reading its entries and the results
 * of getNowSentenceIndex. The tests expect each entry's during to be the gap to the next entry's
 * start, and the last entry to get Lyric.LAST_DURING.
 */
package ru.org.brivilin.lyric;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

public class LyricTest {
	private static Lyric parse(String text) throws Exception {
		File file = File.createTempFile("lyric", ".lrc");
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return new Lyric(file);
	}

	@Test
	public void linesAreTimedSortedAndRepeatedPerTag() throws Exception {
		// A line with two tags gives two entries. "[00:05.50]" is 5500 ms and "[01:00.25]" is
		// 60250 ms, so "second" lasts 60250 - 5500 = 54750 ms, and the entry at 1000 lasts 5500 -
		// 1000 = 4500 ms.
		Lyric lyric = parse("[ti:Title]\n[ar:Singer]\n[00:05.50]second\n[00:01.00][01:00.25]first and last\n"
				+ "no tag at all\n");
		assertEquals(4, lyric.list.size());
		assertEquals("Title", lyric.list.get(0).getContent());
		assertEquals("first and last", lyric.list.get(1).getContent());
		assertEquals("second", lyric.list.get(2).getContent());
		assertEquals("first and last", lyric.list.get(3).getContent());
		assertEquals(1000, lyric.list.get(0).getDuring());
		assertEquals(4500, lyric.list.get(1).getDuring());
		assertEquals(54750, lyric.list.get(2).getDuring());
		assertEquals(Lyric.LAST_DURING, lyric.list.get(3).getDuring());
	}

	@Test
	public void beforeTheFirstLineAnEmptyLineAndAfterTheLastNone() throws Exception {
		Lyric lyric = parse("[00:01.00]a\n[00:02.00]b\n");
		assertEquals("", lyric.list.get(0).getContent());
		assertEquals(0, lyric.getNowSentenceIndex(0));
		assertEquals(0, lyric.getNowSentenceIndex(999));
		assertEquals(1, lyric.getNowSentenceIndex(1000));
		assertEquals(1, lyric.getNowSentenceIndex(1999));
		assertEquals(2, lyric.getNowSentenceIndex(2000));
		assertEquals(2, lyric.getNowSentenceIndex(2000 + Lyric.LAST_DURING - 1));
		// Once the last entry's LAST_DURING has passed, no entry is current and the result is -1.
		assertEquals(-1, lyric.getNowSentenceIndex(2000 + Lyric.LAST_DURING));
		// When the first tag is at zero, no empty entry is put before it, so only two entries
		// remain.
		assertEquals(2, parse("[00:00.00]a\n[00:02.00]b\n").list.size());
	}
}
