/*
 * Properties that trims String keys and values on put and lists keys in first-put order. keySet
 * first drops ordered keys that are no longer in the table, then returns a read-only view; keys
 * enumerates the same order.
 */
package app.core;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

public class OrderedProperties extends Properties {
   private final Set<Object> keysOrdered;

   public OrderedProperties() {
      this.keysOrdered = new LinkedHashSet<>();
   }

   @Override
   public synchronized Object put(Object key, Object value) {
      Object trimmedKey = key instanceof String ? ((String)key).trim() : key;
      // Re-putting an existing key keeps its first position, because LinkedHashSet ignores
      // duplicates.
      this.keysOrdered.add(trimmedKey);
      return super.put(trimmedKey, value instanceof String ? ((String)value).trim() : value);
   }

   @Override
   public Set<Object> keySet() {
      Set<Object> oldSet = super.keySet();
      this.keysOrdered.retainAll(oldSet);
      return Collections.unmodifiableSet(this.keysOrdered);
   }

   @Override
   public synchronized Enumeration<Object> keys() {
      return Collections.enumeration(this.keySet());
   }
}
