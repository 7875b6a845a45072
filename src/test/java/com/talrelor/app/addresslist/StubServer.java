package com.talrelor.app.addresslist;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs stubs/server.py on a free loopback port for one test and points Configuration at it; the
 * lines it prints (the "SMS", feedback, push channels) are kept for the test to read.
 */
class StubServer {
    private final Process process;
    private final List<String> lines = new ArrayList<String>();

    StubServer() throws Exception {
        process = new ProcessBuilder("python3", "stubs/server.py", "--port", "0")
                .redirectErrorStream(true).start();
        final BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String first = reader.readLine();
        if (first == null || !first.startsWith("listening on ")) {
            throw new IllegalStateException("stub server did not start: " + first);
        }
        Thread pump = new Thread(() -> {
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    synchronized (lines) {
                        lines.add(line);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        pump.setDaemon(true);
        pump.start();
        System.setProperty("addresslist.server",
                "http://127.0.0.1:" + first.substring("listening on ".length()).trim() + "/");
    }

    void stop() {
        process.destroy();
        System.clearProperty("addresslist.server");
    }

    /** The last line printed so far that contains text, or null. */
    String printed(String text) {
        synchronized (lines) {
            for (int i = lines.size() - 1; i >= 0; i--) {
                if (lines.get(i).contains(text)) {
                    return lines.get(i);
                }
            }
        }
        return null;
    }

    /** Waits for the "SMS" the server sent to mobile and returns its code. */
    String smsCode(String mobile) {
        idleUntil(() -> printed("SMS to " + mobile + ":") != null);
        Matcher m = Pattern.compile("(\\d{6})$").matcher(printed("SMS to " + mobile + ":"));
        m.find();
        return m.group(1);
    }

    /** Runs the main looper until condition holds, as replies arrive from the HTTP threads. */
    static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
