package com.jalretra.gtstore;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

// The host's part in tests: the stand-in server on the port R.string.BASE_URL names, and what a device would give.
public final class HostSupport {
    private static Process server;

    // Retrofit hands callbacks to the main thread only on a VM that says it is Dalvik, as a device's does.
    public static void actAsDevice(Application app, String androidId) {
        System.setProperty("java.vm.name", "Dalvik");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        startServer(Uri.parse(app.getString(R.string.BASE_URL)).getPort());
    }

    static synchronized void startServer(int port) {
        if (listening(port)) return;
        try {
            server = new ProcessBuilder("java", "stubs/server/StoreServer.java", String.valueOf(port)).inheritIO().start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (long end = System.currentTimeMillis() + 30_000; !listening(port); ) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("stand-in server did not start");
            sleep(100);
        }
    }

    private static boolean listening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // Runs the main looper until the condition holds (network answers and debounces come in real time).
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Lays a view out on a phone-sized screen, so that a list makes its rows.
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    public static String get(Application app, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.BASE_URL) + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
