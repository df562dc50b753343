package com.telvolia.subscription;

/**
 * Process-wide flag set when the subscription changes from the menu, so the main screen reloads
 * its news on resume.
 */
public class SubscriptionManager {

    private static SubscriptionManager instance;
    private boolean refreshNeeded;

    public static SubscriptionManager getInstance() {
        if (instance == null) {
            instance = new SubscriptionManager();
        }
        return instance;
    }

    public boolean isRefreshNeeded() {
        return refreshNeeded;
    }

    public void setRefreshNeeded(boolean refreshNeeded) {
        this.refreshNeeded = refreshNeeded;
    }

    public void release() {
        instance = null;
    }
}
