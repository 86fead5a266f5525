package com.dorterix.screenscissors;

public interface PathChangeListener {
    /**
     * succeed tells the listener that the whole screen was taken; path is null then or when the
     * selection was cancelled.
     */
    void onCaptureResult(CustomPath path, boolean succeed);
}
