/*
 * Menu screen that forwards the age and gender it was started with to four sub-screens. onCreate
 * reads both from the Intent, then wires each button through start_activity to an Intent for its
 * target activity.
 */
package com.torvinor.pediaassistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class hema extends Activity {

    private double actual_age;
    String gender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hema);

        // getting intent extras
        actual_age = getIntent().getExtras().getDouble("Age",1);
        gender = getIntent().getExtras().getString("gender","male");


        //referring to buttons
        Button CBC_btn = (Button) findViewById(R.id.cbc_btn);
        Button WBC_btn = (Button) findViewById(R.id.wbc_btn);
        Button COAG_btn = (Button) findViewById(R.id.coag_btn);
        Button anaemia_btn = (Button) findViewById(R.id.anaemia_btn);

        start_activity(CBC_btn,new Intent(this, cbc.class));
        start_activity(WBC_btn,new Intent(this, wbc.class));
        start_activity(COAG_btn,new Intent(this, coagulation_main.class));
        start_activity(anaemia_btn,new Intent(this, anaemia.class));

    }
    /**
     * The Intent is built once and reused for every click. putExtra overwrites Age and gender each
     * time with the current field values.
     */
    private void start_activity(Button button,final Intent intent) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("Age", actual_age);
                intent.putExtra("gender",gender);
                startActivity(intent);
            }
        });

    }
}
