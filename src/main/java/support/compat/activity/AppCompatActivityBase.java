package support.compat.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.base.LocaleContextFactory;

/**
 * Base of the app's own activities: they show in the app's configured language.
 */
public class AppCompatActivityBase extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextFactory.applyLocale(base));
    }
}
