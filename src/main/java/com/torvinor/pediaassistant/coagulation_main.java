/*
 * Hosts a ViewPager of three coagulation pages. onCreate copies Age from the launching Intent into
 * the static actual_age. The static MyPagerAdapter has no reference to the activity, so it reads
 * that static field each time it builds a page fragment through newInstance.
 */
package com.torvinor.pediaassistant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

public class coagulation_main extends FragmentActivity {
    FragmentPagerAdapter adapterViewPager;
    /**
     * Static so the static nested adapter can read it. Each onCreate overwrites it with the age
     * from the latest Intent.
     */
    public static double actual_age;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coagulation_main);

        // getting intent extras
        actual_age = getIntent().getExtras().getDouble("Age",1);
        ViewPager vpPager = (ViewPager) findViewById(R.id.vpPager);
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);
    }

    public static class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the cases in getItem and getPageTitle, which cover positions 0 to 2.
         */
        private static int NUM_ITEMS = 3;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Each page gets its own index, title and the shared age. Any position beyond 2 falls
            // back to the values page.
            switch (position) {
                case 0:
                    return coagulation_values.newInstance(0, "Page # 1",actual_age);
                case 1:
                    return coagulation_inhibitors.newInstance(1, "Page # 2",actual_age);
                case 2:
                    return fibrino_sys.newInstance(2, "Page # 3",actual_age);
                default:
                    return coagulation_values.newInstance(0, "Page # 1",actual_age);
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {

            // Titles follow the same position order as getItem, and any other position gets the
            // generic "Page " text.
            if (position==0)
            {
                return "Coagulation Values";
            }
            else if (position==1)
            {
                return "Coagulation Inhibitors";
            }
            else if (position==2)
            {
                return "Fibrinolysis system";
            }
            else
            {
                return "Page ";
            }
        }

    }
}
