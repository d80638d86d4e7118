/*
 * A mutable holder for one order: product name, price, shipping, tax and currency, plus a
 * description and delivery address fields that are set here but have no getters. All numbers start
 * at 0.0 and strings at null until a setter runs.
 */
package com.pelmebex.mipl.supermangga.paypal;

/**
 * One PayPal order, as PaypalBOGenerator fills it; PaypalHelper reads the product, amounts and
 * currency.
 */
public class PaypalBO {
    private String productName;
    /**
     * Price, shipping and tax are doubles, so a sum of them carries binary rounding. For example,
     * 0.1 + 0.2 gives 0.30000000000000004, which has to be formatted or rounded before use as an
     * amount.
     */
    private double price;
    private double shipping;
    private double tax;
    /**
     * The currency is held as a string with no check, and the holder does not tie it to the
     * amounts.
     */
    private String currency;
    private String description;
    private String recipent;
    private String address;
    private String city;
    private String state;
    private String postalCode;
    private String countryCode;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getShipping() {
        return shipping;
    }

    public void setShipping(double shipping) {
        this.shipping = shipping;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRecipent(String recipent) {
        this.recipent = recipent;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
