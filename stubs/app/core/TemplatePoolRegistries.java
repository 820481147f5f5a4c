// Stand-in for the base game's template pool registry group (host class, not rebuilt): its bootstrap, which Bootstrap2 runs fifth of its five groups within the template pool bootstrap, registers nothing.
package app.core;

public final class TemplatePoolRegistries {
    private TemplatePoolRegistries() {
    }

    public static void bootstrap() {
    }
}
