/*
 * Runs a word-drilling screen. On creation it opens InitialActivity, then SelectBookActivity. The
 * description that comes back picks one of the asset files whose names end in "book". A worker
 * thread reads that book's dictionary maps, and the handler, back on the UI thread, binds them,
 * dismisses the progress dialog and shows the first group. Words fill up to displayedWords rows;
 * tapping one opens a details dialog whose confirm button adds it to myVocabulary, persisted in
 * shared preferences, and once every row is cleared the next group loads. Horizontal flings page
 * through the book, and the last word of each shown group is saved so the next session can resume
 * there.
 */
package com.telsavik.wordskiller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*************************************************
 *                                                *
 *              主要功能                          *
 *      1.单词书的管理：查看上一次的单词位置         *
 *                     选择不同的单词书            *
 *      2.背单词：当一组单词全部学会时自动加载下一    *
 *              组单词，支持滑动屏幕加载单词，        *
 *              当点击一个单词时显示详细的解释信息     *
 *              将一个单词添加到“已经学会”列表中     *
 *                                                *
 *      3.上网查单词：打开查询页面                  *
 *                                                *
 *      4.设置：打开设置页面                        *
 *                                                *
 *      5.关于：显示作者的联系方式                  *
 *                                                *
 *************************************************/
/******ClassInfo ************
 *单词解释业务处理页面 
 */
public class MainActivity extends Activity {
	
	private static String LOG_TAG = "WordsKiller_Logs";
	
	// 预置音频资源
	MediaPlayer clickS;

	// 词典数据：解释、音标、发音、例句
	Map<String, String>[] dicMap;
	/**
	 * Bound from dicMap slots 0 to 3 by the handler and keyed by the exact text shown in wordTV;
	 * they stay null until a book has finished loading.
	 */
	Map<String, String> explainMap;
	Map<String, String> pronMap;
	Map<String, String> soundMap;
	Map<String, String> sentenceMap;
	/**
	 * The group on screen, handed to Book as the anchor for paging. After a book is chosen it
	 * holds only the saved resume word, or nothing. Clearing it and then calling getNextWords is
	 * how the dialogs and vocabulary edits reload a group.
	 */
	List<String> currentWords = new ArrayList<String>();
	/**
	 * The selected book's word list, handed to Dictionary.readFromDictionary on the worker thread.
	 */
	List<String> newWords;
	/**
	 * Learned words for all books together, read from the "myVocabulary" preference through
	 * GeneralTools.stringToSet and written back with setToString after every change; Book counts
	 * its learned words against this set.
	 */
	Set<String> myVocabulary;
	
	/**
	 * Set to the last asset book in onCreate, reset to null at the end of initializeScreen, and
	 * only assigned for real when a selection result arrives.
	 */
	Book book;
	
	/** 上次学习的单词书和单词位置 */
	String bookName;
	/**
	 * Mirrors the "historyWordPlace" preference, which updateHistory sets to the last word of the
	 * shown group.
	 */
	String wordPlace;
	
	/** 界面中同时显示的单词的个数 */
	int displayedWords = 6;
	
	/** 手势识别的组件 */
	GestureDetector detector;

	/** 网络连接状态 */
	Boolean networkConnected; 
	
	/**
	 * One fifteenth of the screen height, the unit for row heights, icon sizes and text sizes; for
	 * a 1280 px screen it is 1280 / 15 = 85 after integer division.
	 */
	int frameHeight;
	int screenHeight;
	int screenWidth;

	/** 整个屏幕都要用到的布局 */
	LinearLayout overallLL;
	
	/** 显示单词的组件数组 */
	LinearLayout wordLL[] = new LinearLayout[displayedWords];
	/**
	 * Array sizes come from displayedWords when the fields initialise, so displayedWords has to
	 * stay declared above these arrays or they would be created with length 0.
	 */
	ImageView wordSoundIV[] = new ImageView[displayedWords];
	
	/**
	 * Each row's views get ids of 11000, 12000 or 13000 plus the row number, and the click
	 * listeners subtract the offset to find the row.
	 */
	TextView wordTV[] = new TextView[displayedWords];
	TextView titleLeftTV; // 标题中左边TextView
	TextView titleRightTV; // 标题中右边TextView
	
