/*
 * Checks the first-start path. MainActivity finishes at once and opens DisclaimerActivity.
 * Accepting stores the flag and returns to MainActivity, which then goes on to the login screen
 * because no session exists.
 */
package it.melririx.android.noipapp;

import static org.junit.Assert.assertTrue;

import android.widget.Button;

import it.melririx.android.noipapp.utility.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FirstStartTest extends PortalTestCase {

    @Test
    public void disclaimerComesFirstThenLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Finishing straight away keeps MainActivity off the back stack behind the disclaimer.
        assertTrue(main.isFinishing());
        DisclaimerActivity disclaimer = next(main, DisclaimerActivity.class);

        ((Button) disclaimer.findViewById(R.id.disclaimer_accetta)).performClick();

        assertTrue(PreferenceUtil.isDisclaimerRead(disclaimer));
        MainActivity again = next(disclaimer, MainActivity.class);
        next(again, NoiPALoginActivity.class);
    }
}
