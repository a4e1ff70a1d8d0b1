// Stand-in for MMKV (com.tencent.mmkv): key-value store kept in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Set;

public class MMKV {
    private static Context sContext;
    private static MMKV sDefault;
    private final SharedPreferences sp;

    private MMKV(SharedPreferences sp) { this.sp = sp; }

    public static synchronized String initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        sDefault = null;
        // Returns the root path MMKV would use but creates nothing there; the values live in the
        // SharedPreferences file "mmkv.default" instead of memory-mapped files.
        return new File(sContext.getFilesDir(), "mmkv").getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (sContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        if (sDefault == null) sDefault = new MMKV(sContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        return sDefault;
    }

    /** A null value removes the key. */
    public boolean encode(String key, String value) {
        return value == null ? sp.edit().remove(key).commit() : sp.edit().putString(key, value).commit();
    }

    public boolean encode(String key, int value) { return sp.edit().putInt(key, value).commit(); }

    public boolean encode(String key, long value) { return sp.edit().putLong(key, value).commit(); }

    public boolean encode(String key, boolean value) { return sp.edit().putBoolean(key, value).commit(); }

    public boolean encode(String key, float value) { return sp.edit().putFloat(key, value).commit(); }

    public boolean encode(String key, Set<String> value) {
        return value == null ? sp.edit().remove(key).commit() : sp.edit().putStringSet(key, value).commit();
    }

    /**
     * A value stored as one type and read as another falls back to the default here, since each
     * decode checks the stored object's class, whereas MMKV keeps no type with its values.
     */
    private Object get(String key) { return sp.getAll().get(key); }

    public String decodeString(String key) { return decodeString(key, null); }

    public String decodeString(String key, String defaultValue) {
        Object v = get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public int decodeInt(String key) { return decodeInt(key, 0); }

    public int decodeInt(String key, int defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public long decodeLong(String key) { return decodeLong(key, 0L); }

    public long decodeLong(String key, long defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    public boolean decodeBool(String key) { return decodeBool(key, false); }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public float decodeFloat(String key) { return decodeFloat(key, 0f); }

    public float decodeFloat(String key, float defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).floatValue() : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Object v = get(key);
        return v instanceof Set ? (Set<String>) v : defaultValue;
    }

    public void removeValueForKey(String key) { sp.edit().remove(key).commit(); }

    public void clearAll() { sp.edit().clear().commit(); }

    public boolean containsKey(String key) { return sp.contains(key); }
}
