/*
 * Checks that ServiceStatusList's toArray follows every kind of change to the list: add, insert,
 * set, removal by value or by index, addAll, clearing a subList, and clear. Also checks that
 * TransactionUtils.uniqueId is the current time in milliseconds written in base 36.
 */
package com.norlelor.services.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlelor.services.status.ServiceStatus;

import org.junit.Test;

import java.util.Arrays;

public class UtilsTest {

    @Test
    public void serviceStatusListKeepsItsArrayInStep() {
        ServiceStatusList list = new ServiceStatusList(Arrays.asList(ServiceStatus.INSTANT));
        assertArrayEquals(new ServiceStatus[]{ServiceStatus.INSTANT}, list.toArray());

        list.add(ServiceStatus.DELAY);
        list.add(0, ServiceStatus.UNAVAILABLE);
        assertArrayEquals(new ServiceStatus[]{ServiceStatus.UNAVAILABLE, ServiceStatus.INSTANT, ServiceStatus.DELAY}, list.toArray());
        // Trace: [UNAVAILABLE, INSTANT, DELAY] becomes [UNAVAILABLE, NO_STATUS, DELAY] after the
        // set, then loses DELAY when it is removed by value.
        list.set(1, ServiceStatus.NO_STATUS);
        list.remove(ServiceStatus.DELAY);
        assertArrayEquals(new ServiceStatus[]{ServiceStatus.UNAVAILABLE, ServiceStatus.NO_STATUS}, list.toArray());
        list.addAll(Arrays.asList(ServiceStatus.DELAY, ServiceStatus.DELAY));
        // remove(0) takes the index overload, leaving [NO_STATUS, DELAY, DELAY]; clearing the
        // first two through the subList view must leave only DELAY in the array.
        list.remove(0);
        assertEquals(3, list.toArray().length);
        list.subList(0, 2).clear();
        assertArrayEquals(new ServiceStatus[]{ServiceStatus.DELAY}, list.toArray());
        list.clear();
        // A list built empty and a cleared list must both give a zero-length array.
        assertEquals(0, new ServiceStatusList().toArray().length);
        assertEquals(0, list.toArray().length);
    }

    @Test
    public void uniqueIdIsTheTimeInBase36() {
        // The parsed id must fall between two clock readings taken around the call.
        long before = System.currentTimeMillis();
        long id = Long.parseLong(TransactionUtils.uniqueId(), 36);
        assertTrue(id >= before && id <= System.currentTimeMillis());
    }
}
