/*
 * Checks that values written through one PreferencesKeyValuePersistor are seen by another instance
 * on the same application context, and how null and clear reset them.
 */
package com.norlelor.services.asynchttp.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesKeyValuePersistorTest {

    @Test
    public void valuesAreStoredReadAndCleared() {
        PreferencesKeyValuePersistor preferences = new PreferencesKeyValuePersistor(RuntimeEnvironment.getApplication());
        assertFalse(preferences.has("token"));
        // When first_run was never stored, getBoolean answers true.
        assertTrue(preferences.getBoolean("first_run"));

        preferences.put("token", "abc");
        preferences.putBoolean("first_run", false);
        // A new instance reads the same stored values, so they outlive the object that wrote them.
        PreferencesKeyValuePersistor again = new PreferencesKeyValuePersistor(RuntimeEnvironment.getApplication());
        assertEquals("abc", again.get("token"));
        assertTrue(again.has("token"));
        assertFalse(again.getBoolean("first_run"));

        // Putting null removes the key, so has turns false.
        again.put("token", null);
        assertFalse(again.has("token"));
        again.put("token", "abc");
        // clear removes every key, so first_run falls back to its true default.
        again.clear();
        assertNull(again.get("token"));
        assertTrue(again.getBoolean("first_run"));
    }
}
