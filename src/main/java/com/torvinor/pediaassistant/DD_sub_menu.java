/*
 * Runs a step-by-step lab decision screen from a JSON table whose raw resource is named by the
 * launching intent. Row 0 maps each lab key to the tag that selects it. Row 1 lists each lab's
 * options as comma-separated "label;tag" pairs. Rows from index 2 are diagnoses with a name, an
 * optional data_base_name and, for each lab key, the label they match. onCreate shows the first
 * lab whose key contains "<1>" together with every diagnosis. Picking an option trims the later
 * lab rows, adds the lab its tag points to, and refilters the diagnoses. A diagnosis with its own
 * table opens a nested copy of this activity.
 */
package com.torvinor.pediaassistant;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DD_sub_menu extends AppCompatActivity {
    InputStream inputStream ;
    String diseaseName;
    String data_base_name;
    private JSONArray data;
    /**
     * Holds every key of row 0 in sorted order; a lab's position here sets the ids of its header
     * views.
     */
    List<String> original_labNames = new ArrayList<>();
    /**
     * Age in months, taken from the intent. It is static, so the value from the most recently
     * created instance is what any instance's diagnosis click forwards.
     */
    public static double actual_age;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dd_submenue);

        //get age value from the starting intent
        actual_age = getIntent().getExtras().getDouble("Age", 1);
        //get Disease name and database name value from the starting intent
        diseaseName = getIntent().getExtras().getString("diseaseName", "");
        // Names the raw resource holding this screen's table, without an extension.
        data_base_name = getIntent().getExtras().getString("data_base_name", "");

        setTitle(diseaseName);

        try {
            // getIdentifier returns 0 for an unknown name, and opening resource 0 throws, which
            // closes the activity before any parsing.
            inputStream = getResources().openRawResource(getResources().getIdentifier(data_base_name,
                    "raw", getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
           finish();
           return;
        }

        try {
            data = Base.JSON_maker(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.get_original_LabName();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void get_original_LabName() throws JSONException {
        // Cleared first so the list holds only this table's keys.
        original_labNames.clear();
        Iterator<String> keys = null;
        try {
            // Lab keys come from row 0 only; a key missing there is never offered as a lab.
            keys = data.getJSONObject(0).keys();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        while (keys.hasNext()) {
    // loop to get the dynamic key
            String currentKey = keys.next();
            original_labNames.add(currentKey);
        }

        // Sorting fixes the key order, so the first "<1>" key after sorting is the one shown. For
        // example, "Hb<1>" is drawn with the header "Hb".
        Collections.sort(original_labNames);

        for (String labName : original_labNames){
            if (labName.contains("<1>")){
                add_lab_rows(make_array(labName));   //write first lab then read differential diagnosis in first level in the raw file
                try {
                    List<String> names = new ArrayList<>();
                    // loop on the raw file to write differential diagnosis according to the labs
                    for (int i=2;i<(data.length());i++){
                        names.add(data.getJSONObject(i).getString("names"));
                    }
                     add_differentialDiagnosis(names);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only one starting lab is drawn; later labs appear through option clicks.
                break;
            }
        }
    }

    private List<String> make_array(String lab_name) throws JSONException {
        List<String> lab_nameResults = new ArrayList<>();
        try {
            // Index 0 keeps the key and the rest are row 1's options. For example, a row 1 value
            // of "Low;mcv,Normal;final" under "Hb<1>" yields ["Hb<1>", "Low;mcv", "Normal;final"].
            // If the key is missing, the list holds only the key and the lab gets no buttons.
            lab_nameResults.add(0,lab_name);
            String[] labValues = data.getJSONObject(1).getString(lab_name).split(",");
            for (String labValue: labValues) {
                lab_nameResults.add(labValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return lab_nameResults;
    }

    private void add_lab_rows(List<String> lab_nameResults) {
        // The key's position in the sorted list offsets the ids of the header row and its text, so
        // different labs get different header ids.
        int row_index = original_labNames.indexOf(lab_nameResults.get(0));

        final TableLayout tableLayout = (TableLayout) findViewById(R.id.TL_sub_menu);
        tableLayout.setColumnShrinkable(0, true);
        ////////////////////////////////////////////////////////////////////////////////////////
        // create the lab name header and add it to table row
        TableRow tableRow_lab_no = new TableRow(this);   //create tablerow for the lab name
        tableRow_lab_no.setId(22210 + row_index + 1);
        tableRow_lab_no.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        // The header shows only the text before '<', so "Hb<1>" appears as "Hb".
        String [] str_array = lab_nameResults.get(0).split("<");
        TextView txt_lab_no = new TextView(this);
        txt_lab_no.setId(22220 + row_index + 1);
        //set padding for text view
        txt_lab_no.setPadding(0,0,15,0);
        txt_lab_no.setTextSize(16);
        txt_lab_no.setBackgroundColor(Color.parseColor("#3c5cb85c"));
        txt_lab_no.setText(str_array[0]);
        txt_lab_no.setTypeface(Typeface.DEFAULT_BOLD);
        tableRow_lab_no.addView(txt_lab_no);
        tableLayout.addView(tableRow_lab_no);

        ////////////////////////////////////////////////////////////////////////////////////////
        ///// radio group row

        TableRow tableRow = new TableRow(this);   //create tablerow for the lab results
        tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        ////////////////////////////////////////////////////////////////////////////////////////
        // add radio button to radio group

        for( int i= 1; i<lab_nameResults.size();i++){

            // Each option must contain ';'. The part before it is the button label, and the part
            // after is the tag naming the next lab or "final". Without a ';', reading index 1
            // throws.
            String [] results_nextlab =((lab_nameResults.get(i)).split (";"));
            final String labName = results_nextlab[0];
            final String labTag = results_nextlab[1];

            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(labName);
            radioButton.setTag(labTag);
            radioButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // The button's parent is the RadioGroup, whose parent is this lab's option
                        // row, so child_no is the index just after that row.
                        TableRow tablerow = (TableRow) v.getParent().getParent();
                        int child_no  = 1+tableLayout.indexOfChild(tablerow);

                        // For example, with rows [header A, options A, header B, options B], a
                        // click in A gives child_no 2, which removes B's two rows before the next
                        // lab is added.
                        rb_click(labTag, child_no);

                        // The filter receives the option's label, not its tag, to match under the
                        // lab's full key.
                        make_DD_list(lab_nameResults.get(0),labName);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }




                }
            });

            // add radio button to radio group
            radioGroup.addView(radioButton);

        }


        // add radio group to table row

        tableRow.addView(radioGroup);
        // add table row to table layout
        tableLayout.addView(tableRow);



    }

    private void rb_click(String nextLab, int child_no) throws JSONException {
        TableLayout tableLayout = (TableLayout) findViewById(R.id.TL_sub_menu);

        // to remove stage
        try {
            int child_count = tableLayout.getChildCount();
            // When the clicked lab is the last one, there are no later rows to remove.
            if (child_no < child_count) {
                tableLayout.removeViews(child_no, child_count - child_no);
                tableLayout.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A "final" tag ends the chain, leaving only the trimmed rows.
        if (!nextLab.equals("final")) {
            String lab_name = getNextLab(nextLab);
            List<String> lab_nameResults = make_array(lab_name);
            add_lab_rows(lab_nameResults);
        }

    }

    private String getNextLab(String nextLab) throws JSONException {
        try {
            for (String currentKey : original_labNames) {
                // Returns the first key, in sorted order, whose row-0 value equals the tag. It
                // returns null if none matches or row 0 can't be read.
                if (data.getJSONObject(0).getString(currentKey).equals(nextLab)){
                    return currentKey;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void add_differentialDiagnosis(List<String> names) {

        TableLayout tableLayout = (TableLayout) findViewById(R.id.TL_sub_menu_DD);
        // Each call replaces the whole diagnosis list.
        tableLayout.removeAllViews();
        tableLayout.invalidate();
        tableLayout.setColumnShrinkable(0, true);
        tableLayout.setBackgroundColor(Color.parseColor("#3c5cb85c"));
        int no = 1;

        for (String diseaseName : names) {
            TableRow tableRow = new TableRow(this);   //create tablerow for every diagnosis
            // Ids grow with the rows already added, so the first row gets 2311 and its text 2421.
            tableRow.setId(2310 + tableLayout.getChildCount() + 1);
            tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            final TextView txt_name = new TextView(this);  //create textview for row
            txt_name.setId(2420 + tableLayout.getChildCount() + 1);
            txt_name.setPadding(0,0,15,0);
            txt_name.setTextSize(16);
            txt_name.setBackgroundColor(Color.parseColor("#3c5cb85c"));
            // Entries are numbered from 1 in list order, for example "(1) name".
            txt_name.setText("(" + no + ") " + diseaseName);
            tableRow.addView(txt_name);

            //check if sub_menu is available
            final String data_base_name = check_for_sub_menu(diseaseName);
            // This is non-empty only for a diagnosis with its own table; such rows are bold,
            // marked ">>>", and open that table when tapped.
            if (!data_base_name.isEmpty()) {
                TextView text_check = new TextView(this);  //create textview for row
                txt_name.setTypeface(Typeface.DEFAULT_BOLD);
                tableRow.setBackgroundColor(Color.parseColor("#465cb85c"));
                text_check.setBackgroundColor(Color.parseColor("#465cb85c"));
                text_check.setText(">>>");
                text_check.setTypeface(Typeface.DEFAULT_BOLD);
                tableRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts another instance of this activity on the nested table, with the
                        // same age and the diagnosis name as its title.
                        Intent intent = new Intent(DD_sub_menu.this, DD_sub_menu.class);
                        intent.putExtra("Age", actual_age);
                        intent.putExtra("diseaseName", diseaseName);
                        intent.putExtra("data_base_name", data_base_name);
                        startActivity(intent);
                    }
                });

                tableRow.addView(text_check);

            }

            //add tablerow to table layout
            tableLayout.addView(tableRow);
            no++;

        }

    }

    private String check_for_sub_menu(String diseaseName) {

        String data_base_name = "";
        try  {
            // The first row whose name equals the diagnosis decides the result: its
            // data_base_name, or "" if that is empty. A row lacking either key throws, which is
            // caught and also yields "".
            for (int i = 0; i < data.length(); i++) {
                String name = data.getJSONObject(i).getString("names");
                if (name.equals(diseaseName)) {
                    data_base_name = data.getJSONObject(i).getString("data_base_name");
                    if (!data_base_name.isEmpty()){
                        return data_base_name;
                    }else{
                        break;
                    }


                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data_base_name;
    }

    private void make_DD_list(String firstKey, String labTag) throws JSONException {

        List<String> names = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            String name = data.getJSONObject(i).getString("names");
            // Skips rows named lab_no or next_lab. Every other row must hold firstKey, or
            // getString throws and the click handler leaves the old list showing.
            if (!name.equals("lab_no") && !name.equals("next_lab")){
                String labTag_from_file = data.getJSONObject(i).getString(firstKey);
                // For example, choosing "Low" keeps the rows whose value under "Hb<1>" is exactly
                // "Low". Only the latest pick filters the list; choices from earlier labs are not
                // combined.
                if (labTag.equals(labTag_from_file) ){
                    names.add(name);
                }
            }
        }

        add_differentialDiagnosis(names);
    }
}
