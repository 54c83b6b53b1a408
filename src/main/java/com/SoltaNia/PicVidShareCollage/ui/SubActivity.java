/*
 * Hosts one editing fragment chosen by the launching intent's action, which doubles as that
 * fragment's class name. It routes toolbar state, activity results and back presses to that
 * fragment. onCreate sets up the toolbar and banner ad, then hands the action and intent extras to
 * replaceFragment. onPrepareOptionsMenu and onBackPressed compare the action, or fragment tags,
 * against the class names of VideoTrimFrag, CompressFrag, SpeedClass and PhotoGridFrag. Picked
 * images and edited frames coming back through onActivityResult are pushed into PhotoGridFrag when
 * it is present.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.baseclass.BaseActivity;
import com.SoltaNia.PicVidShareCollage.utility.Constants;
import com.SoltaNia.PicVidShareCollage.utility.ImageUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

public class SubActivity extends BaseActivity {
    /**
     * Request code for the photo-edit screen; on a RESULT_OK return, onActivityResult feeds
     * selectedFrame's bitmap to the grid.
     */
    public static final int PHOTO_EDIT = 101;
    public static final int ADD_TEXT = 102;
    AdView adView;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    Bundle bundle;
    private String tag;
    ImageUtility imageUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID")
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);
        showAdView();
        imageUtility = ImageUtility.getInstance();
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
        // The action string is kept in tag so that onPrepareOptionsMenu can later choose
        // action-bar visibility and menu items for the same fragment.
        tag = getIntent().getAction();
        Bundle bundle = getIntent().getExtras();
        replaceFragment(tag, null, bundle);

    }

    /**
     * Shows the banner only when checkInternet reports a connection, so the ad slot collapses
     * (GONE, not INVISIBLE) while offline.
     */
    public void showAdView() {
        if (checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Lets callers force the banner on or off regardless of connectivity.
     */
    public void showAdView(boolean check) {
        if (check) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Trim keeps the action bar visible, while compress and speed hide it; all three show Done
        // and hide Reset. Any other tag leaves the menu as the superclass prepared it.
        if (VideoTrimFrag.class.getName().equals(tag)) {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            showMenuDone(true);
            showMenuReset(false);
        } else if (CompressFrag.class.getName().equals(tag)) {
            getSupportActionBar().hide();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            showMenuDone(true);
            showMenuReset(false);
        }else if (SpeedClass.class.getName().equals(tag)) {
            getSupportActionBar().hide();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            showMenuDone(true);
            showMenuReset(false);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Images from the Matisse picker: each URI becomes a local path through ImageUtility with
        // a ".jpg" suffix, so three picked images give a three-element list in the order Matisse
        // returns them.
        if (resultCode == RESULT_OK && requestCode == MainActivity.REQUEST_CODE_CHOOSE) {
            List<Uri> uris = Matisse.obtainResult(data);
            ArrayList<String> paths = new ArrayList<>();
            bundle = new Bundle();
            for (Uri uri : uris) {
                paths.add(imageUtility.selectedImage(this, uri, ".jpg"));
            }
            if (paths != null && paths.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(Constants.SELECTED_IMAGES, paths);
                // The grid is looked up by its class-name tag; if no grid fragment is attached,
                // the collected paths are dropped.
                PhotoGridFrag photoGridFrag = (PhotoGridFrag) getSupportFragmentManager().findFragmentByTag(PhotoGridFrag.class.getName());
                if (photoGridFrag != null)
                    photoGridFrag.changeImage(paths);
            }
        } else if (resultCode == RESULT_OK && requestCode == PHOTO_EDIT) {
            PhotoGridFrag photoGridFrag = (PhotoGridFrag) getSupportFragmentManager().findFragmentByTag(PhotoGridFrag.class.getName());
            if (photoGridFrag != null) {
                // selectedFrame is cleared only after the grid takes its bitmap, so a later edit
                // does not start from a stale frame.
                photoGridFrag.changeImage(selectedFrame.bitmap);
                selectedFrame = null;
            }

        }
    }


    @Override
    public void onBackPressed() {
        // Order matters: a visible photo grid gets the back press first, then the trim, compress
        // and speed fragments. Only a visible fragment intercepts it; otherwise normal back
        // navigation runs.
        VideoTrimFrag trimFrag = (VideoTrimFrag) getSupportFragmentManager().findFragmentByTag(VideoTrimFrag.class.getName());
        CompressFrag compress = (CompressFrag) getSupportFragmentManager().findFragmentByTag(CompressFrag.class.getName());
        SpeedClass speed = (SpeedClass) getSupportFragmentManager().findFragmentByTag(SpeedClass.class.getName());
        PhotoGridFrag photoGridFrag = (PhotoGridFrag) getSupportFragmentManager().findFragmentByTag(PhotoGridFrag.class.getName());
        if (photoGridFrag != null && photoGridFrag.isVisible()) {
            photoGridFrag.closeOpenView();
        } else if (trimFrag != null && trimFrag.isVisible()) {
            trimFrag.onBackPressed();
        } else if (compress!= null && compress.isVisible()) {
            compress.onBackPressed();
        }else if (speed!= null && speed.isVisible()) {
            speed.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

}
