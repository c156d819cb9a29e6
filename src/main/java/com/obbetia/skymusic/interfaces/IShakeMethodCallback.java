/*
 * Callback invoked each time a shake is detected.
 */
package com.obbetia.skymusic.interfaces;

public interface IShakeMethodCallback {
	public void onShake();
}
