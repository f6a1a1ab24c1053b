package app.web;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.core.screen.WebScreen;

/**
 * A web page screen with a title and, optionally, a subtitle shown under it in the toolbar while
 * the page is on screen.
 */
public class WebContentScreen extends WebScreen {
    public CharSequence subtitle;

    public WebContentScreen(String url, CharSequence title) {
        super(url, title, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarSubtitle(subtitle);
    }

    @Override
    public void onPause() {
        super.onPause();
        setToolbarSubtitle(null);
    }

    public void setToolbarSubtitle(CharSequence text) {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setSubtitle(text);
            }
        }
    }
}
