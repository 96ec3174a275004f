/*
 * Shows an app-open ad whenever the whole app comes to the foreground. The constructor registers
 * for per-activity callbacks and for the process lifecycle. The activity callbacks keep track of
 * the screen to show over, and the process ON_START calls onStart. That method shows a cached ad
 * once and drops it; with no ad cached, or no screen to show over, it starts a load whose callback
 * caches the ad for a later start. The static isShowArea flag, shared with the rest of the app,
 * turns both showing and loading off.
 */
package harry.bmd.cameratopdfscanner.appopenad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.appopen.AppOpenAd;

import harry.bmd.cameratopdfscanner.R;

/**
 * Shows an app-open ad each time the app comes to the foreground; ON_START reaches onStart through
 * AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Off while a screen must not be covered by the ad, as during a scan and a save.
     */
    public static boolean isShowArea = true;
    /**
     * Context for loading ads; it is the whole application, so loading needs no activity.
     */
    private final Application myApplication;
    private final String adUnitId;
    /**
     * Set only by the load callback and cleared after a show, so each loaded ad is shown once.
     */
    private AppOpenAd appOpenAd;
    /**
     * Last started or resumed activity; the ad is shown over it.
     */
    private Activity currentActivity;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        adUnitId = myApplication.getString(R.string.admob_appopen_id);
        // Both registrations are needed: the activity callbacks supply currentActivity, and the
        // process lifecycle supplies the foreground event.
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * With isShowArea on, shows the loaded ad over the current screen, or loads one for the next
     * start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // With the flag off, the start neither shows an ad nor starts a load.
        if (!isShowArea) {
            return;
        }
        // The very first start never has an ad cached, so it only loads one; the earliest show is
        // on a later start.
        if (appOpenAd != null && currentActivity != null) {
            appOpenAd.show(currentActivity);
            // Dropped after showing, so the next start loads a new ad instead of reusing this one.
            appOpenAd = null;
        } else {
            fetchAd();
        }
    }

    private void fetchAd() {
        Log.d(LOG_TAG, "loading an app-open ad");
        AppOpenAd.load(myApplication, adUnitId, ConsentSDK.getAdRequest(myApplication), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                // The ad may arrive well after the start that asked for it; it is only stored
                // here.
                appOpenAd = ad;
            }

            @Override
            public void onAppOpenAdFailedToLoad(int errorCode) {
                // A failure is only logged; the next start finds no ad and tries again.
                Log.d(LOG_TAG, "app-open ad failed to load: " + errorCode);
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Set on both start and resume, so the foreground activity is current before the process
        // start event arrives.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clearing only the tracked activity means another activity's destruction keeps the
        // current one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
