/*
 * Sets up app-wide objects when the process starts. The constructor records the instance for
 * getInstance. onCreate builds the activity and service managers, loads the music list from the
 * database into the service manager and then connects the service.
 */
package com.obbetia.skymusic.application;

import android.app.Application;

import com.obbetia.skymusic.manager.AppActivityManager;
import com.obbetia.skymusic.manager.MusicDatabaseManager;
import com.obbetia.skymusic.manager.MusicServiceManager;

public class MusicApplication extends Application {
    /**
     * Set in the constructor, so getInstance returns null until the Application object is created.
     */
    private static MusicApplication mMagicBoxApplication = null;
    public static AppActivityManager mAppActivityManager = null;
    public static MusicServiceManager mMusicServiceManager = null;

    
    //获取单例
    public static synchronized MusicApplication getInstance() {
        return mMagicBoxApplication;
    }

    public MusicApplication() {
        super();
        mMagicBoxApplication = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppActivityManager = new AppActivityManager();
        mMusicServiceManager = new MusicServiceManager(this);
        // The list is handed over before connectService is called, so it is in place when the
        // connection starts.
        mMusicServiceManager.setMusicInfoList(MusicDatabaseManager.getMusicInfoList(this));
        mMusicServiceManager.connectService();
    }
}
