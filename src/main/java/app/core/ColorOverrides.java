package app.core;

/**
 * Another name the add-on's files use for its custom colours: every member is CustomColors'.
 */
public class ColorOverrides extends CustomColors {
}
