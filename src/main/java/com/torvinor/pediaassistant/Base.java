/*
 * Holds the shared helpers for the growth screens and DD_sub_menu. choose_File picks the boys' or
 * girls' weight, height and head-circumference tables for an age in months, parses each raw
 * resource with JSON_maker, and stores them in three static fields that the getters return.
 * calculate_mean interpolates one centile column between two table rows; it uses
 * reconstruct_string to split each cell into a centre and two spread values, and formats them with
 * nFormate. z_score finds the table row nearest a month and applies the LMS formula in
 * Calculate_Z. Until choose_File runs, the getters return empty arrays.
 */
package com.torvinor.pediaassistant;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class Base {

    /**
     * These fields are shared by every caller in the process. choose_File reassigns them in a
     * fixed order: weight, then height, then head circumference.
     */
    public static JSONArray Wt_data = new JSONArray();  //stores WT  JSON Data
    public static JSONArray Ht_data = new JSONArray();  //stores HT  JSON Data
    public static JSONArray HC_data = new JSONArray();  //stores HC  JSON Data

    //-----------------------------------------------------------------
    //                     MAKE JSON AARRAY FROM RAW FILE
    //-----------------------------------------------------------------

    public static JSONArray JSON_maker(InputStream inputStream) throws org.json.JSONException, IOException {

        // Reads the whole stream as UTF-8 text in 1024-char chunks, then parses it as one JSON
        // array. Text that is not a JSON array makes JSONArray throw JSONException.
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read error is only printed, so parsing goes on with whatever text was read before
            // it.
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not reading failed, so callers must not reuse it. An
            // IOException from close itself propagates to the caller.
            inputStream.close();
        }
        String jsonString = writer.toString();
        return new JSONArray(jsonString);
    }


//-----------------------------------------------------------------
//                       reconstruct_string
// split string to centile values ,sd2neg, sd2pos
// passed double table value
//Return double Array
//-----------------------------------------------------------------

    public static double [] reconstruct_string(String x){

        // These defaults keep the later steps running when a split yields too few parts; every
        // missing or unparsable part ends up as 0.
        String [] m_array ={"",""};
        String [] sd_array ={"",""};


        try {
            // The expected cell form is centre<low-high. For example, "12.5<10.1-15.2" gives
            // {12.5, 10.1, 15.2}. A null x makes split throw, which keeps the empty defaults.
            m_array = x.split("<");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // With no '<', indexing [1] throws and sd_array keeps its empty defaults, so both
            // spreads become 0. "12<5" splits to {"5"}, so only sd2pos falls to 0.
            sd_array = m_array[1].split("-");

        } catch (Exception e) {
            e.printStackTrace();
        }

        double m = 0;
        double sd2neg = 0;
        double sd2pos = 0;

        try {
            m = Double.parseDouble(m_array[0]);

        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            sd2neg = Double.parseDouble(sd_array[0]);

        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            sd2pos = Double.parseDouble(sd_array[1]);

        } catch (Exception e) {

            e.printStackTrace();
        }
        // The order is fixed: index 0 is the centre, 1 the value before '-', and 2 the value after
        // it. calculate_mean reads them by these positions.
        double x_updated[]={m,sd2neg,sd2pos};

        return x_updated;

    }


//-----------------------------------------------------------------
//                       centile_arrays
//-----------------------------------------------------------------

    public static String [] centile_arrays(String x, Double current_age){

        // This eight-slot array of nulls is returned unchanged when x is none of the three
        // measurement names.
        String[] centile = new String[8];

        if (x.equals("Weight") || x.equals("Height")) {

            // Ages are in months. Up to 24, weight and height use labels from 2nd to 98th; above
            // 24 they use 3rd to 97th. Each list has nine labels.
            if (current_age <=24){

                centile =     new String[]{"2nd", "5th", "10th", "25th", "50th", "75th", "90th", "95th", "98th"} ;
            }else{

                centile =     new String[]{"3rd", "5th", "10th", "25th", "50th", "75th", "90th", "95th", "97th"} ;
            }


        }else if (x.equals("Head Circumference")){
            // Head circumference uses the same labels at any age.
            centile =     new String[]{"3rd", "5th", "10th", "25th", "50th", "75th", "90th", "95th", "97th"} ;

        }



        return centile;
    }


