/*
 * Checks that values published from a task's background work reach the callback given to its
 * constructor, one call per value, and that publishProgress with no values delivers a single null;
 * TaskExceptionHandler forwards a published exception the same way.
 */
package com.norlelor.services.task;

import static com.norlelor.services.StandInSupport.await;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void publishedValuesReachTheTaskAndNullWhenNone() {
        List<Object> received = new ArrayList<>();
        new TaskExecutor<Void, Integer, Void>(received::add) {
            @Override
            protected Void doInBackground(Void... params) {
                publishProgress(1, 2);
                publishProgress();
                return null;
            }
        }.execute();
        // Delivery is asynchronous, so the test waits for all three calls before comparing.
        await(() -> received.size() == 3);
        assertEquals(Arrays.asList(1, 2, null), received);

        IllegalStateException failure = new IllegalStateException("no network");
        new TaskExceptionHandler<Void, Void>(received::add) {
            @Override
            protected Void doInBackground(Void... params) {
                publishProgress(failure);
                return null;
            }
        }.execute();
        await(() -> received.size() == 4);
        // One list collects from both tasks, so the exception lands at index 3.
        assertEquals(failure, received.get(3));
    }
}
