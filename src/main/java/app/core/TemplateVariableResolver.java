/*
 * Resolves names in template expressions to ModelPart objects and field references. lookupByName
 * tries getPartRenderer, which expects a "part.field" form, and otherwise uses a fallback resolver
 * chosen at construction. getPart searches the special names, then the scope source, then the
 * providers in order. Until the setters store a value, "this" and "part" are looked up like any
 * other name.
 */
package app.core;

public class TemplateVariableResolver implements ModelPartProvider {
   private final AbstractSpec scopeSource;
   private final Entity3 scope;
   private final EntryRecord[] providers;
   private ModelPart thisObject;
   private ModelPart partObject;
   private final NameResolver2 fallbackResolver;

   public TemplateVariableResolver(AbstractSpec scopeSource, Entity3 scope, EntryRecord[] providers) {
      this.scopeSource = scopeSource;
      this.scope = scope;
      this.providers = providers;
      // The fallback depends only on whether the scope source's holder has a value at
      // construction; it is not chosen again later.
      if (scopeSource.getHolder().getOptional().isPresent()) {
         this.fallbackResolver = new KeyedLookupProvider();
      } else {
         this.fallbackResolver = new NameResolver3();
      }

   }

   @Override
   public LootCondition lookupByName(String name) {
      FloatOption commandfunction$expression = this.getPartRenderer(name);
      // A name that resolves as a part field wins; the fallback resolver is consulted only when
      // getPartRenderer returns null.
      return commandfunction$expression != null ? commandfunction$expression : this.fallbackResolver.resolve(name);
   }

   @Override
   public ModelPart getPart(String argument) {
      if (argument == null) {
         return null;
      } else if (argument.indexOf(":") >= 0) {
         String[] astring = Feature2.split(argument, ":");
         ModelPart optionalperipheral = this.getPart(astring[0]);
         if (optionalperipheral == null) {
            return null;
         }

         for(int i = 1; i < astring.length; ++i) {
            optionalperipheral = optionalperipheral.findChild(astring[i]);
            if (optionalperipheral == null) {
               return null;
            }
         }

         return optionalperipheral;
      } else if (this.thisObject != null && argument.equals("this")) {
         return this.thisObject;
      } else if (this.partObject != null && argument.equals("part")) {
         return this.partObject;
      } else {
         // The scope source is asked first; providers are tried only when it returns null.
         ModelPart optionalperipheral1 = this.scopeSource.getModelPart(this.scope, argument);
         if (optionalperipheral1 != null) {
            return optionalperipheral1;
         } else {
            // Providers are checked in array order, each first by its own id and then by a child
            // with that name, and the first match is returned.
            for(int j = 0; j < this.providers.length; ++j) {
               ModelPart optionalperipheral2 = this.providers[j].getBlockType();
               if (argument.equals(optionalperipheral2.getId())) {
                  return optionalperipheral2;
               }

               optionalperipheral1 = optionalperipheral2.findChild(argument);
               if (optionalperipheral1 != null) {
                  return optionalperipheral1;
               }
            }

            return null;
         }
      }
   }

   @Override
   public FloatOption getPartRenderer(String argument) {
      // Exactly two pieces are required; otherwise null is returned. For "a:b.c", if the split
      // gives "a:b" and "c", the part is resolved as a colon path.
      String[] astring = Feature2.split(argument, ".");
      if (astring.length != 2) {
         return null;
      } else {
         String s = astring[0];
         String s1 = astring[1];
         ModelPart optionalperipheral = this.getPart(s);
         if (optionalperipheral == null) {
            return null;
         } else {
            ReferenceKind fieldtype = ReferenceKind.fromName(s1);
            // The second piece must name a ReferenceKind; an unknown name gives null even when the
            // part exists.
            return fieldtype == null ? null : new FloatOption(argument, optionalperipheral, fieldtype);
         }
      }
   }

   public void setPartObject(ModelPart partObject) {
      this.partObject = partObject;
   }

   public void setThisObject(ModelPart thisObject) {
      this.thisObject = thisObject;
   }
}
