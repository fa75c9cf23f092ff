/*
 * Runs the SDK's network layer under Robolectric in three ways: a multipart post to SdkServer, a
 * loopback socket written by hand that answers with a chunked body cut short, and the image loader
 * given two URLs for one view. Each test first resets shared state and starts the game. post()
 * blocks until a callback has filled answers, so each test can assert right after it.
 */
package com.quavavia.sdklib.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import com.quavavia.sdklib.utils.cache.ImageLoader;
import com.quavavia.sdklib.utils.network.callback.StringCallback;
import com.quavavia.sdklib.utils.network.request.Call;
import com.tencent.tmgp.wzzcxz.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.SdkServer;

/** The HTTP stack and image cache under every SDK call: multipart form posts, bodies cut short, recycled image views. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Callback results in arrival order: a response body as is, or "error|" plus the call's code.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.reset();
        // startGame waits until PlatformQuavavia reports init succeeded, so every test here begins
        // with an initialised SDK.
        TestSupport.startGame();
    }

    /**
     * waitFor idles the paused main looper between checks, so callbacks posted there get to run;
     * it fails after 20 seconds.
     */
    private void post(String url, Map<String, String> params, LinkedHashMap<String, File> files) {
        new BaseCommonApi().post(url, params, null, files, null, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Errors are kept as text with their code, so a test compares them as plain
                // strings, e.g. "error|99".
                answers.add("error|" + call.getCode());
            }

            @Override
            public void onResponse(String response) {
                answers.add(response);
            }
        });
        TestSupport.waitFor("the answer", () -> !answers.isEmpty());
    }

    @Test
    public void multipartPostCarriesItsFormFieldsBesideTheFile() throws Exception {
        // A real temp file, so the multipart file part carries actual bytes: "trace" in UTF-8.
        File log = File.createTempFile("crash", ".log");
        Files.write(log.toPath(), "trace".getBytes(StandardCharsets.UTF_8));
        LinkedHashMap<String, File> files = new LinkedHashMap<>();
        files.put("log", log);
        Map<String, String> params = new HashMap<>();
        params.put("cause", "java.lang.IllegalStateException");
        // A non-ASCII value checks that a form field comes back unchanged beside the file.
        params.put("body", "崩溃");
        post(SdkServer.BASE + "report", params, files);
        assertEquals(1, SdkServer.reports.size());
        Map<String, String> report = SdkServer.reports.get(0);
        assertEquals("java.lang.IllegalStateException", report.get("cause"));
        assertEquals("崩溃", report.get("body"));
        // The first file's content is read back under "file0", next to the plain fields.
        assertEquals("trace", report.get("file0"));
    }

    @Test
    public void bodyCutShortIsAnErrorNotAResponse() throws Exception {
        // Port 0 lets the OS pick a free port, and the socket is bound to loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            Thread t = new Thread(() -> {
                try (Socket s = server.accept()) {
                    // Reads the request once, up to 8 KB, before answering.
                    s.getInputStream().read(new byte[8192]);
                    OutputStream out = s.getOutputStream();
                    // The chunk header announces 0x40 = 64 bytes but only 10 follow; the socket
                    // then closes, so the body ends early.
                    out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n40\r\n{\"code\":1,".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                } catch (Exception ignored) {
                }
            });
            t.start();
            post("http://127.0.0.1:" + server.getLocalPort() + "/api/notice", null, null);
            // A bounded join, so a stuck accept cannot hang the test.
            t.join(5000);
        }
        // A truncated 200 must reach onError with code 99, not onResponse with the partial JSON,
        // and only once.
        assertEquals(List.of("error|99"), answers);
    }

    @Test
    public void recycledImageViewKeepsTheImageItAskedForLast() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // nanoTime makes both URLs new, so no earlier cache entry can answer them.
        String older = SdkServer.BASE + "icon/1.png?recycled=" + System.nanoTime();
        String newer = SdkServer.BASE + "icon/2.png?recycled=" + System.nanoTime();
        Bitmap shown = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Seeding the cache lets the newer request be served from memory while the older one must
        // be fetched.
        ImageLoader.get().getMemoryCache().addBitmapToCache(newer, shown);
        ImageLoader.get().load(older).into(view);
        ImageLoader.get().load(newer).into(view);
        AtomicBoolean downloaded = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in the order queued, so this marker runs only
        // after the tasks queued before it on that executor.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> downloaded.set(true));
        TestSupport.waitFor("the older download", downloaded::get);
        // Runs the main-looper work left by the finished download.
        shadowOf(Looper.getMainLooper()).idle();
        // The older image was still fetched and cached.
        assertNotNull(ImageLoader.get().getMemoryCache().getBitmapByCache(older));
        // The view keeps the exact bitmap seeded for the URL it asked for last.
        assertSame(shown, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
