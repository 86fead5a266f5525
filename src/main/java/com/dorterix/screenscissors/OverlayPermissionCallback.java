/*
 * Receives true when the user accepts the overlay prompt, false when refused.
 */
package com.dorterix.screenscissors;

interface OverlayPermissionCallback {

    void onResult(boolean isResultPositive);
}
