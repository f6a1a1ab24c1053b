/*
 * Background thread that obtains one tile archive, from bundled assets or by download, and writes
 * it into the app's external tiles directory. The config supplies the archive name, URL, expected
 * size and an optional export name; with an export name, one tile image from the archive is copied
 * out under that name. Data goes to a .part file that is renamed only after a complete copy, and
 * the result is then checked as a zip. Failures reach the listener through onError with a type
 * chosen by where they happen, success through onComplete.
 */
package app.offline.tiles;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import app.base.AppConfig;
import app.io.StreamUtils;
import app.map.hint.TileArchiveVerifier;
import app.rss.callback.Callback;
import app.net.UrlBuilder;
import app.search.support.RequestError;
import app.util.StorageException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.HttpsURLConnection;

public class OfflineTileArchiveUpdater extends Thread {

    public interface UpdaterConfig {

        public String getArchiveName();

        public String getExportName();

        public String getDownloadUrl();

        public boolean isAvailable();

        public int getTotalBytes();
    }

    public final Context context;
    public final UpdaterConfig callback;
    public final Callback listener;
    public InputStream inputStream;
    /**
     * Volatile so a write from another thread is seen here; read only when a copy fails, to report
     * CANCELLED instead of a storage or offline error.
     */
    public volatile boolean cancelled;

    public OfflineTileArchiveUpdater(Context context, Callback listener, UpdaterConfig callback) {
        super("OfflineTileArchiveUpdater");
        this.context = context;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * A malformed URL becomes an unchecked exception, which the outer catch in run reports as
     * UNKNOWN; other I/O errors stay checked.
     */
    public final URLConnection openConnection(String url) throws IOException {
        try {
            return UrlBuilder.openConnection(context, url);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    public final void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Archive name inside the external tiles directory; the .part file and the export file are
     * placed in the same directory.
     */
    public final String getTileFilePath() {
        File targetFile = new File(context.getExternalFilesDir("tiles"), callback.getArchiveName());
        return targetFile.getAbsolutePath();
    }

    /**
     * Probes by opening the asset: any exception, such as a missing file, counts as absent, and an
     * opened probe stream is closed again.
     */
    public final boolean hasTileAsset(String archiveName) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open("tiles" + File.separator + archiveName);
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Throwable th) {
            }
        }
        return true;
    }

    @Override
    public void run() {
        URLConnection connection;

        // An unavailable config fails with UNKNOWN before any asset or network access.
        if (!callback.isAvailable()) {
            if (listener != null) {
                listener.onError(new RequestError(RequestError.RequestErrorType.UNKNOWN, null));
            }
            return;
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;
        File targetFile = null;

        try {
            final String baseName = callback.getArchiveName();
            // A bundled asset wins over downloading and is used even when OFFLINE_ONLY is on.
            if (hasTileAsset(baseName)) {
                inputStream = context.getAssets().open("tiles" + File.separator + baseName);
            } else {
                // Downloads only when OFFLINE_ONLY is off and a URL is set; otherwise the run ends
                // with REQUEST_UNSUPPORTED.
                if (!AppConfig.instance2.getBoolean("OFFLINE_ONLY", false) && !TextUtils.isEmpty(callback.getDownloadUrl())) {
                    try {
                        connection = openConnection(callback.getDownloadUrl());
                        // Bounds each read at 60 seconds, including the reads made later while
                        // copying.
                        connection.setReadTimeout(60000);

                        if (connection instanceof HttpsURLConnection) {
                            // Only HTTPS connections get a status check: codes 200 through 300
                            // pass, so 204 passes and 404 is reported as NO_RESPONSE.
                            int statusCode = ((HttpsURLConnection) connection).getResponseCode();
                            if (statusCode < 200 || statusCode > 300) {
                                if (listener != null) {
                                    listener.onError(new RequestError(RequestError.RequestErrorType.NO_RESPONSE, null));
                                    return;
                                }
                            }
                        }
                        inputStream = connection.getInputStream();
                        this.inputStream = inputStream;
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.onError(new RequestError(RequestError.RequestErrorType.DEVICE_OFFLINE, null));
                        }
                        return;
                    }
                } else {
                    if (listener != null) {
                        listener.onError(new RequestError(RequestError.RequestErrorType.REQUEST_UNSUPPORTED, null));
                    }
                    return;
                }
            }
            // The tiles directory is created on first use; if that fails, the outer catch reports
            // UNKNOWN.
            final File outputDir = new File(getTileFilePath()).getParentFile();
            if (!outputDir.exists()) {
                if (!outputDir.mkdirs()) {
                    throw new RuntimeException("file not found");
                }
            }
            // Writing to a .part file keeps an incomplete archive away from the final path.
            targetFile = new File(getTileFilePath()+".part");
            try {
                outputStream = new FileOutputStream(targetFile);
                StreamUtils.copyStreamWithProgress(inputStream, outputStream, listener, callback.getTotalBytes());
                // Both streams are closed before the rename, and any close error is ignored.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable th) {
                    }
                }
                try {
                    outputStream.close();
                } catch (Throwable th) {
                }

                if (!targetFile.renameTo(new File(getTileFilePath()))) {
                    throw new IOException("unable to rename downloaded file");
                }
            } catch (StorageException exception) {
                deleteFile(targetFile);
                if (listener != null) {
                    listener.onError(new RequestError(cancelled ? RequestError.RequestErrorType.CANCELLED : RequestError.RequestErrorType.DEVICE_OFFLINE, null));
                }
                return;
            } catch (IOException exception) {
                deleteFile(targetFile);
                if (listener != null) {
                    listener.onError(new RequestError(cancelled ? RequestError.RequestErrorType.CANCELLED : RequestError.RequestErrorType.INTERNAL_STORAGE_ERROR, null));
                }
                return;
            }

            // A corrupt archive at the final path goes to the outer catch, which deletes it and
            // reports UNKNOWN.
            if (!TileArchiveVerifier.isValidZip(new File(getTileFilePath()))) {
                throw new RuntimeException("Zipfile corrupt");
            } else if (!TextUtils.isEmpty(callback.getExportName())) {
                ZipFile zipFile = new ZipFile(new File(getTileFilePath()));
                try {
                    ZipEntry entry = zipFile.getEntry("7" + File.separator + "73" + File.separator + "55.png");
                    if (entry == null) {
                        entry = zipFile.getEntry("6" + File.separator + "36" + File.separator + "27.png");
                    }
                    if (entry != null) {
                        inputStream = zipFile.getInputStream(entry);
                        File targetEntryFile = new File(context.getExternalFilesDir("tiles"), callback.getExportName());
                        // Both stream variables are reused here so the outer finally closes the
                        // new streams; the earlier ones were already closed.
                        outputStream = new FileOutputStream(targetEntryFile);
                        StreamUtils.copyStream(inputStream, outputStream);
                    }
                } finally {
                    try {
                        zipFile.close();
                    } catch (Throwable th) {
                    }
                }
            }

            if (listener != null) {
                listener.onComplete();
            }
        } catch (Exception exception) {
            exception.getMessage();
            deleteFile(new File(getTileFilePath()));
            if (listener != null) {
                listener.onError(new RequestError(RequestError.RequestErrorType.UNKNOWN, null, exception.getMessage()));
            }
        } finally {
            // Runs on early returns and exceptions too, closing whatever streams the variables
            // hold at that point; close errors are ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th) {
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable th) {
                }
            }
        }
    }
}
