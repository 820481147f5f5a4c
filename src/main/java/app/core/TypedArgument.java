/*
 * Command argument that wraps one ItemStack with its type holder. PARSER builds it from command
 * text or a network buffer, write and writeToString turn it back into bytes or text, and codec
 * maps it to and from the stack's Codec form.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;

public class TypedArgument implements ArgumentTypes {
    public static final ArgumentTypes.Deserializer<TypedArgument> PARSER = new ArgumentTypes.Deserializer<TypedArgument>() {
        @Override
        public TypedArgument fromCommand(CodecHolder<TypedArgument> holder, StringReader stringReader) throws CommandSyntaxException {
            // A space must come before the item text, or expect throws CommandSyntaxException; the
            // parsed item and NBT become a stack of count 1.
            stringReader.expect(' ');
            ItemArgumentParser itemparseresult = new ItemArgumentParser(stringReader, false).parse();
            ItemStack itemstack = new ItemArgument(itemparseresult.getItem(), itemparseresult.getNbt()).createStack(1, false);
            return new TypedArgument(holder, itemstack);
        }

        @Override
        public TypedArgument fromNetwork(CodecHolder<TypedArgument> argumentType, FriendlyByteBuf friendlyByteBuf) {
            // Reads the stack that write puts in the buffer, so both sides must use the same item
            // encoding.
            return new TypedArgument(argumentType, friendlyByteBuf.readItem());
        }

    };
    private final CodecHolder<TypedArgument> type;
    private final ItemStack value;

    public TypedArgument(CodecHolder<TypedArgument> type, ItemStack value) {
        this.type = type;
        this.value = value;
    }

    public static Codec<TypedArgument> codec(CodecHolder<TypedArgument> type) {
        // Decoding wraps each stack with the given type, and encoding keeps only the stack, so the
        // type is never stored in the encoded form.
        return ItemStack.CODEC.xmap((stack) -> new TypedArgument(type, stack), (argument) -> argument.value);
    }

    @Override
    public void write(FriendlyByteBuf targetBuf) {
        targetBuf.writeItem(this.value);
    }

    @Override
    public String writeToString() {
        // Gives the type's registry key, a space, then the item and its tag in text form, the same
        // order the command parser reads.
        return Registries.ARGUMENT_TYPE_REGISTRY.getKey(this.getType()) + " " + new ItemArgument(this.value.getItem(), this.value.getTag()).asString();
    }

    @Override
    public CodecHolder<TypedArgument> getType() {
        return this.type;
    }

    public ItemStack getValue() {
        return this.value;
    }
}
