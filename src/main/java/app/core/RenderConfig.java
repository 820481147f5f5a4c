package app.core;

/**
 * Old name of the add-on's settings class, kept only until its last callers (requested) point at Feature2.
 */
public class RenderConfig extends Feature2 {
}
