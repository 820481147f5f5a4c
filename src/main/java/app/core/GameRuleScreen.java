/*
 * Builds a scrolling list of every game rule, grouped under category headers, where boolean rules
 * get an on/off button and integer rules get a text field. Integer entries report bad text to the
 * screen through addInvalidEntry and removeInvalidEntry, and the screen keeps Done disabled while
 * that set is non-empty. Each frame, render clears the tooltip, lets the list set it from the
 * selected entry, then draws it last over everything else.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import javax.annotation.Nullable;

/**
 * Screen that edits the given GameRules. Boolean toggles and valid numbers are written straight
 * into that object.
 * Done passes it back as Optional.of(rules). Cancel and Escape pass Optional.empty() and do not
 * undo anything.
 */
public class GameRuleScreen extends Screen{
	private final Consumer<Optional<GameRules>> onDone;
	private RuleList ruleList;
	/**
	 * Holds integer entries whose current text fails validation. It is a set, so repeated bad
	 * edits to one field count once and a single valid edit clears that field.
	 */
	private final Set<GameRuleScreen.Entry> invalidEntries = Sets.newHashSet();
	private Button doneButton;
	@Nullable
	private List<Text> tooltipLines;
	private final GameRules gameRules;

	public GameRuleScreen(GameRules rules, Consumer<Optional<GameRules>> callback) {
		super(new TranslatableText("editGamerule.title"));
		this.gameRules = rules;
		this.onDone = callback;
	}

	@Override
	protected void init() {
		// Enables key repeats so held keys repeat in the text fields; removed turns this off
		// again.
		this.minecraft.keyboardHandler.setSendRepeatsToGui(true);
		super.init();
		// The list is built before the Done button exists, so entry construction must not reach
		// updateDoneButton.
		this.ruleList = new GameRuleScreen.RuleList(this.gameRules);
		this.addWidget(this.ruleList);
		// Cancel sits right of centre: with width 400 it starts at x 205 and Done at x 45, both
		// 150 wide with a 10 pixel gap, 29 pixels above the bottom.
		this.addRenderableWidget(new Button(this.width / 2 - 155 + 160, this.height - 29, 150, 20, CommonComponents.GUI_CANCEL, button -> {
			this.onDone.accept(Optional.empty());
		}));
		this.doneButton = this.addRenderableWidget(new Button(this.width / 2 - 155, this.height - 29, 150, 20, CommonComponents.GUI_DONE, button -> {
			// Done hands back the same rules object the entries have been editing in place.
			this.onDone.accept(Optional.of(this.gameRules));
		}));
	}

	/**
	 * Disables keyboard repeat events.
	 */
	@Override
	public void removed() {
		this.minecraft.keyboardHandler.setSendRepeatsToGui(false);
	}

	@Override
	public void onClose() {
		// Escape ends the same way as Cancel.
		this.onDone.accept(Optional.empty());
	}

