/*
 * Handles a choice in an enumerable option's dialog. The clicked index picks one of the option's
 * values, which is written into the presenter's current request params under the option's key. The
 * params are then stored back, and the dialog closes.
 */
package app.ui.connection;

import android.content.DialogInterface;

import de.talnolor.data.request.options.model.EnumerableRequestOption;

import app.search.support.ConnectionProductsFilter;

public final class EnumOptionClickListener implements DialogInterface.OnClickListener {
    public final OptionPresenter optionPresenter;
    public final EnumerableRequestOption option;

    public EnumOptionClickListener(OptionPresenter optionPresenter, EnumerableRequestOption enumerableRequestOption) {
        this.optionPresenter = optionPresenter;
        this.option = enumerableRequestOption;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        OptionPresenter optionPresenter = this.optionPresenter;
        EnumerableRequestOption enumerableRequestOption = this.option;
        ConnectionProductsFilter requestParams = optionPresenter.optionsModel.getRequestParams();
        // The dialog's item order must match getValues(); for example, picking the second entry (i
        // = 1) stores getValues()[1] under the option's key.
        requestParams.setValue(enumerableRequestOption.getKey(), enumerableRequestOption.getValues()[i]);
        // The mutated params are handed back so that the model holds the updated value.
        optionPresenter.optionsModel.setRequestParams(requestParams);
        dialogInterface.dismiss();
    }
}
