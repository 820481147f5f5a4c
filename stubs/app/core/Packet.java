// Stand-in for the base game's network packet interface (host class, not rebuilt).
package app.core;

/** A network packet: writes itself to a buffer and hands itself to its listener. Packets name these steps differently; each name is kept. */
public interface Packet<T> {
   default void write(FriendlyByteBuf buffer) { this.writeTo(buffer); }

   default void writeTo(FriendlyByteBuf buffer) {}

   default void handle(T listener) { this.accept(listener); }

   default void accept(T listener) { this.dispatch(listener); }

   default void dispatch(T listener) { this.visit(listener); }

   default void visit(T listener) {}

   default boolean isSkippable() { return false; }

   default boolean handleOnMainThread() { return true; }

   default boolean isMainThread() { return handleOnMainThread(); }
}
