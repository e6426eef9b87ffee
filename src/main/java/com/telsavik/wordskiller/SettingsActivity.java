/*
 * Builds a full-screen settings page in code with a sound-effect toggle, a media volume slider, a
 * background picker and a back button. The toggle writes the "sound" preference and either enables
 * the volume row or greys it out. The slider maps its 0 to 100 progress onto the STREAM_MUSIC
 * range through AudioManager. The picker lists the choices from Background.getBackgroundAdapter,
 * saves the chosen name under "background" and repaints overallLL at once. Every size derives from
 * frameHeight, one fifteenth of the screen height, which getScreenSize computes before any view is
 * built.
 */
package com.telsavik.wordskiller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SettingsActivity extends Activity {
	//标识当前类方法
	private static String LOG_TAG = "WordsKiller_Logs";
	SharedPreferences prefs;
	/**
	 * Kept as a field because the slider listener reads the stream maximum and sets the volume on
	 * every progress change.
	 */
	AudioManager mAudioManager;
	int screenWidth;
	int screenHeight;
	int frameHeight;
	//音量
	TextView volumeTV;
	/**
	 * The slider and its row are fields, not locals, because the sound checkbox listener restyles
	 * the row and enables or disables the slider.
	 */
	SeekBar volumeSB;
	LinearLayout volumeLL;
	//声效
	LinearLayout soundLL;
    TextView soundTV;
	CheckBox soundCB;
	//背景
	TextView backgroundTV;
	TextView backgroundEmptyTV;
	LinearLayout topLL;

	LinearLayout overallLL;

	/**
	 * Held for the dialog callback, which maps the tapped position back to a background name
	 * through getItem.
	 */
	ArrayAdapter<String> adapter;
	
	/**
	 * requestWindowFeature must precede setContentView, and getScreenSize must run before the
	 * first layout params read frameHeight.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除窗口的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		//隐藏状态栏 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//获取首选项
        prefs = PreferenceManager
        		.getDefaultSharedPreferences(this);
        
        //获取屏幕尺寸
        getScreenSize();
        
        //音量大小
        ImageView volumeIV = new ImageView(this);
        volumeIV.setLayoutParams(new ViewGroup.LayoutParams(
        		frameHeight, 
        		frameHeight));
        volumeIV.setImageResource(R.drawable.volume);

        volumeTV = new TextView(this);
        volumeTV.setText(" 音量");
        volumeTV.setGravity(Gravity.CENTER_VERTICAL);
        volumeTV.setLayoutParams(new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, 
        		frameHeight));

        // The label is not laid out yet, so its width is measured here.
        volumeTV.measure(0, 0);
        // The slider fills the row after the icon (frameHeight), the label's measured width and a
        // 20 px reserve, e.g. 720 - 85 - 20 - 60 = 555 px on a 720 px wide screen with a 60 px
        // label.
        volumeSB = new SeekBar(this);
        volumeSB.setLayoutParams(new ViewGroup.LayoutParams(
        		//去掉"音量"字样和图片的宽度
        		screenWidth - frameHeight - 20 - volumeTV.getMeasuredWidth(),
        		frameHeight));

        //获取媒体文件的最大音量
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The stream maximum varies by device, so progress is stored as a percentage of it rather
        // than as a raw level.
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //获取当前多媒体的声音进度
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Current volume becomes a 0 to 100 percentage of the maximum: 7 of 15 gives round(46.67)
        // = 47. This runs before the listener is attached, so it does not write the volume back.
        volumeSB.setProgress(Math.round((float) current / max * 100));
        volumeSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			// fromUser is not checked, so any later progress change also sets the volume.
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				//将进度换算成媒体音量
				int v = Math.round(progress / 100f * mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

				// Converting back, 47 of a maximum of 15 gives round(7.05) = 7, the original
				// level. FLAG_PLAY_SOUND plays a tone at the new level.
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, AudioManager.FLAG_PLAY_SOUND);
			}
		});

        volumeLL = new LinearLayout(this);
        volumeLL.setOrientation(LinearLayout.HORIZONTAL);
        volumeLL.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT));
        volumeLL.setGravity(Gravity.CENTER_VERTICAL);
        volumeLL.setPadding(5, 0, 5, 0);
        volumeLL.addView(volumeIV);
        volumeLL.addView(volumeTV);
        volumeLL.addView(volumeSB);	

        LinearLayout emptyVolumeLL = new LinearLayout(this);
        emptyVolumeLL.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                5));
        
        //标题
        TextView titleTV = new TextView(this);
        titleTV.setText("设置");
        titleTV.setLayoutParams(new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, 
        		frameHeight));
        titleTV.setTextColor(Color.WHITE);
        titleTV.setGravity(Gravity.CENTER_VERTICAL);
        
        topLL = new LinearLayout(this);
        topLL.setGravity(Gravity.CENTER);
        topLL.setBackgroundColor(Color.BLACK);
        topLL.setLayoutParams(new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, 
        		frameHeight));
        topLL.addView(titleTV);
        
        //声效
        ImageView soundIV = new ImageView(this);
        soundIV.setLayoutParams(new ViewGroup.LayoutParams(
        		frameHeight, 
        		frameHeight));
        soundIV.setImageResource(R.drawable.sound);

        soundTV = new TextView(this);
        soundTV.setText(" 音效");
        soundTV.setGravity(Gravity.CENTER_VERTICAL);
        // The label width leaves room for the icon and the checkbox, each frameHeight wide, plus a
        // 20 px reserve.
        soundTV.setLayoutParams(new ViewGroup.LayoutParams(
        		screenWidth - frameHeight * 2 - 20, 
        		ViewGroup.LayoutParams.MATCH_PARENT));

        soundCB = new CheckBox(this);
        soundCB.setLayoutParams(new ViewGroup.LayoutParams(
        		frameHeight, 
        		ViewGroup.LayoutParams.MATCH_PARENT));
        // Applies the same styling as the initial branch below, so changes to one branch must be
        // mirrored in the other. Alpha 125 dims the black rounded background while sound is off.
        soundCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					soundTV.setText(" 音效（已经开启）");
		            prefs.edit().putBoolean("sound", true).commit();
		            volumeLL.setBackgroundResource(R.drawable.corners_white_bg);
		            volumeLL.getBackground().setAlpha(255);
		            volumeSB.setEnabled(true);
				}
				else {
					soundTV.setText(" 音效（已经关闭）");
		            prefs.edit().putBoolean("sound", false).commit();
		            volumeLL.setBackgroundResource(R.drawable.corners_black_bg);
		            volumeLL.getBackground().setAlpha(125);
		            volumeSB.setEnabled(false);
				}
			}
		});
        
        //初始化设置
        
        if (prefs.getBoolean("sound", true)){
        	//声效
            soundTV.setText(" 音效（已经开启）");
            // A new CheckBox starts unchecked, and this call comes after the listener is attached.
            // Checking it here therefore also fires onCheckedChanged, which repeats the same
            // on-styling.
            soundCB.setChecked(true);
            // Writes the default true back, so "sound" is stored even when it was absent before.
            prefs.edit().putBoolean("sound", true).commit();
            //音量
            volumeLL.setBackgroundResource(R.drawable.corners_white_bg);
            volumeLL.getBackground().setAlpha(255);
            volumeSB.setEnabled(true);
    	}
    	else{
    		//声效
            soundTV.setText(" 音效（已经关闭）");
            // The box is already unchecked, so this call does not invoke the listener, and the
            // lines below apply the off-styling directly.
            soundCB.setChecked(false);
            prefs.edit().putBoolean("sound", false).commit();
            //音量
            volumeLL.setBackgroundResource(R.drawable.corners_black_bg);
            volumeLL.getBackground().setAlpha(125);
            volumeSB.setEnabled(false);
            
    	}
        
        LinearLayout emptySoundLL = new LinearLayout(this);
        emptySoundLL.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                5));
        
        soundLL = new LinearLayout(this);
        soundLL.setOrientation(LinearLayout.HORIZONTAL);
        soundLL.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                frameHeight));
        soundLL.setBackgroundResource(R.drawable.corners_white_bg);
        soundLL.setGravity(Gravity.CENTER_VERTICAL);
        soundLL.setPadding(5, 0, 5, 0);
        soundLL.addView(soundIV);
        soundLL.addView(soundTV);
        soundLL.addView(soundCB);

        //背景
        adapter = Background.getBackgroundAdapter(this);
    	//背景图标
    	ImageView backgroundIV = new ImageView(this);
    	backgroundIV.setLayoutParams(new ViewGroup.LayoutParams(
    			frameHeight, 
    			frameHeight));
    	backgroundIV.setImageResource(R.drawable.background);

    	backgroundTV = new TextView(this);
    	// Uses the same default name as updateScreenBackground, so the label and the picture agree
    	// when nothing has been saved yet.
    	backgroundTV.setText(" 背景（" + prefs.getString("background", "海滩") + "）");//初始值为"海滩"
    	backgroundTV.setGravity(Gravity.CENTER_VERTICAL);
    	backgroundTV.setLayoutParams(new ViewGroup.LayoutParams(
    			ViewGroup.LayoutParams.MATCH_PARENT, 
    			frameHeight));
    	// Each tap builds a new dialog over the shared adapter; choosing an item closes the dialog
    	// and applies the choice.
    	backgroundTV.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				//选择背景
				AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
				builder.setTitle("选择背景");
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					
					// which is the tapped position in the adapter. The name is committed before
					// updateScreenBackground runs, because that method reads it back from prefs.
					public void onClick(DialogInterface arg0, int which) {
						//即时更新屏幕背景
			        	prefs.edit().putString("background", adapter.getItem(which)).commit();
			        	//将背景描述改相应的选项
			        	backgroundTV.setText(" 背景（" + adapter.getItem(which) + "）");
			        	updateScreenBackground();
					}
				});
				builder.create().show();
			}
		});

    	LinearLayout backgroundLL = new LinearLayout(this);
        backgroundLL.setOrientation(LinearLayout.HORIZONTAL);
        backgroundLL.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT));
        backgroundLL.setBackgroundResource(R.drawable.corners_white_bg);
        backgroundLL.setGravity(Gravity.CENTER_VERTICAL);
        backgroundLL.setPadding(5, 0, 5, 0);
        backgroundLL.addView(backgroundIV);
        backgroundLL.addView(backgroundTV);

        LinearLayout bodyLL = new LinearLayout(this);
        bodyLL.setOrientation(LinearLayout.VERTICAL);
        // Fixed height that leaves room for the title bar (frameHeight) and the back-button row
        // (1.5 * frameHeight).
        bodyLL.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                (int)(screenHeight - frameHeight * 2.5)));
        bodyLL.setPadding(5, 5, 5, 5);
        bodyLL.addView(soundLL);
        bodyLL.addView(emptySoundLL);
        bodyLL.addView(volumeLL);
        bodyLL.addView(emptyVolumeLL);
        bodyLL.addView(backgroundLL);
    	
        //加上返回的按钮
        ImageView backIV = new ImageView(this);
        backIV.setLayoutParams(new ViewGroup.LayoutParams(
        		(int)(frameHeight * 1.5), 
        		(int)(frameHeight * 1.5)));
        backIV.setImageResource(R.drawable.undo);
        backIV.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Closes without setting a result; all settings are already committed or applied
				// as they change.
				finish ();
			}
		});

        LinearLayout bottomLL = new LinearLayout(this);
        bottomLL.setOrientation(LinearLayout.VERTICAL);
        bottomLL.setGravity(Gravity.CENTER);
        bottomLL.setLayoutParams(new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, 
        		ViewGroup.LayoutParams.WRAP_CONTENT));
        //向布局添加控件
        bottomLL.addView(backIV);
        
        overallLL = new LinearLayout(this);
        overallLL.setOrientation(LinearLayout.VERTICAL);
        overallLL.setLayoutParams(new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.MATCH_PARENT));

        overallLL.addView(topLL);
        overallLL.addView(bodyLL);
        overallLL.addView(bottomLL);

        // Must run after overallLL is assigned, because it sets that layout's background.
        updateScreenBackground();
        
        setContentView(overallLL);
        
    }

	/**
	 * Resolves the saved background name to a drawable at screen size. A result of 0 falls back to
	 * light gray, and so does an OutOfMemoryError raised while the image is applied. The picker
	 * callback calls this again to repaint immediately.
	 */
	private void updateScreenBackground (){
		//获取重置背景图片Id
		int imageID = Background.getBackgroundImgId(prefs.getString("background", "海滩"), screenWidth, screenHeight);
		try {
			if (imageID != 0) {
				overallLL.setBackgroundResource(imageID);
			}
			//如果找不到指定背景图片，那么就设置成默认的颜色
			else {
				overallLL.setBackgroundColor(Color.LTGRAY);
			}
		} 
		//设备没有足够的内存活动背景的时候，设置默认的背景颜色
		catch (OutOfMemoryError e) {
			overallLL.setBackgroundColor(Color.LTGRAY);
		}
	}

	/**
	 * Caches the display size; frameHeight uses integer division, e.g. 1920 / 15 = 128.
	 */
	private void getScreenSize(){
		//获取屏幕大小
		DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        frameHeight = screenHeight / 15;
	}
	
}
