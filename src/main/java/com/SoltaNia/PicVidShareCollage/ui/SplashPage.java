package com.SoltaNia.PicVidShareCollage.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.baseclass.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;

/**
 * Shows the splash image for WAIT_TIME ms, then opens MainActivity.
 */
public class SplashPage extends BaseActivity {
    SharedPreferences prefs;
    boolean check = true;
    ImageView image;

    /**
     * Time in ms to wait before going to the main screen.
     */
    private static final int WAIT_TIME = 3000;

    private InterstitialAd interstitial;
    private Timer waitTimer;
    private boolean interstitialCanceled = false;
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        image = new ImageView(this);
        image.setImageResource(R.drawable.splash);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(image);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Create an interstitial ad to show on splash screen.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // The wait is fixed; it does not depend on whether the ad has loaded. It is cancelled when
        // the splash is destroyed, so a turned screen waits anew and a left one opens nothing.
        handler.postDelayed(
                new Runnable() {
                    public void run() {
                        startMainActivity();

                    }
                },
                WAIT_TIME);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Start the main activity of the app.
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // The splash is finished so that going back from the main screen does not return to it.
        supportFinishAfterTransition();

        // The ad is shown only if it loaded during the wait; otherwise it is skipped.
        if (interstitial.isLoaded())
            interstitial.show();
    }

}
