package com.belralor.booking.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The empty-page placeholder: its default image and message width are 160dp, converted to pixels once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class EmptyViewTest {

    @Test
    public void defaultImageAndMessageAre160dpWide() {
        EmptyView empty = new EmptyView(RuntimeEnvironment.getApplication());
        assertEquals(320, empty.iv_empty.getLayoutParams().width); // 160dp at density 2
        assertEquals(320, empty.tv_empty_msg.getLayoutParams().width);
    }
}
