/*
 * Renders one section of a journey connection as an expandable row. setSection fills icons,
 * product and direction text, message lists, attribute lists, frequency and altitude lines from a
 * TripSegment, and setExpanded switches between a collapsed and an expanded layout of the same
 * content. Both end by rebuilding the accessibility description from whatever is visible at that
 * moment. The expanded flag, the section and the split attribute lists are shared fields read by
 * every step, so setSection has to run before setExpanded. A walk preview map is prepared on a
 * background thread after a delay and attached on the UI thread, and the attach, detach and
 * visibility callbacks remember whether it must be reloaded.
 */
package de.talnolor.ui.view;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import kotlin.Unit;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.perl.PerlView;

import app.core.common.data.HeightProfile;
import app.ui.util.AppUiKt;
import app.base.AppConfig;
import app.menu.messages.MessageMappingLoader;
import app.model2.Connection;
import app.core.data.Frequency;
import app.model2.ItemHolder;
import app.model2.Journey;
import app.model2.Notice;
import app.model2.Product;
import app.model2.RouteInfo;
import app.model2.RouteSet;
import app.model2.Trip2;
import app.model2.TripSegment;
import app.model2.Vehicle;
import app.map.focus.FocusState;
import app.map.MapScreen;
import app.core.ui.connection.AttributeListAdapter;
import app.core.ui.connection.IconizedAttributeListAdapter;
import app.main.view.adapter.MessageListAdapter;
import app.core.ui.connection.RouteAttributeListAdapter;
import app.planner.PartialSearchOptions;
import app.core.ui.productline.HeightProfileWebViewClient;
import app.map.productline.PartialSearchClickListener;
import app.map.productline.ProductLineAttachTask;
import app.map.productline.ProductLineFragmentShowTask;
import app.core.ui.productline.ProductLineObserver;
import app.core.ui.span.DirectionIconSpan;
import app.core.ui.span.ProductSignetSpan;
import app.util.AppUtils;
import app.core.util.AttributeInfo;
import app.core.util.IconBuilder;
import app.core.util.LineStyleHelper;
import app.core.util.ResourceUtils;
import app.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;



/**
 * Row view for one connection section, built on ExpandableView. Its fields are public and are
 * filled by the constructor and by setSection, and several helpers (the partial search click
 * listener, the map observer, the attach and show tasks) receive this instance.
 */
public class ProductLineView extends ExpandableView {

    /**
     * Passed as the defStyleAttr argument when the constructor reads the clickable attribute, so
     * no default style attribute is consulted.
     */
    public static final int NO_FLAGS = 0;

    /**
     * This boolean flag is true, when the view is currently displayed in expanded mode.
     */
    public boolean expanded = false;

    public ProductSignetView lineName;
    public TextView directionText;
    public TextView partialSearchButton;
    public TextView productInfosText; // Optional.

    public TextView productText;

    public ImageButton rightActionButton;

    public CustomListView upperMessageList;
    public CustomListView lowerMessageList;
    public CustomListView iconizedMessageList;

    public CustomListView iconizedAttributeList;
    public CustomListView highPrioAttributeList;
    public CustomListView productAttributeList;

    public CustomListView trainInfoList;
    public ImageView productIcon;

    // Transfer lines
    public ImageView transferIcon;
    public TextView transferNameText;
    public TextView cycleText;

    public View travelInfosLayout;
    public TextView positiveAltitudeText;
    public TextView negativeAltitudeText;
    public TextView maximumAltitudeText;
    public TextView minimumAltitudeText;

    public View walkPreviewView;
    public int walkPreviewId;

    /**
     * Attributes shown as icons. setSection fills it only for non-Vehicle sections and caps it at
     * four entries.
     */
    public final List<ItemHolder<RouteInfo>> iconizedAttributes = new ArrayList<>();
    /**
     * Attributes whose priority lies between 0 and the configured IMPORTANT_ATTRIBUTE_THRESHOLD.
     * They get their own list, which does not depend on the expanded state.
     */
    public final List<ItemHolder<RouteInfo>> highPrioAttributes = new ArrayList<>();
    public final List<ItemHolder<RouteInfo>> attributes = new ArrayList<>(); // This is a transient list for lower attributes
    public PerlView perlView;
    /**
     * Built from the section in setSection. setExpanded dereferences it without a null check, so
     * calling setExpanded before setSection fails.
     */
    public HeightProfile heightProfile;
    public TripSegment section;
    public Connection connection;
    public OnClickListener previewMapClickListener;
    public String previewMapDescription;
    public MapScreen previewFragment;
    /**
     * Read only in setSection, so it must be set before setSection to affect the dividers.
     */
    public boolean showBottomDivider = false;
    public MessageListAdapter<TripSegment> openedJourneyAdapter;
    public MessageListAdapter<TripSegment> closedJourneyAdapter;
    public MessageListAdapter<TripSegment> journeyInfoAdapter;
    /**
     * Set when the view is detached or hidden while an expanded preview map is showing. It is
     * consumed with compareAndSet when the view is attached or shown again, so exactly one of
     * those callbacks triggers the reload.
     */
    public final AtomicBoolean pendingPreview = new AtomicBoolean(false);
    /**
     * Context kept from the constructor. setSection uses it for resources, message mappings and
     * string formatting.
     */
    public Context activityContext;

    public MapViewModel mapViewModel = null;

    public final Observer<Unit> mapObserver = new ProductLineObserver(this);
    public FocusState focusState;
    public PartialSearchOptions timeChooser;

    public PartialSearchListener partialSearchListener;

