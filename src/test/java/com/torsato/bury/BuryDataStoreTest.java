/*
 * Checks BuryDataStore's save, load and delete on a fresh instance. Reflection clears the
 * singleton first, so a store built by another test cannot carry its state here.
 */
package com.torsato.bury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuryDataStoreTest
{
    @Test
    public void saveLoadAndDeleteEveryCopy() throws Exception
    {
        Field field = BuryDataStore.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        BuryDataStore store = BuryDataStore.getInstance(RuntimeEnvironment.getApplication());
        // An empty store loads null rather than an empty list, and saving an empty string is
        // refused.
        assertNull(store.loadAll());
        assertFalse(store.save(""));
        assertTrue(store.save("a"));
        assertTrue(store.save("b"));
        // Duplicates are kept, in the order they were saved.
        assertTrue(store.save("a"));
        assertEquals(List.of("a", "b", "a"), store.loadAll());
        // Deleting "a" removes every copy at once, so a second delete finds nothing and returns
        // false.
        assertTrue(store.delete("a"));
        assertFalse(store.delete("a"));
        assertEquals(List.of("b"), store.loadAll());
    }
}
