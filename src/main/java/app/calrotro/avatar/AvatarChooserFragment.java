/*
 * Shows the avatar grid as a dialog. The adapter is built in onAttach with this fragment as its
 * lifecycle owner, so it already exists when onCreateView attaches it to the RecyclerView. Tapping
 * a cell updates the view model's selection straight away. The confirm button only closes the
 * dialog, because nothing is left to apply.
 */
package app.calrotro.avatar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.common.R;

import app.core.screen.BaseDialogScreen;

public class AvatarChooserFragment extends BaseDialogScreen {
    public AvatarAdapter adapter;
    public final CalroTroAvatarViewModel viewModel;

    public AvatarChooserFragment(CalroTroAvatarViewModel viewModel) {
        this.viewModel = viewModel;
        setShowsDialog(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This must run before onCreateView, which hands the adapter to the RecyclerView.
        adapter = new AvatarAdapter(requireContext(), this, viewModel);
        setTitle(requireContext().getString(R.string.haf_kids_heading_choose_avatar));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(de.talnolor.android.R.layout.haf_calrotro_avatar_select, viewGroup, false);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.calrotro_avatar_selection);
        recyclerView.setAdapter(adapter);
        // Three columns, so avatars fill rows of three in list order.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ((Button) inflate.findViewById(R.id.calrotro_button_avatar_confirm)).setOnClickListener(new AvatarConfirmClickListener(this));
        return inflate;
    }

}
