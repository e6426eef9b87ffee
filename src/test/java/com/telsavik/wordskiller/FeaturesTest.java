/*
 * Drives the whole app through the helpers it inherits. Each test starts from the launcher, either
 * directly or through startApp or startWithBook, then taps views found by their text or drawable
 * and checks screens, dialogs, saved preferences and media players. The prefs and audio fields
 * read the same application services the app writes to. The inherited players list fills in
 * creation order, so index 0 is the first player the app made and the last index is the newest.
 * Tests that play a word's sound call wifiOnly before the app starts. assertPlays swaps in a 3000
 * ms load so it can check that a tap does not wait for the sound.
 */
package com.telsavik.wordskiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** One test for each feature, through the app as it joins itself. */
@RunWith(RobolectricTestRunner.class)
public class FeaturesTest extends AppTestBase {

	/**
	 * Book titles as the book list shows them; row checks and chooseBook put a space in front
	 * because each title is rendered after a leading space.
	 */
	static final String CET4 = "大学英语四级词汇";
	static final String CET6 = "大学英语六级词汇";
	/**
	 * The first two six-word groups of the first book, in book order, when nothing is learned yet.
	 */
	static final List<String> FIRST_GROUP = Arrays.asList("abandon", "ability", "absent", "absorb", "abstract", "academic");
	static final List<String> SECOND_GROUP = Arrays.asList("accent", "accept", "access", "accident", "accompany", "account");

	/**
	 * Read after actions to check what the app saved under its keys myVocabulary, sound and
	 * background.
	 */
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	/**
	 * Sets the music stream volume before a sound plays and gives the expected player volume in
	 * assertPlays.
	 */
	AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

	/** Taps a shown word and answers its details dialog with the given button. */
	AlertDialog tapWord(MainActivity main, String word, int button) {
		// The dialog button constants are negative (-1 to -3), so passing 0 leaves the details
		// dialog open for the caller to inspect.
		text(main, word).performClick();
		AlertDialog details = dialog();
		if (button != 0) {
			press(button);
		}
		// Taken before any press, so the caller still gets the dialog after a button has closed
		// it.
		return details;
	}

