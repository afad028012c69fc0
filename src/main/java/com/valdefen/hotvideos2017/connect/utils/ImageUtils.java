package com.valdefen.hotvideos2017.connect.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.valdefen.hotvideos2017.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.apache.commons.lang.StringUtils;

public class ImageUtils {
    /**
     * PlaceHolder is R.color.image_placeholder
     *
     * @param context   is context of application
     * @param url       is file path of image or Url or absolute path
     * @param imageView is view of image will apply to load
     * @param isResize  if true will resize image to imageView size, else not change
     */
    public static void loadImage(final Context context, final String url, final ImageView imageView, boolean isResize) {
        // A null context or view makes the call do nothing, so callers may pass views that are not
        // yet ready.
        if (context == null || imageView == null) {
            return;
        }
        String realUrl;
        // An empty url is turned into null; Picasso treats a null path as no request and shows the
        // placeholder.
        if (StringUtils.isEmpty(url)) {
            realUrl = null;
        } else {
            realUrl = url;
        }
        // The same colour is used for the placeholder and the error image, so a failed load looks
        // like one that is still loading.
        RequestCreator requestCreator = Picasso.with(context)
                .load(realUrl)
                .placeholder(R.color.image_placeholder)
                .error(R.color.image_placeholder);
        // fit() resizes to the view's measured size; without it the image is decoded at its own
        // size.
        if (isResize) {
            requestCreator.fit();
        }
        requestCreator.into(imageView);
    }

    /**
     * Loads the image without any placeholder or error image.
     *
     * @param context   is context of application
     * @param url       is file path of image or Url or absolute path
     * @param imageView is view of image will apply to load
     * @param isResize  if true will resize image to imageView size, else not change
     */
    public static void loadImageWithoutPlaceHolder(final Context context, final String url, final ImageView imageView, boolean isResize) {
        if (context == null || imageView == null) {
            return;
        }
        String realUrl;
        // An empty url becomes null, which leaves the view without an image since no placeholder
        // is set.
        if (StringUtils.isEmpty(url)) {
            realUrl = null;
        } else {
            realUrl = url;
        }
        RequestCreator requestCreator = Picasso.with(context)
                .load(realUrl);
        if (isResize) {
            requestCreator.fit();
        }
        requestCreator.into(imageView);
    }

    public static Drawable getDrawable(Context c, int resourceId) {
        Drawable myDrawable;
        // Context.getDrawable exists only from Lollipop onwards; older versions use the Resources
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myDrawable = c.getDrawable(resourceId);
        } else {
            myDrawable = c.getResources().getDrawable(resourceId);
        }
        return myDrawable;
    }
}
