/*
 * Registers the device through the HCI subscription service. createOrUpdateUser creates a new push
 * user when no device id is given. Otherwise it updates the existing user and merges the android
 * channel carrying the FCM registration id into the user's channel list. sendRegistration wraps it
 * and turns any exception into false. Both branches check push configuration, HCI mode, user
 * agreement and postponement before talking to the server, then store the resulting channel and
 * channel list through PushUtils.
 */
package app.push.registration;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserUpdate;
import de.talnolor.notification.registration.PushRegistrationHandler;

import app.base.ErrorException;
import app.request.hci.HciPagedRequestFactory;
import app.model2.ChannelRecord;
import app.model2.NotificationDetails;
import app.model2.PushChannel;
import app.model2.json.JsonChannel;
import app.net.ContextHolder;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.push.store.PushSubscriptions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Push handler for the HCI API
 */
public class HciPushHandler extends PushRegistrationHandler {
    @Override
    public String fetchToken(Context context) {
        // Only reads the stored id and never creates a user. An empty result passed to
        // createOrUpdateUser selects its create branch.
        return PushUtils.getDmUserId(context);
    }

    /**
     * Create or update the HCI push user with the given registration id
     * (see {@link #createOrUpdateUser}).
     */
    @Override
    public boolean sendRegistration(Context context, String deviceId, String registrationId,
                                    boolean allowSilent) {
        try {
            return createOrUpdateUser(context, deviceId, registrationId, allowSilent);
        } catch (Exception e) {
            // Registration errors are only reported by the return value
            return false;
        }
    }

    /**
     * Create a new HCI user if no device id is given. Otherwise update the user
     * on the server and merge the android channel with the given registration id
     * into the stored channels.
     */
    public final boolean createOrUpdateUser(Context context, String deviceId, String registrationId,
                                            boolean allowSilent) throws Exception {

        // An empty or null device id means the create branch runs. Both branches throw -4 when
        // push is not configured, a plain exception without HCI push, -7 without user agreement,
        // and -3 when registration is postponed and allowSilent is false.
        if (TextUtils.isEmpty(deviceId)) {
            if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
                throw new ErrorException(-4,
                        context.getResources().getString(R.string.haf_error_push_not_set_up));
            }

            if (!MainConfig.instance.isPushHciEnabled()) {
                throw new Exception("Only supported with HCI push");
            }

            if (FcmExecutors.needsUserAgreement(context)) {
                throw new ErrorException(-7, "createUser called without user agreement.");
            }

            if (!FcmExecutors.shouldRegisterOnStart(context) && !allowSilent) {
                throw new ErrorException(-3,
                        context.getString(R.string.haf_error_push_reg_postponed));
            }

            // Create a new user on the server
            HciPagedRequestFactory reqbuffer = PushUtils.createPagedRequestConfig(context);

            LinkedList<HCIServiceRequestFrame> requests = new LinkedList<HCIServiceRequestFrame>();
            HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
            frame.setCfg(reqbuffer.createConfig());
            frame.setMeth(HCIServiceMethod.SUBSCR_USER_CREATE);
            frame.setReq(new HCIServiceRequest_SubscrUserCreate());
            frame.setId("0");
            requests.add(frame);

            HCIRequest req = reqbuffer.createRequest();
            req.setSvcReqL(requests);

            HciClient client = new HciClient(context);

            // The parsed response is taken as the new user id and stored before the channel is
            // created, so a later failure in createPushChannel still leaves the user id in place.
            deviceId = reqbuffer.parser.parse(client.execute(new ContextHolder(context), req, null));

            // Store the new user id and its android channel
            PushUtils.setDmUserId(context, deviceId);
            PushChannel pushChannel = FcmExecutors.createPushChannel(context, deviceId, registrationId,
                    allowSilent);
            List<PushChannel> channels = new ArrayList<PushChannel>();
            channels.add(pushChannel);
            // The new channel is kept both as this user's stored channel and in the channel list.
            PushUtils.storeChannel(deviceId, pushChannel);
            PushUtils.insertChannels(context, channels);
            return true;

        } else {
            if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
                throw new ErrorException(-4,
                        context.getResources().getString(R.string.haf_error_push_not_set_up));
            }

            if (!MainConfig.instance.isPushHciEnabled()) {
                throw new Exception("Only supported with HCI push");
            }

            if (FcmExecutors.needsUserAgreement(context)) {
                throw new ErrorException(-7, "updateUser called without user agreement.");
            }

            if (!FcmExecutors.shouldRegisterOnStart(context) && !allowSilent) {
                throw new ErrorException(-3,
                        context.getString(R.string.haf_error_push_reg_postponed));
            }

