/*
 * Draws one recipe book category tab with its icon items and can make it pulse vertically.
 * updateState starts the pulse when a recipe of this category is unlocked and applies to the open
 * crafting menu, and renderWidget applies the pulse and counts the timer down by the partial tick
 * each frame. updateVisibility decides whether the tab is shown.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

public class StatusWidget extends TexturedWidget3
{
   private final RecipeBookCategories ingredient;
   private static final float FLASH_TICKS = 15.0F; 
   /**
    * Remaining pulse time, where a positive value means a pulse is running. The volatile longs are
    * bit patterns turned into floats at each use by an XOR with a mask and Float.intBitsToFloat.
    */
   private float flashTimer; public static volatile long FLASH_SEED_C; public static volatile long FLASH_SEED_A; public static volatile long FLASH_SEED_B; public static volatile long FLASH_SEED_D = -919873768343546184L; 

   static {
      FLASH_SEED_B = -919873768361830045L;
      FLASH_SEED_A = -919873769912461906L;
      FLASH_SEED_C = -8940263499204553155L;
   }

   public StatusWidget(RecipeBookCategories ingredient) {
      super(0, 0, 35, 27, false);
	  this.ingredient = ingredient;
      setTexture(153, 2, 35, 0, RecipeBookComponent.RECIPE_BOOK_TEXTURE);
   }

   /**
    * Does nothing unless the open menu is an AbstractCraftingMenu; the first unlocked matching
    * condition sets the timer and ends the search.
    */
   public void updateState(Minecraft minecraft) {
      RecipeBookGroups recipebookcategories = minecraft.player.getRecipeBook();
      List<CriteriaSet> list = recipebookcategories.getRecipes(ingredient);

      if (minecraft.player.containerMenu instanceof AbstractCraftingMenu) {
         for(CriteriaSet entry : list) {
            List<Condition> conditions = (List) entry.collectMatching(recipebookcategories.isFiltering((AbstractCraftingMenu)minecraft.player.containerMenu));
            for(Condition condition : conditions) {
               if (recipebookcategories.isUnlocked(condition)) {
                  flashTimer = Float.intBitsToFloat((int)(FLASH_SEED_C ^ 0x83edcdb74af5963dL));
                  return;
               }
            }
         }
      }
   }

   @Override
   public void renderWidget(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      
	  if (flashTimer > 0.0F) {
         // Vertical scale of 1 plus a derived amplitude times the sine of the timer divided and
         // multiplied by derived factors; translating to the point (x+8, y+12), scaling, then
         // translating back keeps that point fixed.
         float f = 1.0F + Float.intBitsToFloat((int)(FLASH_SEED_A ^ 0xf33bf3ae2fe7d963L)) * (float)Math.sin((double)(flashTimer / Float.intBitsToFloat((int)(FLASH_SEED_B ^ 0xf33bf3ae2fe7d963L)) * Float.intBitsToFloat((int)(FLASH_SEED_D ^ 0xf33bf3ae2fe7d963L))));
         poseStack.pushPose();
         poseStack.translate((double)(x + 8), (double)(y + 12), 0.0D);
         poseStack.scale(1.0F, f, 1.0F);
         poseStack.translate((double)(-(x + 8)), (double)(-(y + 12)), 0.0D);
      }
	  
	  Minecraft minecraft = Minecraft.getInstance();
      RenderSystem.setShader(GameRenderer::getPositionTexShader);
      RenderSystem.setShaderTexture(0, texture);
      RenderSystem.disableDepthTest();
      int i = this.u;
      int j = this.v;
      // Enabled tabs shift their texture by hoverU and are drawn 2 pixels to the left; hovered
      // ones shift their texture by hoverV.
      if (enabled) {
         i += hoverU;
      }

      if (isHovered()) {
         j += hoverV;
      }

      int k = this.x;
      if (enabled) {
         k -= 2;
      }

      RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
      blit(poseStack, k, this.y, i, j, width, this.height);
      RenderSystem.enableDepthTest();
      renderIcons(minecraft.getItemRenderer());
      // Pops only when the pose was pushed above, since nothing in between changes flashTimer.
      if (flashTimer > 0.0F) {
         poseStack.popPose();
         flashTimer -= partialTick;
      }
   }

   private void renderIcons(ItemRenderer itemRenderer) {
      List<ItemStack> list = ingredient.getItems();
      // Icons shift left by 2 along with the enabled tab: one item sits at x+9, two sit at x+3 and
      // x+14, and any other count draws nothing.
      int i = enabled ? -2 : 0;
      if (list.size() == 1) {
         itemRenderer.renderAndDecorateItem(list.get(0), x + 9 + i, y + 5);
      } else if (list.size() == 2) {
         itemRenderer.renderAndDecorateItem(list.get(0), x + 3 + i, y + 5);
         itemRenderer.renderAndDecorateItem(list.get(1), x + 14 + i, y + 5);
      }
   }

   public RecipeBookCategories getIngredient() {
      return ingredient;
   }

   /**
    * Shown when at least one recipe collection has both pending and selected recipes; a null list
    * hides the tab.
    */
   public boolean updateVisibility(RecipeBookGroups groups) {
      List<CriteriaSet> list = groups.getRecipes(ingredient);
      visible = false;
      if (list != null) {
         for(CriteriaSet entry : list) {
            if (entry.hasPending() && entry.hasSelected()) {
               visible = true;
               break;
            }
         }
      }

      return visible;
   }
}
