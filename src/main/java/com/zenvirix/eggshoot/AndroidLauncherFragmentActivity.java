/*
 * Runs a libGDX game inside a fragment and connects the game's platform callbacks to Google Play
 * Games sign-in, leaderboards, achievements, store links and ads. onCreate turns the display
 * metrics into a camera size and scale factors. It then builds the Leaderboard object the game
 * calls into, gives both to a new MyGdxGame held by GameFragment, and puts the game container and
 * the ad views into one RelativeLayout. Last, it commits the fragment into that container. The
 * callbacks post their work to the UI thread, and the showLeaderBoard flag carries a leaderboard
 * request across the sign-in activity.
 */
package com.zenvirix.eggshoot;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.LoadImageListenner;
import ralvavio.hsmobile.commons.MyOSType;

public class AndroidLauncherFragmentActivity extends FragmentActivity implements AndroidFragmentApplication.Callbacks {
    /**
     * Assigned in onCreate. The ad callbacks check it for null, so any ad call made before then
     * does nothing.
     */
    private ADSManagerAndroid adsManagerAndroid;

    @Override
    public void exit() {

    }

    /**
     * Hosts the game. myGdxGame must be set before the view is created, because onCreateView
     * passes it to initializeForView.
     */
    public static class GameFragment extends AndroidFragmentApplication {
        public static final String TAG = "ImmersiveModeFragment";


        public MyGdxGame myGdxGame;

