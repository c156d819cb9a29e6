/*
 * Callback to report that playback of a track has finished.
 */
package com.obbetia.skymusic.interfaces;

public interface IMediaControlCallback {
    public void playCompletion();
}
