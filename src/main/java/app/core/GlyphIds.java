package app.core;

/**
 * Each identifier is created once when this class initializes; the constant name letters do not
 * match the factory letters.
 */
public class GlyphIds {
    public static final GoalType ID_K = GoalType.ofT();
    public static final GoalType ID_F = GoalType.ofK();
    public static final GoalType ID_E = GoalType.ofM();
    public static final GoalType ID_C = GoalType.ofU();
    public static final GoalType ID_G = GoalType.ofN();
    public static final GoalType ID_J = GoalType.ofI();
    public static final GoalType ID_I = GoalType.ofR();
    public static final GoalType ID_B = GoalType.ofG();
    public static final GoalType ID_H = GoalType.ofP();
    public static final GoalType ID_D = GoalType.ofQ();
    public static final GoalType ID_A = GoalType.ofC2();
}
