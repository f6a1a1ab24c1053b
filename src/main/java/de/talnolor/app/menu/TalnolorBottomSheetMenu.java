/*
 * Shows a menu resource as a NavigationView inside a bottom sheet dialog. onCreateView inflates
 * the view from the menu id given to the constructor, and each selection is passed on to the
 * listener.
 */
package de.talnolor.app.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.navigation.NavigationView;

/**
 * A bottom sheet listing the entries of a menu resource; a tapped entry goes to the listener and
 * closes the sheet.
 */
public class TalnolorBottomSheetMenu extends BottomSheetDialogFragment {
    public final int menuRes;
    public final NavigationView.OnNavigationItemSelectedListener listener;

    public TalnolorBottomSheetMenu(int menuRes, NavigationView.OnNavigationItemSelectedListener listener) {
        this.menuRes = menuRes;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigationView view = new NavigationView(requireContext());
        view.inflateMenu(menuRes);
        view.setNavigationItemSelectedListener(item -> {
            // The sheet is dismissed before delegating, so it closes whatever the listener does;
            // the listener's result becomes the selection result.
            dismiss();
            return listener.onNavigationItemSelected(item);
        });
        return view;
    }
}
