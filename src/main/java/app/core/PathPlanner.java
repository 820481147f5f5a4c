/*
 * Contract for producing a BakedQuad, either from integer x and y or from a caller-supplied
 * Random.
 */
package app.core;

import java.util.Random;

public interface PathPlanner {
   BakedQuad createPath(int x, int y);

   BakedQuad createRandomPath(Random random);
}
