/*
 * Android FrameLayout that shows one ticket: it inflates R.layout.haf_view_webticket into itself
 * and offers setters for price, title, status text and icon, validity begin and end, a progress
 * bar and an error block. The constructor looks up every child view once, and the setters then
 * write only to those stored references. The status icon and the progress bar take turns:
 * setLoading(true) hides the icon and shows the bar, and setting a positive icon resource ends
 * loading. All visibility changes go through ViewUtils.setVisible.
 */
package de.talnolor.ticketing.web.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.R;

import app.core.util.ViewUtils;

/*
 * WebTicketView: layout-class für die Ticket-View (Front-End)
 * Zeigt an:
 *  - Ticketstatus (als Icon und Text)
 *  - Ticket Produktname
 *  - Preis
 *  - Gültigkeitsbeginn und -ende
 */
public class TicketWebTicketView extends FrameLayout
{

    public ImageView statusImage;
    public ProgressBar progressBar;
    public TextView statusText;
    public TextView priceText;
    public TextView titleText;
    public TextView validityBeginText;
    public TextView validityEndText;
    public LinearLayout errorView;

    public TicketWebTicketView(Context context)
    {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated views become children of this FrameLayout, which
        // is what lets the findViewById calls below find them.
        inflater.inflate(R.layout.haf_view_webticket, this, true);
        // The layout comes from de.talnolor.android.R but the ids come from de.talnolor.common.R.
        // The text setters use their fields without a null check, so the layout must contain each
        // of these ids.
        priceText = findViewById(de.talnolor.common.R.id.ticketweb_price_text);
        titleText = findViewById(de.talnolor.common.R.id.ticketweb_title_text);
        validityBeginText = findViewById(de.talnolor.common.R.id.ticketweb_validity_begin_text);
        validityEndText = findViewById(de.talnolor.common.R.id.ticketweb_validity_end_text);
        statusText = findViewById(de.talnolor.common.R.id.ticketweb_ticket_status_text);
        statusImage = findViewById(de.talnolor.common.R.id.ticketweb_ticket_status_img);
        progressBar = findViewById(de.talnolor.common.R.id.ticketweb_progressbar);
        errorView = findViewById(de.talnolor.common.R.id.ticketweb_error_view);
    }

    public void setError(boolean show)
    {
        ViewUtils.setVisible(errorView, show);
    }

    public void setImageTicketStatus(int resourceId)
    {
        // A resourceId of 0 or below leaves the current image and the loading state as they are.
        if (statusImage != null && resourceId > 0)
        {
            ViewUtils.setVisible(statusImage, true);
            // setLoading(false) makes statusImage visible and hides the progress bar, so the new
            // image replaces the spinner.
            setLoading(false);
            statusImage.setImageDrawable(getContext().getDrawable(resourceId));
        }
    }

    public void setLoading(boolean show)
    {
        // The icon and the bar are always set to opposite visibility, so exactly one of them shows
        // after each call.
        ViewUtils.setVisible(statusImage, !show);
        ViewUtils.setVisible(progressBar, show);
    }

    public void setTextTicketPrice(String price)
    {
        priceText.setText(price);
    }

    public void setTextTicketStatus(String text)
    {
        statusText.setText(text);
    }

    public void setTextTicketTitle(String title)
    {
        titleText.setText(title);
    }

    public void setTextTicketValidityBegin(String validityBegin)
    {
        // Null or empty input keeps whatever text the view already shows instead of clearing it.
        if ((validityBegin != null) && !validityBegin.isEmpty())
        {
            validityBeginText.setText(validityBegin);
        }
    }

    public void setTextTicketValidityEnd(String validityEnd)
    {
        if ((validityEnd != null) && !validityEnd.isEmpty())
        {
            validityEndText.setText(validityEnd);
        }
    }
}
