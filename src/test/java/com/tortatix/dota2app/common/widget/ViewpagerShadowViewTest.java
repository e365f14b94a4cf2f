package com.tortatix.dota2app.common.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewpagerShadowViewTest {

    /**
     * A pager populated at a later page transforms that page first: the page coming in keeps the
     * shadow while the page before it is transformed, and loses it when it comes to rest.
     */
    @Test
    public void theComingPageKeepsTheShadowWhateverOrderThePagesAreTransformedIn() {
        ViewpagerShadowView shadow = new ViewpagerShadowView(RuntimeEnvironment.getApplication());
        View coming = new View(RuntimeEnvironment.getApplication());
        View before = new View(RuntimeEnvironment.getApplication());
        shadow.transformPage(coming, 0.25f);
        shadow.transformPage(before, -0.75f);
        assertEquals(0.25f, (float) ReflectionHelpers.getField(shadow, "mValue"), 0.001f);

        shadow.transformPage(coming, 0f);
        shadow.transformPage(before, -1f);
        assertEquals(-1f, (float) ReflectionHelpers.getField(shadow, "mValue"), 0.001f);
    }
}
