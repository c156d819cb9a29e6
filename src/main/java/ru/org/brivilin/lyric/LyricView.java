/*
 * Draws every sentence of a lyric file read from a fixed path at construction, one per DY pixels
 * below the vertical middle, with the sentence at index highlighted in larger red bold text.
 * updateIndex moves index to the sentence playing at a given time and returns how long that
 * sentence lasts, for the caller to wait. smoothScrollBy slides the content up through a Scroller,
 * and computeScroll steps that Scroller each frame.
 */
package ru.org.brivilin.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Scroller;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class LyricView extends TextView {
	//每次移动的Y坐标像素数
	public static final int DY = 50;
	//这个标记表示将要显示歌词列表的哪一句，随着歌曲的播放而不断的更改
	public int index = 0;
	//当前的这一句歌词总共持续多长时间
	private long curDuration;
	//声明一个Paint，用来画歌词的字符串
	private Paint mPaint;
	private Paint mPathPaint;
	private float mX;
	private int mY;
	/**
	 * Static, so every LyricView shares one Lyric, and each one that finds the file replaces it;
	 * list is per view.
	 */
	private static Lyric mLyric;
	private List<Sentence> list;
	private Scroller mScroller;
	private float middleY;
	public float mTouchHistoryY;
	
	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		init();
	}

	private void init() {
		setFocusable(true);//设置TextView可获得焦点
		//初始化歌词显示部分
		File file=new File("/sdcard/MP3/泡沫.lrc");
		// The paints and list are only set when the file exists; otherwise list stays null and
		// onDraw draws nothing.
		if(file != null && file.exists()){
			mLyric = new Lyric(file);
			list = mLyric.list;
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setTextSize(26);
			mPaint.setColor(Color.WHITE);
			mPaint.setTypeface(Typeface.SERIF);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPathPaint = new Paint();
			mPathPaint.setAntiAlias(true);
			mPathPaint.setColor(Color.RED);
			mPathPaint.setTextSize(30);
			mPathPaint.setTypeface(Typeface.DEFAULT_BOLD);
			mPathPaint.setTextAlign(Paint.Align.CENTER);
		}
		}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (index == -1) {
			return;
		}
		
		if(list == null){
			//没有歌词时不绘制
			return;
		}
		
		//获取两个画笔并缓存，其中mPathPaint是高亮的画笔
		Paint p = mPaint;
		Paint p2 = mPathPaint;
		
		//改变y坐标，准备绘画
		float tempY = middleY;
		
		//遍历要画的句子，index是之前计算的。现在把前后的文字也画画。
		for(int i = 0; i < list.size(); i++){
			//移动y坐标
			tempY += DY;
			//取出每一个句子
			Sentence sen = list.get(i);
			//获得该句子的文本内容
			String temp = sen.getContent();
			if(i == index){
				canvas.drawText(temp, mX, tempY, p2);
			}else{
				canvas.drawText(temp, mX, tempY, p);
			}
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		mX = w * 0.5f;//记录中心点
		mY = h;
		middleY =  h * 0.5f;
	}


	
	public long updateIndex(long time) {
		long nextTime = -1;
		if (mLyric != null) {
			index = mLyric.getNowSentenceIndex(time);
			if(index != -1 )
			{
				Sentence sen = list.get(index);
				//获取当前句子的持续时间
				curDuration = sen.getDuring();
				
				nextTime=curDuration;
			}
		}
		return nextTime;
	}
	
	//从当前滚动终点再滑动dx和dy，时间为1秒
	public void smoothScrollBy(int dx, int dy) {
		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy,1000);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}
}
