/*
 * Keeps an enumerable option's button in step with the request params. For each non-null params
 * value, it first asks the presenter to refresh the element. It then finds the ordinal of the
 * value currently set for the option and shows the label at that ordinal as the button summary.
 */
package app.ui.connection;

import androidx.lifecycle.Observer;

import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.ui.view.ComplexButton;

import app.search.support.ConnectionProductsFilter;

public final class EnumOptionObserver implements Observer {
    public final OptionPresenter optionPresenter;
    public final ComplexButton button;
    public final OptionUiElement element;
    public final EnumerableRequestOption option;
    /**
     * Labels parallel to the option's values, indexed by the same ordinal; it needs an entry for
     * every value, or a high ordinal would run past the array.
     */
    public final String[] valueTexts;

    public EnumOptionObserver(OptionPresenter optionPresenter, ComplexButton complexButton, OptionUiElement optionUiElement, EnumerableRequestOption enumerableRequestOption, String[] strArr) {
        this.optionPresenter = optionPresenter;
        this.button = complexButton;
        this.element = optionUiElement;
        this.option = enumerableRequestOption;
        this.valueTexts = strArr;
    }

    @Override
    public final void onChanged(Object obj) {
        OptionPresenter optionPresenter = this.optionPresenter;
        ComplexButton complexButton = this.button;
        OptionUiElement optionUiElement = this.element;
        EnumerableRequestOption enumerableRequestOption = this.option;
        String[] strArr = this.valueTexts;
        ConnectionProductsFilter connectionProductsFilter = (ConnectionProductsFilter) obj;
        // Null params are ignored, so the button keeps its previous state.
        if (connectionProductsFilter != null) {
            optionPresenter.updateElement(complexButton, optionUiElement, connectionProductsFilter);
            int valueOrdinal = enumerableRequestOption.getValueOrdinal(connectionProductsFilter.getValue(enumerableRequestOption.getKey()));
            // A negative ordinal (the stored value is not among the option's values) leaves the
            // old summary in place; for example, ordinal 2 shows valueTexts[2].
            if (valueOrdinal >= 0) {
                complexButton.setSummaryText(strArr[valueOrdinal]);
            }
        }
    }
}
