package shared.media.scan;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs where the media scanner put a saved file.
 */
public class ScanCompletedCallback implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("MediaScan", "scanned " + path + " as " + uri);
    }
}
