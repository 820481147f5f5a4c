package app.core;

/** A field found some other way than by its name (by its type and neighbours), as a holder. */
public interface FieldHandle extends FieldHolder {
}
