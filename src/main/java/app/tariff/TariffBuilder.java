/*
 * Turns tariff data from a route result into parcelable display models: categories of offers,
 * summaries of fare sets, single fares and the external links used to open or buy them.
 * buildTariffCategories and buildTariffSummary walk each fare set's ticket offers and hand every
 * single offer to createFare, which picks the link type from the HCI version and the enabled
 * ticketing features. createTariffLink and createLocationTariffLink build the top-level tariff
 * links and attach a fare to them. The nested classes carry the result across Android parcels;
 * each reader must consume fields in exactly the order its writer emits them.
 */
package app.tariff;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import de.talnolor.messaging.FcmExecutors;

import app.base.AppConfig;
import app.model2.Connection;
import app.model2.ConnectionGroup;
import app.model2.ContentType;
import app.model2.Itemized;
import app.model2.Itinerary2;
import app.model2.MessageSource;
import app.model2.Money;
import app.model2.Notice;
import app.model2.Offer;
import app.core.model2.TariffLocation;
import app.model2.TariffSource;
import app.model2.TicketOffer;
import app.model2.Trip;
import app.model2.TripGroup;
import app.model2.Typed;
import app.json.model.FareJson;
import app.json.model.TalnolorSerializer;
import app.json.model.ProductJson;
import app.json.model.TariffProductJson;
import app.json.model.TicketJson;
import app.core.ticketing.ServiceFeature;
import app.core.ticketing.TicketingConnector;
import app.ui.util.AppUiKt;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.data.TariffProductData;
import de.talnolor.ticketing.TicketEosConnector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static factory methods plus the nested view models they produce; no instance state is kept, so
 * every method gets all its input through its arguments.
 */
public abstract class TariffBuilder {
    /**
     * Returns null when itinerary is null; otherwise returns the link built from the itinerary,
     * with a fare attached as its tariff definition and the given connection set on it.
     * tariffSource is dereferenced whenever itinerary is non-null, so callers must pass it in that
     * case.
     */
    public static ExternalLink createTariffLink(Context context, Itinerary2 itinerary, TariffSource tariffSource,
                                                Connection connection) {
        ExternalLink externalLink = null;
        if (itinerary != null) {
            externalLink = AppUiKt.getExternalLink(context, itinerary, tariffSource);

            // The product data is looked up by the link's content string, so it is only found when
            // the tariff source holds an entry for that exact content.
            TariffProductData productDataForContent = tariffSource.getProductData(externalLink.getContent());

            // A reconstruction key is passed on only for web tariff links; any other link type, or
            // a null connection, leaves contentId null.
            String contentId = null;
            if (externalLink.getType().equals(ContentType.TARIFF_WITH_WEB) && connection != null) {
                contentId = connection.getReconstructionKey();
            }

            TariffFare tariffFare = null;
            Typed contentObj = itinerary.getContent();
            // For an XBOOK itinerary the fare is taken from the tariff source's fare sets instead
            // of from the link itself.
            if (contentObj != null && ContentType.TARIFF_XBOOK.equals(contentObj.getType())) {
                Collection<ConnectionGroup> fareSets = tariffSource.getFareSets();
                // Only the first fare set is examined. If there are no fare sets, or the first one
                // has no fares, tariffFare stays null and the link ends up with a null tariff
                // definition.
                if (fareSets.iterator().hasNext()) {
                    ConnectionGroup group = fareSets.iterator().next();
                    for (TicketOffer ticket : group.getFares()) {
                        // The section index defaults to the fare set's start section and is
                        // overridden by the ticket's own value when that is zero or above.
                        // Example: a set starting at section 2 with a ticket value of -1 gives 2;
                        // a ticket value of 3 gives 3.
                        Integer connectionSection = group.getFromConSection();
                        if (ticket.getFromConSection() >= 0) {
                            connectionSection = ticket.getFromConSection();
                        }
                        // Built with the five-argument constructor, so this fare owns a fresh
                        // empty ExternalLink rather than the outer link; only the first ticket is
                        // used because of the break.
                        tariffFare = new TariffFare(ticket.getName(), ticket.getDescription(), AppUiKt.formatCurrencyPrice(context,
                                ticket.getPrice()), ticket.getDetails(), null);
                        tariffFare.connectionSection = connectionSection;
                        break;
                    }
                }
            } else {
                // For any other content the fare wraps the outer link itself along with the
                // product data and content id; the constructor points the link back at this fare.
                tariffFare = new TariffFare(null, null, null, null,
                        null, externalLink, productDataForContent, contentId);
            }
            // Overwrites the link's tariff definition with the chosen fare, which for the XBOOK
            // case differs from the one the constructor set on the fare's own link.
            externalLink.setTariffDefinition(tariffFare);
            externalLink.setConnection(connection, null);
        }

        return externalLink;
    }

    /**
     * Builds a tariff link for a location from its tariff's alternative content. Returns null when
     * the location has no tariff or that tariff has no alternative content; location itself must
     * not be null.
     */
    public static ExternalLink createLocationTariffLink(Context context, Location location) {
        ExternalLink link = null;
        TariffSource tariff = location.getTariff();
        if (tariff != null) {
            // No connection exists for a location, so web tariff links built here carry no
            // reconstruction key.
            link = createTariffLink(context, tariff.getAlternativeContent(), tariff, null);
            if (link != null) {
                link.setLocation(location);
            }
        }
        return link;
    }

