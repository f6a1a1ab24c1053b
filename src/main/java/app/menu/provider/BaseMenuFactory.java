/*
 * A base factory that keeps a Context and builds a NavigationMenuProvider by reflection from a
 * class name on the XML-based factory subclass.
 */
package app.menu.provider;

import android.content.Context;

import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.app.menu.factory.XmlBasedMenuFactory;

import java.lang.reflect.Constructor;

public abstract class BaseMenuFactory {
    public final Context context;

    public BaseMenuFactory(Context context2) {
        this.context = context2;
    }

    // Instantiates the configured provider class through its no-argument constructor.
    public NavigationMenuProvider createNavigationMenuProvider() {
        Object instance;
        // This cast sits outside the try, so a subclass other than XmlBasedMenuFactory fails with
        // ClassCastException that is not wrapped.
        String providerClassName = ((XmlBasedMenuFactory) this).providerClassName;
        try {
            Constructor<?> constructor = Class.forName(providerClassName).getDeclaredConstructor();
            // Allows a non-public no-argument constructor to be called.
            constructor.setAccessible(true);
            instance = constructor.newInstance();
        } catch (Exception e) {
            // A missing or null class name, a missing no-argument constructor, or a constructor
            // that throws all surface as this RuntimeException, with the cause attached.
            throw new RuntimeException("Could not create NavigationMenuProvider!", e);
        }
        return (NavigationMenuProvider) instance;
    }
}
