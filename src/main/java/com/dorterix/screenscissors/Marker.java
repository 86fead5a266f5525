/*
 * Empty marker interface with no members; implementing it adds no behavior.
 */
package com.dorterix.screenscissors;

public interface Marker {
}
