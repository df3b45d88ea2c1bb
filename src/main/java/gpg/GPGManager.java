/*
 * Wraps Google Play Games sign-in, leaderboards and achievements behind one lazily created
 * instance. initGoogleGames must run first: it stores the activity and the IGPG callback, reads
 * achievement ids from resources and schedules a silent sign-in one second later. A successful
 * sign-in goes through onConnected, which builds the per-account clients and reports the player's
 * name and avatar to the callback. A failed sign-in or a sign-out goes through onDisconnected,
 * which clears the clients and reports a logged-out state. The score, leaderboard and achievement
 * calls only act while those clients are set.
 */
package gpg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.R;

public class GPGManager {
    private static GPGManager singleton;
    private Activity mActivity;
    private static final String TAG = "TanC";


    /**
     * Request code sent with the sign-in screen, so its result can be told apart when it returns
     * to mActivity.
     */
    public static final int RC_SIGN_IN = 9001;
    /**
     * Request code shared by the leaderboard and achievement screens, whose results this class
     * does not handle.
     */
    public static final int RC_UNUSED = 5001;
    private LeaderboardsClient mLeaderboardsClient;
    private AchievementsClient mAchievementsClient;
    private EventsClient mEventsClient;
    private PlayersClient mPlayersClient;
    private String mDisplayName = "";
    private final AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();
    /**
     * Filled from the achievement string array; unlockAchivement and incrementAchivement index
     * into it by position, so id 0 is the first entry.
     */
    private String[] achievementIds;

    /**
     * Set in initGoogleGames and called by onConnected and onDisconnected, so initGoogleGames must
     * run before any sign-in result arrives.
     */
    private IGPG IGPG;

    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Overlay taken from the activity layout, made visible while the leaderboard screen is open
     * and hidden again by leaderboardClosed.
     */
    private ConstraintLayout darkBackground;

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static GPGManager getInstance() {
        if (singleton == null) {
            singleton = new GPGManager();
        }
        return singleton;
    }

    /**
     * Other methods read mActivity, the sign-in client and the callback set here, so this must be
     * called before them.
     */
    public void initGoogleGames(Activity activity, IGPG callback) {
        achievementIds = activity.getResources().getStringArray(R.array.achievement);
        darkBackground = activity.findViewById(R.id.dark_background);
        mActivity = activity;
        IGPG = callback;
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, signInOptions);

