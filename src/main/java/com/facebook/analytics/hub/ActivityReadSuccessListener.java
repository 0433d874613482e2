/*
 * Turns a successful Firestore query result into one JSON object keyed by document id and reports
 * it through FirebaseBridge.nRdFSeMjAct, as true with the payload or false with "".
 */
package com.facebook.analytics.hub;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the activity documents whose field holds one of the values: true with a JSON object of
 * document id to document data when there are any, false with "" when none matched.
 */
public final class ActivityReadSuccessListener implements OnSuccessListener {
    public final String field;
    public final String values;

    public ActivityReadSuccessListener(String field, String values) {
        this.field = field;
        this.values = values;
    }

    @Override
    public final void onSuccess(Object o) {
        JSONObject payload = new JSONObject();
        try {
            // The result is cast to QuerySnapshot, so this listener works only for query tasks.
            // Each document's data map becomes a nested object under its id, for example
            // {"d1":{"score":3}}.
            for (DocumentSnapshot snapshot : ((QuerySnapshot) o).getDocuments()) {
                payload.put(snapshot.getId(), new JSONObject(snapshot.getData()));
            }
        } catch (JSONException e) {
            // A put failure ends the loop early, but any documents already added are still
            // reported.
            e.printStackTrace();
        }
        // No matches and a failure on the very first document give the same result: false with "".
        if (payload.length() > 0) {
            FirebaseBridge.nRdFSeMjAct(true, payload.toString());
        } else {
            FirebaseBridge.nRdFSeMjAct(false, "");
        }
    }
}
