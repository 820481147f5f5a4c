/*
 * A player head item that names itself after its skull owner. For an owner given only as a name,
 * verifyTag looks up the full profile and replaces the name with it. The display name comes from
 * SkullOwner as a string tag or from the Name string inside a SkullOwner compound.
 */
package app.core;

import com.mojang.authlib.GameProfile;

import org.apache.commons.lang3.StringUtils;

public class PlayerHeadItem extends ConnectableTrack {
    public static final String SKULL_OWNER_TAG = "SkullOwner";

    public PlayerHeadItem(Block2 block, Block2 wallBlock, Item.Properties2 properties) {
        super(block, wallBlock, properties);
    }

    @Override
    public Component getDescriptionComponent(ItemStack stack) {
        if (stack.is(Items.playerHead) && stack.hasTag()) {
            String s = null;
            NbtCompound compoundtag = stack.getTag();
            // NBT type 8 is a string and 10 is a compound, so a plain name is checked before a
            // compound with a Name entry.
            if (compoundtag.hasTagOfType(SKULL_OWNER_TAG, 8)) {
                s = compoundtag.getString(SKULL_OWNER_TAG);
            } else if (compoundtag.hasTagOfType(SKULL_OWNER_TAG, 10)) {
                NbtCompound compoundtag1 = compoundtag.getCompound(SKULL_OWNER_TAG);
                if (compoundtag1.hasTagOfType("Name", 8)) {
                    s = compoundtag1.getString("Name");
                }
            }

            if (s != null) {
                // With a name found, the key is the description id plus ".named", formatted with
                // that name, and otherwise the superclass name is used.
                return new TranslatableText(this.getDescriptionId() + ".named", s);
            }
        }

        return super.getDescriptionComponent(stack);
    }

    @Override
    public void verifyTag(NbtCompound t) {
        super.verifyTag(t);
        if (t.hasTagOfType(SKULL_OWNER_TAG, 8) && !StringUtils.isBlank(t.getString(SKULL_OWNER_TAG))) {
            // The lookup starts from a profile with a null id and only the name, and its callback
            // overwrites SkullOwner in t with the written profile compound.
            SkullBlockEntity.fetchProfile(
               new GameProfile(null, t.getString(SKULL_OWNER_TAG)),
               profile -> t.put(SKULL_OWNER_TAG, NbtUtils.writeGameProfile(new NbtCompound(), profile))
            );
        }
    }
}
