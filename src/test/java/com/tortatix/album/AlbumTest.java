/*
 * Drives the image picker and the big-image browser through Robolectric, with Media answering the
 * media store queries. The first half picks from the grid with room for one image and reads the
 * paths and models that come back in the result intent. The second half opens the browser with two
 * picked images, unchecks the current one and checks what it returns.
 */
package com.tortatix.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;

import com.tortatix.dota2app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The album used by the feedback publisher: pick from the media store, then page through the
 * picked images and drop one.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /** The media store with two images, newest first. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uses the caller's projection as its columns, and MatrixCursor rejects a row of the
            // wrong length, so the projection must have exactly these three columns in this order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Newest first by the third value: 200 before 100.
            cursor.addRow(new Object[]{2L, "/sdcard/DCIM/b.jpg", 200L});
            cursor.addRow(new Object[]{1L, "/sdcard/DCIM/a.jpg", 100L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write methods do nothing; the test only reads.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickedImagesReturnTheirPathsAndTheBrowserDropsAnUnpickedOne() {
        // Registers Media under the media authority, the one MediaStore URIs use.
        Robolectric.setupContentProvider(Media.class, "media");
        // The count passed here is how many images may still be picked; the assertions below rely
        // on it being 1.
        PickOrTakeImageActivity picker = Robolectric.buildActivity(PickOrTakeImageActivity.class,
                PickOrTakeImageActivity.getStartIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.album_grid);
        // Three cells for two images; the tap at 1 returns b.jpg, the first row, so position 0 is
        // not an image.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        picker.findViewById(R.id.album_ok).performClick();

        ShadowActivity picked = shadowOf(picker);
        // 100 is the result code this picker sets on confirm.
        assertEquals(100, picked.getResultCode());
        ArrayList<String> paths = (ArrayList<String>) picked.getResultIntent().getSerializableExtra("photo_path");
        ArrayList<SingleImageModel> images = (ArrayList<SingleImageModel>) picked.getResultIntent().getSerializableExtra("choose_pic_from_list");
        // only one more was allowed, so the second tap was refused
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg"), paths);
        assertEquals(1, images.size());

        ArrayList<String> two = new ArrayList<>(Arrays.asList("/sdcard/DCIM/b.jpg", "/sdcard/DCIM/a.jpg"));
        ArrayList<SingleImageModel> models = new ArrayList<>(Arrays.asList(
                new SingleImageModel("/sdcard/DCIM/b.jpg", true, 200, 2), new SingleImageModel("/sdcard/DCIM/a.jpg", true, 100, 1)));
        // Both images start picked, with index 1 (a.jpg) as the current one; the check tap
        // unchecks it, leaving b.jpg as the only path and model in the result.
        Intent browse = new Intent(RuntimeEnvironment.getApplication(), PickBigImagesActivity.class)
                .putExtra("extra_data", models).putExtra("extra_pick_data", two).putExtra("extra_current_pic", 1)
                .putExtra("extra_last_pic", 7).putExtra("extra_total_pic", 9);
        PickBigImagesActivity browser = Robolectric.buildActivity(PickBigImagesActivity.class, browse).setup().get();
        browser.findViewById(R.id.album_check).performClick();
        browser.findViewById(R.id.album_ok).performClick();

        ShadowActivity browsed = shadowOf(browser);
        // Unlike the picker, the browser confirms with RESULT_OK.
        assertEquals(Activity.RESULT_OK, browsed.getResultCode());
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg"), browsed.getResultIntent().getSerializableExtra("photo_path"));
        assertEquals(1, ((ArrayList<SingleImageModel>) browsed.getResultIntent().getSerializableExtra("choose_pic_from_list")).size());
    }
}
