// Stand-in for the base game's half-transparent block base (glass, ice and the like: drawn cut out, never mip-mapped) (host class, not rebuilt).
package app.core;

public class TranslucentBlock extends Block2 {
   public TranslucentBlock(Properties2 properties) {
      super(properties);
   }
}
