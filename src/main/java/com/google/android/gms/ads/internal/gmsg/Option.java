/*
 * Bundles an enabled flag, a Descriptor and a label, all fixed at construction and exposed through
 * getters.
 */
package com.google.android.gms.ads.internal.gmsg;

import com.google.android.gms.internal.Keep;

@Keep
final class Option {
   private final boolean enabled;
   /**
    * Shared by reference with the caller; only the item list inside a Descriptor can still change.
    */
   private final Descriptor descriptor;
   private final String label;

   public Option(boolean enabled, Descriptor descriptor, String label) {
      this.enabled = enabled;
      this.descriptor = descriptor;
      this.label = label;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final Descriptor getDescriptor() {
      return this.descriptor;
   }

   public final String getLabel() {
      return this.label;
   }
}
