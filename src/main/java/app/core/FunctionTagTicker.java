/*
 * Runs a scheduled tick action that executes every function in one function tag with the function
 * manager's command source. The nested serializer stores the tag name under the key "Name" and
 * rebuilds the action from it.
 */
package app.core;

import java.util.Iterator;

public class FunctionTagTicker implements TickAction<Server> {
    public final ResourceLocation functionTag;

    public FunctionTagTicker(ResourceLocation resourceLocation) {
        this.functionTag = resourceLocation;
    }

    @Override
    public void tickEntry(Server server, CallbackScheduler<Server> callbackList, long l) {
        // The tag is looked up on each run, so its members are resolved when the action executes,
        // not when it is created.
        FunctionManager commandFunctionManager = server.getFunctions();
        Tag3<CommandFunction> tag = commandFunctionManager.getTag(this.functionTag);
        Iterator<CommandFunction> iterator = tag.getValues().iterator();
        while (iterator.hasNext()) {
            CommandFunction function = iterator.next();
            // Functions run in the tag's iteration order, each with the same command source.
            commandFunctionManager.execute(function, commandFunctionManager.getCommandSource());
        }
    }

    public static class Serializer extends TickAction.BaseSerializer<Server, FunctionTagTicker> {
        public Serializer() {
            // Registers this serializer under the id function_tag for FunctionTagTicker.
            super(new ResourceLocation("function_tag"), FunctionTagTicker.class);
        }

        @Override
        public void write(NbtCompound compoundTag, FunctionTagTicker functionTagCallback) {
            // Only the tag name is written, since it is the action's only state.
            compoundTag.setString("Name", functionTagCallback.functionTag.toString());
        }

        @Override
        public FunctionTagTicker read(NbtCompound compoundTag) {
            ResourceLocation resourceLocation = new ResourceLocation(compoundTag.getString("Name"));
            return new FunctionTagTicker(resourceLocation);
        }
    }
}
