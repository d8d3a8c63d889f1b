/*
 * Loads an image URL into an ImageView through AQuery, with a new AQuery for each call.
 */
package vip.qfq.sdk.ad.utils;

import android.content.Context;
import android.widget.ImageView;

import com.androidquery.AQuery;

public class ImageUtil {

    public static void load(Context context, ImageView imageView, String url) {
        new AQuery(context).id(imageView).image(url);
    }
}
