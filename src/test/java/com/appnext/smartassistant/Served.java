/*
 * Base class for screen tests: each test class gets one StandInServer over a new temporary folder,
 * and subclasses put files there with write before starting an activity. After each test,
 * Host.reset clears the app's singletons and server.url is set back, since a test may point it
 * elsewhere. The helpers bind a RecyclerView row by hand and run the main looper in 20 ms steps of
 * real time; waitFor allows up to 500 of those steps, about 10 s.
 */
package com.appnext.smartassistant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Base of the app's screen tests: the stand-in server serves a class from before the app starts. */
public abstract class Served {
    protected static File data;
    protected static StandInServer server;
    protected final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws IOException {
        data = Files.createTempDirectory("standin").toFile();
        server = StandInServer.start(data);
        System.setProperty("server.url", server.url());
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.stop();
        System.clearProperty("server.url");
        // Reverse order puts children before their directories, since a directory is deleted only
        // once it is empty.
        Files.walk(data.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }

    @After
    public void forget() throws Exception {
        Host.reset();
        // Restores the URL for the next test, for example after ShowActionTest points it at a
        // stopped server.
        System.setProperty("server.url", server.url());
    }

    protected static void write(String path, String text) throws IOException {
        File file = new File(data, path);
        // Creates intermediate folders, so nested paths such as apps/saot can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** Row i of the list, as the list binds it. */
    protected static View bind(RecyclerView list, int i) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
        list.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Runs the main looper until done, for at most 10 s. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            idleFor(20);
        }
        // Checks once more, so a timeout fails with an assertion instead of returning quietly.
        assertTrue(done.call());
    }

    /** Runs the main looper for millis of real time. */
    protected static void idleFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
