/*
 * Holds one feed entry's name, author, short description and link, read once from a JSON object
 * and only returned afterwards; optString turns any missing key into an empty string.
 */
package miremex.silocitylabs.com.freepaidapps.model;

import org.json.JSONObject;

/**
 * One app of the feed: {"name", "author", "shortDesc", "url"}.
 */
public class App
{
	private String name;
	private String author;
	private String shortDesc;
	private String url;

	public App(JSONObject item)
	{
		name = item.optString("name");
		author = item.optString("author");
		shortDesc = item.optString("shortDesc");
		url = item.optString("url");
	}

	public String getName()
	{
		return name;
	}

	public String getAuthor()
	{
		return author;
	}

	public String getShortDesc()
	{
		return shortDesc;
	}

	public String getUrl()
	{
		return url;
	}
}
