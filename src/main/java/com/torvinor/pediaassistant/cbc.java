package com.torvinor.pediaassistant;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the age-based CBC normal values from the cbc table.
 */
public class cbc extends Activity {
    private double actual_age;     // variable contains the age for the patient (store it in months)
    String gender;
    private JSONArray data;     // this variable contains data of raw file in json array


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbc);

        //Getting the data from the input activity file
        actual_age = getIntent().getExtras().getDouble("Age",1);
        gender = getIntent().getExtras().getString("gender","male");
        // Load errors are only logged; data then stays null.
        try{
        data = Base.JSON_maker(getResources().openRawResource(R.raw.cbc));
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

        // Uses the first row after row 0 whose Age is at or above actual_age, in months, since
        // row 0 is only the lower neighbour; ages past the last row fill nothing. The WBC field
        // ends up with calculate_mean's text, which replaces the raw value set just before it.
        for (int i=1;i<data.length();i++)
        {   if(data.getJSONObject(i).getDouble("Age")>=actual_age)
            {
                ((TextView) findViewById(R.id.hg_txt)).setText(Base.calculate_mean(i,"Hb",data,actual_age));
                ((TextView) findViewById(R.id.hct_txt)).setText(Base.calculate_mean(i,"HCT",data,actual_age));
                ((TextView) findViewById(R.id.mcv_txt)).setText(Base.calculate_mean(i,"MCV",data,actual_age));
                ((TextView) findViewById(R.id.mchc_txt)).setText(Base.calculate_mean(i,"MCHC",data,actual_age));
                ((TextView) findViewById(R.id.retics_txt)).setText(Base.calculate_mean(i,"Reticulocytes",data,actual_age));
                ((TextView) findViewById(R.id.wbc_txt)).setText(data.getJSONObject(i).getString("WBCs"));
                ((TextView) findViewById(R.id.wbc_txt)).setText(Base.calculate_mean(i,"WBCs",data,actual_age));
                ((TextView) findViewById(R.id.plt_txt)).setText(Base.calculate_mean(i,"Platelets",data,actual_age));

                // Only one row is used.
                break;
            }
        }

    }

}
