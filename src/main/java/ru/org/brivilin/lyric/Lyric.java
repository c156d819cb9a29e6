package ru.org.brivilin.lyric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The timed lines of an .lrc file (UTF-8), such as "[01:02.50]text". A line may carry several
 * time tags; tags without a time, such as "[ti:...]", make no line of their own. When the first
 * timed line starts after 0, one more line, the title or empty, is shown from 0 until then.
 */
public class Lyric {
	/** How long the last line is shown, in ms. */
	static final long LAST_DURING = 5000;
	private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");
	private static final Pattern TITLE = Pattern.compile("\\[ti:(.*)\\]");
	private String title = "";

	/** The lines in time order. */
	public List<Sentence> list = new ArrayList<Sentence>();

	public Lyric(File file) {
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				parseLine(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Collections.sort(list, new Comparator<Sentence>() {
			@Override
			public int compare(Sentence a, Sentence b) {
				return Long.compare(a.getFromTime(), b.getFromTime());
			}
		});
		if (!list.isEmpty() && list.get(0).getFromTime() > 0) {
			list.add(0, new Sentence(0, title));
		}
		for (int i = 0; i < list.size(); i++) {
			list.get(i).during = i + 1 < list.size()
					? list.get(i + 1).getFromTime() - list.get(i).getFromTime() : LAST_DURING;
		}
	}

	private void parseLine(String line) {
		Matcher t = TITLE.matcher(line.trim());
		if (t.matches()) {
			title = t.group(1).trim();
		}
		Matcher m = TAG.matcher(line);
		List<Long> times = new ArrayList<Long>();
		int end = 0;
		while (m.find(end) && m.start() == end) {
			times.add(Long.parseLong(m.group(1)) * 60000 + Math.round(Double.parseDouble(m.group(2)) * 1000));
			end = m.end();
		}
		String content = line.substring(end).trim();
		for (long time : times) {
			list.add(new Sentence(time, content));
		}
	}

	/** The index of the line shown at the given time in ms, or -1 after the last. */
	public int getNowSentenceIndex(long time) {
		for (int i = 0; i < list.size(); i++) {
			Sentence sentence = list.get(i);
			if (time >= sentence.getFromTime() && time < sentence.getFromTime() + sentence.getDuring()) {
				return i;
			}
		}
		return -1;
	}
}
