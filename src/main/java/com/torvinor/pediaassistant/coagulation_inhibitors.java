/*
 * Builds a table of coagulation inhibitor rows from a raw JSON resource for one age. onCreate
 * reads page, title and actual_age from the arguments that newInstance stores, then parses the
 * resource into data. onCreateView takes the key names of the first JSON object and makes one
 * coloured row per key tagged "<j>". Each row gets a label, the text before the first "<", and a
 * value cell from Base.calculate_mean for the first later object whose Age reaches actual_age.
 * onCreateView depends on data having been set in onCreate.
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

public class coagulation_inhibitors extends Fragment{
    private int page;
    private String title;
    /**
     * Parsed resource array. Object 0 supplies the row keys, and objects from index 1 on carry an
     * Age field and are the candidates for the value column.
     */
    private JSONArray data;
    private double actual_age;

    /**
     * Puts page, title and Age into an arguments Bundle under the keys that onCreate reads back.
     * The fragment holds none of these values until onCreate runs.
     */
    public static coagulation_inhibitors newInstance(int page, String title, double Age) {
        coagulation_inhibitors fragment = new coagulation_inhibitors();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        args.putDouble("actual_age", Age);
        return fragment;
    }

    public coagulation_inhibitors() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing page reads as 0, and a missing actual_age reads as 0.0, the Bundle.getDouble
        // default.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
        actual_age = getArguments().getDouble("actual_age");
        try {
            // Base.JSON_maker turns the raw resource stream into the JSONArray that onCreateView
            // walks. Errors are only printed.
            data = Base.JSON_maker(getResources().openRawResource(R.raw.coagulation_inh));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coagulation_inhibitors,container,false);
        TableLayout Table = (TableLayout)view.findViewById(R.id.TL_coag_inh);
        // Colours are indexed by tag number minus one, so colour_index[0] paints the row tagged
        // <1>.
        String colour_index[] = getResources().getStringArray(R.array.coagulation_in_colour);

        Iterator<String> key_iterator = null;
        try {
            // Only the first object's key set decides which rows exist. Later objects supply
            // values only.
            key_iterator = data.getJSONObject(0).keys();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<String> keys = new ArrayList<>();
        while (key_iterator.hasNext()) {
            keys.add(key_iterator.next());
        }
        // Sorting only orders keys that share a tag. Row order follows the tag number j, which
        // runs from 1 to keys.size()-1.
        Collections.sort(keys);

        for (int j = 1; j < keys.size(); j++)
        {
            for (String key:keys)
            {
                // This is a plain substring test. "Name<3>" matches only j=3, because "<1>" is not
                // a substring of "<13>". Several keys with the same tag each get their own row.
                if (key.contains("<" + j + ">"))
                {
                    // creating new table row
                    TableRow Trow = new TableRow(getActivity());
                    // Row, label and value ids are j plus 210, 220 and 230. These stay distinct
                    // from each other for tags below 10.
                    Trow.setId(j + 210);
                    TableRow.LayoutParams params_tl = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT);
                    Trow.setLayoutParams(params_tl);
                    int index=j-1;
                    // An index beyond the colour array or an unparseable colour string is caught
                    // here, and the row keeps its default background.
                    try {Trow.setBackgroundColor(Color.parseColor(colour_index[index]));}
                    catch (Exception e) {e.printStackTrace();}


                    // separated[0] is the text before the first "<", so "Name<2>" gives the label
                    // "Name".
                    String[] separated = key.split("<");
                    //creating table coulmn
                    TextView Tcolumn = new TextView(getActivity());
                    Tcolumn.setId(j+220);
                    Tcolumn.setPadding(0, 0, 15, 0);
                    Tcolumn.setTextSize(16);
                    Tcolumn.setText(separated[0]);
                    Trow.addView(Tcolumn);
                    // Objects are scanned in order, so data must be sorted by ascending Age. The
                    // first object after object 0, the lower neighbour only, with Age >=
                    // actual_age gives the value. If none qualifies, the row keeps only its label.
                    for (int k=1;k<data.length();k++)
                    {
                        double row_age = 0;
                        try {
                             // An object without Age keeps row_age at 0.
                             row_age = data.getJSONObject(k).getDouble("Age");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (row_age>=actual_age) {
                            TextView Tcolumn1 = new TextView(getActivity());
                            Tcolumn1.setId(j + 230);
                            try {
                                // calculate_mean receives the matched object index k along with
                                // the full tagged key, the data and the age. If it throws, the
                                // cell is still added, with no text.
                                Tcolumn1.setText(Base.calculate_mean(k, key, data, actual_age));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Tcolumn1.setTextSize(16);
                            Trow.addView(Tcolumn1);
                            // Stops at the first match, so a row has at most two cells: label and
                            // value.
                            break;
                        }
                    }
                    // The row is added whether or not a value cell was found.
                    Table.addView(Trow);
                }
            }
        }
        return view;
    }
}
