/*
 * Eight constants, NONE first, with no fields or behavior of their own.
 */
package app.core;

public enum UseAnimation
{
	NONE,
	EAT,
	DRINK,
	BLOCK,
	BOW,
	SPEAR,
	CROSSBOW,
	SPYGLASS;
}