	// 当前单词的详细信息
	String word;
	String wordExplain;
	String wordSound;
	String wordPron;
	String wordSentence;
	/**
	 * Row of the word tapped last, shared by all listeners; the confirm button of the details
	 * dialog reads it, so it always refers to the most recent tap.
	 */
	int index;
	/**
	 * Shown while the dictionary thread runs and dismissed by the handler.
	 */
	ProgressDialog pd;
	/**
	 * Kept so finishTheBook can see whether its dialog is already on screen.
	 */
	AlertDialog finishedDialog;
	static final int SELECT_BOOK_REQUEST = 1;
	/**
	 * Filled in asset listing order; the selection result is matched against these by description.
	 */
	List<Book> books = new ArrayList<Book>();
	SharedPreferences prefs;
	/**
	 * Value 0 serves twice: as the request code for InitialActivity and as the message code the
	 * worker thread sends to the handler.
	 */
	static final int START = 0;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views, which the loading thread may not.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == START) {
				// The slot order 0 to 3 must match what Dictionary.readFromDictionary returns;
				// swapping two slots would, for example, show sound names as explanations.
				explainMap = dicMap[0];
				pronMap = dicMap[1];
				soundMap = dicMap[2];
				sentenceMap = dicMap[3];
				
				pd.dismiss();
				
				// updateTitle can already open the finished-book dialog, and getNextWords tests
				// the same condition; the guard in finishTheBook keeps this from showing two
				// dialogs.
				updateTitle();
				getNextWords();
			}
		}
	};

	@Override
	protected void onResume() {
		// Redrawing the background here makes a choice made in SettingsActivity show up on return.
		super.onResume();
		updateScreenBackground();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The sequence is: the InitialActivity result (request code START, 0) opens
		// SelectBookActivity, and that result (request code SELECT_BOOK_REQUEST, 1) loads the
		// chosen book. This activity shows no words until both return.
		startActivityForResult(new Intent(MainActivity.this, InitialActivity.class), START);
		
		// 从系统配置文件中获取历史状态信息
		getMyPreferences();
		
		// Checked only once here; speaker icons keep following this launch-time value even if
		// connectivity changes later.
		networkConnected = getNetworkConnectionStatus();

		// 获取屏幕大小信息
		getScreenSize();

		// 加载assets中的单词书
		try {
			// Lists the asset root; every entry whose name ends with "book" becomes a Book, so a
			// file named "notebook" would be loaded too.
			String[] assets = getAssets().list("");
			for (int i = 0; i < assets.length; i++) {
				if (assets[i].endsWith("book")) {
					book = new Book(getBaseContext(), assets[i]);
					books.add(book);
				}
			}
		} catch (IOException e) {
			// 读取失败时不加载单词书
		}

		// Android throws if window features are requested after content has been set, so this must
		// stay above setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Short click sound played on word taps when the "sound" preference is on.
		clickS = MediaPlayer.create(MainActivity.this, R.raw.button_click_01);

		// Relies on getScreenSize and getMyPreferences having run above: every view is sized from
		// frameHeight and screenWidth, and the background is read from prefs.
		initializeScreen();
		setContentView(overallLL);
	}

	//检查网络连接状态
	public boolean getNetworkConnectionStatus() {
		// The two states are compared by their enum names, so the result is true when either Wi-Fi
		// or mobile data reports CONNECTED.
		ConnectivityManager conMan = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without a mobile radio, such as a wifi-only tablet, has no mobile network info.
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.DISCONNECTED
				: mobileInfo.getState(); // 获取网络数据连接状态
		NetworkInfo.State wifi = conMan.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState(); // 获取WIFI网络连接状态
		// 如果有网络就返回true
		return wifi.toString().equals("CONNECTED")
				|| mobile.toString().equals("CONNECTED");
	}
	
	/**
	 * Loads the learned words plus the saved book name and word position; the last two stay null
	 * when nothing was ever saved.
	 */
	private void getMyPreferences() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		myVocabulary = GeneralTools.stringToSet(prefs.getString(
				"myVocabulary", ""));
		bookName = prefs.getString("historyBookName",
				null);
		wordPlace = prefs.getString("historyWordPlace",
				null);
	}
	
	/**
	 * Uses the "background" preference, defaulting to "海滩", and lets Background pick an image id
	 * for that name and the screen size. Id 0 means no image; an OutOfMemoryError while decoding a
	 * large image falls back to plain gray as well.
	 */
	private void updateScreenBackground() {
		// 从配置文件中获取背景图像索引信息
		String backgroundName = prefs.getString(
				"background", "海滩");
		int imageID = Background.getBackgroundImgId(backgroundName,
				screenWidth, screenHeight);

		if (imageID != 0) {
			try{
				overallLL.setBackgroundResource(imageID);
			}catch(OutOfMemoryError e){
				overallLL.setBackgroundColor(Color.GRAY);
			}
		} else {
			overallLL.setBackgroundColor(Color.GRAY);
		}
	}

	/**
	 * Handles two results. A book choice loads that book. The return from InitialActivity,
	 * whatever its result code, opens the book selector.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 当在SelectBookActivity中选择了单词书就加载这本单词书
		if (requestCode == SELECT_BOOK_REQUEST && resultCode == RESULT_OK) {
			String bookDescription = data.getExtras().getString(
					"bookDescription");
			// Shadows the field of the same name; only the field is persisted, and that happens
			// later in updateHistory.
			String wordPlace = data.getExtras().getString("wordPlace");
			// If no description matches, the first book is used; if several match, the last one
			// wins.
			int bookIndex = 0;
			for (int i = 0; i < books.size(); i++) {
				if (books.get(i).getBookDescription()
						.equals(bookDescription)) {
					bookIndex = i;
				}
			}
			book = books.get(bookIndex);
			bookName = book.getBookDescription();
			currentWords.clear();

			// An empty string means there is no resume position, so currentWords stays empty.
			if (!wordPlace.equals("")) {
				currentWords.add(wordPlace);
			}

			newWords = book.getNewWords();

			pd = ProgressDialog.show(MainActivity.this, "准备单词书",
					"正在处理中 ...");

			// Reading the dictionary can take a while, so it runs here; the empty START message
			// hands control back to the UI thread once dicMap is filled.
			new Thread(new Runnable() {
				public void run() {
					dicMap = Dictionary.readFromDictionary(getBaseContext(),
							newWords);
					handler.sendEmptyMessage(START);
				}

			}).start();
		}
		// Request code 0 is the InitialActivity launched in onCreate, so this step comes before
		// the first book choice.
		if (requestCode == START){
			Intent sba = new Intent(MainActivity.this,
					SelectBookActivity.class);
			sba.putExtra("booksInformation", generateBooksInformationBundle(books));
			startActivityForResult(sba, SELECT_BOOK_REQUEST);
		}
	}

	// 生成发送到选择单词书界面的单词书信息
	private Bundle generateBooksInformationBundle(List<Book> books) {
		Bundle booksInformationBundle = new Bundle();

		for (int i = 0; i < books.size(); i++) {
			Bundle tempBundle = new Bundle();
			tempBundle.putInt("imageID", books.get(i).getBookImageID());
			tempBundle.putString(
					"information",
					books.get(i).getBookDescription()
							+ "( "+ books.get(i).getNumberOfLearnedWords(
							GeneralTools.stringToSet(prefs.getString("myVocabulary", ""))) + "/"
							+ books.get(i).getBookSize() + " )");
			booksInformationBundle.putBundle(books.get(i).getBookDescription(),
					tempBundle);
		}

		return booksInformationBundle;
	}

	/**
	 * The left title shows how many words are learned across all books; the right shows this
	 * book's learned count over its size, for example "7/50". When the two are equal the finished
	 * dialog appears.
	 */
	private void updateTitle() {
		titleLeftTV.setText(" " + myVocabulary.size());
		titleRightTV.setText(book.getNumberOfLearnedWords(myVocabulary) + "/"
				+ book.getBookSize());

		if (book.getNumberOfLearnedWords(myVocabulary) == book.getBookSize()) {
			finishTheBook();
		}
	}

	//得到单词书中下一组单词
	private void getNextWords() {
		List<String> nextWords;

		if (book.getNumberOfLearnedWords(myVocabulary) == book.getBookSize()) {
			finishTheBook();
		} else {
			nextWords = book.getNextWords(myVocabulary, currentWords,
					displayedWords);

			if (nextWords.isEmpty()) {
				toTheEndOfBook();
			} else {
				ShowNewWords(nextWords);
				currentWords = nextWords;
				updateHistory();
			}
		}
	}

	// 得到单词书中上一组单词
	private void getPreviousWords() {
		List<String> previousWords;

		if (book.getNumberOfLearnedWords(myVocabulary) == book.getBookSize()) {
			finishTheBook();
		} else {
			previousWords = book.getPreviousWords(myVocabulary, currentWords,
					displayedWords);

			if (previousWords.isEmpty()) {
				toTheBeginningOfBook();
			} else {
				ShowNewWords(previousWords);
				currentWords = previousWords;
				updateHistory();
			}
		}
	}

	/**
	 * Clearing every row first means a short group, say 4 words with 6 rows, leaves rows 4 and 5
	 * blank and disabled. Rows are indexed directly, so Book must return at most displayedWords
	 * words.
	 */
	private void ShowNewWords(List<String> nextWords) {
		clearScreen();

		for (int i = 0; i < nextWords.size(); i++) {
			wordTV[i].setText(nextWords.get(i));
			wordTV[i].setEnabled(true);
			
			wordLL[i].setBackgroundColor(Color.BLACK);
			// Alpha 100 of 255 gives the row a translucent black band over the background image.
			wordLL[i].getBackground().setAlpha(100);
			
			// The speaker shows only when the device was online at launch and the word's sound
			// name is not the "no_sound" marker.
			if (networkConnected && !soundMap.get(nextWords.get(i)).equals("no_sound")) {
					wordSoundIV[i].setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Called only after a non-empty group has been assigned, so reading the last element cannot
	 * hit an empty list. The book and the position go in two separate commits.
	 */
	private void updateHistory() {
		prefs.edit()
				.putString("historyBookName",
						book.getBookDescription()).commit();
		prefs.edit()
				.putString(
						"historyWordPlace",
						currentWords.get(currentWords.size() - 1))
				.commit();
		wordPlace = currentWords.get(currentWords.size() - 1);
	}

	private void finishTheBook() {
		// updateTitle and getNextWords both ask for it when the book is done; it shows only once.
		if (finishedDialog != null && finishedDialog.isShowing()) {
			return;
		}
		// Not cancelable, so the only way out is its button, which just closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("恭喜");
		builder.setMessage("这本书您已经学完了！");
		builder.setCancelable(false);

		builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				return;
			}
		});
		finishedDialog = builder.create();
		finishedDialog.show();
	}

	/**
	 * "好的" reloads from an empty anchor; "不了" leaves the current group on screen unchanged.
	 */
	private void toTheEndOfBook() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("信息");
		builder.setMessage("您已经到了这本书的最后，要从头开始吗？");
		builder.setCancelable(false);

		builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				currentWords.clear();
				getNextWords();
				dialog.dismiss();
				return;
			}
		});

		builder.setNegativeButton("不了", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				return;
			}
		});
		builder.create().show();
	}

	/**
	 * There is no previous group; the single button reloads a group from an empty anchor.
	 */
	private void toTheBeginningOfBook() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("信息");
		builder.setMessage("这已经是这本书的开始了!");
		builder.setCancelable(false);

		builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				currentWords.clear();
				getNextWords();
				dialog.dismiss();
				return;
			}
		});
		builder.create().show();

	}

	//初始化屏幕组件
	private void initializeScreen() {

		// Title LinearLayout
		titleLeftTV = new TextView(this);
		titleLeftTV.setTextColor(Color.WHITE);
		titleLeftTV.setText("");
		titleLeftTV.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		titleLeftTV.setGravity(Gravity.CENTER_VERTICAL);

		ImageView titleLeftIV = new ImageView(this);
		titleLeftIV.setImageResource(R.drawable.vocabulary);
		// Square icon one frameHeight on a side, matching the title bar height.
		titleLeftIV.setLayoutParams(new LayoutParams(frameHeight, frameHeight));

		LinearLayout titleLeftLL = new LinearLayout(this);
		// The two title halves each take half the screen width, so the count on the left and the
		// book progress on the right sit at opposite edges.
		titleLeftLL.setLayoutParams(new LayoutParams(screenWidth / 2,
				LayoutParams.FILL_PARENT));
		titleLeftLL.setGravity(Gravity.LEFT);
		titleLeftLL.setOrientation(LinearLayout.HORIZONTAL);
		titleLeftLL.addView(titleLeftIV);
		titleLeftLL.addView(titleLeftTV);
		/* 
		 *显示所有已经学会的单词的监听类代码
		 *打开“学会的单词”列表时选择是否删除自己学会的单词，
		 *如果删除就从学会的单词的集合myVocabulary中移除。
		 */
		titleLeftLL.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// One flag per learned word, in the order the set's toArray returns, which is also
				// the order of the dialog's list.
				final boolean[] checkedItems = new boolean[myVocabulary.size()];
				
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);
				builder.setTitle("您已经学会的单词");
				builder.setMultiChoiceItems(
						myVocabulary.toArray(new String[myVocabulary
								.size()]), checkedItems,
						new DialogInterface.OnMultiChoiceClickListener() {
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								checkedItems[which] = isChecked;
							}
						});
				
				builder.setPositiveButton("删除",
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog,
									int which) {
								// 删除前先保存单词顺序，删除时下标不会错位
								Object[] learnedWords = myVocabulary.toArray();
								// For shown items [a, b, c] with only b ticked, checkedItems is
								// [false, true, false] and only learnedWords[1], b, is removed.
								for (int i = 0; i < checkedItems.length; i++) {
									if (checkedItems[i]) {
										myVocabulary.remove(learnedWords[i].toString());
									}
								}
								prefs.edit()
										.putString(
												"myVocabulary",
												GeneralTools.setToString(myVocabulary))
										.commit();
								// After the title counts are refreshed, the group is reloaded from
								// an empty anchor, so words just removed can come back into
								// rotation.
								updateTitle();
								dialog.dismiss();
								currentWords.clear();
								getNextWords();
							}
						});

				// Clears learned words for every book at once, because all books share
				// myVocabulary.
				builder.setNeutralButton("删除全部", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						myVocabulary.clear();
						prefs.edit()
								.putString(
										"myVocabulary",
										GeneralTools.setToString(myVocabulary))
								.commit();
						updateTitle();
						dialog.dismiss();
						currentWords.clear();
						getNextWords();
					}
				});
				
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				builder.create().show();
			}
		});

		// Title LinearLayout
		titleRightTV = new TextView(this);
		titleRightTV.setTextColor(Color.WHITE);
		titleRightTV.setText("");
		titleRightTV.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		titleRightTV.setGravity(Gravity.CENTER_VERTICAL);

		ImageView titleRightIV = new ImageView(this);
		titleRightIV.setImageResource(R.drawable.books);
		titleRightIV.setLayoutParams(new LayoutParams(frameHeight, frameHeight));

		LinearLayout titleRightLL = new LinearLayout(this);
		titleRightLL.setLayoutParams(new LayoutParams(screenWidth / 2,
				LayoutParams.FILL_PARENT));
		titleRightLL.setGravity(Gravity.RIGHT);
		titleRightLL.setOrientation(LinearLayout.HORIZONTAL);
		titleRightLL.addView(titleRightTV);
		titleRightLL.addView(titleRightIV);
		
		// 选择单词书的处理
		titleRightLL.setOnClickListener(new View.OnClickListener() {

			// Rebuilds the info bundle on each tap so the learned counts shown are current.
			public void onClick(View v) {
				Intent sba = new Intent(MainActivity.this,
						SelectBookActivity.class);
				sba.putExtra("booksInformation",
						generateBooksInformationBundle(books));
				startActivityForResult(sba, SELECT_BOOK_REQUEST);
			}
		});

		// 标题栏和下方的空白 LinearLayout
		LinearLayout titleLL = new LinearLayout(this);
		// The black title bar is one frameHeight tall, followed by a gap of half a frameHeight.
		titleLL.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				frameHeight));
		titleLL.setBackgroundColor(Color.BLACK);
		titleLL.setOrientation(LinearLayout.HORIZONTAL);
		titleLL.addView(titleLeftLL);
		titleLL.addView(titleRightLL);

		LinearLayout emptyTitleLL = new LinearLayout(this);
		emptyTitleLL.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				frameHeight / 2));
		
		LinearLayout topLL = new LinearLayout(this);
		topLL.setOrientation(LinearLayout.VERTICAL);
		topLL.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		topLL.addView(titleLL);
		topLL.addView(emptyTitleLL);
		
		// -----------------------------BodyLinearLayout
		// start-------------------------//
		LinearLayout bodyLL = new LinearLayout(this);
		bodyLL.setOrientation(LinearLayout.VERTICAL);
		// The body gets whatever the title bar, the gap and the bottom menu leave, counted as
		// three frameHeights: with frameHeight 85 on a 1280 px screen it is 1280 - 255 = 1025 px.
		// Six rows of 85 plus gaps of 42 use 762 px of that.
		bodyLL.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				screenHeight - frameHeight * 3));

		// -Bottom_LinearLayout
		// 设置的LinearLayout
		ImageView settingsIV = new ImageView(this);
		settingsIV
				.setLayoutParams(new LayoutParams((int) (frameHeight * 1.5),
						(int) (frameHeight * 1.5)));
		settingsIV.setImageResource(R.drawable.configuration);
		settingsIV.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,
						SettingsActivity.class));
			}
		});
		LinearLayout settingsLL = new LinearLayout(this);
		settingsLL.setOrientation(LinearLayout.HORIZONTAL);
		settingsLL.setGravity(Gravity.CENTER);
		// Each of the five bottom cells is a fifth of the screen width, so together they fill it;
		// icons inside are 1.5 frameHeights square.
		settingsLL.setLayoutParams(new LayoutParams(screenWidth / 5,
				LayoutParams.FILL_PARENT));
		settingsLL.addView(settingsIV);
		
		//菜单栏最下方的“关于”的点击监听类的代码
		//弹出对话框显示作者信息
		ImageView aboutIV = new ImageView(this);
		aboutIV.setLayoutParams(new LayoutParams((int) (frameHeight * 1.5),
				(int) (frameHeight * 1.5)));
		aboutIV.setImageResource(R.drawable.info);
		aboutIV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setTitle("有关作者");
				builder.setMessage("作者：wordsmith" +
						"\n邮件：wordsmith@mail.example" +
						"\n\n欢迎大家发邮件提建议和意见");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		LinearLayout aboutLL = new LinearLayout(this);
		aboutLL.setOrientation(LinearLayout.HORIZONTAL);
		aboutLL.setGravity(Gravity.CENTER);
		aboutLL.setLayoutParams(new LayoutParams(screenWidth / 5,
				LayoutParams.FILL_PARENT));
		aboutLL.addView(aboutIV);

		// 菜单栏最下方的“帮助”的点击监听类，启动新的Activity
		ImageView helperIV = new ImageView(this);
		helperIV.setLayoutParams(new LayoutParams((int) (frameHeight * 1.5),
				(int) (frameHeight * 1.5)));
		helperIV.setImageResource(R.drawable.help);
		helperIV.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, HelperActivity.class));
			}
		});
		LinearLayout helperLL = new LinearLayout(this);
		helperLL.setOrientation(LinearLayout.HORIZONTAL);
		helperLL.setGravity(Gravity.CENTER);
		helperLL.setLayoutParams(new LayoutParams(screenWidth / 5,
				LayoutParams.FILL_PARENT));
		helperLL.addView(helperIV);

		// 菜单栏最下方的“退出”的处理
		ImageView exitIV = new ImageView(this);
		exitIV.setLayoutParams(new LayoutParams((int) (frameHeight * 1.5),
				(int) (frameHeight * 1.5)));
		exitIV.setImageResource(R.drawable.error);
		exitIV.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);
				builder.setTitle("是否退出?");
				builder.setPositiveButton("确认退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				builder.setNegativeButton("继续学习", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		LinearLayout exitLL = new LinearLayout(this);
		exitLL.setOrientation(LinearLayout.HORIZONTAL);
		exitLL.setGravity(Gravity.CENTER);
		exitLL.setLayoutParams(new LayoutParams(screenWidth / 5,
				LayoutParams.FILL_PARENT));
		exitLL.addView(exitIV);
		
		//菜单栏“联网查询”的图标，启动查询页面
		ImageView translatorIV = new ImageView(this);
		translatorIV.setLayoutParams(new LayoutParams((int) (frameHeight * 1.5),
				(int) (frameHeight * 1.5)));
		translatorIV.setImageResource(R.drawable.search);
		translatorIV.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,
						TranslatorActivity.class));
			}
		});
		LinearLayout translatorLL = new LinearLayout(this);
		translatorLL.setOrientation(LinearLayout.HORIZONTAL);
		translatorLL.setGravity(Gravity.CENTER);
		translatorLL.setLayoutParams(new LayoutParams(screenWidth / 5,
				LayoutParams.FILL_PARENT));
		translatorLL.addView(translatorIV);
		
		//将所有菜单添加到底部的LinearLayout中
		LinearLayout bottomLL = new LinearLayout(this);
		bottomLL.setOrientation(LinearLayout.HORIZONTAL);
		bottomLL.setGravity(Gravity.CENTER);
		bottomLL.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		bottomLL.addView(exitLL);
		bottomLL.addView(translatorLL);
		bottomLL.addView(settingsLL);
		bottomLL.addView(helperLL);
		bottomLL.addView(aboutLL);

		// 主界面的布局LinearLayout
		overallLL = new LinearLayout(this);
		overallLL.setOrientation(LinearLayout.VERTICAL);
		
		updateScreenBackground();
		
		// Hands every touch to detector, which is only assigned further down in this method but
		// exists before any touch can arrive.
		overallLL.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
		// The detector's onDown returns false, so the listener declines ACTION_DOWN; being
		// long-clickable makes the layout's own handler claim the press, so the following move and
		// up events still reach this listener and flings can be detected.
		overallLL.setLongClickable(true);
		overallLL.addView(topLL);
		overallLL.addView(bodyLL);
		overallLL.addView(bottomLL);

		// 创建几个界面上同时显示的单词的界面
		LinearLayout[] emptyLL = new LinearLayout[displayedWords];
		for (int i = 0; i < displayedWords; i++) {

			wordTV[i] = new TextView(this);
			// TextView.setTextSize takes sp units; with frameHeight 85 this is 28 sp.
			wordTV[i].setTextSize(frameHeight / 3);
			wordTV[i].setGravity(Gravity.LEFT);
			wordTV[i].setGravity(Gravity.CENTER_VERTICAL);
			wordTV[i].setTextColor(Color.WHITE);
			
			// The width leaves room for the frameHeight-wide speaker icon plus the 5 px left
			// padding and a small margin.
			wordTV[i].setLayoutParams(new LayoutParams(screenWidth - frameHeight
					- 10, LayoutParams.FILL_PARENT));
			wordTV[i].setId(i + 13000);

			wordSoundIV[i] = new ImageView(this);
			wordSoundIV[i].setImageResource(R.drawable.speaker);
			wordSoundIV[i].setLayoutParams(new LayoutParams(frameHeight,
					frameHeight));
			wordSoundIV[i].setId(i + 12000);
			wordSoundIV[i].setVisibility(View.INVISIBLE);
			
			/*
			 *即将合并到wordLL[i]中的wordSoundIV[i]的点击监听类代码
			 *点击wordSoundIV[i]时，如果有网络就发出读单词的声音
			 */
			wordSoundIV[i].setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// Recovers the row from the view id: id 12003 gives row 3.
					index = v.getId() - 12000;
					word = wordTV[index].getText().toString();
					wordSound = soundMap.get(word);
					try {
						AudioManager mAudioManager;
						int streamVolumeCurrent;
						int streamVolumeMax;
						mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						streamVolumeMax = mAudioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						streamVolumeCurrent = mAudioManager
								.getStreamVolume(AudioManager.STREAM_MUSIC);
						MediaPlayer wordMP = new MediaPlayer();
						wordMP.setDataSource(MainActivity.this, Uri
										.parse("http://fy.webxml.com.cn/sound/"
												+ wordSound));
						// Scales playback to the current music-stream level: 9 out of 15 gives 0.6
						// on both channels.
						wordMP.setVolume((float) streamVolumeCurrent / streamVolumeMax,
								(float) streamVolumeCurrent / streamVolumeMax);
						GeneralTools.playWhenReady(wordMP);

					} catch (Exception e) {
						// 语音服务不可用时不发音
					}
				}
			});

			wordLL[i] = new LinearLayout(this);
			wordLL[i].setOrientation(LinearLayout.HORIZONTAL);
			wordLL[i].setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, frameHeight));
			wordLL[i].setId(i + 11000);
			wordLL[i].setEnabled(false);
			wordLL[i].setPadding(5, 0, 0, 0);
			wordLL[i].addView(wordTV[i]);
			wordLL[i].addView(wordSoundIV[i]);

			/*
			 * 显示单词列表中的一个单词。当点击显示的某个单词时，在 AlertDialog 中显示单词的详细信息。
			 * 其中，点击 AlertDialog 的确认按钮可以将单词加入 “已经学会” 列表中。
			 */
			wordTV[i].setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// The click sound is on by default and can be switched off through the "sound"
					// preference.
					if (prefs.getBoolean("sound", true)) {
						AudioManager mAudioManager;
						int streamVolumeCurrent;
						int streamVolumeMax;
						mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						streamVolumeMax = mAudioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						streamVolumeCurrent = mAudioManager
								.getStreamVolume(AudioManager.STREAM_MUSIC);
						clickS.setVolume((float) streamVolumeCurrent / streamVolumeMax,
								(float) streamVolumeCurrent / streamVolumeMax);
						clickS.start();
					}
					index = v.getId() - 13000;
					word = wordTV[index].getText().toString();

					// The explanation separates its senses with ";;", which becomes a line break
					// here.
					wordExplain = explainMap.get(word).replace(";;", "\n");
					wordPron = pronMap.get(word);
					wordSentence = sentenceMap.get(word);
					wordSound = soundMap.get(word);

					final LinearLayout detailLinearLayout = new LinearLayout(
							MainActivity.this);
					LinearLayout pronLinearLayout = new LinearLayout(
							MainActivity.this);
					LinearLayout explainLinearLayout = new LinearLayout(
							MainActivity.this);
					LinearLayout sentenceLinearLayout = new LinearLayout(
							MainActivity.this);
					LinearLayout emptyPronLinearLayout = new LinearLayout(
							MainActivity.this);
					LinearLayout emptyExplainLinearLayout = new LinearLayout(
							MainActivity.this);
					LinearLayout emptySentenceLinearLayout = new LinearLayout(
							MainActivity.this);
					final TextView pronTextView = new TextView(
							MainActivity.this);
					TextView explainTextView = new TextView(MainActivity.this);
					TextView sentenceTextView = new TextView(
							MainActivity.this);
					ImageView pronIV = new ImageView(MainActivity.this);

					pronTextView.setLayoutParams(new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					pronTextView.setTextSize(frameHeight / 3);
					pronTextView.setTextColor(Color.BLACK);

					pronIV.setImageResource(R.drawable.speaker);
					pronIV.setLayoutParams(new LayoutParams(frameHeight,
							frameHeight));

					// Hides the speaker for words without a recording or when the device was
					// offline at launch.
					if (wordSound.equals("no_sound") || !networkConnected) {
						pronIV.setVisibility(View.INVISIBLE);
					} else {
						pronIV.setVisibility(View.VISIBLE);
					}

					// 详细的解释页面的单词中发音的监听器
					// 当点击音频图标时，如果有网络就播放读写音频
					pronIV.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							try {
								AudioManager mAudioManager;
								int streamVolumeCurrent;
								int streamVolumeMax;
								mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
								streamVolumeMax = mAudioManager
										.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
								streamVolumeCurrent = mAudioManager
										.getStreamVolume(AudioManager.STREAM_MUSIC);
								MediaPlayer wordMP = new MediaPlayer();
								wordMP.setDataSource(
										MainActivity.this,
										Uri.parse("http://fy.webxml.com.cn/sound/"
												+ wordSound));
								wordMP.setVolume((float) streamVolumeCurrent / streamVolumeMax,
										(float) streamVolumeCurrent / streamVolumeMax);
								GeneralTools.playWhenReady(wordMP);
							} catch (Exception e) {
								// 语音服务不可用时不发音
							}
						}
					});

					pronLinearLayout.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));
					pronLinearLayout
							.setBackgroundResource(R.drawable.corners_white_bg);
					pronLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
					pronLinearLayout.setPadding(5, 0, 5, 0);
					pronLinearLayout.addView(pronTextView);
					pronLinearLayout.addView(pronIV);

					emptyPronLinearLayout.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT, 2));

					explainTextView.setTextSize(frameHeight / 4);
					explainTextView.setTextColor(Color.BLACK);

					explainLinearLayout.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));
					explainLinearLayout
							.setBackgroundResource(R.drawable.corners_white_bg);
					explainLinearLayout.setPadding(5, 0, 5, 0);
					explainLinearLayout.addView(explainTextView);

					emptyExplainLinearLayout.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT, 2));

					sentenceTextView.setTextSize(frameHeight / 4);
					sentenceTextView.setTextColor(Color.BLACK);

					sentenceLinearLayout.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));
					sentenceLinearLayout
							.setBackgroundResource(R.drawable.corners_white_bg);
					sentenceLinearLayout.setPadding(5, 0, 5, 0);
					sentenceLinearLayout.addView(sentenceTextView);

					emptySentenceLinearLayout.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT, 2));
					detailLinearLayout.setOrientation(LinearLayout.VERTICAL);
					detailLinearLayout.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));
					detailLinearLayout.setBackgroundColor(Color.GRAY);
					detailLinearLayout.setPadding(5, 0, 5, 0);
					detailLinearLayout.addView(pronLinearLayout);
					detailLinearLayout.addView(emptyPronLinearLayout);
					detailLinearLayout.addView(explainLinearLayout);
					detailLinearLayout.addView(emptyExplainLinearLayout);
					detailLinearLayout.addView(sentenceLinearLayout);
					detailLinearLayout.addView(emptySentenceLinearLayout);

					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
							MainActivity.this);
					dialogBuilder.setTitle(word);
					dialogBuilder.setView(detailLinearLayout);
					dialogBuilder.setPositiveButton("我会了",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 当点击我会了的时候要做以下工作：
									// 对应的TextView不再显示
									// 该TextView不再可用
									// 隐藏该TextView对应的声音图标
									// 我的词汇量中添加该词
									// 更新标题中的统计信息
									// 关闭详细的解释信息框
									// 如果当前的一组单词全部都已经掌握了，就开始下一组单词
									wordTV[index].setText("");
									wordTV[index].setEnabled(false);
									wordLL[index].setBackgroundColor(Color.TRANSPARENT);
									wordSoundIV[index]
											.setVisibility(View.INVISIBLE);
									myVocabulary.add(word);
									prefs.edit()
											.putString(
													"myVocabulary",
													GeneralTools
															.setToString(myVocabulary))
											.commit();
									updateTitle();
									dialog.dismiss();

									// Counts disabled rows. Rows left blank by a short group are
									// disabled too, so a group of 4 words on 6 rows moves on as
									// soon as all 4 are learned.
									int i = 0;
									for (int j = 0; j < displayedWords; j++) {
										if (!wordTV[j].isEnabled()) {
											i++;
										}
									}
									if (i == displayedWords) {
										getNextWords();
									}
								}
							});

					dialogBuilder.setNegativeButton("还不会",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					pronTextView.setText(wordPron);
					explainTextView.setText(wordExplain);

					// "no_sentence" marks a word without examples. "###" must be replaced before
					// "##": "a###b" becomes "a", a blank line and "b", whereas the reverse order
					// would give "a #b".
					if (wordSentence.equals("no_sentence")) {
						sentenceTextView.setText("这个单词暂时没有例句");
					} else {
						sentenceTextView.setText(
								wordSentence.replace("###", "\n\n")
										.replace("##", " "));
					}

					dialogBuilder.create().show();
				}
			});

			emptyLL[i] = new LinearLayout(this);
			emptyLL[i].setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, frameHeight / 2));

			bodyLL.addView(wordLL[i]);
			bodyLL.addView(emptyLL[i]);
		}

		// 实现滑动手势识别的代码：左滑加载下一组单词，右滑加载上一组单词
		detector = new GestureDetector(MainActivity.this,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onDown(MotionEvent e) {
						return false;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {

						if (e1.getX() - e2.getX() > 50
								&& Math.abs(velocityX) > 100) {
							getNextWords();
						} else if (e2.getX() - e1.getX() > 50
								&& Math.abs(velocityX) > 100) {
							getPreviousWords();
						}
						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						return false;
					}

					@Override
					public void onShowPress(MotionEvent e) {
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return false;
					}
				});

		// 在启动软件时的一个初始化工作
		book = null;
	}

	/**
	 * Resets every row to blank, disabled, transparent and without a speaker; ShowNewWords and the
	 * learned-row count in the details dialog both rely on this state.
	 */
	protected void clearScreen() {
		for (int i = 0; i < displayedWords; i++) {
			wordTV[i].setText("");
			wordTV[i].setEnabled(false);
			wordLL[i].setBackgroundColor(Color.TRANSPARENT);
			wordSoundIV[i].setVisibility(View.INVISIBLE);
		}
	}

	// 获取屏幕的宽高信息
	private void getScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 屏幕宽度
		screenWidth = dm.widthPixels;
		// 屏幕高度
		screenHeight = dm.heightPixels;
		// Every layout size in initializeScreen is derived from this value, so getScreenSize has
		// to run before that method.
		frameHeight = screenHeight / 15;
	}
}
