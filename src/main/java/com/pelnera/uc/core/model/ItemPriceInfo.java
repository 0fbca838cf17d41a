/*
 * Price record for one sku: an amount in micros as a long, a currency code and a price string.
 * Fields are public and mirrored by getters; the no-argument constructor leaves the strings null
 * and the amount 0.
 */
package com.pelnera.uc.core.model;

public class ItemPriceInfo {
    public String sku;
    public long priceAmountMicros;
    public String priceCurrencyCode;
    public String price;

    public ItemPriceInfo() {
    }

    public ItemPriceInfo(String sku, long priceAmountMicros, String priceCurrencyCode, String price) {
        this.sku = sku;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getPrice() {
        return price;
    }
}
