/*
 * Checks the anaemia work-up screen for a 3-year-old boy and a 15-day-old boy. An MCV entry sets
 * the anaemia type, and answers tapped in the question table narrow the differential-diagnosis
 * list. A diagnosis row can also open its own question table. Each test reaches the screen as a
 * user would, through the launcher and the haematology menu, then reads the tables back as flat
 * lists of their non-empty texts.
 */
package com.torvinor.pediaassistant;

import static com.torvinor.pediaassistant.Screens.open;
import static com.torvinor.pediaassistant.Screens.text;
import static com.torvinor.pediaassistant.Screens.texts;
import static com.torvinor.pediaassistant.Screens.type;
import static com.torvinor.pediaassistant.Screens.withText;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnaemiaTest {

    /**
     * Only the age varies; the sex button is always the male one, and the MCV is typed later by
     * classify.
     */
    private static anaemia workUp(String years, String months, String days) {
        hema menu = open(Screens.launcher(years, months, days, R.id.male_rbtn), R.id.Hema_btn,
                hema.class);
        return open(menu, R.id.anaemia_btn, anaemia.class);
    }

    /**
     * Each call overwrites the MCV field and presses the button again, so one screen can be
     * reclassified several times in a row.
     */
    private static String classify(anaemia screen, String mcv) {
        type(screen, R.id.MCV_value, mcv);
        screen.findViewById(R.id.mcv_button).performClick();
        return text(screen, R.id.anaemia_type_txt);
    }

    private static String questions(anaemia screen) {
        return texts(screen.findViewById(R.id.TL_anaemia)).toString();
    }

    private static String diagnoses(anaemia screen) {
        return texts(screen.findViewById(R.id.TL_differentialDiagnosis)).toString();
    }

    @Test
    public void answersNarrowTheMicrocyticList() {
        anaemia screen = workUp("3", "", "");
        // At 36 months the normal MCV range is shown unrounded, floating-point tail included, so
        // the assertion pins it character for character.
        assertEquals("Normal= 73.18-86.63999999999999", text(screen, R.id.mcv_txt));
        assertEquals("Microcytic Anaemia", classify(screen, "60"));
        assertEquals("[Serum ferritin, Low, Normal or high]", questions(screen));
        assertEquals(6, ((ViewGroup) screen.findViewById(R.id.TL_differentialDiagnosis))
                .getChildCount());

        // Answers are found by their text under the question table, and a tap appends the next
        // question with its answers.
        withText(screen.findViewById(R.id.TL_anaemia), "Normal or high").performClick();
        assertEquals("[Serum ferritin, Low, Normal or high, Hb electrophoresis, Raised HbA2, Normal]",
                questions(screen));
        withText(screen.findViewById(R.id.TL_anaemia), "Normal").performClick();
        assertEquals("[(1) Alpha thalassaemia trait, (2) Anaemia of chronic disease,"
                + " (3) Sideroblastic anaemia, (4) Lead poisoning]", diagnoses(screen));
        // Index 6 is the first text after the six question and answer texts above, so the third
        // question asked is Blood lead.
        assertEquals("Blood lead", questions(screen).split(", ")[6]);

        // Choosing the first question's other answer drops every question added after it and
        // leaves a single diagnosis.
        withText(screen.findViewById(R.id.TL_anaemia), "Low").performClick();
        assertEquals("[Serum ferritin, Low, Normal or high]", questions(screen));
        assertEquals("[(1) Iron deficiency anaemia]", diagnoses(screen));
    }

    @Test
    public void typeFollowsTheMcvAgainstTheAgesRange() {
        anaemia screen = workUp("3", "", "");
        // An empty MCV gives no type and leaves the question table empty.
        assertEquals("", classify(screen, ""));
        assertEquals("[]", questions(screen));
        // 73.18 is the lower bound shown for this age, so it already counts as normocytic while
        // 73.17 does not.
        assertEquals("Microcytic Anaemia", classify(screen, "73.17"));
        assertEquals("Normocytic Anaemia", classify(screen, "73.18"));
        assertEquals("[Reticulocyte count, High, Low or normal]", questions(screen));
        assertEquals("Normocytic Anaemia", classify(screen, "86.6"));
        assertEquals("Macrocytic Anaemia", classify(screen, "100"));
        assertEquals("[Blood film, Hypersegmented neutrophils, No hypersegmented neutrophils]",
                questions(screen));

        // An MCV of 80 is normocytic at 3 years, but at 15 days the same value gives the neonatal
        // type.
        assertEquals("Neonatal Anaemia", classify(workUp("", "", "15"), "80"));
    }

    @Test
    public void aDiagnosisWithItsOwnTableOpensIt() {
        anaemia screen = workUp("3", "", "");
        classify(screen, "80");
        withText(screen.findViewById(R.id.TL_anaemia), "High").performClick();
        // The tap goes to the text's parent row, not to the text itself.
        View row = (View) withText(screen.findViewById(R.id.TL_differentialDiagnosis),
                "(3) Non-immune haemolytic anaemia").getParent();
        row.performClick();
        DD_sub_menu table = Screens.next(screen, DD_sub_menu.class);
        assertEquals("Non-immune haemolytic anaemia", table.getTitle().toString());
        assertEquals("Blood film", texts(table.findViewById(R.id.TL_sub_menu)).get(0));
    }
}
