/*
 * An immutable subscription offer: its name, plus its currency and price kept as separate strings.
 */
package com.garrotor.android.core.model;

public class Subscription {
    private String name;
    private String currency;
    private String price;

    public Subscription(String name, String currency, String price) {
        this.name = name;
        this.currency = currency;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }
}
