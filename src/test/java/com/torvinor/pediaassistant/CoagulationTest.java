/*
 * Checks the three-page coagulation screen opened from the haematology menu. Each page's table has
 * one row per test, showing the value and range for the child's age, with a background taken from
 * that page's colour array. A second test checks the first table at its two ends, birth and twenty
 * years.
 */
package com.torvinor.pediaassistant;

import static com.torvinor.pediaassistant.Screens.open;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CoagulationTest {

    @Test
    public void threePagesShowEachTestForTheAgeInItsColour() {
        // Two months, with no years or days typed.
        hema menu = open(Screens.launcher("", "2", "", R.id.male_rbtn), R.id.Hema_btn, hema.class);
        coagulation_main pages = open(menu, R.id.coag_btn, coagulation_main.class);
        ViewPager pager = pages.findViewById(R.id.vpPager);
        assertEquals("Coagulation Inhibitors", pager.getAdapter().getPageTitle(1));

        int[] tables = {R.id.TL_coag_values, R.id.TL_coag_inh, R.id.TL_fibrino};
        // Expected row counts of the three tables, in page order.
        int[] rows = {18, 7, 4};
        // Row 3 of each page, between day 30 and day 90; the page's colour array gives entry 2.
        String[] third = {"[APTT (s), 38.75 (30.5-52.65)]",
                "[C1 esterase inhibitor (U/mL), 1.02 (0.59-1.45)]",
                "[Alpha2-antiplasmin (U/mL), 1.04 (0.76-1.32)]"};
        int[] colours = {R.array.coagulation_values_colour, R.array.coagulation_in_colour,
                R.array.fibrino_colour};
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            // Runs queued main-thread work so the newly selected page is laid out before its table
            // is looked up.
            ShadowLooper.idleMainLooper();
            TableLayout table = pages.findViewById(tables[page]);
            assertEquals(rows[page], table.getChildCount());
            TableRow row = (TableRow) table.getChildAt(2);
            assertEquals(third[page], Screens.texts(row).toString());
            // A row's background is the colour string at the row's own index in the page's array,
            // parsed; here that is index 2.
            assertEquals(Color.parseColor(pages.getResources().getStringArray(colours[page])[2]),
                    ((ColorDrawable) row.getBackground()).getColor());
        }
    }

    @Test
    public void firstPageCoversBirthAndTwentyYears() {
        // Empty age fields give age 0, the day-1 row; 20 years (240 months) the adult values.
        String[] years = {"", "20"};
        String[] expected = {"[PT (s), 13 (10.1-15.9)]", "[PT (s), 12.4 (10.8-13.9)]"};
        for (int i = 0; i < years.length; i++) {
            hema menu = open(Screens.launcher(years[i], "", "", R.id.male_rbtn), R.id.Hema_btn,
                    hema.class);
            coagulation_main pages = open(menu, R.id.coag_btn, coagulation_main.class);
            // Page 0 is the current page on opening, so its table is found without moving the
            // pager.
            TableLayout table = pages.findViewById(R.id.TL_coag_values);
            assertEquals(expected[i], Screens.texts(table.getChildAt(0)).toString());
        }
    }
}
