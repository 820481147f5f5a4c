/*
 * Draws a crack overlay on the golem model, choosing one of three textures by crackiness level; a
 * NONE level draws nothing.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class IronGolemCrackLayer extends EntityRendererBase<IronGolemEntity, PlayerModel4<IronGolemEntity>>
{
  /**
   * Only LOW, MEDIUM and HIGH have textures, so NONE must be filtered out before the lookup.
   */
  private static final Map<IronGolemEntity.Crackiness, ResourceLocation> CRACK_TEXTURES = ImmutableMap.of(IronGolemEntity.Crackiness.LOW, new ResourceLocation("textures/entity/iron_golem/iron_golem_crackiness_low.png"), IronGolemEntity.Crackiness.MEDIUM, new ResourceLocation("textures/entity/iron_golem/iron_golem_crackiness_medium.png"), IronGolemEntity.Crackiness.HIGH, new ResourceLocation("textures/entity/iron_golem/iron_golem_crackiness_high.png"));

  public IronGolemCrackLayer(EntityTrackingSource<IronGolemEntity, PlayerModel4<IronGolemEntity>> parent)
  {
    super(parent);
  }

  @Override
  public void render(PoseStack poseStack, GoalController buffer, int packedLight, IronGolemEntity golem, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch)
  {
    // Invisible golems never show cracks.
    if (!golem.isInvisible())
    {
      IronGolemEntity.Crackiness crackiness = golem.getCrackiness();
      if (crackiness != IronGolemEntity.Crackiness.NONE)
      {
        ResourceLocation texture = CRACK_TEXTURES.get(crackiness);
        // Color factors of 1.0 leave the texture untinted.
        renderModel(this.getModel(), texture, poseStack, buffer, packedLight, golem, 1.0F, 1.0F, 1.0F);
      }
    }
  }
}
