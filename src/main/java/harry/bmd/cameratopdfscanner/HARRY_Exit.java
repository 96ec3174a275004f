/*
 * Shows the exit screen with one button that closes the app's task, plus a native ad.
 * initNativeAdvanceAds binds the ad view's asset views, then either shows the ad already held in
 * HARRY_MainActivity.unifiedNativeAd1 or requests a new one through loadNativeAds. The ad frame
 * stays hidden until an ad is filled in. populateNativeAdView copies the ad's text, icon, rating
 * and advertiser into the bound views and then registers the ad with the view.
 */
package harry.bmd.cameratopdfscanner;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class HARRY_Exit extends Activity {
    ImageView yes;
    LinearLayout lay;
    /**
     * Hidden at start and made visible only when an ad is populated into it.
     */
    private FrameLayout flNativeAds;
    private UnifiedNativeAdView nativeAdView;
    private boolean isFirstDone = false;
    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.harry_exit_dialog);

        initNativeAdvanceAds();

        yes = findViewById(R.id.ivok);
        lay = findViewById(R.id.lay);


        // Button sized from a 1080 by 1920 design as 480 by 104; on a 720 by 1280 screen that is
        // 720 * 480 / 1080 = 320 by 1280 * 104 / 1920 = 69 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 480 / 1080, getResources().getDisplayMetrics().heightPixels * 104 / 1920);
        params.gravity = Gravity.CENTER;
        yes.setLayoutParams(params);

        // Holder is 480 by 200 design pixels, centred horizontally at the bottom of its
        // RelativeLayout parent.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 480 / 1080, getResources().getDisplayMetrics().heightPixels * 200 / 1920);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lay.setLayoutParams(params2);


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this activity and every one below it in the task.
                finishAffinity();
            }
        });

    }

    private void initNativeAdvanceAds() {
        flNativeAds=findViewById(R.id.flNativeAds);
        flNativeAds.setVisibility(View.GONE);
        // Asset views must be registered before populateNativeAdView, which reads them back
        // through the view's getters.
        nativeAdView = findViewById(R.id.ad_view);

                // Set the media view.
                nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));

                // Set other ad assets.
                nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
                nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
                nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
                nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
                nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
                nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

        // A preloaded ad from HARRY_MainActivity is reused when present, so no new request is
        // made.
        if(HARRY_MainActivity.unifiedNativeAd1==null)
        {
            loadNativeAds();
        }
        else{
            flNativeAds.setVisibility(View.VISIBLE);
            populateNativeAdView(HARRY_MainActivity.unifiedNativeAd1, nativeAdView);
        }
    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Some assets are guaranteed to be in every UnifiedNativeAd.
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        NativeAd.Image icon = nativeAd.getIcon();

        // Missing optional assets are made INVISIBLE rather than GONE, so the layout keeps their
        // space.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called last, once every asset view holds its content.
        adView.setNativeAd(nativeAd);
    }

    private void loadNativeAds() {

        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // The ad unit comes from the admob_native_exit_id string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_exit_id));

        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad is shown only when the loader reports no load still in progress.
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(unifiedNativeAd, nativeAdView);
                        }
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        // Handle the failure by logging.
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to "
                                + "load another.");
                        adLoader.isLoading();

                    }
                }).withNativeAdOptions(nativeAdOptions).build();
        // The request is built by ConsentSDK.getAdRequest for this activity.
        adLoader.loadAd(ConsentSDK.getAdRequest(this));

    }
}
