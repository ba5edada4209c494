/*
 * Serves as the entry screen, where the user picks a gender and enters an age as years, months and
 * days. Each of the four buttons checks the gender choice, converts the age to months, and opens
 * its screen with that age. The orthopometry, hematology and hypertension screens also receive the
 * gender. The neonatology screen instead receives the title and resource name of the neonatal rash
 * table, which are the extras DD_sub_menu reads. The hypertension screen is refused below 12
 * months.
 */
package com.torvinor.pediaassistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {

    /**
     * Age in months, recomputed on each click that passes the gender check.
     */
    double actual_age;
     /**
      * Holds "male" or "female" once a gender has been chosen.
      */
     String gender;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);





        Button orthopo_btn = (Button) findViewById(R.id.Ortho_btn);
        //performing onClick
        orthopo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Zero means no gender was chosen; the toast has already been shown, so the click
                // just stops.
                int stop =btn_click();

                if (stop==0) {
                    return;
                }
                Intent intent = new Intent(MainActivity.this, Orthopometry.class);
                intent.putExtra("Age", actual_age);
                intent.putExtra("gender", gender);
                startActivity(intent);
            }
        });

        Button hemato_btn = (Button) findViewById(R.id.Hema_btn);
        //performing onClick
        hemato_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int stop =btn_click();

                if (stop==0) {
                    return;
                }
                Intent intent = new Intent(MainActivity.this, hema.class);
                intent.putExtra("Age", actual_age);
                intent.putExtra("gender", gender);
                startActivity(intent);
            }
        });

        Button neonato_btn = (Button) findViewById(R.id.neonat_btn);
        //performing onClick
        neonato_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int stop =btn_click();

                if (stop==0) {
                    return;
                }

                Intent intent = new Intent(MainActivity.this, neonatology.class);
                intent.putExtra("Age", actual_age);
                // These are the title and table name that DD_sub_menu reads from its intent; no
                // gender is passed here.
                intent.putExtra("diseaseName", "Neonatal Rash");
                intent.putExtra("data_base_name", "neonatal_rash");
                startActivity(intent);
            }
        });



        Button hypertension_btn = (Button) findViewById(R.id.htn_btn);
        //performing onClick
        hypertension_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int stop =btn_click();
                if (stop==0) {
                    return;
                }
                // actual_age is in months, so 12 is the one-year limit stated in the message.
                if (actual_age<12){
                    Toast.makeText(MainActivity.this, "Available for age 1 year and above.",
                    Toast.LENGTH_SHORT).show();
                    return;
                }


                Intent intent = new Intent(MainActivity.this, hypertension.class);
                intent.putExtra("Age", actual_age);
                intent.putExtra("gender", gender);
               startActivity(intent);
            }
        });

    }

    private int btn_click() {
        // Gender is checked first, so a failed check leaves actual_age from the previous click.
        int stop = select_gender();
        if (stop==0) {
            return 0;
        }
        age_calculation();
        return 1;
    }






    private int select_gender() {

                RadioButton male_btn = (RadioButton) findViewById(R.id.male_rbtn);
                RadioButton female_btn = (RadioButton) findViewById(R.id.female_rbtn);
                // Neither button being checked is the only case that blocks the buttons.
                if(!(male_btn.isChecked() || female_btn.isChecked()))
                {
                    Toast.makeText(getApplicationContext(), "Pls Choose Gender", Toast.LENGTH_SHORT).show();
                    return 0;
                }

                //Assign value to the gender field
                if(male_btn.isChecked()) {

                    gender = "male";

                }
                else{
                    gender = "female";


                }

                return 1;



    }




    //Calculate Age in months
    public void age_calculation() {
        EditText Year= (EditText) findViewById(R.id.yeartxt);
        int Year_num = 0;
        try {
            // An empty or non-numeric field is printed and counted as 0, so a blank form gives age
            // 0.
            Year_num= Integer.parseInt(Year.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        EditText Month= (EditText) findViewById(R.id.monthtxt);
        int Month_num = 0;
        try {
            Month_num= Integer.parseInt(Month.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        EditText Day= (EditText) findViewById(R.id.daytxt);
        double Day_num = 0;
        try {
            // Days are parsed as a double, so fractional days are accepted.
            Day_num= Double.parseDouble(Day.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        // For example, 1 year, 3 months and 15 days gives 3 + 12 + 15/30 = 15.5 months. Months
        // above 11 or days above 30 are not rejected; they simply add on.
        actual_age = Month_num+Year_num*12+Day_num/30;




    }



}
