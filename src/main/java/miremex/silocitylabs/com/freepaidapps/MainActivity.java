/*
 * Shows the app feed as a scrolling list and opens a settings panel from the options menu.
 * onCreate wires the RecyclerView to the adapter. A background thread then downloads the page
 * named by the feed_url resource and parses its "apps" array into App objects. It hands them to
 * the UI thread, which appends them to apps and refreshes the adapter.
 */
package miremex.silocitylabs.com.freepaidapps;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import miremex.silocitylabs.com.freepaidapps.adapter.AppListRecyclerAdapter;
import miremex.silocitylabs.com.freepaidapps.app.SettingsFragment;
import miremex.silocitylabs.com.freepaidapps.model.App;
import miremex.silocitylabs.com.freepaidapps.model.JsonParser;

/**
 * Lists the apps of the feed, and opens the settings from its menu.
 */
public class MainActivity extends FragmentActivity implements SettingsFragment.OnFragmentInteractionListener {
	public static final String TAG = "MainActivity";
	/**
	 * Changed only on the UI thread, once the load finishes, so the worker thread never touches
	 * it.
	 */
	private ArrayList<App> apps = new ArrayList<>();
	private AppListRecyclerAdapter adapter = new AppListRecyclerAdapter(apps);

	public static boolean debug() {
		return BuildConfig.DEBUG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		RecyclerView list = findViewById(R.id.appList);
		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(adapter);

		final String feedUrl = getString(R.string.feed_url);
		// Android forbids network access on the main thread, so the download runs here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<App> loaded = new ArrayList<>();
				try {
					JSONArray items = JsonParser.stringToJsonObj(readPage(feedUrl), MainActivity.this).optJSONArray("apps");
					// optJSONArray gives null for a missing or non-array "apps" key, which this
					// condition treats as zero items.
					for (int i = 0; items != null && i < items.length(); i++)
						loaded.add(new App(items.getJSONObject(i)));
				} catch (IOException | JSONException e) {
					if (debug())
						Log.e(TAG, "Feed not read: " + e);
				}
				// Posted even after an error, so a failed read leaves the list empty, and a parse
				// error partway keeps the items read before it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						apps.addAll(loaded);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	private static String readPage(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			// \\A matches only at the start of input, so the one token is the whole stream; an
			// empty stream has none and gives an empty string.
			Scanner page = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return page.hasNext() ? page.next() : "";
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.settings)
			return super.onOptionsItemSelected(item);
		// Added over the content view and put on the back stack, so Back removes it and reveals
		// the list again.
		getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new SettingsFragment(), SettingsFragment.TAG)
				.addToBackStack(null)
				.commit();
		return true;
	}
}
