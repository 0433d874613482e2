// Stand-in for Google Play Games (no published library here): achievements kept in memory on this device
// (steps reported per id, -1 once unlocked), the achievements screen is an intent.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    /** achievement id to the steps reported, or -1 once unlocked. */
    public static final Map<String, Integer> PROGRESS = new ConcurrentHashMap<>();

    AchievementsClient() {
    }

    public void unlock(String id) {
        PROGRESS.put(id, -1);
    }

    public void increment(String id, int numSteps) {
        // Steps grow without limit and never unlock the achievement, unlike the library, which
        // unlocks it at its total steps.
        PROGRESS.merge(id, numSteps, (old, add) -> old < 0 ? old : old + add);
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}
