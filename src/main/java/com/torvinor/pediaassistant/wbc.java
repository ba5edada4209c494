/*
 * Shows age-interpolated white cell reference values. onCreate loads the wbc raw JSON table
 * through Base.JSON_maker. fill_txt then finds the first row whose Age is above the patient's age,
 * fills each count line with Base.calculate_mean and each percentage line with
 * calculate_percentile. Both of those interpolate between that row and the one before it, so rows
 * must be in ascending Age.
 */
package com.torvinor.pediaassistant;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;

public class wbc extends Activity {
    private double actual_age;
    private JSONArray data;
    String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wbc);
        actual_age=getIntent().getExtras().getDouble("Age",1.0);
        gender=getIntent().getExtras().getString("gender","male");
        try {
            data=Base.JSON_maker(getResources().openRawResource(R.raw.wbc));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            fill_txt();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void fill_txt() throws JSONException {
        String neutm_end, neutp_end, tlc_end, lymphm_end, lymphp_end, monom_end, monop_end, eosm_end,eosp_end;
       // The matched row must not be row 0, since the row before it is also read; an age at or
       // past the last row's Age matches nothing and leaves every line unchanged.
       for(int counter=0;counter<data.length();counter++)
        {
            // Because the test is strictly greater, an age equal to a row's Age interpolates from
            // the previous row with a fraction of 1, which gives that row's values.
            if(data.getJSONObject(counter).getDouble("Age")>actual_age)
            {
                tlc_end= Base.calculate_mean(counter,"TLC",data,actual_age);
                ((TextView)findViewById(R.id.tlc_txt)).setText(tlc_end);
                neutm_end = Base.calculate_mean(counter,"NeutM",data,actual_age);
                ((TextView)findViewById(R.id.neut_txtM)).setText(neutm_end);
                neutp_end = "[" + calculate_percentile(counter,"NeutP") + "% ]";
                ((TextView)findViewById(R.id.neut_txtP)).setText(neutp_end);
                lymphm_end = Base.calculate_mean(counter,"LymphM",data,actual_age);
                ((TextView)findViewById(R.id.lymph_txtM)).setText(lymphm_end);
                lymphp_end ="[" + calculate_percentile(counter,"LymphP") + "% ]" ;
                ((TextView)findViewById(R.id.lymph_txtP)).setText(lymphp_end);
                monom_end= Base.calculate_mean(counter,"MonoM",data,actual_age);
                ((TextView)findViewById(R.id.mono_txtM)).setText(monom_end);
                monop_end ="[" + calculate_percentile(counter,"MonoP") + "% ]";
                ((TextView)findViewById(R.id.mono_txtP)).setText(monop_end);
                eosm_end = Base.calculate_mean(counter,"EosM",data,actual_age);
                ((TextView)findViewById(R.id.eos_txtM)).setText(eosm_end);
                eosp_end ="[" + calculate_percentile(counter,"EosP") + "% ]";
                ((TextView)findViewById(R.id.eos_txtP)).setText(eosp_end);
                // Only the first bracketing row is used.
                return;
            }
        }

    }
    /**
     * Uses the same age interpolation as calculate_percentile, applied to a cell string that
     * Base.reconstruct_string turns into mean, lower and upper values at indices 0, 1 and 2.
     */
    private String calculate_mean(int counter,String tag) throws JSONException {
        double low_age, high_age;
        String low_cell,high_cell;
        low_age = data.getJSONObject(counter-1).getDouble("Age");
        high_age = data.getJSONObject(counter).getDouble("Age");

        low_cell = data.getJSONObject(counter -1).getString(tag);
        high_cell = data.getJSONObject(counter).getString(tag);

        double[] low_values=Base.reconstruct_string(low_cell);
        double[] high_values=Base.reconstruct_string(high_cell);

        double value, lower, upper;
        // Each part is interpolated on its own; any failure, such as a cell with fewer values,
        // sets just that part to 0.
        try {
            value=((actual_age-low_age)/(high_age-low_age))*(high_values[0]-low_values[0])+low_values[0];
        }
        catch (Exception e){
            e.printStackTrace();
            value=0;
        }
        try {
            lower=((actual_age-low_age)/(high_age-low_age))*(high_values[1]-low_values[1])+low_values[1];
        }
        catch (Exception e){
            e.printStackTrace();
            lower=0;
        }
        try {
            upper=((actual_age-low_age)/(high_age-low_age))*(high_values[2]-low_values[2])+low_values[2];
        } catch (Exception e){
            e.printStackTrace();
            upper=0;
        }
        String mean_string = new DecimalFormat("#0.0").format(value) + " ";
        String lower_string = new DecimalFormat("##.#").format(lower);
        String upper_string = new DecimalFormat("##.#").format(upper);

        // A range is shown only when its bounds are positive: a lower bound alone gives one
        // bracketed value and both give lower-upper, so mean 8, lower 4.5 and upper 11 give "8.0
        // (4.5-11)".
        if ((lower > 0) && (upper == 0))
        { mean_string += "(" + lower_string + ")"; }
        else if ((lower > 0) && (upper > 0))
        { mean_string += "(" + lower_string + "-" + upper_string + ")"; }
        return mean_string;

    }
    private double calculate_percentile(int counter, String tag) throws JSONException {
        double high_percent, low_percent, low_age, high_age;
        high_percent = data.getJSONObject(counter).getDouble(tag);
        low_percent = data.getJSONObject(counter-1).getDouble(tag);
        high_age = data.getJSONObject(counter).getDouble("Age");
        low_age = data.getJSONObject(counter-1).getDouble("Age");
        // Linear in age and rounded to a whole percent: ages 12 and 24 with 30 and 40 percent give
        // 35 at 18 months.
        return Math.round((actual_age - low_age)/(high_age - low_age)*(high_percent-low_percent)+low_percent);

    }

}
