/*
 * Modal screen that shows the push channels from a NotificationDetails source as checkboxes, with
 * an accept button. The checkbox vector is created once in the constructor. onCreateView passes
 * the container, the source, that vector and the button to AppUiKt.populateCheckboxes. It then
 * attaches a ChannelSelectClickListener that is given this fragment.
 */
package app.push.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.AppConfig;
import app.model2.NotificationDetails;
import app.core.screen.BaseScreen;
import app.ui.util.AppUiKt;

import de.talnolor.common.R;

import java.util.List;
import java.util.Vector;

/**
 * Selection fragment for push channels.
 */
public class ChannelSelectionFragment extends BaseScreen {

	public final NotificationDetails channelSource;
	public Button acceptButton;
	/**
	 * Shared with populateCheckboxes on each onCreateView call; the listener can reach it through
	 * this fragment.
	 */
	public final Vector<CheckBox> checkBoxes;

	public ChannelSelectionFragment(NotificationDetails channelSource) {
		this.channelSource = channelSource;
		checkBoxes = new Vector<>();
		setTitle(R.string.haf_push_channels);
		hasOptionsMenu = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		ViewGroup page = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_checkboxes, container, false);
		acceptButton = page.findViewById(R.id.accept_button);
		acceptButton.setVisibility(View.VISIBLE);
		acceptButton.setText(R.string.haf_accept);

		TextView header = page.findViewById(R.id.checkboxes_header_text);
		header.setText(getContext().getResources().getString(R.string.haf_push_channels_description));

		LinearLayout layout = page.findViewById(R.id.checkboxes_container);
		AppUiKt.populateCheckboxes(getContext(), layout, channelSource, checkBoxes, acceptButton);

		// With channel management on, the button is enabled only if the source has at least one
		// name (zero names disables it). With it off, the button keeps whatever state
		// populateCheckboxes left.
		if (AppConfig.instance.isPushChannelManagementEnabled()) {
			List<String> channelNames = channelSource.getNames();
			acceptButton.setEnabled(channelNames.size() > 0);
		}

		acceptButton.setOnClickListener(new ChannelSelectClickListener(this));
		return page;
	}

	@Override
	public boolean isModal() {
		return true;
	}
}
