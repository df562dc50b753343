package com.telvolia.bean;

import java.util.List;

/**
 * A list of materials as the CMS sends it.
 */
public class Normal {
    private List<NormalItem> items;

    public List<NormalItem> getItems() {
        return items;
    }

    public void setItems(List<NormalItem> items) {
        this.items = items;
    }
}
