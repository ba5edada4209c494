/*
 * Shows a child's weight, height and head circumference against age-matched reference tables.
 * onCreate reads the measurements from the intent, loads gender- and age-specific tables through
 * Base, and for each nonzero measurement calls calculate_SD and then fill_txt. calculate_SD finds
 * the two rows bracketing the age and interpolates an LMS z-score between them. As a side effect
 * it has calculate_centile set the shared Centile field. fill_txt reads that field, so each line's
 * centile text relies on calculate_SD running just before it, which Java's argument evaluation
 * order ensures.
 */
package com.torvinor.pediaassistant;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;

public class ortho_results extends Activity{

    private double actual_age=2.5;
    private double Wt=0,Ht=0,HC=0;
    private JSONArray Wt_data = new JSONArray();
    private JSONArray Ht_data = new JSONArray();
    private JSONArray HC_data = new JSONArray();
    private String[] centile_array = new String[8];
    private String Centile;
    private String gender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ortho_results);
        actual_age = getIntent().getExtras().getDouble("Age",1.0);
        Wt = getIntent().getExtras().getDouble("Wt",1.0);
        Ht = getIntent().getExtras().getDouble("Ht",1.0);
        HC = getIntent().getExtras().getDouble("HC",1.0);
        gender = getIntent().getExtras().getString("gender","male");
        try {
            // If loading fails nothing is shown.
            Base.choose_File(gender,actual_age,ortho_results.this);
            HC_data= Base.getHC_data();
            Ht_data=Base.getHt_data();
            Wt_data=Base.getWt_data();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        try {
            if (Wt== 0)
                ((TextView) findViewById(R.id.wt_textView)).setVisibility(View.INVISIBLE);
            else
                this.fill_txt(calculate_SD(Wt_data,"Weight",Wt), "Weight", (TextView) findViewById(R.id.wt_textView));
            if (Ht== 0)
                ((TextView) findViewById(R.id.ht_textView)).setVisibility(View.INVISIBLE);
            else
                this.fill_txt(calculate_SD(Ht_data,"Height",Ht), "Height", (TextView) findViewById(R.id.ht_textView));
            // Head circumference is shown only up to 36 months; for all three lines a zero
            // measurement hides the line.
            if (actual_age> 36||HC== 0)
                ((TextView) findViewById(R.id.hc_textView)).setVisibility(View.INVISIBLE);
            else
                this.fill_txt(calculate_SD(HC_data,"Head Circumference",HC), "Head Circumference", (TextView) findViewById(R.id.hc_textView));

        } catch (JSONException e) {
            // A failure on one measurement skips the ones after it, which keep their layout text.
            e.printStackTrace();
        }
    }

    // z-score interpolated linearly between the two rows bracketing the age
    double calculate_SD(JSONArray data, String tag, double mass) throws JSONException {
        double high_age, low_age, actual_sd;
        // Rows must be in ascending "Month". The search starts at row 1 because the row before the
        // match is also read; an age of row 0's Month gets row 0's z-score.
        for (int counter = 1; counter < data.length(); counter++) {
            high_age = data.getJSONObject(counter).getDouble("Month");
            if (high_age >= actual_age ) {
                low_age = data.getJSONObject(counter - 1).getDouble("Month");
                double L1 = data.getJSONObject(counter - 1).getDouble("L");
                double M1 = data.getJSONObject(counter - 1).getDouble("M");
                double S1 = data.getJSONObject(counter - 1).getDouble("S");
                double L2 = data.getJSONObject(counter).getDouble("L");
                double M2 = data.getJSONObject(counter).getDouble("M");
                double S2 = data.getJSONObject(counter).getDouble("S");
                double Z1 = Calculate_Z(M1, L1, S1, mass);
                double Z2 = Calculate_Z(M2, L2, S2, mass);
                // The two rows' z-scores are blended, not their LMS values: rows at 12 and 13
                // months with Z1 1.0 and Z2 0.6 give 1.0 - 0.25 × 0.4 = 0.9 at 12.25 months.
                actual_sd = Z1 - (actual_age - low_age) / (high_age - low_age) * (Z1 - Z2);
                // Passes the same counter, so the centile row is always one of the two bracketing
                // rows.
                calculate_centile(counter,data,tag,mass);
                return actual_sd;
            }
        }
        // An age past the last row has no z-score; onCreate catches this and shows no more lines.
        throw new JSONException("No " + tag + " row for age " + actual_age);
    }
    // LMS z-score
    private double Calculate_Z(double M, double L, double S, double X){
        double y;
        if (L != 0)
        {
        // Box-Cox form: M 10, L 1, S 0.1 and X 11 give (1.1 - 1) / 0.1 = 1.0.
        double a1 = Math.pow(X / M, L) - 1;
        y = a1 / (L * S);
            return y;
        }
        else
        {
            // For L of zero the log limit of the same formula is used, which avoids dividing by
            // zero.
            double a1 = Math.log(X / M);
            y = a1 / S;
            return y;
        }
    }
    /**
     * Text is appended, so any text set in the layout stays in front, and the Centile shown is
     * whatever the most recent calculate_centile call stored.
     */
    private void fill_txt(double sd,String tag,TextView txt){
        // Beyond ±2 SD the line gets the warning colours; exactly ±2 counts as normal.
        if(sd>2||sd<-2) {
            txt.setBackgroundColor(Color.parseColor("#ebb9ac"));
            txt.setTextColor(Color.parseColor("#a54126"));
        }
        else{
            txt.setBackgroundColor(Color.parseColor("#9fbbcf"));
            txt.setTextColor(Color.parseColor("#0b3c5e"));
        }
            txt.append(" SD of "+tag+":\n");
                 txt.append("Z= " + new DecimalFormat("0.00").format(sd) + "\n\n" + Centile);
    }
    private void calculate_centile(int counter, JSONArray data,String tag, double mass) throws JSONException {
        int centile_lower =0;
        // These are the nine column names for this tag and age, also used as labels; the checks
        // below need the columns' values to rise with index.
        centile_array = Base.centile_arrays(tag, actual_age);
        // first row below 0.5 months, otherwise the row nearest in age
        if (actual_age < 0.5)
        {
            centile_lower = 0;
        }
        else
        {
            double age_1 = data.getJSONObject(counter).getDouble("Month");
            double age_1b = data.getJSONObject(counter-1).getDouble("Month");
            // Picks the nearer row: at 12.4 months between rows 12 and 13, 0.6 > 0.4 selects row
            // 12, and a tie selects the later row.
            if ((age_1 - actual_age) > (actual_age - age_1b))
            {
                centile_lower = counter - 1;
            }
            else
            {
                centile_lower = counter;
            }
        }
        double[] centile_pos = new double[9];
        double mass_2=-1;
        for (int i = 0; i < 9; i++)
        {
            try {
                // A missing column is logged and its value stays 0.
                centile_pos[i] = (data.getJSONObject(centile_lower).getDouble(centile_array[i]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A value outside the first and last columns is reported as below or above; otherwise the
        // loop stops at the first column at or above it.
        if(mass < centile_pos[0])
        {
            Centile=tag+" is below "+centile_array[0]+" percentile";
        }
        else if (mass > centile_pos[8])
        {
            Centile=tag+" is above "+centile_array[8]+" percentile";
        }
        else
        {
            for (int j = 1; j < 9; j++)
            {    mass_2 = centile_pos[j];
                if (mass == mass_2)
                {
                    Centile=tag+" is on "+centile_array[j]+" percentile";
                    break;
                }
                else
                {
                    if (mass < mass_2)
                    {
                        // For example, values 3.0 and 3.5 in columns 0 and 1 with a mass of 3.2
                        // report a value between those two centiles.
                        Centile=tag+" is between "+centile_array[j-1]+" and "+centile_array[j]+" percentile";
                        break;
                    }
                }
            }
        }
    }


}