        public GameFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Flips the bar-hiding flags once when the fragment is created. Starting from flags
            // without them, this hides the navigation and status bars.
            toggleHideyBar();

        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // The listener only logs the decor view height each time system bar visibility
            // changes.
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    Log.i(TAG, "Current height: " + decorView.getHeight());
                }
            });
        }

        @Override
        @Nullable
        public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();


            // Asks the libGDX backend to keep the window in immersive mode as well.
            config.useImmersiveMode = true;
            return initializeForView(myGdxGame, config);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Any options menu item toggles the bars and is reported as handled.
            toggleHideyBar();
            return true;
        }

        // This snippet toggles the system bars.
        public void toggleHideyBar() {

            // BEGIN_INCLUDE (get_current_ui_flags)
            // The UI options currently enabled are represented by a bitfield.
            // getSystemUiVisibility() gives us that bitfield.
            int uiOptions = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            // The toggles are applied to this copy, while uiOptions keeps the value that was read
            // for the log check.
            int newUiOptions = uiOptions;
            // END_INCLUDE (get_current_ui_flags)
            // BEGIN_INCLUDE (toggle_ui_flags)
            boolean isImmersiveModeEnabled =
                    ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE) == uiOptions);
            // The check only chooses the log message. Each flag below is flipped by its own XOR,
            // so a second call restores the original flags.
            if (isImmersiveModeEnabled) {
                Log.i(TAG, "Turning immersive mode mode off. ");
            } else {
                Log.i(TAG, "Turning immersive mode mode on.");
            }

            // Navigation bar hiding:  Backwards compatible to ICS.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }

            // Status bar hiding: Backwards compatible to Jellybean
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }

            // Immersive mode flag, toggled from Jelly Bean MR2 on.
            // Note that this flag doesn't do anything by itself, it only augments the behavior
            // of HIDE_NAVIGATION and FLAG_FULLSCREEN.  For the purposes of this sample
            // all three flags are being toggled together.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE;
            }
            getActivity().getWindow().getDecorView().setSystemUiVisibility(newUiOptions);

        }
    }

    //region Leaderboard
    private void signInSilently() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

        signInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    // The signed in account is stored in the task's result.
                    GoogleSignInAccount signedInAccount = task.getResult();
                }
            }
        });
    }
    private boolean isSignedIn() {
        // True whenever Google Sign-In has a cached account. This does not check whether the Games
        // scope was granted.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }
    /**
     * Starts the sign-in process and initiates the sign-in flow.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * onActivityResult acts only on RC_SIGN_IN. The result of the leaderboard screen is not read.
     */
    private static final int RC_LEADERBOARD_UI = 9004;
    private void startSignInIntent() {
        // Adds the Games scope to the default games sign-in options. The outcome comes back
        // through onActivityResult with RC_SIGN_IN.
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestScopes(Games.SCOPE_GAMES).build());
        Intent intent = signInClient.getSignInIntent();
        startActivityForResult(intent, RC_SIGN_IN);
    }
    /**
     * Set by F_ShowLeaderBoard while signed out, so that a successful sign-in opens the
     * leaderboard afterwards. showLeaderBoard clears it, so each request opens the leaderboard at
     * most once.
     */
    boolean showLeaderBoard = false;
    private void showLeaderBoard() {
        // Cleared before the sign-in check, so a pending request is dropped even when the account
        // has gone.
        showLeaderBoard = false;

        if (isSignedIn() == true) {
            // The leaderboard intent is fetched asynchronously and launched only on success. If
            // the task fails, nothing is shown and no error is reported.
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .getLeaderboardIntent(getString(R.string.leaderboard_id))
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            startActivityForResult(intent, RC_LEADERBOARD_UI);
                        }
                    });
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A leaderboard asked for while signed out opens once the sign-in succeeds.
        if (requestCode == RC_SIGN_IN && Auth.GoogleSignInApi.getSignInResultFromIntent(intent).isSuccess() && showLeaderBoard) {
            showLeaderBoard();
        }
    }
    private void submitScore(int score) {
        // Nothing is submitted when signed out, and the score is not kept for later.
        if (isSignedIn() == true) {
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .submitScore(getString(R.string.leaderboard_id), score);
        }
    }
    //endregion

    private void F_UnlockAchievement(int scoreID)
    {
        // Each call unlocks at most one achievement: the highest band reached, in steps of 10 from
        // 10 up to 60 or more. For example, 45 unlocks only the band for 40 or more, and anything
        // below 10 unlocks nothing.
        if(isSignedIn() == true) {
            if (scoreID >= 60) {
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIkdvs67AQEAIQBQ");
            } else if (scoreID >= 50) {
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIkdvs67AQEAIQBA");
            } else if (scoreID >= 40) {
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIkdvs67AQEAIQAw");
            } else if (scoreID >= 30) {
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIkdvs67AQEAIQAg");
            } else if (scoreID >= 20) {
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIkdvs67AQEAIQAQ");
            } else if (scoreID >= 10) {
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .unlock("CgkIkdvs67AQEAIQAA");
            }
        }
    }

    /**
     * The bridge handed to MyGdxGame. The game reaches every platform feature through it.
     */
    Leaderboard leaderboard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fixed settings: landscape layout, banner and interstitial enabled, a medium banner, and
        // test ads off.
        Boolean isPortrait = false;
        Boolean showADS = true;
        Boolean showInterstitial = true;
        ADSManagerAndroid.BannerType bannerType = ADSManagerAndroid.BannerType.Medium;
        Boolean TestAds = false;

        // Initialises the ad SDK with the app id before the ad manager is built.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        // 960 by 640 is the design size. The camera keeps the short side at 640 and stretches the
        // long side to match the screen's aspect ratio.
        double C_WIDTH = 960;
        double C_HEIGHT = 640;
        double screenWidth = C_WIDTH;
        double screenHeight = C_HEIGHT;
        DisplayMetrics metrics = null;
        try {
            try {
                metrics = getResources().getDisplayMetrics();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (metrics != null) {
                screenWidth = metrics.widthPixels;
                screenHeight = metrics.heightPixels;
            } else {
                screenWidth = 0;
                screenHeight = 0;
            }
        } catch (Exception e) {
            // Only portrait swaps the fallback to 640 by 960. In landscape, the 960 by 640
            // defaults remain.
            if (isPortrait) {
                screenWidth = 640;
                screenHeight = 960;
            }
        }

        float cameraWidth;
        float cameraHeight;
        float scaleX;
        float scaleY;

        // Orders the sides so that realCW is the short one. Example: 1080 by 1920 gives
        // cameraHeight = (int)(640 * 1920 / 1080) = 1137 and scaleY = 1137 / 960, about 1.18.
        if (isPortrait) {
            double realCW;
            double realCH;
            if (screenWidth > screenHeight) {
                realCW = screenHeight;
                realCH = screenWidth;
            } else {
                realCW = screenWidth;
                realCH = screenHeight;
            }

            cameraWidth = (int) C_HEIGHT;
            cameraHeight = (int) (C_HEIGHT * realCH / realCW);

            scaleX = 1;
            scaleY = (float) (cameraHeight / C_WIDTH);
        } else {
            double realCW;
            double realCH;
            // Orders the sides so that realCW is the long one, whatever the reported orientation.
            if (screenWidth < screenHeight) {
                realCW = screenHeight;
                realCH = screenWidth;
            } else {
                realCW = screenWidth;
                realCH = screenHeight;
            }

            // The cast truncates. Example: 1920 by 1080 gives cameraWidth = (int)(640 * 1920 /
            // 1080) = 1137, so scaleX = 1137 / 960, about 1.18, and scaleY = 1.
            cameraWidth = (int) (C_HEIGHT * realCW / realCH);
            cameraHeight = (int) C_HEIGHT;

            scaleX = (float) (cameraWidth / C_WIDTH);
            scaleY = (float) (cameraHeight / C_HEIGHT);
        }


        leaderboard = new Leaderboard() {
            @Override
            public void F_OpenMoreAppStore(String appLink) {
                try {
                    // An empty link opens the developer search, and any other link opens that
                    // package's page. Each tries the market scheme first and falls back to the web
                    // URL when no app handles it. A null link throws inside the outer try and is
                    // swallowed, so nothing opens.
                    if (appLink.equals("")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=ExampleStudio")));
                        }
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appLink)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appLink)));
                        }
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void F_SignInGooglePlayServices() {

            }

            @Override
            public void F_SubmitScore(final int score) {
                // The game may call this off the UI thread, so the Play Games call is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitScore(score);
                    }
                });

            }

            @Override
            public void F_ShowLeaderBoard() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSignedIn()) {
                            showLeaderBoard();
                        } else {
                            showLeaderBoard = true;
                            // The sign-in result returns to onActivityResult, which opens the
                            // leaderboard if the flag is still set.
                            startSignInIntent();
                        }
                    }
                });
            }

            @Override
            public void F_UnlockAchievement(final int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The qualified this calls the activity's private method. An unqualified
                        // call would resolve to this override and recurse.
                        AndroidLauncherFragmentActivity.this.F_UnlockAchievement(id);
                    }
                });
            }

            @Override
            public void F_ShowToast(String s) {

            }

            @Override
            public String F_GetDeviceID() {
                return "";
            }

            @Override
            public void F_ShowADS(ADSType adsType) {
                // Only Banner and Interstitial are handled. Other types are ignored.
                if (adsType == ADSType.Banner) {
                    if (adsManagerAndroid != null) {
                        adsManagerAndroid.showBanner();
                    }
                }

                if (adsType == ADSType.Interstitial) {
                    if (adsManagerAndroid != null) {
                        adsManagerAndroid.showInterstitial();
                    }
                }
            }

            @Override
            public void F_HideADS(ADSType adsType) {
                // Only the banner can be hidden. A null type does nothing.
                if (adsType != null && adsType == ADSType.Banner) {
                    if (adsManagerAndroid != null) {
                        adsManagerAndroid.hideBanner();
                    }
                }

            }

            @Override
            public void F_SetAlignADS(Boolean b) {

            }

            @Override
            public void getImageFromUrlForGWT(String url, LoadImageListenner loadImageListenner) {
            }
        };

        GameFragment fragment = new GameFragment();

        // The game receives the camera size, the scale factors and the bridge before the fragment
        // creates its view.
        fragment.myGdxGame = new MyGdxGame(MyOSType.ANDROID, cameraWidth, cameraHeight, scaleX, scaleY, leaderboard);

        // As in AndroidLauncher, the ad views that InitAD adds lie above the game, whose fragment
        // fills the layout's first child, so no layout file is needed.
        RelativeLayout layout = new RelativeLayout(this);
        FrameLayout gameLayout = new FrameLayout(this);
        // The id lets the fragment transaction below find this container once setContentView has
        // attached the layout.
        gameLayout.setId(R.id.game_layout);
        layout.addView(gameLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The tenth argument is 197 camera units scaled by the smaller scale and converted to
        // screen pixels. At 1920 by 1080 that is 1920 / 1137 * 197, about 332.7.
        adsManagerAndroid = new ADSManagerAndroid(isPortrait, TestAds, "YOUR_INTERSTITIAL_AD_UNIT_ID", true, "YOUR_BANNER_AD_UNIT_ID", bannerType, false, screenWidth, screenHeight, screenWidth / cameraWidth * (197.0 * Math.min(scaleX, scaleY)), 0, 0, 0, this);
        // Ads are added to the layout before it becomes the content view, so they share one view
        // hierarchy with the game.
        if (showADS) adsManagerAndroid.InitAD(layout);
        if (showInterstitial) adsManagerAndroid.InitInterstitial();
        setContentView(layout);

        // The commit comes after setContentView, because replace needs R.id.game_layout to be in
        // the activity's views.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.game_layout, fragment);
        transaction.commit();
    }

}
