/*
 * Reacts to java.util.Observable notifications. Observable.notifyObservers calls update with the
 * observable and its argument, and onStateChanged takes a boolean.
 */
package com.helpshift.events;

import java.util.Observable;
import java.util.Observer;

public class ChangeListener implements Observer {

    public void onStateChanged(boolean active) {
        throw null;
    }

    @Override
    public void update(Observable observable, Object data) {
        throw null;
    }
}
