/*
 * Round-trips values through a named prefs store over Robolectric's application. A string is
 * written by key, read back raw and parsed into an object, then removed; a boolean is then written
 * and wiped by clear. Missing keys read back as an empty string, and a missing boolean as false.
 */
package com.pelrovia.supplier.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The prefs store that draft caches are kept in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsStoreTest {

    /**
     * Its single field matches the JSON key "name", so parsing the stored text fills it.
     */
    public static class Draft {
        String name;
    }

    @Test
    public void storesReadsAndForgetsValues() {
        PrefsStore store = new PrefsStore(RuntimeEnvironment.getApplication(), "drafts");
        store.putStrings(Collections.singletonMap("json_name", "{\"name\":\"pork\"}"));
        assertEquals("{\"name\":\"pork\"}", store.getString("json_name"));
        // getObject(Draft.class) returns the JSON stored under json_name, parsed into Draft.
        assertEquals("pork", store.getObject(Draft.class).name);

        store.remove("json_name");
        assertEquals("", store.getString("json_name"));
        // Once the key is removed, the empty string parses to null.
        assertNull("an empty value parses to null", store.getObject(Draft.class));

        store.putBooleans(Collections.singletonMap("is_delete", true));
        store.clear();
        assertEquals(false, store.getBoolean("is_delete"));
    }
}
