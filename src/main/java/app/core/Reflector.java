package app.core;

/**
 * Old name of the add-on's reflection table, kept only until LivingEntityRenderer's last calls
 * point at ReflectionInvoker (requested); every entry lives in ReflectionInvoker.
 */
public class Reflector extends ReflectionInvoker {
}
