/*
 * Runs a one-field text or voice search from the home screen and opens the first match. The
 * constructor wires the text field, search button and voice button to their listeners. startSearch
 * reads the field, starts a SearchTask on a new thread and hides the keyboard. SearchTask sends
 * the query over HCI together with the last located position, which onLookupFinished keeps. It
 * then posts the outcome to the main thread as a connection view, a station board, a no-result
 * toast or an error dialog. Voice input registers a VoiceResultListener, which fills in the
 * recognized text and, in instant mode, runs the search.
 */
package de.talnolor.home.view;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.ui.view.ErasableEditText;

import app.base.ActivityHost;
import app.base.ActivityResultListener;
import app.base.AppConfig;
import app.base.HostContext;
import app.home.module.LookupCallback;
import app.home.module.OneFieldClearClickListener;
import app.home.module.OneFieldEditorActionListener;
import app.home.module.OneFieldSearchClickListener;
import app.home.module.OneFieldSearchRunnable;
import app.location.core.LocationFix;
import app.search.support.ConnectionProductsFilter;
import app.search.support.RequestError;
import app.search.support.ResponseListener;
import app.core.model.request.stationboard.StationBoardContext;
import app.request.connection.ConnectionProduct;
import app.net.ContextHolder;
import app.net.hci.HciClient;
import app.core.net.hci.HciConfigs;
import app.core.search.request.HciRequestBuilder;
import app.core.search.response.HciResponseParser;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeModuleOneFieldSearchView extends HomeModuleView implements LookupCallback {
    public ErasableEditText searchField;
    public HostContext hostContext;
    public ActivityHost fragmentHost;
    public View voiceButton;
    public boolean instantSearch;
    public GeoPoint lastLocation;

    public HomeModuleOneFieldSearchView(Context context) {
        super(context);

        inflateLayout(R.layout.haf_view_home_module_one_field_search);
        // In instant mode, the default, the separate search button is hidden and the keyboard's
        // search action triggers the search.
        instantSearch = AppConfig.instance.getBoolean("HOME_MODULE_ONE_FIELD_SEARCH_INSTANT_SEARCH", true);

        searchField = rootView.findViewById(de.talnolor.common.R.id.input_view);
        if (searchField.editText != null)
            searchField.editText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.haf_ic_search, 0, 0, 0);
        searchField.editText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(de.talnolor.style.R.dimen.haf_large));
        // The keyboard shows a search action, which OneFieldEditorActionListener receives.
        searchField.editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchField.editText.setSingleLine();
        searchField.editText.setOnEditorActionListener(new OneFieldEditorActionListener(this));
        searchField.editText.setOnClickListener(new OneFieldSearchClickListener(this));
        View searchButton = rootView.findViewById(de.talnolor.common.R.id.button_search);
        if (searchButton != null) {
            searchButton.setVisibility(instantSearch ? GONE : VISIBLE);
            searchButton.setOnClickListener(new OneFieldClearClickListener(this));
        }

        voiceButton = rootView.findViewById(de.talnolor.common.R.id.button_location_voice);
        // The voice button is shown only when the device has a speech recognizer.
        ViewUtils.setVisible(voiceButton, AppUtils.hasSpeechRecognizer(getContext()));
        if (voiceButton != null) {
            voiceButton.setOnClickListener(new VoiceClickListener());
        }
    }

    @Override
    public void onLookupFinished(LocationFix fix, LookupCallback.LookupResult result, boolean newTask) {
        if (result == LookupCallback.LookupResult.FOUND) {
            // Other results keep the previous point, so a search uses the last known position, or
            // null before any fix.
            lastLocation = fix.getGeoPoint();
        }
    }

    public class SearchTask implements Runnable, ResponseListener {
        public final HomeModuleOneFieldSearchView outer = HomeModuleOneFieldSearchView.this;

        public String query;

        public SearchTask(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            // Copied once, since the main thread may replace the field while the request runs.
            GeoPoint gp = lastLocation;
            List<ConnectionProductsFilter> resultObjects;
            Context context = getContext();
            ContextHolder contextHolder = new ContextHolder(getContext());

            // A request is sent only when HCI is enabled and no offline data is usable; otherwise
            // the list stays empty and the no-result toast follows.
            if (MainConfig.instance.isHciEnabled() && !MainConfig.instance.isOfflineDataUsable()) {
                if (!AppUtils.isOnline(context)) {
                    // When the device is offline, offline preparation runs first, and the request
                    // is still attempted afterwards.
                    MainConfig.instance.prepareOffline();
                }

                Resources res = context.getResources();
                HciRequestBuilder hciRequestBuilder = new HciRequestBuilder(AppUtils.getSessionKey(), res.getString(de.talnolor.common.R.string.haf_config_language_key3), HciConfigs.createAuthConfig(), HciConfigs.createFeatureConfig(), HciConfigs.createClientConfig(context));


                try {
                    HCIRequest req = hciRequestBuilder.build(query, gp);
                    HciClient client = new HciClient(context);
                    HciResponseParser hciResponseParser = new HciResponseParser();
                    resultObjects = hciResponseParser.parse(client.execute(contextHolder, req, this));
                } catch (Throwable t) {
                    RequestError error = AppUiKt.toRequestError(t, context.getString(de.talnolor.common.R.string.haf_error_code_SYNC_INVALID), RequestError.RequestErrorType.UNKNOWN);
                    FcmExecutors.notifyError(this, error);
                    resultObjects = new ArrayList<>(0);
                }

            } else {
                resultObjects = new ArrayList<>(0);
            }

            if (resultObjects.size() > 0) {
                // Only the first result is used. Only a connection product, or a station board
                // whose location is a station, leads anywhere; any other first result gives no
                // feedback.
                ConnectionProductsFilter resultObject = resultObjects.get(0);
                if (resultObject instanceof ConnectionProduct) {
                    AppUtils.postToMainThread(new OneFieldSearchRunnable(this, resultObject));
                } else if (resultObject instanceof StationBoardContext) {
                    Location location = resultObject.location;
                    if (location != null && location.getType() == Location.TYP_STATION) {
                        AppUtils.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs inside the posted runnable, so the search screen opens on
                                // the main thread.
                                FcmExecutors.showLocationSearch(hostContext.getHost(), hostContext.getViewNavigation(), hostContext.getConfig(), (StationBoardContext) resultObject, true);
                            }
                        });
                    }
                }
            } else {
                AppUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast noResultMessage = Toast.makeText(hostContext.getContext(), de.talnolor.common.R.string.haf_no_result, Toast.LENGTH_LONG);
                        noResultMessage.show();
                    }
                });
            }
        }

        @Override
        public void onData(byte[] bytes) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(final RequestError cause) {
            // Posted to the main thread because this may be called from the worker thread that
            // runs the request.
            AppUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder errorDialog = new AlertDialog.Builder(hostContext.getContext());
                    errorDialog.setTitle(R.string.haf_error_caption);
                    errorDialog.setMessage(cause.message);
                    errorDialog.setPositiveButton(R.string.haf_ok, null);
                    errorDialog.show();
                }
            });
        }

        @Override
        public void onCancel() {
        }
    }

    public static void startSearch(HomeModuleOneFieldSearchView view) {
        Objects.requireNonNull(view);
        // The field text is read here, on the calling thread, and the task gets only the string.
        new Thread(view.new SearchTask(view.searchField.getInputText())).start();
        //close keypad
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public class VoiceResultListener implements ActivityResultListener {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Unregisters first, so this listener handles a single result and does not stay
            // attached to the host.
            if (fragmentHost != null)
                fragmentHost.removeResultListener(this);

            // 9022 is the request code that VoiceClickListener passes; results for other requests,
            // or from a cancelled recognizer, are ignored.
            if (requestCode == 9022 && resultCode == Activity.RESULT_OK) {
                List<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (!text.isEmpty()) {
                    // The first entry of the recognized list becomes the query.
                    searchField.setText(text.get(0));
                    if (instantSearch) {
                        // Fires the same search action the keyboard would, so voice and typed
                        // searches take one path.
                        searchField.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                    }
                }
            }
        }
    }

    public class VoiceClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            dismissContent();
            if (fragmentHost != null) {
                // Registered before the activity starts, so the listener is in place when the
                // result comes back.
                fragmentHost.addResultListener(new VoiceResultListener());
                Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                fragmentHost.startActivityForResult(i, 9022);
            }
        }
    }
}
