/*
 * Sets each emitted CharSequence on the held TextView, so a LiveData bound through it keeps that
 * view's text current.
 */
package app.common.binding;

import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Shows each value in the text view.
 */
public class TextObserver<T extends CharSequence> implements Observer<T> {
    public final TextView view;

    public TextObserver(TextView view) {
        this.view = view;
    }

    @Override
    public void onChanged(T text) {
        view.setText(text);
    }
}
