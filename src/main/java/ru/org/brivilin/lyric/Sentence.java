package ru.org.brivilin.lyric;

/** One timed line of a lyric. */
public class Sentence {
	private final long fromTime;
	private final String content;
	/** How long the line is shown, in ms: until the next line starts. */
	long during;

	Sentence(long fromTime, String content) {
		this.fromTime = fromTime;
		this.content = content;
	}

	long getFromTime() {
		return fromTime;
	}

	public String getContent() {
		return content;
	}

	public long getDuring() {
		return during;
	}
}
