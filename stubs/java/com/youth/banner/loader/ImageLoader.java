// Stand-in for com.youth.banner.loader.ImageLoader (youth Banner 1.4, not served by any registry):
// shows one banner image (a URL, resource or file, as the caller gave it) in the page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
