/*
 * Holder wrapper for ChainedFunction values, built from a JSON entry serializer passed straight to
 * the superclass.
 */
package app.core;

public class Command extends HolderWrapper<ChainedFunction> {

   public Command(JsonEntrySerializer<? extends ChainedFunction> factory) {
      super(factory);
   }
}
