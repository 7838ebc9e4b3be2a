/*
 * Builds the YouTube Data API search address for live videos from the region, language and query
 * stored in the "news" preferences. It also parses the search reply into VideoDetails entries.
 */
package com.ixrenix.ms.news.youtube;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Constants {

    /**
     * The YouTube Data API's base address, a setting that the start command and tests point at
     * the stand-in server.
     */
    public static String YOUTUBE_API_BASE = "https://www.googleapis.com/youtube/v3/";
    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Each search request asks for at most this many videos.
     */
    private static final int MAX_RESULTS = 50;

    /**
     * The live news feed for the region, language and query that saveLangSettings stores, with
     * the index-26 values before any language is chosen.
     */
    public static String getYoutubeUrl(Context context) {
        // Same preferences file as getYoutubeSearchUrl reads; only the query comes from here, with
        // its own fallback.
        SharedPreferences spre = context.getSharedPreferences("news", Context.MODE_PRIVATE);
        return getYoutubeSearchUrl(context, spre.getString("query", "Indian english news"));
    }

    public static String getYoutubeSearchUrl(Context context, String query) {
        SharedPreferences spre = context.getSharedPreferences("news", Context.MODE_PRIVATE);
        // Each stored value and the query is URI-encoded, so spaces or & in them cannot break the
        // address; for example "US news" becomes "US%20news". With nothing stored, the region is
        // IN and the language en.
        return YOUTUBE_API_BASE + "search?part=snippet&type=video&eventType=live&maxResults=" + MAX_RESULTS
                + "&key=" + YOUTUBE_API_KEY
                + "&regionCode=" + Uri.encode(spre.getString("region_code", "IN"))
                + "&relevanceLanguage=" + Uri.encode(spre.getString("relavance_lang", "en"))
                + "&q=" + Uri.encode(query);
    }

    /**
     * Appends to the caller's list without clearing it. If an item lacks id.videoId, title or the
     * medium thumbnail's url, a JSONException is thrown, and the items added before it stay in the
     * list. A missing description becomes "" through optString.
     */
    public static void getVideoList(String response, List<VideoDetails> videoDetails) throws JSONException {
        JSONArray items = new JSONObject(response).getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject snippet = item.getJSONObject("snippet");
            videoDetails.add(new VideoDetails(item.getJSONObject("id").getString("videoId"),
                    snippet.getString("title"),
                    snippet.optString("description"),
                    snippet.getJSONObject("thumbnails").getJSONObject("medium").getString("url")));
        }
    }
}
