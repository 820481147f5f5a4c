/*
 * Keeps chat messages in two newest-first lists capped at 400 entries: allMessages holds each
 * original component, and visibleLines holds the same messages wrapped to the current width.
 * addMessage(Component) shows a message at once or, when a chat delay is set and has not yet
 * passed, queues it in delayedMessages; render releases at most one queued message per call, and a
 * click on the queue banner releases one immediately. render rebuilds the wrapped lines whenever
 * the width changes, then draws backgrounds, text that fades with age in ticks, the queue banner
 * and, with the chat screen open, a scrollbar. scrollAmount counts how many newest lines are
 * skipped; scroll, getComponentAt and render all index visibleLines from it.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Queues;
import com.mojang.blaze3d.systems.RenderSystem;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Deque;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChatHud extends GuiComponent {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final int MAX_HISTORY_SIZE = 100;
    /**
     * Caps both allMessages and visibleLines; entries beyond this are dropped from the old end of
     * each list.
     */
    private static final int MAX_MESSAGE_COUNT = 400;
    /**
     * Age in ticks at and after which a line is skipped, unless the chat screen is open.
     */
    private static final int FADE_OUT_TICK_LIMIT = 200;
    private static final int LINE_HEIGHT = 9;
    private static final int PADDING = 4;

    private final Minecraft minecraft;
    /**
     * Sent strings; addToHistory skips a string equal to the last entry, and clearMessages empties
     * this list only when asked to.
     */
    private final List<String> history = Lists.newArrayList();
    /**
     * Newest message at index 0; each entry stores the tick it was added (getIndex), the
     * component, and its message id (getCount), which refreshVisibleLines reuses.
     */
    private final List<IndexedValue<Component>> allMessages = Lists.newArrayList();
    /**
     * Wrapped lines with the newest at index 0; each line carries the tick and id of the message
     * it came from, so fading and removal by id work per line.
     */
    private final List<IndexedValue<Text>> visibleLines = Lists.newArrayList();
    /**
     * First-in, first-out queue of messages held back by the chat delay.
     */
    private final Deque<Component> delayedMessages = Queues.newArrayDeque();
    /**
     * Number of newest lines skipped when drawing; 0 means the view sits at the newest line.
     */
    private int scrollAmount;
    /**
     * Set when new lines arrive while scrolled up; it picks the scrollbar colour and is cleared
     * when the scroll returns to 0.
     */
    private boolean isScrolledUp;
    /**
     * Wall-clock milliseconds of the last message shown through the delay path; the delay is
     * measured from here.
     */
    private long lastMessageTime;
    /**
     * Starts at 0, so the first render call always rebuilds visibleLines.
     */
    private int lastWidth = 0;

    public ChatHud(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * tickCount is compared with each line's stored tick to get its age. Both the background pass
     * and the text pass walk visibleLines from scrollAmount for at most getMaxVisibleLines rows,
     * and rows stack upward from y 0.
     */
    public void render(PoseStack matrixStack, int tickCount) {
        int width = getWidth();
        // The rewrap runs before the hidden check, so lines are rebuilt for a new width even while
        // chat is hidden.
        if (lastWidth != width) {
            lastWidth = width;
            refreshVisibleLines();
        }
        if (isHidden()) {
            return;
        }
        // Runs before totalLines is read, so a line released from the queue is drawn in this same
        // call.
        processDelayedMessages();
        int chatHeightLines = getMaxVisibleLines();
        int totalLines = visibleLines.size();
        // With no lines nothing is drawn, including the queue banner.
        if (totalLines <= 0) {
            return;
        }

        boolean chatScreenOpen = isChatScreenOpen();
        float chatScaleF = (float) getScale();
        // getWidth returns the chat width in GUI pixels, so this is the
        // unscaled wrap width. With width 320 and scale 0.5 it is 640.
        int maxLineWidth = MathHelper.floor(getWidth() / chatScaleF);

        matrixStack.pushPose();
        matrixStack.translate(Double.longBitsToDouble(originX ^ 0xD02AA238C58A999L), Double.longBitsToDouble(originY ^ 0xD02AA238C58A999L), 0.0);
        matrixStack.scale(chatScaleF, chatScaleF, 1.0f);

        // Despite its name this is an opacity factor derived from the chatOpacity option; it
        // scales text alpha, while segmentHeight carries the background opacity option.
        double lineRenderHeight = (double) this.minecraft.options.chatOpacity * Double.longBitsToDouble(lineHeight ^ 0xD02AA238C58A999L) + Double.longBitsToDouble(lineBase ^ 0xD02AA238C58A999L);
        double segmentHeight = this.minecraft.options.textBackgroundOpacity;
        // The row step grows with chatLineSpacing: spacing 0 keeps the base step and spacing 1
        // doubles it.
        double scaledLineStep = Double.longBitsToDouble(lineStep ^ 0xD02AA238C58A999L) * (this.minecraft.options.chatLineSpacing + 1.0);
        double scaledMarginBottom = Double.longBitsToDouble(scrollOffsetBase ^ 0xD02AA238C58A999L) * (this.minecraft.options.chatLineSpacing + 1.0) + Double.longBitsToDouble(originX ^ 0xD02AA238C58A999L) * (double) this.minecraft.options.chatLineSpacing;

        int visibleLinesCounter = 0;
        // Background mode 3 skips every background fill; mode 5 sizes each fill to its own line's
        // text width.
        if (this.minecraft.options.chatBackgroundMode != 3) {
            // Background for messages
            matrixStack.pushPose();
            matrixStack.translate(0.0, 0.0, Double.longBitsToDouble(backgroundZ ^ 0xD02AA238C58A999L));
            int backgroundIdx = 0;
            // Example: with 50 lines, scrollAmount 10 and 20 rows, indices 10 to 29 are visited,
            // the loop stopping at whichever bound comes first.
            while (backgroundIdx + scrollAmount < visibleLines.size() && backgroundIdx < chatHeightLines) {
                IndexedValue<Text> lc = visibleLines.get(backgroundIdx + scrollAmount);
                if (lc == null) {
                    backgroundIdx++;
                    continue;
                }
                // Example: tickCount 1000 and a line added at tick 850 give age 150, below the
                // 200-tick limit, so the line is still drawn.
                int age = tickCount - lc.getIndex();
                if (age < FADE_OUT_TICK_LIMIT || chatScreenOpen) {
                    double fadeFactor = chatScreenOpen ? 1.0 : ChatHud.fadeFactor(age);
                    int backgroundAlpha = (int) (Double.longBitsToDouble(opacityScale ^ 0xD02AA238C58A999L) * fadeFactor * lineRenderHeight);
                    int backgroundArgb = (int) (Double.longBitsToDouble(opacityScale ^ 0xD02AA238C58A999L) * fadeFactor * segmentHeight);
                    // Fills whose alpha is 3 or less are skipped.
                    if (backgroundAlpha > 3) {
                        // Row 0 spans from -scaledLineStep to 0 and each later row sits one step
                        // higher, so older lines appear above newer ones.
                        double yPosition = (double) (-backgroundIdx) * scaledLineStep;
                        if (this.minecraft.options.chatBackgroundMode == 5) {
                            int maxWidth = this.minecraft.font.getWidth(lc.getValue());
                            // In mode 5 this overwrites maxLineWidth, and the new value carries
                            // over to later rows and to the queue banner fill.
                            maxLineWidth = maxWidth - 2;
                        }
                        // Only the alpha byte is set, so the fill colour is black at that alpha.
                        ChatHud.fill(matrixStack, -PADDING, (int) (yPosition - scaledLineStep), maxLineWidth + PADDING, (int) yPosition, backgroundArgb << 24);
                    }
                }
                backgroundIdx++;
            }
            matrixStack.popPose();
        }

        RenderSystem.enableBlend();
        // Text for every row goes into this shared buffer and is drawn when stopAll runs after the
        // loop.
        GoalController.ActiveGoalController bufferSource = GoalController.create(Tesselator.getInstance().getBuilder());
        matrixStack.pushPose();
        matrixStack.translate(0.0, 0.0, Double.longBitsToDouble(textZ ^ 0xD02AA238C58A999L));

        // Walks the same index range as the background pass so text and fills line up row for row.
        for (int drawIdx = 0; drawIdx + scrollAmount < ((List) visibleLines).size() && drawIdx < chatHeightLines; drawIdx++) {
            IndexedValue<Text> lc = (IndexedValue<Text>) ((List) visibleLines).get(drawIdx + scrollAmount);
            if (lc == null) {
                continue;
            }
            int age = tickCount - lc.getIndex();
            if (age >= FADE_OUT_TICK_LIMIT && !chatScreenOpen) {
                continue;
            }
            double fadeFactor = chatScreenOpen ? 1.0 : ChatHud.fadeFactor(age);
            int textAlpha = (int) (Double.longBitsToDouble(opacityScale ^ 0xD02AA238C58A999L) * fadeFactor * lineRenderHeight);
            // Counted before the alpha check, so lines too faint to draw still add to the height
            // used for the scrollbar.
            ++visibleLinesCounter;
            if (textAlpha <= 3) {
                continue;
            }

            double yPosition = (double) (-drawIdx) * scaledLineStep;
            if (this.minecraft.options.chatBackgroundMode == 5) {
                int maxWidth = this.minecraft.font.getWidth(lc.getValue());
                maxLineWidth = maxWidth - 2;
            }
            // The colour is the RGB value plus textAlpha shifted into the top byte.
            this.minecraft.font.renderSequence((Text) lc.getValue(), 0.0f, (int) (yPosition + scaledMarginBottom), (int) ((int) (textRgb ^ 0xD02AA238C58A999L)) + (textAlpha << 24), this.minecraft.options.chatTextShadow, matrixStack.peek().getPose(), bufferSource, false, 0, (int) (textFlags ^ 0xD02AA238C58A999L));
        }
        matrixStack.popPose();
        // Flushes the batched text while blending is still on.
        bufferSource.stopAll();
        RenderSystem.disableBlend();

        // The banner shows how many messages are queued; mouseClicked tests for clicks on this
        // strip.
        if (!delayedMessages.isEmpty()) {
            // Here queueBackgroundAlpha becomes the banner text alpha and queueTextAlpha the fill
            // alpha, despite their names.
            int queueBackgroundAlpha = (int) (Double.longBitsToDouble(queueOffsetScale ^ 0xD02AA238C58A999L) * lineRenderHeight);
            int queueTextAlpha = (int) (Double.longBitsToDouble(opacityScale ^ 0xD02AA238C58A999L) * segmentHeight);
            matrixStack.pushPose();
            matrixStack.translate(0.0, 0.0, Double.longBitsToDouble(backgroundZ ^ 0xD02AA238C58A999L));
            ChatHud.fill(matrixStack, -(PADDING / 2), 0, maxLineWidth + PADDING, LINE_HEIGHT + 0, queueTextAlpha << 24);
            RenderSystem.enableBlend();
            matrixStack.translate(0.0, 0.0, Double.longBitsToDouble(backgroundZ ^ 0xD02AA238C58A999L));
            this.minecraft.font.drawShadow(matrixStack, new TranslatableText("chat.queue", new Object[]{this.delayedMessages.size()}), (float) 0.0f, (float) 1.0f, (int) (((int) (0L ^ textRgb ^ 0xD02AA238C58A999L)) + (queueBackgroundAlpha << 24)));
            matrixStack.popPose();
            RenderSystem.disableBlend();
        }

        // Example: 100 lines with 20 counted gives a total height of 900 and a visible height of
        // 180; at scrollAmount 10 the bar top is 10*180/100 = 18 and its height is 180*180/900 =
        // 36.
        if (chatScreenOpen) {
            int lineHeightAdj = LINE_HEIGHT;
            int totalVisibleHeight = totalLines * lineHeightAdj;
            int currentVisibleHeight = visibleLinesCounter * lineHeightAdj;
            int scrollbarTop = this.scrollAmount * currentVisibleHeight / totalLines;
            int scrollbarHeight = currentVisibleHeight * currentVisibleHeight / totalVisibleHeight;
            // When every line is counted, the two heights are equal and no scrollbar is drawn.
            if (totalVisibleHeight != currentVisibleHeight) {
                // The bar is drawn brighter (170) once its top is above 0, and at 96 when it sits
                // at the bottom.
                int scrollbarAlpha = scrollbarTop > 0 ? 170 : 96;
                int scrollbarColor = this.isScrolledUp ? (int) (scrollbarDraggedColor ^ 0xD02AA238C58A999L) : (int) (ChatHud.scrollbarColor ^ 0xD02AA238C58A999L);
                matrixStack.translate(Double.longBitsToDouble(scrollbarX ^ 0xD02AA238C58A999L), 0.0, 0.0);
                ChatHud.fill(matrixStack, 0, -scrollbarTop, 2, -scrollbarTop - scrollbarHeight, scrollbarColor + (scrollbarAlpha << 24));
                ChatHud.fill(matrixStack, (int) 2, (int) -scrollbarTop, (int) 1, (int) (-scrollbarTop - scrollbarHeight), (int) ((int) (scrollbarTrackColor ^ 0xD02AA238C58A999L) + (scrollbarAlpha << 24)));
            }
        }
        // Pops the outer pose pushed before drawing, which also undoes the scrollbar translation.
        matrixStack.popPose();
    }

    private boolean isHidden() {
        return this.minecraft.options.chatVisibility == ChatVisibility.HIDDEN;
    }

    /**
     * Maps age to a linear value that falls as age grows, clamps it to 0 to 1, and squares it, so
     * a clamped value of 0.5 yields 0.25 and the fade steepens toward the end.
     */
    private static double fadeFactor(int age) {
        double fadeRemaining = (double) age / Double.longBitsToDouble(fadeDuration ^ 0xB2D67B7E9124F9E3L);
        fadeRemaining = 1.0 - fadeRemaining;
        fadeRemaining *= Double.longBitsToDouble(fadeScale ^ 0xB2D67B7E9124F9E3L);
        fadeRemaining = MathHelper.clamp(fadeRemaining, 0.0, 1.0);
        return fadeRemaining * fadeRemaining;
    }

    /**
     * Empties the queue and both message lists; the sent history is kept unless clearHistory is
     * true, and scrollAmount is left as it was.
     */
    public void clearMessages(boolean clearHistory) {
        this.delayedMessages.clear();
        ((List) this.visibleLines).clear();
        this.allMessages.clear();
        if (clearHistory) {
            this.history.clear();
        }
    }

    /**
     * When timestamps are enabled, the message is wrapped after a gray "[HH:MM:SS] " prefix;
     * withNano(0) drops fractions of a second, and hovering the prefix shows the date, time and
     * system zone in yellow. Id 0 means no earlier message is replaced.
     */
    public void addMessageWithTimestamp(Component message) {
        if (this.minecraft.options.config.extraOptions.chatMessageTimestamps) {
            LocalDateTime currentDateTime = LocalDateTime.now();
            LocalTime timestamp = currentDateTime.toLocalTime().withNano(0);
            String tooltipTime = currentDateTime.toLocalDate() + " " + timestamp + " " + ZoneId.systemDefault();
            LiteralText2 tooltipText = new LiteralText2(tooltipTime);
            tooltipText.setStyle(TextStyle.EMPTY.withColorOrFormat(ChatFormatting.YELLOW));
            LiteralText2 timestampText = new LiteralText2("[" + timestamp + "] ");
            timestampText.setStyle(TextStyle.EMPTY.withColorOrFormat(ChatFormatting.GRAY).withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, tooltipText)));
            LiteralText2 combinedMessage = new LiteralText2("");
            combinedMessage.appendSibling(timestampText);
            combinedMessage.appendSibling(message);
            message = combinedMessage;
        }
        this.addMessage(message, 0);
    }

    /**
     * A nonzero id first removes earlier messages with the same id. The log line escapes CR and
     * LF, so each message stays on one log line.
     */
    public void addMessage(Component message, int i) {
        this.addMessageWithId(message, i, this.minecraft.gui.getTicks(), false);
        LOGGER.info("[CHAT] {}", message.getString().replaceAll("\r", "\\\\r").replaceAll("\n", "\\\\n"));
    }

    /**
     * With refreshing true (during a rebuild), removal by id and insertion into allMessages are
     * skipped, because the message is already stored there. Lines are wrapped to width divided by
     * scale, matching the unscaled space that render draws in.
     */
    private void addMessageWithId(Component message, int messageId, int addedTime, boolean refreshing) {
        if (messageId != 0 && !refreshing) {
            this.removeMessagesById(messageId);
        }
        int l = MathHelper.floor((double) this.getWidth() / this.getScale());
        List<Text> list = ItemListBuilder.collectItems(message, l, this.minecraft.font);
        boolean chatScreenOpen = this.isChatScreenOpen();
        // Each wrapped line is inserted at index 0: for a message wrapped into A then B, B ends at
        // index 0 and A at index 1, so A is drawn one row above B and reads in order.
        for (Text lineOrdered : list) {
            // While the chat screen is open and scrolled up, each new line raises scrollAmount by
            // one so the lines being viewed stay in place.
            if (chatScreenOpen && this.scrollAmount > 0) {
                this.isScrolledUp = true;
                this.scroll(1.0);
            }
            ((List) this.visibleLines).add(0, new IndexedValue(addedTime, lineOrdered, messageId));
        }
        // Trims from the end, which holds the oldest lines.
        while (((List) this.visibleLines).size() > MAX_MESSAGE_COUNT) {
            ((List) this.visibleLines).remove(((List) this.visibleLines).size() - 1);
        }
        if (!refreshing) {
            this.allMessages.add(0, new IndexedValue(addedTime, message, messageId));
            while (this.allMessages.size() > MAX_MESSAGE_COUNT) {
                this.allMessages.remove(this.allMessages.size() - 1);
            }
        }
    }

    /**
     * Walks allMessages from its end, the oldest message, toward index 0, so that insertion at the
     * front restores newest-first order. Each message keeps its original tick and id, so fading
     * and replacement still hold after a rebuild.
     */
    public void refreshVisibleLines() {
        ((List) this.visibleLines).clear();
        this.resetScroll();
        for (int i = this.allMessages.size() - 1; i >= 0; --i) {
            IndexedValue<Component> lc = this.allMessages.get(i);
            this.addMessageWithId(lc.getValue(), lc.getCount(), lc.getIndex(), true);
        }
    }

    public List<String> getHistory() {
        return this.history;
    }

    public void addToHistory(String string) {
        // Only a repeat of the very last entry is skipped; an earlier duplicate is still added.
        if (this.history.isEmpty() || !this.history.get(this.history.size() - 1).equals(string)) {
            this.history.add(string);
        }
    }

    public void resetScroll() {
        this.scrollAmount = 0;
        this.isScrolledUp = false;
    }

    /**
     * The amount is added and truncated to int, then clamped to line count minus rows. Example:
     * with 5 lines and 20 rows the upper bound is -15, so the second check pulls it back to 0 and
     * clears isScrolledUp.
     */
    public void scroll(double amount) {
        this.scrollAmount = (int) (this.scrollAmount + amount);
        int i = ((List) this.visibleLines).size();
        if (this.scrollAmount > i - this.getMaxVisibleLines()) {
            this.scrollAmount = i - this.getMaxVisibleLines();
        }
        if (this.scrollAmount <= 0) {
            this.scrollAmount = 0;
            this.isScrolledUp = false;
        }
    }

    /**
     * Acts only while the chat screen is open, the GUI and chat are shown, and messages are
     * queued. The mouse position is turned into an x from the chat's left and a y measured upward
     * from the bottom; a hit on the banner strip releases one queued message now and restarts the
     * delay timer. Returns true only in that case.
     */
    public boolean mouseClicked(double mouseX, double mouseY) {
        if (this.isChatScreenOpen() && !this.minecraft.options.hideGui && !this.isHidden() && !this.delayedMessages.isEmpty()) {
            double d = mouseX - Double.longBitsToDouble(0x31C129977A25B64FL ^ clickOffsetX);
            double e = (double) this.minecraft.getWindow().getGuiScaledHeight() - mouseY - Double.longBitsToDouble(0x31C129977A25B64FL ^ clickOffsetY);
            if (d <= (double) MathHelper.floor((double) this.getWidth() / this.getScale()) && e < 0.0 && e > (double) MathHelper.floor(Double.longBitsToDouble(0x31C129977A25B64FL ^ clickTolerance) * this.getScale())) {
                this.addMessageWithTimestamp(this.delayedMessages.remove());
                this.lastMessageTime = System.currentTimeMillis();
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns null when the chat screen is closed, the GUI or chat is hidden, or the point falls
     * outside the lines. Otherwise x is divided by the scale and y by the scale times (spacing +
     * 1), so one row step matches a spaced row. The row index is y divided by the hover row height
     * plus scrollAmount, and the font finds the style under x on that line.
     */
    @Nullable
    public TextStyle getComponentAt(double mouseX, double mouseY) {
        if (!this.isChatScreenOpen() || this.minecraft.options.hideGui || this.isHidden()) {
            return null;
        }
        double d = mouseX - Double.longBitsToDouble(0x7358C5B18565CAE8L ^ hoverOffsetX);
        double e = (double) this.minecraft.getWindow().getGuiScaledHeight() - mouseY - Double.longBitsToDouble(0x7358C5B18565CAE8L ^ hoverOffsetY);
        d = MathHelper.floor(d / this.getScale());
        e = MathHelper.floor(e / (this.getScale() * (this.minecraft.options.chatLineSpacing + 1.0)));
        if (d >= 0.0 && e >= 0.0) {
            int j = Math.min(this.getMaxVisibleLines(), ((List) this.visibleLines).size());
            // The vertical bound uses j, the smaller of the row count and the line count, so
            // points above the last shown line miss.
            if (d <= (double) MathHelper.floor((double) this.getWidth() / this.getScale()) && e < (double) (9 * j + j)) {
                int k = (int) (e / Double.longBitsToDouble(lineHoverHeight ^ 0x7358C5B18565CAE8L) + (double) this.scrollAmount);
                if (k >= 0 && k < ((List) this.visibleLines).size()) {
                    IndexedValue<Text> lc = (IndexedValue<Text>) ((List) this.visibleLines).get(k);
                    return this.minecraft.font.getTextProcessor().findStyleAt(lc.getValue(), (int) d);
                }
                return null;
            }
            return null;
        }
        return null;
    }

    private boolean isChatScreenOpen() {
        return this.minecraft.screen instanceof ChatScreen;
    }

    /**
     * Matches on the id stored in each entry's getCount and removes from both lists, so a later
     * rebuild cannot bring the message back.
     */
    public void removeMessagesById(int i) {
        this.visibleLines.removeIf(lc -> lc.getCount() == i);
        this.allMessages.removeIf(lc -> lc.getCount() == i);
    }

    /**
     * The option-derived width is clamped to between 0 and the window width minus 3, divided by
     * the GUI scale.
     */
    public int getWidth() {
        int width = ChatHud.computeWidth(this.minecraft.options.chatWidth);
        Window window = Minecraft.getInstance().getWindow();
        return MathHelper.clamp(width, 0, (int) ((window.getWidth() - 3) / window.getGuiScale()));
    }

    /**
     * The focused or unfocused height option is chosen by whether the chat screen is open, then
     * divided by spacing + 1, so larger line spacing yields fewer rows.
     */
    public int getChatHeight() {
        return ChatHud.computeHeight((this.isChatScreenOpen() ? this.minecraft.options.chatHeightFocused : this.minecraft.options.chatHeightUnfocused) / (this.minecraft.options.chatLineSpacing + 1.0));
    }

    public double getScale() {
        return this.minecraft.options.chatScale;
    }

    /**
     * A linear map of the width option, floored to whole GUI pixels.
     */
    public static int computeWidth(double chatWidth) {
        int minWidth = 320;
        int maxWidth = 40;
        return MathHelper.floor(chatWidth * Double.longBitsToDouble(0x99650C0F6FF969ECL ^ widthScale) + Double.longBitsToDouble(0x99650C0F6FF969ECL ^ widthOffset));
    }

    /**
     * A linear map of the spacing-adjusted height option, floored to whole pixels.
     */
    public static int computeHeight(double scaledHeight) {
        int minHeight = 180;
        int maxHeight = 20;
        return MathHelper.floor(scaledHeight * Double.longBitsToDouble(0x9C58042684A091EAL ^ heightScale) + Double.longBitsToDouble(0x9C58042684A091EAL ^ heightOffset));
    }

    /**
     * Integer division by the 9-pixel line height; a height of 180 gives 20 rows.
     */
    public int getMaxVisibleLines() {
        return this.getChatHeight() / 9;
    }

    /**
     * Converts the chatDelay option to milliseconds by a linear scale; a chatDelay of 0 gives 0.
     */
    private long getMessageDelayMillis() {
        return (long) (this.minecraft.options.chatDelay * Double.longBitsToDouble(0xAFC4D4FC74598BB2L ^ messageDelayScale));
    }

    /**
     * Releases at most one queued message per call, and only once the delay since the last shown
     * message has passed.
     */
    private void processDelayedMessages() {
        if (!this.delayedMessages.isEmpty()) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - this.lastMessageTime >= this.getMessageDelayMillis()) {
                this.addMessageWithTimestamp(this.delayedMessages.remove());
                this.lastMessageTime = currentTime;
            }
        }
    }

    /**
     * A chatDelay of 0 or less bypasses the queue. Otherwise a message is shown if the delay has
     * passed since the last one and queued if not; a message arriving after the delay is shown at
     * once even while older ones wait in the queue.
     */
    public void addMessage(Component message) {
        if (this.minecraft.options.chatDelay <= 0.0) {
            this.addMessageWithTimestamp(message);
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - this.lastMessageTime >= this.getMessageDelayMillis()) {
                this.addMessageWithTimestamp(message);
                this.lastMessageTime = currentTime;
            } else {
                this.delayedMessages.add(message);
            }
        }
    }

    /**
     * Bit patterns that render, fadeFactor, mouseClicked, getComponentAt and the compute methods
     * turn into doubles or ints by XOR with a mask written at each use; the static block below
     * assigns them.
     */
    public static volatile long originX;
    public static volatile long originY;
    public static volatile long lineStep;
    public static volatile long lineBase;
    public static volatile long lineHeight;
    public static volatile long scrollOffsetBase;
    public static volatile long backgroundZ;
    public static volatile long opacityScale;
    public static volatile long textZ;
    public static volatile long textRgb;
    public static volatile long textFlags;
    public static volatile long queueOffsetScale;
    public static volatile long scrollbarDraggedColor;
    public static volatile long scrollbarColor;
    public static volatile long scrollbarX;
    public static volatile long scrollbarTrackColor;
    public static volatile long fadeDuration;
    public static volatile long fadeScale;
    public static volatile long clickOffsetX;
    public static volatile long clickOffsetY;
    public static volatile long clickTolerance;
    public static volatile long hoverOffsetX;
    public static volatile long hoverOffsetY;
    public static volatile long lineHoverHeight;
    public static volatile long widthScale;
    public static volatile long widthOffset;
    public static volatile long heightScale;
    public static volatile long heightOffset;
    public static volatile long messageDelayScale;

    /**
     * Source values that the static block XORs with its mask to fill the field of matching name;
     * originX instead comes from seedConstant.
     */
    public static volatile long encodedMessageDelayScale;
    public static volatile long encodedHeightOffset;
    public static volatile long encodedHeightScale;
    public static volatile long encodedWidthOffset;
    public static volatile long encodedWidthScale;
    public static volatile long encodedLineHoverHeight;
    public static volatile long encodedHoverOffsetY;
    public static volatile long encodedHoverOffsetX;
    public static volatile long encodedClickTolerance;
    public static volatile long encodedClickOffsetY;
    public static volatile long encodedClickOffsetX;
    public static volatile long encodedFadeScale;
    public static volatile long encodedFadeDuration;
    public static volatile long encodedScrollbarTrackColor;
    public static volatile long encodedScrollbarX;
    public static volatile long encodedScrollbarColor;
    public static volatile long encodedScrollbarDraggedColor;
    public static volatile long encodedQueueOffsetScale;
    public static volatile long encodedTextFlags;
    public static volatile long encodedTextRgb;
    public static volatile long encodedTextZ;
    public static volatile long encodedOpacityScale;
    public static volatile long encodedBackgroundZ;
    public static volatile long encodedScrollOffsetBase;
    public static volatile long encodedLineStep;
    public static volatile long encodedLineBase;
    public static volatile long encodedLineHeight;
    public static volatile long encodedOriginY;
    /**
     * The source value that the static block turns into originX.
     */
    public static volatile long seedConstant = 5351285949054124266L;

    // Each constant above is its encoded counterpart XORed with a shared mask.
    static {
        encodedOriginY = 5364796747936235754L;
        encodedLineHeight = 3872914239264456938L;
        encodedLineBase = 3884934869715321066L;
        encodedLineStep = 5364233797982814442L;
        encodedScrollOffsetBase = -3858575288918540054L;
        encodedBackgroundZ = 5339745475008987370L;
        encodedOpacityScale = 5349280439845060842L;
        encodedTextZ = 5335241875381616874L;
        encodedTextRgb = 744103530240343829L;
        encodedTextFlags = 744103530240475162L;
        encodedQueueOffsetScale = 5346782349426753770L;
        encodedScrollbarDraggedColor = 744103530241274841L;
        encodedScrollbarColor = 744103530253136704L;
        encodedScrollbarX = -3872086087800651542L;
        encodedScrollbarTrackColor = 744103530241313830L;
        encodedFadeDuration = -725563965180653424L;
        encodedFadeScale = -746674588433952624L;
        encodedClickOffsetX = 8543352145818427196L;
        encodedClickOffsetY = 8562492444234751804L;
        encodedClickTolerance = -670449741828186308L;
        encodedHoverOffsetX = 3749802655817687963L;
        encodedHoverOffsetY = 3768942954234012571L;
        encodedLineHoverHeight = 3759372805025850267L;
        encodedWidthScale = -2430342793763700577L;
        encodedWidthOffset = -2418380107253497697L;
        encodedHeightScale = -2635388415581800295L;
        encodedHeightOffset = -2648899214463911783L;
        encodedMessageDelayScale = -1721878192644939071L;
        // Runs after every encoded field is assigned, so each XOR reads a set value; class
        // initialization completes this before any ChatHud method runs.
        messageDelayScale = encodedMessageDelayScale ^ 0x7513c1468b1a973L;
        heightOffset = encodedHeightOffset ^ 0x7513c1468b1a973L;
        heightScale = encodedHeightScale ^ 0x7513c1468b1a973L;
        widthOffset = encodedWidthOffset ^ 0x7513c1468b1a973L;
        widthScale = encodedWidthScale ^ 0x7513c1468b1a973L;
        lineHoverHeight = encodedLineHoverHeight ^ 0x7513c1468b1a973L;
        hoverOffsetY = encodedHoverOffsetY ^ 0x7513c1468b1a973L;
        hoverOffsetX = encodedHoverOffsetX ^ 0x7513c1468b1a973L;
        clickTolerance = encodedClickTolerance ^ 0x7513c1468b1a973L;
        clickOffsetY = encodedClickOffsetY ^ 0x7513c1468b1a973L;
        clickOffsetX = encodedClickOffsetX ^ 0x7513c1468b1a973L;
        fadeScale = encodedFadeScale ^ 0x7513c1468b1a973L;
        fadeDuration = encodedFadeDuration ^ 0x7513c1468b1a973L;
        scrollbarTrackColor = encodedScrollbarTrackColor ^ 0x7513c1468b1a973L;
        scrollbarX = encodedScrollbarX ^ 0x7513c1468b1a973L;
        scrollbarColor = encodedScrollbarColor ^ 0x7513c1468b1a973L;
        scrollbarDraggedColor = encodedScrollbarDraggedColor ^ 0x7513c1468b1a973L;
        queueOffsetScale = encodedQueueOffsetScale ^ 0x7513c1468b1a973L;
        textFlags = encodedTextFlags ^ 0x7513c1468b1a973L;
        textRgb = encodedTextRgb ^ 0x7513c1468b1a973L;
        textZ = encodedTextZ ^ 0x7513c1468b1a973L;
        opacityScale = encodedOpacityScale ^ 0x7513c1468b1a973L;
        backgroundZ = encodedBackgroundZ ^ 0x7513c1468b1a973L;
        scrollOffsetBase = encodedScrollOffsetBase ^ 0x7513c1468b1a973L;
        lineStep = encodedLineStep ^ 0x7513c1468b1a973L;
        lineBase = encodedLineBase ^ 0x7513c1468b1a973L;
        lineHeight = encodedLineHeight ^ 0x7513c1468b1a973L;
        originY = encodedOriginY ^ 0x7513c1468b1a973L;
        originX = seedConstant ^ 0x7513c1468b1a973L;
    }
}