            // Update the user on the server
            HciPagedRequestFactory reqbuffer = PushUtils.createPagedRequestConfig(context);

            LinkedList<HCIServiceRequestFrame> requests = new LinkedList<HCIServiceRequestFrame>();
            HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
            frame.setCfg(reqbuffer.createConfig());
            frame.setMeth(HCIServiceMethod.SUBSCR_USER_UPDATE);
            HCIServiceRequest_SubscrUserUpdate updreq = new HCIServiceRequest_SubscrUserUpdate();
            updreq.setUserId(deviceId);
            frame.setReq(updreq);
            frame.setId("0");
            requests.add(frame);

            HCIRequest req = reqbuffer.createRequest();
            req.setSvcReqL(requests);

            String responseDeviceId = reqbuffer.parser.parse(
                    new HciClient(context).execute(new ContextHolder(context), req, null));

            // A reply naming another user id ends the update with false, and no channel or
            // subscription is touched.
            if (responseDeviceId.equals(deviceId)) {
                // merge the android channel into the channel list of the user

                List<PushChannel> al = FcmExecutors.getPushChannels(context, deviceId);

                PushChannel removedChannel = null;

                // Find the android channel: by the stored id, as the only android channel
                // or by the stored name
                PushChannel oldchannel = PushUtils.getChannelById(deviceId);
                PushChannel.ChannelType channelType = PushChannel.ChannelType.ANDROID;

                // The id lookup needs both a stored channel for this user and an id on it, and
                // compares that id against every server channel.
                if (oldchannel != null) {
                    String oldid = ((JsonChannel) oldchannel).getId();

                    if (oldid != null) {
                        for (PushChannel channel : al) {
                            if (oldid.equals(channel.getId())) {
                                removedChannel = channel;
                                break;
                            }
                        }
                    }
                }

                // This fallback only applies when exactly one ANDROID channel exists. With two,
                // the second match resets the choice to null and the loop stops, e.g. [ANDROID a,
                // ANDROID b, EMAIL c] yields null and the name lookup decides.
                if (removedChannel == null) {
                    for (PushChannel channel : al) {
                        if (channel.getType() == channelType) {
                            if (removedChannel == null) {
                                removedChannel = channel;
                            } else {
                                // duplicate entry found, bail out
                                removedChannel = null;
                                break;
                            }
                        }
                    }
                }

                // The name lookup only considers ANDROID channels, so a same-named channel of
                // another type is never picked.
                if (removedChannel == null && oldchannel != null) {
                    String oldname = ((JsonChannel) oldchannel).getName();

                    if (oldname != null) {
                        for (PushChannel channel : al) {
                            if (channel.getType() == channelType && oldname.equals(channel.getName())) {
                                removedChannel = channel;
                                break;
                            }
                        }
                    }
                }

                // With no match, a brand-new channel is created on the server and appended; the
                // stored channel's extra data is not carried over in this case.
                if (removedChannel == null) {
                    removedChannel = FcmExecutors.createPushChannel(context, deviceId, registrationId, allowSilent);
                    al.add(removedChannel);
                } else {
                    // make sure the new data is set correctly
                    al.remove(removedChannel);

                    removedChannel.setRegistrationId(registrationId);

                    if (oldchannel != null) {
                        // The extra data from the locally stored channel replaces whatever the
                        // server copy held.
                        removedChannel.setExtra(((JsonChannel) oldchannel).getExtra());
                    }

                    // The old object was removed above, so the list ends up holding the object
                    // returned by updateChannel, placed last.
                    removedChannel = FcmExecutors.updateChannel(context, deviceId, removedChannel, allowSilent);
                    al.add(removedChannel);
                }

                // The id is read through ChannelRecord; it is the id the subscriptions below are
                // linked to.
                String channelId = ((ChannelRecord) removedChannel).id;

                // Add the channel id to all stored subscriptions
                Vector<String> subscriptions = PushSubscriptions.getAllIds();
                NotificationDetails subscription;
                List<String> newIds = new ArrayList<String>();
                newIds.add(channelId);

                for (String subscriptionId : subscriptions) {
                    subscription = PushSubscriptions.loadSubscription(context, subscriptionId);

                    if (subscription != null) {
                        subscription.addIds(newIds);
                        // Saved under the record's own id rather than the key it was loaded by;
                        // records that fail to load are skipped.
                        PushSubscriptions.saveSubscription(context, subscription.getId(),
                                subscription);
                    }
                }

                PushUtils.storeChannel(deviceId, removedChannel);
                // The stored channel and the whole list are written only after every subscription
                // was updated.
                PushUtils.insertChannels(context, al);
                return true;
            } else {
                return false;
            }
        }
    }

}
