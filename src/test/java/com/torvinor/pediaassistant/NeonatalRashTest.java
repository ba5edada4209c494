/*
 * Checks the neonatal-rash question screen for a 5-day-old girl. Each answer tapped shortens the
 * list of possible rashes, and changing an earlier answer replaces the questions after it. A
 * diagnosis marked >>> opens its own question screen. A second test opens the screen with a table
 * name that does not exist.
 */
package com.torvinor.pediaassistant;

import static com.torvinor.pediaassistant.Screens.open;
import static com.torvinor.pediaassistant.Screens.texts;
import static com.torvinor.pediaassistant.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NeonatalRashTest {

    private static void answer(DD_sub_menu screen, String label) {
        withText(screen.findViewById(R.id.TL_sub_menu), label).performClick();
    }

    private static int count(DD_sub_menu screen) {
        return ((ViewGroup) screen.findViewById(R.id.TL_sub_menu_DD)).getChildCount();
    }

    private static String diagnoses(DD_sub_menu screen) {
        return texts(screen.findViewById(R.id.TL_sub_menu_DD)).toString();
    }

    @Test
    public void answersNarrowTheRashesAndATableOpensDeeper() {
        neonatology menu = open(Screens.launcher("", "", "5", R.id.female_rbtn), R.id.neonat_btn,
                neonatology.class);
        DD_sub_menu rash = open(menu, R.id.rash_button, DD_sub_menu.class);
        assertEquals("Neonatal Rash", rash.getTitle().toString());
        assertEquals("Lesion", texts(rash.findViewById(R.id.TL_sub_menu)).get(0));
        // Before any answer, all 11 rashes are listed.
        assertEquals(11, count(rash));

        answer(rash, "Pustules or vesicles");
        assertEquals(6, count(rash));
        answer(rash, "Eosinophils");
        assertEquals("[(1) Erythema toxicum neonatorum]", diagnoses(rash));

        // Answering the first question again drops the follow-up question, which leaves two rows
        // in the question table.
        answer(rash, "Petechiae or purpura");
        assertEquals(2, ((ViewGroup) rash.findViewById(R.id.TL_sub_menu)).getChildCount());
        assertEquals("[(1) Congenital infection (TORCH), >>>,"
                + " (2) Neonatal alloimmune thrombocytopenia]", diagnoses(rash));

        ((View) withText(rash.findViewById(R.id.TL_sub_menu_DD), ">>>").getParent()).performClick();
        // Tapping the row of the >>> marker opens a further screen for the TORCH diagnosis.
        DD_sub_menu torch = Screens.next(rash, DD_sub_menu.class);
        assertEquals("Congenital infection (TORCH)", torch.getTitle().toString());
        answer(torch, "Normal");
        answer(torch, "Cataract");
        assertEquals("[(1) Congenital rubella]", diagnoses(torch));
    }

    @Test
    public void aTableThatDoesNotExistClosesTheScreen() {
        // Only the age, the title and the table name are passed. With no such table the screen
        // finishes during setup.
        Intent intent = new Intent().putExtra("Age", 1.0).putExtra("diseaseName", "Nothing")
                .putExtra("data_base_name", "no_such_table");
        assertTrue(Robolectric.buildActivity(DD_sub_menu.class, intent).setup().get().isFinishing());
    }
}
