/*
 * Reads a set that SharedPreferences holds as one pipe-separated string, so "a||b" gives {a, b}.
 */
package com.selnevio.lib.utils.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@SuppressLint("NewApi")
public final class StringSetUtils {

  public static Set getStringSet(SharedPreferences preferences, String key, Set defaultValue) {
    String           defaultsString = "";
    String           str            = preferences.getString(key, defaultsString);
    // A missing or empty value returns defaultValue itself, while a value made only of pipes
    // yields a new empty set instead.
    if (!str.isEmpty()) {
      defaultValue = new HashSet();
      String[] splits = str.split("\\|");
      for (String elem : splits)
        if (!elem.isEmpty()) {
          defaultValue.add(elem);
        }
    }

    return defaultValue;
  }
}
