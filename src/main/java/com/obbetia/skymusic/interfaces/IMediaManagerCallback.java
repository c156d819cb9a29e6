/*
 * Callback for service connection changes and requests to redraw the UI.
 */
package com.obbetia.skymusic.interfaces;

public interface IMediaManagerCallback {
    public void connectServiceState(boolean isConnect);
    
	public void refreshUI();
}
