// Stand-in for the base game's jigsaw block entity (host class, not rebuilt): a plain block entity.
package app.core;

public class JigsawBlockEntity extends BlockEntityBase {
   public JigsawBlockEntity(BlockEntityType<?> type, BlockPos pos, CachedBlockState state) {
      super(type, pos, state);
   }

   /** How the attached piece may turn at the joint. */
   public enum JointType {
      ROLLABLE("rollable"),
      ALIGNED("aligned");

      private final String name;

      JointType(String name) {
         this.name = name;
      }

      public String getName() {
         return this.name;
      }

      public static java.util.Optional<JigsawBlockEntity.JointType> byName(String name) {
         for (JigsawBlockEntity.JointType type : values()) {
            if (type.name.equals(name)) {
               return java.util.Optional.of(type);
            }
         }
         return java.util.Optional.empty();
      }
   }
}
