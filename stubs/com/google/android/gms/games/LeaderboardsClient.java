// Stand-in for Google Play Games (no published library here): leaderboards kept in memory on this device,
// the best (highest) score of each player per leaderboard, ranked from 1.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";

    /** leaderboard id to player id to {display name, best score}. */
    private static final Map<String, Map<String, Object[]>> BOARDS = new HashMap<>();

    private final Player player;

    LeaderboardsClient(Player player) {
        this.player = player;
    }

    public void submitScore(String leaderboardId, long score) {
        synchronized (BOARDS) {
            Map<String, Object[]> board = BOARDS.get(leaderboardId);
            if (board == null) {
                board = new HashMap<>();
                BOARDS.put(leaderboardId, board);
            }
            Object[] entry = board.get(player.getPlayerId());
            // This always keeps the highest score and ranks in descending order, while the library
            // follows each leaderboard's configured order, where a smaller score can be better.
            if (entry == null || (Long) entry[1] < score) {
                // Scores stay only in this process's memory, unlike the library, which submits
                // them to the server.
                board.put(player.getPlayerId(), new Object[]{player.getDisplayName(), score});
            }
        }
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARDS));
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int span, int collection,
            int maxResults, boolean forceReload) {
        // Span, collection and forceReload are ignored here, while the library filters results by
        // time span and by public or friends collection.
        List<LeaderboardScore> all = ranked(leaderboardId);
        return scores(all.subList(0, Math.min(maxResults, all.size())));
    }

    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int span,
            int collection, int maxResults, boolean forceReload) {
        List<LeaderboardScore> all = ranked(leaderboardId);
        LeaderboardScore own = find(all);
        int from = own == null ? 0 : (int) Math.max(0, Math.min(own.getRank() - 1 - maxResults / 2, all.size() - maxResults));
        return scores(all.subList(from, Math.min(from + maxResults, all.size())));
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span,
            int collection) {
        return Tasks.forResult(new AnnotatedData<>(find(ranked(leaderboardId)), false));
    }

    private static Task<AnnotatedData<LeaderboardScores>> scores(List<LeaderboardScore> list) {
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(list)), false));
    }

    private LeaderboardScore find(List<LeaderboardScore> all) {
        for (LeaderboardScore s : all) {
            if (s.getScoreHolderId().equals(player.getPlayerId())) {
                return s;
            }
        }
        return null;
    }

    private static List<LeaderboardScore> ranked(String leaderboardId) {
        List<Map.Entry<String, Object[]>> entries = new ArrayList<>();
        synchronized (BOARDS) {
            Map<String, Object[]> board = BOARDS.get(leaderboardId);
            if (board != null) {
                entries.addAll(board.entrySet());
            }
        }
        entries.sort((a, b) -> Long.compare((Long) b.getValue()[1], (Long) a.getValue()[1]));
        List<LeaderboardScore> list = new ArrayList<>();
        for (Map.Entry<String, Object[]> e : entries) {
            list.add(new LeaderboardScore(list.size() + 1, (Long) e.getValue()[1], e.getKey(), (String) e.getValue()[0]));
        }
        return list;
    }

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }

        public void release() {
            scores.release();
        }
    }
}
