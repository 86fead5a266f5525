/*
 * Callback that ShakeDetector invokes when it detects a shake.
 */
package com.dorterix.screenscissors;

public interface ShakeListener {
    public abstract void onShake();
}
