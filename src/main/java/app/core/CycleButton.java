/*
 * A button that steps through a list of values on click or scroll and shows the current one,
 * either alone or after its label. A ValueSource supplies the list, and cycle moves the index with
 * wrap-around, stores the value and message through updateValue, then notifies the
 * ValueChangeListener. Builder collects the value list, initial value, tooltip and display
 * options, and refuses an empty list before constructing. Narration reports the title and, for an
 * active button, the name of the value the next press would select.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import javax.annotation.Nullable;

public class CycleButton<T> extends PressableScreen implements TextComponentSource, LootSource {
   /**
    * This is the default condition for the two-argument setConditionalValues: the alternative list
    * is active while Alt is held.
    */
   public static final BooleanSupplier validSupplier = Screen::hasAltDown;
   /**
    * TRUE comes first, so in the boolean builders index 0 is true and index 1 is false.
    */
   private static final List<Boolean> BOOLEAN_VALUES = ImmutableList.of(Boolean.TRUE, Boolean.FALSE);
   private final Component label;
   /**
    * index points into the active list, while value is kept separately, because setValue may store
    * a value that is not in that list.
    */
   private int index;
   private T value;
   private final ValueSource<T> values;
   private final Function<T, Component> valueNameFunction;
   private final Function<CycleButton<T>, MutableText> tooltipFactory;
   private final CycleButton.ValueChangeListener<T> onValueChange;
   private final CycleButton.TooltipProvider<T> tooltipLines;
   private final boolean showValueName;
    /**
     * category is looked up by translation key only when the label is a TranslatableText;
     * otherwise it stays null, and getLootTable returns null.
     */
    private AbstractWidget category;

    @Override
    public AbstractWidget getLootTable() {
        return category;
    }

   public CycleButton(
      int x,
      int y,
      int width,
      int height,
      Component message,
      Component label,
      int index,
      T value,
      CycleButton.ValueSource<T> values,
      Function<T, Component> valueNameFunction,
      Function<CycleButton<T>, MutableText> tooltipFactory,
      CycleButton.ValueChangeListener<T> onValueChange,
      CycleButton.TooltipProvider<T> tooltipLines,
      boolean showValueName
   ) {
      super(x, y, width, height, message);
      this.label = label;
      this.index = index;
      this.value = value;
      this.values = values;
      this.valueNameFunction = valueNameFunction;
      this.tooltipFactory = tooltipFactory;
      this.onValueChange = onValueChange;
      this.tooltipLines = tooltipLines;
      this.showValueName = showValueName;
       if(label instanceof TranslatableText){
           TranslatableText translatableText = (TranslatableText) label;
           this.category = AbstractWidget.BY_TRANSLATION_KEY.get(translatableText.getKey());
       }
   }

   @Override
   public void onConfirm() {
      // Holding Shift reverses the direction and steps to the previous value.
      if (Screen.hasShiftDown()) {
         this.cycle(-1);
      } else {
         this.cycle(1);
      }
   }

   private void cycle(int direction) {
      List<T> valueSet = this.values.getActiveValues();
      // positiveModulo wraps both ways: with three values, index 0 and direction -1 give 2, and
      // index 2 and direction 1 give 0. The active list is read fresh on each call, so a
      // conditional source can change length between presses.
      this.index = MathHelper.positiveModulo(this.index + direction, valueSet.size());
      T newValue = valueSet.get(this.index);
      this.updateValue(newValue);
      // The listener runs after the new value is stored, so getValue inside it returns the new
      // value.
      this.onValueChange.onChange(this, newValue);
   }

   /**
    * Reads a value relative to the current index without changing any state; narration uses offset
    * 1 to announce the next value.
    */
   private T valueAtOffset(int offset) {
      List<T> valueSet = this.values.getActiveValues();
      return valueSet.get(MathHelper.positiveModulo(this.index + offset, valueSet.size()));
   }

   @Override
   public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
      // A positive scroll amount steps back one value and a negative one steps forward. Zero
      // changes nothing, but the event is still reported as handled.
      if (amount > 0.0) {
         this.cycle(-1);
      } else if (amount < 0.0) {
         this.cycle(1);
      }

      return true;
   }

   /**
    * Unlike cycle, this never calls the change listener. If the value is missing from the active
    * list the index stays put while value and message are still replaced, so the next cycle steps
    * from the old index.
    */
   public void setValue(T value) {
      List<T> valueSet = this.values.getActiveValues();
      int valueIndex = valueSet.indexOf(value);
      if (valueIndex != -1) {
         this.index = valueIndex;
      }

      this.updateValue(value);
   }

   private void updateValue(T value) {
      this.setMessage(this.getValueName(value));
      this.value = value;
   }

   private Component getValueName(T value) {
      // With showValueName the message is the value's name alone; otherwise
      // CommonComponents.labelWithValue joins the label to it.
      return this.showValueName ? this.valueNameFunction.apply(value) : this.getLabeledValue(value);
   }

   private MutableText getLabeledValue(T value) {
      return CommonComponents.labelWithValue(this.label, this.valueNameFunction.apply(value));
   }

   public T getValue() {
      return this.value;
   }

   @Override
   protected MutableText createNarrationMessage() {
      return this.tooltipFactory.apply(this);
   }

   @Override
   public void appendNarration(MessageSink2 narrationElementOutput) {
      narrationElementOutput.sendMessage(TooltipSection.TITLE, this.createNarrationMessage());
      // Only active buttons get a usage hint. The translation key differs for focused and hovered
      // buttons, and both carry the next value's name.
      if (this.active) {
         Component nextValue = this.getValueName(this.valueAtOffset(1));
         if (isFocused()) {
            narrationElementOutput.sendMessage(
               TooltipSection.USAGE,
               new TranslatableText("narration.cycle_button.usage.focused", new Object[]{nextValue})
            );
         } else {
            narrationElementOutput.sendMessage(
               TooltipSection.USAGE,
               new TranslatableText("narration.cycle_button.usage.hovered", new Object[]{nextValue})
            );
         }
      }
   }

   public MutableText getTooltip() {
      // When the message shows only the value name, the tooltip adds the label back; otherwise the
      // message already contains the label and is used as is.
      return this.wrapNarrationMessage(this.showValueName ? this.getLabeledValue(this.value) : this.getMessage());
   }

   @Override
   public List<Text> getComponents() {
      // The lines come from the provider set on the builder, whose default returns an empty list.
      return this.tooltipLines.apply(this.value);
   }

   public static <T> CycleButton.Builder<T> builder(Function<T, Component> valueNameFunction) {
      return new CycleButton.Builder<>(valueNameFunction);
   }

   public static CycleButton.Builder<Boolean> booleanBuilder(Component trueComponent, Component falseComponent) {
      // Maps true and false to the two given components, with the value list fixed to
      // BOOLEAN_VALUES.
      return new CycleButton.Builder<Boolean>(value -> value ? trueComponent : falseComponent).setValues(BOOLEAN_VALUES);
   }

   public static CycleButton.Builder<Boolean> defaultOnOffBuilder() {
      return new CycleButton.Builder<Boolean>(value -> value ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF).setValues(BOOLEAN_VALUES);
   }

   public static CycleButton.Builder<Boolean> onOffBuilder(boolean initialValue) {
      // setInitialValue runs after defaultOnOffBuilder has set the values, so its index lookup
      // succeeds: true gives index 0 and false gives index 1.
      return defaultOnOffBuilder().setInitialValue(initialValue);
   }

   public static class Builder<T> {
      /**
       * Stays 0 unless setInitialValue finds its value in the list.
       */
      private int initialIndex;
      @Nullable
      private T initialValue;
      private final Function<T, Component> valueNameFunction;
      private CycleButton.TooltipProvider<T> tooltipSupplier = value -> ImmutableList.of();
      private Function<CycleButton<T>, MutableText> tooltipFactory = CycleButton::getTooltip;
      private CycleButton.ValueSource<T> values = CycleButton.ValueSource.of(ImmutableList.of());
      private boolean alwaysShowValue;

      public Builder(Function<T, Component> valueNameFunction) {
         this.valueNameFunction = valueNameFunction;
      }

      public CycleButton.Builder<T> setValues(List<T> values) {
         this.values = CycleButton.ValueSource.of(values);
         return this;
      }

      @SafeVarargs
      public final CycleButton.Builder<T> setValues(T... values) {
         return this.setValues(ImmutableList.copyOf(values));
      }

      public CycleButton.Builder<T> setConditionalValues(List<T> values, List<T> alternativeValues) {
         this.values = CycleButton.ValueSource.conditional(CycleButton.validSupplier, values, alternativeValues);
         return this;
      }

      public CycleButton.Builder<T> setConditionalValues(BooleanSupplier condition, List<T> conditionalValues, List<T> alternativeValues) {
         this.values = CycleButton.ValueSource.conditional(condition, conditionalValues, alternativeValues);
         return this;
      }

      public CycleButton.Builder<T> setTooltipSupplier(CycleButton.TooltipProvider<T> tooltipSupplier) {
         this.tooltipSupplier = tooltipSupplier;
         return this;
      }

      public CycleButton.Builder<T> setInitialValue(T value) {
         this.initialValue = value;
         // The index is searched in the list set at the time of this call, so setValues or
         // setConditionalValues must come first. Otherwise initialIndex keeps its earlier value
         // while initialValue is still used. The lookup uses getValues, the primary list, even for
         // conditional sources.
         int valueIndex = this.values.getValues().indexOf(value);
         if (valueIndex != -1) {
            this.initialIndex = valueIndex;
         }

         return this;
      }

      public CycleButton.Builder<T> setTooltipFactory(Function<CycleButton<T>, MutableText> tooltipFactory) {
         this.tooltipFactory = tooltipFactory;
         return this;
      }

      public CycleButton.Builder<T> setAlwaysShowValue() {
         this.alwaysShowValue = true;
         return this;
      }

      public CycleButton<T> build(int x, int y, int width, int height, Component label) {
         // Builds with a listener that does nothing.
         return this.build(x, y, width, height, label, (button, value) -> {});
      }

      public CycleButton<T> build(int x, int y, int width, int height, Component label, CycleButton.ValueChangeListener<T> onValueChange) {
         List<T> valueSet = this.values.getValues();
         // Only the primary list is checked here; a conditional source's alternative list may
         // still be empty.
         if (valueSet.isEmpty()) {
            throw new IllegalStateException("No values for cycle button");
         } else {
            // An explicit initial value wins. Without one, the value at initialIndex is used,
            // which is the first entry unless setInitialValue changed the index.
            T value = this.initialValue != null ? this.initialValue : valueSet.get(this.initialIndex);
            Component initialValueName = this.valueNameFunction.apply(value);
            // Mirrors getValueName, so the first message matches what later updates produce.
            Component displayName = this.alwaysShowValue ? initialValueName : CommonComponents.labelWithValue(label, initialValueName);
            return new CycleButton<>(
               x,
               y,
               width,
               height,
               displayName,
               label,
               this.initialIndex,
               value,
               this.values,
               this.valueNameFunction,
               this.tooltipFactory,
               onValueChange,
               this.tooltipSupplier,
               this.alwaysShowValue
            );
         }
      }
   }

   public interface ValueChangeListener<T> {
      void onChange(CycleButton button, T value);
   }

   @FunctionalInterface
   public interface TooltipProvider<T> extends Function<T, List<Text>> {
   }

   interface ValueSource<T> {
      List<T> getActiveValues();

      List<T> getValues();

      static <T> CycleButton.ValueSource<T> of(List<T> values) {
         // The list is copied once, and both accessors return that same copy, so the active list
         // never changes.
         final List<T> immutableValues = ImmutableList.copyOf(values);
         return new CycleButton.ValueSource<T>() {
            @Override
            public List<T> getActiveValues() {
               return immutableValues;
            }

            @Override
            public List<T> getValues() {
               return immutableValues;
            }
         };
      }

      /**
       * Both lists are copied. getActiveValues checks the condition on every call and returns the
       * alternative list while it is true, whereas getValues always returns the primary list,
       * which the Builder uses for its empty check and initial index.
       */
      static <T> CycleButton.ValueSource<T> conditional(BooleanSupplier condition, List<T> values, List<T> alternativeValues) {
         final List<T> immutableValues = ImmutableList.copyOf(values);
         final List<T> immutableAlternativeValues = ImmutableList.copyOf(alternativeValues);
         return new CycleButton.ValueSource<T>() {
            @Override
            public List<T> getActiveValues() {
               return condition.getAsBoolean() ? immutableAlternativeValues : immutableValues;
            }

            @Override
            public List<T> getValues() {
               return immutableValues;
            }
         };
      }
   }
}
