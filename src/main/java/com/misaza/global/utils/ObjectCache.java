/*
 * Stores Serializable objects with Java serialization, each in a file named after its key in the
 * hg_cache folder under the app's files dir. getInstance builds a new instance on every call, but
 * reads and writes lock on the class, so within this process no read and write of a file overlap.
 */
package com.misaza.global.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects kept in the app's files, one file a key.
 */
public class ObjectCache {
    private final File dir;

    private ObjectCache(Context context) {
        dir = new File(context.getApplicationContext().getFilesDir(), "hg_cache");
    }

    public static ObjectCache getInstance(Context context) {
        return new ObjectCache(context);
    }

    public void put(String key, Serializable value) {
        // Creates the folder on first use; if it cannot be made, the write below fails into its
        // catch.
        dir.mkdirs();
        synchronized (ObjectCache.class) {
            write(key, value);
        }
    }

    private void write(String key, Serializable value) {
        // Each put replaces the whole file; opening the stream empties it first, so after a failed
        // write get returns null for that key.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }

    /** The kept object, or null when there is none or it cannot be read. */
    public Object get(String key) {
        File file = new File(dir, key);
        synchronized (ObjectCache.class) {
            return file.exists() ? read(file) : null;
        }
    }

    private static Object read(File file) {
        // A broken file, a class that no longer matches, or any other read error gives null, the
        // same as a missing key.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
