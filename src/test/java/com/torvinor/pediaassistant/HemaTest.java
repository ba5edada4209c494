/*
 * Checks the haematology menu and two of its tables for a girl of 3. Every menu button passes on
 * the age in months and the sex. The blood-count and white-cell tables show values interpolated
 * between the table rows around 36 months, or the first row at birth.
 */
package com.torvinor.pediaassistant;

import static com.torvinor.pediaassistant.Screens.open;
import static com.torvinor.pediaassistant.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HemaTest {

    private static hema menu(String years) {
        return open(Screens.launcher(years, "", "", R.id.female_rbtn), R.id.Hema_btn, hema.class);
    }

    @Test
    public void menuHandsOnAgeAndSex() {
        hema menu = menu("3");
        int[] buttons = {R.id.cbc_btn, R.id.wbc_btn, R.id.coag_btn, R.id.anaemia_btn};
        Class<?>[] screens = {cbc.class, wbc.class, coagulation_main.class, anaemia.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // started consumes the next started intent, so each pass of the loop checks the intent
            // from its own tap.
            Intent started = Screens.started(menu, screens[i]);
            // Three years are passed on as 36 months.
            assertEquals(36, started.getDoubleExtra("Age", 0), 1e-9);
            assertEquals("female", started.getStringExtra("gender"));
        }
    }

    @Test
    public void cbcAtThreeYearsLiesBetweenItsRows() {
        // Rows at 15 months (12 (10.5), ...) and 48 months (12.5 (11.5), ...).
        cbc values = open(menu("3"), R.id.cbc_btn, cbc.class);
        int[] ids = {R.id.hg_txt, R.id.hct_txt, R.id.mcv_txt, R.id.mchc_txt, R.id.retics_txt,
                R.id.wbc_txt, R.id.plt_txt};
        // 36 months is 21 of the 33 months from 15 to 48. So Hb is 12 + 0.5 × 21/33 = 12.32, and
        // its lower limit is 10.5 + 1 × 21/33 = 11.14. The reticulocyte and platelet fields show
        // only a range.
        String[] expected = {"12.32 (11.14)", "36.64 (33.64)", "79.91 (73.18)", "33.64 (30.64)",
                "(0.5-1.18)", "9.26 (5.36-16.05)", "(150-450)"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(values, ids[i]));
        }
    }

    @Test
    public void cbcAtBirthShowsItsFirstRow() {
        // Empty age fields give age 0, the first row: Hb 16.8 (13.7).
        cbc values = open(menu(""), R.id.cbc_btn, cbc.class);
        assertEquals("16.8 (13.7)", text(values, R.id.hg_txt));
    }

    @Test
    public void wbcAtThreeYearsLiesBetweenItsRows() {
        // Rows at 24 months (10.6 (6-17), 33 %, ...) and 48 months (9.1 (5.5-15.5), 42 %, ...).
        wbc values = open(menu("3"), R.id.wbc_btn, wbc.class);
        int[] ids = {R.id.tlc_txt, R.id.neut_txtM, R.id.neut_txtP, R.id.lymph_txtM,
                R.id.lymph_txtP, R.id.mono_txtM, R.id.mono_txtP, R.id.eos_txtM, R.id.eos_txtP};
        // 36 months is midway between 24 and 48, so the total count is (10.6 + 9.1) / 2 = 9.85,
        // with range 5.75-16.25. Percentage fields carry brackets and a trailing space.
        String[] expected = {"9.85 (5.75-16.25)", "3.65 (1.5-8.5)", "[38.0% ]", "5.4 (2.5-8.75)",
                "[55.0% ]", "0.5 ", "[5.0% ]", "0.3 ", "[3.0% ]"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(values, ids[i]));
        }
    }
}