    /**
     * Maps each trip group of the tariff source to a category and each trip in it to an offer
     * holding its own fare summary. An empty list is returned for a null tariff source. connection
     * is dereferenced for every trip, so it must be non-null whenever any trip group contains
     * trips.
     */
    public static List<TariffCategory> buildTariffCategories(Context context, TariffSource tariffSource,
                                                             Connection connection) {
        ArrayList<TariffCategory> categories = new ArrayList<>();
        if (tariffSource != null) {
            for (TripGroup tripGroup : tariffSource.getTripGroups()) {
                TariffCategory category = new TariffCategory();
                category.name = tripGroup.getName();
                // Messages are copied index by index through the count/get pair into a new list
                // for the category.
                ArrayList<Notice> messages = new ArrayList<>();
                int mCount = tripGroup.getMessageCount();
                for (int i = 0; i < mCount; i++) {
                    messages.add(tripGroup.getMessage(i));
                }
                category.messages = messages;

                ArrayList<TariffOffer> offers = new ArrayList<>();
                Collection<Trip> trips = tripGroup.getTrips();

                for (Trip trip : trips) {
                    ArrayList<Notice> tripMessages = new ArrayList<>();
                    int tmCount = trip.getMessageCount();
                    for (int i = 0; i < tmCount; i++) {
                        tripMessages.add(trip.getMessage(i));
                    }
                    // The offer formats the trip price through the context, so priceText reflects
                    // the current locale and currency settings.
                    TariffOffer offer = new TariffOffer(context, trip.getTitle(), trip.getDescription(),
                            trip.getSubtitle(), trip.getPrice(), trip.getIcon(), tripMessages);

                    // Station names are set only when both section indices lie in [0,
                    // sectionCount). Example: with 3 sections, from 0 and to 2 give section 0's
                    // departure and section 2's arrival; a to index of 3 or -1 leaves both names
                    // null.
                    if (trip.getFromSectionIndex() > -1 && trip.getFromSectionIndex() < connection.getSectionCount()
                            && trip.getToSectionIndex() > -1 && trip.getToSectionIndex() < connection.getSectionCount()) {
                        String fromStation = connection.getSection(trip.getFromSectionIndex()).getDeparture().getLocation().toString();
                        String toStation = connection.getSection(trip.getToSectionIndex()).getArrival().getLocation().toString();
                        offer.fromStation = fromStation;
                        offer.toStation = toStation;
                    }

                    // Each offer gets its own link from the trip's external content, tied to the
                    // connection so web links carry its reconstruction key.
                    offer.link = createTariffLink(context, trip.getExternalContent(), tariffSource, connection);
                    offer.fareSets = trip.getFareSets();
                    // Fares below are built against the connection's tariff, not the tariffSource
                    // argument, so product data and links come from the connection.
                    TariffSource tariff = connection.getTariff();
                    Collection<ConnectionGroup> fareSets = offer.fareSets;
                    // Same walk as in buildTariffSummary but without bookability checks: every
                    // ticket of every fare set becomes a fare.
                    ArrayList<FareSet> parsedFareSets = new ArrayList<>();
                    for (ConnectionGroup group : fareSets) {
                        ArrayList<TariffFare> fares = new ArrayList<>();
                        for (TicketOffer ticket : group.getFares()) {
                            Integer consection = group.getFromConSection();
                            if (ticket.getFromConSection() >= 0) {
                                consection = ticket.getFromConSection();
                            }
                            for (Offer productOffer : ticket.getTickets()) {
                                // A null connection is passed here, so fares in categories carry
                                // no reconstruction key.
                                TariffFare fare = createFare(context, tariff, productOffer, null);
                                fare.messages = ticket.getMessages();
                                fare.connectionSection = consection;

                                // A ticket's info content, when present and non-empty, becomes a
                                // secondary link whose tariff definition is this fare.
                                Itinerary2 itinerary = ticket.getInfoExternalContent();
                                if (itinerary != null && itinerary.getContent() != null) {
                                    fare.alternateLink = AppUiKt.getExternalLink(context, itinerary, tariff);
                                    fare.alternateLink.setTariffDefinition(fare);
                                }

                                fares.add(fare);
                            }
                        }
                        String name = group.getName();
                        String description = group.getDescription();
                        // Fare sets that produced no fares are dropped, so a group with no tickets
                        // does not appear in the summary.
                        if (!fares.isEmpty()) {
                            FareSet fareSet = new FareSet(name, description, fares, group.getIconName(),
                                    group.getMessages());
                            parsedFareSets.add(fareSet);
                        }
                    }
                    // The summary's main link comes from the connection tariff's external content
                    // and is created without a tariff source.
                    ExternalLink offerTariffLink = null;
                    if (tariff.getExternalContent() != null) {
                        offerTariffLink = AppUiKt.getExternalLink(context, tariff.getExternalContent(), null);
                    }
                    // All four flags are false and there is no alternate link, so offer summaries
                    // never show a quick action or note.
                    offer.summary = new TariffSummary(parsedFareSets, tariff.getMessages(), false, false,
                            false, false, offerTariffLink, null);
                    offers.add(offer);
                }
                category.offers = offers;
                categories.add(category);
            }
        }
        return categories;
    }

