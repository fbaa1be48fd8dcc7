/*
 * Checks that AnalyticsUtil sends events through its tracker only while analytics is enabled in
 * preferences. After initialization, a recording tracker replaces the real one and one event is
 * recorded. Disabling analytics then turns the next sendEvent into a no-op, so the count stays at
 * 1.
 */
package it.melririx.android.noipapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import it.melririx.android.noipapp.utility.AnalyticsUtil;
import it.melririx.android.noipapp.utility.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUtilTest {

    @Test
    public void eventsAreSentOnlyWhileAnalyticsIsAllowed() {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsUtil.initializeAnalyticsTracker(context);
        // Initialization has to produce a tracker before the test swaps in its own.
        assertNotNull(new AnalyticsUtil().getTracker());

        final List<Map<String, String>> sent = new ArrayList<>();
        AnalyticsUtil.setTracker(new Tracker() {
            @Override
            public void send(Map<String, String> hit) {
                sent.add(hit);
            }
        });
        AnalyticsUtil.sendEvent("Download", "Cedolino");
        assertEquals(1, sent.size());

        // Turning the preference off after the first send is what the second count check depends
        // on.
        PreferenceUtil.setAnalyticsEnabled(context, false);
        AnalyticsUtil.sendEvent("Download", "Cedolino");
        assertEquals(1, sent.size());
    }
}
