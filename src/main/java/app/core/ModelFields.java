package app.core;

/**
 * The graphics add-on's reflected model fields that are not reached through a getter: custom entity
 * models read these parts by reflection. A field that the running game lacks reads as null.
 */
public final class ModelFields {
    /** The turtle model's second body part (the egg-carrying belly). */
    public static final ReflectorField TURTLE_BODY2 = new ReflectorField(new ClassReference("app.core.TurtleModel"), "body2");

    private ModelFields() {
    }
}
