/*
 * Builds the coagulation values table for one age from a raw JSON resource. The arguments written
 * by newInstance give page, title and actual_age in onCreate, which also parses the resource into
 * data. onCreateView reads the keys of object 0, turns each key tagged "<j>" into a coloured row
 * labelled with its text before "<", and adds a value cell computed by Base.calculate_mean from
 * the first later object whose Age is at least actual_age. onCreateView needs the data set by
 * onCreate.
 */
package com.torvinor.pediaassistant;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class coagulation_values extends Fragment{
    private int page;
    private String title;
    /**
     * Object 0 of this array defines the row keys. Objects 1 onward hold the Age thresholds and
     * values.
     */
    private JSONArray data;
    private double actual_age;

    /**
     * Stores page, title and Age under the Bundle keys onCreate reads back.
     */
    public static coagulation_values newInstance(int page, String title,double Age) {
        coagulation_values fragment = new coagulation_values();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        args.putDouble("actual_age",Age);
        return fragment;
    }

    public coagulation_values() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent keys give page 0 and actual_age 0.0, per the Bundle defaults.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
        actual_age = getArguments().getDouble("actual_age");
        try {
            // Parse or read errors are printed and not rethrown.
            data = Base.JSON_maker(getResources().openRawResource(R.raw.coagulation_values));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coagualtion_values, container, false);
        TableLayout Table = (TableLayout)view.findViewById(R.id.TL_coag_values);
        // colour_index[j-1] colours the row for tag j, e.g. the row tagged <2> uses
        // colour_index[1].
        String colour_index[] = getResources().getStringArray(R.array.coagulation_values_colour);


        Iterator<String> key_iterator = null;
        try {
            // Keys come only from the first object, so a key present only in later objects never
            // gets a row.
            key_iterator = data.getJSONObject(0).keys();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<String> keys = new ArrayList<>();
        while (key_iterator.hasNext()) {
            keys.add(key_iterator.next());
        }
        // Sorting only orders keys that share a tag. Rows follow the tag number j, from 1 to
        // keys.size()-1.
        Collections.sort(keys);

// iterate through each row of list
        for (int j = 1; j < keys.size(); j++)
        {
            for (String key:keys)
            {
                // Matches the exact bracketed number, e.g. "<2>" matches "Name<2>" but not
                // "Name<12>". Every key carrying the tag produces a separate row.
                if (key.contains("<" + j +">"))
                {
                    // creating new table row
                    TableRow Trow = new TableRow(getActivity());
                    // Row, label and value ids are j plus 110, 120 and 130. They do not collide
                    // with each other while j stays below 10.
                    Trow.setId(j + 110);
                    TableRow.LayoutParams params_tl = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    Trow.setLayoutParams(params_tl);


                    // The label is everything before the first "<". A key such as "Name<4>" shows
                    // "Name".
                    String[] separated = key.split("<");

                    //creating table coulmn for parameter
                    TextView Tcolumn = new TextView(getActivity());
                    Tcolumn.setId(j + 120);
                    Tcolumn.setText(separated[0]);
                    int index = j-1;
                    // A missing colour entry or an invalid colour string is caught, and the row
                    // keeps the default background.
                    try {Trow.setBackgroundColor(Color.parseColor(colour_index[index]));}
                    catch (Exception e) {e.printStackTrace();}

                    Tcolumn.setPadding(0, 0, 15, 0);
                    // The label text here is 14sp, and the value cell keeps the TextView default
                    // size.
                    Tcolumn.setTextSize(14);
                    Trow.addView(Tcolumn);

                    //the mean range for the value
                    for (int k=1;k<data.length();k++)
                    {
                        // Objects are read in order, so data must be sorted by ascending Age. The
                        // first after object 0, the lower neighbour only, with Age >= actual_age
                        // supplies the value, and a missing Age counts as 0. Without a match the
                        // row shows only its label.
                        double row_age = 0;
                        try {
                            row_age = data.getJSONObject(k).getDouble("Age");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (row_age>=actual_age) {
                            TextView Tcolumn1 = new TextView(getActivity());
                            Tcolumn1.setId(j + 130);
                            try {
                                // The matched index k, the whole tagged key, the data and the age
                                // go to calculate_mean. A JSONException leaves the cell empty but
                                // still added.
                                Tcolumn1.setText(Base.calculate_mean(k, key, data, actual_age));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Trow.addView(Tcolumn1);
                            // Only the first qualifying object is used, so each row holds at most
                            // one value cell.
                            break;
                        }
                    }
                    // Rows with no qualifying object are still added, with only their label.
                    Table.addView(Trow);
                }
            }
        }
        return view;
    }
}
