/*
 * Reads the age and the current disease and database names from the launching intent, then offers
 * one button that opens DD_sub_menu for the neonatal rash entry.
 */
package com.torvinor.pediaassistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class neonatology extends AppCompatActivity {
    double actual_age ;
    String diseaseName;
    String data_base_name;
    String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neonatology);

        // getExtras() must be non-null here; an absent Age falls back to 1.
        actual_age = getIntent().getExtras().getDouble("Age", 1);
        diseaseName = getIntent().getExtras().getString("diseaseName", "");
        data_base_name = getIntent().getExtras().getString("data_base_name", "");

        Button rash = (Button) findViewById(R.id.rash_button);
        rash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(neonatology.this, DD_sub_menu.class);
                myintent.putExtra("Age", actual_age);
                // The incoming disease and database names are replaced, not forwarded; only the
                // age is carried through to the next screen.
                myintent.putExtra("diseaseName", "Neonatal Rash");
                myintent.putExtra("data_base_name", "neonatal_rash");
                startActivity(myintent);
            }
        });
    }

}
