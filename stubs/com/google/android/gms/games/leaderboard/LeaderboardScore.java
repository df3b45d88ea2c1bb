package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for Play Games' LeaderboardScore: the player's stored score.
 */
public class LeaderboardScore {
    private final long rawScore;

    public LeaderboardScore(long rawScore) {
        this.rawScore = rawScore;
    }

    public long getRawScore() {
        return rawScore;
    }
}
