/*
 * Shows a full-screen list of word books and returns the user's pick to the calling activity as a
 * result. The list comes from the "booksInformation" bundle extra, and the layout is built
 * entirely in code. onCreate first measures the screen, then creates one clickable row per nested
 * bundle inside a scroll view. Below the list is a bottom bar that resumes the book and word place
 * saved in the default preferences. Both click paths set bookSelected, put "bookDescription" and
 * "wordPlace" into the result intent and call finish. The overridden finish refuses to close the
 * activity until bookSelected is true.
 */
package com.telsavik.wordskiller;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SelectBookActivity extends Activity {
	//标识当前类方法
	private static String LOG_TAG = "WordsKiller_Logs";
	//记录键
	String[] keys;
	SharedPreferences prefs;
	int screenWidth;
	int screenHeight;
	/**
	 * Base height unit for every bar and row, filled by getScreenSize before any view is built.
	 */
	int frameHeight;
	//单词本简介
	List<Book> books = new ArrayList<Book> ();
	//单词本选择状态
	boolean bookSelected = false;
	//用于记录整体布局，方便设置背景
	LinearLayout overallLL;
	
	/**
	 * requestWindowFeature must be called before setContentView, and getScreenSize must run before
	 * any layout params read frameHeight, so the order of the first steps matters.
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
        //获取携带的Intent信息中的bundle
        Bundle booksInformationBundle = getIntent().getBundleExtra("booksInformation");

        //标题
        TextView titleTV = new TextView(this);
        titleTV.setText("选择一本书开始学习");
        titleTV.setLayoutParams(new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, 
        		frameHeight));
        titleTV.setTextColor(Color.WHITE);
        titleTV.setGravity(Gravity.CENTER_VERTICAL);
        
        LinearLayout topLL = new LinearLayout(this);
        topLL.setGravity(Gravity.CENTER);
        topLL.setBackgroundColor(Color.BLACK);
        topLL.setLayoutParams(new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, 
        		ViewGroup.LayoutParams.WRAP_CONTENT));
        topLL.addView(titleTV);

        LinearLayout bodyLL = new LinearLayout(this);
        bodyLL.setOrientation(LinearLayout.VERTICAL);
        bodyLL.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.MATCH_PARENT));
        bodyLL.setPadding(5, 5, 5, 5);
        
        //创建选项的控件
        ImageView[] bookIV = new ImageView[booksInformationBundle.size()];
    	// Each array has one slot per top-level key of the extra; an empty bundle yields no rows,
    	// leaving only the title and the resume bar.
    	TextView[] bookTV = new TextView[booksInformationBundle.size()];
		LinearLayout[] bookLL = new LinearLayout[booksInformationBundle.size()];
		LinearLayout[] bookIVLL = new LinearLayout[booksInformationBundle.size()];
		LinearLayout[] bookEmptyLL = new LinearLayout[booksInformationBundle.size()];

        //获取booksInformationBundle中的所有的键的数组
        keys = booksInformationBundle.keySet().toArray(new String[booksInformationBundle.keySet().size()]);

    	//设置的简介
        for (int i = 0; i < booksInformationBundle.size(); i++){
        	//获取当前的bundle信息
        	Bundle b = booksInformationBundle.getBundle(keys[i]);
        	
        	//获取bundle里面的图标
    		bookIV[i] = new ImageView(this);
    		bookIV[i].setLayoutParams(new ViewGroup.LayoutParams(
    				ViewGroup.LayoutParams.WRAP_CONTENT, 
    				ViewGroup.LayoutParams.MATCH_PARENT));
    		// The icon is read as a drawable resource id stored under "imageID" in each nested
    		// bundle; Bundle.getInt returns 0 when that key is absent.
    		bookIV[i].setImageResource(b.getInt("imageID"));
    		
    		//bookIVLL用于图片的居中
    		bookIVLL[i] = new LinearLayout(this);
    		// Square icon cell of 2 * frameHeight, e.g. 256 px on a 1920 px tall screen, which
    		// fits inside the row height of 2 * frameHeight + 4.
    		bookIVLL[i].setLayoutParams(new ViewGroup.LayoutParams(
    				frameHeight*2, 
    				frameHeight*2));
    		bookIVLL[i].setGravity(Gravity.CENTER_HORIZONTAL);
    		bookIVLL[i].addView(bookIV[i]);
    		
    		//获取bundle里面的单词书信息
        	bookTV[i] = new TextView(this);
			//对其，在前面加空格
			bookTV[i].setText(" " + b.getString("information").replace("(", "\n ("));

			//左对齐
        	bookTV[i].setGravity(Gravity.LEFT);
        	bookTV[i].setLayoutParams(new ViewGroup.LayoutParams(
    				ViewGroup.LayoutParams.WRAP_CONTENT, 
    				ViewGroup.LayoutParams.WRAP_CONTENT));

        	bookLL[i] = new LinearLayout(this);
        	//用于对特定目录的项设置响应事件的标识
			bookLL[i].setId(i + 21000);
			bookLL[i].setOrientation(LinearLayout.HORIZONTAL);
			bookLL[i].setLayoutParams(new ViewGroup.LayoutParams(
	        		ViewGroup.LayoutParams.MATCH_PARENT, 
	        		frameHeight * 2 + 4));
			bookLL[i].setBackgroundResource(R.drawable.corners_white_bg);
			bookLL[i].setGravity(Gravity.CENTER_VERTICAL);
			bookLL[i].setPadding(5, 0, 5, 0);
			bookLL[i].setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// The row's index is recovered from its view id: id 21003 gives index 3, which
					// selects keys[3], the same key whose bundle filled that row.
					int bookIndex = v.getId() - 21000;
					
					//标记学习本选择的状态
					bookSelected = true;
					
					//返回选择的结果
					Intent result = new Intent ();
					//返回所选择的单词本的名字
					result.putExtra("bookDescription", keys[bookIndex]);
					//返回的place为空
					result.putExtra("wordPlace", "");
					// setResult must come before finish so the caller receives RESULT_OK with this
					// intent.
					setResult(RESULT_OK, result);
					
					// bookSelected was set above, so the overridden finish actually closes the
					// activity.
					finish();
				}
			});
        	
	        bookLL[i].addView(bookIVLL[i]);
	        bookLL[i].addView(bookTV[i]);
	        
			// A 5 px tall spacer goes after each book row to separate consecutive rows.
			bookEmptyLL[i] = new LinearLayout(this);
			bookEmptyLL[i].setLayoutParams(new ViewGroup.LayoutParams(
	        		ViewGroup.LayoutParams.MATCH_PARENT, 
	        		5));
			
	    	//加入到主布局
	        bodyLL.addView(bookLL[i]);
			//空行
	        bodyLL.addView(bookEmptyLL[i]);
        }

		//可以翻页
        ScrollView bodySV = new ScrollView(this);
        // The scroll area takes what is left after the title bar (frameHeight) and the bottom bar
        // (1.5 * frameHeight): on a 1920 px screen, 1920 - 128 * 2.5 = 1600 px.
        bodySV.setLayoutParams(new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, 
        		(int)(screenHeight - frameHeight * 2.5)));

        //为添加滚动需要先添加子布局
        bodySV.addView(bodyLL);
        
		//继续之前的学习
        TextView resumeTV = new TextView(this);
        resumeTV.setGravity(Gravity.CENTER);
        resumeTV.setTextColor(Color.WHITE);
        resumeTV.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.MATCH_PARENT));
        //如果是第一次添加，那么没有上一本保存的单词书
        if (prefs.getString("historyBookName", null) != null){
        	// The bar becomes clickable only when a history book name is saved; otherwise it just
        	// shows a notice, and the user must pick a row.
        	resumeTV.setText("继续上次的学习");
        	//恢复上次学习位置的设置
        	resumeTV.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					//设置学习本选择的状态
					bookSelected = true;
					
					//返回选择的结果
					Intent result = new Intent ();
					//返回相关的信息
					result.putExtra("bookDescription", prefs.getString("historyBookName", null));
					// getString returns null if no place was ever saved, and that value is passed
					// through unchanged.
					result.putExtra("wordPlace", prefs.getString("historyWordPlace", null));
					setResult(RESULT_OK, result);
					
					finish();
				}
			});
        }
        else {
        	resumeTV.setText("没有上次的学习记录");
        }
        
        //加入到主布局
        LinearLayout bottomLL = new LinearLayout(this);
        bottomLL.setOrientation(LinearLayout.VERTICAL);
        bottomLL.setLayoutParams(new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, 
        		(int) (frameHeight * 1.5)));
        bottomLL.setBackgroundColor(Color.BLACK);
        // An alpha of 100 out of 255 on the black color background makes the bar translucent, so
        // the screen background shows through.
        bottomLL.getBackground().setAlpha(100);
    	//给布局添加组件
        bottomLL.addView(resumeTV);
        
        overallLL = new LinearLayout(this);
        overallLL.setOrientation(LinearLayout.VERTICAL);
        overallLL.setLayoutParams(new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.MATCH_PARENT));

        overallLL.addView(topLL);
        overallLL.addView(bodySV);
        overallLL.addView(bottomLL);

        // Must run after overallLL is assigned, because updateScreenBackground writes to it.
        updateScreenBackground();
        
        setContentView(overallLL);
        
    }

	/**
	 * Any call to finish made before a book is chosen is ignored, so the activity stays open until
	 * one of the two click handlers sets bookSelected.
	 */
	@Override
	public void finish() {
		//如果有选择本学习才退出，没有选择就不会退出
		if (bookSelected) {
			super.finish();
		}
	}

	/**
	 * Looks up a background drawable for the saved name, defaulting to "海滩", at the screen size. A
	 * result of 0 falls back to light gray, and so does an OutOfMemoryError raised while the image
	 * is applied.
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
	 * Caches the display's pixel size; frameHeight uses integer division, e.g. 1280 / 15 = 85.
	 */
	private void getScreenSize(){
		//获取屏幕大小
		DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        frameHeight = screenHeight / 15;
	}
}
