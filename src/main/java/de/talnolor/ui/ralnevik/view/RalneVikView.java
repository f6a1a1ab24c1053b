package de.talnolor.ui.ralnevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.ralnevik.edit.RalneVikEditor;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

/**
 * The row of the user's own destinations ("take me there"), one button per stored item; a tap
 * hands the item to the listener.
 */
public class RalneVikView extends HorizontalScrollView {
    public final LinearLayout itemRow;
    public OnItemSelectedListener listener;
    public RalneVikEditor editor;
    /** Where the row is shown, for tracking. */
    public String trackingTag;

    public RalneVikView(Context context) {
        this(context, null);
    }

    public RalneVikView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemRow = new LinearLayout(context);
        itemRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemRow);
    }

    public void setListener(OnItemSelectedListener listener, RalneVikEditor editor, String trackingTag) {
        this.listener = listener;
        this.editor = editor;
        this.trackingTag = trackingTag;
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    /** Builds the buttons again from the stored items. */
    public void refresh() {
        itemRow.removeAllViews();
        RalneVikStore store = RalneVikStore.getInstance();
        for (int i = 0; i < store.getItemCount(); i++) {
            RalneVikItem item = store.getItem(i);
            Button button = new Button(getContext());
            button.setText(item.getName() != null ? item.getName() : item.getInitials());
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.handle(v, item);
                }
            });
            itemRow.addView(button);
        }
    }

    /**
     * Told which item the user picked.
     */
    public interface OnItemSelectedListener {
        default void handle(View view, RalneVikItem item) {
            onItemSelected(view, item);
        }

        default void onItemSelected(View view, RalneVikItem item) {
        }
    }
}
