/*
 * Wraps a map plan read from JSON and manages its tile archive: whether the plan is a zip to
 * fetch, where that zip lands under the external "tiles" directory, and whether it is present and
 * intact. As the updater's config it supplies the archive name, URL, expected size and
 * availability, and download starts that updater with this object. The verified and valid flags
 * link verify, delete, download and isReady: a zip plan is ready once its file exists and no check
 * has found it broken. Plans whose uri is not a zip count as ready with no file at all. Equality
 * and hashing go by id.
 */
package app.map.hint;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;

import app.core.map.hint.TextItem;
import app.map.input.NetworkMapFragment;
import app.offline.tiles.OfflineTileArchiveUpdater;
import app.rss.callback.Callback;
import app.search.support.RequestError;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A network map plan of the index: a zipped tile archive (or a tile directory online) that is
 * downloaded to the app's "tiles" directory and checked before use.
 */
public class TileArchiveVerifier extends TextItem implements OfflineTileArchiveUpdater.UpdaterConfig {

    /**
     * Reports the end of unpacking this plan's bundled archive to the loader that waits for it.
     */
    public class TileListener implements Callback {
        public final NetworkMapFragment.OfflineLoaderThread loader;

        public TileListener(NetworkMapFragment.OfflineLoaderThread loader) {
            this.loader = loader;
        }

        @Override
        public void onError(RequestError error) {
            // The error detail is dropped; the loader only learns that its task failed.
            loader.onTaskFailed();
        }

        @Override
        public void onComplete() {
            // Completes the loader's task with a null result.
            loader.onTaskFinished(null);
        }
    }

    /**
     * Volatile, so flags written by verify or delete on one thread are seen by isReady on another;
     * valid only counts while verified is true.
     */
    private volatile boolean verified;
    private volatile boolean valid;

    public TileArchiveVerifier(Context context, String jsonString) {
        super(context, jsonString);
    }

    public String getDisplayName(Context context) {
        return getTitle(context);
    }

    public String getId() {
        // Falls back to the item's name when the JSON has no id; equals and hashCode rely on this
        // value.
        return json.optString("id", getName());
    }

    public String getUri() {
        return json.optString("uri", null);
    }

    public boolean isZip() {
        String uri = getUri();
        // Case-insensitive, so "MAP.ZIP" also counts; a missing uri is never a zip.
        return uri != null && uri.toLowerCase(Locale.ROOT).endsWith(".zip");
    }

    /**
     * The last segment of the plan's uri without extension, or else its name.
     */
    public String getBaseName() {
        String uri = getUri();
        String segment = uri != null ? Uri.parse(uri).getLastPathSegment() : null;
        // No uri, or a path with no last segment, falls back to the name.
        if (segment == null || segment.isEmpty())
            return getName();
        // Strips only the last extension: "region.v2.zip" gives "region.v2"; ".zip" stays whole
        // because its dot is at index 0.
        int dot = segment.lastIndexOf('.');
        return dot > 0 ? segment.substring(0, dot) : segment;
    }

    public String getFilePath() {
        // Base name plus ".zip" in the external "tiles" directory, so plans whose uris end in the
        // same file name share one path.
        return new File(context.getExternalFilesDir("tiles"), getArchiveName()).getAbsolutePath();
    }

    public long getSize() {
        return json.optLong("size", 0);
    }

    public String getAuthor() {
        return json.optString("author", null);
    }

    public Calendar getValidSince() {
        String value = json.optString("validSince", null);
        if (value == null)
            return null;
        try {
            Calendar calendar = Calendar.getInstance();
            // Parsed as year-month-day; text the pattern cannot parse throws and the method
            // returns null.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(value));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        JSONArray array = json.optJSONArray("tags");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                tags.add(array.optString(i));
            }
        }
        return tags;
    }

    public boolean isDownloadable() {
        // Only zip plans can be downloaded; the flag defaults to true when absent.
        return isZip() && json.optBoolean("downloadable", true);
    }

    public boolean needsDownload() {
        // Preload defaults to false, so a plan needs a download only when its JSON asks for one.
        return isDownloadable() && json.optBoolean("preload", false);
    }

    public boolean isDownloaded() {
        return isZip() && new File(getFilePath()).exists();
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * Checks the downloaded archive once; a broken one is deleted.
     */
    public void verify() {
        // A missing file also fails the check.
        valid = isValidZip(new File(getFilePath()));
        verified = true;
        // delete resets verified, so after a failed check isVerified is false and isReady is false
        // because the file is gone.
        if (!valid)
            delete();
    }

    /**
     * Downloaded and, once verified, found intact; online plans are always ready.
     */
    public boolean isReady() {
        if (!isZip())
            return true;
        // Before verification any present file counts as ready; after it, only a valid one does.
        return isDownloaded() && (!verified || valid);
    }

    public boolean isActive() {
        return isReady();
    }

    public void download() {
        // Cleared first so the newly fetched archive is checked again rather than judged by an old
        // result.
        verified = false;
        new OfflineTileArchiveUpdater(context, null, this).start();
    }

    public void delete() {
        File file = new File(getFilePath());
        if (file.exists())
            file.delete();
        verified = false;
    }

    @Override
    public String getArchiveName() {
        return getBaseName() + ".zip";
    }

    @Override
    public String getExportName() {
        return null;
    }

    @Override
    public String getDownloadUrl() {
        return getUri();
    }

    @Override
    public boolean isAvailable() {
        // The updater sees the plan as available only while its file is not on disk.
        return isDownloadable() && !isDownloaded();
    }

    @Override
    public int getTotalBytes() {
        return (int) getSize();
    }

    /**
     * True for a zip file that opens and holds at least one entry.
     */
    public static boolean isValidZip(File file) {
        if (file == null || !file.exists())
            return false;
        // try-with-resources closes the ZipFile on every path; a file that is not a zip throws
        // ZipException, an IOException, and yields false.
        try (ZipFile zipFile = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // An archive that opens but has no entries is rejected.
            return entries.hasMoreElements();
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TileArchiveVerifier)) return false;
        // Two plans with the same id are equal even if the rest of their JSON differs.
        return Objects.equals(getId(), ((TileArchiveVerifier) o).getId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }
}
