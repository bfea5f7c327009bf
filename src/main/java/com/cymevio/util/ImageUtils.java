package com.cymevio.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Image loading through Picasso (the application sets up its singleton with the OkHttp3
 * downloader).
 */
public class ImageUtils {

    public static void loadImage(Context context, ImageView imageView, String url) {
        Picasso.with(context).load(url).into(imageView);
    }
}
