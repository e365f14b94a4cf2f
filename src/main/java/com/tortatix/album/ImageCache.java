/*
 * Loads local image files into Bitmaps held in one shared, memory-bounded LruCache, keyed by path
 * plus requested size. getBitmap answers from memory at once, or returns null and queues a
 * background decode whose result arrives through BitmapCallback on a Handler built on the caller's
 * thread. A decode runs only while its path is in pendingPaths, so callers register paths with
 * addPendingPath first and withdraw them with removePendingPath or cancelPending. Sized requests
 * are center-cropped to squares, and heavily downsampled ones are also kept as PNG files on disk.
 * trimMemory, shrinkCache and restoreCacheSize change the cache capacity at run time.
 */
package com.tortatix.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageCache {
    /**
     * Capacity and entry sizes are in kilobytes. release sets this field to null, and background
     * tasks then skip their work.
     */
    private LruCache<String, Bitmap> cache;

    /**
     * With an unbounded queue the pool never grows past its two core threads. Further tasks wait
     * in the queue, which is where cancelPending can still remove them.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 5, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Paths whose decode is still wanted. A queued task checks this list when it starts and does
     * nothing if its path has been removed.
     */
    private ArrayList<String> pendingPaths;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ImageCache instance = null;

    private ImageCache() {
        // Get the Max available memory
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // A quarter of the heap limit in KB. For example, a 64 MB limit gives 65536 / 4 = 16384 KB
        // of bitmaps.
        final int cacheSize = maxMemory / 4;

        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return sizeOfBitmap(key, bitmap);
            }

            protected int sizeOfBitmap(String key, Bitmap bitmap) {
                // Bytes per row times rows, in KB. A 200x300 ARGB_8888 bitmap has 800-byte rows,
                // so 800 * 300 / 1024 = 234.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };

        pendingPaths = new ArrayList<>();
    }

    /**
     * 收缩LruCache的尺寸为1
     */
    public void trimMemory() {
        // With a capacity of 1 KB, any bitmap put afterwards exceeds the limit and is evicted
        // again at once, so nothing stays cached until restoreCacheSize.
        cache.evictAll();
        cache.resize(1);
    }

    /**
     * 收缩LruCache至原来的1/2
     */
    public void shrinkCache() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // One eighth of the heap limit, which is half of the starting quarter. LruCache.resize
        // evicts the oldest entries until the contents fit.
        cache.resize(maxMemory / 8);
    }

    /**
     * 把LruCache的尺寸变为原始大小
     */
    public void restoreCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        cache.resize(maxMemory / 4);
    }

    /**
     * 释放Cache占用的内存
     */
    public void release() {
        cache.evictAll();
        cache = null;
        // Clearing instance makes the next getInstance build a fresh cache. Tasks still queued on
        // this object see cache as null and skip their work.
        instance = null;
    }

    public static ImageCache getInstance() {

        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }
        return instance;
    }

    public Bitmap getBitmap(Context context, String path, int reqWidth, int reqHeight,
                            BitmapCallback callback, Object... args) {
        // A hit needs the same path and the same reqWidth and reqHeight. The same file at another
        // size is a separate entry.
        Bitmap bitmap = getCachedBitmap(path, reqWidth, reqHeight);
        if(bitmap != null) {
            Log.e("ImageCache", "get bitmap from cache");
        } else {
            // On a miss the method returns null now. The bitmap is delivered later through
            // callback with the same args, and it is null if decoding failed.
            loadBitmapAsync(context, path, reqWidth, reqHeight, callback, args);
        }
        return bitmap;
    }

    /**
     * 从文件中获取图片
     */
    private void loadBitmapAsync(final Context context, final String path, final int reqWidth, final int reqHeight,
                                 final BitmapCallback callback, final Object... args) throws OutOfMemoryError{
        // new Handler() binds to the Looper of the thread calling getBitmap. That thread therefore
        // needs a Looper, and onBitmapLoaded runs on it rather than on a pool thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bitmap bitmap = (Bitmap) msg.obj;
                callback.onBitmapLoaded(bitmap, path, args);
            }
        };

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Skips the whole task, callback included, when the path was withdrawn or the
                // cache released before the task got a thread.
                if(pendingPaths.contains(path) && cache != null) {
                    Bitmap bitmap = null;

                    // A non-zero size means a square thumbnail with a possible disk copy. If
                    // either size is zero, the code falls back to a screen-sized decode with no
                    // crop and no disk copy.
                    if(reqWidth != 0 && reqHeight != 0) {
                        // The disk name hashes the same path_width_height string used as the
                        // memory key, so each size of each file gets its own file.
                        String filename = ImageUtils.md5Hash(path + "_" + reqWidth + "_" +
                                reqHeight);
                        File parent = new File(ImageUtils.getCacheDirectory(context));
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        String compression_filePath = ImageUtils.getCacheDirectory(context) +
                                filename +
                                ".temp";
                        File realFile = new File(path);
                        File compressedFile = new File(compression_filePath);
                        // The disk copy is used only when it is at least as new as the source. An
                        // edited source makes it stale and forces a fresh decode.
                        if(compressedFile.exists() && realFile.lastModified() <=
                                compressedFile.lastModified()) {
                            bitmap = BitmapFactory.decodeFile(compression_filePath);
                        }

                        if(bitmap == null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // This first pass reads only the dimensions into options, without
                            // allocating pixels. calculateSampleSize needs those dimensions.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, options);

                            // Calculate inSampleSize
                            options.inSampleSize = calculateSampleSize(options, reqWidth,
                                    reqHeight);

                            // Decode bitmap with inSampleSize set
                            options.inJustDecodeBounds = false;
                            try {
                                // When allocation fails, nothing is cached and the callback
                                // receives null.
                                bitmap = BitmapFactory.decodeFile(path, options);
                            } catch (OutOfMemoryError e) {
                                // bitmap stays null
                            }

                            if (bitmap != null && cache != null) {
                                // The shorter side becomes the square's edge, so 300x200 gives a
                                // 200x200 center crop.
                                int minLength = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth();
                                bitmap = cropToSquare(bitmap, minLength);
                            }
                            // Only images downsampled by a factor of 4 or more get a disk copy.
                            // Smaller sources are decoded from the original each time. The cropped
                            // bitmap is what gets saved.
                            if(options.inSampleSize >= 4 && bitmap != null) {
                                try {
                                    File compressedFile1 = new File(compression_filePath);
                                    if(!compressedFile1.exists()){
                                        compressedFile1.createNewFile();
                                    } else {
                                        compressedFile1.delete();
                                        compressedFile1.createNewFile();
                                    }
                                    FileOutputStream fileOutputStream = new FileOutputStream
                                            (compressedFile1);

                                    ByteArrayOutputStream byteArrayOutputStream = new
                                            ByteArrayOutputStream();
                                    // PNG is lossless, so the quality value of 100 is ignored and
                                    // the saved copy decodes to the same pixels.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);// 此处压缩只保存不显示
                                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                                    fileOutputStream.flush();
                                    fileOutputStream.close();

                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A bitmap read from the disk copy is normally already square, so this
                            // crop returns it unchanged.
                            if (bitmap != null && cache != null) {
                                int minLength = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth();
                                bitmap = cropToSquare(bitmap, minLength);
                            }
                        }
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);

                        WindowManager wManager = (WindowManager) context.getSystemService
                                (Context.WINDOW_SERVICE);
                        // Calculate inSampleSize
                        options.inSampleSize = calculateSampleSize(options, wManager
                                .getDefaultDisplay().getWidth(), wManager.getDefaultDisplay().getWidth());

                        // Decode bitmap with inSampleSize set
                        options.inJustDecodeBounds = false;
                        try {
                            bitmap = BitmapFactory.decodeFile(path, options);
                        } catch (OutOfMemoryError e) {
                            // Empties the cache, leaves its capacity at 1 KB and retries once. A
                            // second OutOfMemoryError is not caught here, so the task ends without
                            // a callback.
                            trimMemory();//内存溢出则尝试收缩内存
                            bitmap = BitmapFactory.decodeFile(path, options);
                        }
                    }
                    if(bitmap != null && cache != null) {
                        // Uses the same key format as getCachedBitmap, so the next getBitmap with
                        // these arguments is a hit.
                        cache.put(path + "_" + reqWidth + "_" + reqHeight, bitmap);
                    }
                    Message message = Message.obtain();
                    message.obj = bitmap;
                    // Sent even when bitmap is null, so the callback also learns of a failed
                    // decode.
                    handler.sendMessage(message);
                }

            }
        });
    }


    /**
     * 把Bitmap转换成正方形的
     * @param edgeLength 边长
     */
    public static Bitmap cropToSquare(Bitmap bitmap, int edgeLength) {
        // Null input or a non-positive edge gives null rather than an exception.
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        // These offsets center the square. When edgeLength is the shorter side, one offset is 0:
        // 300x200 with 200 gives (50, 0), and 301x200 gives (50, 0) as well, because of integer
        // division.
        int xTopLeft = (widthOrg - edgeLength) / 2;
        int yTopLeft = (heightOrg - edgeLength) / 2;

        // Input that is already square (both offsets 0) is returned as is and not recycled.
        if (xTopLeft != 0 || yTopLeft != 0) {
            try {
                result = Bitmap.createBitmap(bitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
            } catch (OutOfMemoryError e) {
                // If the copy cannot be allocated, the uncropped original comes back, so callers
                // may receive a non-square bitmap.
                return bitmap;
            }
            try {
                // The source is recycled after a successful crop, so callers must not use the
                // bitmap they passed in.
                bitmap.recycle();
            } catch (OutOfMemoryError e) {
                // the cropped bitmap is returned anyway
            }
        }

        return result;
    }

    /**
     * Calculate an inSampleSize for use in a {@link BitmapFactory.Options} object when decoding
     * bitmaps using the decode* methods from {@link BitmapFactory}. The result is the larger of
     * the width and height ratios between the image bounds and the requested size, at least 1.
     *
     * @param options   An options object with out* params already populated (run through a
     *                  decode* method with inJustDecodeBounds==true
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return The value to be used for inSampleSize
     */
    private int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (options != null) {
            // Ratios are truncated to integers. A 4000x3000 image requested at 200x200 gives 20
            // and 15, and the larger value, 20, is used.
            final int width = (int) ((float) options.outWidth / reqWidth);
            final int height = (int) ((float) options.outHeight / reqHeight);

            inSampleSize = width > height ? width : height;

            // A source smaller than the request gives 0. That is raised to 1, so the image decodes
            // at full size.
            if(inSampleSize < 1){
                inSampleSize = 1;
            }
        }

        return inSampleSize;
    }

    /**
     * Get bitmap object from memory cache map
     *
     * @param path local file path
     * @return a bitmap object
     */
    private Bitmap getCachedBitmap(String path, int reqWidth, int reqHeight) {
        // The key looks like /sdcard/a.jpg_200_200.
        return cache.get(path + "_" + reqWidth + "_" + reqHeight);
    }

    /**
     * The bitmap, or null, comes back with the path and extra args given to getBitmap, so the
     * receiver can match the result to its request.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap, String path, Object... args);
    }

    /**
     * 添加加入缓存的路径
     */
    public void addPendingPath(String path) {
        // Must run before getBitmap for a path; otherwise its queued decode finds the path absent
        // and does nothing. Duplicates are kept.
        pendingPaths.add(path);
    }

    /**
     * 不用的path移除
     */
    public void removePendingPath(String path) {
        pendingPaths.remove(path);
    }

    /**
     * 清空缓存列表，并且停掉正在缓存的队列
     */
    public void cancelPending() {
        // Only tasks still waiting in the queue are removed. A task that is already running
        // carries on, and it may have passed its pending check before this clear.
        pendingPaths.clear();
        // The queue's iterator is weakly consistent, so removing tasks while looping does not
        // throw ConcurrentModificationException.
        for(Runnable runnable: executor.getQueue()) {
            executor.remove(runnable);
        }
    }
}
