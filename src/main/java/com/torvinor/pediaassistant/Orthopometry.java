/*
 * Shows a child's normal weight, height and head-circumference ranges for the age in months and
 * gender taken from the launching intent, and forwards the measurements typed in. Choose_File must
 * run first, because it fills the three growth tables that make_normal_range then reads. Each
 * range is a linear interpolation between the two table rows around the age, and the result is
 * kept in the min and max fields. The two unit toggles redraw from those fields, converting on the
 * fly. The OK button reads the entries, turns imperial values back into kg and cm, and starts
 * ortho_results.
 */
package com.torvinor.pediaassistant;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;

public class Orthopometry extends AppCompatActivity {
    /**
     * Age in months from the intent extra "Age", which defaults to 1 when absent; it drives both
     * file choice and interpolation.
     */
    private double actual_age;
    private double Wt=0.0;
    private double minWt=0.0;
    private double maxWt=0.0;
    private double Ht=0.0;
    private double minHt=0.0;
    private double maxHt=0.0;
    private double HC=0.0;
    private double minHC=0.0;
    private double maxHC=0.0;
    String gender;
    String unit="kgcm";
    /**
     * Pounds per kilogram and inches per centimetre, applied only when displaying the lb/in
     * ranges; the stored ranges stay in kg and cm.
     */
    double lb=2.20462262;
    double in=0.393700787;
    /**
     * Start empty and are replaced by Choose_File; if loading fails, reading them later throws
     * JSONException, which is caught below.
     */
    private JSONArray Wt_data = new JSONArray();
    private JSONArray Ht_data = new JSONArray();
    private JSONArray HC_data = new JSONArray();

