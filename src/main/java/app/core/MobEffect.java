/*
 * The base type for status effects, looked up through the MOB_EFFECT registry. applyEffect and
 * applyScaledEffect hold the per-tick and instant behavior, chosen by identity against the
 * MobEffects constants. isActive decides on which remaining-duration ticks the periodic effects
 * fire. Each effect owns a map of attribute modifiers, filled while it is built, and applies them
 * to an AttributeMap or removes them, scaling the amount by amplifier plus one. The description id
 * is derived from the registry key on first use and then cached.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import javax.annotation.Nullable;

public class MobEffect {

   private final Map<XorValue, AttributeModifier> targets = Maps.newHashMap();
   private final Container2 category;
   private final int level;
   @Nullable
   private String cachedDescriptionId;
   public static volatile long exhaustionScaleBits;
   public static volatile long offsetBits;

   @Nullable
   public static MobEffect byId(int id) {
      return Registries.MOB_EFFECT.byId(id);
   }

   public static int getId(MobEffect effect) {
      return Registries.MOB_EFFECT.getId(effect);
   }

   protected MobEffect(Container2 category, int level) {
      this.category = category;
      this.level = level;
   }

   public void applyEffect(LivingEntity entityLivingBase, int amplifier) {
      // Behavior is chosen only by identity with the MobEffects constants; any other effect does
      // nothing here.
      if (this == MobEffects.REGENERATION) {
         if (entityLivingBase.getHealth() < entityLivingBase.getMaxHealth()) {
            entityLivingBase.heal(1.0F);
         }
      } else if (this == MobEffects.POISON) {
         // Poison deals damage only while health is above 1.
         if (entityLivingBase.getHealth() > 1.0F) {
            entityLivingBase.hurt(DamageContext.MAGIC, 1.0F);
         }
      } else if (this == MobEffects.WITHER) {
         entityLivingBase.hurt(DamageContext.WITHER, 1.0F);
      } else if (this == MobEffects.HUNGER && entityLivingBase instanceof PlayerEntity) {
         ((PlayerEntity) entityLivingBase).causeFoodExhaustion(Float.intBitsToFloat((int) (exhaustionScaleBits ^ 0x257b1f5c6e6c15a0L)) * (amplifier + 1));
      } else if (this == MobEffects.SATURATION && entityLivingBase instanceof PlayerEntity) {
         // Saturation adds food only on the server side, passing amplifier plus one and 1.0F.
         if (!entityLivingBase.level.isClientSide) {
            ((PlayerEntity) entityLivingBase).getFoodData().addNutrition(amplifier + 1, 1.0F);
         }
      } else if (this == MobEffects.INSTANT_HEALTH && !entityLivingBase.isUndead() || this == MobEffects.INSTANT_DAMAGE && entityLivingBase.isUndead()) {
         // Healing doubles per level: 4 << amplifier gives 4, 8 and 16 for amplifiers 0, 1 and 2.
         // The max with 0 catches a shift that wraps negative, since 4 << 29 lands on the sign
         // bit.
         entityLivingBase.heal(Math.max(4 << amplifier, 0));
      } else if (this == MobEffects.INSTANT_DAMAGE && !entityLivingBase.isUndead() || this == MobEffects.INSTANT_HEALTH && entityLivingBase.isUndead()) {
         // Damage likewise uses 6 << amplifier, giving 6 and 12 for amplifiers 0 and 1; undead get
         // this branch from instant health.
         entityLivingBase.hurt(DamageContext.MAGIC, 6 << amplifier);
      }
   }

   public void applyScaledEffect(@Nullable Entity2 source, @Nullable Entity2 indirectSource, LivingEntity entityLivingBase, int amplifier, double health) {
      if (this == MobEffects.INSTANT_HEALTH && !entityLivingBase.isUndead() || this == MobEffects.INSTANT_DAMAGE && entityLivingBase.isUndead()) {
         // health acts as a scale: the shifted base is multiplied by it and a decoded offset is
         // added before truncating to int. Example: scale 0.5 at amplifier 1 gives 0.5 * 8 = 4
         // before the offset.
         entityLivingBase.heal((int) (health * (4 << amplifier) + Double.longBitsToDouble(offsetBits ^ 0xb99409f9497b1e3eL)));
      } else if (this == MobEffects.INSTANT_DAMAGE && !entityLivingBase.isUndead() || this == MobEffects.INSTANT_HEALTH && entityLivingBase.isUndead()) {
         int i = (int) (health * (6 << amplifier) + Double.longBitsToDouble(offsetBits ^ 0xb99409f9497b1e3eL));
         // Without a source the damage is plain magic; otherwise it is attributed to the source
         // and indirect source.
         if (source == null) {
            entityLivingBase.hurt(DamageContext.MAGIC, i);
         } else {
            entityLivingBase.hurt(DamageContext.indirectMagic(source, indirectSource), i);
         }
      } else {
         // Non-instant effects fall back to the per-tick behavior and ignore the scale.
         this.applyEffect(entityLivingBase, amplifier);
      }
   }

   public boolean isActive(int duration, int amplifier) {
      int i;
      // The interval halves per level: regeneration fires every 50, 25 and 12 ticks for amplifiers
      // 0, 1 and 2. Once the shift reaches 0, as with 50 >> 6, it fires on every tick.
      if (this == MobEffects.REGENERATION) {
         i = 50 >> amplifier;
         if (i > 0) {
            return duration % i == 0;
         } else {
            return true;
         }
      } else if (this == MobEffects.POISON) {
         i = 25 >> amplifier;
         if (i > 0) {
            return duration % i == 0;
         } else {
            return true;
         }
      } else if (this == MobEffects.WITHER) {
         i = 40 >> amplifier;
         if (i > 0) {
            return duration % i == 0;
         } else {
            return true;
         }
      } else {
         // Hunger fires on every tick, and every other effect not listed above never does.
         return this == MobEffects.HUNGER;
      }
   }

   public boolean isInstantaneous() {
      return false;
   }

   protected String getDescriptionId() {
      // Built once from the registry key and reused by getDisplayName and by the modifier names.
      if (this.cachedDescriptionId == null) {
         this.cachedDescriptionId = Util.makeDescriptionId("effect", Registries.MOB_EFFECT.getKey(this));
      }

      return this.cachedDescriptionId;
   }

   public String getDisplayName() {
      return this.getDescriptionId();
   }

   public Component toTextComponent() {
      return new TranslatableText(this.getDisplayName());
   }

   public Container2 getCategory() {
      return this.category;
   }

   public int getTier() {
      return this.level;
   }

   public MobEffect addAttributeModifier(XorValue attribute, String uniqueId, double amount, AttributeModifier.Operation operation) {
      // The name is supplied as this::getDisplayName, so it resolves when read. uniqueId must be a
      // valid UUID string, or UUID.fromString throws. A repeated attribute replaces its earlier
      // modifier.
      AttributeModifier attributemodifier = new AttributeModifier(UUID.fromString(uniqueId), this::getDisplayName, amount, operation);
      this.targets.put(attribute, attributemodifier);
      return this;
   }

   public Map<XorValue, AttributeModifier> getAttributeModifiers() {
      return this.targets;
   }

   public void removeAttributes(LivingEntity entityLivingBaseIn, AttributeMap attributeMapIn, int amplifier) {
      Iterator iterator = this.targets.entrySet().iterator();

      while (iterator.hasNext()) {
         Entry entry = (Entry) iterator.next();
         AttributeInstance attributeinstance = attributeMapIn.getInstance((XorValue) entry.getKey());
         // Attributes the entity's map lacks are skipped.
         if (attributeinstance != null) {
            attributeinstance.removeModifier((AttributeModifier) entry.getValue());
         }
      }

   }

   public void updateAttributes(LivingEntity entityLivingBaseIn, AttributeMap attributeMapIn, int amplifier) {
      Iterator iterator = this.targets.entrySet().iterator();

      while (iterator.hasNext()) {
         Entry entry = (Entry) iterator.next();
         AttributeInstance attributeinstance = attributeMapIn.getInstance((XorValue) entry.getKey());
         if (attributeinstance != null) {
            AttributeModifier attributemodifier = (AttributeModifier) entry.getValue();
            // The old modifier is removed first because the new one keeps its id and operation;
            // the new name shows the amplifier and the amount is rescaled.
            attributeinstance.removeModifier(attributemodifier);
            attributeinstance.addPermanentModifier(new AttributeModifier(attributemodifier.getId(), this.getDisplayName() + " " + amplifier, this.getAttributeAmount(amplifier, attributemodifier), attributemodifier.getOperation()));
         }
      }

   }

   public double getAttributeAmount(int amplifier, AttributeModifier modifier) {
      // Example: amount 0.2 at amplifier 1 gives 0.2 * 2 = 0.4.
      return modifier.getAmount() * (amplifier + 1);
   }

   public boolean isBeneficial() {
      return this.category == Container2.BENEFICIAL;
   }

   // constants are stored XOR-masked
   static {
      exhaustionScaleBits = 2700786882975875754L;
      offsetBits = -8758364409044459970L;
   }
}
