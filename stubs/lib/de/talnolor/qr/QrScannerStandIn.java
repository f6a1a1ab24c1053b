package de.talnolor.qr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the camera QR scanner behind the action de.talnolor.actions.QRCODE (a device host
 * that cannot run here): the user types the text of the code, which goes back as the scan result
 * ("SCAN_RESULT"); back cancels the scan.
 */
public class QrScannerStandIn extends Activity {
    public EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        code = new EditText(this);
        code.setHint("Text of the QR code");
        layout.addView(code);
        Button scan = new Button(this);
        scan.setText(android.R.string.ok);
        scan.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", code.getText().toString()));
            finish();
        });
        layout.addView(scan);
        setContentView(layout);
    }
}
