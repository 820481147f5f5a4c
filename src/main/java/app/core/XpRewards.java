/*
 * Named constant tiers rising from 0 for none to 50 for a boss.
 */
package app.core;

/**
 * Experience reward amounts.
 */
public interface XpRewards {
   int XP_REWARD_NONE = 0;
   int XP_REWARD_SMALL = 3;
   int XP_REWARD_MEDIUM = 5;
   int XP_REWARD_LARGE = 10;
   int XP_REWARD_HUGE = 20;
   int XP_REWARD_BOSS = 50;
}
