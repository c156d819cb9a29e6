package ed.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Migu billing SDK (no billing service is reached here). Pay answers unpaid
 * through buyFaid, unless a test has called answerNextPay to choose another answer for the next
 * payment.
 */
public class SDK_Migu {
	public static final int PAID = 0, UNPAID = 1, CANCELLED = 2;

	private static int nextAnswer = UNPAID;

	public interface MiguCallback {
		void buySuccess();

		void buyFaid();

		void buyCancel();
	}

	/** For tests only: the answer that the next Pay gives; later payments answer unpaid again. */
	public static void answerNextPay(int answer) {
		nextAnswer = answer;
	}

	public static void Pay(Activity activity, String payCode, MiguCallback callback) {
		int answer = nextAnswer;
		nextAnswer = UNPAID;
		Log.i("SDK_Migu", "Pay " + payCode + " answer " + answer);
		if (answer == PAID) {
			callback.buySuccess();
		} else if (answer == CANCELLED) {
			callback.buyCancel();
		} else {
			callback.buyFaid();
		}
	}

	public static void exitGame(Activity activity) {
		activity.finish();
	}
}
