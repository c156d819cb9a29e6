package launch;

import com.solnebex.seh.MainApplication;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Runs Launch under Robolectric with the game's MainApplication when the program is "game". */
public class LaunchRunner extends RobolectricTestRunner {
	public LaunchRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Config buildGlobalConfig() {
		if (System.getProperty("launch.args", "").trim().startsWith("game")) {
			return new Config.Builder().setApplication(MainApplication.class).build();
		}
		return super.buildGlobalConfig();
	}
}
