/*
 * Exercises AppUtils.rotateAdType against stored preferences. With random rotation on and several
 * flags, each call picks a flag different from the previous one and stores it. With a single flag
 * it keeps returning that flag and sets the one-ad marker. With rotation off it returns the last
 * stored choice.
 */
package com.app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.renbemex.freemobilerecharge.BackendTestBase;

import org.junit.Test;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AdRotationTest extends BackendTestBase {

    @Test
    public void rotationNeverRepeatsKeepsSingleFlagAndKeepsLastWhenOffOrNoOther() throws Exception {
        prefs.setIsRandom("1");
        prefs.setAdFlag("AM_FB_SA_UC");
        String last = AppUtils.rotateAdType(context, true);
        for (int i = 0; i < 30; i++) {
            String next = AppUtils.rotateAdType(context, true);
            // Thirty rounds over four flags would very likely catch a repeat if rotation allowed
            // one.
            assertNotEquals(last, next);
            assertTrue(next.matches("AM|FB|SA|UC"));
            assertEquals(next, prefs.getRandom());
            last = next;
        }
        assertFalse(prefs.getOneAd());
        prefs.setAdFlag("UC");
        assertEquals("UC", AppUtils.rotateAdType(context, true));
        assertEquals("UC", AppUtils.rotateAdType(context, true));
        assertTrue(prefs.getOneAd());
        prefs.setIsRandom("0");
        prefs.setAdFlag("AM_FB");
        // Rotation off returns the stored "UC" even though the new flag list no longer contains
        // it.
        assertEquals("UC", AppUtils.rotateAdType(context, true));
        assertEquals("UC", prefs.getRandom());
        prefs.setIsRandom("1");
        prefs.setAdFlag("UC_UC");
        ExecutorService rotation = Executors.newSingleThreadExecutor();
        // "UC_UC" offers no flag other than the last one. Running on an executor with a
        // five-second timeout makes a rotation that loops looking for a different flag fail the
        // test instead of hanging it.
        assertEquals("UC", rotation.submit(() -> AppUtils.rotateAdType(context, true)).get(5, TimeUnit.SECONDS));
        rotation.shutdownNow();
    }
}
