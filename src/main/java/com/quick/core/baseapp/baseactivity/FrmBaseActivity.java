package com.quick.core.baseapp.baseactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quick.core.baseapp.baseactivity.status.BaseView;
import com.quick.core.ui.control.NavBar;
import com.quick.core.ui.control.PageHost;

/**
 * Base activity of a quick page: onCreate lays out the page frame (nav bar, content area with
 * id baseContent, status view); subclasses put their layout into it with setLayout. Nav bar
 * clicks arrive at the NavBar.Listener methods; back closes the screen.
 */
public class FrmBaseActivity extends AppCompatActivity implements NavBar.Listener {

    /** The page frame of this screen. */
    protected PageHost apiService;

    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = new BaseView(this, this);
        apiService.createView(getLayoutInflater(), null);
    }

    /** Puts a layout into the content area. */
    public void setLayout(int layoutId) {
        apiService.setContent(layoutId);
    }

    public void setPageTitle(String title) {
        apiService.setTitle(title);
    }

    public void showToast(String message) {
        apiService.showMessage(message);
    }

    public void showLoading(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        apiService.hideLoading();
    }

    /** A page asks to share a text. */
    public void onShare(String shareParam) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareParam);
        startActivity(Intent.createChooser(intent, null));
    }

    /** A page asks to call a number: opens the dialler with it. */
    public void callPhone(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** A page asks to close. */
    public void onClose() {
        finish();
    }

    @Override
    public void onNbBack() {
        finish();
    }

    @Override
    public void onNbLeft(View v) {
    }

    @Override
    public void onNbRight(View v, int index) {
    }

    @Override
    public void onNbTitle(View v) {
    }

    @Override
    public void onNbCollect() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        apiService.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        apiService.onPause();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        apiService.onDestroy();
        super.onDestroy();
    }
}
