/*
 * Shows a full-screen help page of six slide images the user pages through with horizontal swipes,
 * with a title bar above and a back button below that closes the activity. Screen size is read
 * first because the bar heights come from frameHeight, and the page background comes from the
 * "background" preference through Background. Touches on the image go to a GestureDetector whose
 * fling callback moves slideIndex and swaps the image.
 */
package com.telsavik.wordskiller;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HelperActivity extends Activity {

	SharedPreferences prefs;
	int screenWidth;
	int screenHeight;
	int frameHeight;

	GestureDetector detector;
	
	int slideIndex=0;
	/**
	 * Must equal the number of images updateSlide can show; slideIndex stays in 0 to
	 * numberOfSlides-1.
	 */
	int numberOfSlides=6;
	
	LinearLayout overallLL;
	ImageView bodyIV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs=PreferenceManager.getDefaultSharedPreferences(this);

		// Has to run before the views are built, since their heights use frameHeight.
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
		
		TextView titleTV=new TextView(this);
		titleTV.setText("帮助");
		titleTV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,frameHeight));
		titleTV.setTextColor(Color.WHITE);
		titleTV.setGravity(Gravity.CENTER_VERTICAL);
		
		LinearLayout topLL=new LinearLayout(this);
		topLL.setGravity(Gravity.CENTER);
		topLL.setBackgroundColor(Color.BLACK);
		topLL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,frameHeight));
		topLL.addView(titleTV);
		
		bodyIV=new ImageView(this);
		bodyIV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		bodyIV.setImageResource(R.drawable.helper01);
		bodyIV.setScaleType(ScaleType.CENTER);
		
		// Reads detector when a touch arrives, so it works even though detector is assigned later
		// in onCreate.
		bodyIV.setOnTouchListener(new OnTouchListener() { //为图片添加偶触摸监听器
			 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        return detector.onTouchEvent(event);
			}
    	});
        
		// onDown returns false, so this listener does not claim the down event; being
		// long-clickable lets the view consume it, so later move and up events still come here and
		// a fling can be seen.
		bodyIV.setLongClickable(true);  //图片长按可点击事件
        
		/*
		 * 新建一个LinearLayout用来容纳ImageView
		 * */
		LinearLayout bodyLL=new LinearLayout(this);
        bodyLL.setOrientation(LinearLayout.VERTICAL);
		// Leaves room for the top bar and the back button. Example: 1500 px high gives frameHeight
		// 100, a 100 px top bar, a 1250 px body and a 150 px button.
		bodyLL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(screenHeight-frameHeight*2.5)));
		bodyLL.addView(bodyIV);
		
		
		ImageView backIV=new ImageView(this);
		backIV.setLayoutParams(new ViewGroup.LayoutParams((int)(frameHeight*1.5),(int)(frameHeight*1.5)));
		backIV.setImageResource(R.drawable.undo);
		backIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		LinearLayout bottomLL=new LinearLayout(this);
		bottomLL.setOrientation(LinearLayout.VERTICAL);
		bottomLL.setGravity(Gravity.CENTER);
		bottomLL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		bottomLL.addView(backIV);
		
		
		overallLL=new LinearLayout(this);
		overallLL.setOrientation(LinearLayout.VERTICAL);
		overallLL.addView(topLL);
		overallLL.addView(bodyLL);
		overallLL.addView(bottomLL);

		// The default name matches neither Background entry, so without a saved choice the page is
		// light grey.
		updateScreenBackground();
		setContentView(overallLL);
		
		/*
		 * 以下配合图片左右手势滚动
		 * */
		detector = new GestureDetector(this,new GestureDetector.SimpleOnGestureListener() {
			 
			public boolean onDown(MotionEvent e) {
		     return false;
		    }
		  
		    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
		      float velocityY) {
		
		       // A fling counts when it travels over 50 px and moves faster than 100 px per second
		       // horizontally; swiping left goes to the next slide and right to the previous,
		       // stopping at the ends.
		       if ((e1.getX() - e2.getX() > 50) && Math.abs(velocityX) > 100) {    //当手势向左滑，且滑动速率够大
		    	   if(slideIndex<numberOfSlides-1){
		    		   slideIndex=slideIndex+1;
		    		   updateSlide(slideIndex); 
		    	   }
		    	   else if(slideIndex==numberOfSlides-1){
		    		   
		    	   }
		    	   else{
		    		   slideIndex=numberOfSlides-1;
		    	   }
		        
		       } else if ((e2.getX() - e1.getX()) > 50 && Math.abs(velocityX) > 100) {//当手势向右滑，且滑动速率够大
		
		        	if(slideIndex>0){
		        		slideIndex=slideIndex-1;
		        		updateSlide(slideIndex);
		        	}
		        	else if(slideIndex==0){
		        		
		        	}
		        	else{
		        		slideIndex=0;
		        	}
		        	
		       }
		        // Returning false leaves the event unconsumed; the slide change has already been
		        // made.
		        return false;
		    }
		  
		    public void onLongPress(MotionEvent e) {
		       
		    }
		  
		    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
		      float distanceY) {
		     return false;
		    }
		  
		    public void onShowPress(MotionEvent e) {
		    }
		  
		    public boolean onSingleTapUp(MotionEvent e) {
		     return false;
		    }
		   });
	}
	

	private void updateScreenBackground() {
		
		int imageID=Background.getBackgroundImgId(prefs.getString("background", "蓝天"),
				screenWidth, screenHeight);

		if(imageID!=0){
			overallLL.setBackgroundResource(imageID);
		}
		else{
			overallLL.setBackgroundColor(Color.LTGRAY);
		}
	}


	/**
	 * Any index outside 0 to 5 leaves the current image in place.
	 */
	private void updateSlide(int which){
		
		if(which==0){
			bodyIV.setImageResource(R.drawable.helper01);
		}
		else if(which==1){
			bodyIV.setImageResource(R.drawable.helper02);
		}
		else if(which==2){
			bodyIV.setImageResource(R.drawable.helper03);		
		}
		else if(which==3){
			bodyIV.setImageResource(R.drawable.helper04);
		}
		else if(which==4){
			bodyIV.setImageResource(R.drawable.helper05);
		}
		else if(which==5){
			bodyIV.setImageResource(R.drawable.helper06);
		}
	}
	
	
	private void getScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        
        screenWidth= dm.widthPixels;// 获得屏幕宽度
        screenHeight= dm.heightPixels;// 获得屏幕高度
        
        // Integer division: a 1280 px screen gives frameHeight 85.
        frameHeight=screenHeight/15;
	}
}
