// Stand-in for the base game's boolean block-state property (host class, not rebuilt): values true and false.
package app.core;

import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Optional;

public class BooleanProperty extends StateProperty<Boolean> {
    private final ImmutableSet<Boolean> values = ImmutableSet.of(true, false);

    protected BooleanProperty(String name) {
        super(name, Boolean.class);
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }

    @Override
    public Collection<Boolean> getValues() {
        return this.values;
    }

    @Override
    public String valueToString(Boolean value) {
        return value.toString();
    }

    @Override
    public Optional<Boolean> parseValue(String name) {
        return "true".equals(name) ? Optional.of(true) : "false".equals(name) ? Optional.of(false) : Optional.empty();
    }
}
