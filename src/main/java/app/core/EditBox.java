/*
 * Single-line text input widget: keystrokes and typed characters go through keyPressed and
 * onCharTyped into insertText or the delete methods, which build a candidate string, test it
 * against the filter, store it and then notify the responder. The shared state is the value plus
 * three indices into it, cursorPos, selectionPos and scrollOffset, which setCursorPosition and
 * setSelectionFrom clamp to the value's length. setSelectionFrom also scrolls so the selection end
 * stays inside the width-trimmed visible slice that renderWidget and mouseClicked both rebuild
 * from scrollOffset. Rendering draws the text before and after the cursor separately so the cursor
 * can sit between them, then overlays any selection with a logic-op quad.
 */
package app.core;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class EditBox extends Button2 implements ScreenDrawer,Widget {
	private final BidiFontRenderer font;
	private String value = "";
	private int maxLength = 32;
	/**
	 * Advanced once per tick(); renderWidget uses tickCounter / 6 % 2, so the cursor shows for 6
	 * ticks and hides for 6, and gaining focus resets it to 0 so the cursor starts visible.
	 */
	private int tickCounter;
	private boolean drawBackground = true;
	public static final int ACTIVE_INDEX = 1;
	/**
	 * When true, mouseClicked sets the hovered state from whether the click landed inside the box.
	 */
	private boolean updateOnHover = true;
	private boolean editable = true;
	/**
	 * Sampled at the start of keyPressed; while true, moveCursorTo moves only the cursor and
	 * leaves selectionPos in place, which extends the selection.
	 */
	private boolean shiftDown;
	/**
	 * Index of the first visible character; the selection spans cursorPos to selectionPos in
	 * either order, and all three stay within 0..value.length().
	 */
	private int scrollOffset;
	private int cursorPos;
	private int selectionPos;
	/**
	 * Both colors are derived from static key fields, which are all assigned before any instance
	 * can be built.
	 */
	private int enabledColor = (int) (EditBox.enabledColorKey ^ 0xb8b0ed765b03bd47L);
	private int disabledColor = (int) (EditBox.disabledColorKey ^ 0xb8b0ed765b03bd47L);
	@Nullable
	private String suggestion;
	@Nullable
	private Consumer<String> responder;
	/**
	 * The default rejects only null; every edit tests the whole candidate string and is dropped
	 * entirely if it fails.
	 */
	private Predicate<String> filter = Objects::nonNull;
	/**
	 * Receives a visible slice of text and the value index where that slice starts, and returns
	 * styled text for drawing; the default ignores the index.
	 */
	private BiFunction<String, Integer, Text> formatter = (charSequence, integer) -> {
		return Text.ofMatching(charSequence, TextStyle.EMPTY);
	};

	@Override
	public boolean onMouseHover(double d, double e) {
		// Half-open bounds: a point at exactly x + width or y + height counts as outside.
		return this.active
				&& d >= (double) this.x
				&& d < (double) (this.x + this.width)
				&& e >= (double) this.y
				&& e < (double) (this.y + this.height);
	}
	
	public EditBox(BidiFontRenderer font,int x, int y, int width, int height, Component text) {
		this(font,x, y, width, height, null, text);
	}

	/**
	 * Copies only the text of the optional previous box; setValue then puts the cursor and
	 * selection at the end.
	 */
	public EditBox(BidiFontRenderer font, int x, int y, int width, int height, @Nullable EditBox editBox, Component text) {
		super(x, y, width, height, text);
		this.font = font;
		if (editBox != null) {
			this.setValue(editBox.getValue());
		}

	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	public void setFormatter(BiFunction<String, Integer, Text> formatter) {
		this.formatter = formatter;
	}

	public void tick() {
		this.tickCounter++;
	}

	@Override
	protected MutableText createNarrationMessage() {
		Component text = this.getMessage();
		return new TranslatableText("gui.narrate.editBox", text, this.value);
	}

	public void setValue(String value) {
		// A rejected value leaves text, cursor and selection unchanged.
		if (this.filter.test(value)) {
			// Truncation example: 40 characters with maxLength 32 keeps the first 32.
			if (value.length() > this.maxLength) {
				this.value = value.substring(0, this.maxLength);
			} else {
				this.value = value;
			}

			this.moveCursorToEnd();
			this.setSelectionFrom(this.cursorPos);
			// The responder receives the argument as passed, not the stored possibly truncated
			// value.
			this.notifyResponder(value);
		}
	}

	public String getValue() {
		return this.value;
	}

	public String getSelectedText() {
		// Works whichever way the selection was extended; the result is empty when cursor and
		// selectionPos coincide.
		int i = Math.min(this.cursorPos, this.selectionPos);
		int j = Math.max(this.cursorPos, this.selectionPos);
		return this.value.substring(i, j);
	}

	public void setFilter(Predicate<String> filter) {
		this.filter = filter;
	}

	public void insertText(String textToWrite) {
		int i = Math.min(this.cursorPos, this.selectionPos);
		int j = Math.max(this.cursorPos, this.selectionPos);
		// Room left once the selection is replaced: since i <= j, subtracting (i - j) adds the
		// selected length back, e.g. maxLength 32, length 30 and 2 selected characters gives 32 -
		// 30 + 2 = 4.
		int k = this.maxLength - this.value.length() - (i - j);
		// The sanitized text, not the raw argument, is measured and inserted.
		String string = DebugFlags.sanitize(textToWrite);
		int l = string.length();
		if (k < l) {
			string = string.substring(0, k);
			l = k;
		}

		// Replaces the selection, or inserts at the cursor when the selection is empty.
		String newValue = (new StringBuilder(this.value)).replace(i, j, string).toString();
		if (this.filter.test(newValue)) {
			this.value = newValue;
			// The cursor lands after the inserted text and the selection collapses onto it.
			this.setCursorPosition(i + l);
			this.setSelectionFrom(this.cursorPos);
			this.notifyResponder(this.value);
		}
	}

	private void notifyResponder(String value) {
		if (this.responder != null) {
			this.responder.accept(value);
		}

	}

	private void deleteBySpan(int amount) {
		// Control chooses word-wise deletion, otherwise character-wise; the sign of amount gives
		// the direction.
		if (Screen.hasControlDown()) {
			this.deleteWords(amount);
		} else {
			this.deleteChars(amount);
		}

	}

	public void deleteWords(int count) {
		if (!this.value.isEmpty()) {
			// With a selection, only the selection is deleted; otherwise the distance from the
			// cursor to getWordEnd(count) is passed on to deleteChars.
			if (this.selectionPos != this.cursorPos) {
				this.insertText("");
			} else {
				this.deleteChars(this.getWordEnd(count) - this.cursorPos);
			}
		}
	}

	public void deleteChars(int count) {
		if (!this.value.isEmpty()) {
			if (this.selectionPos != this.cursorPos) {
				this.insertText("");
			} else {
				// The span between this boundary and the cursor is removed whichever side it falls
				// on, and the cursor moves to its lower end, which also notifies the responder.
				int i = this.getWordBoundary(count);
				int j = Math.min(i, this.cursorPos);
				int k = Math.max(i, this.cursorPos);
				if (j != k) {
					String string = (new StringBuilder(this.value)).delete(j, k).toString();
					// A deletion the filter rejects leaves value and cursor untouched.
					if (this.filter.test(string)) {
						this.value = string;
						this.moveCursorTo(j);
					}
				}

			}
		}
	}

	public int getWordEnd(int count) {
		return this.getWordPosition(count, this.getCursorPosition());
	}

	private int getWordPosition(int count, int start) {
		return this.getWordPosition(count, start, true);
	}

	/**
	 * Forward, each step jumps to the next space (char 32) or the end, then past a run of spaces;
	 * backward, it skips spaces before the position and then back to the start of that word.
	 * Example: "ab  cd" from 0 with count 1 finds the space at 2 and stops at 4; from 4 with count
	 * -1 it returns 0.
	 */
	private int getWordPosition(int count, int position, boolean skipSpaces) {
		int k;
		if (count >= 0) {
			for (k = 0; k < Math.abs(count); ++k) {
				int l = this.value.length();

				position = this.value.indexOf(32, position);
				if (position == -1) {
					position = l;
				} else {
					while (skipSpaces && position < l && this.value.charAt(position) == ' ') {
						++position;
					}
				}
			}
		} else {
			for (k = 0; k < Math.abs(count); ++k) {
				while (skipSpaces && position > 0 && this.value.charAt(position - 1) == ' ') {
					--position;
				}

				while (position > 0 && this.value.charAt(position - 1) != ' ') {
					--position;
				}
			}
		}

		return position;
	}

	public void moveCursorByWords(int count) {
		this.moveCursorTo(this.getWordBoundary(count));
	}

	private int getWordBoundary(int count) {
		return Util.offsetByWords(this.value, this.cursorPos, count);
	}

	/**
	 * The responder is notified even when only the cursor moved.
	 */
	public void moveCursorTo(int cursorPosition) {
		this.setCursorPosition(cursorPosition);
		if (!this.shiftDown) {
			this.setSelectionFrom(this.cursorPos);
		}

		this.notifyResponder(this.value);
	}

	public void setCursorPosition(int cursorPosition) {
		// Out-of-range requests such as -1 or length + 5 land at 0 or at the end; selection and
		// scrolling are left to the caller.
		this.cursorPos = MathHelper.clamp(cursorPosition, 0, this.value.length());
	}

	public void moveCursorToStart() {
		this.moveCursorTo(0);
	}

	public void moveCursorToEnd() {
		this.moveCursorTo(this.value.length());
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		if (!this.canInput()) {
			return false;
		} else {
			// Shift state is sampled once per key so cursor moves below can extend the selection.
			this.shiftDown = Screen.hasShiftDown();
			if (Screen.isSelectAll(keyCode)) {
				// The order matters: moving to the end collapses the selection when shift is up,
				// so the anchor at 0 is set afterwards.
				this.moveCursorToEnd();
				this.setSelectionFrom(0);
				return true;
			} else if (Screen.isCopy(keyCode)) {
				Minecraft.getInstance().keyboardHandler.setClipboard(this.getSelectedText());
				return true;
			} else if (Screen.isPaste(keyCode)) {
				if (this.editable) {
					this.insertText(Minecraft.getInstance().keyboardHandler.getClipboard());
				}

				return true;
			} else if (Screen.isCut(keyCode)) {
				Minecraft.getInstance().keyboardHandler.setClipboard(this.getSelectedText());
				if (this.editable) {
					this.insertText("");
				}

				return true;
			} else {
				switch (keyCode) {
				// Backspace and Delete in GLFW numbering; shift is forced off so the cursor move
				// inside the deletion collapses the selection, then restored.
				case 259:
					if (this.editable) {
						this.shiftDown = false;
						this.deleteBySpan(-1);
						this.shiftDown = Screen.hasShiftDown();
					}

					return true;
				case 261:
					if (this.editable) {
						this.shiftDown = false;
						this.deleteBySpan(1);
						this.shiftDown = Screen.hasShiftDown();
					}

					return true;
				// Right and left arrows: with Control the target comes from getWordPosition,
				// otherwise from Util.offsetByWords.
				case 262:
					if (Screen.hasControlDown()) {
						this.moveCursorTo(this.getWordEnd(1));
					} else {
						this.moveCursorByWords(1);
					}

					return true;
				case 263:
					if (Screen.hasControlDown()) {
						this.moveCursorTo(this.getWordEnd(-1));
					} else {
						this.moveCursorByWords(-1);
					}

					return true;
				// Home and End.
				case 268:
					this.moveCursorToStart();
					return true;
				case 269:
					this.moveCursorToEnd();
					return true;
				default:
					return false;
				}
			}
		}
	}

	public boolean canInput() {
		return this.isActive() && this.isFocused() && this.isEditable();
	}
	@Override
	public boolean onCharTyped(char codePoint, int modifiers) {
		if (!this.canInput()) {
			return false;
		} else if (DebugFlags.isAllowedChar(codePoint)) {
			if (this.editable) {
				this.insertText(Character.toString(codePoint));
			}

			return true;
		} else {
			return false;
		}
	}
	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (!this.isActive()) {
			return false;
		} else {
			boolean bl = mouseX >= (double) this.x
					&& mouseX < (double) (this.x + this.width)
					&& mouseY >= (double) this.y
					&& mouseY < (double) (this.y + this.height);
			if (this.updateOnHover) {
				this.setHighlighted(bl);
			}

			if (this.isFocused() && bl && button == 0) {
				// Click x relative to the text start; the 4-pixel inset matches where renderWidget
				// draws text when the background is on.
				int i = MathHelper.floor(mouseX) - this.x;
				if (this.drawBackground) {
					i -= 4;
				}

				String string = this.font.trim(this.value.substring(this.scrollOffset), this.getInnerWidth());
				// The new index is the number of visible characters that fit before the click x,
				// plus scrollOffset, e.g. scrollOffset 3 and 5 fitting characters give index 8.
				this.moveCursorTo(this.font.trim(string, i).length() + this.scrollOffset);
				return true;
			} else {
				return false;
			}
		}
	}

	public void setHighlighted(boolean highlighted) {
		this.setHovered(highlighted);
	}

	@Override
	public void renderWidget(PoseStack poseStack, int mouseX, int mouseY, float delta) {
		if (this.isActive()) {
			if (this.hasBackground()) {
				int i = this.isFocused() ? COLOR_WHITE
						: (int) (borderColorKey ^ 0x3fa2f56a43300bafL);
				fill(poseStack, this.x - 1, this.y - 1, this.x + this.width + 1, this.y + this.height + 1, i);
				fill(poseStack, this.x, this.y, this.x + this.width, this.y + this.height, (int) (focusBorderKey ^ 0x3fa2f56a43300bafL));
			}

			int k = this.editable ? this.enabledColor : this.disabledColor;
			// Cursor and selection positions relative to the visible slice; either may be negative
			// or past its end.
			int l = this.cursorPos - this.scrollOffset;
			int i1 = this.selectionPos - this.scrollOffset;
			String s = this.font.trim(this.value.substring(this.scrollOffset), this.getInnerWidth());
			boolean cursorInView = l >= 0 && l <= s.length();
			boolean blinkOn = this.isFocused() && this.tickCounter / 6 % 2 == 0 && cursorInView;
			int j1 = this.drawBackground ? this.x + 4 : this.x;
			// With a background, 8-pixel-high text is centered vertically.
			int k1 = this.drawBackground ? this.y + (this.height - 8) / 2 : this.y;
			int l1 = j1;
			if (i1 > s.length()) {
				i1 = s.length();
			}

			if (!s.isEmpty()) {
				// Only the text before the cursor is drawn first; the returned x is where the
				// cursor is placed.
				String s1 = cursorInView ? s.substring(0, l) : s;
				l1 = this.font.draw(poseStack, this.formatter.apply(s1, this.scrollOffset), j1,
						k1, k);
			}

			// true when the cursor is drawn as a vertical bar instead of the underscore
			boolean verticalCursor = this.cursorPos < this.value.length() || this.value.length() >= this.getMaxLength();
			int i2 = l1;
			if (!cursorInView) {
				// A cursor outside the slice is pinned to the right edge if it lies after it, else
				// to the left edge.
				i2 = l > 0 ? j1 + this.width : j1;
			} else if (verticalCursor) {
				i2 = l1 - 1;
				--l1;
			}

			if (!s.isEmpty() && cursorInView && l < s.length()) {
				this.font.draw(poseStack, this.formatter.apply(s.substring(l), this.cursorPos),
						l1, k1, k);
			}

			// The suggestion appears only with the underscore cursor, i.e. cursor at the end and
			// length below maxLength.
			if (!verticalCursor && this.suggestion != null) {
				this.font.draw(poseStack, this.suggestion, i2 - 1, k1,
						(int) (suggestionColorKey ^ 0x3fa2f56a43300bafL));
			}

			if (blinkOn) {
				if (verticalCursor) {
					// A one-pixel-wide bar from one pixel above the text line to one below it.
					GuiComponent.fill(poseStack, i2, k1 - 1, i2 + 1, k1 + 1 + 9, (int) (cursorColorKey ^ 0x3fa2f56a43300bafL));
				} else {
					this.font.draw(poseStack, CURSOR_CHAR, i2, k1, k);
				}
			}

			if (i1 != l) {
				// The selection runs from the cursor x to the x of the selection end, clamped to
				// the visible slice.
				this.drawSelection(i2, k1 - 1, j1 + this.font.getWidth(s.substring(0, i1)) - 1, k1 + 1 + 9);
			}

		}
	}

	/**
	 * Normalizes so i and j hold the larger coordinates, clamps both x values to the right edge,
	 * then draws one quad combined with the pixels beneath through an OR_REVERSE logic op; shader
	 * color, logic op and texturing are restored afterwards.
	 */
	private void drawSelection(int i, int j, int k, int l) {
		if (i < k) {
			int i1 = i;
			i = k;
			k = i1;
		}

		if (j < l) {
			int j1 = j;
			j = l;
			l = j1;
		}

		if (k > this.x + this.width) {
			k = this.x + this.width;
		}

		if (i > this.x + this.width) {
			i = this.x + this.width;
		}

		SharedBuffer sharedBuffer = SharedBuffer.getInstance();
		BufferBuilder bufferBuilder = sharedBuffer.getBuffer();
		RenderSystem.setShader(GameRenderer::getPositionColorShader);
		RenderSystem.setShaderColor(0.0F, 0.0F, 1.0F, 1.0F);
		RenderSystem.disableTexture();
		RenderSystem.enableColorLogicOp();
		RenderSystem.logicOp(GlStateManager.LogicOp.OR_REVERSE);
		bufferBuilder.begin(VertexFormat.PrimitiveMode.QUADS, DefaultVertexFormats.POSITION_COLOR);
		bufferBuilder.vertex((double) i, (double) l, 0.0D).color(255, 255, 255, 255).endVertex();
		bufferBuilder.vertex((double) k, (double) l, 0.0D).color(255, 255, 255, 255).endVertex();
		bufferBuilder.vertex((double) k, (double) j, 0.0D).color(255, 255, 255, 255).endVertex();
		bufferBuilder.vertex((double) i, (double) j, 0.0D).color(255, 255, 255, 255).endVertex();
		sharedBuffer.free();
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.disableColorLogicOp();
		RenderSystem.enableTexture();
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		// Shrinking below the current length truncates at once and notifies the responder.
		if (this.value.length() > maxLength) {
			this.value = this.value.substring(0, maxLength);
			this.notifyResponder(this.value);
		}

	}

	private int getMaxLength() {
		return this.maxLength;
	}

	public int getCursorPosition() {
		return this.cursorPos;
	}

	private boolean hasBackground() {
		return this.drawBackground;
	}

	public void setDrawBackground(boolean drawBackground) {
		this.drawBackground = drawBackground;
	}

	public void setEnabledColor(int color) {
		this.enabledColor = color;
	}

	public void setDisabledColor(int color) {
		this.disabledColor = color;
	}
	@Override
	public boolean changeFocus(boolean focused) {
		// Inactive or read-only boxes refuse focus and report false.
		return this.active && this.editable ? super.changeFocus(focused) : false;
	}

	@Override
	protected void onFocusChanged(boolean focused) {
		if (focused) {
			this.tickCounter = 0;
		}

	}

	private boolean isEditable() {
		return this.editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public int getInnerWidth() {
		// 8 pixels of padding are reserved when the background is drawn.
		return this.hasBackground() ? this.width - 8 : this.width;
	}

	/**
	 * Besides setting selectionPos, scrolls so it stays visible: past the last visible index k it
	 * scrolls right by the difference, at or before scrollOffset it scrolls back to it. Example:
	 * offset 0, 20 visible characters and selection at 25 give offset 5. Scrolling is skipped
	 * while font is null.
	 */
	public void setSelectionFrom(int position) {
		int i = this.value.length();
		this.selectionPos = MathHelper.clamp(position, 0, i);
		if (this.font != null) {
			if (this.scrollOffset > i) {
				this.scrollOffset = i;
			}

			int j = this.getInnerWidth();
			String string = this.font.trim(this.value.substring(this.scrollOffset), j);
			int k = string.length() + this.scrollOffset;
			if (this.selectionPos == this.scrollOffset) {
				// Pulls the offset back so earlier text comes into view; the steps below and the
				// final clamp keep it within 0..length.
				this.scrollOffset -= this.font.trim(this.value, j, true).length();
			}

			if (this.selectionPos > k) {
				this.scrollOffset += this.selectionPos - k;
			} else if (this.selectionPos <= this.scrollOffset) {
				this.scrollOffset -= this.scrollOffset - this.selectionPos;
			}

			this.scrollOffset = MathHelper.clamp(this.scrollOffset, 0, i);
		}

	}

	public void setHoverUpdate(boolean updateOnHover) {
		this.updateOnHover = updateOnHover;
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean value) {
		this.active = value;
	}

	public void setSuggestion(@Nullable String suggestion) {
		this.suggestion = suggestion;
	}

	public int getCursorX(int index) {
		// An index past the end falls back to the box's left x; neither padding nor scrollOffset
		// is applied.
		return index > this.value.length() ? this.x : this.x + this.font.getWidth(this.value.substring(0, index));
	}

	public void setX(int x) {
		this.x = x;
	}

	@Override
	public void appendNarration(MessageSink2 sink) {
		  sink.sendMessage(TooltipSection.TITLE, new TranslatableText("narration.edit_box", this.getValue()));
	}
	
	
	
	public static final int COLOR_WHITE = 0xffffffff;
	private static final int STEP = 1;
	private static final int BORDER_COLOR = 0xffd0d0d0;
	private static final String CURSOR_CHAR = "_";
	public static final int TEXT_COLOR = 0xe0e0e0;
	private static final int WHITE = -1;
	private static final int PLACEHOLDER_COLOR = 0xffa0a0a0;
	private static final int BLACK = -16777216;
	
	/**
	 * Keys from which instance and render colors are derived by XOR with fixed masks.
	 */
	public static volatile long enabledColorKey;
	public static volatile long disabledColorKey;
	public static volatile long borderColorKey;
	public static volatile long focusBorderKey;
	public static volatile long suggestionColorKey;
	public static volatile long cursorColorKey = -4585497207358039169L;

	static {
		suggestionColorKey = -4585497207361205457L;
		focusBorderKey = -4585497207369626705L;
		borderColorKey = -4585497207363294449L;
		disabledColorKey = -5138346082233496265L;
		enabledColorKey = -5138346082226184793L;
	}
	
}
