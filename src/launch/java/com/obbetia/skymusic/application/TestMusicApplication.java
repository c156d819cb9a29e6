package com.obbetia.skymusic.application;

import launch.Host;

/**
 * Robolectric creates this in place of the manifest's MusicApplication (its Test-prefixed twin),
 * so that the host's part is in place before the application starts: see Host.supplyDevice.
 */
public class TestMusicApplication extends MusicApplication {
	@Override
	public void onCreate() {
		Host.supplyDevice(this);
		super.onCreate();
	}
}
