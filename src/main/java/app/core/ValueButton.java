/*
 * Describes an option that builds a cycle button when asked. The factories differ only in how the
 * builder's values come: a fixed list or array, a supplier read on each build, a condition
 * choosing between two lists, or a boolean pair. createButton applies the tooltip provider, reads
 * the current value from the parent screen, and on change calls pressAction and then rebuilds the
 * parent's widgets.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Supplier;

public class ValueButton<T> extends AbstractWidget {
	public OnPress<T> pressAction;
	public Function<Screen2, T> valueFunction;
	public Supplier<CycleButton.Builder<T>> optionsSupplier;
	/**
	 * By default every value gets an empty tooltip.
	 */
	private Function<Minecraft, CycleButton.TooltipProvider<T>> optionsProvider = minecraftClient -> object -> ImmutableList.of();

	protected ValueButton(String translationKey, Function<Screen2, T> supplier, OnPress<T> onPress, Supplier<CycleButton.Builder<T>> optionsSupplier) {
		super(translationKey);
		this.valueFunction = supplier;
		this.pressAction = onPress;
		this.optionsSupplier = optionsSupplier;
	}

	public static <T> ValueButton<T> fromList(String labelKey, List<T> values, Function<T, Component> optionToText, Function<Screen2, T> valueSupplier, OnPress<T> changeCallback) {
		return new ValueButton<>(labelKey, valueSupplier, changeCallback, () -> CycleButton.builder(optionToText).setValues(values));
	}

	public static <T> ValueButton<T> fromSupplier(String key, Supplier<List<T>> valuesSupplier, Function<T, Component> optionToText, Function<Screen2, T> valueSupplier, OnPress<T> changeCallback) {
		// valuesSupplier is called on each createButton, so the values can change between builds.
		// fromList instead keeps the same list reference.
		return new ValueButton<>(key, valueSupplier, changeCallback, () -> CycleButton.builder(optionToText).setValues(valuesSupplier.get()));
	}

	public static <T> ValueButton<T> fromConditionalLists(String key, List<T> trueValues, List<T> falseValues, BooleanSupplier condition, Function<T, Component> optionToText, Function<Screen2, T> valueSupplier, OnPress<T> changeCallback) {
		return new ValueButton<>(key, valueSupplier, changeCallback, () -> CycleButton.builder(optionToText).setConditionalValues(condition, trueValues, falseValues));
	}

	public static <T> ValueButton<T> fromArray(String key, T[] values, Function<T, Component> optionToText, Function<Screen2, T> valueSupplier, OnPress<T> changeCallback) {
		return new ValueButton<>(key, valueSupplier, changeCallback, () -> CycleButton.builder(optionToText).setValues(values));
	}

	public static ValueButton<Boolean> fromPair(String key, Component trueOption, Component falseOption, Function<Screen2, Boolean> supplier, OnPress<Boolean> onPress) {
		return new ValueButton<>(key, supplier, onPress, () -> CycleButton.booleanBuilder(trueOption, falseOption));
	}

	public static ValueButton<Boolean> ofBoolean(String key, Function<Screen2, Boolean> supplier, OnPress<Boolean> onPress) {
		return new ValueButton<>(key, supplier, onPress, CycleButton::defaultOnOffBuilder);
	}

	public static ValueButton<Boolean> ofBooleanWithList(String key, Component tooltipTextKey, Function<Screen2, Boolean> supplier, OnPress<Boolean> changeCallback) {
		// The text is split at width 200 once per build, and every value shows the same lines.
		return ofBoolean(key, supplier, changeCallback).setOptionsProvider((Function<Minecraft, CycleButton.TooltipProvider<Boolean>>)(minecraftClient -> {
			List<Text> list = minecraftClient.font.split(tooltipTextKey, 200);
			return object -> list;
		}));
	}

	/**
	 * Returns this for chaining. It affects only buttons built after the call.
	 */
	public ValueButton<T> setOptionsProvider(Function<Minecraft, CycleButton.TooltipProvider<T>> provider) {
		this.optionsProvider = provider;
		return this;
	}

	@Override
	public Button2 createButton(Screen2 parent, int x, int y, int width) {
		CycleButton.TooltipProvider<T> tooltipProvider = this.optionsProvider.apply(Minecraft.getInstance());
		CycleButton.Builder<T> builder = this.optionsSupplier.get();
		// The height is fixed at 20, and the initial value comes from valueFunction applied to the
		// parent screen.
		return builder.setTooltipSupplier(tooltipProvider).setInitialValue(this.valueFunction.apply(parent)).build(x, y, width, 20, getCaption(), (button, value) -> {
			this.pressAction.onPress(parent, this, value);
			// The rebuild runs after the callback, so the rebuilt widgets read the updated value.
			parent.rebuildWidgets();
		});
	}

	@FunctionalInterface
	public interface OnPress<T> {
		/**
		 * widget is this ValueButton, not the Button2 that was built from it.
		 */
		void onPress(Screen2 parent, AbstractWidget widget, T value);
	}
}
