package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box for one product (or map layer) that tells its listener the view and the new state.
 */
public class ProductCheckBox extends AppCompatCheckBox {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    public OnCheckedChangeListener productListener;

    public ProductCheckBox(Context context) {
        super(context);
    }

    public ProductCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProductCheckedChangeListener(OnCheckedChangeListener listener) {
        productListener = listener;
        setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                productListener.onCheckedChanged(ProductCheckBox.this, checked);
            }
        });
    }
}
