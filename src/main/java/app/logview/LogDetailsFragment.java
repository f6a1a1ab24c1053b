/*
 * Shows one logged network response: its body text, its headers text and a bitmap, all pushed from
 * a LogDetailsViewModel kept at activity scope. Views are found lazily through lookup lambdas,
 * which onViewCreated rebuilds so that each new view hierarchy is searched afresh; LiveData
 * observers then write into those views. Tapping the body text opens the stored log file in a
 * chooser through a FileProvider URI, typed from the response headers when there are any.
 */
package app.logview;

import androidx.lifecycle.ViewModelLazy;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import de.talnolor.app.TalnolorFileProvider;

import java.io.File;
import java.util.Map;

import app.common.kotlin.util.KotlinUtils;
import app.util.log.FileLogStore;
import app.util.log.LogEntry;
import app.util.log.LogStoreRegistry;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class LogDetailsFragment extends Fragment {

    public static final int position;

    /**
     * Index 1 finds the body TextView and index 0 the headers TextView; reading either before a
     * view exists makes requireView throw.
     */
    public Lazy responseText = KotlinUtils.lazyDefault(new ResponseTextLookup(1, this));
    public Lazy headersText = KotlinUtils.lazyDefault(new ResponseTextLookup(0, this));
    public Lazy responseImage = KotlinUtils.lazyDefault(new ImageViewLookup());
    /**
     * Built on the first getValue from the activity's ViewModelStore and default factory, so the
     * model outlives this fragment's view.
     */
    public final Lazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(LogDetailsViewModel.class),
            new ActivityViewModelStoreLookup(this), new ActivityViewModelFactoryLookup(this));

    static {
        position = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(de.talnolor.android.R.layout.haf_log_details_response_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Fresh lazies per view: a Lazy caches its first result, so old ones would keep returning
        // views from a destroyed hierarchy.
        this.responseText = KotlinUtils.lazyDefault(new ResponseTextLookup(1, this));
        this.headersText = KotlinUtils.lazyDefault(new ResponseTextLookup(0, this));
        this.responseImage = KotlinUtils.lazyDefault(new ImageViewLookup());
        // Observing with the view lifecycle owner stops updates once the view is destroyed;
        // observer index 0 writes the body.
        getViewModel().responseBody.observe(getViewLifecycleOwner(), new LogTextObserver<>(0, this));
        getViewModel().responseBitmap.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object bitmapObj) {
                Bitmap bitmap = (Bitmap) bitmapObj;
                // The bitmap is dropped when the layout has no image view.
                ImageView view = (ImageView) responseImage.getValue();
                if(view != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
        // Observer index 1 writes into the headers view, the reverse of ResponseTextLookup's
        // numbering.
        getViewModel().responseHeaders.observe(getViewLifecycleOwner(), new LogTextObserver<>(1, this));

        // The tap handler is attached only when the layout has the body text view.
        TextView responseTextView = (TextView) this.responseText.getValue();
        if (responseTextView != null) {
            responseTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    LogDetailsViewModel viewModel = getViewModel();
                    Context context = requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    LogEntry entry = viewModel.logEntry;
                    // Without a log entry in the model, a tap does nothing.
                    if (entry != null) {
                        LogStoreRegistry registry = LogStoreRegistry.instance;
                        // An unset registry throws Kotlin's uninitialized-property exception, so
                        // the following throw is never reached.
                        if (registry == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("instance");
                            throw null;
                        }
                        // The cast requires the registered store to be a FileLogStore; any other
                        // store throws ClassCastException here.
                        FileLogStore store = (FileLogStore) registry;
                        File file = store.getLogFile(context, entry.id);
                        if (file != null) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            // The file is handed out as a content URI under the app's provider
                            // authority rather than as a file path.
                            Uri uri = FileProvider.getUriForFile(context, TalnolorFileProvider.getAuthority(context), file);
                            Map<String, String> headers = entry.headers;
                            // Without headers, the intent carries the URI but no MIME type.
                            if (headers != null) {
                                // The store derives the MIME type from the response headers.
                                intent.setDataAndType(uri, store.getMimeType(headers));
                            } else {
                                intent.setData(uri);
                            }
                            // grants read access to the shared file
                            intent.setFlags(1);
                            try {
                                context.startActivity(Intent.createChooser(intent, "Open File"));
                            } catch (ActivityNotFoundException e) {
                                // no app available to open the file
                            }
                        }
                    }
                }
            });
        }
    }

    public final LogDetailsViewModel getViewModel() {
        // Creates the activity-scoped model on the first call; the fragment must be attached then.
        return (LogDetailsViewModel) this.viewModel.getValue();
    }

    /**
     * Lazy lookup of one of two TextViews in the current view by index; any index other than 0 or
     * 1 throws a NullPointerException.
     */
    public static final class ResponseTextLookup extends Lambda implements Function0 {

        public final int index;
        public final Object fragment;

        public ResponseTextLookup(int index, Object fragment) {
            super(0);
            this.index = index;
            this.fragment = fragment;
        }

        @Override
        public final Object invoke() {
            switch (this.index) {
                case 0:
                    return ((LogDetailsFragment) this.fragment).requireView().findViewById(de.talnolor.common.R.id.text_log_response_headers);

                case 1:
                    return ((LogDetailsFragment) this.fragment).requireView().findViewById(de.talnolor.common.R.id.text_log_response);

                default:
                    throw null;
            }
        }
    }

    /**
     * Finds the response image view in the current view; requireView throws when there is none.
     */
    private final class ImageViewLookup extends Lambda implements Function0 {
        ImageViewLookup() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return ((android.widget.ImageView) LogDetailsFragment.this.requireView().findViewById(de.talnolor.common.R.id.image_log_response));
        }

    }

    /**
     * LiveData observer that writes a CharSequence into the body view (index 0) or the headers
     * view (index 1), skipping the write when the view is missing; any other index throws a
     * NullPointerException.
     */
    public static final class LogTextObserver<T> implements Observer {
        public final int index;
        public final Object fragment;

        public LogTextObserver(int index, Object fragment) {
            this.index = index;
            this.fragment = fragment;
        }

        @Override
        public final void onChanged(Object t) {
            switch (this.index) {
                case 0:
                    CharSequence charSequence = (CharSequence) t;
                    TextView view = (TextView) ((LogDetailsFragment) this.fragment).responseText.getValue();
                    if (view != null) {
                        view.setText(charSequence);
                        return;
                    }
                    return;
                case 1:
                    CharSequence charSequence2 = (CharSequence) t;
                    TextView view2 = (TextView) ((LogDetailsFragment) this.fragment).headersText.getValue();
                    if (view2 != null) {
                        view2.setText(charSequence2);
                        return;
                    }
                    return;
                default:
                    throw null;
            }
        }

    }

}
