package com.obbetia.skymusic.database.model;

parcelable MusicInfo;
