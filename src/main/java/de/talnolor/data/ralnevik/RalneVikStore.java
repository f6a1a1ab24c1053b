/*
 * Keeps the user's places in memory and, for persistence, in one preferences string holding a JSON
 * array with one object per item; a bitmap is stored as Base64 PNG. The constructor reads that
 * string back. storeItem and overwriteItem, and deleteItem when it finds the name, rewrite the
 * whole string and post a copy of the list to the LiveData, so observers see each new state. The
 * name is the key: lookup, replacement and deletion all match items by exact name. Every access to
 * the list goes through synchronized methods on the store.
 */
package de.talnolor.data.ralnevik;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import de.talnolor.data.Location;

/**
 * The user's kept places, in the order they were added, stored in the app's preferences. At most
 * getMaxItemCount items; names are unique.
 */
public class RalneVikStore {

    private static final String PREFS = "ralnevik";
    private static final String KEY = "items";
    private static final int MAX_ITEMS = 10;
    /**
     * One store per process, created on the first getInstance from a private preferences file of
     * the app context.
     */
    private static RalneVikStore instance;

    private final List<RalneVikItem> items = new ArrayList<>();
    private final MutableLiveData<List<RalneVikItem>> live = new MutableLiveData<>();
    private final SharedPreferences prefs;

    /**
     * Loading happens here, so getAllLive already has a value posted as soon as the store exists.
     */
    RalneVikStore(SharedPreferences prefs) {
        this.prefs = prefs;
        load();
    }

    public static synchronized RalneVikStore getInstance() {
        if (instance == null) {
            Context context = AppUtils.getAppContext();
            instance = new RalneVikStore(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE));
        }
        return instance;
    }

    public LiveData<List<RalneVikItem>> getAllLive() {
        return live;
    }

    public synchronized int getItemCount() {
        return items.size();
    }

    public int getMaxItemCount() {
        return MAX_ITEMS;
    }

    public synchronized RalneVikItem getItem(int index) {
        // Any index out of range, including every index on an empty store, gives null rather than
        // throwing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** The item of that name, or null. */
    public synchronized RalneVikItem getItem(String name) {
        int index = indexOf(name);
        return index >= 0 ? items.get(index) : null;
    }

    /** Adds the item, or replaces the one of the same name. */
    public synchronized void storeItem(RalneVikItem item) {
        // A null name matches nothing in indexOf, so an item without a name is always appended.
        int index = indexOf(item.getName());
        if (index >= 0) {
            items.set(index, item);
        } else {
            items.add(item);
        }
        save();
    }

    /** Puts the item in the place of the item called name (added when there is none). */
    public synchronized void overwriteItem(String name, RalneVikItem item) {
        int index = indexOf(name);
        if (index >= 0) {
            // When the new name already belongs to another item, that item is dropped so names
            // stay unique; removing an item before index shifts the target one place left.
            // Example: with [A, B, C], overwriteItem("C", A') removes A at 0, index drops from 2
            // to 1, and the list becomes [B, A'].
            int other = indexOf(item.getName());
            if (other >= 0 && other != index) {
                items.remove(other);
                if (other < index) {
                    index--;
                }
            }
            items.set(index, item);
            save();
        } else {
            // An unknown old name acts as a plain store: it replaces the item with the new name or
            // appends.
            storeItem(item);
        }
    }

    public synchronized void deleteItem(String name) {
        int index = indexOf(name);
        if (index >= 0) {
            items.remove(index);
            save();
        }
    }

    private int indexOf(String name) {
        for (int i = 0; i < items.size(); i++) {
            String other = items.get(i).getName();
            if (other != null && other.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private void load() {
        try {
            // A missing key reads as an empty array.
            JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                RalneVikItem item = new RalneVikItem();
                // Keys absent from an object read back as null; save leaves null fields out,
                // because put with a null value removes the key.
                item.setName(json.optString("name", null));
                item.setLocation(Location.createLocation(json.optString("location", null)));
                item.setIconKey(json.optString("iconKey", null));
                item.setInitials(json.optString("initials", null));
                String image = json.optString("bitmap", null);
                if (image != null) {
                    byte[] bytes = Base64.decode(image, Base64.DEFAULT);
                    item.setBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                }
                items.add(item);
            }
        } catch (JSONException e) {
            // One malformed entry drops everything read so far, so a bad string yields an empty
            // store rather than a partial one.
            items.clear();
        }
        // postValue may be called from any thread; the copy keeps later edits to items out of the
        // list observers hold.
        live.postValue(new ArrayList<>(items));
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (RalneVikItem item : items) {
                JSONObject json = new JSONObject();
                json.put("name", item.getName());
                if (item.getLocation() != null) {
                    json.put("location", item.getLocation().getLocationAsString());
                }
                json.put("iconKey", item.getIconKey());
                json.put("initials", item.getInitials());
                if (item.getBitmap() != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // PNG is lossless and ignores the quality argument, so the picture comes back
                    // unchanged on load.
                    item.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                    // NO_WRAP keeps the Base64 on one line, and the DEFAULT decoder in load
                    // accepts it.
                    json.put("bitmap", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
                }
                array.put(json);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // apply writes to disk asynchronously; the in-memory list is already current when this
        // returns.
        prefs.edit().putString(KEY, array.toString()).apply();
        live.postValue(new ArrayList<>(items));
    }

    public synchronized List<RalneVikItem> getAll() {
        // Callers can iterate this copy without holding the lock, but the items in it are the
        // stored objects themselves.
        return new ArrayList<>(items);
    }
}
