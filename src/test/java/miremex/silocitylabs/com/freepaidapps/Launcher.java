package miremex.silocitylabs.com.freepaidapps;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs MainActivity under Robolectric, its host, against the feed that stubs/ serves,
 * and prints each card as the screen shows it. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void run() throws InterruptedException {
		RecyclerView list = AppListTest.start();
		for (int i = 0; i < list.getChildCount(); i++) {
			View card = list.getChildAt(i);
			System.out.println(AppListTest.text(card, R.id.card_name) + " by " + AppListTest.text(card, R.id.card_author)
					+ ": " + AppListTest.text(card, R.id.card_shortdesc));
		}
	}
}
