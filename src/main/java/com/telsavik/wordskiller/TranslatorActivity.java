/*
 * Shows a dictionary lookup screen whose whole layout is built in code in onCreate. While a
 * progress dialog is shown, a background thread loads the word list into one string, and the
 * handler dismisses the dialog on the UI thread when loading is done. Each edit of the input box
 * scans that string for entries that begin with the typed text, and updateWordList rebuilds the
 * rows. Tapping a row fetches that word's details from Dictionary.translateWord and shows them in
 * a dialog, with a speaker icon that streams the pronunciation. The background image is chosen
 * again from preferences on every resume.
 */
package com.telsavik.wordskiller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class TranslatorActivity extends Activity {

	LinearLayout overallLL;
	/**
	 * frameHeight is one fifteenth of the screen height and is the unit for the title, input box,
	 * row, icon and text sizes.
	 */
	int screenWidth, screenHeight, frameHeight;
	LinearLayout wordListLL;
	EditText wordET;
	/**
	 * Holds the whole word list, with each entry preceded by ";;;". It stays null until the loader
	 * thread assigns it.
	 */
	String wordsS;
	/**
	 * Reused on every keystroke; updateWordList reads it to build one row per entry.
	 */
	ArrayList<String> tempWordsAL = new ArrayList<String>();
	/**
	 * Read once in onCreate, so a connection change while the screen is open does not show or hide
	 * the speaker icon.
	 */
	Boolean networkConnected;
	/**
	 * Overwritten on every row tap; the speaker click listener reads wordSound from here.
	 */
	String wordPron, wordExplain, wordSound, wordSentence;
	ProgressDialog pd;
	SharedPreferences prefs;

	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity. Any
	 * message it receives dismisses pd.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must run before the layout code, because frameHeight and screenHeight size the views
		// below.
		getScreenSize();

		networkConnected = getNetworkConnectionStatus();

		// prefs must be set here, because onResume runs after onCreate and reads it through
		// updateScreenBackground.
		getMyPreferences();

		/***********************************
		 * Calling pd and reading words from dictionary
		 ************************************/
		pd = ProgressDialog.show(this, "获取单词清单", "正在处理中...");
		new Thread() {
			public void run() {
				wordsS = Dictionary.readWordsFromDictionary(getBaseContext());
				// The dialog cannot be dismissed from this worker thread, so the thread signals
				// the handler instead.
				handler.sendEmptyMessage(0);
			}
		}.start();

		/**** Setting top layout ****/
		TextView titleTV = new TextView(TranslatorActivity.this);
		titleTV.setText("英中字典");
		titleTV.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, frameHeight));
		titleTV.setTextColor(Color.WHITE);
		titleTV.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout topLL = new LinearLayout(TranslatorActivity.this);
		topLL.setGravity(Gravity.CENTER);
		topLL.setBackgroundColor(Color.BLACK);
		topLL.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		topLL.addView(titleTV);

		/**** Setting middle layout ****/
		wordListLL = new LinearLayout(TranslatorActivity.this);
		wordListLL.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		wordListLL.setOrientation(LinearLayout.VERTICAL);

		wordET = new EditText(TranslatorActivity.this);
		wordET.setBackgroundColor(Color.WHITE);
		wordET.setTextColor(Color.BLACK);
		wordET.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, frameHeight));
		wordET.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Reads the box itself rather than the callback arguments; the result is the same
				// full current text.
				String word2Translate = wordET.getText().toString();
				int wordPosS, wordPosE;

				tempWordsAL.clear();
				// With fewer than two characters the list stays empty, so the rows are cleared.
				if (word2Translate.length() >= 2) {
					// Prefixing ";;;" anchors the match to the start of an entry, giving a
					// case-sensitive prefix search. Example: in ";;;apple;;;apply;;;banana;;;",
					// typing "ap" finds 0; the end is found at 8, giving "apple". The next search
					// from 8 finds ";;;apply" and ends at 16, giving "apply". The search from 16
					// returns -1.
					wordPosS = wordsS.indexOf(";;;" + word2Translate, 0);
					while (wordPosS != -1) {
						// Every entry, including the last, must be followed by ";;;" for the end
						// position to be found.
						wordPosE = wordsS.indexOf(";;;", wordPosS + 3);
						tempWordsAL.add(wordsS.substring(wordPosS + 3,
								wordPosE));
						wordPosS = wordsS.indexOf(";;;" + word2Translate,
								wordPosE);
					}
				}

				updateWordList();
			}
		});

		ScrollView wordListSV = new ScrollView(TranslatorActivity.this);
		wordListSV.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				(int) (screenHeight - frameHeight * 3.5 - 10)));
		wordListSV.addView(wordListLL);

		LinearLayout bodyLL = new LinearLayout(TranslatorActivity.this);
		bodyLL.setOrientation(LinearLayout.VERTICAL);
		bodyLL.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		bodyLL.setPadding(5, 5, 5, 5);
		bodyLL.addView(wordET);
		bodyLL.addView(wordListSV);

		/**** Setting bottom layout ****/
		ImageView backIV = new ImageView(TranslatorActivity.this);
		backIV.setLayoutParams(new ViewGroup.LayoutParams(
				(int) (frameHeight * 1.5), (int) (frameHeight * 1.5)));
		backIV.setImageResource(R.drawable.undo);
		backIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LinearLayout bottomLL = new LinearLayout(TranslatorActivity.this);
		bottomLL.setOrientation(LinearLayout.VERTICAL);
		bottomLL.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		bottomLL.setGravity(Gravity.CENTER);
		bottomLL.addView(backIV);

		/**** Setting overall layout ****/
		overallLL = new LinearLayout(TranslatorActivity.this);
		overallLL.setOrientation(LinearLayout.VERTICAL);
		overallLL.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		overallLL.addView(topLL);
		overallLL.addView(bodyLL);
		overallLL.addView(bottomLL);

		setContentView(overallLL);
	}

	/**************************************** * User's preferences
	 ****************************************/
	private void getMyPreferences() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}

	/**************************************** * Word list
	 ****************************************/
	private void updateWordList() {
		// The list is rebuilt from scratch on every keystroke.
		wordListLL.removeAllViews();
		if (tempWordsAL.size() != 0) {
			TextView[] wordsTV = new TextView[tempWordsAL.size()];

			for (int i = 0; i < tempWordsAL.size(); i++) {
				wordsTV[i] = new TextView(TranslatorActivity.this);
				// Ids from 50000 upward let the click listener find its own row again through
				// findViewById.
				wordsTV[i].setId(50000 + i);
				wordsTV[i].setGravity(Gravity.CENTER_VERTICAL);
				wordsTV[i].setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, frameHeight));
				wordsTV[i].setText(tempWordsAL.get(i));
				// i / 2 is already integer division, so this tests whether i is even. For i = 3, 1
				// * 2 = 2, so the row is odd and drawn white on black.
				if (Math.round(i / 2) * 2 == i) {// even number
					wordsTV[i].setBackgroundColor(Color.WHITE);
					wordsTV[i].setTextColor(Color.BLACK);
				} else {// odd number
					wordsTV[i].setBackgroundColor(Color.BLACK);
					wordsTV[i].setTextColor(Color.WHITE);
				}
				// Alpha 100 out of 255 keeps the stripes translucent so the screen background
				// shows through.
				wordsTV[i].getBackground().setAlpha(100);
				wordsTV[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView tempTV = (TextView) findViewById(v.getId());
						String s = tempTV.getText().toString();

						String wordDetailS = Dictionary.translateWord(
								getBaseContext(), s);

						// The detail string is expected to hold at least five ";;;" fields: 1 is
						// the pronunciation, 2 the meaning with ";;" as line breaks, 3 a sound
						// file name or "no_sound", and 4 the example sentences or "no_sentence".
						// Field 0 is not used.
						String[] wordDetail = wordDetailS.split(";;;");
						wordPron = wordDetail[1];
						wordExplain = wordDetail[2].replace(";;", "\n");
						wordSound = wordDetail[3];
						wordSentence = wordDetail[4];

						TextView pronTV = new TextView(TranslatorActivity.this);
						pronTV.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						// Integer division scales the size with the screen; with frameHeight 53
						// this gives 17.
						pronTV.setTextSize(frameHeight / 3);
						pronTV.setTextColor(Color.BLACK);
						pronTV.setText(wordPron);

						ImageView pronIV = new ImageView(
								TranslatorActivity.this);
						pronIV.setImageResource(R.drawable.speaker);
						pronIV.setLayoutParams(new ViewGroup.LayoutParams(
								frameHeight, frameHeight));

						// INVISIBLE rather than GONE keeps the icon's space in the row. The icon
						// is hidden when there is no sound or no connection was found at startup.
						if (wordSound.equals("no_sound")
								|| !networkConnected)
							pronIV.setVisibility(View.INVISIBLE);
						else
							pronIV.setVisibility(View.VISIBLE);

						pronIV.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									AudioManager mAudioManager = (AudioManager) TranslatorActivity.this
											.getSystemService(Context.AUDIO_SERVICE);
									int mStreamVolume_Max = mAudioManager
											.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
									int mStreamVolume_Cur = mAudioManager
											.getStreamVolume(AudioManager.STREAM_MUSIC);

									MediaPlayer wordMP = new MediaPlayer();
									wordMP.setDataSource(
											TranslatorActivity.this,
											Uri.parse("http://fy.webxml.com.cn/sound/"
													+ wordSound));
									// Scales playback by the music stream's current-to-maximum
									// ratio. For example, 9 of 15 gives 0.6 on both channels.
									wordMP.setVolume(
											(float) mStreamVolume_Cur / mStreamVolume_Max,
											(float) mStreamVolume_Cur / mStreamVolume_Max);
									GeneralTools.playWhenReady(wordMP);
								} catch (Exception e) {
								}
							}
						});

						LinearLayout pronLL = new LinearLayout(
								TranslatorActivity.this);
						pronLL.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						pronLL.setBackgroundResource(R.drawable.corners_white_bg);
						pronLL.setOrientation(LinearLayout.HORIZONTAL);
						pronLL.setPadding(5, 0, 5, 0);
						pronLL.addView(pronTV);
						pronLL.addView(pronIV);

						// A two-pixel spacer; the grey detailLL background shows through it as a
						// divider between the white boxes.
						LinearLayout emptyPronLL = new LinearLayout(
								TranslatorActivity.this);
						emptyPronLL.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT, 2));

						TextView explainTV = new TextView(
								TranslatorActivity.this);
						explainTV.setTextSize(frameHeight / 4);
						explainTV.setTextColor(Color.BLACK);
						explainTV.setText(wordExplain);

						LinearLayout explainLL = new LinearLayout(
								TranslatorActivity.this);
						explainLL.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						explainLL
								.setBackgroundResource(R.drawable.corners_white_bg);
						explainLL.setPadding(5, 0, 5, 0);
						explainLL.addView(explainTV);

						LinearLayout emptyExplainLL = new LinearLayout(
								TranslatorActivity.this);
						emptyExplainLL
								.setLayoutParams(new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT, 2));

						TextView sentenceTV = new TextView(
								TranslatorActivity.this);
						sentenceTV.setTextSize(frameHeight / 4);
						sentenceTV.setTextColor(Color.BLACK);
						if (wordSentence.equals("no_sentence")) {
							sentenceTV.setText("这个单词暂时没有例句");
						} else {
							// "###" must be replaced first, or the "##" pass would eat part of it.
							// For example, "a##b###c" becomes "a##b\n\nc" and then "a b\n\nc".
							sentenceTV.setText(wordSentence.replace("###", "\n\n")
									.replace("##", " "));
						}
						LinearLayout sentenceLL = new LinearLayout(
								TranslatorActivity.this);
						sentenceLL.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						sentenceLL.setBackgroundResource(R.drawable.corners_white_bg);
						sentenceLL.setPadding(5, 0, 5, 0);
						sentenceLL.addView(sentenceTV);

						LinearLayout emptySentenceLL = new LinearLayout(
								TranslatorActivity.this);
						emptySentenceLL
								.setLayoutParams(new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT, 2));

						LinearLayout detailLL = new LinearLayout(
								TranslatorActivity.this);
						detailLL.setOrientation(LinearLayout.VERTICAL);
						detailLL.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						detailLL.setBackgroundColor(Color.GRAY);
						detailLL.setPadding(5, 0, 5, 0);
						detailLL.addView(pronLL);
						detailLL.addView(emptyPronLL);
						detailLL.addView(explainLL);
						detailLL.addView(emptyExplainLL);
						detailLL.addView(sentenceLL);
						detailLL.addView(emptySentenceLL);

						AlertDialog.Builder builder = new AlertDialog.Builder(
								TranslatorActivity.this);
						// The tapped word itself is the dialog title.
						builder.setTitle(s);
						builder.setView(detailLL);
						builder.setPositiveButton("好的",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();

					}
				});

				wordListLL.addView(wordsTV[i]);

			}
		}
	}

	/**************************************** * Handling activity resume
	 ****************************************/
	@Override
	protected void onResume() {
		super.onResume();
		// Picks the background again each time the screen returns to the front, so a changed
		// background preference takes effect.
		updateScreenBackground();
	}

	private void updateScreenBackground() {
		// Falls back to the built-in default name when no background has been saved.
		int imageID = Background.getBackgroundImgId(
				prefs.getString("background", "海滩"), screenWidth, screenHeight);
		// An id of zero means no image matched; grey is used instead.
		if (imageID != 0) {
			try {
				overallLL.setBackgroundResource(imageID);
			} catch (OutOfMemoryError e) {
				overallLL.setBackgroundColor(Color.GRAY);
			}
		} else
			overallLL.setBackgroundColor(Color.GRAY);
	}

	/**************************************** * Screen Size
	 ****************************************/
	private void getScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// For example, an 800-pixel-high screen gives a frameHeight of 53.
		frameHeight = screenHeight / 15;
	}

	/**************************************** * Check network connectivity
	 ****************************************/
	public boolean getNetworkConnectionStatus() {
		ConnectivityManager conMan;
		NetworkInfo.State mobile, wifi;
		conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Ask the ConnectivityManager to check the state of network
		// connectivity
		// A device without a mobile radio, such as a wifi-only tablet, has no mobile network info.
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		mobile = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();

		// The Wi-Fi info is used without a null check, unlike the mobile info.
		wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

		// Check for connectivity and set the result accordingly
		if (wifi.toString().equals("CONNECTED")
				|| mobile.toString().equals("CONNECTED"))
			return true;
		else
			return false;
	}

}
