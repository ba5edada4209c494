/*
 * Checks the blood-pressure screen opened from the launcher. After the height and both pressures
 * are typed, a tap sorts the pressure into one of four classes for the child's age, sex and
 * height, shown in a coloured result area. The tests cover each class at 10 years, the edges
 * between classes, and inputs for which no result is shown.
 */
package com.torvinor.pediaassistant;

import static com.torvinor.pediaassistant.Screens.open;
import static com.torvinor.pediaassistant.Screens.text;
import static com.torvinor.pediaassistant.Screens.type;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HypertensionTest {

    /**
     * Types the height once; every later classify call on this screen reuses it.
     */
    private static hypertension screen(String years, int sex, String height) {
        hypertension screen = open(Screens.launcher(years, "", "", sex), R.id.htn_btn,
                hypertension.class);
        type(screen, R.id.htn_et, height);
        return screen;
    }

    /**
     * The calculate button on this screen has the same id as the launcher's blood-pressure button.
     */
    private static String classify(hypertension screen, String systolic, String diastolic) {
        type(screen, R.id.sys_et, systolic);
        type(screen, R.id.diast_et, diastolic);
        screen.findViewById(R.id.htn_btn).performClick();
        return text(screen, R.id.textView28);
    }

    @Test
    public void tenYearOldsAtMedianHeightGetTheFourClasses() {
        String[] classes = {"Normal blood pressure", "Prehypertension", "Stage 1 hypertension",
                "Stage 2 hypertension"};
        String[][] pressures = {{"100", "60"}, {"117", "70"}, {"125", "70"}, {"140", "80"}};
        String[] colours = {"#cefdd6", "#96f3a6", "#fbcbcf", "#f0939b"};
        // Heights near the median for each sex at 10 years.
        hypertension boy = screen("10", R.id.male_rbtn, "138.4");
        hypertension girl = screen("10", R.id.female_rbtn, "137.8");
        // One screen per sex is reused for all four pressure pairs, so each tap must recompute and
        // recolour the result.
        for (hypertension screen : new hypertension[] {boy, girl}) {
            for (int i = 0; i < classes.length; i++) {
                assertEquals(classes[i], classify(screen, pressures[i][0], pressures[i][1]));
                View results = screen.findViewById(R.id.scrollView5);
                assertEquals(View.VISIBLE, results.getVisibility());
                assertEquals(Color.parseColor(colours[i]),
                        ((ColorDrawable) results.getBackground()).getColor());
            }
        }
    }

    @Test
    public void classBoundaries() {
        // Boy of 10 at median height: the 99th percentile plus 5 mmHg is 132.1 mmHg systolic.
        hypertension boy = screen("10", R.id.male_rbtn, "138.4");
        // 132 is just under the 132.1 cut-off and 133 just over it.
        assertEquals("Stage 1 hypertension", classify(boy, "132", "60"));
        assertEquals("Stage 2 hypertension", classify(boy, "133", "60"));

        // At 17 a systolic of 120 lies near the 54th percentile and still counts as raised.
        hypertension teen = screen("17", R.id.male_rbtn, "175.2");
        assertEquals("Normal blood pressure", classify(teen, "119", "60"));
        assertEquals("Prehypertension", classify(teen, "120", "60"));
    }

    @Test
    public void anEmptyHeightOrAnAgePastTheTablesShowsNoResult() {
        hypertension boy = screen("10", R.id.male_rbtn, "");
        classify(boy, "100", "60");
        // A blank height gives a toast and keeps the result area hidden.
        assertEquals("Enter Valid Measures!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, boy.findViewById(R.id.scrollView5).getVisibility());

        // Past 20 years the height tables have no row, so no height z-score can be given.
        hypertension adult = screen("21", R.id.male_rbtn, "177");
        classify(adult, "100", "60");
        assertEquals("Enter Valid Measures!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, adult.findViewById(R.id.scrollView5).getVisibility());
    }
}
