/*
 * Builds the fibrinolysis table for one age from a raw JSON resource, the same way as the other
 * coagulation pages. newInstance stores page, title and Age as arguments, and onCreate reads them
 * and parses the resource into data. onCreateView lists the keys of object 0, creates one coloured
 * row per key tagged "<j>" with the text before "<" as label, and appends Base.calculate_mean's
 * text for the first later object whose Age reaches actual_age. onCreate must have filled data
 * before onCreateView runs.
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

public class fibrino_sys extends Fragment{
    private int page;
    private String title;
    private JSONArray data;
    private double actual_age;

    /**
     * Bundles page, title and Age under the keys that onCreate reads back.
     */
    public static fibrino_sys newInstance(int page, String title,double Age) {
        fibrino_sys fragment = new fibrino_sys();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        args.putDouble("actual_age",Age);
        fragment.setArguments(args);
        return fragment;
    }

    public fibrino_sys() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent values fall back to page 0 and actual_age 0.0.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
        actual_age = getArguments().getDouble("actual_age");
        try {
            // Reads the fibrinolysis resource into data. IOException and JSONException are only
            // printed.
            data = Base.JSON_maker(getResources().openRawResource(R.raw.fibrino_lysis));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fibrino_sys, container, false);
        TableLayout Table = (TableLayout)view.findViewById(R.id.TL_fibrino);
        // Entry j-1 of this colour array belongs to the row tagged <j>.
        String colour_index[] = getResources().getStringArray(R.array.fibrino_colour);

        Iterator<String> key_iterator = null;
        try {
            // The first object's key names define the rows, and no other object adds rows.
            key_iterator = data.getJSONObject(0).keys();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<String> keys = new ArrayList<>();
        while (key_iterator.hasNext()) {
            keys.add(key_iterator.next());
        }
        // Row order comes from the tag number j (1 to keys.size()-1), not from this sort.
        Collections.sort(keys);


        for (int j = 1; j < keys.size(); j++)
        {
            for (String key:keys)
            {
                // The tag must appear as "<j>" with both brackets, so "<1>" does not match a key
                // tagged "<10>". Keys sharing a tag each yield a row.
                if (key.contains("<" + j +">"))
                {
                    // creating new table row
                    TableRow Trow = new TableRow(getActivity());
                    // Ids here use offsets 310, 320 and 330 for row, label and value.
                    Trow.setId(j + 310);
                    TableRow.LayoutParams params_tl = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    Trow.setLayoutParams(params_tl);

                    // The label is the substring before the first "<", e.g. "Name<3>" shows
                    // "Name".
                    String[] separated = key.split("<");

                    //creating table coulmn for parameter
                    TextView Tcolumn = new TextView(getActivity());
                    Tcolumn.setId(j + 320);
                    Tcolumn.setText(separated[0]);
                    int index=j-1;
                    // An out-of-range index or an invalid colour is caught, leaving the default
                    // row background.
                    try {Trow.setBackgroundColor(Color.parseColor(colour_index[index]));}
                    catch (Exception e) {e.printStackTrace();}

                    Tcolumn.setPadding(0, 0, 15, 0);
                    // The label is drawn at 14sp, and the right padding of 15 separates it from
                    // the value cell.
                    Tcolumn.setTextSize(14);
                    Trow.addView(Tcolumn);

                    //the mean range for the value
                    for (int k=1;k<data.length();k++)
                    {
                        // Objects must be in ascending Age order, because the first after object
                        // 0, the lower neighbour only, with Age >= actual_age is used. A missing
                        // Age reads as 0. With no match the row holds only its label.
                        double row_age = 0;
                        try {
                            row_age = data.getJSONObject(k).getDouble("Age");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (row_age>=actual_age) {
                            TextView Tcolumn1 = new TextView(getActivity());
                            Tcolumn1.setId(j + 330);
                            try {
                                // k identifies the matching object. The full key, including its
                                // tag, goes to calculate_mean unchanged.
                                Tcolumn1.setText(Base.calculate_mean(k, key, data, actual_age));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Trow.addView(Tcolumn1);
                            break;

                        }
                    }
                    // The row is appended even when no object met the age, and then it has only
                    // the label.
                    Table.addView(Trow);
                }
            }
        }
        return view;
    }
}
