package com.torvinor.pediaassistant;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Classifies anaemia from the entered MCV against the age's normal range, then walks a chain of
 * lab questions loaded from a raw table, narrowing the differential-diagnosis list with each
 * answer.
 */
public class anaemia extends AppCompatActivity {
    /**
     * Static, so one value is shared by every instance and is read again when the sub-menu is
     * opened.
     */
    public static double actual_age; // variable contains the age for the patient (store it in months)

    private JSONArray data_mcv;     // this variable contains data of raw file in json array
    private JSONArray data;     // this variable contains data of raw file in json array
    InputStream is;
    /**
     * These stay null until calculate_MCV finds a row; anaemia_type unboxes them for any age above
     * 1.
     */
    Double mcv_lower,mcv_upper;
    List<String> original_labNames=new ArrayList<>();

    /*
     * Method name: onCreate
     * Params: Bundle object
     * Description: This method is responsible for sent saved data to super which is
     *              the parent for anaemia class to initialize the layout of anaemia activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anaemia);
        //Getting the data from the input activity file
        actual_age = getIntent().getExtras().getDouble("Age",1);
        // calculate mcv mean value
        try {
            calculate_MCV();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Button mcv_button = (Button) findViewById(R.id.mcv_button);
        mcv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    anaemia_type();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void calculate_MCV() throws JSONException {
        //this method is calculate mean value for mcv

        try {
            data_mcv=Base.JSON_maker(getResources().openRawResource(R.raw.cbc));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for(int i=0;i<data_mcv.length();i++)
        {   if(data_mcv.getJSONObject(i).getDouble("Age")>=actual_age)//compare with file age with actual age
            {
                try{
                    // calculate_mean's text is read as "mean(limit)": "85(70)" gives mean 85,
                    // range 15 and bounds 70 to 100, so the upper bound mirrors the lower one
                    // around the mean.
                    String [] mean_value=Base.calculate_mean(i,"MCV",data_mcv,actual_age).split(Pattern.quote("("));
                    double mean_of_mcv=Double.parseDouble(mean_value[0]);
                    double range_of_mcv=mean_of_mcv - Double.parseDouble(mean_value[1].replace(")",""));
                    mcv_lower=mean_of_mcv-range_of_mcv;
                    mcv_upper=mean_of_mcv+range_of_mcv;
                    ((TextView) findViewById(R.id.mcv_txt)).setText("Normal= "+mcv_lower.toString()+"-"+mcv_upper.toString());
                    // Only the first usable row counts; if parsing throws, the next row at or
                    // above the age is tried.
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the MCV box, picks the table for the anaemia type and rebuilds the lab chain from its
     * start.
     */
    public void anaemia_type() throws JSONException {
        //this method is responsible for getting anaemia type from mcv value and what are the first lab chosen

        /*
            STEPS :
            1- get MCV value entered by user
            2- check the actual age:
                1- if age < or = to 1 -----> neonatal anaemia
                2- if age > 1:
                    1- if MCV < lower_value     -----> Microcytic anemia
                    2- if MCV >= lower_value :
                    and <= upper_value ----> Normocytic anemia
                    3- if MCV > upper_value
                    -----> Macrocytic anaemia
         */

        EditText editMCV = findViewById(R.id.MCV_value);
        double value_of_mcv;
        final TableLayout TL_anaemia = (TableLayout) findViewById(R.id.TL_anaemia);
        // reset the Table view
        TL_anaemia.removeAllViews();
        TL_anaemia.invalidate();
        TL_anaemia.setShrinkAllColumns(true);
        try {
            value_of_mcv = Double.parseDouble(editMCV.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Non-numeric input returns with the lab table emptied and the previous differential
            // list still shown.
            return;
        }
        // Up to 1 month the neonatal table is used whatever the MCV is.
        if (actual_age <= 1) {
            ((TextView) findViewById(R.id.anaemia_type_txt)).setText("Neonatal Anaemia");
            is = getResources().openRawResource(R.raw.neonatal_anaemia);
        } else {
            // The three branches cover every number; NaN matches none, leaving is as it was.
            if (value_of_mcv < mcv_lower) {
                ((TextView) findViewById(R.id.anaemia_type_txt)).setText("Microcytic Anaemia");
                is = getResources().openRawResource(R.raw.microcytic_anaemia);
            } else if (value_of_mcv >= mcv_lower && value_of_mcv <= mcv_upper) {
                ((TextView) findViewById(R.id.anaemia_type_txt)).setText("Normocytic Anaemia");
                is = getResources().openRawResource(R.raw.normocytic_anaemia);
            } else if (value_of_mcv > mcv_upper) {
                ((TextView) findViewById(R.id.anaemia_type_txt)).setText("Macrocytic Anaemia");
                is = getResources().openRawResource(R.raw.macrocytic_anaemia);
            }
        }
        try {
            data=Base.JSON_maker(is);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        get_original_LabName();
    }

    /**
     * Table layout as read here: row 0 maps each lab key to its tag, row 1 maps it to its answer
     * options, and from row 2 each row is a disease with "names", "data_base_name" and its value
     * per lab. The key containing "<1>" starts the chain; after sorting, the first such key
     * alphabetically is used.
     */
    private void get_original_LabName() throws JSONException {
        // this method is responsible for sort all keyNames(which are the lab names for investigation needed)

        original_labNames.clear();
        Iterator<String> keyName_tmp;
        try{
            keyName_tmp = data.getJSONObject(0).keys();
        }
        catch (JSONException e) {
            e.printStackTrace();
            keyName_tmp = null;
        }
        while (keyName_tmp.hasNext()) {
            original_labNames.add(keyName_tmp.next());
        }
        Collections.sort(original_labNames);
        for(String l : original_labNames)
        {
            if(l.contains("<1>"))
            {
                List<String> values = make_array(l);
                add_lab_rows(values);
                try {
                    // Before any answer, every disease from row 2 on is listed.
                    List<String> DD = new ArrayList<>();
                    for (int i = 2; i < data.length(); i++) {
                        DD.add(data.getJSONObject(i).getString("names"));
                    }
                    add_differentialDiagnosis(DD);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    private List<String> make_array(String keyName) throws JSONException {
        // this method is responsible for split values and key name into array for each row

        List<String> values_list = new ArrayList<>();
        // Index 0 holds the key; the comma-separated options from row 1 follow, each as
        // "label;tag".
        values_list.add(0, keyName); // add key name in first index
        // Add all values to the array list
        try {
            Collections.addAll(values_list, data.getJSONObject(1).getString(keyName).split(","));

        }catch (Exception e){
            e.printStackTrace();
        }
        return values_list;
    }
    private void add_lab_rows(final List<String> lab_nameResults){
        // this method is responsible for add labs to table lay out

        int key_index = original_labNames.indexOf(lab_nameResults.get(0));
        final TableLayout table_layout = (TableLayout) findViewById(R.id.TL_anaemia);
        table_layout.setShrinkAllColumns(true);
        TableRow tr = new TableRow(this);
        tr.setId(key_index + 2210+1);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        // Only the text before the first "<" is shown, so markers like "<1>" stay hidden.
        String[] lab_name=lab_nameResults.get(0).split("<");
        // Create text view for each row contains name

        TextView textview_1 = new TextView(this);
        textview_1.setId(key_index+2220+1);
        textview_1.setPadding(0, 0, 15, 0);
        textview_1.setTextSize(16);
        textview_1.setBackgroundColor(Color.parseColor("#3c5cb85c"));
        textview_1.setText(lab_name[0]);
        textview_1.setTypeface(Typeface.DEFAULT_BOLD);
        tr.addView(textview_1);

        table_layout.addView(tr);

        TableRow tr2 = new TableRow(this);

        RadioGroup rg = new RadioGroup(this);
        rg.setOrientation(RadioGroup.VERTICAL);

        for (int i=1;i<lab_nameResults.size();i++)
        {
            // An option without ";" throws ArrayIndexOutOfBoundsException here.
            final String[] lab_name_result = lab_nameResults.get(i).split(";");
            final String label = lab_name_result[0];
            final String tag = lab_name_result[1];
            RadioButton rbTmp = new RadioButton(this);

            rbTmp.setText(label);
            rbTmp.setTag(tag);
            rbTmp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The button's parent is the RadioGroup and its parent the options row;
                        // deeper questions start right after that row, so rb_click removes
                        // everything from there and picking an earlier answer drops the later
                        // path.
                        TableRow parent_row = (TableRow) v.getParent().getParent();
                        int index = table_layout.indexOfChild(parent_row);
                        index=index+1;
                        rb_click(tag,index);
                        // Runs after rb_click, and the list reflects only this answer, not earlier
                        // ones.
                        make_DD_list(lab_nameResults.get(0),label);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            rg.addView(rbTmp);
        }
        tr2.addView(rg);
        table_layout.addView(tr2);
    }
    /**
     * Lists the diseases whose value for keyName equals the chosen option text, skipping rows
     * named "lab_no" or "next_lab".
     */
    private void make_DD_list(String keyName,String value) throws JSONException {
        // this method is responsible for make the list which contains all diseases to be populated in D.D table lay out in this activity
        //make an array list
        List<String> DD = new ArrayList<>();
        for (int i=0;i<data.length();i++) {
            String disease_name = data.getJSONObject(i).getString("names");//get disease name
            if (!disease_name.equals("lab_no") &&
                    !disease_name.equals("next_lab") &&
                    value.equals(data.getJSONObject(i).getString(keyName))) {
                DD.add(disease_name);
            }
        }
        add_differentialDiagnosis(DD);
    }
    /**
     * Removes the rows from index on, then adds the lab whose row-0 entry equals tag, unless tag
     * is "final", which ends the chain.
     */
    private void rb_click(String tag,int index) throws JSONException {
        //this method is responsible for what to do when we click in radio button

        final TableLayout table_layout = (TableLayout) findViewById(R.id.TL_anaemia);
        try {
            int rowCount = table_layout.getChildCount();
            if (index < rowCount) {
                table_layout.removeViews(index, (rowCount - index));
                table_layout.invalidate();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(!tag.equals("final"))
        {
            List<String> lab_result = make_array(getNextLab(tag));
            add_lab_rows(lab_result);
        }
    }
    /**
     * Returns the first sorted key whose row-0 value is tag, or null if none.
     */
    private String getNextLab(String tag) throws JSONException {
        //this method is responsible for check the next lab needed
        try {
            for (String str : original_labNames) {
                if (data.getJSONObject(0).getString(str).equals(tag)) {
                    return str;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    private void add_differentialDiagnosis(List<String> DD){
        // this method is responsible for add diseases to table lay out in this activity
        final TableLayout table_layout = (TableLayout) findViewById(R.id.TL_differentialDiagnosis);
        table_layout.setBackgroundColor(Color.parseColor("#465cb85c"));
        table_layout.removeAllViews();
        table_layout.invalidate();
        table_layout.setColumnShrinkable(0, true);
        // Numbering starts at 1 for display.
        int i =1;
        for(String s : DD){
            final String diseaseName=s;
            final TableRow tr = new TableRow(this);
            // Ids use the child count before the row is added: the first row gets 2311 and its
            // text 2421.
            tr.setId(table_layout.getChildCount() + 2310+1);
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

            TextView textview_1 = new TextView(this);
            textview_1.setId(table_layout.getChildCount() + 2420+1);
            textview_1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            textview_1.setPadding(0, 0, 15, 0);
            textview_1.setTextSize(16);
            textview_1.setText("("+i+") "+diseaseName);
            tr.addView(textview_1);

            // A non-empty data_base_name makes the row bold, adds the ">>>" marker and opens
            // DD_sub_menu with that name.
            final String data_base_name=check_for_sub_menu(diseaseName);
            if(!data_base_name.isEmpty()) {
                TextView arrow = new TextView(this);
                textview_1.setTypeface(Typeface.DEFAULT_BOLD);
                tr.setBackgroundColor(Color.parseColor("#b45cb85c"));
                arrow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                arrow.setBackgroundColor(Color.parseColor("#b45cb85c"));
                arrow.setText(">>>");
                arrow.setTypeface(Typeface.DEFAULT_BOLD);
                tr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(anaemia.this, DD_sub_menu.class);
                        intent.putExtra("Age", actual_age);
                        intent.putExtra("diseaseName", diseaseName);
                        intent.putExtra("data_base_name", data_base_name);
                        startActivity(intent);
                    }
                });
                tr.addView(arrow);
            }
            table_layout.addView(tr);
            i++;
        }
    }
    /**
     * Returns the data_base_name of the first row whose names matches; an empty string if there is
     * no match, the value is empty, or a lookup throws.
     */
    private String check_for_sub_menu(String diseaseName){
        // this method is responsible for check if the disease have a sub menu or not
        try {
            for (int i = 0; i < data.length(); i++) {
                if (data.getJSONObject(i).getString("names").equals(diseaseName)) {
                    String base_name = data.getJSONObject(i).getString("data_base_name");
                    if (!base_name.isEmpty())
                        return base_name;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
