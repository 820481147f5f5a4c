/*
 * Holds five ability flags and two speeds, and converts them to and from an "abilities" NBT
 * compound. Every field is stored XORed with a random key drawn once when the class loads, so raw
 * field contents change between runs while decoded values do not. The static getters and setters
 * do the masking, and the instance and alias methods delegate to them. The constructor starts with
 * every flag false, then sets mayBuild true and takes both speeds from masked static longs.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class ItemUtils {
   // Random mask applied to every stored flag and speed value
   private static final long xorKey = ThreadLocalRandom.current().nextLong();
   /**
    * The int cast keeps the low 32 bits of a masked zero, which decodes to false. These public
    * fields must be written only through the setters, or the decoded value is unrelated to what
    * was written.
    */
   public int invulnerable = (int)(0 ^ xorKey);
   public int flying = (int)(0 ^ xorKey);
   public int mayFly = (int)(0 ^ xorKey);
   public int instabuild = (int)(0 ^ xorKey);
   public int mayBuild = (int)(0 ^ xorKey);
   private float flySpeed;
   private float walkSpeed;

   public ItemUtils() {
      // Both speeds start as masked 0.0, so the fields never hold an unmasked value.
      this.flySpeed = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ xorKey));
      this.walkSpeed = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ xorKey));
      setMayBuild(this, true);
      // Both masked speed longs are set by the static block, which runs before any constructor.
      setFlySpeed(this, Float.intBitsToFloat((int) (flySpeedBits ^ 0xe4c3ddc30e4fd378L)));
      setWalkSpeed(this, Float.intBitsToFloat((int) (walkSpeedBits ^ 0xe4c3ddc30e4fd378L)));
   }

   public void save(NbtCompound tag) {
      NbtCompound compoundtag = new NbtCompound();
      compoundtag.setBoolean("invulnerable", isInvulnerable(this));
      compoundtag.setBoolean("flying", isFlying(this));
      compoundtag.setBoolean("mayfly", isMayFly(this));
      compoundtag.setBoolean("instabuild", isInstabuild(this));
      compoundtag.setBoolean("mayBuild", isMayBuild(this));
      compoundtag.setFloat("flySpeed", getFlySpeed(this));
      compoundtag.setFloat("walkSpeed", getWalkSpeed(this));
      tag.put("abilities", compoundtag);
   }

   public void load(NbtCompound tag) {
      // 10 is the NBT compound type; without an "abilities" compound, nothing changes.
      if (tag.hasTagOfType("abilities", 10)) {
         NbtCompound compoundtag = tag.getCompound("abilities");
         setInvulnerable(this, compoundtag.getBoolean("invulnerable"));
         setFlying(this, compoundtag.getBoolean("flying"));
         setMayFly(this, compoundtag.getBoolean("mayfly"));
         setInstabuild(this, compoundtag.getBoolean("instabuild"));
         // 99 matches any numeric tag. walkSpeed is read only when flySpeed is present, so a tag
         // holding walkSpeed alone leaves both speeds unchanged.
         if (compoundtag.hasTagOfType("flySpeed", 99)) {
            setFlySpeed(this, compoundtag.getFloat("flySpeed"));
            setWalkSpeed(this, compoundtag.getFloat("walkSpeed"));
         }

         // Type 1 is the byte tag that booleans are stored as. When it is missing, mayBuild keeps
         // its value, which is true for a fresh object.
         if (compoundtag.hasTagOfType("mayBuild", 1)) {
            setMayBuild(this, compoundtag.getBoolean("mayBuild"));
         }
      }

   }

   public float getFlySpeed() {
      return getFlySpeed(this);
   }

   public void setFlySpeed(float speed) {
      setFlySpeed(this, speed);
   }

   public float getWalkSpeed() {
      return getWalkSpeed(this);
   }

   public void setWalkSpeed(float speed) {
      setWalkSpeed(this, speed);
   }

   public static boolean isInvulnerable(ItemUtils yourObject) {
      // The int field widens with sign extension, but the cast back keeps the low 32 bits, where
      // the mask cancels. Storing true gives low32(1 ^ key); XOR with the key yields 1, so bit 0
      // is set.
      return ((int)(yourObject.invulnerable ^ xorKey) & 1) != 0;
   }

   public static void setInvulnerable(ItemUtils yourObject, boolean value) {
      yourObject.invulnerable = (int)((long)(value ? 1 : 0) ^ xorKey);
   }

   public static boolean isFlying(ItemUtils yourObject) {
      return ((int)(yourObject.flying ^ xorKey) & 1) != 0;
   }

   public static void setFlying(ItemUtils yourObject, boolean value) {
      yourObject.flying = (int)((long)(value ? 1 : 0) ^ xorKey);
   }

   public static boolean isMayFly(ItemUtils yourObject) {
      return ((int)(yourObject.mayFly ^ xorKey) & 1) != 0;
   }

   public static void setMayFly(ItemUtils yourObject, boolean value) {
      yourObject.mayFly = (int)((long)(value ? 1 : 0) ^ xorKey);
   }

   public static boolean isInstabuild(ItemUtils yourObject) {
      return ((int)(yourObject.instabuild ^ xorKey) & 1) != 0;
   }

   public static void setInstabuild(ItemUtils yourObject, boolean value) {
      yourObject.instabuild = (int)((long)(value ? 1 : 0) ^ xorKey);
   }

   public static boolean isMayBuild(ItemUtils yourObject) {
      return ((int)(yourObject.mayBuild ^ xorKey) & 1) != 0;
   }

   public static void setMayBuild(ItemUtils yourObject, boolean value) {
      yourObject.mayBuild = (int)((long)(value ? 1 : 0) ^ xorKey);
   }

   public static float getFlySpeed(ItemUtils yourObject) {
      // Speeds are masked on their raw bit pattern, so the stored float can hold any value, even
      // NaN; only the getter's result is meaningful.
      return Float.intBitsToFloat((int)(Float.floatToRawIntBits(yourObject.flySpeed) ^ xorKey));
   }

   public static void setFlySpeed(ItemUtils yourObject, float value) {
      yourObject.flySpeed = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey));
   }

   public static float getWalkSpeed(ItemUtils yourObject) {
      return Float.intBitsToFloat((int)(Float.floatToRawIntBits(yourObject.walkSpeed) ^ xorKey));
   }

   public static void setWalkSpeed(ItemUtils yourObject, float value) {
      yourObject.walkSpeed = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey));
   }

   /** Same as isMayFly / isMayBuild / isInstabuild (names other callers use). */
   public static boolean mayFly(ItemUtils yourObject) {
      return isMayFly(yourObject);
   }

   public static boolean mayBuild(ItemUtils yourObject) {
      return isMayBuild(yourObject);
   }

   /**
    * Reads the instabuild flag.
    */
   public static boolean isCreative(ItemUtils yourObject) {
      return isInstabuild(yourObject);
   }

   /** Same as getFlySpeed / setFlySpeed. */
   public float getFlyingSpeed() {
      return getFlySpeed(this);
   }

   public void setFlyingSpeed(float speed) {
      setFlySpeed(this, speed);
   }

   public static volatile long flySpeedBits;

   public static volatile long walkSpeedBits;
   public static volatile long keyBaseB = 244369368821112329L;
   public static volatile long keyBaseA = 244369368812723721L;

   static {
      // Each speed long is a base XORed with one constant here, then with another in the
      // constructor, before its bits become a float.
      walkSpeedBits = keyBaseB ^ 0xe7a7f1665d1281bcL;
      flySpeedBits = keyBaseA ^ 0xe7a7f1665d1281bcL;
   }
}
