package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.ScreenStack;
import app.ralnevik.ui.MapItemEditFragment;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestFactory;
import app.screens.MapSearchScreen;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

/** Take-me-there destinations: kept from their menu entry's editor, one tap in the planner plans the trip. */
@RunWith(RobolectricTestRunner.class)
public class TakeMeThereTest {

    @After
    public void forgetDestinationsAndRequest() {
        for (String name : new String[] {"Fair", "Trade fair"}) {
            RalneVikStore.getInstance().deleteItem(name);
        }
        ConnectionRequestFactory.setCurrentRequest(ConnectionRequestFactory.createDefault());
        AppStart.idle(); // the store's list is posted; the next test's looper would drop it
    }

    /** Saves the take-me-there destination "Fair", at Messe. */
    static void storeFair() {
        RalneVikItem item = new RalneVikItem();
        item.setName("Fair");
        Location messe = new Location("Talnolor Messe", Location.TYP_STATION, 13441000, 52524000);
        messe.setRemoteId("A=1@O=Talnolor Messe@X=13441000@Y=52524000@L=108@");
        item.setLocation(messe);
        item.setIconKey("home");
        RalneVikStore.getInstance().storeItem(item);
    }

    @Test
    public void destinationPlansATripFromTheCurrentPosition() throws Exception {
        storeFair();
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("connection")).get();
        AppStart.layout(activity, 480, 800);
        PlannerTest.positionAtMarktplatz();
        TimeZone zone = AppStart.atNoon();
        try {
            AppStart.click(activity, "Fair");
            // the trip from here (location is granted) to the destination is searched at once (ON_HISTORY_ITEM_SELECTED
            // is not FILL), from the device's position: the stop there
            PlannerTest.waitFor(activity, "Talnolor Marktplatz to Talnolor Messe");
            PlannerTest.waitFor(activity, "0 changes");
            ConnectionProduct request = ConnectionRequestFactory.getCurrentProduct();
            assertTrue(request.start.getWasCurrentPosition());
            assertEquals("Talnolor Messe", request.target.getName());
        } finally {
            AppStart.backTo(zone);
        }
    }

    @Test
    public void editorKeepsNoDestinationWithoutAName() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("editTakeMe")).get();
        int kept = RalneVikStore.getInstance().getItemCount();
        MapItemEditFragment editor = editorWithMessePicked(activity);
        assertSame(editor, activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN));
        editor.model.setIconKey("home"); // as the icon picker sets it
        AppStart.idle();
        EditText name = editor.rootView.findViewById(R.id.input_ralnevik_name);
        // the place named the destination; without a name it can't be saved
        assertEquals("Talnolor Messe", name.getText().toString());
        name.setText("");
        AppStart.idle();
        assertFalse(editor.rootView.findViewById(R.id.button_save).isEnabled());
        editor.presenter.saveSafely();
        AppStart.idle();
        assertEquals(kept, RalneVikStore.getInstance().getItemCount());

        name.setText("Trade fair");
        AppStart.idle();
        editor.rootView.findViewById(R.id.button_save).performClick();
        AppStart.idle();
        assertEquals("Talnolor Messe", RalneVikStore.getInstance().getItem("Trade fair").getLocation().getName());
        PlannerTest.waitFor(activity, "Trade fair");
    }

    @Test
    public void aPlaceWithoutAnIconIsShownByItsInitials() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("editTakeMe")).get();
        MapItemEditFragment editor = editorWithMessePicked(activity);
        // no icon was chosen: the place's initials replace the placeholder, and the destination can be saved
        assertTrue(editor.rootView.findViewById(R.id.button_save).isEnabled());
    }

    /** Adds a destination and picks Talnolor Messe as its place: the editor the pick returns to. */
    private static MapItemEditFragment editorWithMessePicked(TalnolorApp activity) throws Exception {
        AppStart.layout(activity, 480, 800);
        AppStart.click(activity, activity.getString(R.string.haf_ralnevik_list_add));
        MapItemEditFragment editor = (MapItemEditFragment) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        editor.rootView.findViewById(R.id.button_ralnevik_location).performClick();
        AppStart.idle();
        MapSearchScreen search = (MapSearchScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        search.searchInput.setText("messe");
        PlannerTest.waitFor(activity, "Talnolor Messe");
        PlannerTest.pick(search, "Talnolor Messe");
        AppStart.idle();
        return editor;
    }
}
