/*
 * Drives command completion for a text box. refresh() parses the current text with the
 * connection's command dispatcher, or for non-command text matches online player names, and
 * requests suggestions asynchronously. When the request finishes, showErrors() fills the hint
 * lines with parse errors or usage text, and updatePopup() builds a SuggestionPopup. The same
 * parse results feed the formatter installed on the edit box, which colors the parsed arguments
 * and the unread tail. Input goes first to the popup when one exists, and render() draws either
 * the popup or the hint lines; the completing flag lets the popup rewrite the text without
 * refresh() discarding it.
 */
package app.core;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.context.SuggestionContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public class CommandSuggestor {
   /**
    * Matches runs of whitespace; findLastWhitespaceEnd takes the end of the last match as the
    * start of the word under the cursor.
    */
   private static final Pattern WHITESPACE = Pattern.compile("(\\s+)");
   private static final TextStyle ERROR_STYLE;
   private static final TextStyle GRAY_STYLE;
   /**
    * Styles cycled through for consecutive parsed arguments in highlightArguments; the index wraps
    * back to the first after the last.
    */
   private static final List<TextStyle> RAINBOW_STYLES;
   public final Minecraft minecraft;
   public final Screen screen;
   public final EditBox textField;
   public final BidiFontRenderer font;
   /**
    * When true, text is parsed as a command even without a leading slash.
    */
   private final boolean assumeCommand;
   /**
    * When false, suggestions are requested only once the cursor is at position 1 or later; when
    * true, they start at the reader cursor, just after an optional slash.
    */
   private final boolean suggestAtStart;
   /**
    * Used by moveSelection to decide how far to scroll when the selection runs past the bottom
    * row.
    */
   public final int pageSize;
   /**
    * Number of popup rows visible at once; longer lists scroll.
    */
   public final int maxRows;
   /**
    * Chooses between stacking the popup and hint lines upward from near the bottom of the screen
    * and placing them downward from y 72.
    */
   public final boolean renderAbove;
   public final int outlineColor;
   /**
    * Error or usage lines drawn when no popup is open; cleared on every refresh and refilled by
    * showErrors.
    */
   private final List<Text> lines = Lists.newArrayList();
   /**
    * Left edge and background width of the hint lines, reset to full screen width in showErrors
    * and narrowed by showUsageSuggestions.
    */
   private int anchorX;
   private int lineWidth;
   @Nullable
   private ParseResults<SuggestionSource> parseResults;
   @Nullable
   private CompletableFuture<Suggestions> pendingSuggestions;
   @Nullable
   public SuggestionPopup popup;
   private boolean visible;
   /**
    * Set by SuggestionPopup.apply while it rewrites the field, so the refresh that the new value
    * triggers keeps the popup and its list.
    */
   public boolean completing;
   // Encoded bits of the lower scroll bound, derived from the seed at class init
   public static volatile long scrollLimitKey;
   /**
    * scrollLimitKey is computed from this once in the static initializer, so later writes to this
    * field do not change the scroll bound.
    */
   public static volatile long scrollLimitSeed = -3328174180047551456L;

   public CommandSuggestor(Minecraft minecraft, Screen screen, EditBox editBox, BidiFontRenderer bidiFontRenderer, boolean assumeCommand, boolean suggestAtStart, int pageSize, int maxRows, boolean renderAbove, int outlineColor) {
      this.minecraft = minecraft;
      this.screen = screen;
      this.textField = editBox;
      this.font = bidiFontRenderer;
      this.assumeCommand = assumeCommand;
      this.suggestAtStart = suggestAtStart;
      this.pageSize = pageSize;
      this.maxRows = maxRows;
      this.renderAbove = renderAbove;
      this.outlineColor = outlineColor;
      // The formatter reads parseResults at draw time, so coloring follows whatever parse refresh
      // last cached.
      editBox.setFormatter((BiFunction<String, Integer, Text>) this::toFormattedText);
   }

   /**
    * Visibility also gates whether showErrors opens a popup automatically.
    */
   public void setVisible(boolean visible) {
      this.visible = visible;
      if (!visible) {
         this.popup = null;
      }

   }

   /**
    * The popup gets first chance at the key; otherwise key code 258 with the field focused opens a
    * popup that narrates its first entry. The return value says whether the key was consumed.
    */
   public boolean keyPressed(int i, int j, int k) {
      if (this.popup != null && this.popup.keyPressed(i, j, k)) {
         return true;
      } else if (this.screen.getFocused() == this.textField && i == 258) {
         this.updatePopup(true);
         return true;
      } else {
         return false;
      }
   }

   public boolean mouseScrolled(double d) {
      // The scroll amount is clamped between a lower bound computed from scrollLimitKey and 1.0
      // before the popup sees it; with no popup the event is not consumed.
      return this.popup != null && this.popup.mouseScrolled(MathHelper.clamp(d, Double.longBitsToDouble(scrollLimitKey ^ 0xd69d3432b0ac2828L), 1.0));
   }

   public boolean mouseClicked(double d, double e, int i) {
      return this.popup != null && this.popup.mouseClicked((int)d, (int)e, i);
   }

   /**
    * Does nothing until the pending request has finished with at least one suggestion, so calling
    * it earlier is harmless.
    */
   public void updatePopup(boolean narrateFirst) {
      if (this.pendingSuggestions != null && this.pendingSuggestions.isDone()) {
         Suggestions suggestions = this.pendingSuggestions.join();
         if (!suggestions.isEmpty()) {
            int i = 0;

            Suggestion suggestion;
            // Leaves i as the pixel width of the widest suggestion text.
            for(Iterator iterator = suggestions.getList().iterator(); iterator.hasNext(); i = Math.max(i, this.font.getWidth(suggestion.getText()))) {
               suggestion = (Suggestion)iterator.next();
            }

            // Places the popup at the x of the replaced range's start, clamped so a popup of width
            // i stays inside the field. For example, with the field starting at x 10, inner width
            // 200 and widest text 50, the largest x is 160, so a cursor at 190 yields 160.
            int j = MathHelper.clamp(this.textField.getCursorX(suggestions.getRange().getStart()), 0, this.textField.getCursorX(0) + this.textField.getInnerWidth() - i);
            // Base y: near the bottom of the screen when rendering above, where the popup
            // constructor then shifts it up by its row count; otherwise a fixed 72.
            int k = this.renderAbove ? this.screen.height - 12 : 72;
            this.popup = this.new SuggestionPopup(j, k, i, this.sortSuggestions(suggestions), narrateFirst);
         }
      }
   }

   /**
    * Stable partition: suggestions that start with the lower-cased word before the cursor, or with
    * "minecraft:" plus that word, come first, and the rest follow, each group in its original
    * order. For example, the word "st" turns [give, stop, minecraft:stone] into [stop,
    * minecraft:stone, give]. Only the word is lower-cased, not the suggestion text.
    */
   private List<Suggestion> sortSuggestions(Suggestions suggestions) {
      String string = this.textField.getValue().substring(0, this.textField.getCursorPosition());
      int i = findLastWhitespaceEnd(string);
      String word = string.substring(i).toLowerCase(Locale.ROOT);
      List list = Lists.newArrayList();
      List others = Lists.newArrayList();
      Iterator iterator = suggestions.getList().iterator();

      while(iterator.hasNext()) {
         Suggestion suggestion = (Suggestion)iterator.next();
         if (!suggestion.getText().startsWith(word) && !suggestion.getText().startsWith("minecraft:" + word)) {
            others.add(suggestion);
         } else {
            list.add(suggestion);
         }
      }

      list.addAll(others);
      return list;
   }

   public void refresh() {
      String string = this.textField.getValue();
      // A cached parse of different text would give wrong ranges to both highlighting and
      // completion.
      if (this.parseResults != null && !this.parseResults.getReader().getString().equals(string)) {
         this.parseResults = null;
      }

      // Outside an apply, the old ghost text and popup describe the previous text, so they are
      // dropped.
      if (!this.completing) {
         this.textField.setSuggestion(null);
         this.popup = null;
      }

      this.lines.clear();
      StringReader stringReader = new StringReader(string);
      // The slash is skipped so parsing starts after it, and its presence alone marks the text as
      // a command.
      boolean startsWithSlash = stringReader.canRead() && stringReader.peek() == '/';
      if (startsWithSlash) {
         stringReader.skip();
      }

      boolean isCommand = this.assumeCommand || startsWithSlash;
      int i = this.textField.getCursorPosition();
      CommandDispatcher commandDispatcher2;
      String textBeforeCursor;
      int l;
      if (isCommand) {
         commandDispatcher2 = this.minecraft.player.connection.getCommands();
         if (this.parseResults == null) {
            this.parseResults = commandDispatcher2.parse(stringReader, this.minecraft.player.connection.getSuggestionSource());
         }

         int minCursor = this.suggestAtStart ? stringReader.getCursor() : 1;
         // While a popup is applying a completion, no new request is made, so the open popup keeps
         // its list for cycling.
         if (i >= minCursor && (this.popup == null || !this.completing)) {
            this.pendingSuggestions = commandDispatcher2.getCompletionSuggestions(this.parseResults, i);
            // Checks the field rather than the captured future. If a later refresh has replaced it
            // with a request still running, errors are not shown for the older one.
            this.pendingSuggestions.thenRun(() -> {
               if (this.pendingSuggestions.isDone()) {
                  this.showErrors();
               }

            });
         }
      } else {
         // Non-command text completes player names for the word under the cursor, with the builder
         // starting at that word. No showErrors call follows, so hint lines stay empty.
         textBeforeCursor = string.substring(0, i);
         l = findLastWhitespaceEnd(textBeforeCursor);
         SuggestionSource suggestionSource = this.minecraft.player.connection.getSuggestionSource();
         this.pendingSuggestions = SuggestionSource.suggest(suggestionSource.getOnlinePlayerNames(), new SuggestionsBuilder(textBeforeCursor, l));
      }

   }

   private static int findLastWhitespaceEnd(String string) {
      if (Strings.isNullOrEmpty(string)) {
         return 0;
      } else {
         int i = 0;

         Matcher matcher;
         for(matcher = WHITESPACE.matcher(string); matcher.find(); i = matcher.end()) {
         }

         return i;
      }
   }

   /**
    * Without a context string, only the raw message is shown. Otherwise the
    * "command.context.parse_error" translation combines the message, the cursor position and the
    * context.
    */
   private static Text toErrorText(CommandSyntaxException commandSyntaxException) {
      Component component = ComponentUtils.asTextComponent(commandSyntaxException.getRawMessage());
      String string = commandSyntaxException.getContext();
      return string == null ? component.asSequence() : new TranslatableText("command.context.parse_error", new Object[]{component, commandSyntaxException.getCursor(), string}).asSequence();
   }

   /**
    * Errors are shown only when the cursor is at the end of the text, so editing in the middle
    * does not flag the unfinished remainder.
    */
   private void showErrors() {
      int i = 0;
      if (this.textField.getCursorPosition() == this.textField.getValue().length()) {
         // With no suggestions but recorded parse exceptions, each non-literal exception gets its
         // own line. All literal mismatches together collapse into a single unknown-command line.
         if (this.pendingSuggestions.join().isEmpty() && !this.parseResults.getExceptions().isEmpty()) {
            Iterator iterator = this.parseResults.getExceptions().entrySet().iterator();

            while(iterator.hasNext()) {
               Entry entry = (Entry)iterator.next();
               CommandSyntaxException commandSyntaxException = (CommandSyntaxException)entry.getValue();
               if (commandSyntaxException.getType() == CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect()) {
                  ++i;
               } else {
                  this.lines.add(toErrorText(commandSyntaxException));
               }
            }

            if (i > 0) {
               this.lines.add(toErrorText(CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().create()));
            }
         } else if (this.parseResults.getReader().canRead()) {
            this.lines.add(toErrorText(Commands.getParseException(this.parseResults)));
         }
      }

      // Defaults to a full-width block at x 0; showUsageSuggestions narrows it when it adds lines.
      this.anchorX = 0;
      this.lineWidth = this.screen.width;
      // Usage hints appear only when there are no error lines.
      if (this.lines.isEmpty()) {
         this.showUsageSuggestions(ChatFormatting.GRAY);
      }

      // The popup is rebuilt from the finished request, and only when the suggestor is visible and
      // the auto-suggest option is on.
      this.popup = null;
      if (this.visible && this.minecraft.options.autoSuggest) {
         this.updatePopup(false);
      }

   }

   /**
    * Shows usage strings for the children of the node that owns the suggestion context at the
    * cursor, skipping literal nodes. The lines are aligned to the context start and clamped to the
    * field with the same rule as updatePopup.
    */
   private void showUsageSuggestions(ChatFormatting chatFormatting) {
      SuggestionContext suggestionContext = this.parseResults.getContext().findSuggestionContext(this.textField.getCursorPosition());
      Map map = this.minecraft.player.connection.getCommands().getSmartUsage(suggestionContext.parent, this.minecraft.player.connection.getSuggestionSource());
      List list = Lists.newArrayList();
      int i = 0;
      TextStyle textStyle = TextStyle.EMPTY.withColorOrFormat(chatFormatting);
      Iterator iterator = map.entrySet().iterator();

      while(iterator.hasNext()) {
         Entry entry = (Entry)iterator.next();
         if (!(entry.getKey() instanceof LiteralCommandNode)) {
            list.add(Text.ofMatching((String)entry.getValue(), textStyle));
            i = Math.max(i, this.font.getWidth((String)entry.getValue()));
         }
      }

      if (!list.isEmpty()) {
         this.lines.addAll(list);
         this.anchorX = MathHelper.clamp(this.textField.getCursorX(suggestionContext.startPos), 0, this.textField.getCursorX(0) + this.textField.getInnerWidth() - i);
         this.lineWidth = i;
      }

   }

   /**
    * i is the offset of this visible slice within the full text and is passed on so argument
    * ranges can be shifted onto the slice.
    */
   private Text toFormattedText(String string, int i) {
      return this.parseResults != null ? highlightArguments(this.parseResults, string, i) : Text.ofMatching(string, TextStyle.EMPTY);
   }

   /**
    * Returns the part of string2 after the prefix string, or null when string2 does not start with
    * it. For example, ("gi", "give") gives "ve", which select uses as ghost text beyond what is
    * typed.
    */
   @Nullable
   public static String removePrefix(String string, String string2) {
      return string2.startsWith(string) ? string2.substring(string.length()) : null;
   }

   private static Text highlightArguments(ParseResults<SuggestionSource> parseResults, String string, int i) {
      List list = Lists.newArrayList();
      int j = 0;
      int k = -1;
      CommandContextBuilder commandContextBuilder = parseResults.getContext().getLastChild();
      Iterator iterator = commandContextBuilder.getArguments().values().iterator();

      while(iterator.hasNext()) {
         ParsedArgument parsedArgument = (ParsedArgument)iterator.next();
         ++k;
         if (k >= RAINBOW_STYLES.size()) {
            k = 0;
         }

         int l = Math.max(parsedArgument.getRange().getStart() - i, 0);
         // An argument starting past the slice ends the loop, since later ones start later still.
         if (l >= string.length()) {
            break;
         }

         int m = Math.min(parsedArgument.getRange().getEnd() - i, string.length());
         // An argument ending before the slice is skipped, and j stays put.
         if (m > 0) {
            list.add(Text.ofMatching(string.substring(j, l), GRAY_STYLE));
            list.add(Text.ofMatching(string.substring(l, m), RAINBOW_STYLES.get(k)));
            j = m;
         }
      }

      // Unread input from the parse reader is marked in red, clipped to the slice.
      if (parseResults.getReader().canRead()) {
         int n = Math.max(parseResults.getReader().getCursor() - i, 0);
         if (n < string.length()) {
            int o = Math.min(n + parseResults.getReader().getRemainingLength(), string.length());
            list.add(Text.ofMatching(string.substring(j, n), GRAY_STYLE));
            list.add(Text.ofMatching(string.substring(n, o), ERROR_STYLE));
            j = o;
         }
      }

      list.add(Text.ofMatching(string.substring(j), GRAY_STYLE));
      return Text.combine(list);
   }

   /**
    * An open popup replaces the hint lines entirely.
    */
   public void render(PoseStack poseStack, int i, int j) {
      if (this.popup != null) {
         this.popup.render(poseStack, i, j);
      } else {
         int k = 0;

         for(Iterator iterator = this.lines.iterator(); iterator.hasNext(); ++k) {
            Text orderedText = (Text)iterator.next();
            // Each line is 12 px tall. Above mode stacks line k upward from 27 px over the bottom;
            // below mode places it at 72 + 12k. The background extends 1 px past each side, and
            // text sits 2 px down.
            int l = this.renderAbove ? this.screen.height - 14 - 13 - 12 * k : 72 + 12 * k;
            GuiComponent.fill(poseStack, this.anchorX - 1, l, this.anchorX + this.lineWidth + 1, l + 12, this.outlineColor);
            this.font.draw(poseStack, orderedText, this.anchorX, l + 2, -1);
         }
      }

   }

   /**
    * Empty when no popup is open. Calling it also records the current selection as narrated.
    */
   public String getNarration() {
      return this.popup != null ? "\n" + this.popup.getNarrationMessage() : "";
   }

   static {
      // Computed before anything reads scrollLimitKey, as static initialization runs before first
      // use of the class.
      scrollLimitKey = scrollLimitSeed ^ 0xb8a2c705c70fac08L;
      ERROR_STYLE = TextStyle.EMPTY.withColorOrFormat(ChatFormatting.RED);
      GRAY_STYLE = TextStyle.EMPTY.withColorOrFormat(ChatFormatting.GRAY);
      RAINBOW_STYLES = (List) Stream.of(ChatFormatting.AQUA, ChatFormatting.YELLOW, ChatFormatting.GREEN, ChatFormatting.LIGHT_PURPLE, ChatFormatting.GOLD).map(TextStyle.EMPTY::withColorOrFormat).collect(ImmutableList.toImmutableList());
   }

   /**
    * A scrolling list of maxRows rows over the sorted suggestions. The selected entry is mirrored
    * into the field's ghost text, and apply() writes it into the field.
    */
   public class SuggestionPopup {
      private final Rect bounds;
      /**
       * Text when the popup opened; every suggestion is applied to this, so cycling replaces the
       * previous completion instead of stacking onto it.
       */
      private final String originalText;
      private final List<Suggestion> suggestions;
      private int scrollOffset;
      private int selectedIndex;
      private Vec2 lastMouse;
      /**
       * After an apply, the next key 258 advances the selection before applying, which cycles
       * through completions.
       */
      private boolean justApplied;
      /**
       * Starting at -1 makes select(0) in the constructor narrate the first entry; 0 suppresses
       * that.
       */
      private int narratedIndex;
      /**
       * The color of unselected entries is derived from this in render.
       */
      public static volatile long seed = 5913593912769989070L;

      public SuggestionPopup(int i, int j, int k, List<Suggestion> list, boolean narrateFirst) {
         this.lastMouse = Vec2.ZERO;
         int l = i - 1;
         // In above mode the top is j minus 3 minus the row height, so the box ends just over the
         // base line. For example, j 228 with 5 suggestions and maxRows 10 gives a top of 228 - 3
         // - 60 = 165.
         int m = CommandSuggestor.this.renderAbove ? j - 3 - Math.min(list.size(), CommandSuggestor.this.maxRows) * 12 : j;
         this.bounds = new Rect(l, m, k + 1, Math.min(list.size(), CommandSuggestor.this.maxRows) * 12);
         this.originalText = CommandSuggestor.this.textField.getValue();
         this.narratedIndex = narrateFirst ? -1 : 0;
         this.suggestions = list;
         this.select(0);
      }

      public void render(PoseStack poseStack, int i, int j) {
         int k = Math.min(this.suggestions.size(), CommandSuggestor.this.maxRows);
         int l = (int)(seed ^ 0xadeeb1aafb3be364L);
         boolean hasAbove = this.scrollOffset > 0;
         boolean hasBelow = this.suggestions.size() > this.scrollOffset + k;
         boolean hasOverflow = hasAbove || hasBelow;
         // Hovering changes the selection only when the mouse actually moved, so a keyboard
         // selection is not overridden by a stationary pointer.
         boolean mouseMoved = this.lastMouse.x != i || this.lastMouse.y != j;
         if (mouseMoved) {
            this.lastMouse = new Vec2(i, j);
         }

         int m;
         int n;
         // When the list overflows, outlines are drawn above and below the box, dotted on every
         // other pixel on the side that has more entries.
         if (hasOverflow) {
            GuiComponent.fill(poseStack, this.bounds.getX(), this.bounds.getY() - 1, this.bounds.getX() + this.bounds.getWidth(), this.bounds.getY(), CommandSuggestor.this.outlineColor);
            GuiComponent.fill(poseStack, this.bounds.getX(), this.bounds.getY() + this.bounds.getHeight(), this.bounds.getX() + this.bounds.getWidth(), this.bounds.getY() + this.bounds.getHeight() + 1, CommandSuggestor.this.outlineColor);
            if (hasAbove) {
               for(m = 0; m < this.bounds.getWidth(); ++m) {
                  if (m % 2 == 0) {
                     GuiComponent.fill(poseStack, this.bounds.getX() + m, this.bounds.getY() - 1, this.bounds.getX() + m + 1, this.bounds.getY(), -1);
                  }
               }
            }

            if (hasBelow) {
               for(m = 0; m < this.bounds.getWidth(); ++m) {
                  if (m % 2 == 0) {
                     n = this.bounds.getY() + this.bounds.getHeight();
                     GuiComponent.fill(poseStack, this.bounds.getX() + m, n, this.bounds.getX() + m + 1, n + 1, -1);
                  }
               }
            }
         }

         m = 0;

         for(n = 0; n < k; ++n) {
            Suggestion suggestion = this.suggestions.get(n + this.scrollOffset);
            GuiComponent.fill(poseStack, this.bounds.getX(), this.bounds.getY() + 12 * n, this.bounds.getX() + this.bounds.getWidth(), this.bounds.getY() + 12 * n + 12, CommandSuggestor.this.outlineColor);
            // Strict bounds leave row borders unhovered; a hover also enables the tooltip below.
            if (i > this.bounds.getX() && i < this.bounds.getX() + this.bounds.getWidth() && j > this.bounds.getY() + 12 * n && j < this.bounds.getY() + 12 * n + 12) {
               if (mouseMoved) {
                  this.select(n + this.scrollOffset);
               }

               m = 1;
            }

            // The selected entry is drawn in a distinct color.
            CommandSuggestor.this.font.draw(poseStack, suggestion.getText(), this.bounds.getX() + 1, this.bounds.getY() + 2 + 12 * n, n + this.scrollOffset == this.selectedIndex ? -256 : (int)(seed ^ 0xadeeb1aafb3be364L));
         }

         // The tooltip shown is the selected entry's, drawn only while some row is hovered.
         if (m != 0) {
            Message message = this.suggestions.get(this.selectedIndex).getTooltip();
            if (message != null) {
               CommandSuggestor.this.screen.renderTooltip(poseStack, ComponentUtils.asTextComponent(message), i, j);
            }
         }

      }

      /**
       * Row is (y - top) / 12 plus the scroll offset. For example, top 100, y 125 and offset 2
       * give row 4. Any click inside the bounds is consumed, even when the row index is invalid.
       */
      public boolean mouseClicked(int i, int j, int k) {
         if (!this.bounds.contains(i, j)) {
            return false;
         } else {
            int l = (j - this.bounds.getY()) / 12 + this.scrollOffset;
            if (l >= 0 && l < this.suggestions.size()) {
               this.select(l);
               this.apply();
            }

            return true;
         }
      }

      /**
       * Converts the raw mouse position to GUI-scaled coordinates before hit-testing, then moves
       * the offset against d, clamped to 0..max(size - maxRows, 0). For example, 15 entries and 10
       * rows allow offsets 0 to 5.
       */
      public boolean mouseScrolled(double d) {
         int i = (int)(CommandSuggestor.this.minecraft.mouseHandler.getXpos() * (double)CommandSuggestor.this.minecraft.getWindow().getGuiScaledWidth() / (double)CommandSuggestor.this.minecraft.getWindow().getScreenWidth());
         int j = (int)(CommandSuggestor.this.minecraft.mouseHandler.getYpos() * (double)CommandSuggestor.this.minecraft.getWindow().getGuiScaledHeight() / (double)CommandSuggestor.this.minecraft.getWindow().getScreenHeight());
         if (this.bounds.contains(i, j)) {
            this.scrollOffset = MathHelper.clamp((int)((double)this.scrollOffset - d), 0, Math.max(this.suggestions.size() - CommandSuggestor.this.maxRows, 0));
            return true;
         } else {
            return false;
         }
      }

      /**
       * Key 265 moves up, 264 moves down, 258 applies (cycling first after a previous apply,
       * backward with shift held), and 256 closes; other keys are not consumed.
       */
      public boolean keyPressed(int i, int j, int k) {
         if (i == 265) {
            this.moveSelection(-1);
            this.justApplied = false;
            return true;
         } else if (i == 264) {
            this.moveSelection(1);
            this.justApplied = false;
            return true;
         } else if (i == 258) {
            if (this.justApplied) {
               this.moveSelection(Screen.hasShiftDown() ? -1 : 1);
            }

            this.apply();
            return true;
         } else if (i == 256) {
            this.close();
            return true;
         } else {
            return false;
         }
      }

      /**
       * After select wraps the index, the view scrolls only if the selection left it. Moving above
       * the top sets the offset to the selection. Moving below puts the offset at selection +
       * pageSize - maxRows, clamped; for example, maxRows 10, pageSize 10 and a selection of 10
       * give offset 10, clamped to size - 10.
       */
      public void moveSelection(int i) {
         this.select(this.selectedIndex + i);
         int j = this.scrollOffset;
         int k = this.scrollOffset + CommandSuggestor.this.maxRows - 1;
         if (this.selectedIndex < j) {
            this.scrollOffset = MathHelper.clamp(this.selectedIndex, 0, Math.max(this.suggestions.size() - CommandSuggestor.this.maxRows, 0));
         } else if (this.selectedIndex > k) {
            this.scrollOffset = MathHelper.clamp(this.selectedIndex + CommandSuggestor.this.pageSize - CommandSuggestor.this.maxRows, 0, Math.max(this.suggestions.size() - CommandSuggestor.this.maxRows, 0));
         }

      }

      /**
       * Wraps by adding or subtracting the list size once, so -1 becomes the last entry and size
       * becomes 0.
       */
      public void select(int i) {
         this.selectedIndex = i;
         if (this.selectedIndex < 0) {
            this.selectedIndex += this.suggestions.size();
         }

         if (this.selectedIndex >= this.suggestions.size()) {
            this.selectedIndex -= this.suggestions.size();
         }

         Suggestion suggestion = this.suggestions.get(this.selectedIndex);
         // Ghost text is the result of applying the suggestion to the original text, minus what
         // the field already holds, or none when that is not a prefix.
         CommandSuggestor.this.textField.setSuggestion(CommandSuggestor.removePrefix(CommandSuggestor.this.textField.getValue(), suggestion.apply(this.originalText)));
         if (this.narratedIndex != this.selectedIndex) {
            Options.narrator.say(this.getNarrationMessage());
         }

      }

      /**
       * completing is held true while setValue runs so the resulting refresh keeps this popup. The
       * cursor goes to the end of the inserted text, for example range start 5 plus "stone" gives
       * 10, and the selection is collapsed there. select then recomputes the ghost text against
       * the new value.
       */
      public void apply() {
         Suggestion suggestion = this.suggestions.get(this.selectedIndex);
         CommandSuggestor.this.completing = true;
         CommandSuggestor.this.textField.setValue(suggestion.apply(this.originalText));
         int i = suggestion.getRange().getStart() + suggestion.getText().length();
         CommandSuggestor.this.textField.setCursorPosition(i);
         CommandSuggestor.this.textField.setSelectionFrom(i);
         this.select(this.selectedIndex);
         CommandSuggestor.this.completing = false;
         this.justApplied = true;
      }

      public Component getNarrationMessage() {
         this.narratedIndex = this.selectedIndex;
         Suggestion suggestion = this.suggestions.get(this.selectedIndex);
         Message message = suggestion.getTooltip();
         // Positions in the narration are 1-based, and the tooltip is included when the suggestion
         // has one.
         return (Component)(message != null ? new TranslatableText("narration.suggestion.tooltip", new Object[]{this.selectedIndex + 1, this.suggestions.size(), suggestion.getText(), message}) : new TranslatableText("narration.suggestion", new Object[]{this.selectedIndex + 1, this.suggestions.size(), suggestion.getText()}));
      }

      public void close() {
         CommandSuggestor.this.popup = null;
      }

   }
}
