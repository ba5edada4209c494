/*
 * Rates entered systolic and diastolic pressures against a model of age and height. onCreate gets
 * height reference data from Base for the Intent's gender and age. The button handler runs
 * getHtParameters, which sets the height z-score, then calculateHTNcentile, which calls
 * getCentile_value for systolic and then diastolic. fillScrollView then picks one of four
 * recommendation texts from those centiles and the sys_centile99 and dias_centile99 limits. Each
 * step halts the chain when input does not parse, so this order must be kept.
 */
package com.torvinor.pediaassistant;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class hypertension extends AppCompatActivity {
    private double Ht = 0;
    /**
     * Written by getHtParameters and read by getCentile_value, so it holds the last successfully
     * computed height z-score.
     */
    private double Ht_z_score;
    private double sys_centile;
    private double dias_centile;
    private double sys;
    private double dias;
    private double actual_age;
    private String gender;
    private JSONArray Ht_data = new JSONArray();
    /**
     * Written by getCentile_value as the predicted value plus 2.326 times s. fillScrollView
     * compares sys and dias against these limits plus 5.
     */
    private double sys_centile99;
    private double dias_centile99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hypertension);

        // getting intent extras
        actual_age=getIntent().getExtras().getDouble("Age",1);
        gender = getIntent().getExtras().getString("gender","male");
        final ScrollView scrollView=(ScrollView) findViewById(R.id.scrollView5);
        // The results panel stays hidden until one full calculation succeeds.
        scrollView.setVisibility(View.INVISIBLE);
        try {
            // Base.choose_File is given the gender, the age and this activity before Ht_data is
            // read from Base on the next step.
            Base.choose_File(gender,actual_age,this);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Ht_data = Base.getHt_data();

        ((Button)findViewById(R.id.htn_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Base.hideKeyboard(hypertension.this,view);
                // Height must parse and yield a z-score before the pressures are rated, because
                // getCentile_value uses the Ht_z_score field.
                if (getHtParameters()==0)
                {
                    Toast.makeText(hypertension.this,"Enter Valid Measures!!",Toast.LENGTH_SHORT).show();
                    return;
                }
                // calculateHTNcentile shows its own toast on failure, so the handler just returns.
                if (calculateHTNcentile()==0) {return;}
                scrollView.setVisibility(View.VISIBLE);
                fillScrollView();
            }
        }) ;

    }

    //calculates the systolic and diastolic percentiles of the entered measures
    private int calculateHTNcentile() {
        HashMap<String,Double> map_male_sys;
        HashMap<String,Double> map_female_sys;
        // diff is actual_age divided by 12, minus 10. For example, actual_age 96 gives 96/12 - 10
        // = -2.
        double diff = ((actual_age/12)-10);
        // Any gender string other than "male" takes the female coefficient sets.
        if (gender.equals("male")) {
            map_male_sys = z_score.getMale_sys();
            TextView sys_centile_tv = (TextView) findViewById(R.id.sys_centile_tv);
            EditText sys_edit_text = (EditText) findViewById(R.id.sys_et);
            try{sys= Double.parseDouble(sys_edit_text.getText().toString());}
            catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(this, "Enter Valid measures!!", Toast.LENGTH_SHORT).show();
                return 0;
            }
            // sys is parsed first so fillScrollView can compare the raw value. getCentile_value
            // parses the same field again for the centile.
            sys_centile = getCentile_value(map_male_sys,diff,sys_edit_text,"sys");
            sys_centile_tv.setText(Base.decimal_format(sys_centile)+"%");

            HashMap<String,Double> map_male_dias = z_score.getMale_dias();
            TextView dias_centile_tv = (TextView) findViewById(R.id.dias_centile_tv);
            EditText dias_edit_text = (EditText) findViewById(R.id.diast_et);
            // If diastolic fails to parse, the systolic centile text above has already been
            // updated before the return of 0.
            try{dias = Double.parseDouble(dias_edit_text.getText().toString());}
            catch (NumberFormatException e)
            {
                e.printStackTrace();
                Toast.makeText(this,"Enter Valid measures!!",Toast.LENGTH_SHORT).show();
                return 0;
            }
            dias_centile = getCentile_value(map_male_dias,diff,dias_edit_text,"dias");
            dias_centile_tv.setText(Base.decimal_format(dias_centile)+"%");
        }
        else
        {
            map_female_sys = z_score.getFemale_sys();
            TextView sys_centile_tv = (TextView) findViewById(R.id.sys_centile_tv);
            EditText sys_edit_text = (EditText) findViewById(R.id.sys_et);
            try{sys= Double.parseDouble(sys_edit_text.getText().toString());} catch (NumberFormatException e)
            {
                e.printStackTrace();
                Toast.makeText(this,"Enter Valid measures!!",Toast.LENGTH_SHORT).show();
                return 0;
            }
            sys_centile = getCentile_value(map_female_sys,diff,sys_edit_text,"sys");
            sys_centile_tv.setText(Base.decimal_format(sys_centile)+"%");

            HashMap<String,Double> map_female_dias = z_score.getFemale_dias();
            TextView dias_centile_tv = (TextView) findViewById(R.id.dias_centile_tv);
            EditText dias_edit_text = (EditText) findViewById(R.id.diast_et);
            try{dias = Double.parseDouble(dias_edit_text.getText().toString());}
            catch (NumberFormatException e)
            {
                e.printStackTrace();
                Toast.makeText(this,"Enter Valid measures!!",Toast.LENGTH_SHORT).show();
                return 0;
            }
            dias_centile = getCentile_value(map_female_dias,diff,dias_edit_text,"dias");
            dias_centile_tv.setText(Base.decimal_format(dias_centile)+"%");
        }
        return 1;
    }

    private double getCentile_value(HashMap<String, Double> coefficients, Double diff, EditText measure_et,String case_) {
        // The polynomial has fourth-degree terms in diff and in the height z-score, with
        // coefficients a, b1-b4 and g1-g4 from the map. For diff -2 and z-score 0, val = a - 2*b1
        // + 4*b2 - 8*b3 + 16*b4.
        double val = coefficients.get("a") +
                coefficients.get("b1")*diff +
                coefficients.get("b2")*Math.pow(diff,2) +
                coefficients.get("b3")*Math.pow(diff,3) +
                coefficients.get("b4")*Math.pow(diff,4) +
                coefficients.get("g1")*Ht_z_score +
                coefficients.get("g2")*Math.pow(Ht_z_score,2) +
                coefficients.get("g3")*Math.pow(Ht_z_score,3) +
                coefficients.get("g4")*Math.pow(Ht_z_score,4);
                double centile = 0;
        Double vale_measured = null;
        try {vale_measured = Double.parseDouble(measure_et.getText().toString());}
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            Toast.makeText(this,"Enter Valid Measures!!",Toast.LENGTH_SHORT).show();
            return 0;
        }
        // The measured value minus val is divided by the map's s and passed to z_score.NORMSDIST,
        // and the result is scaled by 100 to give a percentage.
        centile = z_score.NORMSDIST((vale_measured-val)/coefficients.get("s"))*100;

        if (case_.equals("sys"))
        {
            // With val 110 and s 10 this stores 110 + 23.26 = 133.26.
            sys_centile99 = val + (coefficients.get("s")*2.326);
        }
        else
        {
            dias_centile99 = val + (coefficients.get("s")*2.326);
        }
        return centile;
    }

    /**
     * Returns 1 on success and 0 when the height is not a number or has no z-score. The value acts
     * only as a flag.
     */
    private double getHtParameters() {
        // A parse failure or a z-score failure both return 0, and the caller then stops before any
        // pressure work.
        EditText ht_et = (EditText)findViewById(R.id.htn_et);
        double centile;
        Double Ht_z_score = null;
        try{Ht= Double.parseDouble(ht_et.getText().toString());}
        catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(this,"Enter Valid Measures!!",Toast.LENGTH_SHORT).show();
            return 0;
        }
        try {
            // Base.z_score looks up the height against Ht_data for actual_age. The result is
            // copied into the field so getCentile_value can use it.
            Ht_z_score = Base.z_score(Ht_data,"",Ht,actual_age);
            this.Ht_z_score = Ht_z_score;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
        // This percentile is for display only. Later steps use the z-score itself.
        centile = z_score.NORMSDIST(Ht_z_score)*100;

        TextView z_score_tv = (TextView) findViewById(R.id.z_score_tv);
        z_score_tv.setText("Z score = "+ Base.decimal_format(Ht_z_score));
        TextView centile_tv = (TextView) findViewById(R.id.ht_centile_tv);
        centile_tv.setText("Percentile = "+Base.decimal_format(centile));

        return 1;
    }


    private void fillScrollView() {
        ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView5);
        // Each htn_classification entry must split on ";" into at least five parts, one per
        // TextView below.
        String [] currentRecomendations = getResources().getStringArray(R.array.htn_classification);
        TextView tv1 = (TextView) findViewById(R.id.textView28);
        TextView tv2= (TextView) findViewById(R.id.textView29);
        TextView tv3 = (TextView) findViewById(R.id.textView20);
        TextView tv4 = (TextView) findViewById(R.id.textView26);
        TextView tv5 = (TextView) findViewById(R.id.textView27);
        String []  currentrecomd;
        double sys_centile = Math.round(this.sys_centile*100)/100;
        double dias_centile = Math.round(this.dias_centile*100)/100;

        // Entry 0 needs both centiles below 90, systolic below 120 and diastolic below 80.
        if (sys_centile<90 && dias_centile<90 && sys<120 && dias<80)
        {
            scrollView.setBackgroundColor(Color.parseColor("#cefdd6"));
            currentrecomd = currentRecomendations[0].split(";");

            tv1.setText(currentrecomd[0]);
            tv2.setText(currentrecomd[1]);
            tv3.setText(currentrecomd[2]);
            tv4.setText(currentrecomd[3]);
            tv5.setText(currentrecomd[4]);
        }
        else if (sys>=sys_centile99+5 || dias >= dias_centile99+5)
        {
            scrollView.setBackgroundColor(Color.parseColor("#f0939b"));
            currentrecomd = currentRecomendations[3].split(";");

            tv1.setText(currentrecomd[0]);
            tv2.setText(currentrecomd[1]);
            tv3.setText(currentrecomd[2]);
            tv4.setText(currentrecomd[3]);
            tv5.setText(currentrecomd[4]);
        }
        else if (sys_centile>=95|| dias_centile>=95 )
        {
            scrollView.setBackgroundColor(Color.parseColor("#fbcbcf"));
            currentrecomd = currentRecomendations[2].split(";");

            tv1.setText(currentrecomd[0]);
            tv2.setText(currentrecomd[1]);
            tv3.setText(currentrecomd[2]);
            tv4.setText(currentrecomd[3]);
            tv5.setText(currentrecomd[4]);
        }
        else if ((sys_centile>=90|| dias_centile>=90) || (sys>=120 || dias>=80))
        {
            scrollView.setBackgroundColor(Color.parseColor("#96f3a6"));
            currentrecomd = currentRecomendations[1].split(";");

            tv1.setText(currentrecomd[0]);
            tv2.setText(currentrecomd[1]);
            tv3.setText(currentrecomd[2]);
            tv4.setText(currentrecomd[3]);
            tv5.setText(currentrecomd[4]);
        }




    }

}
