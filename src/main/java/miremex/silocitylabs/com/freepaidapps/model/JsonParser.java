/*
 * Turns a page's text into a JSONObject, first dropping any text before the first "{". Any parse
 * failure yields an empty JSONObject, with details logged only in debug builds.
 */
package miremex.silocitylabs.com.freepaidapps.model;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import miremex.silocitylabs.com.freepaidapps.MainActivity;

public class JsonParser
{
	private static String TAG = "JsonParser";

	/**
	 * jsonString must not be null, because startsWith on null throws outside the catch.
	 */
	public static JSONObject stringToJsonObj(String jsonString, Activity activity)
	{
        JSONObject reader = new JSONObject();
        try {
            // Skip any leading non-JSON content on the page
            if (!jsonString.startsWith("{")) {
                if (MainActivity.debug())
                    Log.e(TAG, "Error on page. Attempting to fix");
                // For example, "abc{"a":1}" gives index 3, and parsing starts at "{"a":1}".
                int jsonIndex = jsonString.indexOf("{");
                if (jsonIndex < 0)
                    throw new JSONException("No JSON String found");
                jsonString = jsonString.substring(jsonIndex);
            }
            reader = new JSONObject(jsonString);
        } catch (JSONException e) {
            if(MainActivity.debug()) {
                Log.e(TAG, "JSON string: " + jsonString);
                Log.e(TAG, "JSON string to JSONObject parse error: " + e.getMessage());
            }
        }
        // Callers get an empty object, never null, when nothing could be parsed.
        return reader;
    }

    /**
     * True for null or "" and false for any other string, including whitespace.
     */
    public static boolean isEmpty(String value) {
        return (value == null) || (value.isEmpty());
    }
}
