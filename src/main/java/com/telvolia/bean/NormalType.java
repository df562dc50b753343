/*
 * Id and name of an item's type; the presenter branches on the id and shows the name.
 */
package com.telvolia.bean;

public class NormalType {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
