package com.obbetia.skymusic.manager;

/** Created by MusicApplication; it holds nothing yet. */
public class AppActivityManager {
}
