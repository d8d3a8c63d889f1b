/*
 * Gives game tests a running MainActivity backed by a MockWebServer. The server serves
 * version.json and a zip pack, and records every POST, such as trace events. Subclasses call
 * start, drive the JS side with js and sent, and check the posts with posted or postCount. The
 * timing helpers advance the main looper's clock and real time together, because the app's network
 * work runs on other threads.
 */
package com.drarotia.game;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game app as Android would against a local server standing for the resource server
 * and the trace collector, and plays the game's JS side.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Each test instance gets a new server, and stopServer shuts it down after the test.
     */
    protected MockWebServer server = new MockWebServer();
    /**
     * The dispatcher adds entries from the server's thread while the test reads them, so the list
     * is synchronized.
     */
    protected final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
    /**
     * This is read when version.json is requested, so a test must change it before calling start.
     */
    protected int versionStatus = 200;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /**
     * Holds the Egret runtime that MainActivity created; start sets it.
     */
    protected EgretNativeAndroid egret;

    @Before
    public void startServer() throws Exception {
        // The pack is built once per test and served for every GET other than version.json.
        final byte[] pack = pack();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Each POST is stored as its path, a space, then its body, which is the form
                // postCount matches on.
                if (request.getMethod().equals("POST")) {
                    posts.add(request.getPath() + " " + request.getBody().readUtf8());
                    return new MockResponse().setBody("{}");
                } else if (request.getPath().endsWith("version.json")) {
                    // Always offers pack version 2 at pack-2.zip, with the status code taken from
                    // versionStatus.
                    return new MockResponse().setResponseCode(versionStatus).setBody("{\"packVer\":2,\"packUrl\":\"pack-2.zip\"}");
                }
                return new MockResponse().setBody(new Buffer().write(pack));
            }
        });
        server.start();
        // The app's URLs point at this server before start runs, so MainActivity talks only to it.
        AppConfig.HOT_UPDATE_URL = server.url("/hotupdate/").toString();
        AppConfig.TRACE_BBG_URL = server.url("/trace/event").toString();
        AppConfig.TRACE_SESSION_BBG_URL = server.url("/trace/session").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Builds a zip with one entry, js/main.js, which the tests look for in the cache directory
     * after a successful update.
     */
    private static byte[] pack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("js/main.js"));
        zip.write("// pack 2".getBytes());
        zip.close();
        return bytes.toByteArray();
    }

    /** Launches MainActivity and waits until the hot update has ended and Egret has started. */
    protected void start() {
        // Remembering the previous runtime lets the wait tell a new instance from one left behind
        // by an earlier test.
        final EgretNativeAndroid before = EgretNativeAndroid.lastInstance();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Egret counts as ready once a new instance exists and has been given a URL.
        waitFor(() -> EgretNativeAndroid.lastInstance() != before && EgretNativeAndroid.lastInstance().getUrl() != null);
        egret = EgretNativeAndroid.lastInstance();
    }

    /**
     * Polls up to 200 times at 50 ms each, about 10 seconds in all, then asserts the condition,
     * raising an AssertionError if it still fails.
     */
    protected void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            run(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected void run(int ms) {
        // Idling the main looper for ms runs its delayed messages, and the real sleep gives
        // background threads the same time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sends a message from JS and answers the messages the app sent to JS under the given name. */
    protected List<String> js(String name, String payload, String replyName) {
        // Calls the handler the app registered under name, as if JS had called it.
        egret.getExternalInterface(name).callback(payload);
        // Runs any main-thread work the handler posted before the replies are collected.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns every message sent under replyName so far, not only those from this call.
        return sent(replyName);
    }

    protected List<String> sent(String name) {
        List<String> replies = new ArrayList<>();
        // Each sent message is a name and payload pair.
        for (String[] message : egret.getSentMessages()) {
            if (message[0].equals(name)) {
                replies.add(message[1]);
            }
        }
        return replies;
    }

    protected boolean posted(String path, String text) {
        return postCount(path, text) > 0;
    }

    protected int postCount(String path, String text) {
        int count = 0;
        // Iterating a synchronized list needs its lock, or a concurrent add could throw
        // ConcurrentModificationException.
        synchronized (posts) {
            for (String post : posts) {
                if (post.startsWith(path) && post.contains(text)) {
                    count++;
                }
            }
        }
        return count;
    }
}
