/*
 * Supplies texture coordinates for a textured entity from a swappable BakedQuad: the four UV
 * getters read the current animator, and loadState or restoreState replace it with a sprite picked
 * from a SpriteSet, either at random or by age against maxAge.
 */
package app.core;

public abstract class AnimatedEntity extends TexturedEntity {
    protected BakedQuad animator;

    protected AnimatedEntity(Level pWorld, double pX, double pY, double pZ) {
        super(pWorld, pX, pY, pZ);
    }

    protected AnimatedEntity(Level pWorld, double pX, double pY, double pZ, double pXSpeed, double pYSpeed, double pZSpeed) {
        super(pWorld, pX, pY, pZ, pXSpeed, pYSpeed, pZSpeed);
    }

    protected void setAnimator(BakedQuad pAnimator) {
        this.animator = pAnimator;
    }

    @Override
    protected float getMinU() {
        // Throws NullPointerException if no animator has been set yet, since neither constructor
        // assigns one.
        return this.animator.getMinU();
    }

    @Override
    protected float getMaxU() {
        return this.animator.getMaxU();
    }

    @Override
    protected float getMinV() {
        return this.animator.getMinV();
    }

    @Override
    protected float getMaxV() {
        return this.animator.getMaxV();
    }

    public void loadState(SpriteSet pCompound) {
        this.setAnimator(pCompound.get(this.random));
    }

    public void restoreState(SpriteSet pCompound) {
        if (this.isAlive()) {
            this.setAnimator(pCompound.get(this.age, this.maxAge));
        }
    }
}
