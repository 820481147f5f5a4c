package app.core;

public class TemplateVariableResolver implements ModelPartProvider {
   private final AbstractSpec scopeSource;
   private final Entity3 scope;
   private final EntryRecord[] providers;
   private ModelPart thisObject;
   private ModelPart partObject;
   private final NameResolver2 fallbackResolver;

   public TemplateVariableResolver(AbstractSpec p_105317_, Entity3 p_105318_, EntryRecord[] p_105319_) {
      this.scopeSource = p_105317_;
      this.scope = p_105318_;
      this.providers = p_105319_;
      // The fallback is fixed at construction by whether the holder's optional is present.
      if (p_105317_.getHolder().getOptional().isPresent()) {
         this.fallbackResolver = new KeyedLookupProvider();
      } else {
         this.fallbackResolver = new NameResolver3();
      }

   }

   @Override
   public LootCondition lookupByName(String p_105321_) {
      FloatOption commandfunction$expression = this.getPartRenderer(p_105321_);
      // A two-part "part.field" reference takes priority; the fallback only sees names that do not
      // resolve as one.
      return commandfunction$expression != null ? commandfunction$expression : this.fallbackResolver.resolve(p_105321_);
   }

   @Override
   public ModelPart getPart(String p_105323_) {
      if (p_105323_ == null) {
         return null;
      } else if (p_105323_.indexOf(":") >= 0) {
         // "a:b:c" resolves "a" by the rules below, then each later segment as a child; any
         // missing child yields null.
         String[] astring = Feature2.split(p_105323_, ":");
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
      } else if (this.thisObject != null && p_105323_.equals("this")) {
         return this.thisObject;
      } else if (this.partObject != null && p_105323_.equals("part")) {
         return this.partObject;
      } else {
         // Scope lookup wins over providers; providers are searched in array order, each by its
         // own id and then by child name.
         ModelPart optionalperipheral1 = this.scopeSource.create(this.scope, p_105323_);
         if (optionalperipheral1 != null) {
            return optionalperipheral1;
         } else {
            for(int j = 0; j < this.providers.length; ++j) {
               ModelPart optionalperipheral2 = this.providers[j].getBlockType();
               if (p_105323_.equals(optionalperipheral2.getId())) {
                  return optionalperipheral2;
               }

               optionalperipheral1 = optionalperipheral2.findChild(p_105323_);
               if (optionalperipheral1 != null) {
                  return optionalperipheral1;
               }
            }

            return null;
         }
      }
   }

   @Override
   public FloatOption getPartRenderer(String p_105325_) {
      String[] astring = Feature2.split(p_105325_, ".");
      // Needs exactly one dot; "a" or "a.b.c" gives null.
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
            // Unknown field names yield null, not an exception.
            return fieldtype == null ? null : new FloatOption(p_105325_, optionalperipheral, fieldtype);
         }
      }
   }

   public void setPartObject(ModelPart p_168297_) {
      this.partObject = p_168297_;
   }

   public void setThisObject(ModelPart p_168299_) {
      this.thisObject = p_168299_;
   }
}
