// Stand-in for the base game's particle sprite set (host interface, not rebuilt).
package app.core;

import java.util.Random;

public interface SpriteSet {
   BakedQuad get(int age, int lifetime);

   BakedQuad get(Random random);
}