//-----------------------------------------------------------------
//                       choose_File
// Choose File
// Return JSONARRAYS STORED IN GLOBAL ARRAYS
//-----------------------------------------------------------------
    public static void choose_File(String gendertxt, Double age,Context current_context) throws IOException, org.json.JSONException {


        InputStream inputStream=null;
        InputStream inputStream2=null ;
        InputStream inputStream3=null;

        // Any value other than exactly "male" (case-sensitive) loads the girls' tables.
        if (gendertxt.equals("male")){

            // Head circumference has one table per gender, whatever the age.
            inputStream3 = current_context.getResources().openRawResource(R.raw.hc_boys);

            // This is the same 24-month split used by centile_arrays: 24.0 still takes the "_1"
            // files, while 24.5 takes the "_2" files.
            if (age <=24.0){

                inputStream = current_context.getResources().openRawResource(R.raw.wt_boys_1);
                inputStream2 = current_context.getResources().openRawResource(R.raw.ht_boys_1);


            }else{

                inputStream = current_context.getResources().openRawResource(R.raw.wt_boys_2);
                inputStream2 = current_context.getResources().openRawResource(R.raw.ht_boys_2);

            }

        }else {

            inputStream3 = current_context.getResources().openRawResource(R.raw.hc_girls);

            if (age <=24){

                inputStream = current_context.getResources().openRawResource(R.raw.wt_girls_1);
                inputStream2 = current_context.getResources().openRawResource(R.raw.ht_girls_1);


            }else{

                inputStream = current_context.getResources().openRawResource(R.raw.wt_girls_2);
                inputStream2 = current_context.getResources().openRawResource(R.raw.ht_girls_2);

            }
        }

        // Each field is replaced as soon as its own parse succeeds. If a later parse throws, the
        // earlier fields already hold the new tables.
        Wt_data        = JSON_maker(inputStream);
        Ht_data        = JSON_maker(inputStream2);
        HC_data        = JSON_maker(inputStream3);

    }

//-----------------------------------------------------------------
//                       Get_JSON_Array
//-----------------------------------------------------------------
public static JSONArray getWt_data() {
    // Returns the shared array itself, so any change made through it is seen by every other
    // caller.
    return Wt_data;
}

//-----------------------------------------------------------------
//                       Get_JSON_Array
//-----------------------------------------------------------------
    public static JSONArray getHt_data() {
        // Returns the same shared reference for the height table.
        return Ht_data;
    }

//-----------------------------------------------------------------
//                       Get_JSON_Array
//-----------------------------------------------------------------
    public static JSONArray getHC_data() {
        // Returns the same shared reference for the head-circumference table.
        return HC_data;
    }

//-----------------------------------------------------------------
//                       calculate_mean
// Calculate the center and SD for every growth parameters
//Retrun String contains center and SD
//-----------------------------------------------------------------

    public static String calculate_mean(int position, String centile, JSONArray XX_data, double age) throws JSONException {

        // position must be at least 1, because the row before it is read too; position 0 makes
        // getJSONObject(-1) throw JSONException. The two rows are meant to bracket age.
        double age_before = XX_data.getJSONObject(position - 1).getDouble("Age");
        double age_now = XX_data.getJSONObject(position).getDouble("Age");

        String x_before = XX_data.getJSONObject(position - 1).getString(centile);
        String x_now = XX_data.getJSONObject(position).getString(centile);

        double[] updated_x_before = reconstruct_string(x_before);
        double[] updated_x_now = reconstruct_string(x_now);

        // This is how far age lies between the earlier row and the later one. For example, rows at
        // 12 and 15 months with age 13 give 1/3, so centres of 9.0 and 9.6 interpolate to 9.0 +
        // 0.6/3 = 9.2.
        double Age_Diff_ratio = (age - age_before) / (age_now - age_before);

        double m = 0;
        double sd2neg = 0;
        double sd2pos = 0;


        try {
            m = updated_x_before[0] + (updated_x_now[0] - updated_x_before[0]) * Age_Diff_ratio;

        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            sd2neg = updated_x_before[1] + (updated_x_now[1] - updated_x_before[1]) * Age_Diff_ratio;

        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            sd2pos = updated_x_before[2] + (updated_x_now[2] - updated_x_before[2]) * Age_Diff_ratio;

        } catch (Exception e) {

            e.printStackTrace();
        }

        String m_string = "";

        // A zero centre, such as from a cell with nothing before '<', prints as nothing instead of
        // "0 ".
        if (m == 0) {
            m_string = "";
        } else {
            m_string = decimal_format(m) + " ";
        }

        String sd2neg_string = decimal_format(sd2neg);
        String sd2pos_string = decimal_format(sd2pos);

        String mean_string = "";

        // For example, centre 9.2 with spreads 7.1 and 11.35 gives "9.2 (7.1-11.35)". A positive
        // low spread with a zero high spread gives "9.2 (7.1)". A zero or negative low spread
        // drops the bracket.
        if (sd2neg > 0 && sd2pos == 0) {

            mean_string = m_string + "(" + sd2neg_string + ")";
        } else if (sd2neg > 0 && sd2pos > 0) {

            mean_string = m_string + "(" + sd2neg_string + "-" + sd2pos_string + ")";
        } else {
            mean_string = m_string;

        }
        // Only the earlier row decides whether spreads are shown. If both of its spreads are zero,
        // the bare centre is returned even when the later row has spreads.
        if (updated_x_before[1] != 0 || updated_x_before[2] != 0 ){
            return mean_string;
        }else{
            return m_string;
        }




    }

