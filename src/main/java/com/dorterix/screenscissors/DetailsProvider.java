/*
 * Supplies the details map, which the controller compares by reference.
 */
package com.dorterix.screenscissors;

public interface DetailsProvider {
    IntKeyedMap getDetails();
}
