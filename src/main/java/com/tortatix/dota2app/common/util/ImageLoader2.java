/*
 * Wraps the process-wide ImageLoader singleton of Universal Image Loader so callers never set it
 * up themselves. Every entry point goes through getLoader, which initialises the loader on first
 * use. The many display names differ only in whether a placeholder drawable is used, and all of
 * them funnel into the two display overloads. Besides loading, the class pauses loading during
 * list flings, saves bitmaps to the app's files folder, adds images to the gallery, and measures
 * or clears the caches.
 */
package com.tortatix.dota2app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Static entry points over Universal Image Loader, which is set up on first use with memory and
 * disk caching. display, displayImage, loadImage (into a view), displayAvatar and loadDynamicImage
 * all show a URL in an ImageView, the forms with a drawable id using it while loading and on
 * failure; loadImage and displayWithListeners with a listener fetch the bitmap for the caller.
 * getFileName and addToGallery are the one names for their jobs (callers of fileNameFromUrl and
 * insertToGallery were renamed).
 */
public class ImageLoader2 {

    /**
     * Only the first call configures the singleton; contexts passed later are ignored. The
     * application context is used, so the loader never holds an activity. The default options turn
     * on memory and disk caching for calls that pass no options of their own.
     */
    private static ImageLoader getLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).build();
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(options).build());
        }
        return loader;
    }

    /**
     * One drawable serves as the loading, failure and empty-URL image. A new options object is
     * built on every call.
     */
    private static DisplayImageOptions withDefault(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes).showImageOnFail(defaultRes).showImageForEmptyUri(defaultRes)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Uses the defaults set in getLoader: cached, with no placeholder.
     */
    public static void display(String url, ImageView view, Context context) {
        getLoader(context).displayImage(url, view);
    }

    public static void display(String url, ImageView view, Context context, int defaultRes) {
        getLoader(context).displayImage(url, view, withDefault(defaultRes));
    }

    public static void displayImage(String url, ImageView view, Context context) {
        display(url, view, context);
    }

    public static void displayImage(String url, ImageView view, Context context, int defaultRes) {
        display(url, view, context, defaultRes);
    }

    /**
     * The loader is set up from the view's context. The options given here replace the loader's
     * defaults.
     */
    public static void displayImage(String url, ImageView view, DisplayImageOptions options) {
        getLoader(view.getContext()).displayImage(url, view, options);
    }

    public static void loadImage(String url, ImageView view, Context context) {
        display(url, view, context);
    }

    public static void loadImage(String url, ImageView view, Context context, int defaultRes) {
        display(url, view, context, defaultRes);
    }

    public static void displayAvatar(String url, ImageView view, Context context) {
        display(url, view, context);
    }

    public static void loadDynamicImage(String url, ImageView view, Context context) {
        display(url, view, context);
    }

    /**
     * The bitmap comes back through the listener; no view is involved.
     */
    public static void loadImage(String url, Context context, ImageLoadingListener listener) {
        getLoader(context).loadImage(url, listener);
    }

    public static void loadImage(String url, ImageSize size, Context context, ImageLoadingListener listener) {
        getLoader(context).loadImage(url, size, listener);
    }

    public static void displayWithListeners(String url, ImageSize size, Context context, ImageLoadingListener listener) {
        loadImage(url, size, context, listener);
    }

    public static void loadImage(String url, ImageSize size, Context context, ImageLoadingListener listener,
                                 ImageLoadingProgressListener progressListener) {
        // Null options make the loader fall back to the defaults set in getLoader.
        getLoader(context).loadImage(url, size, null, listener, progressListener);
    }

    public static void displayWithListeners(String url, ImageSize size, Context context, ImageLoadingListener listener,
                                            ImageLoadingProgressListener progressListener) {
        loadImage(url, size, context, listener, progressListener);
    }

    /**
     * Pauses loading while a list flings.
     */
    public static AbsListView.OnScrollListener getScrollListener() {
        // With no wrapped listener, scroll events go no further than the pausing.
        return new ScrollListener(null);
    }

    public static AbsListView.OnScrollListener wrapScrollListener(AbsListView.OnScrollListener listener) {
        return new ScrollListener(listener);
    }

    /**
     * Sets the loader up from the list's context before pausing or resuming it.
     */
    private static class ScrollListener extends PauseOnScrollListener {
        ScrollListener(AbsListView.OnScrollListener listener) {
            // ImageLoader.getInstance is read when the listener is created. false and true mean:
            // keep loading while the finger drags, pause during a fling.
            super(ImageLoader.getInstance(), false, true, listener);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Called only for its side effect. It makes sure the singleton is initialised before
            // the super call pauses or resumes it.
            getLoader(view.getContext());
            super.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * The last path segment of the URL, as the welcome splash looks the saved file up.
     */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        // For example, "a/b/splash.jpg" gives "splash.jpg". A URL ending in "/" gives the segment
        // before it, because split drops trailing empty strings.
        String[] parts = url.split("/");
        // A string made only of slashes splits into an empty array, so it gives "".
        return parts.length == 0 ? "" : parts[parts.length - 1];
    }

    /**
     * Writes the bitmap to getFilesDir()/fileName (PNG for a .png name, else JPEG) and returns its
     * path; null when it can't be written.
     */
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
        if (bitmap == null || fileName == null || fileName.length() == 0) {
            return null;
        }
        File file = new File(context.getFilesDir(), fileName);
        // The check ignores case: "Logo.PNG" is written as PNG. Anything else, "splash.webp"
        // included, is written as JPEG at quality 100.
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return FileUtil.writeBitmap(bitmap, file, format, 100);
    }

    /**
     * Adds the saved image to the system gallery under the given name.
     */
    public static void addToGallery(Context context, String path, String name) {
        try {
            // A missing file at path is printed and otherwise ignored, so the caller gets no sign
            // of failure.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, name, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The disk cache's size in MB.
     */
    public static double getCacheSize(Context context) {
        File dir = getLoader(context).getDiskCache().getDirectory();
        // Bytes become MB by dividing by 1024 twice; for example, 5,242,880 bytes gives 5.0.
        return sizeOf(dir) / 1024.0 / 1024.0;
    }

    private static long sizeOf(File file) {
        // Walks the folder tree recursively and sums file lengths. A directory whose listFiles
        // returns null counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    public static void clearCache(Context context) {
        ImageLoader loader = getLoader(context);
        // Both caches are emptied, so images already shown are fetched again the next time they
        // are displayed.
        loader.clearMemoryCache();
        loader.clearDiskCache();
    }
}
