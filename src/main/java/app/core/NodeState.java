package app.core;

/**
 * One shader program of the pipeline: its id (its index in BufferManager), name, kind and the
 * program it falls back to (null for the default program and the stand-alone ones).
 */
public class NodeState {
   private final int id;
   private final String name;
   private final BufferKind kind;
   private final NodeState parent;
   private final boolean standalone;

   public NodeState(int id, String name, BufferKind kind, NodeState parent) {
      this.id = id;
      this.name = name;
      this.kind = kind;
      this.parent = parent;
      this.standalone = false;
   }

   /** A program without a fallback; the flag says it stands alone. */
   public NodeState(int id, String name, BufferKind kind, boolean standalone) {
      this.id = id;
      this.name = name;
      this.kind = kind;
      this.parent = null;
      this.standalone = standalone;
   }

   public int getId() {
      return this.id;
   }

   public String getName() {
      return this.name;
   }

   @Override
   public String toString() {
      return "name: " + this.name + ", id: " + this.id + ", kind: " + this.kind;
   }
}
