/*
 * Implements java.util.Observer; an Observable's notifyObservers calls update with itself and its
 * argument.
 */
package com.helpshift.events.model;

import java.util.Observable;
import java.util.Observer;

public class ChangeObserver implements Observer {

    public void update(Observable observable, Object data) {
        throw null;
    }
}
