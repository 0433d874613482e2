/*
 * Keeps a range-typed SwitchConfig in an AtomicReference, so threads can swap it atomically, and
 * offers refresh.
 */
package com.helpshift.events.pending;

import com.helpshift.util.SwitchConfig;

import java.util.concurrent.atomic.AtomicReference;

public class PendingRequests {

    public AtomicReference<SwitchConfig<Integer, Integer>> pendingRange;

    public void refresh() {
        throw null;
    }

}
