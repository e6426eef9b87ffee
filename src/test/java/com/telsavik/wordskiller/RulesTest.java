/*
 * Checks the model classes on their own (book grouping, dictionary lookups, the vocabulary string
 * and background lookup) and the UI branches the feature tests do not reach. The Book and
 * Dictionary checks use the application context, so they need no activity. Tests that depend on
 * stored vocabulary write it with commit before startWithBook, so the app finds it when it starts.
 */
package com.telsavik.wordskiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the features rest on, and their branches and error paths. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestBase {

	Context context = RuntimeEnvironment.getApplication();

	/**
	 * A TreeSet compares by contents, so checks against stringToSet do not depend on word order.
	 */
	static Set<String> set(String... words) {
		return new TreeSet<String>(Arrays.asList(words));
	}

	@Test
	public void bookGroupsSkipLearnedWordsAndStopAtBothEnds() {
		// ability and accent count as learned, so both groups below skip them.
		Book book = new Book(context, "cet4.book");
		Set<String> learned = set("ability", "accent");
		List<String> none = Collections.emptyList();

		// With no saved position, a group starts at the book's first word and still fills to six,
		// reaching accept.
		assertEquals(Arrays.asList("abandon", "absent", "absorb", "abstract", "academic", "accept"),
				book.getNextWords(learned, none, 6));
		// getNextWords starts after the last word of the given list, while getPreviousWords ends
		// before its first word.
		assertEquals("resumes after the saved word", Arrays.asList("accept", "access", "accident", "accompany", "account", "accurate"),
				book.getNextWords(learned, Arrays.asList("academic"), 6));
		// Only achieve follows accurate, so a short group comes back.
		assertEquals(Arrays.asList("achieve"), book.getNextWords(learned, Arrays.asList("accurate"), 6));
		// Past the last word the result is empty rather than wrapping; asking to wrap is the main
		// screen's dialog.
		assertTrue(book.getNextWords(learned, Arrays.asList("achieve"), 6).isEmpty());

		assertEquals("book order, learned skipped, stops at the start", Arrays.asList("abandon", "absent", "absorb", "abstract", "academic"),
				book.getPreviousWords(learned, Arrays.asList("accept", "access"), 6));
		assertTrue(book.getPreviousWords(learned, Arrays.asList("abandon"), 6).isEmpty());
		// Both learned words are in this book, so the count is 2.
		assertEquals(2, book.getNumberOfLearnedWords(learned));
	}

	@Test
	public void dictionaryKeepsFieldOrderAndReadsOnlyTheBooksWords() {
		// The four maps hold meanings, phonetics, sound file and sentence, keyed by word, and only
		// for the requested words.
		Map<String, String>[] dicMap = Dictionary.readFromDictionary(context, Arrays.asList("abandon", "ability"));
		assertEquals("v. 放弃;;v. 离开", dicMap[0].get("abandon"));
		assertEquals("[ə'bændən]", dicMap[1].get("abandon"));
		assertEquals("abandon.mp3", dicMap[2].get("abandon"));
		// Missing fields are stored as marker strings, not left out as keys.
		assertEquals("no_sound", dicMap[2].get("ability"));
		assertEquals("no_sentence", dicMap[3].get("ability"));
		assertFalse(dicMap[0].containsKey("able"));

		// translateWord returns the word's whole line with fields split by ;;;, and null for a
		// word the dictionary lacks.
		assertTrue(Dictionary.translateWord(context, "able").startsWith("able;;;['eibl];;;"));
		assertNull(Dictionary.translateWord(context, "zzz"));
	}

	@Test
	public void vocabularyRoundTripsThroughItsString() {
		// setToString joins in the set's own order with ; and no trailing separator.
		assertEquals("ability;abandon", GeneralTools.setToString(new LinkedHashSet<String>(Arrays.asList("ability", "abandon"))));
		assertEquals(set("abandon", "ability"), GeneralTools.stringToSet("ability;abandon"));
		// An empty set becomes an empty string, and an empty string becomes an empty set rather
		// than a set holding one empty word.
		assertEquals("", GeneralTools.setToString(set()));
		assertTrue(GeneralTools.stringToSet("").isEmpty());
	}

	@Test
	public void everyListedBackgroundHasItsImage() {
		assertEquals(R.drawable.background_beach, Background.getBackgroundImgId("海滩", 0, 0));
		assertEquals(R.drawable.background_art, Background.getBackgroundImgId("艺术", 0, 0));
		// Only listed names give an image; any other name gives 0.
		assertEquals(0, Background.getBackgroundImgId("蓝天", 0, 0));
		assertEquals(2, Background.getBackgroundAdapter(context).getCount());
		assertEquals("艺术", Background.getBackgroundAdapter(context).getItem(1));
	}

	@Test
	public void dictionaryMatchesOnlyWordBeginningsOfTwoLettersOrMore() throws Exception {
		TranslatorActivity translator = (TranslatorActivity) create(new Intent(context, TranslatorActivity.class));
		waitUntil(() -> translator.wordsS != null);
		// A single letter lists nothing; matching needs at least two letters.
		translator.wordET.setText("a");
		assertEquals("", texts(translator.wordListLL));
		// bs appears inside absent and others but matches only at the start of a word.
		translator.wordET.setText("bs");
		assertEquals("", texts(translator.wordListLL));
		translator.wordET.setText("acc");
		// The list spans both books' words, for example accelerate and acclaim from the second
		// book, in alphabetical order.
		assertEquals("accelerate\naccent\naccept\naccess\naccident\nacclaim\naccompany\naccount\naccurate\n", texts(translator.wordListLL));
	}

	@Test
	public void learningTheLastWordCongratulates() throws Exception {
		// Six of the second book's seven words are stored as learned, leaving only achieve.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("myVocabulary", "abolish;abrupt;absurd;abundant;accelerate;acclaim").commit();
		MainActivity main = startWithBook(FeaturesTest.CET6);
		assertEquals(Arrays.asList("achieve"), shownWords(main));
		main.wordTV[0].performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("恭喜", shadowOf(dialog()).getTitle());
		assertEquals("7/7", main.titleRightTV.getText().toString());
		// Kept so the wait below can tell a newly shown dialog from this one.
		AlertDialog finished = dialog();
		press(AlertDialog.BUTTON_POSITIVE);

		// Choosing the finished book again shows "恭喜" once more and the app goes on.
		((View) main.titleRightTV.getParent()).performClick();
		Activity books = open(main);
		chooseBook(books, FeaturesTest.CET6);
		back(main, books);
		// Choosing the book again reloads on another thread, so wait until a new dialog with the
		// same title takes this one's place.
		waitUntil(() -> dialog() != finished && "恭喜".equals(shadowOf(dialog()).getTitle()));
		assertEquals("7/7", main.titleRightTV.getText().toString());
		assertTrue(shownWords(main).isEmpty());
		((View) main.titleRightTV.getParent()).performClick();
		// The book list still opens, so the app keeps working after a finished book.
		open(main);
	}

	@Test
	public void learnedWordsCancelKeepsAllAndDeleteAllClears() throws Exception {
		// able is not in the first book, so the left count of 2 covers vocabulary outside the
		// current book.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("myVocabulary", "abandon;able").commit();
		MainActivity main = startWithBook(FeaturesTest.CET4);
		View titleLeft = (View) main.titleLeftTV.getParent();

		titleLeft.performClick();
		shadowOf(dialog()).clickOnItem(0);
		// Negative cancels even with an item checked, so both words stay.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(" 2", main.titleLeftTV.getText().toString());

		titleLeft.performClick();
		// Neutral deletes everything, which leaves the key set to an empty string.
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(context).getString("myVocabulary", null));
		assertEquals(" 0", main.titleLeftTV.getText().toString());
		// With nothing learned, the book starts again at its first word.
		assertEquals("abandon", shownWords(main).get(0));
	}
}