//-----------------------------------------------------------------
//                       z_score
// Calculate the z_score for for certain reading
//Return double z_score
//-----------------------------------------------------------------

    public static double z_score(JSONArray XX,String x,double value,Double month) throws JSONException {


        // A month beyond the last row's "Month" has no z-score and throws.
        double z_score=0;

        //find the closest age
        for (int i=0;i<XX.length();i++) {

            // Rows must be in ascending Month order, because the loop stops at the first row at or
            // past month.
            double x_age = XX.getJSONObject(i).getDouble("Month");



            if (x_age >= month) {
                // Uses whichever of this row and the previous one is nearer, with ties going to
                // this row. With rows at 10 and 11, month 10.4 uses row 10 (distances 0.6 vs 0.4),
                // while 10.5 uses row 11. A month below the first row uses row 0.
                if (i == 0 || x_age-month <=month-XX.getJSONObject(i-1).getDouble("Month")){
                    z_score = Calculate_Z(XX.getJSONObject(i).getDouble("M"),
                            XX.getJSONObject(i).getDouble("L"),
                            XX.getJSONObject(i).getDouble("S"),
                            value);

                }else{
                    z_score = Calculate_Z(XX.getJSONObject(i-1).getDouble("M"),
                            XX.getJSONObject(i-1).getDouble("L"),
                            XX.getJSONObject(i-1).getDouble("S"),
                            value);

                }
                return z_score;
            }
        }

        throw new JSONException("No row for month " + month);
    }


//-----------------------------------------------------------------
//                       Calculate_Z
//-----------------------------------------------------------------

    private static double Calculate_Z(double m,double l, double s, double y) {

        double val=0;

        // This is the LMS z-score ((y/M)^L − 1)/(L·S). For example, M=10, L=1, S=0.1 and y=11 give
        // (1.1−1)/0.1 = 1.0.
        if (l != 0) {
        val= (Math.pow(y/m, l) -1)/(l*s);
        }else{

            // At L = 0 the power form is 0/0, so its limit ln(y/M)/S is used instead; y equal to M
            // gives 0.
            val=Math.log(y/m)/s;

        }
         return val;

    }

//-----------------------------------------------------------------
//                       decimal_format
//-----------------------------------------------------------------

    public static String decimal_format (Double x) {


        // Unboxes x, so a null argument throws NullPointerException.
        return nFormate(x);

    }

//-----------------------------------------------------------------
//                       hideKeyboard
//-----------------------------------------------------------------

    public static void hideKeyboard(Context current_context,View current_view) {

        // A null view has no window token to pass, so the call is skipped.
        if (current_view != null) {
            InputMethodManager imm = (InputMethodManager)current_context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard showing if the user explicitly forced it open.
            imm.hideSoftInputFromWindow(current_view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

//-----------------------------------------------------------------
//                       nFormate
// Format with at most two decimal places
//-----------------------------------------------------------------

    public static String nFormate(double value) {

        // Locale.ENGLISH fixes '.' as the decimal point and ',' for grouping, whatever the device
        // locale. So 1234.567 prints "1,234.57", and trailing zeros are dropped, so 2.0 prints
        // "2".
        NumberFormat formatter = NumberFormat.getInstance(Locale.ENGLISH);
        // Extra digits are rounded with the formatter's default half-even mode.
        formatter.setMaximumFractionDigits(2);

        return formatter.format(value);
    }


}
