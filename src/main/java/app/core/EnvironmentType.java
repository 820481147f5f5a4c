/*
 * Lists three environment kinds: land, water and air.
 */
package app.core;

public enum EnvironmentType {
    LAND, WATER, AIR;
}
