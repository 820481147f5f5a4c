/*
 * Item that stores a banner pattern and adds one gray tooltip line whose translation key is its
 * description id plus ".desc".
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public class TooltipItem extends Item {
    /**
     * Exposed only through getSource; the tooltip does not use it.
     */
    private final BannerPattern source;

    public TooltipItem(BannerPattern source, Item.Properties2 properties) {
        super(properties);
        this.source = source;
    }

    public BannerPattern getSource() {
        return this.source;
    }

    @Override
    public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(this.getPatternDescription().addFormat(ChatFormatting.GRAY));
    }

    public MutableText getPatternDescription() {
        return new TranslatableText(this.getDescriptionId() + ".desc");
    }
}
