/*
 * Tests AdsManager with downloadAds overridden so that each download returns one string numbered
 * by a counter, and checks CoreHelper.getAdvertisingId on the main thread. Each listener appends
 * its name and its answer to calls. waitForCalls polls that list while idling the main looper, and
 * then requires an exact count.
 */
package com.appnext.core;

import static org.junit.Assert.*;

import com.appnext.core.AdsManager.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    private final List<String> calls = new ArrayList<>();

    private AdListener listener(final String name) {
        return new AdListener() {
            @Override
            public void onAdsLoaded(ArrayList<?> ads) {
                calls.add(name + ads);
            }

            @Override
            public void error(String error) {
                calls.add(name + ":" + error);
            }
        };
    }

    private void waitForCalls(int n) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s; a count above n fails the assertion just as a
        // shortfall does.
        for (int i = 0; i < 500 && calls.size() < n; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(n, calls.size());
    }

    /** Loads of a placement share its AdBatch; each listener is answered once, then dropped. */
    @Test
    public void batchAnswersEachListenerOnceThenDropsIt() throws Exception {
        // Holds every download until it is released, so B's load arrives while A's is still
        // pending and has to join it.
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicInteger downloads = new AtomicInteger();
        AdsManager manager = new AdsManager() {
            @Override
            protected ArrayList<?> downloadAds(Ad ad) throws Exception {
                release.await();
                // The first download yields ad1 and the next yields ad2, so the strings show how
                // many downloads ran.
                return new ArrayList<>(Arrays.asList("ad" + downloads.incrementAndGet()));
            }
        };
        Ad ad = new Ad(RuntimeEnvironment.getApplication(), "placement") {
            public void loadAd() {}
            public void showAd() {}
            public boolean isAdLoaded() { return false; }
            public String getVID() { return "v"; }
            public String getTID() { return "t"; }
        };
        manager.loadAd(ad, listener("A"));
        manager.loadAd(ad, listener("B"));
        ShadowLooper.idleMainLooper();
        release.countDown();
        waitForCalls(2);
        // A and B both get ad1, so a single download answered both.
        assertEquals("[A[ad1], B[ad1]]", calls.toString());
        // The loaded list stays available from the manager after both listeners are answered.
        assertEquals("[ad1]", manager.getAdList(ad).toString());

        // C gets ad2, so a new load downloads again; calls holding exactly 3 entries shows that A
        // and B were not answered a second time.
        manager.loadAd(ad, listener("C"));
        waitForCalls(3);
        assertEquals("[A[ad1], B[ad1], C[ad2]]", calls.toString());
    }

    /** The advertising id is never asked for on the main thread (Play services forbids it there). */
    @Test
    public void advertisingIdIsEmptyOnTheMainThread() {
        // The test thread is Robolectric's main thread, and there the call returns an empty
        // string.
        assertEquals("", CoreHelper.getAdvertisingId(RuntimeEnvironment.getApplication()));
    }
}
