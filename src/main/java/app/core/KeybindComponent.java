/*
 * A text component whose content is produced lazily from its keybind string by a static factory.
 * The default factory yields literal text of the string itself.
 */
package app.core;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public class KeybindComponent extends BaseComponent {
	/**
	 * Replaced through setFactory. Only components that have not yet resolved pick up the new
	 * factory.
	 */
	private static Function<String, Supplier<Component>> defaultFactory = bind -> () -> new LiteralText2(bind);

	private final String keybind;
	private Supplier<Component> componentCache;

	public KeybindComponent(String string) {
		this.keybind = string;
	}

	public static void setFactory(Function<String, Supplier<Component>> factory) {
		defaultFactory = factory;
	}

	/**
	 * The supplier is built on the first visit and kept. The factory therefore runs at most once
	 * per instance, while the supplier's get runs on every visit.
	 */
	private Component resolveComponent() {
		if (componentCache == null)
			componentCache = defaultFactory.apply(keybind);

		return componentCache.get();
	}

	@Override
	public <T> Optional<T> visitSelf(TextLookup.Lookup<T> visitor) {
		return resolveComponent().visit(visitor);
	}

	@Override
	public <T> Optional<T> visitSelf(TextLookup.ContextLookup<T> visitor, TextStyle style) {
		return resolveComponent().visit(visitor, style);
	}

	@Override
	public KeybindComponent newInstance() {
		return new KeybindComponent(keybind);
	}

	@Override
	public boolean equals(Object object) {
		// Two components are equal only if their keybind strings match and the base class's
		// comparison also holds.
		return this == object || object instanceof KeybindComponent
				&& this.keybind.equals(((KeybindComponent) object).keybind) && super.equals(object);
	}

	@Override
	public String toString() {
		return "KeybindComponent{keybind='" + this.keybind + "', siblings=" + this.siblings + ", style=" + this.getStyle() + "}";
	}

	public String getKeybind() {
		return this.keybind;
	}

	@Override
	public MutableText copyStyled() {
		return newInstance();
	}
}
