package com.dorterix.screenscissors;

public interface PathChangeListener {
    /**
     * isEmpty tells the listener whether the path has no content.
     */
    void onPathChanged(CustomPath path, boolean isEmpty);
}
