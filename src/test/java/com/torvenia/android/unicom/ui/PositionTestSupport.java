/*
 * Shared waiting and inspection helpers for the UI tests. await keeps advancing the main looper in
 * 50 ms steps until a condition holds or 30 s of wall time pass, so replies that arrive on
 * background threads and post to the looper get delivered. stub sends a GET to the stub server's
 * position endpoints and returns its JSON, which lets a test reset or read that state no matter
 * which copy of the stub classes is serving.
 */
package com.torvenia.android.unicom.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waiting for the field-sales requests, which answer on their own thread and post to the main looper. */
final class PositionTestSupport {
    private PositionTestSupport() {
    }

    /**
     * Polls rather than idling once, because a reply may still be in flight when the looper is
     * empty.
     */
    static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // the looper clock moves on too, for the location client's delayed fixes
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked after each idle step, so a result posted during that step
            // is seen right away.
            if (done.getAsBoolean()) {
                return;
            }
            // fail throws an AssertionError, which ends the loop; the deadline is wall-clock time,
            // not looper time.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep gives the background request threads time to run between looper
                // steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The stand-in's own reset and state of the field-sales stores, sign-ins and uploads, asked over HTTP: the copy
     * of the stub classes that serves may belong to another test sandbox than this test's.
     */
    static JSONObject stub(String what) {
        // Reads the whole body as UTF-8; a body starting with a brace is parsed into a JSONObject,
        // and any other body gives null.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:8888/stub/position/" + what)
                    .openConnection();
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                String text = out.toString(StandardCharsets.UTF_8.name());
                return text.startsWith("{") ? new JSONObject(text) : null;
            } finally {
                // The connection is closed in finally, even when reading or parsing throws.
                c.disconnect();
            }
        } catch (Exception e) {
            // I/O and JSON failures are rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
