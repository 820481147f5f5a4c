package app.core;

/**
 * Another name the add-on's files use for its settings class: every member is Feature2's.
 */
public class Config extends Feature2 {
}