    /**
     * Builds the summary for a whole tariff source: fare sets with their fares, the top-level
     * messages and links, and flags that steer the view. With a null tariffSource it returns an
     * empty summary with no links, an empty message list, and flags derived from that empty state.
     */
    public static TariffSummary buildTariffSummary(Context context, TariffSource tariffSource,
                                                   boolean skipMissingTickets,
                                                   Connection connection) {
        ArrayList<FareSet> fareSets = new ArrayList<>();
        List<Notice> messages = new ArrayList<>();
        boolean hasTickets = false;
        boolean hasEosTickets = false;
        // Starts true and is cleared by the first offer met, bookable or not, so it stays true
        // only when the source has no ticket offers at all.
        boolean noTariff = true;
        if (tariffSource != null) {
            for (ConnectionGroup group : tariffSource.getFareSets()) {
                ArrayList<TariffFare> fares = new ArrayList<>();
                for (TicketOffer ticket : group.getFares()) {
                    // Picks the section index as in createTariffLink: the ticket's value when zero
                    // or above, else the fare set's.
                    Integer consection = group.getFromConSection();
                    if (ticket.getFromConSection() >= 0) {
                        consection = ticket.getFromConSection();
                    }
                    for (Offer offer : ticket.getTickets()) {
                        // tickets without a tariff are flagged and, if requested, left out
                        if (!offer.isBookable()) {
                            if (skipMissingTickets) {
                                noTariff = false;
                                hasEosTickets = true;
                                continue;
                            }
                            hasEosTickets = true;
                        } else {
                            hasTickets = true;
                        }
                        // Reached for bookable offers and for unbookable ones when they are not
                        // skipped; skipped ones cleared noTariff already above.
                        noTariff = false;
                        // The connection is passed through, so fares built on the newer path carry
                        // its reconstruction key for web tariff links.
                        TariffFare fare = createFare(context, tariffSource, offer, connection);

                        fare.messages = ticket.getMessages();
                        fare.connectionSection = consection;

                        // The alternate link gets the connection set before it is attached, so it
                        // can reconstruct the same journey as the main link.
                        Itinerary2 itinerary = ticket.getInfoExternalContent();
                        if (itinerary != null && itinerary.getContent() != null) {
                            ExternalLink altLink = AppUiKt.getExternalLink(context,
                                    itinerary, tariffSource);
                            altLink.setConnection(connection, null);
                            fare.alternateLink = altLink;
                            altLink.setTariffDefinition(fare);
                        }

                        fares.add(fare);
                    }
                }
                String name = group.getName();
                String description = group.getDescription();
                // With skipMissingTickets set, a fare set holding only unbookable offers ends up
                // empty and is dropped, while hasEosTickets is still true.
                if (!fares.isEmpty()) {
                    FareSet fareSet = new FareSet(name, description, fares, group.getIconName(),
                            group.getMessages());
                    fareSets.add(fareSet);
                }
            }
        }

        ExternalLink tariffLink = null;
        ExternalLink altLink = null;
        if (tariffSource != null) {

            // Either link is null when the matching content is null, since createTariffLink
            // returns null for a null itinerary.
            tariffLink = createTariffLink(context, tariffSource.getExternalContent(), tariffSource, connection);

            altLink = createTariffLink(context, tariffSource.getAlternativeContent(), tariffSource, connection);

            // Replaces the initial empty list, so the summary shares the tariff source's own
            // message list.
            messages = tariffSource.getMessages();
        }

        boolean showNote = false;
        // The note needs both an empty tariff and the config flag; the flag defaults to false when
        // unset.
        if (noTariff && AppConfig.instance2.getBoolean("DETAILS_TARIFF_NOTE_NO_TARIFF", false)) {
            showNote = true;
        }

        boolean showQuickAction;
        // Below HCI version 1.24 with ticketing system 4, the quick action depends on any fare set
        // being present; otherwise it depends on unbookable offers having been found.
        if (AppUtils.getHciVersion() < 1.24 && AppConfig.instance2.properties.getInt("TICKETING_SYSTEM", 0) == 4) {
            showQuickAction = !fareSets.isEmpty();
        } else {
            showQuickAction = hasEosTickets;
        }

        // Further gated by config. Example: HCI 1.22, system 4, one fare set and no config entries
        // gives true and true and true, so it is shown. At HCI 1.24 or above it also needs the
        // FROM_HCI_1_24 flag, which defaults to false.
        showQuickAction = showQuickAction
                && AppConfig.instance2.getBoolean("DETAILS_TARIFF_QUICK_ACTION_SHOW", true)
                && (AppUtils.getHciVersion() < 1.24
                || AppConfig.instance2.getBoolean("DETAILS_TARIFF_QUICK_ACTION_SHOW_FROM_HCI_1_24", false));

        return new TariffSummary(fareSets, messages, hasTickets, showQuickAction, hasEosTickets,
                showNote, tariffLink, altLink);
    }

    /**
     * Builds one fare for a single offer. From HCI version 1.21 the link comes straight from the
     * offer's external content; below that the link type is chosen from the offer's link string
     * and the enabled ticketing features. tariffSource must be non-null since it is always asked
     * for product data.
     */
    public static TariffFare createFare(Context context, TariffSource tariffSource, Offer offer,
                                        Connection connection) {
        String reconstructionKey = null;
        if (connection != null) {
            reconstructionKey = connection.getReconstructionKey();
        }

        String fareName = offer.getName();
        String fareDescription = offer.getDescription();
        String farePrice = AppUiKt.formatCurrencyPrice(context, offer.getPrice());
        String fareDetails = offer.getDetails();
        String buyText = offer.getBuyText();
        // A missing buy text falls back to the localized default string resource.
        if (buyText == null) {
            buyText = context.getString(R.string.haf_ticket_buy);
        }

        if (AppUtils.getHciVersion() >= 1.21) {
            ExternalLink link = AppUiKt.getExternalLink(context, offer.getExternalContent(), tariffSource);
            link.setConnection(connection, null);

            String contentId;
            // As in createTariffLink, only web tariff links receive the reconstruction key as
            // content id.
            if (link.getType().equals(ContentType.TARIFF_WITH_WEB)) {
                contentId = reconstructionKey;
            } else {
                contentId = null;
            }

            TariffProductData productData = tariffSource.getProductData(link.getContent());

            TariffFare fare = new TariffFare(fareName, fareDescription, farePrice, fareDetails, buyText, link,
                    productData, contentId);

            // Without filter properties the fare keeps its default empty attribute map.
            if (offer.getFilterProperties() != null) {
                fare.attributes = offer.getFilterProperties();
            }

            return fare;
        }

        // Older path: the offer's link content string is both the lookup key for product data and
        // the link target.
        String externalLink = offer.getLinkContent();
        TariffProductData productData = tariffSource.getProductData(externalLink);

        // A null or empty link string skips to the product-data-only case below.
        if (externalLink != null && !externalLink.isEmpty()) {
            ExternalLink link = new ExternalLink();
            // The features are checked in order library, then EOS, then plain URL; only the first
            // enabled branch runs. If the connector is missing or no condition matches, the link
            // is returned without content.
            if (AppUiKt.eos(ServiceFeature.LIB)) {
                TicketingConnector ticketConnector = AppUiKt.createTicketingConnector(
                        TicketingConnector.class);
                if (ticketConnector != null) {
                    // ordinal 0: HanseCom library, ordinal 2: Bytemark
                    int ordinal = ticketConnector.getLibraryType().ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 2) {
                            link.setContent(ContentType.TARIFF_WITH_BYTEMARK, externalLink);
                        }
                    } else if (ticketConnector.canHandle(externalLink, "")) {
                        link.setContent(ContentType.TARIFF_WITH_HANSE_COM_LIB,
                                externalLink);
                    }
                }
            } else if (AppUiKt.eos(ServiceFeature.EOS)) {
                TicketEosConnector ticketConnector = AppUiKt.createTicketingConnector(TicketEosConnector.class);
                // The mobile shop link is used when product data exists and either the product is
                // not a flat fare or the connector reports the ticket as available.
                if (ticketConnector != null && productData != null && (!productData.isFlatFare() ||
                        ticketConnector.isTicketAvailable(context, productData))) {
                    link.setContent(ContentType.TARIFF_WITH_EOS_MOBILE_SHOP, null);
                }
            } else {
                link.setContent(ContentType.URL_EXT, externalLink);
            }

