package com.telvolia.bean;

import java.util.List;

/**
 * The display areas a user can subscribe to.
 */
public class Subscription {
    private List<SubscriptionItem> items;

    public List<SubscriptionItem> getItems() {
        return items;
    }
}
