/*
 * Turns a collection of criterion names into arrays of name groups, through one of two built-in
 * strategies.
 */
package app.core;

import java.util.Collection;

public interface RequirementsStrategy {
   /**
    * One single-name group per criterion in iteration order; for example a and b become [[a],
    * [b]], and empty input gives no groups.
    */
   RequirementsStrategy AND = (criteria) -> {
      String[][] astring = new String[criteria.size()][];
      int i = 0;

      for(String s : criteria) {
         astring[i++] = new String[]{s};
      }

      return astring;
   };
   /**
    * A single group holding every name, so a and b become [[a, b]]; empty input gives one empty
    * group.
    */
   RequirementsStrategy OR = (criteria) -> {
      return new String[][]{criteria.toArray(new String[0])};
   };

   String[][] toGroups(Collection<String> pCriteria);
}