    @RequiresApi(api = 12)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orthopometry);

        actual_age = getIntent().getExtras().getDouble("Age",1);
        gender = getIntent().getExtras().getString("gender","male");
        final TextView min_wt = (TextView) findViewById(R.id.minWt);
        final TextView max_wt = (TextView) findViewById(R.id.maxWt);
        final TextView min_ht = (TextView) findViewById(R.id.minHt);
        final TextView max_ht = (TextView) findViewById(R.id.maxHt);
        final TextView min_HC = (TextView) findViewById(R.id.minHC);
        final TextView max_HC = (TextView) findViewById(R.id.maxHC);
        // A zero age is nudged to a small positive value before any table lookup uses it.
        if(actual_age == 0)
            actual_age = .01;

        final TextView kg_cm = (TextView) findViewById(R.id.kgcm_tv);
        final TextView lb_in = (TextView) findViewById(R.id.lbin_tv);
        kg_cm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Rewrites every range field from the stored metric values, so it must run after
                // the ranges are computed. For ages over 36 months the head-circumference fields
                // get 0, because minHC and maxHC are never set.
                unit="kgcm";
                kg_cm.setBackgroundColor(Color.parseColor("#3c1337ec"));
                kg_cm.setTextColor(Color.parseColor("#f5132cf9"));
                lb_in.setBackgroundColor(Color.parseColor("#00000000"));
                lb_in.setTextColor(Color.parseColor("#3415081a"));
                min_wt.setText(new DecimalFormat( "##.##" ).format(minWt));
                max_wt.setText(new DecimalFormat( "##.##" ).format(maxWt));
                min_ht.setText(new DecimalFormat( "##.##" ).format(minHt));
                max_ht.setText(new DecimalFormat( "##.##" ).format(maxHt));
                min_HC.setText(new DecimalFormat( "##.##" ).format(minHC));
                max_HC.setText(new DecimalFormat( "##.##" ).format(maxHC));
            }
        });
        lb_in.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                unit="lbin";
                lb_in.setBackgroundColor(Color.parseColor("#3c1337ec"));
                lb_in.setTextColor(Color.parseColor("#f5132cf9"));
                kg_cm.setBackgroundColor(Color.parseColor("#00000000"));
                kg_cm.setTextColor(Color.parseColor("#3415081a"));
                // Converts for display only, e.g. a stored 10 kg shows as 22.05 since "##.##"
                // keeps at most two decimals.
                min_wt.setText(new DecimalFormat( "##.##" ).format(minWt*lb));
                max_wt.setText(new DecimalFormat( "##.##" ).format(maxWt*lb));
                min_ht.setText(new DecimalFormat( "##.##" ).format(minHt*in));
                max_ht.setText(new DecimalFormat( "##.##" ).format(maxHt*in));
                min_HC.setText(new DecimalFormat( "##.##" ).format(minHC*in));
                max_HC.setText(new DecimalFormat( "##.##" ).format(maxHC*in));
            }
        });
        // Must precede the range calls below, which read the tables this fills.
        try {
            Choose_File(gender);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Each range is stored in the fields as well as shown, so the unit toggles can
            // redisplay it without recomputing.
            double[] Wt_range=make_normal_range(Wt_data,"Weight");
            minWt=Wt_range[0];
            maxWt=Wt_range[1];
            min_wt.setText(new DecimalFormat( "##.##" ).format(Wt_range[0]));
            max_wt.setText(new DecimalFormat( "##.##" ).format(Wt_range[1]));

            double[] Ht_range=make_normal_range(Ht_data,"Height");
            minHt=Ht_range[0];
            maxHt=Ht_range[1];
            min_ht.setText(new DecimalFormat( "##.##" ).format(Ht_range[0]));
            max_ht.setText(new DecimalFormat( "##.##" ).format(Ht_range[1]));

            // Head circumference ranges are only produced up to 36 months; older children keep 0
            // in minHC and maxHC.
            if(actual_age <= 36) {
                double[] HC_range = make_normal_range(HC_data, "Head Circumference");
                minHC = HC_range[0];
                maxHC = HC_range[1];
                min_HC.setText(new DecimalFormat("##.##").format(HC_range[0]));
                max_HC.setText(new DecimalFormat("##.##").format(HC_range[1]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Button Ok_btn  = (Button) findViewById(R.id.Ok_btn);
        Ok_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // At 240 months or more the button shows a toast and returns without reading the
                // inputs or opening results.
                if(actual_age >= 240)
                {
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                    return;
                }
                // get weight
                EditText Wt_txt = (EditText) findViewById(R.id.WtBox);
                // Reset first so an empty or non-numeric box sends 0.0 rather than the previous
                // click's value.
                Wt = 0.0;
                try {
                    Wt = Double.parseDouble(Wt_txt.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                //get height
                EditText Ht_txt = (EditText) findViewById(R.id.HtBox);
                Ht = 0.0;
                try {
                    Ht = Double.parseDouble(Ht_txt.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                //get head circumfreahnce
                EditText HC_txt = (EditText) findViewById(R.id.HCBox);
                HC = 0.0;
                try {
                    HC = Double.parseDouble(HC_txt.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Entries typed while lb/in is selected are converted to kg and cm, so
                // ortho_results always receives metric values.
                if(unit=="lbin"){
                    Wt=Wt*0.45359237;
                    Ht=Ht*2.54;
                    HC=HC*2.54;
                }
                Intent ortho_results_normal = new Intent(Orthopometry.this, ortho_results.class);
                ortho_results_normal.putExtra("Age", actual_age);
                ortho_results_normal.putExtra("Wt", Wt);
                ortho_results_normal.putExtra("Ht", Ht);
                ortho_results_normal.putExtra("HC", HC);
                ortho_results_normal.putExtra("gender",gender);
                startActivity(ortho_results_normal);
            }
        });

    }
    /**
     * Returns {low, high}, read from the lowest and highest percentile columns of the chosen table
     * at the current age. If no row's Month reaches the age, both values are 0.
     */
    private double[] make_normal_range(JSONArray data,String keyName) throws JSONException {
        //this method is responsible for getting the normal range of the variable
        double min_range=0, max_range=0,actual_min_age,actual_max_age,min_at_max_age,max_at_max_age;
        String [] range_percentile=new String[8];
        // Weight and height tables switch from 2nd/98th to 3rd/97th percentiles above 24 months,
        // matching the file switch in Choose_File. Only the first and last entries of each array
        // are read.
        if(keyName.equals("Weight") || keyName.equals("Height")){
            if(actual_age<=24)
                range_percentile=new String[] {"2nd","5th","10th","25th","50th","75th","90th","95th","98th"};
            else
                range_percentile=new String[] {"3rd","5th","10th","25th","50th","75th","90th","95th","97th"};
        }
        else if(keyName.equals("Head Circumference"))
        {
            range_percentile=new String[] {"3rd","5th","10th","25th","50th","75th","90th","95th","97th"};
        }

        // Starts at 1 so row i-1 always exists as the lower neighbour. The bound is fixed rather
        // than data.length(), so a shorter table throws once the index passes its end.
        for(int i=1; i < 240; i++) {
            if (data.getJSONObject(i).getDouble("Month") >= actual_age) {
                actual_min_age = data.getJSONObject(i - 1).getDouble("Month");
                actual_max_age = data.getJSONObject(i).getDouble("Month");
                // Low and high percentile values at the upper neighbour row, the endpoints of the
                // interpolation.
                min_at_max_age = data.getJSONObject(i).getDouble(range_percentile[0]);
                max_at_max_age = data.getJSONObject(i).getDouble(range_percentile[8]);
                min_range = data.getJSONObject(i - 1).getDouble(range_percentile[0]);
                max_range = data.getJSONObject(i - 1).getDouble(range_percentile[8]);
                // Linear interpolation by age, e.g. rows at months 7 and 8 with values 7.0 and 7.4
                // give, at 7.5 months, 7.0 + 0.5*0.4/1 = 7.2.
                min_range = min_range + ((actual_age - actual_min_age) * (min_at_max_age - min_range)) / (actual_max_age - actual_min_age);
                max_range = max_range + ((actual_age - actual_min_age) * (max_at_max_age - max_range)) / (actual_max_age - actual_min_age);
                return new double[]{min_range, max_range};
            }
        }
        // Reached when every checked row is younger than the age; the caller then displays 0 for
        // both ends.
        return new double[2];
    }
    /**
     * Opens three raw resources and parses them with Base.JSON_maker into the table fields. It
     * must be called after actual_age is set, because the age picks the weight and height files.
     */
    void Choose_File(String gender) throws IOException, JSONException {
        // this method is responsible for choose the right file depend on patient age and gender
        InputStream is_wt,is_ht,is_hc;
        // Any gender string other than "male" falls through to the girls' files.
        if (gender.equals("male")) {
            is_hc = getResources().openRawResource(R.raw.hc_boys);
            // 1 ====> (0 ->> 24 )month   ||(is_wt) growth chart (weight in kg for age in months) (is_ht) growth chart ( Stature in cm for age in months )
            // 2 ====> ( 24 ->> Old )month
            if (actual_age <= 24) {
                // Up to and including 24 months the _1 files are used, otherwise the _2 files;
                // head circumference has a single file per gender.
                is_wt = getResources().openRawResource(R.raw.wt_boys_1);
                is_ht = getResources().openRawResource(R.raw.ht_boys_1);
            } else {
                is_wt = getResources().openRawResource(R.raw.wt_boys_2);
                is_ht = getResources().openRawResource(R.raw.ht_boys_2);
            }
        } else {
            is_hc = getResources().openRawResource(R.raw.hc_girls);
            // 1 ====> (0 ->> 24 )month   ||(is_wt) growth chart (weight in kg for age in months) (is_ht) growth chart ( Stature in cm for age in months )
            // 2 ====> ( 24 ->> Old )month
            if (actual_age <= 24) {
                is_wt = getResources().openRawResource(R.raw.wt_girls_1);
                is_ht = getResources().openRawResource(R.raw.ht_girls_1);
            } else {
                is_wt = getResources().openRawResource(R.raw.wt_girls_2);
                is_ht = getResources().openRawResource(R.raw.ht_girls_2);
            }
        }
        // If the first parse throws, the remaining tables keep their empty defaults and the
        // exception reaches onCreate's catch.
        Wt_data=Base.JSON_maker(is_wt);
        Ht_data=Base.JSON_maker(is_ht);

        HC_data=Base.JSON_maker(is_hc);
    }
}
