/*
 * Notified without arguments, for example when the details dialog is dismissed.
 */
package com.dorterix.screenscissors;

public interface ChangeListener {
    void onChange();
}
