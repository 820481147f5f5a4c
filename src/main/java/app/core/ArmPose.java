/*
 * Fixed set of arm poses, with DEFAULT as the last constant.
 */
package app.core;

public enum ArmPose {
	ATTACKING_WITH_MELEE_WEAPON,
	CROSSBOW_HOLD,
	CROSSBOW_CHARGE,
	ADMIRING_ITEM,
	DANCING,
	DEFAULT
}
