/*
 * Extends the location search screen with a row that puts a speech button and a clear button
 * beside its text input. On view creation the inherited input is moved into that row, a text
 * watcher keeps the buttons in step with the text, and a result listener registered with the
 * hosting activity takes the recognizer's answer. onDestroyView unregisters that listener and
 * drops the view references, which the listener checks before it writes.
 */
package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.List;

import app.base.ActivityHost;
import app.base.ActivityResultListener;
import app.core.screen.BaseScreen;
import app.locationsearch.LocationSearchScreen;
import app.util.AppUtils;

import de.talnolor.common.R;

/**
 * The location search the request forms open to pick a start, destination or station. Beside
 * the input there is a speech button while the input is empty (where speech input exists) and a
 * clear button otherwise. Its content screen is the one whose title shows the field being filled.
 */
public class MapSearchScreen extends LocationSearchScreen {
    public final BaseScreen contentScreen;
    public android.widget.EditText searchInput;
    public ImageButton speechButton;
    public ImageButton clearButton;
    /** Whether a search is running. */
    public boolean searching;
    /**
     * One instance for the screen's life, so the add in onCreateView and the remove in
     * onDestroyView act on the same listener.
     */
    public final ActivityResultListener speechResultListener = new SpeechResultListener();

    public MapSearchScreen() {
        this.contentScreen = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        searchInput = input;
        LinearLayout row = new LinearLayout(requireContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The input must leave the root before it joins the row, since a view can have only one
        // parent; inserting the row at the input's old index keeps the other children in order.
        int index = root.indexOfChild(input);
        root.removeView(input);
        // Width 0 with weight 1 gives the input all the width the two buttons leave.
        row.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        speechButton = new ImageButton(requireContext());
        speechButton.setImageResource(android.R.drawable.ic_btn_speak_now);
        speechButton.setOnClickListener(new SpeechClickListener(this));
        row.addView(speechButton);
        clearButton = new ImageButton(requireContext());
        clearButton.setImageResource(R.drawable.haf_action_clear);
        clearButton.setContentDescription(getString(R.string.haf_descr_close_action));
        // Clearing goes through setText, so the watcher below fires and updates the buttons as for
        // typed text.
        clearButton.setOnClickListener(v -> searchInput.setText(""));
        row.addView(clearButton);
        root.addView(row, index);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                new SpeechButtonUpdater(MapSearchScreen.this).run();
            }
        });
        // Run once now too, because the watcher reacts only to later edits.
        new SpeechButtonUpdater(this).run();
        if (getActivity() instanceof ActivityHost) {
            ((ActivityHost) getActivity()).addResultListener(speechResultListener);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        if (getActivity() instanceof ActivityHost) {
            ((ActivityHost) getActivity()).removeResultListener(speechResultListener);
        }
        super.onDestroyView();
        // Nulled after super, so a speech result arriving later finds searchInput null and is
        // dropped.
        searchInput = null;
        speechButton = null;
        clearButton = null;
    }

    /**
     * Puts the best match of the spoken input into the search field.
     */
    public class SpeechResultListener implements ActivityResultListener {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A different request code, a cancelled recognizer, missing data or a destroyed view
            // all end here.
            if (requestCode != AppUtils.SPEECH_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || searchInput == null) {
                return;
            }
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                // The recognizer lists matches best first, so index 0 is the best one; the
                // selection then puts the cursor after the inserted text.
                searchInput.setText(results.get(0));
                searchInput.setSelection(searchInput.getText().length());
            }
        }
    }
}
