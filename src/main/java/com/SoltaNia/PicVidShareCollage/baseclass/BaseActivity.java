/*
 * Base class for the app's activities. It provides fragment swapping into content_main, launches
 * of SubActivity with a fragment name as the intent action, a shared options menu and a loading
 * dialog. The menu items are only captured in onCreateOptionsMenu, so the showMenu methods and
 * setSaveButton do nothing before then. The dialog's progress bar and container are stored when
 * the dialog is built and cleared when it closes, so their getters return null outside that
 * window.
 */
package com.SoltaNia.PicVidShareCollage.baseclass;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.model.Frame;
import com.SoltaNia.PicVidShareCollage.ui.EditorFrag;
import com.SoltaNia.PicVidShareCollage.ui.MainActivity;
import com.SoltaNia.PicVidShareCollage.ui.PhotoGridFrag;
import com.SoltaNia.PicVidShareCollage.ui.PlayVideo;
import com.SoltaNia.PicVidShareCollage.ui.SubActivity;
import com.SoltaNia.PicVidShareCollage.ui.VideoTrimFrag;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity  {

    /**
     * Both static fields are shared by every activity in the process rather than held per
     * instance.
     */
    public static int adViewHeight = 0;
    public static Frame selectedFrame;
    protected MenuItem menuDone, menuHome, menuReset;
    ProgressBar mProgress;
    ColorfulRingProgressView pb_loading;
    private LinearLayout container;
    private AlertDialog progressDialog;

    public void replaceFragment(String fragmentName, String tag, Bundle bundle) {
        // Fragments are looked up and added under their class name, not under tag. This finds an
        // earlier copy of the same fragment and removes it before a fresh one is built with the
        // bundle.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentName);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        fragment = Fragment.instantiate(this, fragmentName, bundle);
        // tag only decides whether the swap goes on the back stack and under which name; with
        // null, Back cannot return to the previous fragment.
        if (tag != null) {
            // commitAllowingStateLoss lets the swap run even after the activity has saved its
            // state, but the change is then not restored if the activity is recreated.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, fragmentName).addToBackStack(tag).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, fragmentName).commitAllowingStateLoss();
        }
    }

    public void launchSubActivityForResult(String fragmentName, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, SubActivity.class);
        // The target fragment's class name travels as the intent action, and a null bundle simply
        // adds no extras.
        intent.setAction(fragmentName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void launchSubActivity(String fragmentName, Bundle bundle) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(fragmentName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showMenuDone(boolean visibility) {
        if (menuDone != null) menuDone.setVisible(visibility);
    }

    public void showMenuReset(boolean visibility) {
        if (menuReset != null) menuReset.setVisible(visibility);
    }

    public void showMenuHome(boolean visibility) {
        if (menuHome != null) menuHome.setVisible(visibility);
    }


    public void setSaveButton(boolean visibility) {
        if (menuDone != null) {
            if (visibility) {
                menuDone.setIcon(R.drawable.selector_ic_save);
            } else {
                menuDone.setIcon(R.drawable.selector_ic_done);
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menuDone = menu.findItem(R.id.action_done);
        menuHome = menu.findItem(R.id.action_home);
        menuReset = menu.findItem(R.id.action_reset);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.action_reset:
                // Reset is consumed here without any action.
                break;
            case R.id.action_done:
                PhotoGridFrag photoGridFrag = (PhotoGridFrag) getSupportFragmentManager().findFragmentByTag(PhotoGridFrag.class.getName());
                VideoTrimFrag trim = (VideoTrimFrag) getSupportFragmentManager().findFragmentByTag(VideoTrimFrag.class.getName());
                EditorFrag editorFrag = (EditorFrag) getSupportFragmentManager().findFragmentByTag(EditorFrag.class.getName());
                PlayVideo playVideo = (PlayVideo) getSupportFragmentManager().findFragmentByTag(PlayVideo.class.getName());
                // The fragments are checked in the order photo grid, trim, video player, editor,
                // and only the first visible one receives the Done click. If none is visible, the
                // click is consumed with no effect.
                if (photoGridFrag != null && photoGridFrag.isVisible()) {
                    photoGridFrag.onDoneClick();
                } else if (trim != null && trim.isVisible()) {
                    trim.onDoneClick();
                }else if (playVideo != null && playVideo.isVisible()) {
                    playVideo.OnDoneClick();
                } else if (editorFrag != null && editorFrag.isVisible()) {
                    editorFrag.onDoneClick();
                }
                break;
            case R.id.action_home:
                Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                // CLEAR_TOP finishes the activities above an existing MainActivity in the task, so
                // the user lands back on it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public boolean checkInternet() {
        boolean mobile = false, wifi = false;
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        //for mobile, which a wifi-only device does not have
        if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
            mobile = true;
        }
        //for wifi
        if (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            wifi = true;
        }
        // Only mobile and Wi-Fi are checked, so a device connected only through another network
        // type is reported as offline.
        return (wifi || mobile);
    }

    public ArrayList<View> showProgressDialog(boolean isFromMainActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = View.inflate(this, R.layout.dialog_loading, null);
        builder.setView(view);
        ArrayList<View> listView = new ArrayList<>();
        pb_loading = view.findViewById(R.id.crpv);
        mProgress = view.findViewById(R.id.mProgress);
        container = view.findViewById(R.id.container);
        TextView tv_hint = view.findViewById(R.id.tv_hint);

        TextView tv_hint1 = view.findViewById(R.id.tv_hint1);

        tv_hint.setText("Creating Video.");

        // Each call replaces the stored dialog and views, so progresShowing and
        // closeProgressDialog only track the latest dialog.
        progressDialog = builder.create();
        if (isFromMainActivity) {
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
        // The views are returned in a fixed order (ring progress, first hint, second hint), so
        // callers pick them by index.
        listView.add(pb_loading);
        listView.add(tv_hint);
        listView.add(tv_hint1);
        return listView;
    }

    public ProgressBar getProgressBar(boolean showProgress) {
        ProgressBar progressBar = null;
        if (mProgress != null) {
            // When showProgress is true the bar is reset to 0 before it is handed out; otherwise
            // it keeps its current value.
            if (showProgress)
                mProgress.setProgress(0);
            progressBar = mProgress;
        }
        return progressBar;
    }

    public LinearLayout getContainer() {
        if (container != null)
            return container;
        else return null;
    }

    public boolean progresShowing() {
        // This returns false before any dialog has been built and after the latest one is
        // dismissed.
        if (progressDialog != null && progressDialog.isShowing()) return true;
        else return false;
    }

    public void closeProgressDialog() {
        try {
            if (progressDialog != null) {
                // The bar and container are dropped first, so getProgressBar and getContainer
                // return null once the dialog closes. Any exception from dismissing is printed
                // rather than thrown.
                mProgress = null;
                container = null;
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
