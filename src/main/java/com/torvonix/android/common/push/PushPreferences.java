/*
 * Wraps the default SharedPreferences for the push code. It holds the user id and, for each
 * endpoint key from PushFetcher, the last Last-Modified time and the last accepted push id.
 */
package com.torvonix.android.common.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

 public final class PushPreferences {
     private Context c;
     private SharedPreferences sp;
     
     private PushPreferences(Context context) {
         c = context;
         sp = PreferenceManager.getDefaultSharedPreferences(c);
     }
     
     /**
      * A new wrapper is built on every call rather than cached; the data itself lives in the
      * shared preferences.
      */
     public static PushPreferences getInstance(Context context) {
         return new PushPreferences(context);
     }
     
     public final int getUid() {
         return sp.getInt("pref_key_uid", 0);
     }
     
     /**
      * Each key is a prefix plus the endpoint-and-sid string, so every endpoint has its own
      * markers. Unset values read as 0.
      */
     public final long getModifiedTime(String pushUrlWithSid) {
         return sp.getLong("push_modified_time_prefix_" + pushUrlWithSid, 0);
     }
     
     public final void setModifiedTime(String pushUrlWithSid, long time) {
         SharedPreferences.Editor editor = sp.edit();
         editor.putLong("push_modified_time_prefix_" + pushUrlWithSid, time);
         // commit writes synchronously, so the value is saved before the fetch continues.
         editor.commit();
     }
     
     public final long getPushId(String pushUrlWithSid) {
         return sp.getLong("push_id_prefix_" + pushUrlWithSid, 0);
     }
     
     public final void setPushId(String pushUrlWithSid, long pushId) {
         SharedPreferences.Editor editor = sp.edit();
         editor.putLong("push_id_prefix_" + pushUrlWithSid, pushId);
         editor.commit();
     }
}
