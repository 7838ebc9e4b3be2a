/*
 * Reads the address used for notifications from the given preferences, falling back to a fixed
 * News API address when nothing has been stored under that key yet.
 */
package com.ixrenix.ms.news;

import android.content.SharedPreferences;

public class Meghraj {

    /**
     * The News API address that saveLangSettings stores for the chosen language. Before any
     * language is chosen it is the index-26 entry's address, as the other index-26 fallbacks.
     */
    public static String getNewNotificationUrl(SharedPreferences spre) {
        return spre.getString("news_notif_link",
                "http://newsapi.org/v2/top-headlines?sources=google-news-in&apiKey=YOUR_NEWSAPI_KEY");
    }
}
