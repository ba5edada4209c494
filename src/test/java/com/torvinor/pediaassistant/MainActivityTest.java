/*
 * Checks the launcher screen. Its four buttons require a sex to be chosen and open their screens
 * with the typed age converted to months. The blood-pressure screen stays closed below one year.
 */
package com.torvinor.pediaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonNeedsASexThenOpensItsScreenWithTheAgeInMonths() {
        // A sex button id of 0 leaves both sex buttons unchecked.
        MainActivity main = Screens.launcher("1", "3", "15", 0);
        main.findViewById(R.id.Ortho_btn).performClick();
        assertEquals("Pls Choose Gender", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.female_rbtn).performClick();
        int[] buttons = {R.id.Ortho_btn, R.id.Hema_btn, R.id.neonat_btn, R.id.htn_btn};
        Class<?>[] screens = {Orthopometry.class, hema.class, neonatology.class, hypertension.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = Screens.started(main, screens[i]);
            // 1 year, 3 months and 15 days give 12 + 3 + 0.5 = 15.5 months, with 15 days counting
            // as half a month.
            assertEquals(15.5, started.getDoubleExtra("Age", 0), 1e-9);
            // The neonatal screen gets the age but no sex.
            assertEquals(screens[i] == neonatology.class ? null : "female",
                    started.getStringExtra("gender"));
        }
    }

    @Test
    public void hypertensionIsClosedUnderOneYear() {
        // 11 months and 29 days stay under 12 months, so the screen is refused.
        MainActivity main = Screens.launcher("", "11", "29", R.id.male_rbtn);
        main.findViewById(R.id.htn_btn).performClick();
        assertEquals("Available for age 1 year and above.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
