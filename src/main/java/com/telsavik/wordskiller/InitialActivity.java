/*
 * Shows a full-screen start page: a faded background image with an empty title area, and a home
 * button that returns RESULT_OK to the caller and closes the page.
 */
package com.telsavik.wordskiller;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InitialActivity extends Activity{
	
	int screenWidth;
	int screenHeight;
	int frameHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getScreenSize();
		
		/*
		 * 设置标题栏不显示
		 * */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/*
		 * 设置状态栏不显示
		 * */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		/*
		 * 下面是界面设置
		 * */
		TextView appNameTV=new TextView(this);
		appNameTV.setText("");
		// setTextSize takes scaled pixels, so the frameHeight pixel count is used as an sp size.
		appNameTV.setTextSize(frameHeight);
		appNameTV.setGravity(Gravity.CENTER);
		
		LinearLayout bodyLL=new LinearLayout(this);
		bodyLL.setOrientation(LinearLayout.VERTICAL);
		bodyLL.setGravity(Gravity.CENTER);
		// The body fills all but two frames, which the button below, two frames high, takes up.
		bodyLL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,screenHeight-frameHeight*2));
		bodyLL.addView(appNameTV);
		
		ImageView startIV=new ImageView(this);
		startIV.setLayoutParams(new ViewGroup.LayoutParams(frameHeight*2,frameHeight*2));
		startIV.setImageResource(R.drawable.home);
		startIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// RESULT_OK tells the activity that started this one that the user pressed start.
				setResult(Activity.RESULT_OK); 
				finish();  
			}
		});
		
		LinearLayout bottomLL=new LinearLayout(this);
		bottomLL.setOrientation(LinearLayout.VERTICAL);
		bottomLL.setGravity(Gravity.CENTER);
		bottomLL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		bottomLL.addView(startIV);
		
		LinearLayout overallLL=new LinearLayout(this);
		
		overallLL.setOrientation(LinearLayout.VERTICAL);
		// Gravity BOTTOM keeps the button at the screen's lower edge.
		overallLL.setGravity(Gravity.BOTTOM);
		
		// If decoding the large image runs out of memory, a grey colour is used instead so the
		// page still opens.
		try{
			overallLL.setBackgroundResource(R.drawable.background_english_words);
		}
		catch (OutOfMemoryError e) {
			overallLL.setBackgroundColor(Color.GRAY);
		}
		
		// Alpha 50 of 255 applies to whichever drawable was set, image or colour.
		overallLL.getBackground().setAlpha(50);
		
		overallLL.addView(bodyLL);
		overallLL.addView(bottomLL);
		
		setContentView(overallLL);
		

	}
	
	private void getScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        
        screenWidth= dm.widthPixels;// 获得屏幕宽度
        screenHeight= dm.heightPixels;// 获得屏幕高度
        
        frameHeight=screenHeight/15;
	}
}
