package com.galvevio.notifier;

/**
 * Called back by Sadapter when a saved route's name is tapped.
 */
public interface RouteInterface {
    void goStplistActivityFromSavedRoute(String rtid, String rtname);
}
