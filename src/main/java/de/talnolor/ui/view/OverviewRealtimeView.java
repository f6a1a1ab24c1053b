/*
 * Summarizes the realtime state of a connection in up to three text lines: cancellation,
 * alternative connection, and a message or missed-change hint. setConnection stores the connection
 * and rebuilds the lines. The whole view hides itself when no line applies, and its content
 * description is put together from the lines left visible.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model2.Connection;
import app.model2.Notice;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.utils.HtmlTextUtils;
import de.talnolor.utils.MessageIconUtils;

public class OverviewRealtimeView extends LinearLayout {

    protected Connection connection;
    protected TextView canceledView;
    protected TextView alternativeView;
    protected TextView himView;

    public OverviewRealtimeView(Context context) {
        super(context);
        initViews();
    }

    public OverviewRealtimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OverviewRealtimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    protected void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_ov_realtime, this, true);

        canceledView = (TextView) findViewById(de.talnolor.common.R.id.text_canceled);
        himView = (TextView) findViewById(de.talnolor.common.R.id.text_him);
        alternativeView = (TextView) findViewById(de.talnolor.common.R.id.text_alternative);
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
        updateViews();
    }

    /**
     * Each call first hides all three lines, so a line shown for an earlier connection does not
     * linger when the view is reused.
     */
    protected void updateViews() {
        if (canceledView != null) {
            canceledView.setVisibility(GONE);
        }
        if (alternativeView != null) {
            alternativeView.setVisibility(GONE);
        }
        if (himView != null) {
            himView.setVisibility(GONE);
        }

        boolean showInfo = false;

        boolean isPartCancelled = false;
        // A section counts as cancelled when its departure or its arrival is cancelled, and one
        // such section is enough.
        for (int i = 0; i < connection.getSectionCount(); i++) {
            if (connection.getSection(i).getDepartureStop().isDepartureCanceled() || connection.getSection(i).getArrivalStop().isArrivalCanceled()) {
                isPartCancelled = true;
            }
        }


        // Cancellation takes priority: a partly cancelled connection or problem state CANCEL shows
        // only the cancelled line, and the alternative and message lines stay hidden.
        if (!isPartCancelled && connection.getProblemState() != TalnolorDataTypes.ProblemState.CANCEL) {
            if (alternativeView != null && connection.getAlternatives() == TalnolorDataTypes.Alternatives.IS_ALTERNATIVE) {
                alternativeView.setText(de.talnolor.common.R.string.haf_ov_rt_alternative);
                alternativeView.setVisibility(VISIBLE);
                showInfo = true;
            }

            // A TOOLATE or TOOEARLY problem, or any change rating declared after NO_INFO, shows
            // the missed hint with the critical icon and skips message display.
            if (connection.getProblemState() == TalnolorDataTypes.ProblemState.TOOLATE || connection.getProblemState() == TalnolorDataTypes.ProblemState.TOOEARLY || connection.getChangeRating().compareTo(TalnolorDataTypes.ChangeRating.NO_INFO) > 0) {
                himView.setText(de.talnolor.common.R.string.haf_ov_rt_missed);
                himView.setVisibility(VISIBLE);
                himView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_ic_rt_critical, 0, 0, 0);
                showInfo = true;
            } else {
                // Messages are counted across the connection itself and all of its sections.
                int sumLevel = connection.getMessageCount();
                for (int i = 0; i < connection.getSectionCount(); i++) {
                    sumLevel += connection.getSection(i).getMessageCount();
                }
                // Exactly one message is shown in full; e.g. no connection messages and one
                // message in section 2 give a total of 1, and the loop below finds that section's
                // message.
                if (sumLevel == 1) {
                    Notice m = null;

                    if (connection.getMessageCount() == 1) {
                        m = connection.getMessage(0);
                    }
                    else {
                        for (int i = 0; i < connection.getSectionCount(); i++) {
                            if (connection.getSection(i).getMessageCount() == 1) {
                                m = connection.getSection(i).getMessage(0);
                            }
                        }
                    }

                    if (m != null) {
                        String textContent = m.getBody();
                        // The body is preferred and the title is the fallback; if both are null,
                        // no message line appears.
                        if(textContent == null) {
                            textContent = m.getTitle();
                        }

                        if (textContent != null) {
                            HtmlTextUtils.setHtmlText(himView, textContent);
                            himView.setCompoundDrawablesWithIntrinsicBounds(MessageIconUtils.getIcon(getContext(), m), null, null, null);
                            himView.setVisibility(VISIBLE);
                            showInfo = true;
                        }
                    }
                } else if (sumLevel > 0) {
                    // Two or more messages get only a generic hint, and any icon left over from an
                    // earlier call is cleared.
                    himView.setText(R.string.haf_ov_rt_messages);
                    himView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    himView.setVisibility(VISIBLE);
                    showInfo = true;
                }
            }
        }
        else {
            canceledView.setText(de.talnolor.common.R.string.haf_ov_rt_cancelled);
            canceledView.setVisibility(VISIBLE);
            showInfo = true;
        }


        // The view is hidden when no line applies and shown otherwise.
        if (!showInfo) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        // This is built after all visibilities are settled, because buildDescription reads the
        // visibility of each line.
        setContentDescription(buildDescription());
    }

    /**
     * Starts with the warning text and appends the text of each visible line, comma separated, in
     * the order cancelled, message, alternative; e.g. with only the cancelled line visible it
     * gives the warning text, a comma, a space and the cancelled text.
     */
    public CharSequence buildDescription() {
        String description = getContext().getResources().getString(de.talnolor.common.R.string.haf_warning);
        if (canceledView != null && canceledView.getVisibility() == VISIBLE) {
            description = description + ", " + canceledView.getText();
        }
        if (himView != null && himView.getVisibility() == VISIBLE) {
            description = description + ", " + himView.getText();
        }
        if (alternativeView != null && alternativeView.getVisibility() == VISIBLE) {
            description = description + ", " + alternativeView.getText();
        }

        return description;
    }

}
