/*
 * Synchronizes local push subscriptions and channel states with the push service. performSync
 * fetches channels and the user's subscription ids, loads their details, deletes local
 * subscriptions the server no longer lists, and updates ones stored locally. It then checks and
 * fills in each remaining item by type (connection, interval line, journey, region), saves it and
 * renews timed line subscriptions. Finally it sets RSS channel statuses and stores push ids from
 * the result's resolver. performSyncFor does the update part for one id, and syncAll runs a reset
 * task on the shared executor.
 */
package app.notification.subscription;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.data.rss.RssSyncService;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.notification.registration.PushRegistrationHandler;

import app.base.cache.ValueCache;
import app.model2.Connection;
import app.model2.Ident;
import app.model2.Journey;
import app.model2.JourneyTime;
import app.model2.NamedPair;
import app.model2.NotificationDetails;
import app.model2.PushChannel;
import app.model2.PushLine;
import app.model2.TypeResolver;
import app.core.push.UiUpdateTask;
import f.a.u.talnolor.ConnectionWrapper;
import f.a.u.talnolor.ConnectionWrapperState;
import app.model2.talnolor.JourneyWrapper;
import app.net.ContextHolder;
import app.net.NetworkClient;
import app.net.LocationRequestType;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.net.request.RequestBuilder;
import app.push.store.PushSubscriptions;
import app.rss.v2.NotificationData;
import app.rss.v2.RssStore;
import app.request.connection.ConnectionProduct;
import app.search.support.task.ProductListRequest;
import app.core.util.ExecutorHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PushSync extends PushSyncTask {
    // line subscriptions collected during the sync, renewed at the end of performSync
    public List<PushLine> selectedItems = new ArrayList<>();


    public PushSync(Context context, NetworkClient networkClient) {
        super(context, networkClient);
    }

    // performs async reset task on separate thread
    @Override
    public void syncAll(PushStatusListener statusListener) {
        // The method returns as soon as the task is queued; the work runs on
        // ExecutorHolder.executor.
        PushResetTask pushResetTask = new PushResetTask(this, statusListener);
        ExecutorHolder.executor.execute(pushResetTask);
    }

    // performs a synchronous sync of all items on notification service
    @Override
    public void performSync() throws Exception {
        // load stored channels
        PushRegistrationHandler.getInstance();
        // The channel load, id search and item load below all use the same user id from
        // PushUtils.getDmUserId.
        List<PushChannel> storedChannels = FcmExecutors.getPushChannels(context, PushUtils.getDmUserId(context));

        // store them
        PushUtils.insertChannels(context, storedChannels);

        // search available subscription ids
        PushRegistrationHandler.getInstance();
        // requestedIds is the server's list; it decides below which local subscriptions and RSS
        // channel statuses are kept.
        List<String> requestedIds = FcmExecutors.searchSubscriptions(context, PushUtils.getDmUserId(context), new ContextHolder(context));

        // load subscription objects by subscription id
        PushRegistrationHandler.getInstance();
        // The pushItems, namedPairs and resolver of this result drive the three phases that
        // follow.
        UiUpdateTask updateTask = FcmExecutors.subscribeSubscriptionIds(context, PushUtils.getDmUserId(context), requestedIds);

        // sync local subscription from server result
        if (updateTask.pushItems.size() > 0 || PushSubscriptions.getAllIds().size() > 0) {
            // load posted items
            List<NotificationDetails> requestedItems = updateTask.pushItems;
            // Every location check in this method uses the DETAIL request type.
            LocationRequestType requestMode = LocationRequestType.DETAIL;

            // iterate over all local subscription ids and delete any missing remote ids
            List<String> localIds = PushSubscriptions.getAllIds();
            // Any local id missing from requestedIds is deleted, even if it has no item in
            // pushItems.
            for (String localId : localIds) {
                // local subscription does not exist remotely, delete it
                if (!requestedIds.contains(localId)) {
                    PushSubscriptions.deleteSubscription(context, localId);
                }
            }

            // drop items whose push type is not enabled
            for (Iterator<NotificationDetails> iterator = requestedItems.iterator(); iterator.hasNext(); ) {
                NotificationDetails item = iterator.next();
                int flag;
                if (item != null) {
                    int type = item.getType();
                    // Mapping used here: type 1 needs flag 4, type 2 needs flag 1, type 3 needs
                    // flag 2, type 4 needs flag 8; a null item or any other type gets 0.
                    if (type == 1) {
                        flag = 4;
                    } else if (type == 2) {
                        flag = 1;
                    } else if (type == 3) {
                        flag = 2;
                    } else if (type == 4) {
                        flag = 8;
                    } else {
                        flag = 0;
                    }
                } else {
                    flag = 0;
                }
                // An item is kept only if MainConfig has its flag, so for example a type 2 item is
                // dropped when flag 1 is off.
                if (!MainConfig.INSTANCE.hasPushFlags(flag)) {
                    iterator.remove();
                }
            }

            // update all existing items on top
            updateExistingItems(requestedItems);

            // load connections for remaining
            if (MainConfig.INSTANCE.hasPushFlags(1)) {
                for (Iterator<NotificationDetails> iterator = requestedItems.iterator(); iterator.hasNext(); ) {
                    NotificationDetails item = iterator.next();
                    if (item.getType() == NotificationDetails.TYPE_CONNECTION) {
                        // reconstruct the connection and take its stations for the product
                        Connection connection = FcmExecutors.reconstructConnection(context, item.getProduct(), new ContextHolder(context), null);

                        if (connection != null) {
                            item.setConnection(connection);
                            // The cast requires the reconstructed connection to be a
                            // ConnectionWrapper; otherwise a ClassCastException ends the sync.
                            ConnectionWrapper wrapper = (ConnectionWrapper) connection;
                            // The product is rebuilt from the connection's start and destination
                            // locations, with a time made from the connection's day count and the
                            // start state's index.
                            item.setProduct(new ConnectionProduct(

                                    wrapper.getState().location,
                                    wrapper.getDestinationState().location,
                                    JourneyTime.fromHourMinute(wrapper.getTime().getDayCount(), wrapper.getState().index)
                            ));
                        } else {
                            iterator.remove();
                        }
                    }
                }
            }

            // load line objects
            if (MainConfig.INSTANCE.hasPushFlags(2)) {
                for (Iterator<NotificationDetails> iterator = requestedItems.iterator(); iterator.hasNext(); ) {
                    NotificationDetails item = iterator.next();
                    if (item.getType() == NotificationDetails.TYPE_INTERVAL) {
                        // The start, the target and each non-null via must all pass the location
                        // request; the first failure skips the remaining checks and drops the
                        // item.
                        boolean lineValid = FcmExecutors.sendLocationRequest(context, item.getProduct().start, requestMode, new ContextHolder(context), null, false);

                        if (lineValid) {
                            lineValid = FcmExecutors.sendLocationRequest(context, item.getProduct().target, requestMode, new ContextHolder(context), null, false);
                        }

                        for (Location location : item.getProduct().vias) {
                            if (lineValid && location != null) {
                                lineValid = FcmExecutors.sendLocationRequest(context, location, requestMode, new ContextHolder(context), null, false);
                            }
                        }

                        if (!lineValid) {
                            iterator.remove();
                        } else {
                            // Valid interval items are collected as PushLine objects for the
                            // renewal step at the end; the cast requires interval items to be
                            // PushLine instances.
                            selectedItems.add((PushLine) item);
                        }
                    }
                }
            }

            // load finished journeys
            if (MainConfig.INSTANCE.hasPushFlags(4)) {
                List<Ident> journeyIds = new ArrayList<>();
                for (NotificationDetails item : requestedItems) {
                    if (item.getType() == NotificationDetails.TYPE_JOURNEY) {
                        journeyIds.add(new JourneyWrapper(item.getJourneyId()));
                    }
                }

                List<Journey> journeys;
                // With no journey items the server request is skipped; any failure of the request
                // is rethrown with a message, aborting the whole sync.
                if (journeyIds.size() == 0) {
                    journeys = Collections.emptyList();
                } else {
                    try {
                        RequestBuilder requestBuilder = PushUtils.createRequestBuilder(context);
                        HCIRequest request = requestBuilder.createJourneyRequest(journeyIds);
                        HCIResult result = new HciClient(context).execute(new ContextHolder(context), request, null);
                        journeys = requestBuilder.parser.parseJourneys(result);
                    } catch (Exception ex) {
                        throw new Exception("Could not get journeys from server", ex);
                    }
                }

                for (Iterator<NotificationDetails> iterator = requestedItems.iterator(); iterator.hasNext(); ) {
                    NotificationDetails item = iterator.next();
                    if (item.getType() == NotificationDetails.TYPE_JOURNEY) {
                        Journey journey = null;
                        String id = item.getJourneyId();

                        // Journeys are matched to items by ident key; an item with no matching
                        // journey, or whose departure or arrival location fails, is removed.
                        for (Journey found : journeys) {
                            if (found.getIdent().getKey().equals(id)) {
                                journey = found;
                                break;
                            }
                        }

                        if (journey != null) {
                            boolean journeyValid = FcmExecutors.sendLocationRequest(context, item.getDepartureLocation(), requestMode, new ContextHolder(context), null, false);

                            if (journeyValid)
                                journeyValid = FcmExecutors.sendLocationRequest(context, item.getArrivalLocation(), requestMode, new ContextHolder(context), null, false);

                            if (journeyValid) {
                                item.setJourney(journey);
                            } else {
                                iterator.remove();
                            }
                        } else {
                            iterator.remove();
                        }
                    }
                }
            }

            if (MainConfig.INSTANCE.hasPushFlags(8)) {
                ProductListRequest productReq = new ProductListRequest();
                productReq.enabled = true;

                // fill map in cache
                FcmExecutors.executeHciRequest(context, productReq, new ContextHolder(context), null);

                for (Iterator<NotificationDetails> iterator = requestedItems.iterator(); iterator.hasNext(); ) {
                    NotificationDetails item = iterator.next();
                    if (item.getType() == NotificationDetails.TYPE_REGION) {
                        String name = ValueCache.getInstance().values.get(item.getTargetKey());

                        if (name != null) {
                            item.setTarget(name);
                        } else {
                            iterator.remove();
                        }
                    }
                }
            }

            // save posted items
            for (NotificationDetails item : requestedItems) {
                // Every surviving item gets a fresh JourneyTime as timestamp before it is saved
                // under its key.
                item.setTimestamp(new JourneyTime());
                PushSubscriptions.saveSubscription(context, item.getKey(), item);
            }

            // renew timed line subscriptions whose timestamp lies less than 100 days ahead
            for (PushLine line : selectedItems) {
                // For example a line stamped 30 days ahead (difference 30 < 100) is subscribed
                // again, while one 120 days ahead is skipped. Lines stamped in the past give a
                // negative difference and are renewed too. A failed renewal is printed and does
                // not stop the others.
                if(line.timestamp != null && line.isTimed() &&
                        line.timestamp.getDayCount() - new JourneyTime().getDayCount() < 100) {
                    try {
                        FcmExecutors.subscribe(context, new ContextHolder(context), line);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        // update channel status as well
        if (updateTask.namedPairs.size() > 0 || RssStore.hasAnyPushChannel(context)) {
            // This block runs whenever the result has status pairs or RssStore reports a push
            // channel, regardless of the subscription block above.
            List<NamedPair> statusList = updateTask.namedPairs;
            if (MainConfig.INSTANCE.hasPushFlags(16)) {
                // now update all channels we have locally
                RssStore rssStore = new RssStore(context);
                List<NotificationData> localChannels = rssStore.getAllChannels();

                // prepare  local channels, be sure that we only keep known channels
                for (NotificationData channel : localChannels) {
                    // A local channel whose push id the server no longer lists gets an empty
                    // status before the new statuses are applied.
                    if (!TextUtils.isEmpty(channel.getPushId()) && !requestedIds.contains(channel.getPushId())) {
                        channel.status = "";
                        rssStore.saveChannel(channel);
                    }
                }

                // now update local channels
                for (NamedPair pair : statusList) {
                    String id = pair.key;
                    NotificationData data = null;

                    // search for push id
                    for (NotificationData element : localChannels) {
                        // Statuses are matched by push id; the first matching channel takes the
                        // value, and a pair with no local channel is ignored.
                        if (id.equals(element.pushId)) {
                            data = element;
                            break;
                        }
                    }

                    // match found
                    if (data != null) {
                        data.status = pair.value;
                        rssStore.saveChannel(data);
                    }
                }
            }
        }

        // update local push ids
        TypeResolver resolver = updateTask.resolver;
        // Without a resolver, stored push ids are left as they are.
        if (resolver != null) {
            PushSubscriptions.updateSubscriptions(context, resolver);
            RssStore.storePushStatus(context, resolver);
        }
    }

    // sync or create subscription only for one id, will not remove any of the old existing ones
    @Override
    public void performSyncFor(String id) throws Exception {
        // Only this id is loaded: no local subscription is deleted, and items returned for it are
        // saved only if they already exist locally.
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(id);

        // load subscription objects by subscription id
        PushRegistrationHandler.getInstance();
        UiUpdateTask result = FcmExecutors.subscribeSubscriptionIds(context, PushUtils.getDmUserId(context), ids);

        // sync local subscription from server result
        updateExistingItems(result.pushItems);

        // update local push ids
        TypeResolver resolver = result.resolver;
        if (resolver != null) {
            PushSubscriptions.updateSubscriptions(context, resolver);
            RssStore.storePushStatus(context, resolver);
        }

        // trigger sync method, only if id exists
        if (RssStore.hasChannelWithPushId(context, id)) {
            context.startService(new Intent(context, RssSyncService.class));
        }

    }

    // updates all items that exist locally and removes them from the result
    public final void updateExistingItems(List<NotificationDetails> items) {
        // Removing through the iterator changes the caller's list; afterwards it holds only items
        // with no stored copy.
        for (Iterator<NotificationDetails> iterator = items.iterator(); iterator.hasNext(); ) {
            NotificationDetails item = iterator.next();
            // load stored item if exists
            NotificationDetails local = PushSubscriptions.loadSubscription(context, item.getKey());

            // item exists locally
            if (local != null) {
                // update some of the values
                local.setSubtype(item.getSubtype());
                // Together with the subtype above, only label and status are taken from the server
                // item; every other field of the stored copy is kept.
                local.setLabel(item.getLabel());

                local.setStatus(item.getStatus());

                // store the updated data
                PushSubscriptions.saveSubscription(context, local.getKey(), local);

                // add PushLine object with timestamp to later update it
                if(item.getType() == NotificationDetails.TYPE_INTERVAL) {
                    // The server item, not the local copy, is collected, so renewal checks the
                    // server item's timestamp.
                    selectedItems.add((PushLine) item);
                }

                // remove item from the request
                iterator.remove();
            }
        }
    }
}
