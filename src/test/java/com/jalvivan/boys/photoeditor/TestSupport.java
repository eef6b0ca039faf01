package com.jalvivan.boys.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowAlertDialog;

// What the tests share: a local HTTP server, idling the main looper, pictures made on the spot
public class TestSupport {

    // Answers each path with its bytes, anything else with 404
    public static HttpServer serve(final Map<String, byte[]> answers) throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back; backlog 0 uses the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answers.get(exchange.getRequestURI().getPath());
                // With a length of -1 the 404 goes out with no body; a 200 carries the exact byte
                // count.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                // Closing ends the exchange; otherwise the client would keep waiting for the
                // response to finish.
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /**
     * No trailing slash; callers add the path.
     */
    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // Work on other threads reaches the main looper only while it is idled
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Capped at 10 seconds, so a condition that never holds fails the test instead of hanging
        // it.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Idling runs what other threads posted; the 20 ms sleep gives those threads time to
            // post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static File writePng(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    // Clicks the view under root that shows this text, as a finger would; false when there is none
    public static boolean clickText(View root, String text) {
        // getText() gives a CharSequence that may be styled, so contentEquals is used rather than
        // equals.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        // Depth-first search: the first match in child order is the one clicked.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Taps a swatch of the colour picker that is showing, then OK; gives the swatch's colour
    public static int pickColour(int swatch) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view must be a ViewGroup whose direct children are the swatches; an index
        // out of range gives null there.
        ViewGroup swatches = (ViewGroup) shadowOf(picker).getView();
        swatches.getChildAt(swatch).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the OK click before the colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Throws ClassCastException if the swatch's background is not a ColorDrawable.
        return ((ColorDrawable) swatches.getChildAt(swatch).getBackground()).getColor();
    }
}
