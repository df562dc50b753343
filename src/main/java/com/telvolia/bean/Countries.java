package com.telvolia.bean;

/**
 * One entry of the member service's country list.
 */
public class Countries {
    private String country;

    public String getCountry() {
        return country;
    }
}
