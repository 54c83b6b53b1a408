/*
 * Hosts the home choices, an ad banner and a fragment container, and uses the support back stack
 * depth to decide between home and fragment mode. A back stack listener flips the home choices,
 * the up arrow and the done menu on each change, and onCreateOptionsMenu sets the same menu state
 * when the menu is first built. Picker results are turned into file paths before a fragment is
 * shown. Back presses go to a visible PhotoGridFrag or EditorFrag before the default pop.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.baseclass.BaseActivity;
import com.SoltaNia.PicVidShareCollage.utility.Constants;
import com.SoltaNia.PicVidShareCollage.utility.ImageUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;

/**
 * The home screen: "Collage" and "Edit" each open the video picker, and the picked clips go to
 * PlayVideo or EditorFrag in R.id.content_main. Results of the screens those fragments start
 * through this activity are handed on to the fragment shown.
 */
public class MainActivity extends BaseActivity {
    /**
     * Its value must differ from REQUEST_CODE_EDIT, since onActivityResult routes on it, and stay
     * within 16 bits so the forwarding check below treats it as the activity's own.
     */
    public static final int REQUEST_CODE_CHOOSE = 23;
    private static final int REQUEST_CODE_EDIT = 24;
    AdView adView;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.homeChoices)
    View homeChoices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
        adView = findViewById(R.id.adView);
        // The ad request is sent whatever the connection state; showAdView only decides whether
        // the banner is visible.
        adView.loadAd(new AdRequest.Builder().build());
        showAdView();
        // The choices show while no fragment is on the back stack.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                boolean home = getSupportFragmentManager().getBackStackEntryCount() == 0;
                homeChoices.setVisibility(home ? View.VISIBLE : View.GONE);
                getSupportActionBar().setDisplayHomeAsUpEnabled(!home);
                showMenuDone(!home);
            }
        });
    }

    public void showAdView() {
        if (checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btnCollage, R.id.btnEdit})
    void onChoiceClick(View view) {
        // One handler serves both buttons: Collage allows up to 6 clips and returns with
        // REQUEST_CODE_CHOOSE, while Edit allows up to 10 and returns with REQUEST_CODE_EDIT.
        boolean collage = view.getId() == R.id.btnCollage;
        Matisse.from(this)
                .choose(MimeType.of(MimeType.MPEG, MimeType.MP4, MimeType.THREEGPP, MimeType.THREEGPP2, MimeType.QUICKTIME))
                .maxSelectable(collage ? 6 : 10)
                .isVideoAlbum(true)
                .forResult(collage ? REQUEST_CODE_CHOOSE : REQUEST_CODE_EDIT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The back stack listener runs only on changes, so the menu's initial done state is set
        // here from the current depth; returning true shows the menu.
        showMenuDone(getSupportFragmentManager().getBackStackEntryCount() > 0);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick opens a fragment screen; a cancelled pick with code 23 or 24
        // falls to the next branch and, since 23 >> 16 is 0, is handed to the fragment shown.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_CHOOSE || requestCode == REQUEST_CODE_EDIT)) {
            ArrayList<String> paths = new ArrayList<>();
            for (Uri uri : Matisse.obtainResult(data)) {
                paths.add(ImageUtility.getInstance().selectedImage(this, uri, ".mp4"));
            }
            if (requestCode == REQUEST_CODE_CHOOSE) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(Constants.SELECTED_IMAGES, paths);
                replaceFragment(PlayVideo.class.getName(), MainActivity.class.getName(), bundle);
            } else {
                replaceFragment(EditorFrag.class.getName(), MainActivity.class.getName(), EditorFrag.getBundle(paths));
            }
        } else if (requestCode >> 16 == 0) {
            // Codes above 16 bits were started by a fragment, and super has handed them on already.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_main);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes first to the fragment in content_main: a visible PhotoGridFrag or EditorFrag
        // takes it entirely, and only other cases pop the back stack or finish through super.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_main);
        if (fragment instanceof PhotoGridFrag && fragment.isVisible()) {
            ((PhotoGridFrag) fragment).closeOpenView();
        } else if (fragment instanceof EditorFrag && fragment.isVisible()) {
            ((EditorFrag) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
