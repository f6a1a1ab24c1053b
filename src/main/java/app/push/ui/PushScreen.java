/*
 * Builds the screen for editing an interval push subscription. The constructor captures the
 * subscription, its start and target names and the listener. onCreateView inflates the layout
 * once, fills the header, notice, option description and time summaries, then uses config to place
 * weekdays and monitor flags either as inline checkboxes or behind sub-screen buttons. Each button
 * click goes to a separate listener class constructed with this screen, and onResume refreshes the
 * repeat summary. showPushError raises an error dialog only for the screen currently on top.
 */
package app.push.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.AppConfig;
import app.util.AppUtils;
import app.core.util.OptionDescriptionRequest;
import app.model2.NotificationDetails;
import app.net.NetworkClient;
import app.request.connection.ConnectionProduct;
import app.core.screen.BaseScreen;
import app.ui.util.AppUiKt;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.OptionDescriptionView;

import java.util.Vector;

public class PushScreen extends BaseScreen {
    /**
     * Filled by AppUiKt.addWeekdayCheckBoxes only when weekdays are shown inline; it stays empty
     * otherwise.
     */
    public final Vector<CheckBox> weekdayBoxes;
    /**
     * Filled by AppUiKt.addCheckBoxes only when monitor flags are shown inline and the flag text
     * array is non-empty.
     */
    public final Vector<CheckBox> typeBoxes;
    public final Listener listener;
    /**
     * When false, onCreateView makes the delete button visible.
     */
    public final boolean isExisting;
    /**
     * The start and target names are read once in the constructor, so the header keeps these
     * values even if the request changes later.
     */
    public final String fromName;
    public final String toName;
    public final NotificationDetails subscription;
    /**
     * Kept between onCreateView calls; later calls reuse it instead of inflating again.
     */
    public ViewGroup rootView;

    public LinearLayout weekdayContainer;
    public LinearLayout typeContainer;

    public TextView headerView;
    public TextView noticeView;
    public ComplexButton beginButton;
    public ComplexButton endButton;
    public ComplexButton repeatButton;
    public ComplexButton typeButton;
    public Button saveButton;
    public Button deleteButton;
    public OptionDescriptionView descriptionView;
    public NetworkClient networkClient;
    public ProgressDialog progressDialog;
    public RepeatScreen departureScreen;
    public ArrivalSelectionScreen arrivalScreen;

    public PushScreen(NotificationDetails subscription, boolean isExisting, PushScreen.Listener listener) {

        this.subscription = subscription;
        this.listener = listener;
        this.isExisting = isExisting;

        this.weekdayBoxes = new Vector<CheckBox>();
        this.typeBoxes = new Vector<CheckBox>();

        // Throws NullPointerException if the request, its start or its target is null.
        ConnectionProduct connectionProduct = subscription.getRequest();
        this.fromName = connectionProduct.start.getName();
        this.toName = connectionProduct.target.getName();

        this.setTitle(de.talnolor.common.R.string.haf_pushdialog_iv_title);
        this.hasBackNavigation = true;
    }


    /**
     * The identity check against the stack's top screen drops the error silently whenever another
     * screen covers this one. The dialog offers only a cancel button, which closes it.
     */
    public static void showPushError(PushScreen stack, CharSequence errorText) {
        // show error-dialog only if screen is visible
        if (stack == stack.getScreenStack().getCurrentScreen(false)) {
            new AlertDialog.Builder(stack.getContext())
                    .setTitle(de.talnolor.common.R.string.haf_error_push)
                    .setMessage(errorText)
                    .setNegativeButton(de.talnolor.common.R.string.haf_cancel, null)
                    .show();
        }
    }


