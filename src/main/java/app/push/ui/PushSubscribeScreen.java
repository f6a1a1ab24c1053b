/*
 * Screen for creating or editing one push subscription. onCreate loads the lead-time and delay
 * option arrays and sets the title. onCreateView builds the view once: it shows or hides each
 * section according to AppConfig options and the subscription's data, and wires click listeners
 * for the sub-screens and for save and delete. onResume rebuilds the repeat and channel summaries
 * each time the screen comes back. The subscription, the checkbox vectors and channelCache are
 * public so that helper tasks such as ApplySubscriptionSettingsTask can read the edits back when
 * saving.
 */
package app.push.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.AppConfig;
import app.model2.NotificationDetails;
import app.model2.PushChannel;
import app.net.NetworkClient;
import app.net.hci.PushUtils;
import app.core.screen.BaseScreen;
import app.util.MessageBuilder;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.core.util.ViewUtils;
import de.talnolor.ui.view.ComplexButton;

import java.util.List;
import java.util.Vector;

public class PushSubscribeScreen extends BaseScreen {

    /**
     * This instance is edited in place by the screen and its listeners, and it is the object that
     * is synced on save.
     */
    public final NotificationDetails subscription;
    /**
     * True for a subscription that does not exist yet. It hides the delete button and is sent to
     * tracking as event 1 instead of 2.
     */
    public final boolean isNewSubscription;
    /**
     * Filled when the weekday checkboxes are shown inline, which happens when
     * PUSH_WEEKDAYS_ON_SUBSCREEN is off and a repeat interval is set.
     */
    public final Vector<CheckBox> weekdayCheckboxes;
    /**
     * Monitor-flag checkboxes, added when the type section is shown inline instead of behind
     * typeButton.
     */
    public final Vector<CheckBox> monitorFlagCheckboxes;
    public final SaveListener saveListener;
    public ProgressDialog progressDialog;
    /**
     * Network client for the current save; ApplySubscriptionSettingsTask releases the previous
     * client and replaces it on each save.
     */
    public NetworkClient channelCache;
    /**
     * Inflated once and returned again on later onCreateView calls, so the controls keep their
     * state.
     */
    public ViewGroup rootView;
    public Button deleteButton;
    public Button saveButton;
    /**
     * Parallel to delayTexts: delayTexts[i] is the label for delayMinutes[i].
     */
    public int[] delayMinutes;
    public String[] delayTexts;
    /**
     * Parallel to leadTimeTexts: leadTimeTexts[i] is the label for leadTimeMinutes[i].
     */
    public int[] leadTimeMinutes;
    public String[] leadTimeTexts;
    public TextView descriptionView;
    public TextView subDescriptionView;
    public TextView leadTimeDescription;
    public ComplexButton leadTimeButton;
    public TextView delayDescription;
    public ComplexButton delayButton;
    public ComplexButton repeatButton;
    public ComplexButton typeButton;
    public ComplexButton channelButton;
    public CheckBox acousticSignalBox;
    public LinearLayout acousticSignalContainer;
    public LinearLayout weekdayContainer;
    public LinearLayout typeContainer;
    public LinearLayout channelContainer;
    public TextView importantInfoText;
    public TextView alarmHintText;
    public RepeatScreen departureScreen;
    public ArrivalSelectionScreen arrivalScreen;
    public ChannelSelectionFragment parentScreen;