	@Override
	public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
		// Cleared every frame so a tooltip shows only while the list sets one during this frame.
		this.tooltipLines = null;
		this.ruleList.render(poseStack, mouseX, mouseY, partialTick);
		drawCenteredString(poseStack, this.font, this.title, this.width / 2, 20, 16777215);
		super.render(poseStack, mouseX, mouseY, partialTick);
		// Drawn after the list, title and widgets so it lies on top of them.
		if (this.tooltipLines != null) {
			this.renderTooltip(poseStack, this.tooltipLines, mouseX, mouseY);
		}

	}

	public void setTooltipLines(@Nullable List<Text> list) {
		this.tooltipLines = list;
	}

	private void updateDoneButton() {
		// Done is clickable only while no integer field holds invalid text.
		this.doneButton.active = this.invalidEntries.isEmpty();
	}

	public void addInvalidEntry(GameRuleScreen.Entry entry) {
		this.invalidEntries.add(entry);
		this.updateDoneButton();
	}

	public void removeInvalidEntry(GameRuleScreen.Entry entry) {
		this.invalidEntries.remove(entry);
		this.updateDoneButton();
	}

	public class BooleanRuleEntry extends GameRuleScreen.RuleEntry {
		private final CycleButton<Boolean> checkbox;

		public BooleanRuleEntry(Component component, List<Text> tooltipLines, String description, GameRules.BooleanValue booleanValue) {
			super(tooltipLines, component);
			// Starts from the rule's current value. The tooltip adds the description on a new
			// line.
			this.checkbox = CycleButton.onOffBuilder(booleanValue.get()).setAlwaysShowValue().setTooltipFactory(button -> {
				return button.getTooltip().appendText("\n").appendText(description);
			}).build(10, 5, 44, 20, component, (button, value) -> {
				booleanValue.set(value, null);
			});
			this.widgets.add(this.checkbox);
		}

		@Override
		public void render(PoseStack poseStack, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
			this.renderLabel(poseStack, top, left);
			// Right-aligned with a one pixel margin: left 10 and width 220 put the 44-wide button
			// at x 185.
			this.checkbox.x = left + width - 44 - 1;
			this.checkbox.y = top;
			this.checkbox.render(poseStack, mouseX, mouseY, partialTick);
		}
	}

	public class CategoryEntry extends GameRuleScreen.Entry {
		public final Component title;

		public CategoryEntry(Component component) {
			// Headers carry no tooltip, so selecting one sets the screen tooltip to null.
			super((List<Text>)null);
			this.title = component;
		}

		@Override
		public void render(PoseStack poseStack, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
			drawCenteredString(poseStack, GameRuleScreen.this.minecraft.font, this.title, left + width / 2, top + 5, 16777215);
		}

		@Override
		public List<? extends Widget> children() {
			// Returns no widgets; narration comes from getChildren below instead.
			return ImmutableList.of();
		}

		@Override
		public List<? extends NarratableEntry> getChildren() {
			return ImmutableList.of(new NarratableEntry() {
				@Override
				public NarratableEntry.FocusState getFocusState() {
					// A fixed hovered state; updateNarration then sends the category title as the
					// text.
					return NarratableEntry.FocusState.HOVERED;
				}

				@Override
				public void updateNarration(MessageSink2 output) {
					output.sendMessage(TooltipSection.TITLE, CategoryEntry.this.title);
				}
			});
		}
	}

	@FunctionalInterface
	interface EntryFactory<T extends GameRules.Value<T>> {
		/**
		 * Shared shape of the two entry constructors, letting register build either kind from the
		 * same label, tooltip lines and description.
		 */
		GameRuleScreen.Entry create(Component component, List<Text> tooltipLines, String description, T type);
	}

	public abstract static class Entry extends ComponentListContainer.ComponentListEntry<GameRuleScreen.Entry> {
		@Nullable
		public final List<Text> tooltip;

		/**
		 * Null for category headers; rule entries pass their built tooltip lines.
		 */
		public Entry(@Nullable List<Text> tooltipLines) {
			this.tooltip = tooltipLines;
		}
	}

	/**
	 * Each edit recolors the field and adds it to or removes it from the screen's invalid set, as
	 * the rule's isValid decides; a valid number is written into the rule.
	 */
	public class IntegerRuleEntry extends GameRuleScreen.RuleEntry {
		private final EditBox textField;

		public IntegerRuleEntry(Component component, List<Text> tooltipLines, String description, GameRules.IntegerValue integerValue) {
			super(tooltipLines, component);
			// The field's message joins the rule name and its description on separate lines.
			this.textField = new EditBox(GameRuleScreen.this.minecraft.font, 10, 5, 42, 20, component.copy().appendText("\n").appendText(description).appendText("\n"));
			// The current value is filled in before the responder is attached, so this fill runs
			// no validation and does not call the screen while its Done button is still unset.
			this.textField.setValue(Integer.toString(integerValue.get()));
			// Runs on every edit. Only text the rule accepts is parsed and stored, so invalid text
			// leaves the rule at its last valid value.
			this.textField.setResponder((value) -> {
				// light grey for a valid value, red for an invalid one
				if (integerValue.isValid(value)) {
					integerValue.set(Integer.parseInt(value), null);
					this.textField.setEnabledColor(14737632);
					GameRuleScreen.this.removeInvalidEntry(this);
				} else {
					this.textField.setEnabledColor(16711680);
					GameRuleScreen.this.addInvalidEntry(this);
				}
			});
			this.widgets.add(this.textField);
		}

		@Override
		public void render(PoseStack poseStack, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
			this.renderLabel(poseStack, top, left);
			// Starts at left + width - 44; for example, left 10 and width 220 give x 186.
			this.textField.x = left + width - 44;
			this.textField.y = top;
			this.textField.render(poseStack, mouseX, mouseY, partialTick);
		}
	}

	public abstract class RuleEntry extends GameRuleScreen.Entry {
		private final List<Text> values;
		/**
		 * The same widget list serves as both the input children and the narration children.
		 */
		protected final List<Button2> widgets = Lists.newArrayList();

		public RuleEntry(List<Text> tooltipLines, Component component) {
			super(tooltipLines);
			// Wraps the rule name at 175 pixels; renderLabel shows at most the first two lines.
			this.values = GameRuleScreen.this.minecraft.font.split(component, 175);
		}

		@Override
		public List<? extends Widget> children() {
			return this.widgets;
		}

		@Override
		public List<? extends NarratableEntry> getChildren() {
			return this.widgets;
		}

		protected void renderLabel(PoseStack poseStack, int top, int left) {
			// A single line is shifted down 5 to sit mid-row, two lines go at top and top + 10,
			// further lines are dropped, and an empty list draws nothing.
			if (this.values.size() == 1) {
				GameRuleScreen.this.minecraft.font.draw(poseStack, this.values.get(0), left, top + 5, 16777215);
			} else if (this.values.size() >= 2) {
				GameRuleScreen.this.minecraft.font.draw(poseStack, this.values.get(0), left, top, 16777215);
				GameRuleScreen.this.minecraft.font.draw(poseStack, this.values.get(1), left, top + 10, 16777215);
			}

		}
	}

	public class RuleList extends ComponentListContainer<GameRuleScreen.Entry> {
		public RuleList(final GameRules gameRules) {
			super(GameRuleScreen.this.minecraft, GameRuleScreen.this.width, GameRuleScreen.this.height, 43, GameRuleScreen.this.height - 32, 24);
			// Groups built entries by category, then by rule key, so they can be ordered before
			// being added.
			final Map<GameRules.Category, Map<GameRules.Key<?>, GameRuleScreen.Entry>> map = Maps.newHashMap();
			GameRules.Visitor gamerules$ivisitor = new GameRules.Visitor() {
				@Override
				public void visitBoolean(GameRules.Key<GameRules.BooleanValue> key, GameRules.Type<GameRules.BooleanValue> type) {
					this.register(key, (component, tooltipLines, description, value) -> {
						return GameRuleScreen.this.new BooleanRuleEntry(component, tooltipLines, description, value);
					});
				}

				@Override
				public void visitInteger(GameRules.Key<GameRules.IntegerValue> key, GameRules.Type<GameRules.IntegerValue> type) {
					this.register(key, (component, tooltipLines, description, value) -> {
						return GameRuleScreen.this.new IntegerRuleEntry(component, tooltipLines, description, value);
					});
				}

				// Builds one entry. The tooltip starts with the rule name in yellow, then the
				// description wrapped at 150 pixels if a translation exists, and ends with the
				// grey default value. The description string joins the description and the default
				// with a newline.
				private <T extends GameRules.Value<T>> void register(GameRules.Key<T> key, GameRuleScreen.EntryFactory<T> entryFactory) {
					TranslatableText component = new TranslatableText(key.getDescriptionId());
					Component mutablecomponent = (new LiteralText2(key.getName())).format(ChatFormatting.YELLOW);
					// Takes the value object from the rules being edited, so the entry writes into
					// that same object.
					T t = gameRules.getRule(key);
					String s = t.getDefaultValueString();
					Component defaultText = (new TranslatableText("editGamerule.default", new LiteralText2(s))).format(ChatFormatting.GRAY);
					String descriptionKey = key.getDescriptionId() + ".description";
					List<Text> list;
					String description;
					// Without a translation the tooltip has just two lines, the name and the
					// default.
					if (Translations.hasTranslation(descriptionKey)) {
						ImmutableList.Builder<Text> builder = ImmutableList.<Text>builder().add(mutablecomponent.toTooltipLine());
						Component descriptionComponent = new TranslatableText(descriptionKey);
						GameRuleScreen.this.font.split(descriptionComponent, 150).forEach(builder::add);
						list = builder.add(defaultText.toTooltipLine()).build();
						description = descriptionComponent.getString() + "\n" + defaultText.getString();
					} else {
						list = ImmutableList.of(mutablecomponent.toTooltipLine(), defaultText.toTooltipLine());
						description = defaultText.getString();
					}

					// Creates the category's inner map the first time that category is seen.
					map.computeIfAbsent(key.getCategory(), (category) -> {
						return Maps.newHashMap();
					}).put(key, entryFactory.create(component, list, description, t));
				}
			};
			GameRules.visitAll(gamerules$ivisitor);
			// Adds a bold yellow header for each category in the categories' natural order,
			// followed by that category's rules sorted by name. For example, a category with rules
			// b and a yields the header, then a, then b.
			map.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach((category) -> {
				this.addEntry(GameRuleScreen.this.new CategoryEntry(new TranslatableText(category.getKey().getName()).format(ChatFormatting.BOLD, ChatFormatting.YELLOW)));
				category.getValue().entrySet().stream().sorted(Map.Entry.comparingByKey(Comparator.comparing(GameRules.Key::getName))).forEach((rule) -> {
					this.addEntry(rule.getValue());
				});
			});
		}

		@Override
		public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
			super.render(poseStack, mouseX, mouseY, partialTick);
			// The tooltip follows the selected entry, not the hovered one; with nothing selected
			// it stays null from the screen's reset.
			GameRuleScreen.Entry entry = this.getSelected();
			if (entry != null) {
				GameRuleScreen.this.setTooltipLines(entry.tooltip);
			}

		}
	}
}
