/*
 * Shows a full-screen, non-cancelable translucent dialog over an activity with a drawable as its
 * background, and dismisses it on request. show posts the build through runOnUiThread, so it can
 * be called from any thread, while removeSplashScreen works on the dialog directly.
 */
package com.obbetia.skymusic.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.LinearLayout;

// loading界面
public class SplashScreenView {
	public static final int FADE_OUT = 0x01;

	private Dialog mDialog = null;
	private Activity mActivity = null;

	public SplashScreenView(Activity activity) {
		mActivity = activity;
	}

	public void show(final int resid, final int animationType) {
		Runnable runable = new Runnable() {
			@Override
			public void run() {
				LinearLayout main = new LinearLayout(mActivity);

				main.setOrientation(LinearLayout.VERTICAL);
				main.setBackgroundColor(Color.BLACK);
				main.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 0));

				main.setBackgroundResource(resid);
				mDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
				mDialog.getWindow();

				switch (animationType) {
				case FADE_OUT:
					break;

				}

				mDialog.setContentView(main);
				mDialog.setCancelable(false);
				mDialog.show();

			}
		};

		mActivity.runOnUiThread(runable);
	}

	/**
	 * Does nothing before show has run or while the dialog is hidden. The reference is cleared
	 * only after a dismiss.
	 */
	public void removeSplashScreen() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
		}
	}

}
