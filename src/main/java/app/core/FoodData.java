/*
 * Tracks a player's hunger as a food level capped at 20, plus saturation, exhaustion and a tick
 * timer. Eating goes through eat or addNutrition, and activity feeds addExhaustion. tick, called
 * once per game tick, spends exhaustion against saturation and then food, and uses the shared
 * foodTickTimer to pace healing or starvation damage. The four tracked values round-trip through
 * save and load under matching keys; previousFoodLevel is not saved.
 */
package app.core;

public class FoodData {
	private int foodLevel = 20;
	private float saturationLevel;
	private float exhaustionLevel;
	private int foodTickTimer;
	private int previousFoodLevel = 20;

	public FoodData() {
		saturationLevel = Float.intBitsToFloat((int) (initialSaturation ^ 0xbf5a0d7912c18a45L));
	}

	public void addNutrition(int food, float saturationModifier) {
		// Example: food 4, modifier 0.3, level 18 and saturation 1 give level min(22, 20) = 20 and
		// saturation min(1 + 4 × 0.3 × 2, 20) = 3.4, so saturation never exceeds the new food
		// level here.
		foodLevel = Math.min(food + foodLevel, 20);
		saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel);
	}

	public void eat(Item item, ItemStack itemStack) {
		if (item.isEdible()) {
			SpawnSettings foodProperties = item.getFoodProperties();
			addNutrition(foodProperties.getSlots(), foodProperties.getWeight());
		}
	}

	public void tick(PlayerEntity player) {
		Difficulty difficulty = player.level.getDifficulty();
		// Taken before this tick changes foodLevel, so callers can compare the old and new levels.
		previousFoodLevel = foodLevel;
		// At most one exhaustion step is paid per tick. Saturation is drained first, and food
		// drops only once saturation is zero and the difficulty is not peaceful.
		if (exhaustionLevel > Float.intBitsToFloat((int) (exhaustionCost ^ 0x38780b1de73ba2a1L))) {
			exhaustionLevel -= Float.intBitsToFloat((int) (exhaustionCost ^ 0x38780b1de73ba2a1L));
			if (saturationLevel > 0.0F) {
				saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
			} else if (difficulty != Difficulty.PEACEFUL) {
				foodLevel = Math.max(foodLevel - 1, 0);
			}
		}

		boolean naturalRegeneration = player.level.getGameRules().getBoolean(GameRules.NATURAL_REGENERATION);
		// The three timed branches share foodTickTimer, so moving between them keeps the count and
		// only the final else resets it. Full food with saturation heals every 10 ticks, scaled by
		// the saturation spent.
		if (naturalRegeneration && saturationLevel > 0.0F && player.isInTrouble() && foodLevel >= 20) {
			foodTickTimer++;
			if (foodTickTimer >= 10) {
				float regenAmount = Math.min(saturationLevel, Float.intBitsToFloat((int) (healAmount ^ 0x38780b1de73ba2a1L)));
				player.heal(regenAmount / Float.intBitsToFloat((int) (healAmount ^ 0x38780b1de73ba2a1L)));
				addExhaustion(regenAmount);
				foodTickTimer = 0;
			}
		} else if (naturalRegeneration && foodLevel >= 18 && player.isInTrouble()) {
			foodTickTimer++;
			if (foodTickTimer >= 80) {
				player.heal(1.0F);
				addExhaustion(Float.intBitsToFloat((int) (healAmount ^ 0x38780b1de73ba2a1L)));
				foodTickTimer = 0;
			}
		} else if (foodLevel <= 0) {
			foodTickTimer++;
			if (foodTickTimer >= 80) {
				// On hard the damage always applies. On normal it applies while health is above 1
				// or above the threshold, and on other difficulties only while health exceeds the
				// threshold.
				if (player.getHealth() > Float.intBitsToFloat((int) (starveThreshold ^ 0x38780b1de73ba2a1L)) || difficulty == Difficulty.HARD || player.getHealth() > 1.0F && difficulty == Difficulty.NORMAL) {
					player.hurt(DamageContext.STARVE, 1.0F);
				}

				foodTickTimer = 0;
			}
		} else {
			foodTickTimer = 0;
		}
	}

	public void load(NbtCompound nbt) {
		// Nothing is read unless the foodLevel tag exists with the given type, which leaves the
		// current values in place.
		if (nbt.hasTagOfType("foodLevel", 99)) {
			foodLevel = nbt.getInt("foodLevel");
			foodTickTimer = nbt.getInt("foodTickTimer");
			saturationLevel = nbt.getFloat("foodSaturationLevel");
			exhaustionLevel = nbt.getFloat("foodExhaustionLevel");
		}
	}

	public void save(NbtCompound nbt) {
		nbt.setInt("foodLevel", foodLevel);
		nbt.setInt("foodTickTimer", foodTickTimer);
		nbt.setFloat("foodSaturationLevel", saturationLevel);
		nbt.setFloat("foodExhaustionLevel", exhaustionLevel);
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public int getPreviousFoodLevel() {
		return previousFoodLevel;
	}

	public boolean needsFood() {
		return foodLevel < 20;
	}

	public void addExhaustion(float exhaustion) {
		// Exhaustion is clamped to the decoded maxExhaustion ceiling, and tick pays it down one
		// step at a time.
		exhaustionLevel = Math.min(exhaustionLevel + exhaustion, Float.intBitsToFloat((int) (maxExhaustion ^ 0x14aafe7435595f09L)));
	}

	public float getExhaustionLevel() {
		return exhaustionLevel;
	}

	public float getSaturationLevel() {
		return saturationLevel;
	}

	/**
	 * Setters store values as given, without the clamping that addNutrition and tick apply.
	 */
	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public void setSaturationLevel(float saturation) {
		saturationLevel = saturation;
	}

	public void setExhaustionLevel(float exhaustion) {
		exhaustionLevel = exhaustion;
	}

	// Encoded float constants, decoded by XOR with a key and reading the low bits as a float
	public static volatile long initialSaturation;
	public static volatile long exhaustionCost;
	public static volatile long healAmount;
	public static volatile long starveThreshold;
	public static volatile long maxExhaustion = 1489282402973474569L;

	static {
		starveThreshold = 4069014485298029217L;
		healAmount = 4069014485329486497L;
		exhaustionCost = 4069014485325292193L;
		initialSaturation = -4658396049837028795L;
	}
}
