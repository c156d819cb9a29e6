package com.obbetia.skymusic.interfaces;

// Events that MediaService sends to its registered clients.
interface IMusicServiceCallback {
    void onMusicCompletion();
    void onMusicStateChange(int state);
}
