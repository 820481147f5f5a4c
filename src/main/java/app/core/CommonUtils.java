package app.core;

/**
 * Another name the add-on's option files use for its settings and helpers class: every member is
 * Feature2's.
 */
public class CommonUtils extends Feature2 {
}
