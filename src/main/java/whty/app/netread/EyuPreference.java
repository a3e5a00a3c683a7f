/*
 * Holds one lazily created instance that reads and writes the private SharedPreferences file
 * "eyu_preference" through EyuApplication.I. Every call goes through EyuApplication.I, so none may
 * run before EyuApplication.onCreate has set it.
 */
package whty.app.netread;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one SharedPreferences file.
 */
public class EyuPreference {
    private static EyuPreference instance;

    /**
     * Synchronized so that two threads calling at once cannot each create their own instance.
     */
    public static synchronized EyuPreference I() {
        if (instance == null) {
            instance = new EyuPreference();
        }
        return instance;
    }

    /** The file of the running application (the context caches it). */
    private SharedPreferences preferences() {
        return EyuApplication.I.getSharedPreferences("eyu_preference", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory map first and writes the file in the background, so a
        // getBoolean right after already sees the new value.
        preferences().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    /**
     * Read back through getBoolean("ifhaslogin", false).
     */
    public void setIfHasLogin(boolean hasLogin) {
        putBoolean("ifhaslogin", hasLogin);
    }
}
