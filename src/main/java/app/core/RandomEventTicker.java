/*
 * On each update, if the player is swimming and the cooldown has run out, draws one random float
 * and plays at most one ambient swimming sound. It tests the rare, very rare and ultra rare
 * thresholds in that order. The cooldown counts down on every update and is reset to
 * defaultCooldown after a sound plays.
 */
package app.core;

public class RandomEventTicker implements Updatable {

    private final ClientPlayer world;

    private final SoundManager eventSink2;

    public static final float rareChance;

    public static final float veryRareChance;

    public static final float ultraRareChance;

    private static final int defaultCooldown = 0;

    // Thresholds are kept XOR-encoded and decoded at each check.
    public static volatile long rareThreshold;

    public static volatile long veryRareThreshold;

    public static volatile long ultraRareThreshold = 4249522332457120239L;

    private int cooldown = 0;

    public RandomEventTicker(ClientPlayer world, SoundManager eventSink) {
        this.world = world;
        eventSink2 = eventSink;
    }

    @Override
    public void update() {
        // The decrement runs on every update, even when not swimming; with defaultCooldown at 0,
        // the update after a sound already finds the cooldown expired.
        --cooldown;
        if (!(cooldown > 0) && world.isSwimming()) {
            float nextFloat = world.level.random.nextFloat();
            // The branches share one draw through else-if, so a later threshold only sees draws
            // that were at or above every earlier threshold.
            if (nextFloat < Float.intBitsToFloat((int) (RandomEventTicker.rareThreshold ^ 0x3af9560bdf11e6e5L))) {
                cooldown = defaultCooldown;
                eventSink2.play(new EffectDefinitions.ConditionalEffect(world, SoundEvents.SWIMMING_AMBIENT_RARE));
            } else if (nextFloat < Float.intBitsToFloat((int) (RandomEventTicker.veryRareThreshold ^ 0x3af9560bdf11e6e5L))) {
                cooldown = defaultCooldown;
                eventSink2.play(new EffectDefinitions.ConditionalEffect(world, SoundEvents.SWIMMING_AMBIENT_VERY_RARE));
            } else if (nextFloat < Float.intBitsToFloat((int) (RandomEventTicker.ultraRareThreshold ^ 0x3af9560bdf11e6e5L))) {
                cooldown = defaultCooldown;
                eventSink2.play(new EffectDefinitions.ConditionalEffect(world, SoundEvents.SWIMMING_AMBIENT_ULTRA_RARE));
            }

        }
    }

    static {
        rareChance = 0.01F;
        veryRareChance = 0.001F;
        ultraRareChance = 0.0001F;
        rareThreshold = 4249522332533543410L;
        veryRareThreshold = 4249522332497015946L;
    }
}
