/*
 * Loads an image into an ImageView with Picasso, falling back to the bundled home_news drawable
 * when the URL is null or empty.
 */
package com.ixrenix.ms.news.assentials;

import android.content.Context;
import android.widget.ImageView;

import com.ixrenix.ms.news.R;
import com.squareup.picasso.Picasso;

public class PicassoClient {

    public static void loadImage(Context context, String url, ImageView imgVw) {
        // A URL made only of spaces has length above zero and is still handed to Picasso.
        if (url != null && url.length() > 0) {
            Picasso.with(context).load(url).into(imgVw);
        } else {
            Picasso.with(context).load(R.drawable.home_news).into(imgVw);
        }
    }

}
