/*
 * Exercises Google Play Games sign-in, scores, the leaderboard, achievements and the player icon
 * through the activity's entry points, with _HasGPG set to 1 and the fake clients emptied before
 * each test. signIn starts a sign-in, checks that it used request code 9001, and answers RESULT_OK
 * with the given data. A result without an account name is treated as a failed sign-in: it is
 * answered with LogOut and clears the clients.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class GpgTest extends GameTest {

    @Before
    public void playGames() {
        UnityPlayerActivity._HasGPG = 1;
        // The fake sign-in client keeps its state between tests, so it is signed out first.
        GoogleSignIn.getClient(null, null).signOut();
        LeaderboardsClient.scores.clear();
        AchievementsClient.unlocked.clear();
        AchievementsClient.steps.clear();
    }

    /**
     * The result is delivered through Robolectric's shadow activity, and idle() runs whatever the
     * activity posts in response.
     */
    void signIn(Intent result) {
        activity.SignIn("");
        IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void signInAndOut() {
        start();
        // Runs work that start posted up to a second ahead. The four expected messages come in
        // order from that work, the sign-in without an account, the sign-in with one, and SignOut.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        signIn(new Intent());
        signIn(new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "Ana"));
        activity.SignOut("");
        idle();
        assertEquals(Arrays.asList("Ads.LogOut()", "Ads.LogOut()", "Ads.IsLogIn(Ana)", "Ads.LogOut()"), messages());
    }

    @Test
    public void scoresLeaderboardAndAchievements() {
        start();
        signIn(new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "Ana"));
        // A cancelled sign-in clears the clients while the account stays cached.
        signIn(new Intent());
        // While the clients are cleared, these calls must neither record a score nor start any
        // activity.
        activity.ScoreAdd("50");
        activity.LeaderboardDisplay("");
        activity.AchivementDisplay("");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        signIn(new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "Ana"));
        activity.ScoreAdd("150_3");
        idle();
        activity.ScoreAdd("50");
        idle();
        // The fake leaderboard must hold 200 after "150_3" and "50" are submitted.
        assertEquals(200L, (long) LeaderboardsClient.scores.get("xxx"));

        activity.LeaderboardDisplay("");
        idle();
        // The dark background must cover the game while the leaderboard activity (request code
        // 5001) is open, and be removed once its result comes back.
        assertEquals(View.VISIBLE, visibility(R.id.dark_background));
        IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5001, leaderboard.requestCode);
        shadowOf(activity).receiveResult(leaderboard.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, visibility(R.id.dark_background));

        activity.AchivementDisplay("");
        idle();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Only achievement_first_game is unlocked. The increments "1_5" and "1_2" add 5 + 2 = 7
        // steps to achievement_ten_games, and the bare "1" adds nothing.
        activity.AchivementUnlock("0");
        activity.AchivementUnlock("9");
        activity.AchivementIncrement("1_5");
        activity.AchivementIncrement("1_2");
        activity.AchivementIncrement("1");
        assertEquals(Collections.singleton("achievement_first_game"), AchievementsClient.unlocked);
        assertEquals(Collections.singletonMap("achievement_ten_games", 7), AchievementsClient.steps);
    }

    @Test
    public void playerIconIsSavedForTheGame() {
        start();
        signIn(new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "Ana"));
        // The icon work finishes within two seconds and ends with SendImagePath. SetIconPath must
        // then write usericon.png into the given directory and send UpdatePic(usericon).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Ads.SendImagePath()", messages().get(messages().size() - 1));

        File dir = new File(activity.getFilesDir(), "icons");
        activity.SetIconPath(dir.getPath());
        assertTrue(new File(dir, "usericon.png").isFile());
        assertEquals("Ads.UpdatePic(usericon)", messages().get(messages().size() - 1));
        assertNotNull(activity.getUserImage(""));
    }
}
