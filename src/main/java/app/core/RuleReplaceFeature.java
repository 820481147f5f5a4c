/*
 * Rule-based replacement at a single position. The target rules are tested in order against the
 * block at the origin. The first matching rule's state is written there, and at most one write
 * happens.
 */
package app.core;

import com.mojang.serialization.Codec;

public class RuleReplaceFeature extends Feature<TargetList> {
    public RuleReplaceFeature(Codec<TargetList> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeatureContext<TargetList> context) {
        WalkPlanner worldgenlevel = context.getLevel();
        BlockPos blockpos = context.getOrigin();
        TargetList rulebasedreplaceconfiguration = context.getConfig();

        for (ExposureDiscardConfig.TargetBlockState targetState : rulebasedreplaceconfiguration.targets) {
            // Each rule is tested with the context's random source, so a rule can match or fail by
            // chance.
            if (targetState.target.test(worldgenlevel.getBlockState(blockpos), context.getRandom())) {
                worldgenlevel.setBlock(blockpos, targetState.state, 2);
                // The first match wins, so the order of the targets decides priority.
                break;
            }
        }

        // Returns true even when no rule matched and nothing was placed.
        return true;
    }
}
