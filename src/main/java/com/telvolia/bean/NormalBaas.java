/*
 * Read-only id and name pair held in a news item's list.
 */
package com.telvolia.bean;

public class NormalBaas {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
