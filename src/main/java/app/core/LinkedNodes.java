package app.core;

/**
 * A doubly linked list of nodes, each holding one value.
 */
public class LinkedNodes<T> {

   public static class Node<T> {
      private final T value;
      private Node<T> previous;
      private Node<T> next;

      public Node(T value) {
         this.value = value;
      }

      public T getValue() {
         return this.value;
      }

      public Node<T> previous() {
         return this.previous;
      }

      public Node<T> next() {
         return this.next;
      }
   }
}
