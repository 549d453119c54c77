/*
 * Wraps one private SharedPreferences file for string and boolean reads and batch writes, each
 * committed synchronously. getObject parses whatever the latest getString returned, so
 * getString(key) must be called first on the same instance.
 */
package com.pelrovia.supplier.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

public class PrefsStore {

    private SharedPreferences preferences;// 本地配置文件
    private SharedPreferences.Editor editor;// 操作本地配置文件
    /**
     * Holds the latest getString result; getSaveTime does not update it.
     */
    private String lastValue;

    public PrefsStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 字符串类型
     * @param key     属性名
     * @return
     */
    public String getString(String key) {
        // Missing keys read as "", so an absent value and an empty one look the same.
        lastValue = preferences.getString(key, "");
        return lastValue;
    }

    public boolean getBoolean(String key) {
        // Missing keys read as false.
        return preferences.getBoolean(key, false);
    }

    public String getSaveTime() {
        return preferences.getString("save_time", "");
    }

    /**
     * 需要名值对set一下
     *
     * @param properties
     */
    public void putStrings(Map<String, String> properties) {
        editor = preferences.edit();
        Iterator iterator = properties.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Every value must be a String, or the cast fails; the whole map is written in one
            // commit.
            editor.putString((String) entry.getKey(), (String) entry.getValue());
        }
        editor.commit();
    }

    public void putBooleans(Map<String, Boolean> properties) {
        editor = preferences.edit();
        Iterator iterator = properties.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // A null Boolean value fails when unboxed.
            editor.putBoolean((String) entry.getKey(), (Boolean) entry.getValue());
        }
        editor.commit();
    }

    public void clear() {
        editor = preferences.edit();
        // This removes every key in this named file, not just the ones this class wrote.
        editor.clear().commit();
    }

    public void remove(String key) {
        editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public <T> T getObject(Class<T> clazz) {
        // Returns null when nothing was read yet or the last read was empty.
        if (TextUtils.isEmpty(lastValue)) {
            return null;
        }
        return JsonUtils.fromJson(lastValue, clazz);
    }
}
