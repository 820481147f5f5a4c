// Stand-in: another name the files use for the base game's arm-animation helpers; all members are ArmAnimations'.
package app.core;

public class ArmAnimator extends ArmAnimations {
}
