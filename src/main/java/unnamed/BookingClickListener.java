/*
 * One click-listener class serves four booking-dialog actions, chosen by variant when the listener
 * is built, and each variant reads only the fields it casts. Variant 0 only dismisses the dialog,
 * and variant 1 opens the profile URL taken from resources. Variant 2 sends the order request and
 * variant 3 the terms-and-conditions request, each before dismissing. The dialog sits in a Kotlin
 * Ref.ObjectRef and is read at click time, so a dialog stored after the listener was built is
 * still found.
 */
package unnamed;

import kotlin.jvm.internal.Ref;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.booking.viewmodel.BookingViewModel;

import app.util.AppUtils;


public final class BookingClickListener implements View.OnClickListener {

    // selects which of the click actions below is performed
    public final int variant;
    public final Object owner;
    public final Object context;
    public final Object dialogRef;
    public final Object extra;
    public final Object viewModel;

    public BookingClickListener(int variant, Object owner, Object context, Object dialogRef, Object extra, Object viewModel) {
        this.variant = variant;
        this.owner = owner;
        this.context = context;
        this.dialogRef = dialogRef;
        this.extra = extra;
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                // A null element means no dialog has been stored yet, and the click then does
                // nothing.
                AlertDialog alertDialog = (AlertDialog) ((Ref.ObjectRef) this.dialogRef).element;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    return;
                }
                return;
            case 1:
                Context context = (Context) this.context;
                // For this variant the context field must hold a Context, or the cast throws
                // ClassCastException.
                AppUtils.openUrl(context, context.getString(R.string.haf_xbook_url_profile), 0);
                return;
            case 2:
                ((BookingViewModel) this.viewModel).performOrderRequest();
                AlertDialog alertDialog2 = (AlertDialog) ((Ref.ObjectRef) this.dialogRef).element;
                if (alertDialog2 != null) {
                    alertDialog2.dismiss();
                    return;
                }
                return;
            case 3:
                ((BookingViewModel) this.viewModel).performTermsAndConditionsRequest(true, true);
                AlertDialog alertDialog3 = (AlertDialog) ((Ref.ObjectRef) this.dialogRef).element;
                if (alertDialog3 != null) {
                    alertDialog3.dismiss();
                    return;
                }
                return;
            default:
                // throw null raises NullPointerException for any variant outside 0 to 3.
                throw null;
        }
    }
}
