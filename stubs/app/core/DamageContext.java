// Stand-in for the base game's damage source (host class, not rebuilt).
package app.core;

import java.util.*;

public class DamageContext {
    public static final DamageContext IN_FIRE = new DamageContext("inFire").setIsFire();
    public static final DamageContext LIGHTNING_BOLT = new DamageContext("lightningBolt");
    public static final DamageContext ON_FIRE = new DamageContext("onFire").bypassArmor().setIsFire();
    public static final DamageContext BURNING = ON_FIRE;
    public static final DamageContext HOT_FLOOR = new DamageContext("hotFloor").setIsFire();
    public static final DamageContext IN_WALL = new DamageContext("inWall").bypassArmor();
    public static final DamageContext SUFFOCATION = IN_WALL;
    public static final DamageContext CRAMMING = new DamageContext("cramming").bypassArmor();
    public static final DamageContext COLLISION = CRAMMING;
    public static final DamageContext DROWN = new DamageContext("drown").bypassArmor();
    public static final DamageContext DROWNING = DROWN;
    public static final DamageContext STARVE = new DamageContext("starve").bypassArmor().bypassMagic();
    public static final DamageContext CACTUS = new DamageContext("cactus");
    public static final DamageContext FALL = new DamageContext("fall").bypassArmor().setIsFall();
    public static final DamageContext FLY_INTO_WALL = new DamageContext("flyIntoWall").bypassArmor();
    public static final DamageContext OUT_OF_WORLD = new DamageContext("outOfWorld").bypassArmor().bypassInvul();
    public static final DamageContext GENERIC = new DamageContext("generic").bypassArmor();
    public static final DamageContext KILL = OUT_OF_WORLD;
    public static final DamageContext MAGIC = new DamageContext("magic").bypassArmor().setMagic();
    public static final DamageContext magic = MAGIC;
    public static final DamageContext c = MAGIC;
    public static final DamageContext WITHER = new DamageContext("wither").bypassArmor();
    public static final DamageContext ANVIL = new DamageContext("anvil").damageHelmet();
    public static final DamageContext FALLING_BLOCK = new DamageContext("fallingBlock").damageHelmet();
    public static final DamageContext DRAGON_BREATH = new DamageContext("dragonBreath").bypassArmor();
    public static final DamageContext DEHYDRATION = new DamageContext("dryout");
    public static final DamageContext SWEET_BERRY_BUSH = new DamageContext("sweetBerryBush");
    public static final DamageContext BERRY_BUSH = SWEET_BERRY_BUSH;
    public static final DamageContext sweetBerryBush = SWEET_BERRY_BUSH;
    public static final DamageContext FREEZE = new DamageContext("freeze").bypassArmor();
    public static final DamageContext FREEZING = FREEZE;
    public static final DamageContext STALAGMITE = new DamageContext("stalagmite").bypassArmor().setIsFall();
    public static final DamageContext STALACTITE = new DamageContext("fallingStalactite").damageHelmet();
    public static final DamageContext DEFLECT = new DamageContext("deflect");

    public final String msgId;
    protected final String damageType;
    private boolean bypassArmor;
    private boolean bypassInvul;
    private boolean bypassMagic;
    private boolean isFireSource;
    private boolean isProjectile;
    private boolean isExplosion;
    private boolean isMagic;
    private boolean isFall;
    private boolean damageHelmet;
    private boolean noAggro;
    private boolean scalesWithDifficulty;
    private boolean noKnockback;

    public DamageContext(String msgId) {
        this.msgId = msgId;
        this.damageType = msgId;
    }

    public static DamageContext mobAttack(Entity2 mob) {
        return new EntityDamageSource("mob", mob);
    }

    public static DamageContext indirect(Entity2 direct, Entity2 owner) {
        return new IndirectDamageSource("mob", direct, owner);
    }

    public static DamageContext playerAttack(Entity2 player) {
        return new EntityDamageSource("player", player);
    }

    public static DamageContext fromEntity(Entity2 entity) {
        return playerAttack(entity);
    }

    public static DamageContext create(Entity2 arrow, Entity2 owner) {
        return new IndirectDamageSource("arrow", arrow, owner).setProjectile();
    }

    public static DamageContext trident(Entity2 trident, Entity2 owner) {
        return new IndirectDamageSource("trident", trident, owner).setProjectile();
    }

