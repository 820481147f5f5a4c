/*
 * Command argument type that carries one block state in three forms. Command text is parsed after
 * a required space by BlockStateParser with tags disallowed. On the network it is a varint
 * block-state id, written by write and read back by fromNetwork. A codec maps the block-state
 * codec onto the argument. writeToString gives the type's registry key, a space, then the
 * formatted state.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;

public class TargetArgument implements ArgumentTypes {
	public static final ArgumentTypes.Deserializer<TargetArgument> parser = new ArgumentTypes.Deserializer<TargetArgument>() {
	       @Override public TargetArgument fromCommand(CodecHolder<TargetArgument> type, StringReader buf) throws CommandSyntaxException {
	          // expect throws CommandSyntaxException when the next character is not a space.
	          buf.expect(' ');
	          return new TargetArgument(type, new BlockStateParser(buf, false).allowTags(false).parse());
	       }

	       @Override
		public TargetArgument fromNetwork(CodecHolder<TargetArgument> type, FriendlyByteBuf buf) {
	          return new TargetArgument(type, Block2.getStateById(buf.readVarInt()));
	       }
	    };
   private final CodecHolder<TargetArgument> type; private final CachedBlockState selector;

   public static Codec<TargetArgument> codec(CodecHolder<TargetArgument> type) {
      return CachedBlockState.CODEC.xmap((state) -> new TargetArgument(type, state), (argument) -> argument.selector);
   }

   public TargetArgument(CodecHolder<TargetArgument> type, CachedBlockState selector) {
      this.type = type;
      this.selector = selector;
   }

	@Override public void write(FriendlyByteBuf buf) {
      buf.writeVarInt(Block2.getId(this.selector));
   }

	@Override public String writeToString() {
      return Registries.COMMAND_ARGUMENT_TYPE.getKey(this.getType()) + " " + BlockStateParser.format(this.selector);
   }

	@Override public CodecHolder<TargetArgument> getType() {
      return this.type;
   }

   public CachedBlockState getSelector() {
      return this.selector;
   }
}
