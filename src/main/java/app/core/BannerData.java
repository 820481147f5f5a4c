/*
 * Describes a banner by its block position, dye colour and optional custom name, for use as a map
 * decoration. Values can be read from NBT or from the banner block entity in a world, and are
 * written back to NBT under the same "Pos", "Color" and "Name" keys. Equality, hashing and the
 * string id are built from these fields. The colour picks the decoration type.
 */
package app.core;

import java.util.Objects;

import javax.annotation.Nullable;

public class BannerData {
   private final BlockPos position;
   private final DyeColor color;
   @Nullable
   private final Component customName;

   public BannerData(BlockPos pos, DyeColor color, @Nullable Component name) {
      this.position = pos;
      this.color = color;
      this.customName = name;
   }

   public static BannerData fromNbt(NbtCompound nbt) {
      BlockPos pos = NbtUtils.readBlockPos(nbt.getCompound("Pos"));
      // A missing or unknown colour name falls back to WHITE rather than failing.
      DyeColor color = DyeColor.byName(nbt.getString("Color"), DyeColor.WHITE);
      // The JSON is parsed only when the "Name" key exists. This mirrors toNbt, which leaves the
      // key out for a null name, so a round trip keeps null as null.
      MutableText component = nbt.contains("Name") ? Component.SERIALIZER.fromJson(nbt.getString("Name")) : null;
      return new BannerData(pos, color, component);
   }

   @Nullable
   public static BannerData fromWorld(WalkPlanner world, BlockPos pos) {
      DyeColor color;
      Component customName;

      if (world.getTile(pos) instanceof BannerBlockEntity banner) {
         color = banner.getBaseColor();
         // The custom name is taken only when the banner reports a hover name; otherwise it stays
         // null.
         customName = banner.hasHoverName() ? banner.getCustomName() : null;
         return new BannerData(pos, color, customName);
      }
      return null;
   }

   public BlockPos getPos() {
      return this.position;
   }

   public DyeColor getColor() {
      return this.color;
   }

   /**
    * Maps fifteen dye colours to their own banner decoration. BLACK, and any other constant,
    * reaches the default branch and gets BANNER_BLACK.
    */
   public MapDecoration.MapDecorationType getBannerBlock() {
      switch(this.color) {
         case WHITE:
            return MapDecoration.MapDecorationType.BANNER_WHITE;
         case ORANGE:
            return MapDecoration.MapDecorationType.BANNER_ORANGE;
         case MAGENTA:
            return MapDecoration.MapDecorationType.BANNER_MAGENTA;
         case LIGHT_BLUE:
            return MapDecoration.MapDecorationType.BANNER_LIGHT_BLUE;
         case YELLOW:
            return MapDecoration.MapDecorationType.BANNER_YELLOW;
         case LIME:
            return MapDecoration.MapDecorationType.BANNER_LIME;
         case PINK:
            return MapDecoration.MapDecorationType.BANNER_PINK;
         case GRAY:
            return MapDecoration.MapDecorationType.BANNER_GRAY;
         case LIGHT_GRAY:
            return MapDecoration.MapDecorationType.BANNER_LIGHT_GRAY;
         case CYAN:
            return MapDecoration.MapDecorationType.BANNER_CYAN;
         case PURPLE:
            return MapDecoration.MapDecorationType.BANNER_PURPLE;
         case BLUE:
            return MapDecoration.MapDecorationType.BANNER_BLUE;
         case BROWN:
            return MapDecoration.MapDecorationType.BANNER_BROWN;
         case GREEN:
            return MapDecoration.MapDecorationType.BANNER_GREEN;
         case RED:
            return MapDecoration.MapDecorationType.BANNER_RED;
         default:
            return MapDecoration.MapDecorationType.BANNER_BLACK;
      }
   }

   @Nullable
   public Component getName() {
      return this.customName;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
         BannerData bannerpattern = (BannerData)o;
         return Objects.equals(this.position, bannerpattern.position) && this.color == bannerpattern.color && Objects.equals(this.customName, bannerpattern.customName);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Hashes the same three fields that equals compares, so equal objects always hash alike.
      return Objects.hash(this.position, this.color, this.customName);
   }

   public NbtCompound toNbt() {
      NbtCompound compoundtag = new NbtCompound();
      compoundtag.put("Pos", NbtUtils.writeBlockPos(this.position));
      compoundtag.setString("Color", this.color.getName());
      if (this.customName != null) {
         compoundtag.setString("Name", Component.SERIALIZER.toJson(this.customName));
      }

      return compoundtag;
   }

   /**
    * Built from coordinates alone. For example, position (10, 64, -3) gives "banner-10,64,-3", so
    * two banners at the same spot share an id whatever their colour or name.
    */
   public String getId() {
      return "banner-" + this.position.getX() + "," + this.position.getY() + "," + this.position.getZ();
   }
}
