package app.core;

public interface PacketHandler {
   /**
    * One abstract method, so a lambda can serve as the handler.
    */
   void handle(MovementControl control);
}
