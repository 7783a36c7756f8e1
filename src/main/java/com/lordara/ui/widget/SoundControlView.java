/*
 * Volume control drawn as a vertical stack of soundSize segment bitmaps above a speaker icon, lit
 * from the bottom up to the current level. While the view has focus, D-pad up and down change the
 * level and post a redraw. Every draw then maps the level onto the music stream's volume and
 * reports it to the listener. Sizes come from onMeasure, which derives pixel units from the
 * measured size and rescales the four bitmaps.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.lordara.ui.UiResource;

public class SoundControlView extends View {

	private enum Orien {UP, DOWN}

	/**
	 * Index 0 is the unlit segment and 1 the lit one; 2 is the icon shown at level 0 and 3 the
	 * icon shown at any other level.
	 */
	private Bitmap[] bitmaps;
	private AudioManager audioManager;
	private OnSoundChangeListener listener;
	private int soundSize;
	/**
	 * The key handler only moves it within 0..soundSize.
	 */
	private int currentLevel;
	private double unitWidth;
	private double unitHeight;
	private Orien orientation;

	public SoundControlView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SoundControlView(Context context) {
		this(context, null);
	}

	public SoundControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bitmaps = new Bitmap[4];
		initView(attrs, defStyle);
	}

	private void initView(AttributeSet attrs, int defStyle) {
		setFocusable(true);
		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
				attrs, UiResource.Styleable.SoundControlView, defStyle, 0);
		setSoundSize(typedArray.getInteger(UiResource.Styleable.SoundControlView_soundSize, 10));
		typedArray.recycle();
		audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
	}
	
	// add listener
	public void setOnSoundControlListener(OnSoundChangeListener listener){
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		unitWidth = (double)getMeasuredWidth() / 54;
		// The height holds soundSize steps of (25 - soundSize/10) units plus 54 units for the
		// icon. With soundSize 10 and a height of 588 px that makes 294 units of 2 px each, giving
		// 48 px steps and a 108 px icon placed at 480.
		unitHeight = (double)getMeasuredHeight() / (54 + (25 - soundSize / 10) * soundSize);
		// The level is kept across measure passes, so a relayout leaves the volume as it was.
		// createScaledBitmap rejects a zero width or height, so every scaled size is at least 1.
		loadBitmaps();
	}

	private void loadBitmaps() {
		bitmaps[0] = BitmapFactory.decodeResource(super.getResources(),
				UiResource.Drawable.control_dark);
		bitmaps[0] = Bitmap.createScaledBitmap(bitmaps[0], Math.max(1, (int)(54 * unitWidth)), Math.max(1, (int)(15 * unitHeight)), true);
		bitmaps[1] = BitmapFactory.decodeResource(super.getResources(),
				UiResource.Drawable.control_bright);
		bitmaps[1] = Bitmap.createScaledBitmap(bitmaps[1], Math.max(1, (int)(54 * unitWidth)), Math.max(1, (int)(15 * unitHeight)), true);
		bitmaps[2] = BitmapFactory.decodeResource(super.getResources(), UiResource.Drawable.not_sound);
		bitmaps[2] = Bitmap.createScaledBitmap(bitmaps[2], Math.max(1, (int)(54 * unitWidth)), Math.max(1, (int)(54 * unitHeight)), true);
		bitmaps[3] = BitmapFactory.decodeResource(super.getResources(), UiResource.Drawable.sound);
		bitmaps[3] = Bitmap.createScaledBitmap(bitmaps[3], Math.max(1, (int)(54 * unitWidth)), Math.max(1, (int)(54 * unitHeight)), true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int top = 0;
		for (int i = 0; i < soundSize; ++i) {
			// The first soundSize - currentLevel segments are drawn unlit, so the lit ones fill
			// from the bottom.
			if(i < (soundSize - currentLevel)) {
				canvas.drawBitmap(bitmaps[0], (int)(0 * unitWidth), top, null);
			}else {
				canvas.drawBitmap(bitmaps[1], (int)(0 * unitWidth), top, null);
			}
			top += (int)((25 - soundSize / 10) * unitHeight);
		}
		if(currentLevel == 0) {
			canvas.drawBitmap(bitmaps[2], 0, top, null);
		}else {
			canvas.drawBitmap(bitmaps[3], 0, top, null);
		}
		// The volume is applied on every draw, not only on key presses.
		applyVolume();
	}

	/**
	 * handle KeyEvent when keydown 
	 */
	private synchronized boolean handleKeyEvent(int keyCode, KeyEvent event){
		boolean handled = false;
		if(!isFocused()){
			return handled;
		}
		switch (keyCode){
			case KeyEvent.KEYCODE_DPAD_UP:
				if((orientation != Orien.UP) && (currentLevel != soundSize)){
					orientation = Orien.DOWN;
					currentLevel++;
					postInvalidate();
				}
				// Up and down are reported as handled even at the limits, so the view keeps those
				// keys instead of passing them on.
				handled = true;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if((orientation != Orien.UP) && (currentLevel != 0)){
					orientation = Orien.DOWN;
					currentLevel--;
					postInvalidate();
				}
				handled = true;
				break;
			default:
				break;
		}
		return handled;
	}

	private void applyVolume() {
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Integer scaling: level 7 of 10 with a stream maximum of 15 gives index 10.
		int index = currentLevel * maxVolume / soundSize;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_PLAY_SOUND);
		if (listener != null) {
			listener.onSoundChanged(currentLevel, index, maxVolume);
		}
	}

	public void setSoundSize(int soundSize) {
		// Values above 100 become 100, and negative values leave the current size unchanged.
		if(soundSize > 100){
			this.soundSize = 100;
		}else if(soundSize >= 0){
			this.soundSize = soundSize;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return handleKeyEvent(keyCode, event);
	}

	public interface OnSoundChangeListener{
		public void onSoundChanged(int level, int current, int max);
	}
}
