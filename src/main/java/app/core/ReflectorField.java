package app.core;

import java.lang.reflect.Field;

/**
 * One field reached by reflection (private fields included). While it is absent, reads give null
 * and writes do nothing.
 */
public class ReflectorField {
   private final FieldHolder holder;
   private boolean resolved;
   private Field field;

   public ReflectorField(ClassReference owner, String name) {
      this(new ReflectedField(owner, name));
   }

   public ReflectorField(FieldHolder holder) {
      this.holder = holder;
   }

   public Field getField() {
      if (!this.resolved) {
         this.resolved = true;
         this.field = this.holder.getField();
         if (this.field != null) {
            this.field.setAccessible(true);
         }
      }
      return this.field;
   }

   public boolean exists() {
      return this.getField() != null;
   }

   public boolean isPresent() {
      return this.exists();
   }

   public boolean isFound() {
      return this.exists();
   }

   public boolean isActive() {
      return this.exists();
   }

   /** The field's value in the object (null for a static field's owner), or null when absent. */
   public Object get(Object obj) {
      Field f = this.getField();
      if (f == null) {
         return null;
      }
      try {
         return f.get(obj);
      } catch (ReflectiveOperationException | RuntimeException e) {
         DebugLog.warn("(Reflector) Cannot read field " + f + ": " + e);
         return null;
      }
   }

   /** Sets the field; false when absent or refused. */
   public boolean set(Object obj, Object value) {
      Field f = this.getField();
      if (f == null) {
         return false;
      }
      try {
         f.set(obj, value);
         return true;
      } catch (ReflectiveOperationException | RuntimeException e) {
         DebugLog.warn("(Reflector) Cannot write field " + f + ": " + e);
         return false;
      }
   }

   public Object getValue(Object obj) {
      return this.get(obj);
   }

   public boolean setValue(Object obj, Object value) {
      return this.set(obj, value);
   }
}
