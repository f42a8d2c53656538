/*
 * Filled only by Gson from the order answer, so the snake_case field names must match the server's
 * keys; Serializable so the XXPayParams holding it can travel in a Bundle.
 */
package com.zennolio.game.sdk.order;

import java.io.Serializable;

/** The discount the server gives an order. */
public class DisCount implements Serializable {
    private int has_discount;
    private String discount_label;
    private String after_discount_money;

    public int getHas_discount() { return has_discount; }
    public String getDiscount_label() { return discount_label; }
    public String getAfter_discount_money() { return after_discount_money; }

    @Override
    public String toString() {
        // Used for logs; prints the three raw values as they arrived.
        return "DisCount{has_discount=" + has_discount + ", discount_label=" + discount_label
                + ", after_discount_money=" + after_discount_money + "}";
    }
}