    public ProductLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        activityContext = context;

        // Inflates the layout into this view itself. Any findViewById below may return null when a
        // layout variant omits that child, which is why later uses are null-checked.
        LayoutInflater.from(getContext())
                .inflate(R.layout.haf_view_product_line, this, true);

        perlView = findViewById(de.talnolor.common.R.id.perl);
        productIcon = findViewById(de.talnolor.common.R.id.image_product_icon);
        productText = findViewById(de.talnolor.common.R.id.text_product);
        lineName = findViewById(de.talnolor.common.R.id.text_line_name);
        directionText = findViewById(de.talnolor.common.R.id.text_direction);
        productInfosText = findViewById(de.talnolor.common.R.id.text_product_infos);
        rightActionButton = findViewById(de.talnolor.common.R.id.button_right_action);
        upperMessageList = findViewById(de.talnolor.common.R.id.rt_upper_message_list);
        lowerMessageList = findViewById(de.talnolor.common.R.id.rt_lower_message_list);
        iconizedMessageList = findViewById(de.talnolor.common.R.id.rt_iconized_message_list);
        iconizedAttributeList = findViewById(de.talnolor.common.R.id.iconized_product_attr_list);
        highPrioAttributeList = findViewById(de.talnolor.common.R.id.high_prio_product_attr_list);
        productAttributeList = findViewById(de.talnolor.common.R.id.product_attr_list);
        trainInfoList = findViewById(de.talnolor.common.R.id.train_info_list);
        transferIcon = findViewById(de.talnolor.common.R.id.image_product_icon_transfer);
        transferNameText = findViewById(de.talnolor.common.R.id.text_product_name_transfer);
        cycleText = findViewById(de.talnolor.common.R.id.text_product_cycle);
        travelInfosLayout = findViewById(de.talnolor.common.R.id.layout_connection_travel_infos);
        positiveAltitudeText = findViewById(de.talnolor.common.R.id.text_connection_positive_altitude);
        negativeAltitudeText = findViewById(de.talnolor.common.R.id.text_connection_negative_altitude);
        maximumAltitudeText = findViewById(de.talnolor.common.R.id.text_connection_maximum_altitude);
        minimumAltitudeText = findViewById(de.talnolor.common.R.id.text_connection_minimum_altitude);

        partialSearchButton = findViewById(de.talnolor.common.R.id.button_partial_search);
        // Only some layouts contain the partial search button. Its listener receives this view
        // rather than the section, so it reads whatever section is current when clicked.
        if (partialSearchButton != null) {
            partialSearchButton.setOnClickListener(new PartialSearchClickListener(this));
        }

        walkPreviewView = findViewById(de.talnolor.common.R.id.map_walk_preview);
        if (walkPreviewView != null) {
            // Each instance gets a freshly generated id in place of the layout's shared one, so
            // several rows in one hierarchy stay distinct. shouldShowWalkPreview later looks the
            // container up by this id.
            walkPreviewId = ViewUtils.generateViewId();
            walkPreviewView.setId(walkPreviewId);
        }
        this.timeChooser = new PartialSearchOptions(context);