	@Test
	public void startShowsSplashThenEveryBook() throws Exception {
		// The manifest's launcher is the main screen, which itself starts the splash that open
		// then creates.
		MainActivity main = (MainActivity) launch();
		Activity splash = open(main);
		assertEquals(InitialActivity.class, splash.getClass());
		image(splash, R.drawable.home).performClick();
		back(main, splash);

		Activity books = open(main);
		String shown = texts(books.getWindow().getDecorView());
		// Each row is a title line followed by a " ( learned/total )" line; 14 and 7 are the two
		// books' word counts, with none learned on a fresh install.
		assertTrue(shown, shown.contains(" " + CET4 + "\n ( 0/14 )"));
		assertTrue(shown, shown.contains(" " + CET6 + "\n ( 0/7 )"));
		// Empty preferences show this row where resumeGoesOnAfterTheSavedWord taps the resume row.
		assertTrue(shown, shown.contains("没有上次的学习记录"));
		View row = (View) text(books, " " + CET4).getParent();
		// The book's icon is the first ImageView in its row, matched by the drawable resource it
		// was built from.
		assertEquals(R.drawable.cet4, shadowOf(find(row, ImageView.class, v -> true).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void choosingABookShowsItsFirstGroup() throws Exception {
		MainActivity main = startApp();
		Activity books = open(main);
		// The list must stay open when it is left without a choice.
		books.finishAfterTransition();
		assertFalse("back without a choice leaves the list", books.isFinishing());

		chooseBook(books, CET4);
		assertTrue(books.isFinishing());
		// Handing back the result starts the load: a progress dialog appears first, and words show
		// only after the dictionary is read on its own thread.
		back(main, books);
		assertEquals("准备单词书", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		waitForWords(main);

		assertEquals(FIRST_GROUP, shownWords(main));
		// The left title counts learned words and the right one shows learned/total for the
		// current book; both start at zero.
		assertEquals(" 0", main.titleLeftTV.getText().toString());
		assertEquals("0/14", main.titleRightTV.getText().toString());
		assertEquals(View.VISIBLE, main.wordSoundIV[0].getVisibility());
		// ability has no sound in the dictionary (see RulesTest), so its speaker is hidden but
		// keeps its place in the row.
		assertEquals("ability has no sound", View.INVISIBLE, main.wordSoundIV[1].getVisibility());
	}

	@Test
	public void resumeGoesOnAfterTheSavedWord() throws Exception {
		// A second startApp in the same test shares the same preferences, so the first run's
		// reading position is offered for resume.
		startWithBook(CET4);

		MainActivity main = startApp();
		Activity books = open(main);
		text(books, "继续上次的学习").performClick();
		back(main, books);
		waitForWords(main);
		// Resume goes on after the last word shown before, academic, so the next group starts at
		// accent.
		assertEquals(SECOND_GROUP, shownWords(main));
	}

	@Test
	public void learningAWordSavesItAndAWholeGroupLoadsTheNext() throws Exception {
		MainActivity main = startWithBook(CET4);

		// Passing 0 leaves the dialog open so its title and body can be read before answering.
		AlertDialog details = tapWord(main, "abandon", 0);
		assertTrue("click sound", players.get(0).isPlaying());
		assertEquals("abandon", shadowOf(details).getTitle());
		String shown = texts(shadowOf(details).getView());
		// The body shows the phonetics, then each meaning on its own line, then the example
		// sentences, with a blank line between the sentences.
		assertTrue(shown, shown.startsWith("[ə'bændən]\nv. 放弃\nv. 离开\nThey had to abandon the old car.\n\nNever abandon your friends."));
		// Positive marks the word as learned.
		press(AlertDialog.BUTTON_POSITIVE);

		// The vocabulary is one ;-joined string; a single word has no separator.
		assertEquals("abandon", prefs.getString("myVocabulary", ""));
		assertEquals(" 1", main.titleLeftTV.getText().toString());
		assertEquals("1/14", main.titleRightTV.getText().toString());
		// The learned word keeps its row but is disabled until the group is replaced.
		assertFalse(main.wordTV[0].isEnabled());

		// Negative closes without learning; ability has no example sentence, so the body shows the
		// placeholder text instead.
		assertTrue(texts(shadowOf(tapWord(main, "ability", AlertDialog.BUTTON_NEGATIVE)).getView()).contains("这个单词暂时没有例句"));
		// shownWords skips emptied rows, so only the five unlearned words remain.
		assertEquals(FIRST_GROUP.subList(1, 6), shownWords(main));
		for (String word : FIRST_GROUP.subList(1, 6)) {
			tapWord(main, word, AlertDialog.BUTTON_POSITIVE);
		}
		// Once every word of the group is learned, the next group loads by itself, and the count
		// includes all six.
		assertEquals(SECOND_GROUP, shownWords(main));
		assertEquals("6/14", main.titleRightTV.getText().toString());
	}

	@Test
	public void swipesBrowseGroupsAndWrapAtTheEnds() throws Exception {
		MainActivity main = startWithBook(CET4);
		// A left swipe moves one group forward and a right swipe one group back.
		swipe(main, true);
		assertEquals(SECOND_GROUP, shownWords(main));
		swipe(main, true);
		// The third group holds only two words because 14 = 6 + 6 + 2.
		assertEquals(Arrays.asList("accurate", "achieve"), shownWords(main));
		swipe(main, false);
		assertEquals(SECOND_GROUP, shownWords(main));

		// From the second group, the first swipe reaches the third group and the second swipe goes
		// past the end, which asks before starting over.
		swipe(main, true);
		swipe(main, true);
		assertEquals("您已经到了这本书的最后，要从头开始吗？", shadowOf(dialog()).getMessage());
		// Positive starts over at the first group.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(FIRST_GROUP, shownWords(main));

		swipe(main, false);
		// A right swipe on the first group only shows a message; the group stays.
		assertEquals("这已经是这本书的开始了!", shadowOf(dialog()).getMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(FIRST_GROUP, shownWords(main));
	}

	@Test
	public void deletingLearnedWordsRestartsTheBook() throws Exception {
		MainActivity main = startWithBook(CET4);
		tapWord(main, "abandon", AlertDialog.BUTTON_POSITIVE);
		tapWord(main, "absent", AlertDialog.BUTTON_POSITIVE);

		((View) main.titleLeftTV.getParent()).performClick();
		AlertDialog learned = dialog();
		assertEquals("您已经学会的单词", shadowOf(learned).getTitle());
		// Item 0 is abandon; positive deletes the selected words and keeps the rest.
		shadowOf(learned).clickOnItem(0);
		press(AlertDialog.BUTTON_POSITIVE);

		assertEquals("absent", prefs.getString("myVocabulary", ""));
		assertEquals(" 1", main.titleLeftTV.getText().toString());
		// After a deletion the book starts again from the top: abandon is back, absent stays
		// skipped, and the group fills to six with accent.
		assertEquals(Arrays.asList("abandon", "ability", "absorb", "abstract", "academic", "accent"), shownWords(main));
	}

	@Test
	public void changingBookListsCurrentCounts() throws Exception {
		MainActivity main = startWithBook(CET4);
		tapWord(main, "abandon", AlertDialog.BUTTON_POSITIVE);

		((View) main.titleRightTV.getParent()).performClick();
		Activity books = open(main);
		// The list shows the counts at the time it opens, here 1 of 14 for the first book.
		assertTrue(texts(books.getWindow().getDecorView()).contains(" " + CET4 + "\n ( 1/14 )"));
		chooseBook(books, CET6);
		back(main, books);
		waitForWords(main);
		assertEquals("0/7", main.titleRightTV.getText().toString());
		// The left title counts the whole vocabulary and not just the current book: abandon is not
		// in the second book, yet the count stays 1 next to 0/7.
		assertEquals(" 1", main.titleLeftTV.getText().toString());
		assertEquals("abolish", shownWords(main).get(0));
	}

	@Test
	public void speakersPlayTheWordAtTheMusicVolume() throws Exception {
		// A level other than the maximum, so the expected player volume is a real fraction.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		// Speakers play sounds from http sources, so a connected network is set up before the app
		// starts.
		wifiOnly();
		MainActivity main = startWithBook(CET4);

		assertPlays(main.wordSoundIV[0], "abandon.mp3");

		AlertDialog details = tapWord(main, "absent", 0);
		// The details dialog has its own speaker, the first ImageView in its view.
		assertPlays(find(shadowOf(details).getView(), ImageView.class, v -> true), "absent.mp3");
	}

	/** A tablet with no mobile radio, on wifi. */
	void wifiOnly() {
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		// No mobile network info plus a connected wifi network describes a device without a mobile
		// radio.
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Taps the speaker: the screen goes on while a slow sound loads, which then plays. */
	void assertPlays(View speaker, String sound) {
		// A 3000 ms load replaces the 0 ms one set in registerSounds, for the rest of the test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 3000));
		long tapped = SystemClock.uptimeMillis();
		speaker.performClick();
		// Robolectric's clock moves only when the looper is advanced, so an unchanged uptime shows
		// the click returned without sitting out the 3000 ms load; idleFor then lets the load
		// finish.
		assertEquals(tapped, SystemClock.uptimeMillis());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

		// The expected volume is the stream level over its maximum; for example, level 9 of 15
		// gives 0.6.
		float volume = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The newest player is the one the tap created.
		MediaPlayer player = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource("http://fy.webxml.com.cn/sound/" + sound), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		assertEquals(volume, shadowOf(player).getLeftVolume(), 0.001f);
	}

	@Test
	public void settingsSwitchSoundSetVolumeAndChooseBackground() throws Exception {
		MainActivity main = startWithBook(CET4);
		image(main, R.drawable.configuration).performClick();
		SettingsActivity settings = (SettingsActivity) open(main);
		// The seek bar's right edge must stay inside the row's right padding.
		assertTrue("volume bar fits its row", settings.volumeSB.getRight() <= settings.volumeLL.getWidth() - settings.volumeLL.getPaddingRight());

		// Unchecking sound saves false and changes the label at once.
		settings.soundCB.performClick();
		assertFalse(prefs.getBoolean("sound", true));
		assertEquals(" 音效（已经关闭）", settings.soundTV.getText().toString());
		// Full progress must set the music stream to its maximum.
		settings.volumeSB.setProgress(100);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		settings.backgroundTV.performClick();
		assertEquals("选择背景", shadowOf(dialog()).getTitle());
		// Item 1 of the backgrounds is the art one, as RulesTest's adapter check also shows.
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("艺术", prefs.getString("background", ""));
		assertEquals(R.drawable.background_art, shadowOf(settings.overallLL.getBackground()).getCreatedFromResId());
		image(settings, R.drawable.undo).performClick();
		assertTrue(settings.isFinishing());

		// Pausing and resuming the main screen makes it pick up the new background and the sound
		// setting.
		resume(main);
		assertEquals(R.drawable.background_art, shadowOf(main.overallLL.getBackground()).getCreatedFromResId());
		tapWord(main, "abandon", AlertDialog.BUTTON_NEGATIVE);
		// With sound off, the first player, the click sound, does not play when a word is tapped.
		assertFalse("no click sound", players.get(0).isPlaying());
	}

	@Test
	public void helpSlidesFollowSwipes() throws Exception {
		MainActivity main = startApp();
		image(main, R.drawable.help).performClick();
		HelperActivity help = (HelperActivity) open(main);
		int[] slides = { R.drawable.helper01, R.drawable.helper02, R.drawable.helper03, R.drawable.helper04, R.drawable.helper05, R.drawable.helper06 };
		// Six left swipes over six slides; the last swipe stays on the final slide, hence min(i,
		// 5).
		for (int i = 1; i < 7; i++) {
			swipe(help.bodyIV, true, 10);
			assertEquals(slides[Math.min(i, 5)], shadowOf(help.bodyIV.getDrawable()).getCreatedFromResId());
		}
		swipe(help.bodyIV, false, 10);
		// A right swipe goes back one slide.
		assertEquals(R.drawable.helper05, shadowOf(help.bodyIV.getDrawable()).getCreatedFromResId());
		image(help, R.drawable.undo).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void dictionaryListsWordsByPrefixAndShowsDetails() throws Exception {
		wifiOnly();
		MainActivity main = startApp();
		image(main, R.drawable.search).performClick();
		TranslatorActivity translator = (TranslatorActivity) open(main);
		// The translator fills wordsS on another thread, so the test waits until it is set.
		waitUntil(() -> translator.wordsS != null);

		// Typing three letters lists every dictionary word that starts with them, in alphabetical
		// order.
		translator.wordET.setText("abs");
		assertEquals("absent\nabsorb\nabstract\nabsurd\n", texts(translator.wordListLL));
		text(translator, "absorb").performClick();
		assertEquals("absorb", shadowOf(dialog()).getTitle());
		assertTrue(texts(shadowOf(dialog()).getView()).startsWith("[əb'sɔ:b]\nv. 吸收\nv. 吸引\nPlants absorb water."));
		// The translator's details dialog plays sounds in the same way as the main screen's
		// speakers.
		assertPlays(find(shadowOf(dialog()).getView(), ImageView.class, v -> true), "absorb.mp3");

		image(translator, R.drawable.undo).performClick();
		assertTrue(translator.isFinishing());
	}

	@Test
	public void aboutShowsTheAuthorAndExitAsksFirst() throws Exception {
		MainActivity main = startApp();
		image(main, R.drawable.info).performClick();
		assertEquals("有关作者", shadowOf(dialog()).getTitle());

		image(main, R.drawable.error).performClick();
		assertEquals("是否退出?", shadowOf(dialog()).getTitle());
		// Negative keeps the app open; only positive finishes the main activity.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		image(main, R.drawable.error).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}
}
