package com.obbetia.skymusic.interfaces;

import com.obbetia.skymusic.database.model.MusicInfo;
import com.obbetia.skymusic.interfaces.IMusicServiceCallback;

// The playback calls that MusicServiceManager makes on the bound MediaService.
interface IMediaService {
    boolean setDataSource(in MusicInfo musicinfo);
    boolean play();
    boolean pause();
    int getState();
    int getDuration();
    int getCurrentPosition();
    boolean seekTo(int progress);
    void registerCallback(IMusicServiceCallback cb);
    void unregisterCallback(IMusicServiceCallback cb);
}
