package app.core;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import sdk.helper.TaskExecutor;

import java.util.Map;

import org.json.JSONObject;

public final class CommonConfigSuccessListener implements OnSuccessListener {
    /**
     * A null result does nothing. Only documents whose getId() is exactly "bundle_android" or
     * "cfg_android" are used; all others are skipped.
     */
    public static void loadConfigDocuments(QuerySnapshot documents) {
        if (documents != null) {
            TaskExecutor.instance.postToHandlerThreadInternal(() -> {
                // Each matching document calls its setter again in iteration order. A null getData()
                // passes "".
                for (DocumentSnapshot snapshot : documents.getDocuments()) {
                    if (snapshot.getId().contentEquals("bundle_android")) {
                        Map<String, Object> map = snapshot.getData();
                        if (map != null) {
                            FirebaseBridge.sFisLB(new JSONObject(map).toString());
                        } else {
                            FirebaseBridge.sFisLB("");
                        }
                    } else if (snapshot.getId().contentEquals("cfg_android")) {
                        Map<String, Object> map = snapshot.getData();
                        if (map != null) {
                            FirebaseBridge.sFisLGC(new JSONObject(map).toString());
                        } else {
                            FirebaseBridge.sFisLGC("");
                        }
                    }
                }
                // Runs once after the loop, even when no document matched.
                FirebaseBridge.fisLUUI();
            }, 0L);
        }
    }

    @Override
    public final void onSuccess(Object o) {
        // Throws ClassCastException for any other result type.
        loadConfigDocuments((QuerySnapshot) o);
    }
}
