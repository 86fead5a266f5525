/*
 * The show, hide and change-listener contract that DetailsPanel delegates to.
 */
package com.dorterix.screenscissors;

public interface DialogController {
    void hide();

    void show();

    void setChangeListener(ChangeListener listener);
}
