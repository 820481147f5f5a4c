/*
 * Draws a row of cost slots, each cycling through the stacks an Ingredient can match, and keeps an
 * optional selected Condition alongside them. The outer ticks counter, advanced in render, is the
 * shared clock every CostSlot reads to pick its current stack. clear therefore resets both the
 * slot list and the cycle.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import javax.annotation.Nullable;

public class TradeCostDisplay {
    @Nullable
    private Condition<?> selected;
    private final List<CostSlot> slots = Lists.newArrayList();
    public float ticks;
    // Colour values are stored XOR-encoded and decoded at each use.
    public static volatile long encodedBorderColor = 2537893438247549766L;
    public static volatile long encodedHighlightColor = 2537893438247584953L;

    public void clear() {
        this.selected = null;
        this.slots.clear();
        this.ticks = 0.0F;
    }

    public void addSlot(Ingredient stackProvider, int x, int y) {
        this.slots.add(new CostSlot(stackProvider, x, y));
    }

    /**
     * Throws from the list when index lies outside 0 to getSlotCount() - 1.
     */
    public CostSlot getSlot(int index) {
        return this.slots.get(index);
    }

    public int getSlotCount() {
        return this.slots.size();
    }

    @Nullable
    public Condition<?> getSelected() {
        return this.selected;
    }

    public void setSelected(Condition<?> selected) {
        this.selected = selected;
    }

    public void render(PoseStack poseStack, Minecraft minecraft, int x, int y, boolean highlightFirst, float partialTick) {
        // ticks stops advancing while animations are paused, which freezes every slot on its
        // current stack.
        if (!Screen.isAnimationPaused()) {
            this.ticks += partialTick;
        }

        for(int index = 0; index < this.slots.size(); ++index) {
            CostSlot slot = this.slots.get(index);
            int slotX = slot.getX() + x;
            int slotY = slot.getY() + y;
            // With highlightFirst, the first slot's background extends 4 pixels past each edge,
            // giving 24 × 24 instead of 16 × 16.
            if (index == 0 && highlightFirst) {
                GuiComponent.fill(poseStack, slotX - 4, slotY - 4, slotX + 20, slotY + 20, (int) (encodedBorderColor ^ 0x233868a2f0753b46L));
            } else {
                GuiComponent.fill(poseStack, slotX, slotY, slotX + 16, slotY + 16, (int) (encodedBorderColor ^ 0x233868a2f0753b46L));
            }

            ItemStack stack = slot.getCurrentStack();
            ItemRenderer itemRenderer = minecraft.getItemRenderer();
            itemRenderer.renderItem(stack, slotX, slotY);
            // The depth function is changed only for the overlay fill and restored straight after,
            // so later drawing sees the earlier setting.
            RenderSystem.depthFunc(516);
            GuiComponent.fill(poseStack, slotX, slotY, slotX + 16, slotY + 16, (int) (encodedHighlightColor ^ 0x233868a2f0753b46L));
            RenderSystem.depthFunc(515);
            // Only the first slot gets the item overlays.
            if (index == 0) {
                itemRenderer.renderItemOverlays(minecraft.font, stack, slotX, slotY);
            }
        }

    }

    public class CostSlot {
        private final Ingredient stackProvider;
        private final int x;
        private final int y;
        /**
         * Decoded with its own key, unlike the outer class's colour fields.
         */
        public static volatile long encodedCycleDivisor = 778768710123049348L;

        public CostSlot(Ingredient stackProvider, int x, int y) {
            this.stackProvider = stackProvider;
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return this.x;
        }

        public int getY() {
            return this.y;
        }

        // Cycles through the ingredient's stacks as time passes.
        public ItemStack getCurrentStack() {
            // The index is floor(ticks / divisor) wrapped with % length, so with 3 stacks, a
            // quotient of 7 shows stacks[1]. An ingredient with no stacks yields the empty stack
            // instead of taking a modulo by zero.
            ItemStack[] stacks = this.stackProvider.getItems();
            return stacks.length == 0 ? ItemStack.EMPTY : stacks[MathHelper.floor(TradeCostDisplay.this.ticks / Float.intBitsToFloat((int) (encodedCycleDivisor ^ 0xacebe0448e2d184L))) % stacks.length];
        }
    }
}
