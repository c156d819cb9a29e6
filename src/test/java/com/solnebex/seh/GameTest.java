/*
 * Robolectric tests of the game's Java bridge, run with MainApplication as the application. The
 * @Before step creates a plain Activity and empties the lists where UnityPlayer and MobclickAgent
 * record calls, so each test sees only its own messages.
 */
package com.solnebex.seh;

import android.app.Activity;
import android.content.Intent;

import com.Melvalia.UMeng_SDK;
import com.ed.MiguCode;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import ed.sdk.SDK_Migu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class GameTest {
	private Activity activity;

	@Before
	public void clear() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.SENT.clear();
		MobclickAgent.RECORDED.clear();
	}

	@Test
	public void applicationLoadsSdkLibraryAndStartsSdk() {
		// Reset first so the assertion shows that MainApplication.onCreate set the flag.
		MiguCode.initialized = false;
		new MainApplication().onCreate();
		assertTrue(MiguCode.initialized);
	}

	/**
	 * Code 99 sends nothing to UnityPlayer. Code 12 runs with no answer queued and reports
	 * PayFaid; PAID queued before code 3 gives PaySuccess(3), CANCELLED before code 16 gives
	 * PayFaid(16), in call order.
	 */
	@Test
	public void payAnswersReachUnityAndUnknownCodeOnlyLogs() {
		PayConfig.DoJavaPay(activity, "99");
		assertEquals(0, UnityPlayer.SENT.size());
		PayConfig.DoJavaPay(activity, "12");
		SDK_Migu.answerNextPay(SDK_Migu.PAID);
		PayConfig.DoJavaPay(activity, "3");
		SDK_Migu.answerNextPay(SDK_Migu.CANCELLED);
		PayConfig.DoJavaPay(activity, "16");
		assertEquals(Arrays.asList("PaymentManager.PayFaid(12)", "PaymentManager.PaySuccess(3)",
				"PaymentManager.PayFaid(16)"), UnityPlayer.SENT);
	}

	/**
	 * AboutInfo begins with the game name and ends with the version; GameActive returns 1 and
	 * sends ActiveGot(2,2). The two contact calls start a phone call intent and a chat link, and
	 * QuitGame finishes the activity.
	 */
	@Test
	public void otherBridgeCalls() {
		String about = PayConfig.AboutInfo(activity);
		assertTrue(about, about.startsWith("游戏名称：Sky Music"));
		assertTrue(about, about.endsWith("\n\n\n版本号：1.0"));
		assertEquals(1, PayConfig.GameActive());
		assertEquals(Arrays.asList("PaymentManager.ActiveGot(2,2)"), UnityPlayer.SENT);
		PayConfig.TouShuPhoneUI(activity);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		PayConfig.TouShuQQUI(activity);
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345678",
				shadowOf(activity).getNextStartedActivity().getDataString());
		PayConfig.QuitGame(activity);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Init records debug mode and init; PayMent and OnEvent are recorded with their arguments,
	 * code 12 turning into a price of 0.1 and an item name.
	 */
	@Test
	public void analyticsCallsAreRecorded() {
		UMeng_SDK.init(activity);
		UMeng_SDK.PayMent("12", 2);
		UMeng_SDK.OnEvent("buy", "12", "1");
		assertEquals(Arrays.asList("setDebugMode true", "init", "pay 0.1 新手礼包 1 0.0 2",
				"onEvent buy {quantity=1, type=12}"), MobclickAgent.RECORDED);
	}
}
