/*
 * Draws a column of the player's active mob effects to the right of a container screen, after the
 * container itself. renderPanel uses a wide layout with background, icon, name and duration when
 * at least 120 pixels are free. From 32 pixels it uses a narrow, icon-only layout that shows a
 * hover tooltip instead of text, and below 32 it draws nothing. The effects are sorted once, and
 * that same sorted sequence feeds the background, icon and text passes and the hover lookup, so
 * all of them stay on the same rows.
 */
package app.core;

import com.google.common.collect.Ordering;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public abstract class AbstractEnchantmentScreen<T extends AbstractContainerMenu>
        extends ContainerScreen<T> {
    public AbstractEnchantmentScreen(T abstractContainerMenu, PlayerInventory inventory, Component title) {
        super(abstractContainerMenu, inventory, title);
    }

    @Override
    public void render(PoseStack poseStack, int x, int y, float delta) {
        super.render(poseStack, x, y, delta);
        // Runs after super.render so the panel is painted over the container.
        this.renderPanel(poseStack, x, y);
    }

    /**
     * Uses the same gap test as renderPanel: the space from the container's right edge plus a
     * 2-pixel margin to the screen edge must be at least 32 pixels.
     */
    public boolean updateQuickCraft() {
        int x = this.leftPos + this.imageWidth + 2;
        int availableWidth = this.width - x;
        return availableWidth >= 32;
    }

    private void renderPanel(PoseStack poseStack, int x, int y) {
        int left = this.leftPos + this.imageWidth + 2;
        int panelWidth = this.width - left;
        Collection<MobEffectInstance> collection = this.minecraft.player.getActiveEffects();
        if (collection.isEmpty()) {
            return;
        }
        if (panelWidth < 32) {
            return;
        }
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        // 120 is the width of the wide background tile; anything narrower falls back to the
        // 32-wide icon tile.
        boolean expanded = panelWidth >= 120;
        int entrySpacing = 33;
        // Above five effects the rows are squeezed so the offset from the first row to the last
        // stays 132 pixels; for 7 effects, 132 / 6 gives 22 pixels per row instead of 33.
        if (collection.size() > 5) {
            entrySpacing = 132 / (collection.size() - 1);
        }
        // The sorted copy leaves the player's collection untouched and relies on the natural
        // ordering of the effect instances.
        Iterable iterable = Ordering.natural().sortedCopy(collection);
        this.renderEntryBackgrounds(poseStack, left, entrySpacing, iterable, expanded);
        // Icons are drawn after the backgrounds so they appear on top of them.
        this.renderEntryIcons(poseStack, left, entrySpacing, iterable, expanded);
        if (expanded) {
            this.renderEntryText(poseStack, left, entrySpacing, iterable);
        } else if (x >= left && x <= left + 33) {
            int n = this.topPos;
            MobEffectInstance mobEffectInstance = null;
            for (MobEffectInstance effect : (Iterable<MobEffectInstance>) iterable) {
                // Both row bounds are inclusive, so a cursor on a shared edge matches two rows,
                // and the later row wins because the loop keeps overwriting.
                if (y >= n && y <= n + entrySpacing) {
                    mobEffectInstance = effect;
                }
                n += entrySpacing;
            }
            if (mobEffectInstance != null) {
                List<Component> list = List.of(this.formatEntryName(mobEffectInstance), new LiteralText2(EffectUtils.formatDuration(mobEffectInstance, 1.0f)));
                this.renderTooltip(poseStack, list, Optional.empty(), x, y);
            }
        }
    }

    private void renderEntryBackgrounds(PoseStack poseStack, int left, int entrySpacing, Iterable<MobEffectInstance> iterable, boolean expanded) {
        RenderSystem.setShaderTexture(0, INVENTORY_LOCATION);
        int n = this.topPos;
        for (MobEffectInstance mobEffectInstance : iterable) {
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            if (expanded) {
                // The wide tile is the 120 by 32 region at (0, 166) of the bound texture; the
                // narrow one below is 32 by 32 at (0, 198).
                this.blit(poseStack, left, n, 0, 166, 120, 32);
            } else {
                this.blit(poseStack, left, n, 0, 198, 32, 32);
            }
            n += entrySpacing;
        }
    }

    private void renderEntryIcons(PoseStack poseStack, int left, int entrySpacing, Iterable<MobEffectInstance> iterable, boolean expanded) {
        MobEffectAtlas mobEffectAtlas = this.minecraft.getMobEffectTextures();
        int n = this.topPos;
        for (MobEffectInstance mobEffectInstance : iterable) {
            BakedQuad effectSprite = mobEffectAtlas.getSprite(mobEffectInstance.getEffect());
            // Each sprite may belong to a different atlas, so the texture is bound again for every
            // icon.
            RenderSystem.setShaderTexture(0, effectSprite.getAtlas().getLocation());
            // The 18 by 18 icon sits 7 pixels down and 6 or 7 pixels across, depending on layout,
            // inside the 32-pixel tile.
            this.blitSprite(poseStack, left + (expanded ? 6 : 7), n + 7, this.getBlitOffset(), 18, 18, effectSprite);
            n += entrySpacing;
        }
    }

    private void renderEntryText(PoseStack poseStack, int left, int entrySpacing, Iterable<MobEffectInstance> iterable) {
        int n = this.topPos;
        for (MobEffectInstance mobEffectInstance : iterable) {
            Component textComponent = this.formatEntryName(mobEffectInstance);
            // Text starts 28 pixels in, past the icon; the name is at +6 in white and the duration
            // below it at +16 in grey.
            font.drawShadow(poseStack, textComponent, left + 10 + 18, n + 6, 0xFFFFFF);
            String string = EffectUtils.formatDuration(mobEffectInstance, 1.0f);
            font.drawShadow(poseStack, string, left + 10 + 18, n + 6 + 10, 0x7F7F7F);
            n += entrySpacing;
        }
    }

    private Component formatEntryName(MobEffectInstance mobEffectInstance) {
        // Appending is done on a copy, so the component returned by the effect is not modified.
        MutableText name = mobEffectInstance.getEffect().toTextComponent().copy();
        // Only amplifiers 1 to 9 get a level suffix, shown as amplifier + 1, so amplifier 1
        // appends the key enchantment.level.2; amplifier 0, or 10 and above, leaves the plain
        // name.
        if (mobEffectInstance.getAmplifier() >= 1 && mobEffectInstance.getAmplifier() <= 9) {
            name.appendText(" ").appendSibling(new TranslatableText("enchantment.level." + (mobEffectInstance.getAmplifier() + 1)));
        }
        return name;
    }
}
