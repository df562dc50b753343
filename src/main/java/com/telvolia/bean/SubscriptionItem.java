/*
 * One subscription option with display text, an ordering number and flags. Its selected flag is
 * the only field that can change, read and written through the overloaded selected methods.
 */
package com.telvolia.bean;

public class SubscriptionItem {
    private String dataType;
    private String description;
    private String did;
    private String displayName;
    private String displayValue;
    private boolean selected;
    private int seq;
    private boolean status;

    public String getDataType() {
        return dataType;
    }

    public String getDescription() {
        return description;
    }

    public String getDid() {
        return did;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public int getSeq() {
        return seq;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * The overload taking a value sets the flag; the no-argument form below reads it.
     */
    public void selected(boolean selected) {
        this.selected = selected;
    }

    public boolean selected() {
        return this.selected;
    }
}
