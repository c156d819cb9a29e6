/*
 * Lists the device's audio tracks and controls playback through a bound MusicService. On first
 * launch it queries the media store, saves each track through MusicDao and sets a flag in the
 * "read" preferences, so later launches load the list from the database instead. onResume starts
 * and binds the service; once it connects, conn enables the play controls, and the callBack
 * runnable polls the service each second to update the time labels and seek bar. Broadcasts from
 * other screens and from the service either close this activity or refresh the shown title, and
 * the loop mode kept in the "loop" preferences decides what the next button and track completion
 * do. A drawer offers reload, album view, rescan and exit, and long-pressing a track offers
 * setting it as the ringtone or deleting it.
 */
package com.cymetro.musicplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class MainActivity extends Activity implements OnItemClickListener,
		OnItemLongClickListener {

	/**
	 * Rebuilt whenever list is replaced by a new object (database load, rescan), because an
	 * adapter keeps the list instance it was built with.
	 */
	private MusicAdapter adapter;
	/**
	 * MusicDao对象
	 */
	private MusicDao dao;

	private static final String TAG = "MainActivity";
	/**
	 * 列表
	 */
	private List<Music> list = new ArrayList<Music>();
	/**
	 * 文件处理后的歌名和Music对象
	 */
	private HashMap<String, Music> map = new HashMap<String, Music>();
	/**
	 * music
	 */
	private Music music;
	/**
	 * 进度时间
	 */
	private long[] time;
	/**
	 * button play next
	 */
	private Button btnCurrentPlay, btnCurrentNext;
	/**
	 * 歌手列表
	 */
	private List<String> listArtist = new ArrayList<String>();
	
	/**
	 * 当前的暂停和播放
	 */
	private Boolean pause = true;
	/**
	 * textview
	 */
	private TextView textViewCurrent, textViewDuration, textViewNo,
			textViewCurrentTitle, textViewCurrentArtist;
	/**
	 * Null until conn's onServiceConnected runs; onItemClick and callBack check for null, the
	 * button and seek bar handlers call it directly.
	 */
	private MusicService service;
	private SeekBar bar;
	private ListView listView;

	/**
	 * handler处理器的what
	 */
	protected static final int SCAN = 0;

	private ListView listViewDrawer;

	private DrawerAdapter drawerAdapter;

	private Layout drawerLayout;

	private ArrayAdapter<String> adapterDrawItemTitle;
	/**
	 * 对话框
	 */
	private ProgressDialog dialog;

	private int currentPosition, randomCurrentPosition;
	private boolean playPage;
	/**
	 * 专辑界面传过来的所有值
	 */
	private String currentTitle, currentArtist, currentTime, durationTime;
	/**
	 * Loaded from R.array.drawer_titles; drawer rows 0 to 3 map to the branches in onItemClick.
	 */
	String[] drawItemTitle;

	/**
	 * sp is the "loop" file holding loopModel plus the last shown title and artist; sp2 is the
	 * "read" file holding the "readed" flag as the string "true" or "false".
	 */
	private SharedPreferences sp, sp2;
	private Editor edit;

	/**
	 * Read again from the launching intent on each onResume; doNext also uses them to allow
	 * opening PlayPage.
	 */
	private boolean isme,isPlayPage;
	/**
	 * 当前的tab标签  tab只有在MainActivity才有意义!!!
	 */
	private int tab = 666;

	private String loopModel;

	private MediaPlayer mediaPlayer;
	private int ListCurrentPosition;
	/**
	 * 从playpage返回的当前播放的信息
	 */
	private String fCurrentTitle;
	private String fCurrentArtist;
	private String fCurrentTotal;
	private String fCurrentDuration;
	/**
	 * The same intent is used to start, bind and stop the service.
	 */
	private Intent intentService;
	/**
	 * One-shot guard: getIntent returns the same intent on every resume, so the PlayPage extras
	 * are applied on the first onResume only.
	 */
	private boolean isPlayPage2 = true;
	/**
	 * 消息处理器
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCAN:
				// 扫描完成后给adapter设置数据源 更新ui
				adapter = new MusicAdapter(MainActivity.this, list);
				listView.setAdapter(adapter);

				// 并且将dialog隐藏
				dialog.dismiss();
				Toast.makeText(MainActivity.this, "", Toast.LENGTH_LONG)
						.show();
				break;
			}

		};
	};
	private SimpleDateFormat dateFormat = new SimpleDateFormat("");

	/**
	 * 服务connection
	 */
	private ServiceConnection conn = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName name) {
		}

		
		// Delivered on the main thread after onResume has returned, so isPlayPage has already been
		// read from the intent when the buttons are set here.
		public void onServiceConnected(ComponentName name, IBinder service) {
			MainActivity.this.service = ((MusicService.ServiceBinder) service)
					.getService();
			// 当  服务   开启后   获取  当前服务   是否在正在播放   如果是   启用下一曲和暂停按钮   
			boolean playing = MainActivity.this.service.isPlay();
			// Playing enables both buttons; stopped and not back from PlayPage disables them;
			// stopped but back from PlayPage leaves them as onResume set them (enabled).
			if (playing) {
				btnCurrentNext.setEnabled(true);
				btnCurrentPlay.setEnabled(true);
			}else if(!playing && !isPlayPage){
				btnCurrentNext.setEnabled(false);
				btnCurrentPlay.setEnabled(false);
			}
		}
	};

	/**
	 * One-shot guard like isPlayPage2, for the extras sent when returning from the album screen.
	 */
	private boolean isme2=true;
	/**
	 * 更新的时间任务
	 */
	private Runnable callBack = new Runnable() {
		// time[0] is the elapsed position and time[1] the total length, as read from the service;
		// the bar is fed both, cast to int. The runnable reposts itself every 1000 ms until
		// handler.removeCallbacks(callBack) is called.
		public void run() {
			// 实时返回播放的时间 (once the service is connected: onResume posts this right after binding)
			if (service != null) {
				time = service.getTime();
				textViewCurrent.setText(dateFormat.format(time[0]) + "/");
				textViewDuration.setText(dateFormat.format(time[1]));
				bar.setProgress((int) time[0]);
				bar.setMax((int) time[1]);
			}

			handler.postDelayed(callBack, 1000);// 一秒钟更新一次
		}
	};
	
	/**
	 * Registered in onCreate for several actions; only the three handled below change anything,
	 * and the others fall through.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Imfinished stops the service and closes without unbinding; ClissifyIsFinish also
			// unbinds. This is why onDestroy tolerates an unbind that fails.
			if (action.equals("action.Imfinished")) {
				stopService(intentService);
				handler.removeCallbacks(callBack);
				finish();
			} else if (action.equals("action.ClissifyIsFinish")) {
				unbindService(conn);
				stopService(intentService);
				handler.removeCallbacks(callBack);
				finish();
			} else if(action.equals("action.musicCompletiong")){
				
				// The default "1" matches neither named mode, so a missing or cleared preference
				// takes the single branch.
				if (sp.getString("loopModel", "1").equals("listLoop")) {  //list
					
					// The index of the finished track comes from the broadcast extra; a missing
					// extra (-1) or an index past the end returns without touching the labels,
					// e.g. with 5 tracks, index 5 returns.
					int currentPosition = intent.getIntExtra("currentPosition", -1);
					if (currentPosition < 0 || currentPosition >= list.size()) {
						return;
					}
					Music music = list.get(currentPosition);
					textViewCurrentTitle.setText(music.getTitle());
					textViewCurrentArtist.setText(music.getArtist());
					
				} else if (sp.getString("loopModel", "1")
						.equals("randomLoop")) {  //random
					
					// Picks i in [0, size): with 10 tracks and Math.random() at 0.37, i is 3. The
					// service jumps there and the labels show the track the service then reports
					// as current.
					List<Music> list2 = service.getList();
					int i = (int) (Math.random() * list2.size());
					service.cutRandom(i);
					Music music = service.getCurrenMusic(service.getCurrentIndex(), service.getList());
					currentTitle = music.getTitle();
					currentArtist = music.getArtist();
					
					textViewCurrentTitle.setText(currentTitle);
					textViewCurrentArtist.setText(currentArtist);
					
					Log.d(TAG, "");
				} else {                                //single
					
					int currentPosition = intent.getIntExtra("currentPosition", -1);
					if (currentPosition < 0 || currentPosition >= list.size()) {
						return;
					}
					Music music = list.get(currentPosition);
					textViewCurrentTitle.setText(music.getTitle());
					textViewCurrentArtist.setText(music.getArtist());
				}
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		btnCurrentPlay = (Button) findViewById(R.id.btnCurrentPlay);
		btnCurrentNext = (Button) findViewById(R.id.btnCurrentNext);
		textViewCurrent = (TextView) findViewById(R.id.textViewCurrent);
		textViewDuration = (TextView) findViewById(R.id.textViewDuration);
		textViewNo = (TextView) findViewById(R.id.textViewNo);
		textViewCurrentTitle = (TextView) findViewById(R.id.textViewCurrentTitle);
		textViewCurrentArtist = (TextView) findViewById(R.id.textViewCurrentArtist);
		bar = (SeekBar) findViewById(R.id.bar);
		listView = (ListView) findViewById(R.id.listView);
		listViewDrawer = (ListView) findViewById(R.id.listViewDrawer);
		drawItemTitle = getResources().getStringArray(R.array.drawer_titles);

		playPage = true;
		// The activity listens for these actions until onDestroy, the drawer exit or a failure in
		// between unregisters it.
		IntentFilter filter = new IntentFilter("action.Imfinished");
		filter.addAction("action.PlayPause");
		filter.addAction("action.PlayStart");
		filter.addAction("action.ClissifyIsFinish");
		filter.addAction("action.musicCompletiong");
		filter.addAction("action.playPause");
		filter.addAction("action.playPageRandomNext");
		registerReceiver(receiver, filter);

		intentService = new Intent(this, MusicService.class);
		sp = this.getSharedPreferences("loop", Context.MODE_PRIVATE);
		 
		// Toggles on the service's own playing state, not on the pause field, then broadcasts
		// action.MainPause (with the pause flag) or action.MainStart.
		btnCurrentPlay.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				if (service.isPlay()) {
					service.dopause();
					Intent intent = new Intent("action.MainPause");
					intent.putExtra("mainPause", pause);
					sendBroadcast(intent);
				}else {
					service.dostart();
					Intent intent = new Intent("action.MainStart");
					sendBroadcast(intent);
				}
			}
		});
		btnCurrentNext.setOnClickListener(new OnClickListener() {

			
			// Each branch has the service advance, then reads the new current track back through
			// the service's index and list, shows it and saves title and artist to sp. List and
			// single mode both advance with cutList; random mode jumps to a random index, as in
			// the receiver.
			public void onClick(View v) {
				loopModel = sp.getString("loopModel", "1");
				edit = sp.edit();
				
				Log.d(TAG, "------------"+loopModel);
				if (loopModel.equals("listLoop")) {
					
					Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();
					service.cutList();
					Music music = service.getCurrenMusic(service.getCurrentIndex(), service.getList());
					currentTitle = music.getTitle();
					currentArtist = music.getArtist();
					textViewCurrentTitle.setText(currentTitle);
					textViewCurrentArtist.setText(currentArtist);
					Log.d(TAG, service.getCurrentIndex()+"  ");
					
					edit.putString("currentTitle", music.getTitle());
					edit.putString("currentArtist", music.getArtist());
					edit.commit();
				} else if (loopModel.equals("randomLoop")) {
					List<Music> list2 = service.getList();
					int i = (int) (Math.random() * list2.size());
					service.cutRandom(i);
					Music music = service.getCurrenMusic(service.getCurrentIndex(), service.getList());
					currentTitle = music.getTitle();
					currentArtist = music.getArtist();
					textViewCurrentTitle.setText(currentTitle);
					textViewCurrentArtist.setText(currentArtist);
					Log.d(TAG, service.getCurrentIndex()+"  ");
					
					edit.putString("currentTitle", music.getTitle());
					edit.putString("currentArtist", music.getArtist());
					edit.commit();
				} else {
					
					//Single=====
					Toast.makeText(MainActivity.this, "aotoList", Toast.LENGTH_SHORT).show();
					service.cutList();
					Music music = service.getCurrenMusic(service.getCurrentIndex(), service.getList());
					currentTitle = music.getTitle();
					currentArtist = music.getArtist();
					textViewCurrentTitle.setText(currentTitle);
					textViewCurrentArtist.setText(currentArtist);
					Log.d(TAG, service.getCurrentIndex()+"  ");
					
					edit.putString("currentTitle", music.getTitle());
					edit.putString("currentArtist", music.getArtist());
					edit.commit();
					
				}
				
			}
		});

		// The drawer and the track list share this activity as click listener; onItemClick tells
		// them apart by parent.
		drawerAdapter = new DrawerAdapter(this, drawItemTitle);
		listViewDrawer.setAdapter(drawerAdapter);
		listViewDrawer.setOnItemClickListener(this);
		listViewDrawer.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		// Bound to the still empty list; replaced below once the tracks are loaded.
		adapter = new MusicAdapter(this, list);
		listView.setAdapter(adapter);

		/**
		 * 设置seekbar 拖动监听
		 */
		bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The fromUser check keeps callBack's setProgress calls from being sent back to
				// the service as seeks.
				if (fromUser) {
					service.movePlay(progress);
				}
			}
		});
		
		dao = new MusicDao(MainActivity.this);
		sp2 = this.getSharedPreferences("read", Context.MODE_PRIVATE);
		String readed = sp2.getString("readed", "false");
		
		if(readed.equals("true")){
			list.clear();
			// list now points at the DAO's result, so the adapter is rebuilt around it.
			list = dao.findAll();
			adapter = new MusicAdapter(this, list);
			listView.setAdapter(adapter);
		}else{
			
			// The first scan runs on the main thread; only the drawer rescan uses a worker thread.
			getData();
		}
	}

	
	protected void onResume() {
		super.onResume();
		// Starting the service before binding keeps it running after unbindService; only
		// stopService ends it.
		startService(intentService);
		bindService(intentService, conn, Service.BIND_AUTO_CREATE);
		
		Log.d(TAG, currentTitle+"###########"+currentArtist);
		
		isme = this.getIntent().getBooleanExtra("isMe", false);
		isPlayPage = this.getIntent().getBooleanExtra("isPlayPage", false);
	//如果是从专辑界面返回来的
		if (isme && isme2) {
			
			currentTitle = getIntent().getStringExtra("classTitle");
			currentArtist = getIntent().getStringExtra("classArtist");
			currentTime = getIntent().getStringExtra("classCurrentTime");
			
			durationTime = getIntent().getStringExtra("classDurationTime");
			
			textViewCurrentTitle.setText(currentTitle);
			textViewCurrentArtist.setText(currentArtist);
			textViewCurrent.setText(currentTime);
			textViewDuration.setText(durationTime);
			// Starts the one-second polling so the labels move on from the passed-in times.
			handler.post(callBack);

			isme2 = false;
		}else if(isPlayPage && isPlayPage2){
			//如果是从PlayPage界面返回来的
			
			getIntent().getIntExtra("currentIndex", -1);
			
			currentTime = getIntent().getStringExtra("currentTime");
			durationTime = getIntent().getStringExtra("durationTime");
			currentTitle = getIntent().getStringExtra("currentTitle");
			currentArtist = getIntent().getStringExtra("currentArtist");
			
			textViewCurrentTitle.setText(currentTitle);
			textViewCurrentArtist.setText(currentArtist);
			textViewCurrent.setText(currentTime);
			textViewDuration.setText(durationTime);
			// Coming back from PlayPage means a track is loaded, so both controls are enabled even
			// if conn later finds the service paused.
			btnCurrentNext.setEnabled(true);
			btnCurrentPlay.setEnabled(true);
			
			handler.post(callBack);
			isPlayPage2 = false;
		}
	}
	  
	protected void onDestroy() {
		super.onDestroy();
		
		
	    //销毁音乐播放服务
		stopService(intentService);
		handler.removeCallbacks(callBack);
		// The drawer exit (row 3) has already unregistered and unbound, and ClissifyIsFinish has
		// unbound. Either throws IllegalArgumentException here; if unregisterReceiver throws,
		// unbindService is not reached.
		try {
			unregisterReceiver(receiver);
			unbindService(conn);
		} catch (IllegalArgumentException e) {
			// Let go of already: both by the drawer's exit, the binding by ClissifyIsFinish.
		}
	}

	/**
	 * Each media store row becomes a Music of path, title, artist and duration string, added to
	 * list, to the database and to listArtist. The "readed" flag is written inside the loop, so an
	 * empty media store leaves it "false" and the scan runs again on the next launch.
	 */
	private void getData() {

		String[] projection = new String[] { MediaStore.Audio.Media.DATA, // 文件路径
				MediaStore.Audio.Media.ARTIST, // 艺术家
				MediaStore.Audio.Media.TITLE, // title
				MediaStore.Audio.Media.DURATION,// 时长
				};
		Uri uri_music = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor_music = getContentResolver().query(uri_music, projection,
				null, null, null);

		while (cursor_music.moveToNext()) {
			// 显示音乐信息
			String path = cursor_music.getString(cursor_music
					.getColumnIndex(MediaStore.Audio.Media.DATA));
			String artist = cursor_music.getString(cursor_music
					.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			// The media store reports a missing artist as "<unknown>", which is shown as an empty
			// string.
			if (artist.equals("<unknown>")) {
				artist = "";
			}
			String title = cursor_music.getString(cursor_music
					.getColumnIndex(MediaStore.Audio.Media.TITLE));
			String time = cursor_music.getString(cursor_music
					.getColumnIndex(MediaStore.Audio.Media.DURATION));
			
			Music music = new Music(path, title, artist, time);
			list.add(music);//添加
			
			// ?在扫描搜索出来解析   添加后用于播放
			dao.addMusic(music);
			
			SharedPreferences.Editor edit2 = sp2.edit();
			edit2.putString("readed", "true");  //如果没数据  即读取过  在已经存放本地数据库
			edit2.commit();
			Log.d(TAG, list.toString()+"!!!");
			//艺术家的列表
			listArtist.add(artist);
		}
		cursor_music.close();
	}

	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Taps on tracks are ignored until the service is bound.
		if (parent == this.listView && service != null) {
			btnCurrentNext.setEnabled(true);
			btnCurrentPlay.setEnabled(true);
			startService(intentService);
			Log.d(TAG, String.valueOf(position) + "");
			// The service plays from this activity's list at the tapped position, and the title
			// shown is read back from that same list.
			service.playforList(position, list);// 调用服务中播放列表的方法
			Music music = service.getCurrenMusic(position, list);
			handler.post(callBack);
			currentTitle = music.getTitle(); //onItemclick
			currentArtist = music.getArtist();
			textViewCurrentTitle.setText(currentTitle);
			textViewCurrentArtist.setText(currentArtist);
			

			// Marks that a track was chosen, which lets doNext open PlayPage.
			tab = position;
			pause = true;
			
		} else if (parent == listViewDrawer) {

			// 如果是bottomdrawer的adapter的item点击的话
			if (position == 0) {
				//本地音乐
				Intent intent = new Intent(MainActivity.this, MainActivity.class);
				// Row 0 reopens this activity as a new instance, which scans or loads its list
				// again in onCreate.
				startActivity(intent);
			} else if (position == 1) {
				//专辑
				Intent intent = new Intent(MainActivity.this, Classify2.class);
				startActivity(intent);
			} else if (position == 2) {
				
				// The dialog stays up until the SCAN message is handled, which is at least the
				// 5000 ms sleep plus the scan time.
				dialog = ProgressDialog.show(MainActivity.this, "", "", true);
				
				new Thread(new Runnable() {

					
					public void run() {
						try {
							
							Thread.sleep(5000);
							// A new list is set and the stored rows are deleted before getData, so
							// the rescan does not append to the old tracks.
							list = new ArrayList<Music>();
							dao.deleteMusic();
							getData();
							handler.sendEmptyMessage(SCAN);
							
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();

			} else if (position == 3) {
				
				// Exit broadcasts action.isFinish, clears the "loop" preferences (loop mode and
				// saved title and artist), then unbinds, stops the service and stops the polling
				// before finishing.
				Intent intent = new Intent("action.isFinish");
				sendBroadcast(intent);
				unregisterReceiver(receiver);
				try{
					edit = sp.edit();
					edit.clear();
					edit.commit();
				
				}catch(Exception e){
					e.printStackTrace();
				}
				unbindService(conn);
				stopService(intentService);
				handler.removeCallbacks(callBack);
				
				finish();
			}
		}
		
	}

	/**
	 * 跳转到播放界面
	 * @param view
	 */
	public void doNext(View view) {
		// Opens PlayPage only after a track was tapped here or after returning from the album
		// screen or PlayPage; otherwise the tap does nothing.
		if (tab != 666 || isme || isPlayPage) { //如果tab不是原始值  或者是从专辑  PlayPage界面返回的
			Intent intent = new Intent(this, PlayPage.class);
			intent.setAction("action.fromMainActivity");
			// Title, artist and times come from the service's own list and index, which may differ
			// from this activity's list after an album selection.
			int currentIndex = service.getCurrentIndex();
			Log.d(TAG, currentIndex + "");
			List<Music> list2 = service.getList();
			long[] time = service.getTime();

			// Relies on the service's index being within its list.
			Music music2 = list2.get(currentIndex);
			String title = music2.getTitle();
			String artist = music2.getArtist();
			long currentTime = time[0];
			long durationTime = time[1];
			
			intent.putExtra("currentTitle", title);
			intent.putExtra("currentArtist", artist);
			intent.putExtra("currentTime", currentTime);
			intent.putExtra("durationTime", durationTime);
			// ArrayList implements Serializable, so the whole track list travels as one extra.
			intent.putExtra("listMusic", (Serializable) list); //发送整个列表信息
			// The same intent is broadcast and then used to start PlayPage, so listeners for
			// action.fromMainActivity receive the same extras.
			sendBroadcast(intent);
			startActivity(intent);
			
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 6 and 7 are matched in onOptionsItemSelected; no item selects single mode, which
		// applies only while loopModel is unset.
		menu.add(Menu.NONE, 6, Menu.NONE, R.string.list_loop);
		menu.add(Menu.NONE, 7, Menu.NONE, R.string.random_loop);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 6:

			edit = sp.edit();
			edit.putString("loopModel", "listLoop");
			edit.commit();
			
			break;
		case 7:
			
			edit = sp.edit();
			edit.putString("loopModel", "randomLoop");
			edit.commit();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	/**
	 * 点击返回键  application不退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves the task to the background so playback continues; the key is still passed to
		// the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	 /**
	  * Marks the file as a ringtone and not as notification, alarm or music, gets its media store
	  * row through ringtoneRow and makes that row the default ringtone.
	  */
	 public void setMyRingtone(String  path) {
		  /** ContentValues:用来保存的对象 */
		  /** 保存的uri为mediaStore里面的一个uri */
		  /** 将MP3设置成铃声,首先要在数据库里面设置 */
		  // uri : content://media/internal/audio/media //内部
		  // uri : content://media/external/audio/media //外部
		  File sdfile =  new File(path);
		  ContentValues values = new ContentValues();
		  values.put(MediaStore.MediaColumns.DATA, sdfile.getPath());
		  values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
		  values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*"); //格式
		  /** 设置为铃声 */
		  values.put(MediaStore.Audio.Media.IS_RINGTONE, true);  //是否铃声
		  /** 设置为通知铃声 */
		  values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false); //是否通知铃声
		  /** 设置为闹钟铃声 */
		  values.put(MediaStore.Audio.Media.IS_ALARM, false); //是否是闹钟
		  /** 设置为音乐 */
		  values.put(MediaStore.Audio.Media.IS_MUSIC, false);  //是否音乐

	  
		  // getContentUriForPath picks the internal or external audio table from where the file's
		  // path lies.
		  Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
		  Uri newUri = ringtoneRow(this.getContentResolver(), uri, sdfile.getPath(), values);
		  RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
		  Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
		  System.out.println("setMyRingtone()-----\ufffd\ufffd\ufffd\ufffd");
		 }

	/**
	 * The media store row of path, marked as a ringtone: a file that the store holds already keeps
	 * its row, any other is inserted with values.
	 */
	static Uri ringtoneRow(ContentResolver resolver, Uri uri, String path, ContentValues values) {
		// Matches the row by its DATA column equal to path. A match only has IS_RINGTONE updated
		// and the other values are ignored; with no match, all of values are inserted as a new
		// row.
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.MediaColumns._ID },
				MediaStore.MediaColumns.DATA + "=?", new String[] { path }, null);
		Uri newUri;
		if (cursor.moveToFirst()) {
			newUri = ContentUris.withAppendedId(uri, cursor.getLong(0));
			ContentValues ringtone = new ContentValues();
			ringtone.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			resolver.update(newUri, ringtone, null, null);
		} else {
			newUri = resolver.insert(uri, values);
		}
		cursor.close();
		return newUri;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final String[] item = new String[]{"","",};
		// The chosen track is kept in the field music so the dialog's click handler, which runs
		// later, acts on it.
		music = list.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
				.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
				.setItems(item,
						new android.content.DialogInterface.OnClickListener() {

							
							public void onClick(DialogInterface dialog, int which) {
								
								//单机的item哪个下标的item  那么music就会到那个马下  然后把path就能到
								if (which == 0) {
									
									setMyRingtone(music.getPath());
									Log.d(TAG, music.getPath()+"");
									
								}else if (which == 1) {
									
									File file = new File(music.getPath());
									file.delete();
									
									list.remove(music);
									
									dao.deleteAppointMusic(music.getPath());
									
									adapter.notifyDataSetChanged();
								}
							}
						});
		builder.create();
		builder.show();
		
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// row.
		return true;
	}

	/**
	 * Marks the tapped drawer row as checked and shows its title from drawItemTitle in the action
	 * bar.
	 */
	private class DrawerItemClickListener implements OnItemClickListener {

		
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			listViewDrawer.setItemChecked(position, true);
			getActionBar().setTitle(drawItemTitle[position]);
			

		}
	}
}
