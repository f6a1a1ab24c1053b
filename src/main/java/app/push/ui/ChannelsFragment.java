/*
 * Screen that lists the stored push channels and lets the user rename their own channel. The
 * constructor loads the channels, finds the one matching the DM user id and builds adapter rows
 * from all the others. onCreateView inflates and binds only once, then returns the cached
 * rootView. The save button's listener checks the typed name. Through
 * FcmExecutors.runAfterUserAgreement it then runs a runnable that writes the name into the channel
 * JSON, sends the update, stores the result, hides the keyboard and pops the screen.
 */
package app.push.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.HostContext;
import app.bottomnav.widget.ChannelDividerDecoration;
import app.channel.setup.PushTextPair;
import app.model2.PushChannel;
import app.model2.json.PushChannelJson;
import app.net.hci.PushUtils;
import app.push.items.ChannelListAdapter;
import app.core.screen.BaseScreen;
import app.util.AppUtils;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.common.R;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.List;

public class ChannelsFragment extends BaseScreen {

	public ChannelListAdapter adapter;
	public PushChannel ownChannel;
	public List<PushChannel> channels;
	public EditText ownChannelInput;
	public Button saveButton;
	public ViewGroup rootView;
	public RecyclerView channelList;

	public ChannelsFragment(HostContext host) {
		super(host);
		Context context = host.getContext();
		channels = PushUtils.getChannels(context);
		PushRegistrationHandler handler = PushRegistrationHandler.getInstance();
		// Stays null when no channel matches the DM user id; the loop and onCreateView both handle
		// that case.
		ownChannel = PushUtils.getChannelById(PushUtils.getDmUserId(getContext()));
		List<PushTextPair> list = new ArrayList<>();
		for (PushChannel channel : channels) {
			// Leaves the user's own channel out of the list, since it is edited in the text field.
			// For example, channels A, B, C with own channel B give rows A and C. With no own
			// channel, every channel is listed.
			if (ownChannel != null && channel.getId().equals(ownChannel.getId())) {
				continue;
			}
			PushTextPair item = new PushTextPair(channel.getName(), channel.getType().name(), channel.getDescription(), channel.getDetails(),
					channel.getId());
			list.add(item);
		}
		adapter = new ChannelListAdapter(context, list);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The first call inflates and wires the views. Any later call returns the same rootView
		// without binding again.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_channels, container, false);
			channelList = rootView.findViewById(R.id.push_recyclerview_channels);
			ownChannelInput = rootView.findViewById(R.id.push_edit_own_channel);
			saveButton = rootView.findViewById(R.id.push_channels_save);

			if (channelList != null) {
				LinearLayoutManager lm = new LinearLayoutManager(getContext());
				lm.setOrientation(LinearLayoutManager.VERTICAL);
				channelList.setLayoutManager(lm);
				channelList.addItemDecoration(
						new ChannelDividerDecoration(getContext(), de.talnolor.style.R.drawable.haf_divider_indent_big));
				channelList.setAdapter(adapter);
			}
			// Without an own channel, the field shows the haf_unknown text instead of a name.
			String ownName = ownChannel != null ? ownChannel.getName() : getString(R.string.haf_unknown);
			if (ownChannelInput != null) {
				ownChannelInput.setText(ownName);
			}
			if (saveButton != null) {
				saveButton.setOnClickListener(new SaveChannelClickListener());
			}
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the keyboard on leaving, because the name field may still have focus.
		AppUtils.hideKeyboard(getContext(), rootView);
	}

	public class SaveChannelClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (ownChannelInput != null) {
				String name = ownChannelInput.getText().toString();
				// An empty name sends nothing and only shows a toast. A name made only of spaces
				// is not empty and is sent.
				if (!name.isEmpty()) {
					FcmExecutors.runAfterUserAgreement(getContext(), new RenameChannelRunnable(name));
				}
				else {
					Toast.makeText(getContext(), getString(R.string.haf_error_push_channel_name), Toast.LENGTH_SHORT).show();
				}
			}
		}

		private class RenameChannelRunnable implements Runnable {
			private final String channelName;

			public RenameChannelRunnable(String channelName) {
				this.channelName = channelName;
			}

			@Override
			public void run() {
				// prepare existing channel with updated name
				PushRegistrationHandler handler = PushRegistrationHandler.getInstance();
				// Looks the channel up again at run time instead of using ownChannel from the
				// constructor, so the latest stored copy is renamed.
				PushChannel channel = PushUtils.getChannelById(PushUtils.getDmUserId(getContext()));
				if (channel != null) {
					try {
						// The new name is set in the channel's JSON before updateChannel, so the
						// update carries the renamed channel.
						FcmExecutors.assignTo(((PushChannelJson) channel).json, "name", channelName);
						handler = PushRegistrationHandler.getInstance();
						PushChannel updatedChannel = FcmExecutors.updateChannel(getContext(), PushUtils.getDmUserId(getContext()), channel, true);
						handler = PushRegistrationHandler.getInstance();
						// The returned channel is stored under the user id and also inserted
						// through insertChannel, so both lookups see the new name.
						PushUtils.storeChannel(PushUtils.getDmUserId(getContext()), updatedChannel);
						PushUtils.insertChannel(getContext(), updatedChannel);
					} catch (Exception e) {
						Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Also reached when no own channel exists; the rename is skipped and the screen
				// still closes.
				AppUtils.hideKeyboard(getContext(), rootView);
				host.getViewNavigation().popScreen();
			}
		}
	}
}