        // Try a silent sign-in shortly after start-up
        new Handler()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onCrate();
                        } catch (Exception e) {
                        }
                    }
                }, 1000);


    }

    /**
     * Checks the cached last signed-in account rather than the client fields, so it can be true
     * before onConnected has set the Games clients; the show methods therefore check both.
     */
    public boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(mActivity) != null;
    }

    /**
     * The listener is tied to mActivity, so it is dropped if the activity stops before the task
     * finishes.
     */
    public void signInSilently() {

        mGoogleSignInClient.silentSignIn().addOnCompleteListener(mActivity,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        // Success builds the clients through onConnected; any failure reports a
                        // logged-out state through onDisconnected.
                        if (task.isSuccessful()) {
                            GoogleSignInAccount signedInAccount = task.getResult();
                            onConnected(signedInAccount);
                        } else {
                            // Player will need to sign-in explicitly using via UI.
                            onDisconnected();
                        }
                    }
                });

    }

    /**
     * Opens the interactive sign-in screen; its result returns to mActivity under RC_SIGN_IN and
     * is not processed in this class.
     */
    public void startSignInIntent() {
        Intent intent = mGoogleSignInClient.getSignInIntent();
        mActivity.startActivityForResult(intent, RC_SIGN_IN);
    }

    public void onCrate() {
        signInSilently();
    }

    /**
     * Does nothing when no account is cached; otherwise onDisconnected runs once the sign-out task
     * completes, whether it succeeded or not.
     */
    public void signOut() {
        if (!isSignedIn()) {
            return;
        }

        mGoogleSignInClient.signOut().addOnCompleteListener(mActivity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        onDisconnected();
                    }
                });

    }

    /**
     * The clients are built before the player lookup, so they are usable even if that lookup
     * fails.
     */
    public void onConnected(GoogleSignInAccount googleSignInAccount) {
        mAchievementsClient = Games.getAchievementsClient(mActivity, googleSignInAccount);
        mLeaderboardsClient = Games.getLeaderboardsClient(mActivity, googleSignInAccount);
        mEventsClient = Games.getEventsClient(mActivity, googleSignInAccount);
        mPlayersClient = Games.getPlayersClient(mActivity, googleSignInAccount);

        mPlayersClient
                .getCurrentPlayer()
                .addOnCompleteListener(
                        new OnCompleteListener<Player>() {
                            @Override
                            public void onComplete(@NonNull Task<Player> task) {
                                String displayName;
                                // On success the callback gets the name, and the icon URI only
                                // when one is set; on failure the callback is not called and only
                                // mDisplayName takes the placeholder.
                                if (task.isSuccessful()) {
                                    displayName = task.getResult().getDisplayName();
                                    Uri uri = task.getResult().getIconImageUri();
                                    IGPG.setLogin(true, displayName);
                                    if (uri != null) {
                                        IGPG.setImage(uri.toString());
                                    }


                                } else {
                                    displayName = "???";
                                }

                                mDisplayName = displayName;

                            }
                        });
    }

    /**
     * Clears the achievements, leaderboards and players clients so the guarded methods stop
     * issuing calls, then reports logged out with an empty name.
     */
    public void onDisconnected() {

        mAchievementsClient = null;
        mLeaderboardsClient = null;
        mPlayersClient = null;

        IGPG.setLogin(false, "");
    }

    /**
     * Adds the new score to the player's stored all-time public score, so the leaderboard keeps a
     * running total. For example, 1200 stored plus 300 submits 1500. Nothing is submitted if the
     * load fails or no player is connected.
     */
    public void submitScore(final String leaderboardId, final long score) {
        if (mLeaderboardsClient == null) {
            return;
        }
        mLeaderboardsClient.loadCurrentPlayerLeaderboardScore(
                leaderboardId,
                LeaderboardVariant.TIME_SPAN_ALL_TIME,
                LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(
                        new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                            @Override
                            public void onSuccess(AnnotatedData<LeaderboardScore> result) {
                                // With no stored score the new score is submitted as is, so 300
                                // submits 300.
                                if (result.get() == null) {
                                    mLeaderboardsClient.submitScore(leaderboardId, score);
                                    return;
                                }

                                long currentScore = result.get().getRawScore();
                                mLeaderboardsClient.submitScore(leaderboardId, currentScore + score);

                            }
                        });
    }

    /**
     * load(true) forces a fresh fetch from the server instead of the local cache; failures are
     * ignored.
     */
    private void loadAndPrintEvents() {
        mEventsClient
                .load(true)
                .addOnSuccessListener(
                        new OnSuccessListener<AnnotatedData<EventBuffer>>() {
                            @Override
                            public void onSuccess(AnnotatedData<EventBuffer> eventBufferAnnotatedData) {
                                EventBuffer eventBuffer = eventBufferAnnotatedData.get();

                                int count = 0;

                                // A null buffer leaves count at 0, so the loop does not run.
                                if (eventBuffer != null) {
                                    count = eventBuffer.getCount();
                                }

                                for (int i = 0; i < count; i++) {
                                    eventBuffer.get(i);
                                }
                            }
                        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                    }
                });
    }

    private void pushAccomplishments() {
        if (!isSignedIn()) {
            return;
        }
    }

    /**
     * Hides the overlay that onShowLeaderboardsRequested shows before opening the leaderboard
     * screen.
     */
    public void leaderboardClosed() {
        darkBackground.setVisibility(View.GONE);
    }

    public void onShowLeaderboardsRequested() {
        // Both checks are needed because isSignedIn can be true before onConnected sets the
        // client; if either check fails, nothing is shown.
        if (isSignedIn() && mLeaderboardsClient != null) {
            mLeaderboardsClient.getLeaderboardIntent("xxx")
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // The overlay is shown only after the intent arrives, so a failed
                            // request leaves it hidden.
                            darkBackground.setVisibility(View.VISIBLE);
                            mActivity.startActivityForResult(intent, RC_UNUSED);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
        }
    }

    public void onShowAchievementsRequested() {
        // Uses the same guard as the leaderboard screen, but shows no overlay.
        if (isSignedIn() && mAchievementsClient != null) {
            mAchievementsClient.getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            mActivity.startActivityForResult(intent, RC_UNUSED);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
        }
    }

    /**
     * An out-of-range id or a null client throws, and the exception is swallowed, so the caller
     * gets no sign that the unlock did not happen.
     */
    public void unlockAchivement(int id) {
        try {
            mAchievementsClient.unlock(achievementIds[id]);
        } catch (Exception e) {
        }
    }

    /**
     * Adds steps to the achievement at position id, so id 2 with 5 steps increments the third id
     * by 5; failures are swallowed as in unlocking.
     */
    public void incrementAchivement(int id, int steps) {
        try {
            mAchievementsClient.increment(achievementIds[id], steps);
        } catch (Exception e) {
        }
    }

}
