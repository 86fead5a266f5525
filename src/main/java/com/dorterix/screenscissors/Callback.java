package com.dorterix.screenscissors;

/**
 * Interface for callback like events
 */
public interface Callback {
    /**
     * Has a single method with no arguments and no result.
     */
    void call();
}
