/*
 * Player skull block that, after the parent's handling, reads the owner from the item's SkullOwner
 * tag and sets it on the skull block entity at that position.
 */
package app.core;

import com.mojang.authlib.GameProfile;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public class PlayerSkullBlockEntity extends SkullBlock {

    protected PlayerSkullBlockEntity(BlockProperties3.Properties2 properties) {
        super(SkullBlock.SkullType.PLAYER, properties);
    }

    @Override
    public void onBlockExploded(Level level, BlockPos pos, CachedBlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.onBlockExploded(level, pos, state, placer, stack);
        if (level.getBlockEntity(pos) instanceof SkullBlockEntity skullblockentity) {
            GameProfile gameprofile = null;
            if (stack.hasTag()) {
                NbtCompound compoundtag = stack.getTag();
                // Type 10 is a compound read as a full profile, and type 8 is a non-blank name
                // that becomes a profile with a null id. Otherwise the profile stays null and
                // setProfile(null) still runs, so an item with no owner data clears any existing
                // one.
                if (compoundtag.hasTagOfType("SkullOwner", 10)) {
                    gameprofile = NbtUtils.readGameProfile(compoundtag.getCompound("SkullOwner"));
                } else if (compoundtag.hasTagOfType("SkullOwner", 8) && !StringUtils.isBlank(compoundtag.getString("SkullOwner"))) {
                    gameprofile = new GameProfile(null, compoundtag.getString("SkullOwner"));
                }
            }

            skullblockentity.setProfile(gameprofile);
        }

    }
}
