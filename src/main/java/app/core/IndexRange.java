/*
 * Holds a start and length for a span of indices and owns a LinkedNodes node wrapping itself, so
 * ranges linked into a list can reach their neighbours.
 */
package app.core;

public class IndexRange
{
   private int start;
   private int length;
   private final LinkedNodes.Node<IndexRange> node;
   
   public IndexRange() {
      // start -1 with length 0 is the initial, unset value.
      this.start = -1;
      this.length = 0;
      this.node = new LinkedNodes.Node<>(this);
   }
   
   public int getStart() {
      return this.start;
   }
   
   public int getLength() {
      return this.length;
   }
   
   public int getEnd() {
      // End is start plus length: start 3, length 4 gives 7.
      return this.start + this.length;
   }
   
   public void setStart(final int start) {
      this.start = start;
   }
   
   public void setLength(final int length) {
      this.length = length;
   }
   
   public LinkedNodes.Node<IndexRange> getNode() {
      return this.node;
   }
   
   public IndexRange getPrevious() {
      final LinkedNodes.Node<IndexRange> previous = this.node.previous();
      // A range with no previous node, for example the first in the chain, yields null.
      return (previous == null) ? null : (previous.getValue());
   }
   
   public IndexRange getNext() {
      final LinkedNodes.Node<IndexRange> next = this.node.next();
      return (next == null) ? null : (next.getValue());
   }
   
   @Override
   public String toString() {
      // Formats as start/length/end, e.g. 3/4/7.
      return this.start + "/" + this.length + "/" + (this.start + this.length);
   }
}
