/*
 * Success listener for reading a user document. It hands the result to a static loader, which
 * posts a job with zero delay through TaskExecutor. That job converts the document's field map to
 * a JSON string, stores the string through FirebaseBridge.sFisLUD and then calls
 * FirebaseBridge.fisLUUI.
 */
package app.core;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

import sdk.helper.TaskExecutor;

import java.util.Map;

import org.json.JSONObject;

public final class UserDocumentSuccessListener implements OnSuccessListener {
    /**
     * A null snapshot does nothing. A snapshot whose getData() is null stores "" rather than being
     * skipped, and fisLUUI runs in both cases.
     */
    public static void loadConfigSnapshot(DocumentSnapshot snapshot) {
        if (snapshot != null) {
            // Parsing and storing happen on the handler thread, not in the success callback.
            TaskExecutor.instance.postToHandlerThreadInternal(() -> {
                // getData returns the document's fields as a map, or null when the document does
                // not exist.
                Map<String, Object> map = snapshot.getData();
                if (map != null) {
                    FirebaseBridge.sFisLUD(new JSONObject(map).toString());
                } else {
                    FirebaseBridge.sFisLUD("");
                }
                FirebaseBridge.fisLUUI();
            }, 0L);
        }
    }

    @Override
    public final void onSuccess(Object o) {
        // Throws ClassCastException if the result is not a DocumentSnapshot.
        loadConfigSnapshot((DocumentSnapshot) o);
    }
}
