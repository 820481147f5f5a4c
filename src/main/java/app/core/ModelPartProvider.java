/*
 * Looks up a model part and its renderer option by a string argument.
 */
package app.core;

public interface ModelPartProvider extends NameResolver4 {
   ModelPart getPart(String argument);

   FloatOption getPartRenderer(String argument);
}
