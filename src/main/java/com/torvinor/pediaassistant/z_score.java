/*
 * Supplies a standard normal cumulative probability and four fixed coefficient maps. NORMSDIST
 * combines the sign of z with erf, which is computed by a rational-exponential approximation on
 * the absolute value. Each getter builds a new HashMap with the same ten keys, a, b1 to b4, g1 to
 * g4 and s, so a caller may change the returned map without affecting later calls.
 */
package com.torvinor.pediaassistant;

import java.util.HashMap;

public class z_score {
    private static double erf(double x) {
            // constants
            final double a1 =  0.254829592;
            final double a2 = -0.284496736;
            final double a3 =  1.421413741;
            final double a4 = -1.453152027;
            final double a5 =  1.061405429;
            final double p  =  0.3275911;

            // Only non-negative input is evaluated, so this returns erf(|x|) and NORMSDIST
            // restores the sign.
            x = Math.abs(x);

            // A&S formula 7.1.26
            double t = 1.0/(1.0 + p*x);
            // At x = 0, t is 1 and the bracket sums the five constants to about 1, so y is about
            // 0.
            double y = 1.0 - (((((a5*t + a4)*t) + a3)*t + a2)*t + a1)*t*Math.exp(-x*x);

            return y;
        }

        public static double NORMSDIST(double z) {
            // Standard normal CDF: z = 0 gives 0.5, and a negative z gives 1 minus the value for
            // -z.
            return (1 + ((z < 0) ? -1 : 1) * erf(Math.abs(z) / Math.sqrt(2))) / 2;
    }
    public static HashMap<String,Double> getMale_sys(){
        HashMap<String,Double> male_sys=new HashMap<>();
        male_sys.put("a",102.19768);
        male_sys.put("b1",1.82416);
        male_sys.put("b2",0.12776);
        male_sys.put("b3",0.00249);
        male_sys.put("b4",-0.00135);
        male_sys.put("g1",2.73157);
        male_sys.put("g2",-0.19618);
        male_sys.put("g3",-0.04659);
        male_sys.put("g4",0.00947);
        male_sys.put("s",10.7128);
        return male_sys;
    }
    public static HashMap<String,Double> getFemale_sys() {
            HashMap<String,Double> female_sys = new HashMap<>();

            female_sys.put("a",102.01027);
            female_sys.put("b1",1.94397);
            female_sys.put("b2",0.00598);
            female_sys.put("b3",-0.00789);
            female_sys.put("b4",-0.00059);
            female_sys.put("g1",2.03526);
            female_sys.put("g2",0.02534);
            female_sys.put("g3",-0.01884);
            female_sys.put("g4",0.00121);
            female_sys.put("s",10.4855);
            return female_sys;
    }
    public static HashMap<String,Double> getMale_dias(){
        HashMap<String,Double> male_dias = new HashMap<>();
        male_dias.put("a",61.01217);
        male_dias.put("b1",0.68314);
        male_dias.put("b2",-0.09835);
        male_dias.put("b3",0.01711);
        male_dias.put("b4",0.00045);
        male_dias.put("g1",1.46993);
        male_dias.put("g2",-0.07849);
        male_dias.put("g3",-0.03144);
        male_dias.put("g4",0.00967);
        male_dias.put("s",11.6032);
        return  male_dias;
    }
    public static HashMap<String,Double> getFemale_dias(){
        HashMap<String,Double> female_dias=new HashMap<>();
        female_dias.put("a",60.50510);
        female_dias.put("b1",1.01301);
        female_dias.put("b2",0.01157);
        female_dias.put("b3",0.00424);
        female_dias.put("b4",-0.00137);
        female_dias.put("g1",1.16641);
        female_dias.put("g2",0.12795);
        female_dias.put("g3",-0.03869);
        female_dias.put("g4",-0.00079);
        female_dias.put("s",10.9573);
        return female_dias;
    }

}
