/*
 * Filter that narrows values of B to subtype T and reports the class it accepts; of builds one
 * from a Class using isInstance.
 */
package app.core;

import javax.annotation.Nullable;

public interface TypeFilter<B, T extends B> {

   @Nullable
   T filter(B obj);

   Class<? extends B> getType();

   static <B, T extends B> TypeFilter<B, T> of(Class<T> classIn) {
      return new TypeFilter<B, T>() {
         @Override
         @Nullable
         public T filter(B obj) {
            // Non-instances and null (isInstance is false for null) yield null; the cast happens
            // only after isInstance passes.
            return classIn.isInstance(obj) ? (T)obj : null;
         }

         @Override
         public Class<? extends B> getType() {
            return classIn;
         }
      };
   }
}