    /**
     * Formats the interval begin and end as times on their buttons; in this class it is called
     * only during the first onCreateView pass.
     */
    public final void updateSummaries() {
        this.beginButton.setSummaryText(AppUiKt.formatTime(this.getContext(),
                this.subscription.getIntervalBegin()));
        this.endButton.setSummaryText(AppUiKt.formatTime(this.getContext(),
                this.subscription.getIntervalEnd()));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The first pass inflates and wires everything. Later passes reuse rootView and detach it
        // from its old parent first, because Android throws if a view that already has a parent is
        // added to another.
        if (this.rootView == null) {
            this.rootView = (ViewGroup) layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_push_interval, viewGroup, false);
            this.headerView = this.rootView.findViewById(de.talnolor.common.R.id.push_interval_header);
            this.noticeView = this.rootView.findViewById(de.talnolor.common.R.id.push_interval_notice);
            this.repeatButton = this.rootView.findViewById(de.talnolor.common.R.id.push_interval_repeat);
            this.weekdayContainer = this.rootView.findViewById(de.talnolor.common.R.id.weekday_checkboxes_container);
            this.beginButton = this.rootView.findViewById(de.talnolor.common.R.id.push_interval_begin);
            this.endButton = this.rootView.findViewById(de.talnolor.common.R.id.push_interval_end);
            this.typeButton = this.rootView.findViewById(de.talnolor.common.R.id.push_interval_type);
            this.typeContainer = this.rootView.findViewById(de.talnolor.common.R.id.type_checkboxes_container);
            this.saveButton = this.rootView.findViewById(de.talnolor.common.R.id.push_interval_save);
            this.deleteButton = this.rootView.findViewById(de.talnolor.common.R.id.push_interval_delete);
            this.descriptionView = this.rootView.findViewById(de.talnolor.common.R.id.options_description);
            AppUtils.runOnUiThread(new ProgressDialogRunnable(this));

            this.headerView.setText(this.getString(de.talnolor.common.R.string.haf_push_interval_header, this.fromName, this.toName));
            this.headerView.setContentDescription(this.getString(de.talnolor.common.R.string.haf_descr_from_to, this.fromName, this.toName));

            OptionDescriptionRequest optionRequest = new OptionDescriptionRequest(this.getContext(), this.subscription.getRequest());
            final CharSequence description = OptionDescriptionView.f(optionRequest, this.getContext().getResources());
            this.descriptionView.setDescriptionText(description);
            this.descriptionView.setVisibility(OptionDescriptionView.g(optionRequest));
            // The resource string is a format pattern whose placeholder receives the configured
            // push interval limit.
            String notice = String.format(this.getContext().getResources().getString(de.talnolor.common.R.string.haf_pushdialog_iv_description), AppConfig.instance2.getPushIntervalLimit());
            this.noticeView.setText(notice);

            this.updateSummaries();

            // The key defaults to true, which puts weekday editing on a sub-screen behind
            // repeatButton; only when it is false are weekday checkboxes built inline here.
            if (!AppConfig.instance2.getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true)) {
                this.weekdayContainer.setVisibility(View.VISIBLE);
                ((TextView) this.weekdayContainer.findViewById(de.talnolor.common.R.id.checkboxes_header_text))
                        .setText(this.getContext().getResources().getString(
                                de.talnolor.common.R.string.haf_push_repeat_description));
                AppUiKt.addWeekdayCheckBoxes(
                        this.getContext(),
                        this.weekdayContainer,
                        this.subscription,
                        this.weekdayBoxes);
            } else {
                this.repeatButton.setVisibility(View.VISIBLE);
            }

            // An empty monitor-flag text array skips the whole flag section, including the enabled
            // update of the save button, which then keeps the state the layout gives it.
            if (this.getContext().getResources().getStringArray(de.talnolor.common.R.array.haf_push_monitorflags_text_interval_array).length > 0) {
                // The key defaults to false, so the flag checkboxes are built inline unless config
                // moves them to a sub-screen behind typeButton.
                if (!AppConfig.instance2.getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", false)) {
                    this.typeContainer.setVisibility(View.VISIBLE);
                    ((TextView) this.typeContainer.findViewById(de.talnolor.common.R.id.checkboxes_header_text))
                            .setText(this.getContext().getResources().getString(
                                    de.talnolor.common.R.string.haf_push_monitorflags_description));
                    // The save button is passed in together with the subscription and the checkbox
                    // list.
                    AppUiKt.addCheckBoxes(this.getContext(),
                            this.typeContainer,
                            this.subscription, this.typeBoxes, this.saveButton);
                } else {
                    this.typeButton.setVisibility(View.VISIBLE);
                }
                // Save starts enabled only when the subscription reports hasMonitorFlags as true.
                this.saveButton.setEnabled(this.subscription.hasMonitorFlags());
            }

            if (!this.isExisting) {
                this.deleteButton.setVisibility(View.VISIBLE);
            }

            this.beginButton.setOnClickListener(new ShowDialogClickListener(this));
            this.endButton.setOnClickListener(new ShowOptionsClickListener(this));
            this.repeatButton.setOnClickListener(new NavigateToScreenClickListener(this));

            this.typeButton.setOnClickListener(new OpenSecondDetailsClickListener(this));
            this.saveButton.setOnClickListener(new SubscribePushClickListener(this));
            this.deleteButton.setOnClickListener(new SubscribeClickListener(this));

        } else if (this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }

        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the repeat summary reflects changes to the subscription made
        // while another screen was on top; the begin and end summaries are not refreshed here.
        AppUiKt.updateRepeatSummary(this.getContext(),
                this.subscription,
                this.repeatButton);

    }

    @Override
    public boolean isRetained() {
        return true;
    }

    /**
     * Callback supplied by the code that opens this screen; this class only stores it in listener.
     */
    public interface Listener {
        void onUpdated(PushScreen screen);
    }
}
