package launch;

import android.app.Activity;

import com.Melvalia.UMeng_SDK;
import com.solnebex.seh.PayConfig;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Does the Unity engine's part for the game bridge, and no more: on an activity it starts the
 * analytics and a level, asks to pay each code, and asks for the about text.
 */
public class GameExample {
	public static void run(List<String> payCodes) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UMeng_SDK.init(activity);
		UMeng_SDK.StartLevel("1");
		report();
		for (String code : payCodes) {
			System.out.println("== DoJavaPay " + code);
			PayConfig.DoJavaPay(activity, code);
			UMeng_SDK.OnEvent("pay", code, "1");
			report();
		}
		System.out.println("== AboutInfo");
		System.out.println(PayConfig.AboutInfo(activity));
		report();
	}

	/** Prints the bridge's log lines, what reached Unity and what the analytics recorded since the last report. */
	private static void report() {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.startsWith("EDLOG")) {
				System.out.println("  log " + item.tag + ": " + item.msg);
			}
		}
		ShadowLog.clear();
		for (String message : UnityPlayer.SENT) {
			System.out.println("  to Unity: " + message);
		}
		for (String call : MobclickAgent.RECORDED) {
			System.out.println("  analytics: " + call);
		}
		UnityPlayer.SENT.clear();
		MobclickAgent.RECORDED.clear();
	}
}
