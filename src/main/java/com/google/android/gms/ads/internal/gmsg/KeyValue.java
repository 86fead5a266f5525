/*
 * Pairs a key with a value string, both fixed in the constructor; neither is checked, so either
 * may be null.
 */
package com.google.android.gms.ads.internal.gmsg;

import com.google.android.gms.internal.Keep;

@Keep
final class KeyValue {
   private final String key;
   private final String value;

   public KeyValue(String key, String value) {
      this.key = key;
      this.value = value;
   }

   public final String getValue() {
      return this.value;
   }

   public final String getKey() {
      return this.key;
   }
}
