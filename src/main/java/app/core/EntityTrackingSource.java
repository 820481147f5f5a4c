/*
 * Supplies a model animator and the texture to draw for a given entity.
 */
package app.core;

public interface EntityTrackingSource<T extends Entity2, M extends ModelAnimator<T>> {
   M getContainer();

   ResourceLocation getTextureLocation(T entityIn);
}