        // Reads android:clickable from the XML attributes; when the attribute is absent the row
        // defaults to clickable. The TypedArray is recycled in finally even if reading throws.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,
                new int[]{android.R.attr.clickable}, NO_FLAGS, 0);
        try {
            setClickable(typedArray.getBoolean(0, true));
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Builds the spoken text from the section and the currently visible children, so it must be
     * rebuilt after anything changes visibility; setExpanded and setSection both do this last.
     * Parts are joined with "; ". Trip sections start with a block prefix string, while other
     * sections start with a single space.
     */
    public final CharSequence buildContentDescription() {
        Context context = getContext();
        TripSegment section = this.section;
        Resources res = context.getResources();
        StringBuilder descriptionBuilder = new StringBuilder(
                (section instanceof Trip2 ? res.getString(de.talnolor.common.R.string.haf_descr_section_prefix_block) : "")
                        + " "
        );
        // The change description is passed through splitCamelCase before it is appended.
        descriptionBuilder.append(FcmExecutors.splitCamelCase(AppUiKt.getChangeDescription(context, section)));

        if (section instanceof Trip2) {
            String tripDescription = AppUiKt.getTextOrFallback((Trip2) section);
            // For trips the direction is first built with the visible arrow string. That arrow is
            // then replaced by its spoken alternative surrounded by spaces, so a screen reader
            // says the word instead of reading the symbol.
            String direction = (tripDescription == null ? ""
                    : context.getResources().getString(de.talnolor.common.R.string.haf_arrow_right) + " " + tripDescription).trim();
            final String arrowRight = res.getString(de.talnolor.common.R.string.haf_arrow_right);
            final String arrowRightAltText = new StringBuilder(" ")
                    .append(res.getString(de.talnolor.common.R.string.haf_descr_arrow_right))
                    .append(" ").toString();
            if (direction != null && direction.length() > 0) {
                descriptionBuilder.append("; ")
                        .append(direction.replace(arrowRight, arrowRightAltText));
            }
        }

        String description = descriptionBuilder.toString();
        SpannableStringBuilder contentDescription = new SpannableStringBuilder(description);
        // Stop details are described only when the product info line is actually visible, so the
        // spoken text matches the screen.
        if (productInfosText != null && productInfosText.getVisibility() == View.VISIBLE) {
            contentDescription.append("; ").append(AppUiKt.describeStop(getContext(), section, true, true, false, false));
        }
        if (this.journeyInfoAdapter != null) {
            contentDescription.append(this.journeyInfoAdapter.getContentDescription());
        }
        if (cycleText != null && cycleText.getVisibility() == View.VISIBLE) {
            contentDescription.append("; ").append(cycleText.getText());
        }
        // Collapsed rows speak the closed-journey messages and expanded rows speak the opened
        // ones, mirroring which message list setExpanded shows.
        if (!expanded && closedJourneyAdapter != null) {
            contentDescription.append("; ").append(closedJourneyAdapter.getContentDescription());
        } else if (expanded && openedJourneyAdapter != null) {
            contentDescription.append("; ").append(openedJourneyAdapter.getContentDescription());
        }

        // Joins all three attribute lists into one phrase: the attribute prefix, then the first
        // description after a space and each following one after a comma. Example: descriptions
        // "Wheelchair" and "Bikes" give prefix + " Wheelchair, Bikes".
        if (iconizedAttributes.size() > 0 || highPrioAttributes.size() > 0 || attributes.size() > 0) {
            List<ItemHolder<RouteInfo>> attr = new ArrayList<>();
            attr.addAll(iconizedAttributes);
            attr.addAll(highPrioAttributes);
            attr.addAll(attributes);
            String attributeText = "";
            if (attr.size() > 0) {
                attributeText = res.getString(de.talnolor.common.R.string.haf_descr_section_prefix_attribute);
            }
            boolean first = true;
            for (ItemHolder<RouteInfo> attribute : attr) {
                String attributeDescription = new AttributeInfo(context, attribute.getItem()).getDescription();
                attributeText = attributeText + (first ? " " : ", ") + attributeDescription;
                first = false;
            }
            contentDescription.append("; ").append(attributeText);
        }

        // Altitude values are appended directly, without the "; " separator, in the order
        // positive, negative, minimum, maximum. Each is followed by ", " except the maximum, which
        // is followed by a space.
        if (positiveAltitudeText != null && positiveAltitudeText.getVisibility() == View.VISIBLE) {
            contentDescription.append(positiveAltitudeText.getText()).append(", ");
        }

        if (negativeAltitudeText != null && negativeAltitudeText.getVisibility() == View.VISIBLE) {
            contentDescription.append(negativeAltitudeText.getText()).append(", ");
        }

        if (minimumAltitudeText != null && minimumAltitudeText.getVisibility() == View.VISIBLE) {
            contentDescription.append(minimumAltitudeText.getText()).append(", ");
        }

        if (maximumAltitudeText != null && maximumAltitudeText.getVisibility() == View.VISIBLE) {
            contentDescription.append(maximumAltitudeText.getText()).append(" ");
        }

        return contentDescription;
    }

    /**
     * Reports whether expanding reveals anything. It returns true when lower attributes exist or a
     * walk preview applies. Otherwise it returns true when both message lists exist and the lower
     * adapter's count differs from the upper one's, and failing that only when a partial search is
     * possible. Example: no attributes, no preview, two messages in each list and no partial
     * search gives false.
     */
    public boolean hasExtraContent() {
        if (attributes.size() <= 0 && !shouldShowWalkPreview()) {
            if (lowerMessageList != null) {
                if (lowerMessageList.getAdapter() != null && upperMessageList != null
                        && lowerMessageList.getAdapter().getCount() != upperMessageList.getAdapter().getCount()) {
                    return true;
                }
            }
            if (!canSearchPartially()) {
                return false;
            }
        }

        return true;
    }

    /**
     * True when the section allows a partial search for either value of the boolean argument;
     * false while no section is set.
     */
    public final boolean canSearchPartially() {
        return section != null &&
                (section.isPartialSearchPossible(true) || section.isPartialSearchPossible(false));
    }

    /**
     * A preview applies only when the config flag (default true) is on, the section is a Vehicle,
     * the generated container id is still found in this view, and the departure and arrival points
     * differ. A walk that starts and ends at the same point therefore gets no map.
     */
    public final boolean shouldShowWalkPreview() {
        return AppConfig.instance2.getBoolean("DETAILS_SHOW_WALK_PREVIEW_MAP", true)
                && section instanceof Vehicle
                && findViewById(walkPreviewId) != null
                && !section.getDeparture().getLocation().getPoint().equals(section.getArrival().getLocation().getPoint());
    }

    /**
     * Returns the AppCompatActivity hosting this view, either directly as the view's context or
     * as the base context of a ContextWrapper.
     *
     * @return current activity context to handle fragments internally
     */
    public final AppCompatActivity getHostActivity() {
        // Only one level of ContextWrapper is unwrapped; an activity nested deeper than that leads
        // to the exception.
        if (getContext() instanceof AppCompatActivity) {
            return (AppCompatActivity) getContext();
        } else if (getContext() instanceof ContextWrapper) {
            Context wrappedContext = ((ContextWrapper) getContext()).getBaseContext();
            if (wrappedContext instanceof AppCompatActivity) {
                return (AppCompatActivity) wrappedContext;
            }
        }
        throw new IllegalStateException("This view can only be displayed in an AppCompatActivity " +
                "as it requires handling fragments internally");
    }

    /**
     * Shows the container at once and leaves the map work to PreviewLoader on a new thread.
     * Returns without doing anything when no preview applies.
     */
    public final void loadWalkPreview() {
        if (!shouldShowWalkPreview()) {
            return;
        }

        if (walkPreviewView != null) {
            walkPreviewView.setVisibility(View.VISIBLE);
        }

        new Thread(new PreviewLoader()).start();
    }

    /**
     * Uses its own thread only to wait; everything that touches the fragment happens in the
     * runnable posted to the UI thread.
     */
    public class PreviewLoader implements Runnable {
        @Override
        public void run() {
            final long startTime = System.currentTimeMillis();

            // Waits until at least 750 ms have passed since the start.
            final long elapsed = System.currentTimeMillis() - startTime;
            // elapsed is read right after startTime, so the sleep lasts close to the full 750 ms.
            // An interrupt only cuts the wait short, and the UI step below still runs.
            if (elapsed < 750) {
                try {
                    Thread.sleep(750 - elapsed);
                } catch (InterruptedException ignored) {
                }
            }

            // Fragment creation and attaching are posted to the UI thread instead of running on
            // this worker thread.
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The preview map is only attached when its fragment is not added yet.
                    boolean attachPreview = previewFragment == null || !previewFragment.isAdded();
                    // The fragment is created lazily and reused afterwards; if it already exists
                    // and is added, nothing is attached again. The attach task runs only while the
                    // row is still expanded, so collapsing during the delay skips it.
                    if (attachPreview && previewFragment == null) {
                        previewFragment = MapScreen.newInstance("preview");
                    }

                    if (attachPreview && expanded) {
                        new ProductLineAttachTask(ProductLineView.this).run();
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // compareAndSet clears the flag in the same step that reads it, so a preview left pending
        // by onDetachedFromWindow or onVisibilityChanged is reloaded once.
        if (pendingPreview.compareAndSet(true, false)) {
            loadWalkPreview();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Remembers whether an expanded preview was showing at detach time, so that re-attaching
        // can rebuild it.
        pendingPreview.set((previewFragment != null && previewFragment.isAdded())
                && expanded
                && shouldShowWalkPreview());

        AppUtils.runOnUiThread(new ProductLineFragmentShowTask(ProductLineView.this));
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Hiding the row records the preview state the same way detaching does. Showing it again
        // reloads a pending preview the same way attaching does.
        if ((visibility == View.INVISIBLE) || (View.GONE == visibility)) {
            boolean preview_dies_schnelle_s = (previewFragment != null && previewFragment.isAdded())
                    && expanded
                    && shouldShowWalkPreview();

            pendingPreview.set(preview_dies_schnelle_s);

            AppUtils.runOnUiThread(new ProductLineFragmentShowTask(ProductLineView.this));
        } else if (visibility == View.VISIBLE) {
            if (pendingPreview.compareAndSet(true, false)) {
                loadWalkPreview();
            }
        }
    }

    @Override
    public void setExpanded(boolean expanded) {
        // Requires setSection to have run, because heightProfile here and perlView in
        // updateTroubleSection are used without null checks.
        this.expanded = expanded;
        // Expanded rows show the full attribute list, the opened-journey messages (only when there
        // are any), the travel infos and the walk preview, and they hide the collapsed message
        // list. The collapsed branch does the reverse and also hides the partial search button.
        if (expanded) {
            if (productAttributeList != null) {
                productAttributeList.setVisibility(View.VISIBLE);
            }
            if (upperMessageList != null) {
                upperMessageList.setVisibility(View.GONE);
            }
            if (lowerMessageList != null) {
                if (lowerMessageList.getAdapter() != null && lowerMessageList.getAdapter().getCount() > 0) {
                    lowerMessageList.setVisibility(View.VISIBLE);
                } else {
                    lowerMessageList.setVisibility(View.GONE);
                }
            }
            if (travelInfosLayout != null) {
                travelInfosLayout.setVisibility(View.VISIBLE);
            }

            // loadWalkPreview returns early when no preview applies, so it is safe to call on
            // every expand.
            loadWalkPreview();
            ViewUtils.setVisible(partialSearchButton, canSearchPartially());
        } else {
            if (productAttributeList != null) {
                productAttributeList.setVisibility(View.GONE);
            }
            if (upperMessageList != null) {
                if (upperMessageList.getAdapter() != null && upperMessageList.getAdapter().getCount() > 0) {
                    upperMessageList.setVisibility(View.VISIBLE);
                } else {
                    upperMessageList.setVisibility(View.GONE);
                }
            }
            if (lowerMessageList != null) {
                lowerMessageList.setVisibility(View.GONE);
            }
            if (travelInfosLayout != null) {
                travelInfosLayout.setVisibility(View.GONE);
            }
            if (walkPreviewView != null) {
                walkPreviewView.setVisibility(View.GONE);
            }
            ViewUtils.setVisible(partialSearchButton, false);

        }

        // The height profile applies only to Vehicle sections of BIKE type with a non-empty URL.
        // Each expand enables JavaScript and DOM storage on the web view and loads the URL again,
        // while collapsing only hides its container.
        if (heightProfile.section instanceof Vehicle && ((Vehicle) heightProfile.section).getType() == TalnolorDataTypes.IVGisType.BIKE && !TextUtils.isEmpty(heightProfile.getUrl())) {
            if (expanded) {
                ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.viewstub_bike_height_profile), true);

                ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.container_bike_height_profile), true);
                WebView bikeHeightProfile = findViewById(de.talnolor.common.R.id.webview_bike_height_profile);

                if (bikeHeightProfile != null) {
                    bikeHeightProfile.getSettings().setJavaScriptEnabled(true);
                    bikeHeightProfile.getSettings().setDomStorageEnabled(true);
                    bikeHeightProfile.setWebViewClient(new HeightProfileWebViewClient(this, getContext()));
                    ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.progress_bike_height_profile), true);
                    bikeHeightProfile.loadUrl(heightProfile.getUrl());
                }
            } else {
                ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.container_bike_height_profile), false);
            }
        }

        View bottomDivider = findViewById(de.talnolor.common.R.id.divider_bottom);
        if (bottomDivider != null) {
            // Divider colors follow the expanded state; setSection sets them by the same rule.
            bottomDivider.setBackgroundResource(expanded
                    ? de.talnolor.common.R.color.haf_divider_expanded
                    : de.talnolor.common.R.color.haf_divider_collapsed
            );
        }

        View bottomDividerStart = findViewById(de.talnolor.common.R.id.divider_bottom_start);
        if (bottomDividerStart != null) {
            bottomDividerStart.setBackgroundResource(expanded
                    ? de.talnolor.common.R.color.haf_divider_expanded
                    : de.talnolor.common.R.color.haf_divider_collapsed
            );
        }

        // The description is rebuilt last because it reads the expanded flag and the visibilities
        // set above. The trouble marker is recomputed because its rule differs between the two
        // states.
        setContentDescription(buildContentDescription());
        updateTroubleSection();
    }

    /**
     * Marks the perl line as completely affected when a trip message touches the section's ends;
     * non-trip sections stay NONE. When collapsed, a message counts if it starts at stop 0, or if
     * it ends at the last stop while covering more than one stop (&& binds tighter than ||). When
     * expanded, only a start at stop 0 counts. Example with 5 stops, collapsed: a message on stops
     * 2..4 sets COMPLETE, one on 4..4 does not.
     */
    public final void updateTroubleSection() {
        PerlView.TroubleSection troubleSection = PerlView.TroubleSection.NONE;
        if (section instanceof Trip2) {
            for (int i = 0; i < section.getMessageCount(); i++) {
                Notice message = section.getMessage(i);
                if ((!expanded && (message.getFirstStopIndex() == 0
                        || message.getLastStopIndex() == ((Trip2) section).getStopCount() - 1
                        && message.getFirstStopIndex() != message.getLastStopIndex()))
                        || (expanded && message.getFirstStopIndex() == 0)) {
                    troubleSection = PerlView.TroubleSection.COMPLETE;
                    break;
                }
            }
        }
        perlView.setTroubleSection(troubleSection);
    }

    /**
     * Sets the right hand command button to the given drawable.
     *
     * @param rightCommandButtonIcon Drawable resource for right hand button, -1 hides the button.
     */
    public void setRightCommandButtonIcon(@DrawableRes int rightCommandButtonIcon) {
        if (rightActionButton != null) {
            // INVISIBLE rather than GONE, so the hidden button keeps its space in the layout.
            if (rightCommandButtonIcon == -1) {
                rightActionButton.setVisibility(View.INVISIBLE);
            } else {
                rightActionButton.setImageResource(rightCommandButtonIcon);
                rightActionButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setRightCommandButtonBackground(Drawable rightCommandButtonBackground) {
        if (rightActionButton != null) {
            rightActionButton.setBackground(rightCommandButtonBackground);
        }
    }

    public void setRightCommandButtonDescription(String rightCommandButtonDescription) {
        if (rightActionButton != null) {
            rightActionButton.setContentDescription(rightCommandButtonDescription);
        }
    }

    public void setRightCommandButtonClickable(boolean enable) {
        if (rightActionButton != null) {
            rightActionButton.setClickable(enable);
        }
    }

    /**
     * Sets the onClick-Listener for the right hand command button.
     *
     * @param listener Click listener.
     */
    public void setRightCommandButtonListener(OnClickListener listener) {
        if (rightActionButton != null) {
            rightActionButton.setOnClickListener(listener);
        }
    }

    public void setPreviewMapClickListener(OnClickListener previewMapClickListener) {
        this.previewMapClickListener = previewMapClickListener;
    }

    public void setPreviewMapContentDescription(String previewMapContentDescription) {
        this.previewMapDescription = previewMapContentDescription;
    }

    /**
     * Fills the whole row from the section. Fields are set first because every later step and
     * buildContentDescription read them, and adapters are attached before the visibility checks
     * that read their counts. showBottomDivider and expanded must already hold their intended
     * values, since they are read here.
     */
    public final void setSection(TripSegment section, Connection connection) {
        this.section = section;
        this.connection = connection;
        this.heightProfile = new HeightProfile(section);
        final MessageMappingLoader messageMappings = MessageMappingLoader.getInstance(activityContext);
        if (upperMessageList != null) {
            // Each message list gets an adapter built from a named container in the message
            // mappings: closed-journey messages for the upper (collapsed) list, opened-journey
            // messages for the lower (expanded) list, info messages for the iconized list, and the
            // ride footer for the train info list.
            closedJourneyAdapter = new MessageListAdapter<>(activityContext,
                    messageMappings.containers.get("ConnectionDetailsJourneyClosed"),
                    section,
                    false);
            upperMessageList.setAdapter(closedJourneyAdapter);
        }
        if (lowerMessageList != null) {
            openedJourneyAdapter = new MessageListAdapter<>(activityContext,
                    messageMappings.containers.get("ConnectionDetailsJourneyOpened"),
                    section,
                    false);
            lowerMessageList.setAdapter(openedJourneyAdapter);
        }
        if (iconizedMessageList != null) {
            journeyInfoAdapter = new MessageListAdapter<>(activityContext,
                    messageMappings.containers.get("ConnectionDetailsJourneyInfo"),
                    section,
                    false);
            iconizedMessageList.setAdapter(journeyInfoAdapter);
        }
        if (trainInfoList != null) {
            trainInfoList.setAdapter(new MessageListAdapter<>(activityContext,
                    messageMappings.containers.get("ConnectionDetailsTrainRideFooter"),
                    section,
                    false)
            );
        }

        // Cleared so that a repeated call does not keep attributes from the previous section.
        this.iconizedAttributes.clear();
        this.highPrioAttributes.clear();
        this.attributes.clear();

        boolean noVehicle = !(this.section instanceof Vehicle);
        boolean iconizedAttributesSectionIsFull = false;
        for (int i = 0; i < this.section.getAttributes().size(); i++) {
            ItemHolder<RouteInfo> attribute = this.section.getAttributes().get(i);

            // Priority 0 up to the threshold (default 2) goes to the high-priority list.
            // Otherwise, for non-Vehicle sections only, attributes that have an icon resource go
            // to the iconized list. Every attribute is also added to attributes, and the other two
            // lists are removed from it afterwards, leaving only the rest.
            if (attribute.getItem().getPriority() >= 0 && attribute.getItem().getPriority() <= AppConfig.instance2.properties.getInt("IMPORTANT_ATTRIBUTE_THRESHOLD", 2)) {
                this.highPrioAttributes.add(attribute);
            } else if (noVehicle) {
                Context context = getContext();
                if (ResourceUtils.getResourceId(context, new AttributeInfo(context, attribute.getItem()).iconName, 0) != 0) {
                    // Icon cap: the first four iconizable attributes are added. A fifth removes
                    // the fourth and marks the list full, after which none are added. Example:
                    // A,B,C,D,E,F all with icons leave A,B,C as icons, while D, E and F stay in
                    // attributes. Exactly four leave A,B,C,D.
                    if (this.iconizedAttributes.size() == 4) {
                        this.iconizedAttributes.remove(3);
                        iconizedAttributesSectionIsFull = true;
                    } else if (!iconizedAttributesSectionIsFull) {
                        this.iconizedAttributes.add(attribute);
                    }
                }
            }
            this.attributes.add(attribute);
        }

        // removeAll matches holders by equality, so high-priority and iconized entries end up only
        // in their own lists.
        this.attributes.removeAll(highPrioAttributes);
        this.attributes.removeAll(iconizedAttributes);


        // Update the section icon from our section.
        IconBuilder sectionIconBuilder = new IconBuilder(getContext(), this.section);
        ImageView sectionIconImage = this.productIcon;
        if (sectionIconImage != null) {
            // The product icon bitmap is built with the configured maximum icon height in pixels.
            sectionIconImage.setImageBitmap(sectionIconBuilder.buildBitmap(activityContext.getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_journey_details_product_icon_maxheight)));
        }

        View dividerBottom = findViewById(de.talnolor.common.R.id.divider_bottom);
        if (dividerBottom != null) {
            dividerBottom.setVisibility(showBottomDivider ? View.VISIBLE : View.GONE);
            dividerBottom.setBackgroundResource(expanded
                    ? de.talnolor.common.R.color.haf_divider_expanded
                    : de.talnolor.common.R.color.haf_divider_collapsed
            );
        }

        View dividerBottomStart = findViewById(de.talnolor.common.R.id.divider_bottom_start);
        if (dividerBottomStart != null) {
            // Start divider visibility comes from the theme attribute perlDividerStartVisibility,
            // mapped through ViewUtils.VISIBILITIES, with 2 as the index when the attribute is
            // unset. The divider shows only when that maps to VISIBLE and showBottomDivider is on.
            TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{
                    de.talnolor.style.R.attr.perlDividerStartVisibility
            });
            int visibility = typedArray.getInteger(0, 2);
            ViewUtils.setVisible(dividerBottomStart, (showBottomDivider && ViewUtils.VISIBILITIES[visibility] == View.VISIBLE));
            typedArray.recycle();
            dividerBottomStart.setBackgroundResource(expanded
                    ? de.talnolor.common.R.color.haf_divider_expanded
                    : de.talnolor.common.R.color.haf_divider_collapsed
            );
        }

        // "Bus 107 [Arrow] Westbahnhof".
        if (productText != null) {
            // Layouts with a single productText get product and direction in one spannable.
            // Otherwise the separate lineName and directionText are filled, so productText takes
            // precedence when both exist.
            final Context productTextContext = this.activityContext;
            TripSegment productSequence = this.section;
            IconBuilder productIconBuilder = new IconBuilder(productTextContext, productSequence);
            SpannableStringBuilder productAndDirectionBuilder = new SpannableStringBuilder();

            // Product icon to text.
            String productName = productSequence instanceof Product ?
                    ((Product) productSequence).getIcon().getText() :
                    AppUiKt.getChangeDescription(productTextContext, productSequence);

            // Trips draw the name as a signet span using the icon builder's colors and style. The
            // PRODUCT_SIGNETS_BOLD_TEXT config flag (default false) makes the text bold.
            if (productSequence instanceof Trip2) {
                int activeBackground = productIconBuilder.getBackgroundColor();
                int inactiveBackground = productIconBuilder.getInactiveBackgroundColor();
                int activeTextColor = productIconBuilder.getTextColor();
                String style = productIconBuilder.getStyle();
                boolean boldText = AppConfig.instance2.getBoolean("PRODUCT_SIGNETS_BOLD_TEXT", false);
                productAndDirectionBuilder.append(productName,
                        new ProductSignetSpan(productTextContext, activeBackground, inactiveBackground, activeTextColor, style, boldText),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                productAndDirectionBuilder.append(productName);
            }
            int productEnd = productAndDirectionBuilder.length();
            if (productAndDirectionBuilder.length() != productEnd) {
                productAndDirectionBuilder.insert(productEnd, "\u00A0");
            }

            productAndDirectionBuilder.append(" ");

            // Now add the direction.
            String direction = productSequence instanceof Trip2 ? AppUiKt.getTextOrFallback((Trip2) productSequence) : "";
            if (!TextUtils.isEmpty(direction)) {
                // The arrow string is covered by a DirectionIconSpan, so it is drawn as the
                // direction icon. The following non-breaking space keeps the arrow with the
                // destination when the line wraps.
                productAndDirectionBuilder.append(productTextContext.getString(R.string.haf_descr_arrow_right),
                        new DirectionIconSpan(productTextContext, R.drawable.haf_ic_direction_to), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                productAndDirectionBuilder.append("\u00A0");
                productAndDirectionBuilder.append(productSequence instanceof Trip2 ? AppUiKt.getTextOrFallback((Trip2) productSequence) : "");
            }
            productText.setText(productAndDirectionBuilder);
        } else if (lineName != null) {
            if (this.section instanceof Trip2) {
                lineName.setProductAndVisibility((Trip2) this.section);
                // The lineName layout must contain image_arrow, since this lookup is used without
                // a null check.
                findViewById(de.talnolor.common.R.id.image_arrow).setVisibility(View.GONE);
                CharSequence directionValue =
                        AppUiKt.buildDirectionText(getContext(), AppUiKt.getTextOrFallback((Trip2) this.section), true);
                if (directionText != null) {
                    directionText.setText(directionValue);
                }
            } else if (this.section instanceof Vehicle) {
                // Vehicle sections hide the line name and arrow and show the change description in
                // the walk text style instead.
                AppUiKt.setOddDetailsBackground(this);
                lineName.setVisibility(View.GONE);
                findViewById(de.talnolor.common.R.id.image_arrow).setVisibility(View.GONE);
                if (directionText != null) {
                    directionText.setText(AppUiKt.getChangeDescription(activityContext, this.section));
                    directionText.setTextAppearance(R.style.HaCon_Widget_Stop_Walk);
                }
            }
        }

        // Only trips get the stop details line.
        if (productInfosText != null && this.section instanceof Trip2) {
            productInfosText.setText(AppUiKt.describeStop(getContext(), this.section, true, true, false, true));
            productInfosText.setVisibility(View.VISIBLE);
        }

        if (transferIcon != null && transferNameText != null) {
            transferIcon.setVisibility(View.GONE);
            transferNameText.setVisibility(View.GONE);
        }

        // Visibility follows the current expanded state, matching the rules in setExpanded.
        if (upperMessageList != null) {
            if (upperMessageList.getAdapter() != null && upperMessageList.getAdapter().getCount() > 0 && !expanded) {
                upperMessageList.setVisibility(View.VISIBLE);
            } else {
                upperMessageList.setVisibility(View.GONE);
            }
        }

        if (lowerMessageList != null) {

            if (lowerMessageList.getAdapter() != null && lowerMessageList.getAdapter().getCount() > 0 && expanded) {
                lowerMessageList.setVisibility(View.VISIBLE);
            } else {
                lowerMessageList.setVisibility(View.GONE);
            }
        }
        if (iconizedMessageList != null) {

            if (iconizedMessageList.getAdapter() != null && iconizedMessageList.getAdapter().getCount() > 0) {
                iconizedMessageList.setVisibility(View.VISIBLE);
            } else {
                iconizedMessageList.setVisibility(View.GONE);
            }
        }

        if (iconizedAttributeList != null) {
            // Show Iconized attributes (icons).
            IconizedAttributeListAdapter adapter = new IconizedAttributeListAdapter(getContext(), this.section.getAttributes(), this.iconizedAttributes);
            iconizedAttributeList.setAdapter(adapter);
        }

        if (highPrioAttributeList != null) {
            AttributeListAdapter adapter;
            // RouteSet sections use the route-aware adapter; all others use the plain one with the
            // section's attributes.
            if (this.section instanceof RouteSet) {
                adapter = new RouteAttributeListAdapter(getContext(), (RouteSet) this.section, this.highPrioAttributes);
            } else {
                adapter = new AttributeListAdapter(getContext(), this.section.getAttributes(), this.highPrioAttributes);
            }
            highPrioAttributeList.setAdapter(adapter);
            highPrioAttributeList.setVisibility(highPrioAttributes.size() == 0 ? View.GONE : View.VISIBLE);
        }

        if (productAttributeList != null) {
            AttributeListAdapter adapter;
            if (this.section instanceof RouteSet) {
                adapter = new RouteAttributeListAdapter(getContext(), (RouteSet) this.section, this.attributes);
            } else {
                adapter = new AttributeListAdapter(getContext(), this.section.getAttributes(), this.attributes);
            }
            // Deviation display is gated by config. Once enabled, showDeviation is true only for
            // Vehicle sections of DEVIATION type.
            if (AppConfig.instance2.showsDeviationAttributes()) {
                adapter.showDeviation = this.section instanceof Vehicle && ((Vehicle) this.section).getType() == TalnolorDataTypes.IVGisType.DEVIATION;
            }
            productAttributeList.setAdapter(adapter);

            // The list is hidden when the section has no attributes at all; otherwise its
            // visibility stays as setExpanded left it.
            if (this.section.getAttributes().size() == 0) {
                productAttributeList.setVisibility(View.GONE);
            }
            // Shows the attributes of a deviation section when not expanded
            if (AppConfig.instance2.showsDeviationAttributes()) {
                // Collapsed deviation sections still show their lower attributes if the list is
                // not already visible.
                if (!this.attributes.isEmpty() && productAttributeList.getVisibility() != View.VISIBLE && !this.expanded) {
                    if ((this.section instanceof Vehicle && ((Vehicle) this.section).getType() == TalnolorDataTypes.IVGisType.DEVIATION)) {
                        productAttributeList.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        if (perlView != null) {
            updateTroubleSection();
            // Line style and color of the perl line are derived from the section.
            LineStyleHelper lineStyle = LineStyleHelper.forSection(activityContext, this.section);
            perlView.setLineStyle(lineStyle.getLineStyle());
            perlView.setColor(lineStyle.getColor());
        }

        if (cycleText != null) {
            Context context = getContext();

            String cycleInfos = null;
            // Frequency text is shown only for trips that have a frequency. With alternatives, it
            // joins the first-stop departure times of every alternative that has stops; if none
            // has stops the text stays null and the line is hidden. Without alternatives, a real
            // range gives the span text, otherwise the exact text uses the minimum. Example: 10/20
            // gives span(10,20), 15/15 gives exact(15), 20/10 gives exact(20).
            if (section instanceof Trip2 && ((Trip2) section).getFrequency() != null) {
                Frequency frequency = ((Trip2) section).getFrequency();
                int from = frequency.getMinInterval();
                int to = frequency.getMaxInterval();

                if (frequency.getAlternatives() != null && frequency.getAlternatives().size() > 0) {
                    StringBuilder alternative_tripStartTimes = new StringBuilder();
                    for (Journey journey : frequency.getAlternatives()) {
                        RouteSet routeSet = journey.getRouteSet();
                        if (routeSet != null && routeSet.getStopCount() != 0) {
                            if (alternative_tripStartTimes.length() > 0) {
                                alternative_tripStartTimes.append(context.getString(de.talnolor.common.R.string.haf_frequency_alternative_divider));
                            }
                            alternative_tripStartTimes.append(AppUiKt.formatStopTime(context, routeSet.getStop(0).getDepartureTime(), false));
                        }
                    }

                    if (alternative_tripStartTimes.length() != 0) {
                        cycleInfos = context.getString(de.talnolor.common.R.string.haf_frequency_alternatives, alternative_tripStartTimes.toString());
                    }
                } else {
                    cycleInfos = from != to && from <= to
                            ? context.getString(de.talnolor.common.R.string.haf_frequency_span, from, to)
                            : context.getString(de.talnolor.common.R.string.haf_frequency_exact, from);
                }
            }

            cycleText.setText(cycleInfos);
            cycleText.setVisibility(TextUtils.isEmpty(cycleInfos) ? View.GONE : View.VISIBLE);
        }
        if (positiveAltitudeText != null) {
            // Altitude lines appear only for Vehicle sections and only for values of 0 or more. A
            // negative value is treated as absent and hides the line.
            if (this.section instanceof Vehicle && this.section.getPositiveAltitude() >= 0) {
                positiveAltitudeText.setText(activityContext.getString(de.talnolor.common.R.string.haf_positive_altitude, AppUiKt.formatAltitude(activityContext, this.section.getPositiveAltitude())));
                positiveAltitudeText.setVisibility(View.VISIBLE);
            } else {
                positiveAltitudeText.setVisibility(View.GONE);
            }
        }
        if (negativeAltitudeText != null) {
            if (this.section instanceof Vehicle && this.section.getNegativeAltitude() >= 0) {
                negativeAltitudeText.setText(activityContext.getString(de.talnolor.common.R.string.haf_negative_altitude, AppUiKt.formatAltitude(activityContext, this.section.getNegativeAltitude())));
                negativeAltitudeText.setVisibility(View.VISIBLE);
            } else {
                negativeAltitudeText.setVisibility(View.GONE);
            }
        }
        if (maximumAltitudeText != null) {
            if (this.section instanceof Vehicle && this.section.getMaximumAltitude() >= 0) {
                maximumAltitudeText.setText(activityContext.getString(de.talnolor.common.R.string.haf_maximum_altitude, AppUiKt.formatAltitude(activityContext, this.section.getMaximumAltitude())));
                maximumAltitudeText.setVisibility(View.VISIBLE);
            } else {
                maximumAltitudeText.setVisibility(View.GONE);
            }
        }
        if (minimumAltitudeText != null) {
            if (this.section instanceof Vehicle && this.section.getMinimumAltitude() >= 0) {
                minimumAltitudeText.setText(activityContext.getString(de.talnolor.common.R.string.haf_minimum_altitude, AppUiKt.formatAltitude(activityContext, this.section.getMinimumAltitude())));
                minimumAltitudeText.setVisibility(View.VISIBLE);
            } else {
                minimumAltitudeText.setVisibility(View.GONE);
            }
        }

        // Rebuilt last so that it reflects every visibility set above.
        setContentDescription(buildContentDescription());
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        // Takes effect only at the next setSection call.
        this.showBottomDivider = showBottomDivider;
    }

    public void setPartialSearchListener(PartialSearchListener partialSearchListener) {
        // The listener is only stored here; the button's click listener receives this view, not
        // the listener.
        this.partialSearchListener = partialSearchListener;
    }

    public interface PartialSearchListener {
        /** A search from (earlier: to) the section, the time picked in the dialog's choices. */
        void onPartialSearch(TripSegment section, boolean earlier, int time);
    }

    /** Where the shown section stands in its connection. */
    public interface SectionInfo {
    }
}
