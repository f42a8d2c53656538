package com.zennolio.payapp;

import android.app.Activity;

/**
 * Stand-in for the Alipay and UnionPay apps that the SDK hands an order's pay data to. It takes no
 * money: it answers "fail" (unpaid) unless a test's own call sets another answer.
 */
public class PayApp {
    private static String answer = "fail";

    /** For tests only: "success", "cancel" or "fail". */
    public static void setAnswer(String result) {
        answer = result;
    }

    public static String pay(Activity activity, String payData) {
        System.out.println("pay app gets: " + payData + ", answers " + answer);
        return answer;
    }
}
