/*
 * Checks the growth screen and its score screen for boys of 12 months and a girl of 5 years. The
 * growth screen shows centile ranges for weight, height and head circumference and can switch
 * between metric and imperial units. It always sends the measures to the score screen in kilograms
 * and centimetres. The score screen turns each measure into a z-score, a centile band and a
 * warning colour, and hides any measure it was not given or does not score.
 */
package com.torvinor.pediaassistant;

import static com.torvinor.pediaassistant.Screens.open;
import static com.torvinor.pediaassistant.Screens.text;
import static com.torvinor.pediaassistant.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrowthTest {

    /**
     * Reads the six range fields in a fixed order: weight, height, then head circumference, each
     * as lower bound then upper bound. A blank field shows as an empty entry.
     */
    private static String ranges(Orthopometry screen) {
        int[] ids = {R.id.minWt, R.id.maxWt, R.id.minHt, R.id.maxHt, R.id.minHC, R.id.maxHC};
        String[] shown = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            shown[i] = text(screen, ids[i]);
        }
        return Arrays.toString(shown);
    }

    /**
     * Builds the score screen straight from an intent, skipping the growth screen. Age is in
     * months, and a measure of zero leaves that result hidden.
     */
    private static ortho_results results(double age, double wt, double ht, double hc) {
        Intent intent = new Intent().putExtra("Age", age).putExtra("gender", "male")
                .putExtra("Wt", wt).putExtra("Ht", ht).putExtra("HC", hc);
        return Robolectric.buildActivity(ortho_results.class, intent).setup().get();
    }

    @Test
    public void boyOfOneYearGetsWhoRangesAndScoresAtTheMedian() {
        Orthopometry growth = open(Screens.launcher("1", "0", "", R.id.male_rbtn),
                R.id.Ortho_btn, Orthopometry.class);
        // WHO 2nd-98th at month 12; CDC head circumference 3rd-97th halfway between 11.5 and 12.5.
        assertEquals("[7.74, 11.99, 71, 80.5, 43.98, 48.81]", ranges(growth));

        // These values sit at the median for the age, so the z-score prints as 0.00.
        type(growth, R.id.WtBox, "9.6479");
        type(growth, R.id.HtBox, "75.7488");
        ortho_results scores = open(growth, R.id.Ok_btn, ortho_results.class);
        assertEquals(" SD of Weight:\nZ= 0.00\n\nWeight is on 50th percentile",
                text(scores, R.id.wt_textView));
        assertTrue(text(scores, R.id.ht_textView).endsWith("Height is on 50th percentile"));
        // No head circumference was typed, so its result stays hidden.
        assertEquals(View.INVISIBLE, scores.findViewById(R.id.hc_textView).getVisibility());
    }

    @Test
    public void girlOfFiveYearsGetsCdcRangesWithoutHeadCircumference() {
        Orthopometry growth = open(Screens.launcher("5", "", "", R.id.female_rbtn),
                R.id.Ortho_btn, Orthopometry.class);
        // At five years the head-circumference fields are empty, so only four ranges show.
        assertEquals("[14.28, 24.79, 99.09, 117.02, , ]", ranges(growth));
    }

    @Test
    public void unitSwitchConvertsTheRangesAndTheMeasuresSent() {
        Orthopometry growth = open(Screens.launcher("1", "0", "", R.id.male_rbtn),
                R.id.Ortho_btn, Orthopometry.class);
        growth.findViewById(R.id.lbin_tv).performClick();
        // In imperial units the centimetre bounds are divided by 2.54, so 71 cm shows as 27.95 in,
        // and weights are given in pounds.
        assertEquals("[17.07, 26.42, 27.95, 31.69, 17.32, 19.22]", ranges(growth));

        type(growth, R.id.WtBox, "22");
        type(growth, R.id.HtBox, "30");
        type(growth, R.id.HCBox, "18");
        growth.findViewById(R.id.Ok_btn).performClick();
        Intent sent = shadowOf(growth).getNextStartedActivity();
        // The measures sent are back in metric: 30 in times 2.54 is 76.2 cm, and 22 lb is about
        // 9.979 kg, hence the looser tolerance on weight.
        assertEquals(9.979, sent.getDoubleExtra("Wt", 0), 1e-3);
        assertEquals(76.2, sent.getDoubleExtra("Ht", 0), 1e-9);
        assertEquals(45.72, sent.getDoubleExtra("HC", 0), 1e-9);

        growth.findViewById(R.id.kgcm_tv).performClick();
        // Switching back restores the metric ranges exactly.
        assertEquals("[7.74, 11.99, 71, 80.5, 43.98, 48.81]", ranges(growth));
    }

    @Test
    public void centileBandsAndWarningColours() {
        // Boy of 12 months: weight 2nd centile 7.74, 5th 8.05, 98th 11.99.
        ortho_results scores = results(12, 7.9, 0, 0);
        TextView weight = scores.findViewById(R.id.wt_textView);
        assertTrue(weight.getText().toString().endsWith("Weight is between 2nd and 5th percentile"));
        // 7.9 lies between the 2nd and 5th centiles, and that band gives this background colour.
        assertEquals(Color.parseColor("#9fbbcf"), ((ColorDrawable) weight.getBackground()).getColor());

        scores = results(12, 7.7, 0, 0);
        weight = scores.findViewById(R.id.wt_textView);
        assertTrue(weight.getText().toString().endsWith("Weight is below 2nd percentile"));
        assertEquals(Color.parseColor("#ebb9ac"), ((ColorDrawable) weight.getBackground()).getColor());
        // Below the 2nd centile both the background and the text colour change.
        assertEquals(Color.parseColor("#a54126"), weight.getCurrentTextColor());
        assertEquals(View.INVISIBLE, scores.findViewById(R.id.ht_textView).getVisibility());

        // 12 exceeds the 98th-centile bound of 11.99.
        assertTrue(text(results(12, 12, 0, 0), R.id.wt_textView)
                .endsWith("Weight is above 98th percentile"));
        // At 37 months a head circumference of 50 is sent, yet its result stays hidden.
        assertEquals(View.INVISIBLE,
                results(37, 14, 0, 50).findViewById(R.id.hc_textView).getVisibility());
    }
}
