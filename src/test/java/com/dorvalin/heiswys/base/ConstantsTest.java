/*
 * Checks that, with no application named in @Config, Robolectric starts Constants and that its
 * start-up left ImageLoader initialised, x.app() returning a Constants instance, and a positive
 * screen width in DisplayUtil.
 */
package com.dorvalin.heiswys.base;

import static org.junit.Assert.assertTrue;

import com.jalsatec.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/** The Application starts: every init of Constants.onCreate has run. */
@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    @Test
    public void applicationStartsWithAllItsInits() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Constants);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(x.app() instanceof Constants);
        assertTrue(DisplayUtil.screenWidthPx > 0);
    }
}
