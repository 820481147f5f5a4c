// Stand-in for the base game's named message queue (a processor that hands each sent message to its handler) (host class, not rebuilt).
package app.core;

import java.util.function.Consumer;

public class MessageProcessor<T> {
   private final String name;
   private final Consumer<T> handler;

   public MessageProcessor(String name, Consumer<T> handler) {
      this.name = name;
      this.handler = handler;
   }

   public static <T> MessageProcessor<T> create(String name, Consumer<T> handler) {
      return new MessageProcessor<>(name, handler);
   }

   public void send(T message) {
      this.handler.accept(message);
   }

   public String name() {
      return this.name;
   }
}
