package com.telsavik.wordskiller;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays Android's part for the app under Robolectric: starts the manifest's launcher activity,
 * creates each activity the app asks for from its own intent and hands results back.
 */
public abstract class AppTestBase {

	/** Every player the app created, in order. */
	List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	@Before
	public void registerSounds() {
		// Robolectric's player plays only sources it is told about: the click sound and the
		// speakers' http sounds all get a short clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** The launcher activity, created as a user's tap on the app icon would. */
	Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return create(intent);
	}

	/** Starts the app, taps the splash's start button and returns MainActivity on the book list. */
	MainActivity startApp() throws Exception {
		MainActivity main = (MainActivity) launch();
		Activity splash = open(main);
		image(splash, R.drawable.home).performClick();
		back(main, splash);
		return main;
	}

	/** Starts the app and chooses the book whose row text starts with the description. */
	MainActivity startWithBook(String description) throws Exception {
		MainActivity main = startApp();
		Activity books = open(main);
		chooseBook(books, description);
		back(main, books);
		waitForWords(main);
		return main;
	}

	/** Taps the book's row in the book list. */
	void chooseBook(Activity books, String description) {
		((View) text(books, " " + description).getParent()).performClick();
	}

	/** Presses a button of the latest dialog; its listener runs on the main looper. */
	void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	Activity create(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** The user leaves the activity and comes back to it. */
	void resume(Activity activity) {
		controllers.get(activity).pause().resume();
	}

	/** Creates the activity that the parent started last. */
	Activity open(Activity parent) throws Exception {
		Intent intent = shadowOf(parent).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return create(intent);
	}

	/** Hands the child's result back to the parent, as Android does when the child finishes. */
	void back(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The dictionary is read on its own thread: idles the main looper until words show. */
	void waitForWords(MainActivity main) throws InterruptedException {
		waitUntil(() -> main.wordTV[0].getText().length() > 0);
	}

	void waitUntil(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("nothing shown in time");
			}
			Thread.sleep(10);
			idle();
		}
	}

	/** A quick swipe across the view at height y, to the left or to the right. */
	void swipe(View view, boolean toLeft, int y) {
		long t = SystemClock.uptimeMillis();
		float from = view.getWidth() * (toLeft ? 0.8f : 0.2f), to = view.getWidth() - from;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Swipes over the empty part of the word list, below the rows, where a user's finger lands. */
	void swipe(MainActivity main, boolean toLeft) {
		swipe(main.overallLL, toLeft, main.overallLL.getHeight() - main.frameHeight * 2);
	}

	List<String> shownWords(MainActivity main) {
		List<String> words = new ArrayList<String>();
		for (TextView tv : main.wordTV) {
			if (tv.getText().length() > 0) {
				words.add(tv.getText().toString());
			}
		}
		return words;
	}

	AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The visible texts under a view, one a line. */
	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	static TextView text(Activity activity, String start) {
		return find(activity.getWindow().getDecorView(), TextView.class, v -> v.getText().toString().startsWith(start));
	}

	static ImageView image(Activity activity, int drawableId) {
		return find(activity.getWindow().getDecorView(), ImageView.class,
				v -> shadowOf(v.getDrawable()).getCreatedFromResId() == drawableId);
	}

	static <T extends View> T find(View view, Class<T> type, Predicate<T> match) {
		if (type.isInstance(view) && match.test(type.cast(view))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
