package app.core;

/**
 * The instance fields of one type declared by a class, in declaration order, reached by index:
 * how the add-on reaches the model parts of renderers and models that keep them in private
 * fields. The same concept as IndexedFieldAccessor, under the names the add-on's callers use
 * (the field type given as a ClassReference). While the class is absent (or has fewer such
 * fields), reads give null, writes do nothing.
 */
public class ReflectorFields extends IndexedFieldAccessor {
   /** expected: how many such fields the class must have for the accessor to count as valid. */
   public ReflectorFields(ClassReference owner, ClassReference fieldType, int expected) {
      super(owner, fieldType.resolve(), expected);
   }

   public boolean exists() {
      return this.getSize() > 0 && this.allValid();
   }

   public boolean isAvailable() {
      return this.exists();
   }

   public boolean isValid() {
      return this.exists();
   }

   public Object get(Object obj, int index) {
      return obj == null ? null : this.read(obj, index);
   }

   public Object get(Object obj) {
      return this.get(obj, 0);
   }

   public boolean set(Object obj, int index, Object value) {
      return obj != null && FieldValueAccess.write(obj, this, index, value);
   }

   public Object getValue(Object obj, int index) {
      return this.get(obj, index);
   }

   public Object getValue(Object obj) {
      return this.get(obj, 0);
   }

   public boolean setValue(Object obj, int index, Object value) {
      return this.set(obj, index, value);
   }
}
