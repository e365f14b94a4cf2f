/*
 * Drives the feedback screens under Robolectric against a ContentServer that serves
 * TestSupport.DATA, with a user logged in before each test. The list tests find the two
 * FeedbackListFragment pages through pages and read their rows through titles. They ask for later
 * pages by calling the pull-to-refresh list's private onReachedEnd through reflection, which
 * replaces a real scroll to the end. The publish tests fill the form, hand a photo to the activity
 * through pickPhoto as if the album picker had answered, and then check the toasts and what was
 * posted to the server. Every asynchronous step is awaited with waitFor.
 */
package com.tortatix.dota2app.JewBox.feedback;

import static com.tortatix.dota2app.TestSupport.lastPosted;
import static com.tortatix.dota2app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.album.PickOrTakeImageActivity;
import com.tortatix.album.SingleImageModel;
import com.tortatix.dota2app.JewBox.feedback.bean.FeedbackBean;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * B5: the latest and hot feedback lists, a feedback's detail with its like, and publishing one
 * with a photo from the album picker.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() throws Exception {
        ContentServer.start(TestSupport.DATA);
        TestSupport.login();
    }

    @After
    public void tearDown() {
        // Stopping the server after every test lets the next test start its own. It also ends the
        // server that the failed-upload test restarts on a missing directory partway through.
        ContentServer.stop();
    }

    /**
     * Only FeedbackBean rows are counted and any other adapter item is skipped, so the sizes the
     * tests wait for are numbers of real feedback rows.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof FeedbackBean) {
                titles.add(((FeedbackBean) item).getTitle());
            }
        }
        return titles;
    }

    /** The latest and the hot list pages of activity, once both have their views. */
    private static List<FeedbackListFragment> pages(final FeedbackActivity activity) throws Exception {
        final List<FeedbackListFragment> pages = new ArrayList<>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list is refilled from scratch on every poll, so a fragment seen in an
                // earlier attempt is never added twice. The wait ends only when exactly two list
                // fragments have views.
                pages.clear();
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (f instanceof FeedbackListFragment && f.getView() != null) {
                        // Latest first, then hot.
                        boolean hot = f.getArguments().getSerializable(FeedbackListFragment.ARG_LATEST_OR_HOT) == FeedbackListFragment.LatestOrHot.HOT;
                        // A hot page is appended and any other page is inserted at index 0, so the
                        // result is the same in either fragment order. For example, if hot is seen
                        // first the list is [hot], and the latest page then goes in front, giving
                        // [latest, hot].
                        pages.add(hot ? pages.size() : 0, (FeedbackListFragment) f);
                    }
                }
                return pages.size() == 2;
            }
        });
        return pages;
    }

    /** A small photo picked through the album picker that the grid's empty cell opens. */
    private static File pickPhoto(PublishFeedbackActivity activity, GridView grid) throws Exception {
        // Before any photo is added, position 0 of the grid is the empty cell, and clicking it
        // must start PickOrTakeImageActivity. The intent captured here is also the one the result
        // is delivered against.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickOrTakeImageActivity.class.getName(), pick.getComponent().getClassName());
        // A real 8x8 JPEG is written to the cache directory so that the upload has a file to send.
        // The publish test later looks for its name, shot.jpg, in the multipart body.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        ArrayList<SingleImageModel> images = new ArrayList<>();
        images.add(new SingleImageModel(photo.getPath(), true, 0, 1));
        // Both extras carry the same single path, and the answer arrives with result code 100 as
        // the result for the captured pick intent.
        shadowOf(activity).receiveResult(pick, 100, new Intent().putExtra("photo_path", paths).putExtra("choose_pic_from_list", images));
        return photo;
    }

    @Test
    public void latestPagesByLastIdAndADetailIsLiked() throws Exception {
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        List<FeedbackListFragment> pages = pages(activity);
        final PullToRefreshListView pull = (PullToRefreshListView) pages.get(0).getView().findViewById(R.id.pull_list);
        final ListView latest = pull.getRefreshableView();
        // The first latest page holds two rows, and the hot page below holds one.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return titles(latest).size() == 2;
            }
        });
        final ListView hot = ((PullToRefreshListView) pages.get(1).getView().findViewById(R.id.pull_list)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return titles(hot).size() == 1;
            }
        });
        assertEquals("热门反馈", titles(hot).get(0));

        // The next latest page is asked for after the id of the last row.
        Method end = PullToRefreshBase.class.getDeclaredMethod("onReachedEnd");
        end.setAccessible(true);
        // After the end is reached, the latest list grows from 2 to 3 rows. The new row is
        // appended at index 2 rather than replacing the first page.
        end.invoke(pull);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return titles(latest).size() == 3;
            }
        });
        assertEquals("战绩查询很好用", titles(latest).get(2));

        // Tapping row 0 must start the detail with the id extra "205". Building the detail from
        // that same intent makes it load that feedback.
        latest.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("205", open.getStringExtra("id"));
        final FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, open).setup().get();
        final TextView content = (TextView) detail.findViewById(R.id.content);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return content.getText().length() > 0;
            }
        });
        // Someone else's feedback can be reported, not deleted.
        assertEquals("举报", ((TextView) detail.findViewById(R.id.operate)).getText().toString());
        // A successful like shows the toast. The approve POST must carry both the feedback id 205
        // and uid 173001, the logged-in user.
        detail.findViewById(R.id.likeBtn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "点赞成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        String like = lastPosted("suggestion/approve");
        assertTrue(like.contains("id=205") && like.contains("uid=173001"));
    }

    @Test
    public void publishChecksTheFieldsThenUploadsThePhotoAndSaves() throws Exception {
        final PublishFeedbackActivity activity = Robolectric.buildActivity(PublishFeedbackActivity.class).setup().get();
        // Posted work from setup is run first, so the form is ready before it is filled.
        shadowOf(Looper.getMainLooper()).idle();
        View submit = activity.findViewById(R.id.top_next_image);
        ((EditText) activity.findViewById(R.id.post_title)).setText("卡顿问题");
        ((EditText) activity.findViewById(R.id.post_content)).setText("内容太短");
        // The title is set and the content is too short, while the contact is still empty. Getting
        // content_too_less rather than contact_not_empty shows that the content is checked before
        // the contact.
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.content_too_less), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.post_content)).setText("视频页面偶尔会卡住，希望修复。");
        // With longer content the content check passes, so the empty contact is the next field
        // reported.
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.contact_not_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.post_contact)).setText("12345@example.com");

        // The empty cell opens the album picker; its answer adds the photo.
        GridView grid = (GridView) activity.findViewById(R.id.post_image_grid);
        pickPhoto(activity, grid);
        // The grid shows one cell per photo plus one more. After one photo, the count is 2.
        assertEquals(2, grid.getAdapter().getCount());

        submit.performClick();
        // The activity finishes only once publishing is done, so this wait covers both the upload
        // and the save.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The upload is sent as multipart with the picked file's name. The save then carries,
        // URL-encoded in pics, the image URL that the served upload answer returns.
        assertTrue(lastPosted("suggestion/uploadPics").contains("filename=\"shot.jpg\""));
        String saved = lastPosted("suggestion/save");
        assertTrue(saved.contains("pics=" + java.net.URLEncoder.encode("http://img.example/feedback/1.jpg", "UTF-8")));
        assertTrue(saved.contains("uid=173001") && saved.contains("type=3"));
        assertEquals("反馈成功，感谢您的支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyLaterHotPageKeepsTheLoadedRows() throws Exception {
        // Index 1 is always the hot page, because of the order pages builds.
        FeedbackListFragment hotPage = pages(Robolectric.buildActivity(FeedbackActivity.class).setup().get()).get(1);
        final PullToRefreshListView pull = (PullToRefreshListView) hotPage.getView().findViewById(R.id.pull_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return titles(pull.getRefreshableView()).size() == 1;
            }
        });
        Method end = PullToRefreshBase.class.getDeclaredMethod("onReachedEnd");
        end.setAccessible(true);
        // This asks the hot list for a later page. According to the test's name, the served answer
        // for that page is empty.
        end.invoke(pull);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !pull.isRefreshing();
            }
        });
        // Once the refresh has ended, the content view is still visible and the one loaded row is
        // unchanged. An empty later page neither clears the list nor hides it.
        assertEquals(View.VISIBLE, hotPage.getContentView().getVisibility());
        assertEquals(Arrays.asList("热门反馈"), titles(pull.getRefreshableView()));
    }

    @Test
    public void removingAPhotoAfterAFailedUploadKeepsTheOriginalFile() throws Exception {
        final PublishFeedbackActivity activity = Robolectric.buildActivity(PublishFeedbackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.post_title)).setText("卡顿问题");
        ((EditText) activity.findViewById(R.id.post_content)).setText("视频页面偶尔会卡住，希望修复。");
        ((EditText) activity.findViewById(R.id.post_contact)).setText("12345@example.com");
        GridView grid = (GridView) activity.findViewById(R.id.post_image_grid);
        File photo = pickPhoto(activity, grid);

        // Nothing answers the upload.
        ContentServer.start(new File(TestSupport.DATA, "absent"));
        activity.findViewById(R.id.top_next_image).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getString(R.string.error_upload_photo).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The main looper is idled so the grid has laid out its cells before getChildAt(0) is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting cell 0, the photo, brings the count back to 1, leaving only the empty cell. The
        // picked file in the cache directory must still exist afterwards.
        grid.getChildAt(0).findViewById(R.id.photo_delete_icon).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(photo.exists());
    }
}
