// Stand-in for Google Play Games (no published library here): one ranked leaderboard entry.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long rank;
    private final long rawScore;
    private final String scoreHolderId;
    private final String scoreHolderDisplayName;

    public LeaderboardScore(long rank, long rawScore, String scoreHolderId, String scoreHolderDisplayName) {
        this.rank = rank;
        this.rawScore = rawScore;
        this.scoreHolderId = scoreHolderId;
        this.scoreHolderDisplayName = scoreHolderDisplayName;
    }

    public long getRank() {
        return rank;
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getScoreHolderId() {
        return scoreHolderId;
    }

    public String getScoreHolderDisplayName() {
        return scoreHolderDisplayName;
    }
}
