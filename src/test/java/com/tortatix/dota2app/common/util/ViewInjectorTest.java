/*
 * Checks that ViewInjector fills @ViewId fields from a view tree, whether the annotation gives the
 * id as value or as id, and that injectViewsOptionalSuper with true also fills fields declared in
 * a superclass.
 */
package com.tortatix.dota2app.common.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseTopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewInjectorTest {

    static class Parent {
        @ViewId(id = R.id.base_content_frame)
        private FrameLayout frame;
    }

    static class Target extends Parent {
        @ViewId(value = R.id.base_top_view)
        private BaseTopView topView;

        @ViewId(id = R.id.top_title_text)
        private TextView title;
    }

    @Test
    public void fillsFieldsGivenAsValueOrAsId() {
        // fragment_base is inflated with no parent and supplies all three ids the fields ask for.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.fragment_base, null);
        Target target = new Target();
        ViewInjector.injectViews(target, root);
        assertNotNull(target.topView);
        assertNotNull(target.title);

        ViewInjector.injectViewsOptionalSuper(target, root, true);
        // The frame is compared by identity with the view the same root returns for its id.
        assertTrue(((Parent) target).frame == root.findViewById(R.id.base_content_frame));
    }
}