    public static DamageContext firework(Entity2 firework, Entity2 owner) {
        return new IndirectDamageSource("fireworks", firework, owner).setExplosion();
    }

    public static DamageContext fireball(Entity2 fireball, Entity2 owner) {
        return new IndirectDamageSource(owner == null ? "onFire" : "fireball", fireball, owner).setIsFire().setProjectile();
    }

    public static DamageContext thrown(Entity2 thrown, Entity2 owner) {
        return new IndirectDamageSource("thrown", thrown, owner).setProjectile();
    }

    public static DamageContext indirectMagic(Entity2 direct, Entity2 owner) {
        return new IndirectDamageSource("indirectMagic", direct, owner).bypassArmor().setMagic();
    }

    public static DamageContext thorns(Entity2 entity) {
        return new EntityDamageSource("thorns", entity).setMagic();
    }

    public static DamageContext explosion(Explosion explosion) {
        return explosion(explosion != null ? explosion.getCausingLivingEntity() : null);
    }

    public static DamageContext explosion(Entity2 entity) {
        return entity != null ? new EntityDamageSource("explosion.player", entity).setExplosion() : new DamageContext("explosion").setExplosion();
    }

    public static DamageContext explosion(Entity2 entity, Entity2 owner) {
        return explosion(owner != null ? owner : entity);
    }

    public static DamageContext badRespawnPoint() {
        return new BadRespawnPointDamageSource();
    }

    public DamageContext bypassArmor() {
        this.bypassArmor = true;
        return this;
    }

    public DamageContext bypassInvul() {
        this.bypassInvul = true;
        return this;
    }

    public DamageContext bypassMagic() {
        this.bypassMagic = true;
        return this;
    }

    public DamageContext setIsFire() {
        this.isFireSource = true;
        return this;
    }

    public DamageContext setProjectile() {
        this.isProjectile = true;
        return this;
    }

    public DamageContext setExplosion() {
        this.isExplosion = true;
        return this;
    }

    public DamageContext setMagic() {
        this.isMagic = true;
        return this;
    }

    public DamageContext setIsFall() {
        this.isFall = true;
        return this;
    }

    public DamageContext damageHelmet() {
        this.damageHelmet = true;
        return this;
    }



    public DamageContext withoutKnockback() {
        this.noKnockback = true;
        return this;
    }

    public String getMsgId() {
        return this.msgId;
    }


    public boolean isFire() {
        return this.isFireSource;
    }

    public boolean isProjectile() {
        return this.isProjectile;
    }

    public boolean isExplosion() {
        return this.isExplosion;
    }

    public boolean isMagic() {
        return this.isMagic;
    }

    public boolean isFall() {
        return this.isFall;
    }

    public boolean isDamageHelmet() {
        return this.damageHelmet;
    }

    public boolean isNoAnger() {
        return this.noAggro;
    }


    /**
     * Never true here, since nothing sets the flag; in the host, explosion sources set it, and
     * sources caused by a non-player living entity report true.
     */
    public boolean scalesWithDifficulty() {
        return this.scalesWithDifficulty;
    }

    public boolean bypassesArmor() {
        return this.bypassArmor;
    }

    public boolean bypassesInvulnerability() {
        return this.bypassInvul;
    }

    public boolean isBypassEnchantments() {
        return this.bypassMagic;
    }

    public boolean bypassesShield() {
        return this.bypassArmor;
    }

    /**
     * Always false here, even for the source thorns() makes; in the host, that thorns source
     * reports true.
     */
    public boolean isThorns() {
        return false;
    }

    public boolean isMelee() {
        return false;
    }

    public boolean isCreativePlayer() {
        Entity2 entity = this.getEntity();
        return entity instanceof PlayerEntity && ItemUtils.isInstabuild(((PlayerEntity) entity).getAbilities());
    }

    public Entity2 getEntity() {
        return null;
    }

    public Entity2 getDirectEntity() {
        return this.getEntity();
    }

    public Vec32 getDamageLocation() {
        return null;
    }

    /**
     * Always uses the plain key here; the host switches to the ".player" key and adds the killer's
     * name when the victim has someone credited with the kill.
     */
    public Component getDeathMessage(LivingEntity victim) {
        return new TranslatableText("death.attack." + this.msgId, victim.getDisplayName());
    }

    @Override
    public String toString() {
        return "DamageSource (" + this.msgId + ")";
    }

    public DamageContext build() {
        return this;
    }
}
