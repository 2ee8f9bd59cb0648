/*
 * Wraps the Google Mobile Ads SDK for one activity. It manages a banner (or a medium rectangle)
 * placed into a caller-supplied RelativeLayout, and one interstitial that can reload itself after
 * closing. The constructor only stores IDs, geometry and flags. InitAD must run before showBanner
 * and hideBanner have a view to act on, and InitInterstitial must run before showInterstitial has
 * an ad to show. The shared banner_AcceptShow flag is read both when the caller toggles visibility
 * and when a banner load completes later, so the caller's latest choice is re-applied on load.
 * View changes are posted through activity.runOnUiThread, and onPause, onResume and onDestroy pass
 * the lifecycle on to the banner view.
 */
package com.zenvirix.eggshoot;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ADSManagerAndroid {
    private Boolean isPortrait = true;//false:landscape, true:portrait
    private Boolean isTest = false;//True or False

    //bannerAds: IDs
    private String interstitial_ID = "";
    private String banner_ID = "";

    //bannerAds: Types
    private BannerType bannerType = BannerType.Medium;
    /**
     * Desired banner visibility. onAdLoaded reads it again, so the value at the moment a load
     * completes decides whether the banner appears.
     */
    private Boolean banner_AcceptShow = false;
    /**
     * Set Positon For Banner
     */
    private double padding_left = 0;
    private double padding_right = 0;
    private double padding_top = 0;
    private double padding_bottom = 0;
    /**
     * Screen size in pixels. Only the Medium type uses it with the paddings, to size its wrapper;
     * e.g. w=1080 with padding_left=300 and padding_right=0 gives a 780 px wide box.
     */
    private double w = 0;
    private double h = 0;

    //interstitialAds: Flag
    private Boolean interstitial_AcceptReload = true;
    /**
     * Kept up to date by the listener, while showInterstitial asks the SDK's isLoaded directly.
     */
    private Boolean interstitial_IsLoaded = false;
    /**
     * Wall-clock milliseconds of the last shown interstitial; 0 means never shown, which lets the
     * first show pass the five-minute gate.
     */
    private long interstitial_TimeLastShow = 0;

    //*****GLOBAL******
    InterstitialAd mInterstitial;
    AdView mAdView;
    /**
     * Created only for the Medium type; for Top and Bottom it stays null, and the visibility code
     * skips it.
     */
    RelativeLayout rl_AdView;
    RelativeLayout rl_parent;
    Activity activity;

    /**
     * Top and Bottom add the ad directly to the parent, aligned to that edge and centred
     * horizontally. Medium puts a medium rectangle inside a padded wrapper layout and centres it
     * there.
     */
    public static enum BannerType {
        Top,
        Bottom,
        Medium
    }

    //#region Methods Public
    public void InitAD(RelativeLayout rl_parent) {
        this.rl_parent = rl_parent;
        // Top and Bottom keep the smart banner size; Medium switches to the fixed medium rectangle
        // below.
        AdSize adSize = AdSize.SMART_BANNER;
        if (bannerType == BannerType.Medium) {
            rl_AdView = new RelativeLayout(activity.getApplicationContext());
            // Wrapper size is the screen minus the paddings, each truncated to int. E.g. 1080 by
            // 1920 with only padding_left=300 gives a 780 by 1920 box set 300 px from the left.
            RelativeLayout.LayoutParams vg = new RelativeLayout.LayoutParams((int) w - (int) padding_left - (int) padding_right, (int) h
                    - (int) padding_bottom - (int) padding_top);
            vg.setMargins((int) padding_left, (int) padding_top, (int) padding_right, (int) padding_bottom);
            rl_AdView.setLayoutParams(vg);
            adSize = AdSize.MEDIUM_RECTANGLE;
        }
        try {
            // swallow exceptions thrown on AdMob worker threads instead of crashing the app
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread thread, Throwable ex) {
                    if (thread.getName().startsWith("AdWorker")) {
                        Log.w("ADMOB", "AdWorker thread thrown an exception.", ex);
                    } else if (defaultHandler != null) defaultHandler.uncaughtException(thread, ex); // forward to default
                    else throw new RuntimeException("No default uncaught exception handler.", ex);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            mAdView = new AdView(activity.getApplicationContext()); /*Application Context*/

            // setLayerType exists only from API 11, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mAdView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            mAdView.setAdUnitId(banner_ID);
            mAdView.setAdSize(adSize);

            // Each completed load re-applies banner_AcceptShow. A load that lands after hideBanner
            // keeps the banner hidden, and one that lands after showBanner shows it and raises it
            // to the front.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        if (banner_AcceptShow) {
                            // View changes are posted to the UI thread, as in showBanner and
                            // hideBanner.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        if (rl_AdView != null) rl_AdView.setVisibility(View.VISIBLE);
                                        if (mAdView != null) {
                                            mAdView.setVisibility(View.VISIBLE);
                                            mAdView.bringToFront();
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        if (mAdView != null) mAdView.setVisibility(View.GONE);
                                        if (rl_AdView != null) rl_AdView.setVisibility(View.GONE);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                        }

                    } catch (Exception ex) {
                    }
                }
            });
            // The ad wraps its content. Top gets ALIGN_PARENT_TOP plus CENTER_HORIZONTAL, Bottom
            // gets ALIGN_PARENT_BOTTOM plus CENTER_HORIZONTAL, and Medium gets CENTER_IN_PARENT
            // inside its wrapper.
            RelativeLayout.LayoutParams vgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (bannerType == BannerType.Top) {
                vgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            if (bannerType == BannerType.Bottom) {
                vgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            if (bannerType == BannerType.Medium) {
                vgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                vgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            mAdView.setLayoutParams(vgParams);
            // Only Medium goes through the wrapper, whose first visibility follows
            // banner_AcceptShow. Top and Bottom ads are added bare and stay visible until
            // onAdLoaded or hideBanner changes that.
            if (bannerType == BannerType.Medium) {
                rl_AdView.addView(mAdView);
                rl_parent.addView(rl_AdView);
                if (banner_AcceptShow) {
                    rl_AdView.setVisibility(View.VISIBLE);
                } else {
                    rl_AdView.setVisibility(View.GONE);
                }
            } else {
                rl_parent.addView(mAdView);
            }

            // bringToFront acts within the ad's own parent, which is the wrapper for Medium. The
            // view id comes from app resources.
            mAdView.loadAd(newAdRequest());
            mAdView.bringToFront();
            mAdView.setId(R.id.my_b_close_ads);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates a new interstitial and starts loading it. A repeated call replaces the previous one
     * and resets the loaded flag.
     */
    public void InitInterstitial() {
        try {
            interstitial_IsLoaded = false;
            mInterstitial = new InterstitialAd(activity.getApplicationContext()); /*Application Context*/
            mInterstitial.setAdUnitId(interstitial_ID);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    interstitial_IsLoaded = false;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitial_IsLoaded = true;
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // With reload off, nothing here requests another ad after a close.
                    if (interstitial_AcceptReload) {
                        interstitial_IsLoaded = false;
                        mInterstitial.loadAd(newAdRequest());
                    }
                }
            });

            mInterstitial.loadAd(newAdRequest());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every load, the first and each reload, asks for test ads in a test build.
     */
    private AdRequest newAdRequest() {
        // A test build registers two fixed test devices on every request, including the reloads
        // after a close; otherwise a plain request is built.
        if (isTest) {
            return new AdRequest.Builder().addTestDevice("0879CFE0CD36C50AED4F3E8D2ABC2B5D")
                    .addTestDevice("CA04F2A37D117DA92E5B236DAF518E71").build();
        }
        return new AdRequest.Builder().build();
    }

    /**
     * Does nothing when activity is null. Otherwise the check runs on the UI thread, and the ad
     * shows only if the SDK reports it loaded and the rate limit allows.
     */
    public void showInterstitial() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mInterstitial != null && mInterstitial.isLoaded()) {
                        long timeCurrent = System.currentTimeMillis();
                        // show at most once every five minutes
                        if (interstitial_TimeLastShow == 0 || (timeCurrent - interstitial_TimeLastShow) > 5 * 60 * 1000) {
                            interstitial_TimeLastShow = timeCurrent;
                            mInterstitial.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * The flag is set before the view change, so a load still in flight also shows the banner.
     * With activity null, only the flag changes.
     */
    public void showBanner() {
        banner_AcceptShow = true;
        try {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (rl_AdView != null) {
                                rl_AdView.setVisibility(View.VISIBLE);
                            }
                            if (mAdView != null) {
                                mAdView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Mirror of showBanner: clearing the flag first makes a later onAdLoaded keep the banner
     * hidden too.
     */
    public void hideBanner() {
        banner_AcceptShow = false;
        try {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (mAdView != null) mAdView.setVisibility(View.GONE);
                            if (rl_AdView != null) rl_AdView.setVisibility(View.GONE);
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Forwards the lifecycle to the banner only; the interstitial gets no such calls. Before
     * InitAD, mAdView is null and nothing happens.
     */
    public void onPause() {
        try {
            if (mAdView != null) {
                mAdView.pause();
            }
        } catch (Exception ex) {
        }
    }

    public void onResume() {
        try {
            if (mAdView != null) {
                mAdView.resume();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Destroys only the banner view; the flags and the interstitial stay as they are.
     */
    public void onDestroy() {
        try {
            if (mAdView != null) {
                mAdView.destroy();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Stores configuration only; no SDK calls or views are made until InitAD and InitInterstitial.
     * The paddings come in the order left, right, bottom, top.
     */
    public ADSManagerAndroid(Boolean isPortrait, Boolean isTest, String interstitial_ID, Boolean interstitial_AcceptReload, String banner_ID, BannerType bannerType, Boolean banner_AcceptShow, double w, double h, double padding_left, double padding_right, double padding_bottom, double padding_top, Activity activity) {
        this.isPortrait = isPortrait;
        this.isTest = isTest;
        this.interstitial_ID = interstitial_ID;
        this.interstitial_AcceptReload = interstitial_AcceptReload;

        this.banner_ID = banner_ID;
        this.bannerType = bannerType;
        this.banner_AcceptShow = banner_AcceptShow;

        this.w = w;
        this.h = h;
        this.padding_left = padding_left;
        this.padding_right = padding_right;
        this.padding_bottom = padding_bottom;
        this.padding_top = padding_top;
        this.activity = activity;
    }
}
