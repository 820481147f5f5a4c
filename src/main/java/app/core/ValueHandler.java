package app.core;

import javax.annotation.Nullable;

public interface ValueHandler {
   boolean isActive();

   /**
    * Null is a legal sound source (the saddle goes on silently), so implementations must accept it.
    */
   void equipSaddle(@Nullable SoundSource source);

   boolean hasSaddle();
}
