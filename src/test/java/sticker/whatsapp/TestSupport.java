package sticker.whatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import sticker.example.rate_lib.AppRater;

import standin.HttpsStandIn;
import standin.WhatsAppStandIn;

/** Waits on the main looper, and writes the files the HTTPS stand-in serves. */
final class TestSupport {

    /** A folder the HTTPS stand-in serves while the test class runs (a @ClassRule). */
    static class Site extends TemporaryFolder {
        private HttpsStandIn server;

        @Override
        protected void before() throws Throwable {
            super.before();
            server = new HttpsStandIn(getRoot());
        }

        @Override
        protected void after() {
            server.close();
            super.after();
        }
    }

    /** Forgets what a process keeps in static fields: explore's categories and pack names, WhatsApp's packs, AppRater's count. */
    static void newProcess() throws ReflectiveOperationException {
        explore.strings_category_new.clear();
        explore.pack_names.clear();
        WhatsAppStandIn.taken.clear();
        Field goCount = AppRater.class.getDeclaredField("goCount");
        goCount.setAccessible(true);
        goCount.setInt(null, 0);
    }

    /** An address on this machine whose one answer breaks off: the start of a chunked body, then the connection drops. */
    static String droppedAnswer() throws IOException {
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            try (ServerSocket listening = server; Socket client = listening.accept()) {
                client.getInputStream().read(new byte[4096]);
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n40\r\n{\"stickerpacks\":[".getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }).start();
        return "http://localhost:" + server.getLocalPort() + "/";
    }

    static void idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits until each background task has ended and shown its answer. */
    static void finish(AsyncTask<?, ?, ?>... tasks) throws InterruptedException {
        idleUntil(() -> Arrays.stream(tasks).allMatch(task -> task.getStatus() == AsyncTask.Status.FINISHED), 10_000);
    }

    /** The item view at the position, scrolled into sight and laid out. */
    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next activity the given one starts, waiting for background tasks and timers. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 15_000);
        return next[0];
    }

    /** The screens the activity has started since last asked, oldest first (intents without a screen left out). */
    static List<Intent> started(Activity activity) {
        List<Intent> screens = new ArrayList<>();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                screens.add(0, next);
            }
        }
        return screens;
    }

    static List<String> names(List<Intent> intents) {
        List<String> names = new ArrayList<>();
        for (Intent intent : intents) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /** The app's own start: SplashActivity, then the navigation it opens. */
    static navigation start() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Robolectric.buildActivity(navigation.class, nextStarted(splash)).setup().get();
    }

    static File write(File root, String path, String text) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A pack as a download leaves it: stickers 1.webp.. in filesDir/stickers_asset/<identifier>/, the tray in its try/. */
    static File pack(Context context, String identifier, int stickers) throws IOException {
        File folder = new File(context.getFilesDir(), "stickers_asset/" + identifier);
        for (int i = 1; i <= stickers; i++) {
            writePng(new File(folder, i + ".webp"), 512, 512, 0xFF0000FF);
        }
        writePng(new File(folder, "try/tray.png"), 96, 96, 0xFF00AA00);
        return folder;
    }

    static File writePng(File file, int width, int height, int argb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, argb);
            }
        }
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }
}
