package com.google.firebase.messaging;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCIColor;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDelete;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrDelete;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserDelete;
import de.talnolor.hci.model.HCISubscrResultCode;
import de.talnolor.notification.registration.PushRegistrationHandler;
import app.base.ErrorException;
import app.base.NetworkException;
import app.core.concurrent.MainThread;
import app.core.hci.request.HciRequestBuilder;
import app.core.hci.result.ResultHandler;
import app.core.home.HomeModule;
import app.map2.MapCallbacks;
import app.map.hint.AbstractMapOverlay;
import app.core.map.hint.HintOverlay;
import app.model2.Connection;
import app.model2.ConnectionView2;
import app.model2.Journey;
import app.model2.Trip2;
import app.model2.Vehicle;
import app.search.support.RequestError;
import app.search.support.ResponseListener;
import app.net.ContextHolder;
import app.net.NetworkClient;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.ui.util.AppUiKt;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import w.y.c$a;

public class FcmExecutors {

   /**
    * Builds home modules in the order of moduleNames. A name must equal a HomeModule.Type's
    * toString exactly. Unknown names are skipped and duplicates yield duplicate modules.
    */
   public static List<HomeModule> I0(Context context, String[] moduleNames) {
      List<String> moduleNamesList = Arrays.asList(moduleNames);
      List<HomeModule> modules = new ArrayList<>();

      for (String moduleName : moduleNamesList) {
         HomeModule.Type type = Arrays.
            stream(HomeModule.Type.values())
            .filter((checkType) -> {
               return checkType.toString()
                  .equals(moduleName);
            })
            .findFirst()
            .orElse(null);
         if (type != null) {
            // cases follow the declaration order of HomeModule.Type
            switch (type.ordinal()) {
               case 0:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_takeme), "ralnevik", true));
                  break;
               case 1:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_map), "map", true));
                  break;
               case 2:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_customerlink), "customerlink", true));
                  break;
               case 3:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_nearby_departures), "nearbydepartures", true));
                  break;
               case 4:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_favorite_connections), "favoriteconnections", true));
                  break;
               case 5:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_connectionrequest), "tripplanner", true));
                  break;
               case 6:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_plannedconnections), "plannedtrips", true));
                  break;
               case 7:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_one_field_search), "onefieldsearch", true));
                  break;
               case 8:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_simple_search), "simplesearch", true));
                  break;
               case 9:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_ticketlink_list), "ticketlinks", true));
                  break;
               // Reuses the takeme title under a different module id.
               case 10:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_takeme), "takemethereresult", true));
                  break;
               case 11:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_activeconnection), "activeconnection", true));
                  break;
               case 12:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_shortcuts), "shortcuts", true));
                  break;
               case 13:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_rss_tabs), "rsstabs", true));
                  break;
               // Ordinals 14 to 17 all become the generic rss module.
               case 14:
               case 15:
               case 16:
               case 17:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_rss), "rss", true));
                  break;
               case 18:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_poinearby), "nearbypois", true));
                  break;
               case 19:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_eos_tickets), "tickets", true));
                  break;
               default:
                  break;
            }
         }
      }

      return modules;
   }

   public static boolean I1(ConnectionView2 connectionView) {
      return MainConfig.instance.isMultiStationTableEnabled() && 1 != connectionView.getPath().descriptor.getType();
   }

   public static void I2(f.a.b0.o item, f.a.b0.f0.c toWrite) throws IOException {
      f.a.b0.d0.y.m.P.b(toWrite, item);
   }

   /**
    * Deep merge of other into original, in place. Only when both sides hold a JSONObject under a
    * key are they merged recursively; anything else, arrays included, is replaced by other's
    * value. Example: {"a":{"x":1,"y":2},"b":1} merged with {"a":{"y":3},"b":[2]} gives
    * {"a":{"x":1,"y":3},"b":[2]}.
    */
   public static void J(JSONObject original, JSONObject other) throws JSONException {
      Iterator<?> keys = other.keys();

      while (keys.hasNext()) {
         String key = (String) keys.next();
         JSONObject otherValue = other.optJSONObject(key);
         JSONObject originalChild = original.optJSONObject(key);
         if (otherValue != null && originalChild != null) {
            J(originalChild, otherValue);
            original.put(key, originalChild);
         } else {
            original.put(key, other.get(key));
         }
      }
   }

   public static AbstractMapOverlay J0(Context context, Vehicle rtInfo, MapCallbacks listener) {
      AbstractMapOverlay hintOverlay = new HintOverlay(context, rtInfo, null);
      hintOverlay.initialize();
      return hintOverlay;
   }

   /**
    * The server registration may be updated when forced by flag, when G1 holds, or when the
    * agreement is both accepted and required. The agreement flag defaults to false here but to
    * true in K1.
    */
   public static boolean J1(Context context){
      return MainConfig.instance.getBooleanFlag("PUSH_FORCE_REGISTRATION_UPDATE_ON_START", false)
         || G1(context)
         || (PushUtils.isUserAgreementAccepted(context) && MainConfig.instance.getBooleanFlag("PUSH_USER_AGREEMENT_REQUIRED", false));
   }

   public static <T> void J2(Context context, T object, String filename) {
      // I/O and serializer errors are caught and dropped, so callers cannot tell whether the file
      // was written.
      try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.getApplicationContext().openFileOutput(filename, Context.MODE_PRIVATE))) {
         f.a.b0.f_2 gson = new f.a.b0.f_2();
         if (object != null)
            gson.q(object, object.getClass(), outputStreamWriter);
         else
            gson.o(f.a.b0.q_2.a, outputStreamWriter);
      } catch (IOException | f.a.b0.p ignored) {

      }
   }

   public static void K(Context context, NetworkClient networkClient) throws ErrorException {
      // Throws NullPointerException when no PushRegistrationHandler instance exists.
      Objects.requireNonNull(PushRegistrationHandler.getInstance());
      String dmUserId = PushUtils.getDmUserId(context);
      List<String> subscriptions = o1(context, dmUserId, networkClient);

      // With no subscriptions the method returns without checking push flags or the user
      // agreement, unlike M, which checks them on every call.
      if (subscriptions.size() > 0) {
         // Checks run in a fixed order and the first failure decides the code: -4 for push flags,
         // then -7 for a missing agreement, then -3 when registration is not allowed.
         if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)){
            String message = context.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up);
            throw new ErrorException(-4,message);
         } else if (K1(context)){
            String message = context.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up);
            throw new ErrorException(-7,message);
         } else if (!J1(context)) {
            throw new ErrorException(-3,"unsubscribe called when registration on server is not allowed.");
         } else {
            if (MainConfig.instance.isPushHciEnabled()) {
               HciRequestBuilder reqBuilder = PushUtils.createPagedRequestConfig(context);
               HciClient client = new HciClient(context);
               LinkedList<HCIServiceRequestFrame> serviceRequests = new LinkedList<>();
               int i = 0;

               for (Iterator<String> iterator = subscriptions.iterator(); iterator.hasNext(); ++i) {
                  String subscription = iterator.next();
                  HCIServiceRequestFrame serviceRequestFrame = new HCIServiceRequestFrame();
                  serviceRequestFrame.setCfg(reqBuilder.createCfg());
                  serviceRequestFrame.setMeth(HCIServiceMethod.SUBSCR_DELETE);
                  HCIServiceRequest_SubscrDelete serviceRequest_subscrDelete = new HCIServiceRequest_SubscrDelete();
                  serviceRequest_subscrDelete.setUserId(dmUserId);
                  // Each subscription id must parse as an int; other text throws
                  // NumberFormatException before any request is sent.
                  serviceRequest_subscrDelete.setSubscrId(Integer.parseInt(subscription));
                  serviceRequestFrame.setReq(serviceRequest_subscrDelete);
                  // Frame ids are the list positions, 0 to n-1.
                  serviceRequestFrame.setId("" + i);
                  serviceRequests.add(serviceRequestFrame);
               }

               HCIRequest request = reqBuilder.createRequest();
               request.setSvcReqL(serviceRequests);
               ResultHandler resultHandler = reqBuilder.resultHandler;
               HCIResult result = client.execute(networkClient, request, null);
               resultHandler.onResult(result);
               resultHandler.onFinished(result);

               // Every deletion goes out in one batch before any result is checked. A non-OK frame
               // therefore raises -2 only after the server has handled the whole batch. Result
               // frames of other types are skipped.
               for (HCIServiceResultFrame serviceResultFrame : result.getSvcResL()) {
                  HCIServiceResult svcRes = serviceResultFrame.getRes();
                  if (svcRes instanceof HCIServiceResult_SubscrDelete) {
                     HCIServiceResult_SubscrDelete obj = (HCIServiceResult_SubscrDelete) svcRes;
                     if (obj.getResult().getResultCode() != HCISubscrResultCode.OK) {
                        throw new ErrorException(-2,"Result error");
                     }
                  }
               }

            } else {
               throw new IllegalStateException("Only supported with HCI push");
            }
         }
      }
   }

   /**
    * Returns 0 when no icon exists at idx or the icon has no foreground color.
    */
   public static final int K0(HCICommon common, Integer idx) {
      HCIIcon iconRegular = U0(common.getIcoL(), idx);
      if (iconRegular != null) {
         HCIColor fgColorRegular = iconRegular.getFg();
         if (fgColorRegular != null) {
            return b0(fgColorRegular);
         }
      }

      return 0;
   }

   /**
    * True when an agreement is required (default yes), not accepted, and G1 does not hold; callers
    * turn this into error -7.
    */
   public static boolean K1(Context context) {
      return MainConfig.instance.getBooleanFlag("PUSH_USER_AGREEMENT_REQUIRED", true)
         && !PushUtils.isUserAgreementAccepted(context)
         && !G1(context);
   }

   /**
    * Unlike K and M, the HCI check comes before the agreement check. Errors raised before the
    * request keep their type; any failure inside the request is wrapped in a plain Exception.
    */
   public static boolean L(Context applicationContext, String customerId, String registeredId) throws Exception{
      if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)){
         String message = applicationContext.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up);
         throw new ErrorException(-4,message);
      } else if (!MainConfig.instance.isPushHciEnabled()) {
         throw new Exception("Push channels only supported with HCI push");
      } else if (K1(applicationContext)) {
         throw new ErrorException(-7,"deleteChannel called without user agreement.");
      } else {
         try {
            HciRequestBuilder builder = PushUtils.createPagedRequestConfig(applicationContext);
            HCIRequest req = builder.createChannelRequest(customerId, registeredId);
            HciClient client = new HciClient(applicationContext);
            // A false result from isSuccessful is returned, not thrown.
            return builder.resultHandler.isSuccessful(client.execute(new ContextHolder(applicationContext), req, null));
         } catch (Exception ex) {
            throw new Exception("Push channel deletion failed", ex);
         }
      }
   }

   public static int L0(f.a.b0.r_2 res, String name, int fallback) {
      return res.i(name) != null ? res.n(name).a() : fallback;
   }

   public static WritableArray L1(JSONArray array) throws JSONException {
      WritableArray writableArray = Arguments.createArray();

      for(int i = 0; i < array.length(); ++i) {
         // Values that match no branch below are left out, so the result can hold fewer entries
         // than the input.
         Object item = array.get(i);
         if (!(item instanceof Float) && !(item instanceof Double)) {
            if (item instanceof Number) {
               // Float and Double are tested first so fractions survive. Every other Number goes
               // through getInt, which keeps only the low 32 bits of a long, e.g. 4294967297
               // becomes 1.
               writableArray.pushInt(array.getInt(i));
            } else if (item instanceof String) {
               writableArray.pushString(array.getString(i));
            } else if (item instanceof JSONObject) {
               writableArray.pushMap(M1(array.getJSONObject(i)));
            } else if (item instanceof JSONArray) {
               writableArray.pushArray(L1(array.getJSONArray(i)));
            } else if (item == JSONObject.NULL) {
               writableArray.pushNull();
            }
         } else {
            writableArray.pushDouble(array.getDouble(i));
         }
      }

      return writableArray;
   }

   /**
    * Deletes all of the user's subscriptions in one SUBSCR_USER_DELETE call. It runs the push
    * checks even when nothing is subscribed.
    */
   public static void M(Context context, NetworkClient networkClient) throws ErrorException {
      Objects.requireNonNull(PushRegistrationHandler.getInstance());
      String dmUserId = PushUtils.getDmUserId(context);
      if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)){
         String message = context.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up);
         throw new ErrorException(-4,message);
      } else if (K1(context)){
         String message = context.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up);
         throw new ErrorException(-7,message);
      } else if (!J1(context)) {
         throw new ErrorException(-3,"unsubscribe called when registration on server is not allowed.");
      } else {
         if (MainConfig.instance.isPushHciEnabled()) {
            HciRequestBuilder reqBuilder = PushUtils.createPagedRequestConfig(context);
            HciClient client = new HciClient(context);
            LinkedList<HCIServiceRequestFrame> serviceRequests = new LinkedList<>();
            HCIServiceRequestFrame serviceRequestFrame = new HCIServiceRequestFrame();
            serviceRequestFrame.setCfg(reqBuilder.createCfg());
            serviceRequestFrame.setMeth(HCIServiceMethod.SUBSCR_USER_DELETE);
            // The SubscrDelete request type is used here with only the user id set.
            HCIServiceRequest_SubscrDelete serviceRequest_subscrDelete = new HCIServiceRequest_SubscrDelete();
            serviceRequest_subscrDelete.setUserId(dmUserId);
            serviceRequestFrame.setReq(serviceRequest_subscrDelete);
            serviceRequestFrame.setId("" + 0);
            serviceRequests.add(serviceRequestFrame);

            HCIRequest request = reqBuilder.createRequest();
            request.setSvcReqL(serviceRequests);
            ResultHandler resultHandler = reqBuilder.resultHandler;
            HCIResult result = client.execute(networkClient, request, null);
            resultHandler.onResult(result);
            resultHandler.onFinished(result);

            // Only the first result frame is read, matching the single frame sent with id 0. An
            // empty result list throws IndexOutOfBoundsException, and a result of another type
            // passes unchecked.
            HCIServiceResult svcRes = result.getSvcResL().get(0).getRes();
            if (svcRes instanceof HCIServiceResult_SubscrUserDelete) {
               HCIServiceResult_SubscrUserDelete obj = (HCIServiceResult_SubscrUserDelete) svcRes;
               if (obj.getResult().getResultCode() != HCISubscrResultCode.OK) {
                  throw new ErrorException(-2,"Result error");
               }
            }
         } else {
            throw new IllegalStateException("Only supported with HCI push");
         }
      }
   }

   /**
    * key is ignored; every call returns the same error map.
    */
   public static WritableMap M0(String key) {
      return n0((String)null, "Invalid key");
   }

   public static WritableMap M1(JSONObject object) throws JSONException {
      WritableMap writableMap = Arguments.createMap();
      Iterator<String> iterator = object.keys();

      while (iterator.hasNext()) {
         String key = iterator.next();
         Object value = object.get(key);
         if (!(value instanceof Float) && !(value instanceof Double)) {
            if (value instanceof Number) {
               // Same number rule as L1: only Float and Double stay fractional, and wider integers
               // are cut to int.
               writableMap.putInt(key, object.getInt(key));
            } else if (value instanceof String) {
               writableMap.putString(key, object.getString(key));
            } else if (value instanceof JSONObject) {
               writableMap.putMap(key, M1(object.getJSONObject(key)));
            } else if (value instanceof JSONArray) {
               writableMap.putArray(key, L1(object.getJSONArray(key)));
            } else if (value == JSONObject.NULL) {
               writableMap.putNull(key);
            }
         } else {
            writableMap.putDouble(key, object.getDouble(key));
         }
      }

      return writableMap;
   }

   public static JSONObject N(NetworkClient networkClient, String url)
      throws NetworkException, JSONException {
      byte[] jsonBytes;
      try {
         // networkClient must be a ContextHolder, otherwise ClassCastException. The request is a
         // POST with no extra headers.
         jsonBytes = ((ContextHolder) networkClient).
            request(url,
               new Hashtable<String, String>(),
               TalnolorDataTypes.HttpMethod.POST);
      } catch (NetworkException e) {
         // The body of a failed request is parsed like a successful one; only a failure that
         // carries no data is rethrown.
         if (e.data == null) {
            throw e;
         }

         jsonBytes = e.data;
      }

      // A leading byte order mark is dropped before parsing; a body that is not a JSON object
      // throws JSONException.
      return new JSONObject(AppUiKt.decodeUtf8WithoutBom(jsonBytes));
   }

   public static WritableMap N0(String key) {
      return n0((String)null, "Invalid Value");
   }

   public static boolean N1(SQLiteDatabase sqLiteDatabase, String key, String value) throws JSONException {
      String[] columns = new String[]{"value"};
      Cursor catalystLocalStorage = sqLiteDatabase.query("catalystLocalStorage",
         columns,
         "key=?",
         new String[]{key},
         (String)null,
         (String)null,
         (String)null);

      String oldValue;
      try {
         // An empty query result gives null and takes the plain-insert path.
         oldValue = catalystLocalStorage.moveToFirst() ? catalystLocalStorage.getString(0) : null;
      } finally {
         catalystLocalStorage.close();
      }

      // When a row exists, both the stored and the new text must parse as JSON objects. The new
      // value is deep-merged into the old one, so keys missing from value survive. A parse failure
      // throws before anything is written. Without a row, value is stored unparsed.
      if (oldValue != null) {
         JSONObject oldJSON = new JSONObject(oldValue);
         J(oldJSON, new JSONObject(value));
         value = oldJSON.toString();
      }

      ContentValues contentValues = new ContentValues();
      contentValues.put("key", key);
      contentValues.put("value", value);
      // CONFLICT_REPLACE replaces a conflicting row instead of failing; only a -1 result is
      // reported as false.
      long result = sqLiteDatabase.insertWithOnConflict("catalystLocalStorage",
         (String)null,
         contentValues,
         SQLiteDatabase.CONFLICT_REPLACE);
      return result != -1L;
   }

   public static final String O(String url) {
      // Matches tokens such as __STOP_ID__: letter-digit groups joined by single underscores,
      // wrapped in double underscores. Group 1 captures the inner name, here STOP_ID.
      w.z.g pattern = new w.z.g("__((?:[A-Za-z0-9]+_)*[A-Za-z0-9]+)__");
      if (url.length() < 0) {
         throw new IndexOutOfBoundsException(new StringBuilder().append("Start index out of bounds: ").append(0)
            .append(", input length: ").append(url.length()).toString());
      }
      // Matching runs over url as passed in; reassigning url below does not change which tokens
      // are visited.
      w.z.e seedFunction = new w.z.e(pattern, url, 0);
      w.z.f_2 nextFunction = w.z.f_2.o;
      w.y.c matches = new w.y.c<>(seedFunction, nextFunction);
      c$a iterator = new c$a(matches);

      while (iterator.hasNext()) {
         w.z.c match = (w.z.c) iterator.next();
         String name = w.p.f_2.k(match.a(), 1);
         String value;
         if (name != null) {
            value = c0(name);
         } else {
            value = null;
         }
         // Tokens whose name yields null stay in the string as they are.
         if (value != null) {
            url = w.z.j.w(url, match.getValue(), value, false, 4);
         }
      }

      return url;
   }

   /**
    * Joins the name, the arrow text and the forward or backward name with single spaces.
    */
   public static String O0(Context context, Journey journey, boolean showForwardDestination) {
      return new StringBuilder().append(o(journey.getName())).append(" ")
         .append(context.getString(showForwardDestination ? de.talnolor.common.R.string.haf_descr_arrow_right
            : de.talnolor.common.R.string.haf_descr_arrow_left))
         .append(" ").append(showForwardDestination ? journey.getForwardName() : journey.getBackwardName()).toString();
   }

   /**
    * Moves a file by copying and then deleting. destFile is truncated and overwritten. The source
    * is deleted only after transferTo returns, so an exception while opening or copying leaves it
    * in place. The result of delete is not checked.
    */
   public static void O1(File sourceFile, File destFile) throws IOException {
      FileChannel inputChannel = null;
      FileChannel outputChannel = null;

      try {
         inputChannel = (new FileInputStream(sourceFile)).getChannel();
         outputChannel = (new FileOutputStream(destFile)).getChannel();
         inputChannel.transferTo(0L, inputChannel.size(), outputChannel);
         sourceFile.delete();
      } finally {
         try {
            if (inputChannel != null) {
               inputChannel.close();
            }

            if (outputChannel != null) {
               outputChannel.close();
            }
         } catch (IOException closeException) {
            // Close failures are printed, not thrown.
            closeException.printStackTrace();
         }

      }
   }

   public static final String P(String url, String placeholder, int replace) {
      return Q(url, placeholder, String.valueOf(replace));
   }

   /**
    * Index of the last Trip2 section; -1 when there is none, including a connection with no
    * sections.
    */
   public static int P0(Connection connection) {
      int index = connection.getSectionCount() - 1;

      for(int i = index; i >= 0; --i) {
         Object section = connection.getSection(i);
         if (section instanceof Trip2) {
            return i;
         }
      }

      return -1;
   }

   public static void P1(ResponseListener listener, RequestError requestError) {
      MainThread.post(() -> {
         listener.onError(requestError);
      });
   }

   /**
    * Replaces the three placeholder forms $(name), %(name) and {name} with the same value, in that
    * order.
    */
   public static final String Q(String url, String placeholder, String replace) {
      return w.z.j.w(
         w.z.j.w(
            w.z.j.w(url,
               (new StringBuilder()).append("$(")
                  .append(placeholder).append(")").toString(),
               replace,
               false,
               4),
            (new StringBuilder())
               .append("%(")
               .append(placeholder)
               .append(")").toString(),
            replace,
            false,
            4),
         "{" + placeholder + "}",
         replace,
         false, 4
      );
   }

   /**
    * Returns an X position in raw screen coordinates: every pointer's X is shifted by the event's
    * rawX - x offset.
    */
   public static float Q0(MotionEvent event, boolean andAverage) {
      float offsetX = event.getRawX() - event.getX();
      // 6 is MotionEvent.ACTION_POINTER_UP; the pointer that is leaving is excluded, and for any
      // other action none is.
      int pointerIndex = event.getActionMasked() == 6 ? event.getActionIndex() : -1;
      float totalX;
      int pointerCount;
      if (andAverage) {
         totalX = 0.0F;
         pointerCount = event.getPointerCount();
         int actionCount = 0;

         for(int i = 0; i < pointerCount; ++i) {
            if (i != pointerIndex) {
               totalX += event.getX(i) + offsetX;
               ++actionCount;
            }
         }

         // Example: pointers at 100, 200 and 300, pointer 1 lifting, offset 50: (150 + 350) / 2 =
         // 250.
         return totalX / (float)actionCount;
      } else {
         // Uses the last pointer, or the one before it when the last is lifting. With three
         // pointers and index 2 lifting, index 1 is read.
         pointerCount = event.getPointerCount() - 1;
         if (pointerCount == pointerIndex) {
            --pointerCount;
         }

         totalX = event.getX(pointerCount);
         return totalX + offsetX;
      }
   }

}
