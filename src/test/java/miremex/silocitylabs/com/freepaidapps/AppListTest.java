/*
 * Robolectric tests that run MainActivity against a local HTTP server serving a chosen page, then
 * inspect the cards its RecyclerView shows. startWithFeed starts the server before launching the
 * activity, because the activity reads the feed in onCreate. start then polls the main looper
 * until cards appear, and stopServer frees the port after each test.
 */
package miremex.silocitylabs.com.freepaidapps;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import miremex.silocitylabs.com.freepaidapps.model.JsonParser;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
	/**
	 * Two entries, so checking the card at index 1 shows each card binds its own entry rather than
	 * the first one.
	 */
	static final String FEED = "{\"apps\":["
			+ "{\"name\":\"Notes\",\"author\":\"Ann\",\"shortDesc\":\"Write it down\",\"url\":\"http://localhost/notes\"},"
			+ "{\"name\":\"Maps\",\"author\":\"Bob\",\"shortDesc\":\"Find the way\",\"url\":\"http://localhost/maps\"}]}";
	HttpServer server;

	/** Starts MainActivity as its host does and waits, up to five seconds, for its list to fill. */
	static RecyclerView start() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = activity.findViewById(R.id.appList);
		// Stops as soon as any card is attached; each idle runs the merge posted by runOnUiThread.
		// If no feed loads, it returns the still-empty list after the full wait.
		for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		return list;
	}

	static String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	RecyclerView startWithFeed(String page) throws Exception {
		// A fixed port, so the previous test's server must already be stopped, which stopServer
		// does.
		server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
		server.createContext("/feed.json", exchange -> {
			byte[] body = page.getBytes("UTF-8");
			// A positive length sends the body with a fixed Content-Length instead of chunked.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void listShowsACardForEachAppOfTheFeed() throws Exception {
		// The leading markup checks that the parser still finds the JSON object after non-JSON
		// text.
		RecyclerView list = startWithFeed("<!-- served -->" + FEED);
		assertEquals(2, list.getChildCount());
		View card = list.getChildAt(1);
		assertEquals("Maps", text(card, R.id.card_name));
		assertEquals("Bob", text(card, R.id.card_author));
		assertEquals("Find the way", text(card, R.id.card_shortdesc));
	}

	@Test
	public void tapOpensTheAppsLink() throws Exception {
		RecyclerView list = startWithFeed(FEED);
		// The second card's tap must start a view intent carrying that entry's url, not the first
		// entry's.
		list.getChildAt(1).performClick();
		Intent opened = shadowOf((MainActivity) list.getContext()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://localhost/maps", opened.getDataString());
	}

	@Test
	public void pageWithoutJsonGivesAnEmptyList() throws Exception {
		// A page with no JSON leaves the list empty and parses to an object with no keys, while
		// text before a JSON object is skipped, keeping its one key.
		assertEquals(0, startWithFeed("Service unavailable").getAdapter().getItemCount());
		assertEquals(0, JsonParser.stringToJsonObj("Service unavailable", null).length());
		assertEquals(1, JsonParser.stringToJsonObj("ok{\"apps\":[]}", null).length());
	}
}
