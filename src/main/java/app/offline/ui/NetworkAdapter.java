/*
 * RecyclerView adapter for a list of network entries mixed with group headings and web-view text
 * rows. Each position in items is typed by groupIndices and webViewIndices, and that type picks
 * both the inflated layout and how the item object is cast and bound. Network rows show a preview,
 * name, validity date, author and download state. The state is looked up in downloadProgress by
 * network id and can be refreshed on its own by notifying with PROGRESS_PAYLOAD. Clicks, long
 * clicks and cancel taps go out through the three ItemActionListener fields.
 */
package app.offline.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.common.R;

import app.core.util.ViewUtils;
import app.core.map.hint.PreviewLoader;
import app.core.map.hint.TextItem;
import app.map.hint.TileArchiveVerifier;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NetworkAdapter extends RecyclerView.Adapter {
    /**
     * Built once at class load with the default locale, so a later locale change is not picked up;
     * all instances share it.
     */
    public static final SimpleDateFormat DATE_FORMAT;
    // Payload that requests a refresh of the download state only
    public static final Object PROGRESS_PAYLOAD = new Object();
    public final boolean compact;
    public final Context context;
    /**
     * Keyed by network id, with 100 counting as finished; it starts as an empty map, so no row
     * shows progress until it is replaced.
     */
    public Map<String, Integer> downloadProgress;
    /**
     * Positions drawn as group headings (type 1), checked before webViewIndices, so a position in
     * both lists is a group; web-view positions (type 2) must hold TextResources.
     */
    public List<Integer> groupIndices;
    public List<Object> items;
    public final String mapName;
    public ItemActionListener onDownloadClick;
    public ItemActionListener onItemClick;
    public ItemActionListener onItemLongClick;
    /**
     * A non-zero previewResId shows that static image on every row and skips preview loading;
     * defaultResId is only the placeholder shown while a preview loads.
     */
    public final int previewResId;
    public final int defaultResId;
    public final List<Integer> webViewIndices;

    public class ResourceTextItem extends TextItem {
        public final int resId;

        /**
         * Passes null as the name to TextItem and resolves the title from the resource on each
         * getTitle call, using the adapter's context.
         */
        public ResourceTextItem(Context context, int i) {
            super(context, null);
            this.resId = i;
        }

        @Override
        public String getTitle() {
            return NetworkAdapter.this.context.getString(this.resId);
        }
    }

    /**
     * Item type for web-view rows: a context plus resource ids for the title and detail text.
     */
    public static class TextResources {
        public final Context context;
        public final int textResId;
        public final int detailResId;

        public TextResources(Context context, int i, int i2, String str) {
            this.context = context;
            this.textResId = i;
            this.detailResId = i2;
        }
    }

    public interface ItemActionListener {
        void onAction(TileArchiveVerifier item);
    }

    /**
     * One holder type serves all three layouts; findViewById gives null for views a layout lacks,
     * which is why binding null-checks most fields.
     */
    public static class NetworkViewHolder extends RecyclerView.ViewHolder {
        public final View cancelButton;
        public final TextView authorText;
        public final TextView titleText;
        public final TextView stateText;
        public final ImageView previewImage;
        public final TextView validityText;
        public final ProgressBar progressBar;

        public NetworkViewHolder(View view) {
            super(view);
            this.previewImage = view.findViewById(R.id.image_network_preview);
            this.titleText = view.findViewById(R.id.text_network_title);
            this.stateText = view.findViewById(R.id.text_network_state);
            this.validityText = view.findViewById(R.id.text_network_validation);
            this.authorText = view.findViewById(R.id.text_network_author);
            this.progressBar = view.findViewById(R.id.progress_network_loading);
            this.cancelButton = view.findViewById(R.id.progress_network_cancel);
        }
    }

    static {
        Locale locale = Locale.getDefault();
        DATE_FORMAT = new SimpleDateFormat("d. MMM yyyy", locale);
    }

    public NetworkAdapter(Context context, String str, boolean z, int i, int resId) {
        this.items = new LinkedList();
        this.groupIndices = new LinkedList();
        this.webViewIndices = new LinkedList();
        this.downloadProgress = Collections.emptyMap();

        this.context = context;
        this.mapName = str;
        this.compact = z;
        previewResId = i;
        defaultResId = resId;
        setHasStableIds(true);
    }

    /**
     * Looks up a string resource by name in the app's own package; a null or empty name gives 0,
     * as does a name with no matching resource.
     */
    public final int getResourceId(String str) {
        if (TextUtils.isEmpty(str)) return 0;
        return this.context.getResources().getIdentifier(str, "string", this.context.getApplicationInfo().packageName);
    }

    @Override
    public long getItemId(int i) {
        // The id comes from object identity, so an item keeps its id when moved, while an equal
        // but distinct object gets a different one.
        return System.identityHashCode(items.get(i));
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int i) {
        if (groupIndices.contains(i)) return 1;
        if (webViewIndices.contains(i)) return 2;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 0 uses the line layout, 1 the group layout and 2 the web-view layout; any other
        // value also falls back to the line layout.
        int layoutResId = de.talnolor.android.R.layout.haf_view_network_line;
        if (i == 1) layoutResId = de.talnolor.android.R.layout.haf_view_network_group;
        else if (i == 2) layoutResId = de.talnolor.android.R.layout.haf_view_network_webview;
        return new NetworkViewHolder(LayoutInflater.from(context).inflate(layoutResId, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        onBindViewHolder((NetworkViewHolder) viewHolder, i, list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        onBindViewHolder((NetworkViewHolder) viewHolder, i, Collections.emptyList());
    }

    public void onBindViewHolder(NetworkViewHolder viewHolder, int i, List<Object> list) {
        Object item = items.get(i);
        if (getItemViewType(i) == 0) {
            // An empty payload list rebinds everything, a list carrying PROGRESS_PAYLOAD only
            // refreshes the download state, and any other payload leaves the row untouched.
            if (list.isEmpty()) {
                TileArchiveVerifier bbox = (TileArchiveVerifier) item;
                // Listeners are replaced on every full bind, so a recycled view reports its new
                // item and not the one it showed before.
                viewHolder.itemView.setOnClickListener(new ItemClickListener(this, bbox));
                viewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, bbox));
                Resources resources = context.getResources();
                ImageView imageView = viewHolder.previewImage;
                if (imageView != null) {
                    int resId = previewResId;
                    if (resId != 0) {
                        imageView.setImageResource(resId);
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        int defResId = defaultResId;
                        if (defResId != 0) {
                            imageView.setImageResource(defResId);
                        } else {
                            imageView.setImageResource(de.talnolor.android.R.drawable.haf_bg_network_preview);
                        }
                        // A loader started earlier for this view is kept in its tag and cancelled,
                        // so on a recycled view its result is not delivered through onPostExecute;
                        // cancel(false) does not interrupt a load already running.
                        if (imageView.getTag() instanceof AsyncTask) {
                            ((AsyncTask) imageView.getTag()).cancel(false);
                        }
                        AsyncTask<Void, Void, Drawable> task = new PreviewLoader(bbox, imageView);
                        imageView.setTag(task);
                        task.execute(new Void[0]);
                    }
                }
                TextView titleView = viewHolder.titleText;
                String dName = bbox.getName(titleView.getContext());
                titleView.setText(dName);
                bindDownloadState(viewHolder, bbox);
                if (viewHolder.validityText != null) {
                    if (bbox.getValidSince() != null) {
                        // The validity line shows only when the network has a valid-since value,
                        // formatted with DATE_FORMAT. Otherwise it is hidden, so a recycled view
                        // does not keep the previous item's line; the author line below works the
                        // same way.
                        viewHolder.validityText.setText(resources.getString(R.string.haf_network_valid_since, new Object[]{DATE_FORMAT.format(bbox.getValidSince().getTime())}));
                        ViewUtils.setVisible(viewHolder.validityText, true);
                    } else {
                        ViewUtils.setVisible(viewHolder.validityText, false);
                    }
                }
                if (viewHolder.authorText != null) {
                    if (bbox.getAuthor() != null) {
                        viewHolder.authorText.setText(resources.getString(R.string.haf_network_author, bbox.getAuthor()));
                        ViewUtils.setVisible(viewHolder.authorText, true);
                    } else {
                        ViewUtils.setVisible(viewHolder.authorText, false);
                    }
                }
            } else if (list.contains(PROGRESS_PAYLOAD)) {
                bindDownloadState(viewHolder, (TileArchiveVerifier) item);
            }
        } else if (getItemViewType(i) == 2) {
            // Web-view rows set title and detail text from their TextResources, and any view the
            // layout lacks is skipped.
            TextResources resources = (TextResources) item;
            if (viewHolder.titleText != null && resources.context.getString(resources.textResId) != null) {
                viewHolder.titleText.setText(resources.context.getString(resources.textResId));
            }
            if (viewHolder.validityText != null && resources.context.getString(resources.detailResId) != null) {
                viewHolder.validityText.setText(resources.context.getString(resources.detailResId));
            }
        } else {
            // Group headings prefer getTitle and fall back to getName when the title is null.
            TextItem textItem = (TextItem) item;
            if (viewHolder.titleText != null) {
                if (textItem.getTitle() != null) {
                    viewHolder.titleText.setText(textItem.getTitle());
                } else {
                    viewHolder.titleText.setText(textItem.getName());
                }
            }
        }
    }

    /**
     * Sets one of three state texts for a network with a positive size, then shows the progress
     * bar and cancel button only while downloadProgress has an entry for its id.
     */
    public final void bindDownloadState(NetworkViewHolder viewHolder, TileArchiveVerifier bbox) {
        int colorResId;

        Integer progress = downloadProgress.get(bbox.getId());
        TextView stateText = viewHolder.stateText;

        // A size of 0 or less leaves the state text unchanged, though the progress bar and cancel
        // button visibility are still updated.
        if (stateText != null && bbox.getSize() > 0) {
            // An inactive network with no progress, or with progress 100, gets the inactive text
            // with its size. Any other progress gets the downloading text with that value, so an
            // active network at 100 lands there too. An active network without progress gets the
            // active text with its size.
            if (!bbox.isActive() && (progress == null || progress.intValue() == 100)) {
                // Bytes to mebibytes: 5242880 bytes gives 5.0.
                double sizeMb = (((double) bbox.getSize()) / 1024.0d) / 1024.0d;
                stateText.setText(stateText.getResources().getString(R.string.haf_network_state_inactive, sizeMb));
                colorResId = R.color.haf_map_download_available;
                stateText.setTextColor(context.getColor(colorResId));
            } else if (progress != null) {
                viewHolder.progressBar.setProgress(progress);
                stateText.setText(stateText.getResources().getString(R.string.haf_network_downloading_item, progress));
                colorResId = R.color.haf_map_download_complete;
                stateText.setTextColor(context.getColor(colorResId));
            } else {
                double sizeMb = (((double) bbox.getSize()) / 1024.0d) / 1024.0d;
                stateText.setText(stateText.getResources().getString(R.string.haf_network_state_active, sizeMb));
                colorResId = R.color.haf_map_download_complete;
                stateText.setTextColor(context.getColor(colorResId));
            }
        }

        ViewUtils.setVisible(viewHolder.progressBar, progress != null);
        ViewUtils.setVisible(viewHolder.cancelButton, progress != null);
        viewHolder.cancelButton.setOnClickListener(new DownloadClickListener(this, bbox));
    }
}
