package app.core;

import javax.annotation.Nullable;

public interface ValueHandler {
   boolean isActive();

   /**
    * Null is a legal target, so implementations must accept it.
    */
   void setTarget(@Nullable SoundSource target);

   boolean hasSaddle();
}
