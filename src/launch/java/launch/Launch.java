package launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The start of each program under Robolectric, the host:
 * mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false -Dlaunch.args="PROGRAM STEPS..."
 * PROGRAM is cymetro, sky, lyric or game (followed by pay codes). Steps: click ID, item ID POS,
 * longitem ID POS, dialog POS, menu N, back, wait MS, shake, focus N. After each step the screen's
 * texts are printed and a screenshot is written under target/launch.
 */
@RunWith(LaunchRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
	private static final List<String> ONE_WORD = Arrays.asList("back", "shake");
	private static final List<String> TWO_WORDS = Arrays.asList("click", "dialog", "menu", "wait", "focus");

	@Test
	public void run() throws Exception {
		List<String> words = Arrays.asList(System.getProperty("launch.args", "").trim().split("\\s+"));
		String program = words.get(0);
		if (program.equals("game")) {
			GameExample.run(words.subList(1, words.size()));
			return;
		}
		if (program.isEmpty()) {
			System.out.println("Give -Dlaunch.args=\"cymetro|sky|lyric|game STEPS...\"");
			return;
		}
		File out = new File(System.getProperty("launch.out", "target/launch"));
		Host host = Host.start(program);
		host.print(new File(out, "step0.png"));
		int i = 1;
		int step = 1;
		while (i < words.size()) {
			int n = ONE_WORD.contains(words.get(i)) ? 1 : TWO_WORDS.contains(words.get(i)) ? 2 : 3;
			List<String> stepWords = words.subList(i, Math.min(i + n, words.size()));
			System.out.println("== step " + step + ": " + String.join(" ", stepWords));
			host.step(stepWords.toArray(new String[0]));
			host.print(new File(out, "step" + step + ".png"));
			i += n;
			step++;
		}
	}
}
