/*
 * Checks that an AsyncRunner task built without a result handler still runs, and runs exactly
 * once.
 */
package com.drabevo.vsuite.android.core.util;

import com.drabevo.vsuite.android.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AsyncRunnerTest {

    @Test
    public void aTaskWithoutResultHandlerRunsOnce() throws InterruptedException {
        final AtomicInteger runs = new AtomicInteger();
        // Captures the worker thread so the test can join it and read the counter only after the
        // task has finished.
        final AtomicReference<Thread> worker = new AtomicReference<>();
        AsyncRunner.builder().method(() -> {
            worker.set(Thread.currentThread());
            return runs.incrementAndGet();
        }).run();

        // Waits until the task has started, then joins its thread for at most
        // TestSupport.TIMEOUT_MS so the final count is settled.
        TestSupport.waitFor("the task", () -> worker.get() != null);
        worker.get().join(TestSupport.TIMEOUT_MS);
        assertEquals(1, runs.get());
    }
}
