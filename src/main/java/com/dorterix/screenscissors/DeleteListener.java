package com.dorterix.screenscissors;

/**
 * Delete listeners that a component can implement
 */
public interface DeleteListener {
    /**
     * Execute after an image path is deleted
     * @param path path of the deleted image
     */
    void onDelete(String path);
}