    /**
     * show_save_only is stored as isNewSubscription, which decides whether the delete button
     * appears.
     */
    public PushSubscribeScreen(NotificationDetails subscription, boolean show_save_only, SaveListener saveListener) {
        this.weekdayCheckboxes = new Vector<>();
        this.monitorFlagCheckboxes = new Vector<>();
        this.subscription = subscription;
        this.isNewSubscription = show_save_only;
        this.saveListener = saveListener;
        this.keepOnBackStack = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here because onCreateView looks up the subscription's current values in these
        // arrays to label the buttons.
        this.leadTimeTexts = this.getContext().getResources().getStringArray(de.talnolor.common.R.array.haf_push_lead_time_text_array);
        this.leadTimeMinutes = this.getContext().getResources().getIntArray(de.talnolor.common.R.array.haf_push_lead_time_minutes_array);
        this.delayTexts = this.getContext().getResources().getStringArray(de.talnolor.common.R.array.haf_push_delay_text_array);
        this.delayMinutes = this.getContext().getResources().getIntArray(de.talnolor.common.R.array.haf_push_delay_minutes_array);
        // Type 1 gets the journey-alarm title; every other type gets the general subscription
        // title.
        if (this.subscription.getType() == 1) {
            this.setTitle(this.getContext().getString(de.talnolor.common.R.string.hat_text_push_journey_alarm));
        } else {
            this.setTitle(this.getContext().getString(de.talnolor.common.R.string.haf_pushsubs_cap));
        }
        AppUtils.runOnMain(new ShowProgressRunnable(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and wired only on the first call. A reused rootView is detached from
        // its old parent before it is returned, because Android will not add a view that already
        // has a parent.
        if (this.rootView == null) {
            rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_subscribe, container, false);
            descriptionView = this.rootView.findViewById(de.talnolor.common.R.id.push_subscribe_description);
            subDescriptionView = this.rootView.findViewById(de.talnolor.common.R.id.push_subscribe_sub_description);
            leadTimeDescription = this.rootView.findViewById(de.talnolor.common.R.id.push_subscribe_leadtime_description);
            leadTimeButton = this.rootView.findViewById(de.talnolor.common.R.id.push_subscribe_leadtime);
            delayDescription = this.rootView.findViewById(de.talnolor.common.R.id.push_subscribe_delay_description);
            delayButton = this.rootView.findViewById(de.talnolor.common.R.id.push_subscribe_delay);
            repeatButton = this.rootView.findViewById(de.talnolor.common.R.id.push_subscribe_repeat);
            weekdayContainer = this.rootView.findViewById(de.talnolor.common.R.id.weekday_checkboxes_container);
            typeContainer = this.rootView.findViewById(de.talnolor.common.R.id.type_checkboxes_container);
            typeButton = this.rootView.findViewById(de.talnolor.common.R.id.push_subscribe_type);
            channelButton = this.rootView.findViewById(de.talnolor.common.R.id.push_subscribe_channel);
            channelContainer = this.rootView.findViewById(de.talnolor.common.R.id.channel_checkboxes_container);
            acousticSignalBox = this.rootView.findViewById(de.talnolor.common.R.id.push_acoustic_signal);
            acousticSignalContainer = this.rootView.findViewById(de.talnolor.common.R.id.push_acoustic_signal_container);
            importantInfoText = this.rootView.findViewById(de.talnolor.common.R.id.push_subcribe_important_info);
            alarmHintText = this.rootView.findViewById(de.talnolor.common.R.id.push_subscribe_alarm_hint);
            saveButton = this.rootView.findViewById(de.talnolor.common.R.id.push_interval_save);
            deleteButton = this.rootView.findViewById(de.talnolor.common.R.id.push_interval_delete);
            ViewUtils.setVisible(descriptionView, AppConfig.instance2.getBooleanOption("PUSH_SHOW_DESCRIPTION", false));
            // The sub-description is shown only when the subscription has one, and it is formatted
            // into a string resource.
            ViewUtils.setVisible(subDescriptionView, this.subscription.getSubDescription() != null);
            if (this.subscription.getSubDescription() != null) {
                subDescriptionView.setText(this.getContext().getString(de.talnolor.android.R.string.haf_connection_subscription_sub_negative, this.subscription.getSubDescription()));
            }
            // Lead-time controls are shown unless PUSH_NO_VORLAUF is set; their info text can be
            // hidden separately.
            if (!AppConfig.instance2.getBooleanOption("PUSH_NO_VORLAUF", false)) {
                ViewUtils.setVisible(this.rootView.findViewById(de.talnolor.common.R.id.push_subscribe_leadtime_container), true);
                ViewUtils.setVisible(leadTimeDescription, !AppConfig.instance2.getBooleanOption("PUSH_NO_VORLAUF_INFO", false));
                ViewUtils.setVisible(leadTimeButton, true);
                int index = -1;
                int i = 0;
                // The search does not break, so the last match wins. For example, minutes {0, 15,
                // 30} with a stored 15 give index 1 and the label leadTimeTexts[1]. With no match
                // the button keeps whatever summary it already had.
                while (i < this.leadTimeMinutes.length) {
                    if (this.leadTimeMinutes[i] == this.subscription.getLeadTimeMinutes()) {
                        index = i;
                    }

                    i = i + 1;
                }

                if (index != -1) {
                    leadTimeButton.setSummaryText(this.leadTimeTexts[index]);
                }
            }

            ViewUtils.setVisible(delayDescription, !AppConfig.instance2.getBooleanOption("PUSH_NO_DELAY_INFO", false));
            int index = -1;
            int i = 0;
            // Same lookup for the delay; a value that is not in the array leaves the summary
            // untouched.
            while (i < this.delayMinutes.length) {
                if (this.delayMinutes[i] == this.subscription.getDelayMinutes()) {
                    index = i;
                }

                i = i + 1;
            }

            if (index != -1) {
                delayButton.setSummaryText(this.delayTexts[index]);
            }

            // With PUSH_WEEKDAYS_ON_SUBSCREEN on (the default), weekdays are edited through
            // repeatButton; with it off, they appear as inline checkboxes. Both stay hidden when
            // the subscription has no repeat interval. For example, with the option off and an
            // interval set, the button is hidden and the checkboxes are shown.
            boolean flag = AppConfig.instance2.getBooleanOption("PUSH_WEEKDAYS_ON_SUBSCREEN", true);
            boolean hasRepeatInterval = this.subscription.getRepeatInterval() != null;
            ViewUtils.setVisible(repeatButton, flag && hasRepeatInterval);
            // flag is reused, and from here it means "show the inline weekdays".
            flag = !flag && hasRepeatInterval;
            ViewUtils.setVisible(weekdayContainer, flag);
            if (flag) {
                AppUiKt.addWeekdayCheckBoxes(this.getContext(), weekdayContainer, this.subscription, weekdayCheckboxes);
            }

            if (acousticSignalBox != null) {
                // The box is checked for a subscription that is not silent;
                // ApplySubscriptionSettingsTask stores the inverse back as silent.
                acousticSignalBox.setChecked(!this.subscription.isSilent());
                flag = AppConfig.instance2.getBooleanOption("PUSH_SOUND_ITEM", false);
                ViewUtils.setVisible(acousticSignalContainer, flag);
            }

            // The type section appears only if there are items for this subscription type.
            // PUSH_MONITORFLAGS_ON_SUBSCREEN, which defaults to false here, then chooses between
            // the button and inline checkboxes.
            flag = AppUiKt.hasItems(this.getContext(), this.subscription.getType());
            ViewUtils.setVisible(this.rootView.findViewById(de.talnolor.common.R.id.push_subscribe_type_container), flag);
            if (flag) {
                flag = AppConfig.instance2.getBooleanOption("PUSH_MONITORFLAGS_ON_SUBSCREEN", false);
                ViewUtils.setVisible(typeButton, flag);
                ViewUtils.setVisible(typeContainer, !flag);
                if (!flag) {
                    TextView textView = typeContainer.findViewById(de.talnolor.common.R.id.checkboxes_header_text);
                    textView.setText(this.getContext().getResources().getString(de.talnolor.common.R.string.haf_push_monitorflags_description));
                    AppUiKt.addCheckBoxes(this.getContext(), typeContainer, this.subscription, monitorFlagCheckboxes, saveButton);
                }

                // Save starts in the subscription's own enabled state; onResume can override this
                // when push is available.
                saveButton.setEnabled(this.subscription.isSaveEnabled());
            }

            // The channel section follows the same button-or-inline pattern, switched by
            // PUSH_CHANNELS_ON_SUBSCREEN.
            if (AppConfig.instance2.isChannelsEnabled()) {
                ViewUtils.setVisible(this.rootView.findViewById(de.talnolor.common.R.id.push_subscribe_channel_container), true);
                flag = AppConfig.instance2.getBooleanOption("PUSH_CHANNELS_ON_SUBSCREEN", true);
                ViewUtils.setVisible(channelButton, flag);
                ViewUtils.setVisible(channelContainer, !flag);
                if (!flag) {
                    AppUiKt.populateCheckboxes(this.getContext(), channelContainer, this.subscription, weekdayCheckboxes, saveButton);
                }
            }

            // The info and hint texts are hidden when their string resources are empty.
            ViewUtils.setVisible(importantInfoText, !TextUtils.isEmpty(this.getContext().getString(de.talnolor.common.R.string.haf_push_important_info)));
            ViewUtils.setVisible(alarmHintText, !TextUtils.isEmpty(this.getContext().getString(de.talnolor.common.R.string.haf_push_alarm_hint)));
            ViewUtils.setVisible(deleteButton, !this.isNewSubscription);
            leadTimeButton.setOnClickListener(new LeadTimeClickListener(this));
            delayButton.setOnClickListener(new DelayTimeClickListener(this));
            repeatButton.setOnClickListener(new OpenScreenClickListener(this));
            typeButton.setOnClickListener(new OpenDetailsClickListener(this));
            channelButton.setOnClickListener(new IntervalEditClickListener(this));
            deleteButton.setOnClickListener(new StartRequestClickListener(this));
            saveButton.setOnClickListener(new SyncClickListener(this));
        } else if (this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }

        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The summaries are rebuilt on every resume so that changes made on the repeat and channel
        // screens show up on return.
        AppUiKt.updateRepeatSummary(this.getContext(), this.subscription, this.repeatButton);
        Context context = this.getContext();
        final NotificationDetails sub = this.subscription;
        ComplexButton button = this.channelButton;
        String summary = "";
        // Joins the channel names in subscription order with ", "; for example, ids [a, b] named
        // Rail and Bus give "Rail, Bus". An id that is missing from the current channel list maps
        // to an empty name.
        List channelIds = sub.getChannelIds();
        int i = 0;
        while (i < channelIds.size()) {
            String channelId = (String) channelIds.get(i);
            // The channel list is fetched again for each id.
            List channels = PushUtils.getChannels(context);
            String name = "";
            int j = 0;
            while (j < channels.size()) {
                if (((PushChannel) channels.get(j)).getId().equals(channelId)) {
                    name = ((PushChannel) channels.get(j)).getName();
                    break;
                }
                j = j + 1;
            }
            if (summary.length() == 0) {
                summary = MessageBuilder.appendText(summary, name);
            } else {
                summary = MessageBuilder.appendTextWithSeparator(summary, ", ", name);
            }
            i = i + 1;

        }
        button.setSummaryText(summary);
        // When push is available, saving needs at least one channel. This check runs after the
        // enable step in onCreateView and overrides it.
        if (AppConfig.instance2.isPushAvailable()) {
            this.saveButton.setEnabled(this.subscription.getChannelIds().size() > 0);
        }

    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    /**
     * Callback for a completed save; SaveListenerAdapter implements it to reload the subscriptions
     * list.
     */
    public interface SaveListener {
        void onSubscriptionSaved(PushSubscribeScreen screen);
    }
}
