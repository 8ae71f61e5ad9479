/*
 * Exercises Constants.getData against a local HTTP server and a closed port, and DetailsAdapter
 * inside a real RecyclerView under Robolectric. getData's callbacks arrive through the main
 * looper, so the helper polls it until an answer or a timeout. The three requests cover a 2xx
 * body, a 404 and a refused connection.
 */
package hjl.xhm.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import hjl.xhm.drawing.adapter.DetailsAdapter;
import hjl.xhm.drawing.app.Constants;
import hjl.xhm.drawing.entity.DetailsEntity;
import hjl.xhm.drawing.https.KalleCustomConfiguration;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    /** Calls Constants.getData and runs the main looper until a callback answers: {success, failure}. */
    private static String[] getData(String url) throws InterruptedException {
        // Slot 0 takes the success body and slot 1 the failure text; the array lets the anonymous
        // callback write results the method can return.
        final String[] result = new String[2];
        Constants.getData(url, new KalleCustomConfiguration.ObjectCallback() {
            @Override
            public void onSuccess(String objectBean) {
                result[0] = objectBean;
            }

            @Override
            public void onFailed(String errorMsg) {
                result[1] = errorMsg;
            }
        });
        // Robolectric's main looper runs only when idled, so each 10 ms pass idles it to deliver
        // posted callbacks; after 10 seconds both slots may still be null.
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && result[1] == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void getDataHandsOnTheBodyOrTheFailure() throws Exception {
        // Port 0 asks the system for a free port, and a backlog of 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            // The body is non-ASCII, so UTF-8 decoding is checked too; the length sent is the byte
            // count, not the character count.
            byte[] body = "晴 25°C".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            String[] page = getData(base + "/page");
            assertEquals("晴 25°C", page[0]);
            assertNull(page[1]);

            String[] missing = getData(base + "/missing");
            assertNull(missing[0]);
            // HttpServer answers 404 for a path with no context, and the failure text must mention
            // it.
            assertTrue(missing[1], missing[1].contains("404"));
        } finally {
            server.stop(0);
        }

        int port;
        // Binding and then closing a socket finds a port with nothing listening, so the request is
        // refused unless another process takes the port meanwhile.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        String[] refused = getData("http://127.0.0.1:" + port + "/");
        assertNull(refused[0]);
        assertTrue(refused[1], refused[1].startsWith("java.net.ConnectException"));
    }

    @Test
    public void detailsAdapterShowsEachImagePath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<DetailsEntity> entities = new ArrayList<>();
        for (String path : new String[]{"/img/a.png", "/img/b.png"}) {
            DetailsEntity entity = new DetailsEntity();
            entity.setDetailsImg(path);
            entities.add(entity);
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new DetailsAdapter(R.layout.item_details, entities));
        activity.setContentView(list);
        // measure(0, 0) passes UNSPECIFIED specs; the layout then gives a 320 by 480 frame in
        // which both rows must be bound.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        assertEquals(2, list.getChildCount());
        assertEquals("/img/a.png", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("/img/b.png", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
    }
}
