package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import de.talnolor.app.MainConfig;

/**
 * The search button of a request form. A tap searches with the server; where the app may search
 * its offline data (hybrid search), a long press searches offline instead.
 */
public class OnlineOfflineSearchButton extends AppCompatButton {
    public OnSearchListener searchListener;

    public OnlineOfflineSearchButton(Context context) {
        this(context, null);
    }

    public OnlineOfflineSearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> search(v, MainConfig.instance == null
                || MainConfig.instance.getSearchMethod() != MainConfig.SearchMethod.OFFLINE));
        setOnLongClickListener(v -> {
            if (MainConfig.instance == null || MainConfig.instance.getSearchMethod() != MainConfig.SearchMethod.HYBRID) {
                return false;
            }
            search(v, false);
            return true;
        });
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public void search(View view, boolean online) {
        if (searchListener != null) {
            searchListener.onSearch(view, online);
        }
    }

    /**
     * Told to search, online or offline.
     */
    public interface OnSearchListener {
        void onSearch(View view, boolean online);
    }
}
