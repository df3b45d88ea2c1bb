package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play Games' LeaderboardsClient: the game service keeps the last submitted score per
 * leaderboard, and a load gives it (null when there is none); the leaderboard intent names the
 * leaderboard screen.
 */
public class LeaderboardsClient {
    public static final Map<String, Long> scores = new HashMap<>();

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int collection) {
        Long score = scores.get(leaderboardId);
        return Tasks.forResult(new AnnotatedData<>(score == null ? null : new LeaderboardScore(score)));
    }

    /**
     * Keeps the last score even if it is lower, unlike the service, which keeps the player's best.
     */
    public void submitScore(String leaderboardId, long score) {
        scores.put(leaderboardId, score);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId));
    }
}
