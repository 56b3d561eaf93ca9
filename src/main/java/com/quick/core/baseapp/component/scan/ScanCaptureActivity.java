/*
 * Customizes the journeyapps barcode CaptureActivity with its own layout, status bar colour and
 * back button. initializeContent supplies the scanner view from frm_scan_activity with the default
 * prompt blanked. A result coming back for request code 0 with RESULT_OK is passed straight on to
 * this activity's caller.
 */
package com.quick.core.baseapp.component.scan;

import com.quick.core.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.quick.core.util.app.WindowStyler;

public class ScanCaptureActivity extends CaptureActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WindowStyler.setStatusBarColor(this, R.color.text_black);
    // The back icon comes from frm_scan_activity, so this lookup works only after super.onCreate
    // has installed that layout through initializeContent.
    findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  @Override
  protected DecoratedBarcodeView initializeContent() {
    setContentView(R.layout.frm_scan_activity);
    DecoratedBarcodeView decoratedBarcodeView = (DecoratedBarcodeView)findViewById(R.id.zxing_barcode_scanner);
    // The empty string blanks the library's default prompt text.
    decoratedBarcodeView.setStatusText("");
    return decoratedBarcodeView;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode,
    Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if ((requestCode == 0) && (resultCode == RESULT_OK)) {
      setResult(RESULT_OK, data);
      finish();
    }
  }
}
