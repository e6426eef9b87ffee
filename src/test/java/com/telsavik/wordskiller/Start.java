package com.telsavik.wordskiller;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, and prints each screen's visible text up to the
 * book list, where a user would choose. Run only when named: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity main = (MainActivity) launch();
		Activity splash = open(main);
		print(splash);
		image(splash, R.drawable.home).performClick();
		back(main, splash);
		print(open(main));
	}

	private void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		System.out.print(texts(activity.getWindow().getDecorView()));
	}
}
