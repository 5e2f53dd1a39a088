// Stand-in for the QR code scanner's CaptureActivity (com.zxing.activity), a camera screen. There is no camera:
// the text "seen" comes in the intent extra EXTRA_SCAN_TEXT ("scan_text"). With it, the activity returns
// RESULT_OK with the text in the extra "data", as a scan does; without it, RESULT_CANCELED, as backing out does.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    public static final String EXTRA_SCAN_TEXT = "scan_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_SCAN_TEXT);
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("data", text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
