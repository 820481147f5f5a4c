package app.core;

/**
 * Another name the add-on's texture files use for its settings and logging class: every member
 * is Feature2's.
 */
public class Logger2 extends Feature2 {
}