            // On this path the reconstruction key is passed for every link type, unlike the newer
            // path.
            return new TariffFare(fareName, fareDescription, farePrice, fareDetails,
                    buyText, link, productData, reconstructionKey);
        }
        // Without a link string, product data under the EOS feature still yields a mobile shop
        // link, with the same availability rule as above.
        if (productData != null && AppUiKt.eos(ServiceFeature.EOS)) {
            ExternalLink link = new ExternalLink();
            TicketEosConnector ticketConnector = AppUiKt.createTicketingConnector(TicketEosConnector.class);
            if (ticketConnector != null && (!productData.isFlatFare() ||
                    ticketConnector.isTicketAvailable(context, productData))) {
                link.setContent(ContentType.TARIFF_WITH_EOS_MOBILE_SHOP, null);
            }
            return new TariffFare(fareName, fareDescription, farePrice, fareDetails,
                    buyText, link, productData, null);
        }
        // Last resort: a fare with an empty link and no product data or reconstruction key.
        return new TariffFare(fareName, fareDescription, farePrice, fareDetails, buyText);
    }

    /**
     * One bookable offer within a category: display texts, station names, its own link and a
     * summary of its fare sets. getItems exposes only the summary, so nested displays walk offer,
     * summary, fare set, fare.
     */
    public static class TariffOffer implements Itemized, Parcelable {

        public static final Creator<TariffOffer> CREATOR = new Creator<TariffOffer>() {
            @Override
            public TariffOffer createFromParcel(Parcel source) {
                return new TariffOffer(source);
            }

            @Override
            public TariffOffer[] newArray(int size) {
                return new TariffOffer[size];
            }
        };

        public String title;
        public String description;
        public String subtitle;
        public String fromStation;
        public String toStation;
        /**
         * Starts as an empty string so an offer built with the no-argument constructor has
         * non-null price text.
         */
        public String priceText = "";
        public String pricePrefix;
        public String priceSuffix;
        public String iconName;
        public ExternalLink link;
        public Collection<ConnectionGroup> fareSets;
        public TariffSummary summary;
        /**
         * Final, and only filled by the caller through the list passed in; the parcel constructor
         * starts it empty.
         */
        public final List<Notice> messages;

        public TariffOffer() {
            messages = new ArrayList<>();
        }

        /**
         * Reads fields in the order writeToParcel writes them; changing one side without the other
         * shifts every later field.
         */
        public TariffOffer(Parcel in) {
            messages = new ArrayList<>();
            title = in.readString();
            description = in.readString();
            fromStation = in.readString();
            toStation = in.readString();
            subtitle = in.readString();
            priceText = in.readString();
            pricePrefix = in.readString();
            priceSuffix = in.readString();
            iconName = in.readString();
            summary = in.readParcelable(TariffSummary.class.getClassLoader());
            link = in.readParcelable(ExternalLink.class.getClassLoader());

            // Fare sets travel as one JSON string per group and are rebuilt as ProductJson
            // objects, so the key names written by writeToParcel must match what ProductJson
            // reads.
            List<ConnectionGroup> groups = new ArrayList<>();
            ArrayList<String> fareSetsList = new ArrayList<>();
            in.readList(fareSetsList, String.class.getClassLoader());
            for (String fareSetString : fareSetsList) {
                JsonElement childJson = JsonParser.parseString(fareSetString);
                groups.add(new ProductJson(childJson.getAsJsonObject()));
            }
            fareSets = groups;
        }

        public TariffOffer(Context context, String name, String description, String subtitle,
                           Money price, String iconName, List<Notice> messages) {
            this.title = name;
            this.description = description;
            this.subtitle = subtitle;
            // A null price still goes through the formatter; prefix and suffix are set only when a
            // price exists.
            this.priceText = AppUiKt.formatCurrencyPrice(context, price);
            this.pricePrefix = price != null ? price.getPrefix() : null;
            this.priceSuffix = price != null ? price.getSuffix() : null;
            this.iconName = iconName;
            this.messages = messages;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in the same order the parcel constructor reads them, then the fare
         * sets as JSON strings. fareSets must be non-null at this point, as it is iterated without
         * a check.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(title);
            out.writeString(description);
            out.writeString(fromStation);
            out.writeString(toStation);
            out.writeString(subtitle);
            out.writeString(priceText);
            out.writeString(pricePrefix);
            out.writeString(priceSuffix);
            out.writeString(iconName);
            out.writeParcelable(summary, flags);
            out.writeParcelable(link, flags);

            // Each fare set becomes a JSON object with messages, name, description, fares,
            // iconName, fromConSect and toConSect.
            ArrayList<String> fareSetsStringList = new ArrayList<>();
            for (ConnectionGroup fareSet : fareSets) {
                JsonObject fareSetJson = new JsonObject();
                Gson gson = TalnolorSerializer.getGson();
                JsonArray fareSetMessages = new JsonArray();
                fareSetJson.add("messages", fareSetMessages);
                int messageCount = fareSet.getMessageCount();
                for (int i = 0; i < messageCount; i++) {
                    // Messages are turned into JSON trees with the serializer's Gson, typed as
                    // Notice so only that type's fields are written.
                    fareSetMessages.add(gson.toJsonTree(fareSet.getMessage(i), Notice.class));
                }
                FcmExecutors.assignTo(fareSetJson, "name", fareSet.getName());
                FcmExecutors.assignTo(fareSetJson, "description", fareSet.getDescription());
                JsonArray faresJson = new JsonArray();
                fareSetJson.add("fares", faresJson);
                // Each fare becomes an object with its messages, texts, tickets, price, external
                // and info content, filter properties, from-price flag and section range.
                for (TicketOffer fare : fareSet.getFares()) {
                    FareJson fareJson = new FareJson(new JsonObject());
                    JsonArray fareMessages = new JsonArray();
                    fareJson.json.add("messages", fareMessages);
                    int fareMessageCount = fare.getMessageCount();
                    for (int i = 0; i < fareMessageCount; i++) {
                        fareMessages.add(fareJson.gson.toJsonTree(fare.getMessage(i), Notice.class));
                    }
                    FcmExecutors.assignTo(fareJson.json, "name", fare.getName());
                    FcmExecutors.assignTo(fareJson.json, "description", fare.getDescription());
                    FcmExecutors.assignTo(fareJson.json, "details", fare.getDetails());
                    JsonArray ticketsJson = new JsonArray();
                    fareJson.json.add("tickets", ticketsJson);
                    for (Offer ticket : fare.getTickets()) {
                        ticketsJson.add(new TicketJson(ticket).json);
                    }

                    // The price object carries amount, prefix, suffix, currency and upper bound; a
                    // missing price is passed on as null.
                    Money price = fare.getPrice();
                    JsonObject priceJson;
                    if (price != null) {
                        priceJson = new JsonObject();
                        priceJson.addProperty("amount", price.getAmount());
                        FcmExecutors.assignTo(priceJson, "prefix", price.getPrefix());
                        FcmExecutors.assignTo(priceJson, "suffix", price.getSuffix());
                        FcmExecutors.assignTo(priceJson, "currency", price.getCurrency());
                        priceJson.addProperty("upperBound", price.getUpperBound());
                    } else {
                        priceJson = null;
                    }
                    FcmExecutors.assignTo(fareJson.json, "price", priceJson);

                    // An itinerary is written as its main content (type name and content string),
                    // the contentAlt array, texts, icon and provider fields. contentAlt is
                    // present, possibly empty, whenever the itinerary exists.
                    Itinerary2 externalContent = fare.getExternalContent();
                    JsonObject externalContentJson;
                    if (externalContent != null) {
                        externalContentJson = new JsonObject();
                        Typed content = externalContent.getContent();
                        if (content != null) {
                            JsonObject contentJson = new JsonObject();
                            ContentType type = content.getType();
                            FcmExecutors.assignTo(contentJson, "type", type != null ? type.name() : null);
                            FcmExecutors.assignTo(contentJson, "content", content.getContent());
                            externalContentJson.add("content", contentJson);
                        }
                        JsonArray alternativesJson = new JsonArray();
                        Iterable<Typed> alternatives = externalContent.getAlternativeContents();
                        if (alternatives != null) {
                            for (Typed alternative : alternatives) {
                                JsonObject contentJson = new JsonObject();
                                ContentType type = alternative.getType();
                                FcmExecutors.assignTo(contentJson, "type", type != null ? type.name() : null);
                                FcmExecutors.assignTo(contentJson, "content", alternative.getContent());
                                alternativesJson.add(contentJson);
                            }
                        }
                        externalContentJson.add("contentAlt", alternativesJson);
                        FcmExecutors.assignTo(externalContentJson, "text", externalContent.getText());
                        FcmExecutors.assignTo(externalContentJson, "textS", externalContent.getShortText());
                        FcmExecutors.assignTo(externalContentJson, "iconName", externalContent.getIconName());
                        FcmExecutors.assignTo(externalContentJson, "provider", externalContent.getProvider());
                        FcmExecutors.assignTo(externalContentJson, "providerName", externalContent.getProviderName());
                    } else {
                        externalContentJson = null;
                    }
                    FcmExecutors.assignTo(fareJson.json, "externalContent", externalContentJson);

                    // Same layout as the external content above, under the infoExternalContent
                    // key.
                    Itinerary2 infoContent = fare.getInfoExternalContent();
                    JsonObject infoContentJson;
                    if (infoContent != null) {
                        infoContentJson = new JsonObject();
                        Typed content = infoContent.getContent();
                        if (content != null) {
                            JsonObject contentJson = new JsonObject();
                            ContentType type = content.getType();
                            FcmExecutors.assignTo(contentJson, "type", type != null ? type.name() : null);
                            FcmExecutors.assignTo(contentJson, "content", content.getContent());
                            infoContentJson.add("content", contentJson);
                        }
                        JsonArray alternativesJson = new JsonArray();
                        Iterable<Typed> alternatives = infoContent.getAlternativeContents();
                        if (alternatives != null) {
                            for (Typed alternative : alternatives) {
                                JsonObject contentJson = new JsonObject();
                                ContentType type = alternative.getType();
                                FcmExecutors.assignTo(contentJson, "type", type != null ? type.name() : null);
                                FcmExecutors.assignTo(contentJson, "content", alternative.getContent());
                                alternativesJson.add(contentJson);
                            }
                        }
                        infoContentJson.add("contentAlt", alternativesJson);
                        FcmExecutors.assignTo(infoContentJson, "text", infoContent.getText());
                        FcmExecutors.assignTo(infoContentJson, "textS", infoContent.getShortText());
                        FcmExecutors.assignTo(infoContentJson, "iconName", infoContent.getIconName());
                        FcmExecutors.assignTo(infoContentJson, "provider", infoContent.getProvider());
                        FcmExecutors.assignTo(infoContentJson, "providerName", infoContent.getProviderName());
                    } else {
                        infoContentJson = null;
                    }
                    FcmExecutors.assignTo(fareJson.json, "infoExternalContent", infoContentJson);

                    // Filter properties use FareJson's declared type so the map of string lists
                    // keeps its generic shape in the JSON tree.
                    FcmExecutors.assignTo(fareJson.json, "filterProperties",
                            fareJson.gson.toJsonTree(fare.getFilterProperties(), FareJson.FILTER_PROPERTIES_TYPE));
                    fareJson.json.addProperty("fromPrice", fare.getFromPrice());
                    FcmExecutors.assignTo(fareJson.json, "fromConSect", fare.getFromConSection());
                    FcmExecutors.assignTo(fareJson.json, "toConSect", fare.getToConSection());
                    faresJson.add(fareJson.json);
                }
                FcmExecutors.assignTo(fareSetJson, "iconName", fareSet.getIconName());
                FcmExecutors.assignTo(fareSetJson, "fromConSect", fareSet.getFromConSection());
                FcmExecutors.assignTo(fareSetJson, "toConSect", fareSet.getToConSection());
                // The whole fare set is flattened to a string so the parcel only holds plain
                // strings for it.
                fareSetsStringList.add(fareSetJson.toString());
            }
            out.writeList(fareSetsStringList);
        }

        @Override
        public Notice getMessage(int index) {
            return messages.get(index);
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        /**
         * Returns a list of at most one element, the summary, or an empty list when none is set.
         */
        @Override
        public List<? extends MessageSource> getItems() {
            List<MessageSource> list = new ArrayList<>();
            if (summary != null) {
                list.add(summary);
            }
            return list;
        }
    }

    /**
     * A named group of offers with its own messages; getItems yields the offers for nested
     * display.
     */
    public static class TariffCategory implements Itemized, Parcelable {

        public static final Creator<TariffCategory> CREATOR = new Creator<TariffCategory>() {
            @Override
            public TariffCategory createFromParcel(Parcel source) {
                return new TariffCategory(source);
            }

            @Override
            public TariffCategory[] newArray(int size) {
                return new TariffCategory[size];
            }
        };

        public String name;
        /**
         * Null until set. A null list is written and read back as null, and getItems then
         * returns null.
         */
        public List<TariffOffer> offers;
        /**
         * Starts as an empty list; buildTariffCategories replaces it with the trip group's
         * messages.
         */
        public List<Notice> messages = new ArrayList<>();

        public TariffCategory() {
        }

        @Override
        public Notice getMessage(int index) {
            return messages.get(index);
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        @Override
        public List<? extends MessageSource> getItems() {
            return offers;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Offers are written as a list of parcelables, and messages as JSON strings, in the order
         * the parcel constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeList(offers);
            ArrayList<String> messageStrings = new ArrayList<>();
            for (Notice message : messages) {
                messageStrings.add(TalnolorSerializer.getGson().toJson(message, Notice.class));
            }
            dest.writeList(messageStrings);
        }

        /**
         * Rebuilds name, offers and messages in write order; entries of the message list that are
         * not strings are ignored.
         */
        public TariffCategory(Parcel in) {
            name = in.readString();
            offers = in.readArrayList(TariffOffer.class.getClassLoader());
            messages = new ArrayList<>();
            List<Object> tempList = in.readArrayList(String.class.getClassLoader());
            for (Object object : tempList) {
                if (object instanceof String) {
                    messages.add(TalnolorSerializer.getGson().fromJson((String) object, Notice.class));
                }
            }
        }
    }

    /**
     * A single fare ready for display and purchase: texts, formatted price, the buy link, optional
     * product data and reconstruction key, an optional info link, filter attributes, messages and
     * the connection section it starts at.
     */
    public static class TariffFare implements MessageSource, Parcelable {

        /**
         * Filter attributes, keyed by property name; each value must be an ArrayList at runtime,
         * because writeToParcel casts it to put it into a Bundle.
         */
        public Map<String, List<String>> attributes = new HashMap<>();
        public final String name;
        public final String description;
        public final String details;
        public final String priceText;
        public final String buyText;
        public final ExternalLink link;
        public final TariffProductData productData;
        /**
         * Passed on to the link for web tariffs; null when no connection was available or the link
         * type did not need it.
         */
        public final String reconstructionKey;
        public ExternalLink alternateLink;
        public List<Notice> messages = new ArrayList<>();
        /**
         * Start section of the fare within the connection, taken from the ticket or its fare set;
         * not part of the parcel.
         */
        public Integer connectionSection;

        public static final Creator<TariffFare> CREATOR = new Creator<TariffFare>() {
            @Override
            public TariffFare createFromParcel(Parcel source) {
                return new TariffFare(source);
            }

            @Override
            public TariffFare[] newArray(int size) {
                return new TariffFare[size];
            }
        };

        /**
         * Short form for fares without a target: it gives the fare a fresh empty link and no
         * product data or key.
         */
        public TariffFare(String name, String description, String priceText, String details,
                          String buyText) {
            this(name, description, priceText, details, buyText, new ExternalLink(), null, null);
        }

        /**
         * link must be non-null, because the constructor immediately makes it point back to this
         * fare, so a fare and its link always reference each other.
         */
        public TariffFare(String name, String description, String priceText, String details,
                          String buyText, ExternalLink link, TariffProductData productData, String reconstructionKey) {
            this.name = name;
            this.description = description;
            this.priceText = priceText;
            this.details = details;
            this.buyText = buyText;
            this.link = link;
            link.setTariffDefinition(this);
            this.productData = productData;
            this.reconstructionKey = reconstructionKey;
        }

        @Override
        public Notice getMessage(int index) {
            return messages.get(index);
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        /**
         * Reads in write order; an empty or null product string means there was no product data,
         * otherwise it is parsed into a TariffProductJson.
         */
        public TariffFare(Parcel in) {
            name = in.readString();
            description = in.readString();
            details = in.readString();
            priceText = in.readString();
            buyText = in.readString();
            link = in.readParcelable(ExternalLink.class.getClassLoader());
            String productString = in.readString();
            if (productString != null && !productString.isEmpty()) {
                JsonElement childJson = JsonParser.parseString(productString);
                productData = new TariffProductJson(childJson.getAsJsonObject());
            } else {
                productData = null;
            }
            reconstructionKey = in.readString();
            alternateLink = in.readParcelable(ExternalLink.class.getClassLoader());
            // Attributes come back from a Bundle whose entries are string array lists, one per
            // key.
            Bundle b = in.readBundle(List.class.getClassLoader());
            if (b != null) {
                for (String key : b.keySet()) {
                    attributes.put(key, b.getStringArrayList(key));
                }
            }
            messages = new ArrayList<>();
            // Messages are restored from JSON strings; non-string entries are skipped.
            List<Object> tempList = in.readArrayList(String.class.getClassLoader());
            for (Object object : tempList) {
                if (object instanceof String) {
                    messages.add(TalnolorSerializer.getGson().fromJson((String) object, Notice.class));
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Delegates the decision to the link's type; requires link to be non-null.
         */
        public boolean isLibraryTicket() {
            return AppUiKt.isExternalLinkType(link.getType());
        }

        /**
         * Writes the fields in the order the parcel constructor reads them. Product data is
         * flattened to a JSON string, with an empty string standing for none.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(description);
            dest.writeString(details);
            dest.writeString(priceText);
            dest.writeString(buyText);
            // a link that points back to this fare is not written
            if (link != null && link.getTariffDefinition() == this) {
                dest.writeParcelable(null, flags);
            } else {
                dest.writeParcelable(link, flags);
            }
            // The empty string here is what the reader treats as missing product data.
            String productString = "";
            if (productData != null) {
                JsonObject jsonObject = new JsonObject();
                TalnolorDataTypes.TicketingLibraryType requiredLibrary = productData.requiredLibrary();
                FcmExecutors.assignTo(jsonObject, "requiredLibrary",
                        requiredLibrary != null ? requiredLibrary.name() : null);
                jsonObject.addProperty("quantity", productData.getQuantity());
                FcmExecutors.assignTo(jsonObject, "productOwnerIdentifier", productData.getProductOwnerIdentifier());
                FcmExecutors.assignTo(jsonObject, "productIdentifier", productData.getProductIdentifier());
                Date validityBegin = productData.getValidityBegin();
                jsonObject.addProperty("validityBegin",
                        validityBegin != null ? Long.valueOf(validityBegin.getTime()) : null);
                FcmExecutors.assignTo(jsonObject, "tariffLevelIdentifier", productData.getTariffLevelIdentifier());
                FcmExecutors.assignTo(jsonObject, "comfortLevelIdentifier", productData.getComfortLevelIdentifier());
                FcmExecutors.assignTo(jsonObject, "customerTypeIdentifier", productData.getCustomerTypeIdentifier());
                JsonArray jsonArray = new JsonArray();
                Iterable<String> tariffZoneIdentifiers = productData.getTariffZoneIdentifiers();
                if (tariffZoneIdentifiers != null) {
                    for (String tariffZoneIdentifier : tariffZoneIdentifiers) {
                        JsonPrimitive jsonTariffZoneIdentifier = new JsonPrimitive(tariffZoneIdentifier);
                        jsonArray.add(jsonTariffZoneIdentifier);
                    }
                }
                jsonObject.add("tariffZoneIdentifiers", jsonArray);
                // Start, via and destination locations are each written as an object with type,
                // identifier, name and region; all three must be non-null when product data is
                // present.
                TariffLocation startLocation = productData.getStartLocation();
                JsonObject jsonStartLocation = new JsonObject();
                jsonStartLocation.addProperty("type", startLocation.getType());
                FcmExecutors.assignTo(jsonStartLocation, "identifier", startLocation.getIdentifier());
                FcmExecutors.assignTo(jsonStartLocation, "name", startLocation.getName());
                FcmExecutors.assignTo(jsonStartLocation, "region", startLocation.getRegion());
                FcmExecutors.assignTo(jsonObject, "startLocation", jsonStartLocation);
                TariffLocation viaLocation = productData.getViaLocation();
                JsonObject jsonViaLocation = new JsonObject();
                jsonViaLocation.addProperty("type", viaLocation.getType());
                FcmExecutors.assignTo(jsonViaLocation, "identifier", viaLocation.getIdentifier());
                FcmExecutors.assignTo(jsonViaLocation, "name", viaLocation.getName());
                FcmExecutors.assignTo(jsonViaLocation, "region", viaLocation.getRegion());
                FcmExecutors.assignTo(jsonObject, "viaLocation", jsonViaLocation);
                TariffLocation destinationLocation = productData.getDestinationLocation();
                JsonObject jsonDestinationLocation = new JsonObject();
                jsonDestinationLocation.addProperty("type", destinationLocation.getType());
                FcmExecutors.assignTo(jsonDestinationLocation, "identifier", destinationLocation.getIdentifier());
                FcmExecutors.assignTo(jsonDestinationLocation, "name", destinationLocation.getName());
                FcmExecutors.assignTo(jsonDestinationLocation, "region", destinationLocation.getRegion());
                FcmExecutors.assignTo(jsonObject, "destinationLocation", jsonDestinationLocation);
                jsonObject.addProperty("price", productData.getPrice());
                FcmExecutors.assignTo(jsonObject, "currency", productData.getCurrency());
                jsonObject.addProperty("flatFare", productData.isFlatFare());
                FcmExecutors.assignTo(jsonObject, "path", productData.getPath());
                FcmExecutors.assignTo(jsonObject, "reconstructionKey", productData.getReconstructionKey());
                // The finished JSON is written as one string so the reader can parse it back in
                // one step.
                productString = jsonObject.toString();
            }
            dest.writeString(productString);
            dest.writeString(reconstructionKey);
            dest.writeParcelable(alternateLink, flags);
            // Attributes are copied into a Bundle keyed by property name so they can be written as
            // a unit.
            Bundle b = new Bundle();
            for (Map.Entry<String, List<String>> entry : attributes.entrySet()) {
                b.putStringArrayList(entry.getKey(), (ArrayList<String>) entry.getValue());
            }
            dest.writeBundle(b);
            // Messages go last, as JSON strings produced by the serializer's Gson.
            ArrayList<String> messageStrings = new ArrayList<>();
            for (Notice message : messages) {
                messageStrings.add(TalnolorSerializer.getGson().toJson(message, Notice.class));
            }
            dest.writeList(messageStrings);
        }
    }

    /**
     * A named group of fares with an icon and messages; getItems yields the fares for nested
     * display.
     */
    public static class FareSet implements Itemized, Parcelable {
        public final String name;
        public final String description;
        public final List<TariffFare> fares;
        public final String iconName;
        public final List<Notice> messages;

        public static final Creator<FareSet> CREATOR = new Creator<FareSet>() {
            @Override
            public FareSet createFromParcel(Parcel source) {
                return new FareSet(source);
            }

            @Override
            public FareSet[] newArray(int size) {
                return new FareSet[size];
            }
        };

        /**
         * Stores the lists as given, so the caller's fare and message lists become this set's own.
         */
        public FareSet(String name, String description, List<TariffFare> fares, String iconName,
                       List<Notice> messages) {
            this.name = name;
            this.description = description;
            this.fares = fares;
            this.iconName = iconName;
            this.messages = messages;
        }

        /**
         * Reads in write order: name, description, fares, icon name, then messages from JSON
         * strings.
         */
        public FareSet(Parcel in) {
            name = in.readString();
            description = in.readString();
            // Fares are restored through TariffFare's creator, so each goes through its parcel
            // constructor.
            fares = in.readArrayList(TariffFare.class.getClassLoader());
            iconName = in.readString();
            messages = new ArrayList<>();
            List<Object> tempList = in.readArrayList(String.class.getClassLoader());
            for (Object object : tempList) {
                if (object instanceof String) {
                    messages.add(TalnolorSerializer.getGson().fromJson((String) object, Notice.class));
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fares are written as parcelables, messages as JSON strings; the reader expects exactly
         * this order.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(name);
            out.writeString(description);
            out.writeList(fares);
            out.writeString(iconName);

            ArrayList<String> messageStrings = new ArrayList<>();
            for (Notice message : messages) {
                messageStrings.add(TalnolorSerializer.getGson().toJson(message, Notice.class));
            }
            out.writeList(messageStrings);
        }

        @Override
        public Notice getMessage(int index) {
            return messages.get(index);
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        /**
         * Returns the fare list itself, so changes to it show up here.
         */
        @Override
        public List<? extends MessageSource> getItems() {
            return fares;
        }
    }

    /**
     * The top-level result for a tariff: its fare sets, messages, the main and alternate links,
     * and flags that tell the view whether tickets exist, whether to show a quick action and
     * whether to show a note.
     */
    public static class TariffSummary implements Itemized, Parcelable {

        public static final Creator<TariffBuilder.TariffSummary> CREATOR =
                new Creator<TariffBuilder.TariffSummary>() {
                    @Override
                    public TariffBuilder.TariffSummary createFromParcel(Parcel source) {
                        return new TariffBuilder.TariffSummary(source);
                    }

                    @Override
                    public TariffBuilder.TariffSummary[] newArray(int size) {
                        return new TariffBuilder.TariffSummary[size];
                    }
                };

        /**
         * Holds only fare sets that contain at least one fare, since both builders drop empty
         * ones.
         */
        public final List<FareSet> fareSets;
        public final boolean hasTickets;
        public final boolean showQuickAction;
        public final boolean hasEosTickets;
        public final boolean showNote;
        public final ExternalLink link;
        public final ExternalLink alternateLink;
        public final List<Notice> messages;

        /**
         * Stores the lists as given, so the summary shares them with the caller.
         */
        public TariffSummary(List<FareSet> fareSets, List<Notice> messages, boolean hasTickets,
                             boolean showQuickAction, boolean hasEosTickets, boolean showNote,
                             ExternalLink link, ExternalLink alternateLink) {
            this.fareSets = fareSets;
            this.hasTickets = hasTickets;
            this.showQuickAction = showQuickAction;
            this.hasEosTickets = hasEosTickets;
            this.showNote = showNote;
            this.link = link;
            this.alternateLink = alternateLink;
            this.messages = messages;
        }

        @Override
        public Notice getMessage(int index) {
            return messages.get(index);
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        @Override
        public List<? extends MessageSource> getItems() {
            return fareSets;
        }

        /**
         * The flags are written as single bytes in a fixed order; the parcel constructor reads
         * them in that same order.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeList(fareSets);
            // Each boolean becomes 1 or 0; the reader treats any non-zero byte as true.
            out.writeByte((byte) (hasTickets ? 1 : 0));
            out.writeByte((byte) (showQuickAction ? 1 : 0));
            out.writeByte((byte) (hasEosTickets ? 1 : 0));
            out.writeByte((byte) (showNote ? 1 : 0));
            out.writeParcelable(link, flags);
            out.writeParcelable(alternateLink, flags);

            ArrayList<String> messageStrings = new ArrayList<>();
            for (Notice message : messages) {
                messageStrings.add(TalnolorSerializer.getGson().toJson(message, Notice.class));
            }
            out.writeList(messageStrings);
        }

        /**
         * Reads fare sets, the four flags, both links and then the messages, mirroring
         * writeToParcel.
         */
        public TariffSummary(Parcel in) {
            fareSets = in.readArrayList(FareSet.class.getClassLoader());
            hasTickets = in.readByte() != 0;
            showQuickAction = in.readByte() != 0;
            hasEosTickets = in.readByte() != 0;
            showNote = in.readByte() != 0;
            link = in.readParcelable(ExternalLink.class.getClassLoader());
            alternateLink = in.readParcelable(ExternalLink.class.getClassLoader());
            messages = new ArrayList<>();
            // Messages are restored from JSON strings; anything that is not a string is skipped.
            List<Object> tempList = in.readArrayList(String.class.getClassLoader());
            for (Object object : tempList) {
                if (object instanceof String) {
                    messages.add(TalnolorSerializer.getGson().fromJson((String) object, Notice.class));
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

}
