/*
 * Lists the songs the dao finds for the artist of the ClassiItem passed in the launch intent, and
 * lets the user play one or set one as ringtone. MusicService is started and bound in onResume,
 * and the service field is only filled once onServiceConnected runs, so taps before then do
 * nothing. A tap hands the position and the whole list to the service, opens MainActivity with the
 * song's title and artist, then unbinds, stops the service and finishes. A long press keeps the
 * song in a field and offers a one-item dialog whose choice makes the song's file the default
 * ringtone.
 */
package com.cymetro.musicplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubListView extends Activity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	private static final String TAG = "SubListView";
	private ListView listViewSub;
	private List<Music> artistSongs = new ArrayList<Music>();
	private MusicDao dao;
	private MusicAdapter adapter;
    private Intent intentService;
    private MusicService service;
    /**
     * Song picked by the latest long press, kept in a field because the dialog's click handler
     * runs later and reads it from here.
     */
    private Music music;
      

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_list);
		listViewSub = (ListView) findViewById(R.id.listViewSub);
		dao = new MusicDao(this);
		listViewSub.setOnItemClickListener(this);
		listViewSub.setOnItemLongClickListener(this);
		// The launching intent must carry a ClassiItem under the key "class", and its artist is
		// what findClass filters on.
		ClassiItem item = (ClassiItem) getIntent().getSerializableExtra("class");
		String artist = item.getArtist();
		artistSongs = dao.findClass(artist);
		Log.d(TAG, artistSongs.toString());

		
		// Click positions index straight into artistSongs, so the adapter must show this same
		// list in this order.
		adapter = new MusicAdapter(this, artistSongs);
		listViewSub.setAdapter(adapter);
		
		// One intent serves for starting, binding and stopping the same service.
		intentService = new Intent(this, MusicService.class);
	}
	@Override
	protected void onResume(){
		// The service is started as well as bound, so unbinding alone does not end it, and
		// onItemClick calls stopService after unbinding. onResume runs on every return to the
		// screen, so binding is asked for again each time.
		super.onResume();
		//启动服务
		startService(intentService);
		//绑定服务
		bindService(intentService, conn, Context.BIND_AUTO_CREATE);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unbindService throws IllegalArgumentException when conn is not currently bound, and the
		// catch absorbs it.
		try {
			unbindService(conn);
		} catch (IllegalArgumentException e) {
			// A tap on a song has let go of the binding already.
		}
	}

	private ServiceConnection conn = new ServiceConnection(){
    	@Override
    	public void onServiceDisconnected(ComponentName name){}
    	
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 当绑定服务时就回调这个方法
			SubListView.this.service = ((MusicService.ServiceBinder) service).getService();
			
			}
    };
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (service == null) {
			return;
		}

		//把点击的listview位置给service
		service.playforList(position,artistSongs);
		//获取点击时的歌曲的 名字和歌手
		Music music = artistSongs.get(position);
		String title = music.getTitle();
		String artist = music.getArtist();
		boolean isme = true;
		Intent intent = new Intent(SubListView.this,
				com.cymetro.musicplayer.MainActivity.class);
		intent.putExtra("isMe", isme);
		intent.putExtra("classTitle", title);
		intent.putExtra("classArtist", artist);
		
		startActivity(intent);

		//解绑服务
					unbindService(conn);
					//结束服务
					stopService(intentService);
		//关闭当前界面
					finish();

	}
	

	
	
		
	
	/**
	 * Marks the file's audio row as a ringtone, inserting a row flagged only as a ringtone when the
	 * media store has none for it yet, then makes that row the default ringtone.
	 */
	public void setMyRingtone(String path) {
		File sdfile = new File(path);
	
		ContentValues values = new ContentValues();
	
		values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
	
		values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		// These flags mark the row as a ringtone only, not as music, notification or alarm.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile
				.getAbsolutePath());
		Uri newUri = MainActivity.ringtoneRow(this.getContentResolver(), uri, sdfile.getAbsolutePath(), values);
		RingtoneManager.setActualDefaultRingtoneUri(
				this, RingtoneManager.TYPE_RINGTONE, newUri);
		Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0279\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
		System.out.println("setMyRingtone()-----\ufffd\ufffd\ufffd\ufffd");
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		music =  artistSongs.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").setItems(new String[]{"\ufffd\ufffd\u03aa\ufffd\u05bb\ufffd\ufffd\ufffd\ufffd\ufffd"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
				setMyRingtone(music.getPath());
				
			
				
			}
		});
		builder.create();
		builder.show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
	
	
}
