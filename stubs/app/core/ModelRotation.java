// Stand-in for the base game's block model rotation (host class, not rebuilt): the unrotated state, a model state with the identity transform.
package app.core;

public enum ModelRotation implements Flaggable {
   X0_Y0;
}
