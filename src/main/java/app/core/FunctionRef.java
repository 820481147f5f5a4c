/*
 * Scheduled tick action that runs a named server function when it fires. tickEntry looks the id up
 * in the server's function manager and executes the function with the manager's command source.
 * The nested serializer, registered under the id "function", stores the function id as a string
 * under the NBT key Name.
 */
package app.core;

public class FunctionRef implements TickAction<Server> {
    public final ResourceLocation function;

    public FunctionRef(ResourceLocation functionref) {
        this.function = functionref;
    }

    @Override
    public void tickEntry(Server cs, CallbackScheduler<Server> world, long i) {
        FunctionManager commandfunctionmanager = cs.getFunctions();

        // If no function has this id, the action does nothing.
        commandfunctionmanager.getFunction(function).ifPresent((commandfunction) -> {
            commandfunctionmanager.execute(commandfunction, commandfunctionmanager.getCommandSource());
        });
    }

    public static class FunctionRefSerializer extends BaseSerializer<Server, FunctionRef> {

        public FunctionRefSerializer() {
            super(new ResourceLocation("function"), FunctionRef.class);
        }

        @Override
        public void write(NbtCompound nbttagcompound, FunctionRef functionref) {
            nbttagcompound.setString("Name", functionref.function.toString());
        }

        @Override
        public FunctionRef read(NbtCompound nbttagcompound) {
            // Rebuilds the id from the string that write stored under Name.
            ResourceLocation minecraftkey = new ResourceLocation(nbttagcompound.getString("Name"));

            return new FunctionRef(minecraftkey);
        }
    }
}
