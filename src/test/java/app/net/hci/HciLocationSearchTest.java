/*
 * Robolectric tests of a location search run end to end against an HciStandIn server that answers
 * from stubs/hci/network.txt. The server starts once for the class, and before each test the main
 * config's server URL and document path are pointed at it. search builds the request through
 * PushUtils.createLocationRequest, runs it with HciClient and parses the answer with the same
 * builder's parser, so errors surface as RequestException.
 */
package app.net.hci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.net.ContextHolder;
import app.request.hci.HciConnectionBuilder;
import app.search.support.RequestError;
import app.search.support.RequestException;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIResult;

import hci.HciStandIn;

import java.nio.file.Paths;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A location search through the app's request factory and HciClient against the HCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HciLocationSearchTest {

    static HciStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The URL built before each test takes its port from port(), not from the 0 passed here.
        server = new HciStandIn(0, Paths.get("stubs/hci/network.txt")).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointConfigAtServer() {
        MainConfig.instance.configStore.entries.put("URL_HCI_SERVER", "http://127.0.0.1:" + server.port());
        MainConfig.instance.configStore.entries.put("URL_HCI_DOCUMENT", "/hci/mgate.exe");
    }

    Vector<Location> search(String text) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HciConnectionBuilder builder = PushUtils.createLocationRequest(context);
        HCIResult result = new HciClient(context).execute(new ContextHolder(context), builder.buildRequest(new app.core.model.request.location.LocationRequest(new Location(text), 0)), null);
        return builder.responseParser.parse(result, false);
    }

    @Test
    public void locationSearchReturnsTheMatchesAsLocations() throws Exception {
        Vector<Location> found = search("markt");
        assertEquals(1, found.size());
        assertEquals("Talnolor Marktplatz", found.get(0).getName());
        assertEquals(Location.TYP_STATION, found.get(0).getType());
        assertEquals(52517000, found.get(0).getY());
        assertEquals(13395000, found.get(0).getX());
    }

    @Test
    public void serverErrorComesBackAsRequestError() throws Exception {
        try {
            search(" ");
            // Reached only when search returns; AssertionError is not a RequestException, so it
            // escapes the catch and fails the test.
            throw new AssertionError("no error");
        } catch (RequestException e) {
            assertEquals(RequestError.RequestErrorType.CGI_FAIL, e.error.type);
            // A blank query is answered with the server error code PARSE, which is mapped to
            // CGI_FAIL.
            assertEquals("PARSE", e.error.code);
            assertTrue(e.error.hasError());
        }
    }

    @Test
    public void aRejectedRequestComesBackWithTheServersError() throws Exception {
        // without an aid the server rejects the request as a whole, with no service results
        String aid = MainConfig.instance.configStore.entries.remove("HCI_AUTH_AID");
        try {
            search("markt");
            throw new AssertionError("no error");
        } catch (RequestException e) {
            assertEquals(RequestError.RequestErrorType.CGI_FAIL, e.error.type);
            assertEquals("AUTH", e.error.code);
        } finally {
            // Putting the aid back in finally keeps it for later tests, which share the same
            // config instance.
            MainConfig.instance.configStore.entries.put("HCI_AUTH_AID", aid);
        }
    }
}
