// Stand-in for the base game's command function: an id and its list of command elements, with a lazy reference by id (host class, not rebuilt).
package app.core;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Deque;
import java.util.Optional;

public class CommandFunction {
    private final ResourceLocation id;
    private final Element[] elements;

    public CommandFunction(ResourceLocation id, Element[] elements) {
        this.id = id;
        this.elements = elements;
    }

    public ResourceLocation getId() {
        return this.id;
    }

    public Element[] getElements() {
        return this.elements;
    }

    /** One entry of a function: run with the source, it may queue more entries. */
    public interface Element {
        void execute(FunctionManager manager, CommandSource source, Deque<FunctionManager.QueuedCommand> queue, int chain, int depth,
                     FunctionManager.TraceCallback tracer) throws CommandSyntaxException;
    }

    /** An entry that runs another function. */
    public static class FunctionElement implements Element {
        private final FunctionRef function;

        public FunctionElement(CommandFunction function) {
            this.function = new FunctionRef(function);
        }

        @Override
        public void execute(FunctionManager manager, CommandSource source, Deque<FunctionManager.QueuedCommand> queue, int chain, int depth,
                            FunctionManager.TraceCallback tracer) {
            this.function.get(manager).ifPresent(f -> {
                Element[] elements = f.getElements();
                for (int i = elements.length - 1; i >= 0; --i) {
                    queue.addFirst(new FunctionManager.QueuedCommand(source, depth + 1, elements[i]));
                }
            });
        }

        @Override
        public String toString() {
            return "function " + this.function.getId();
        }
    }

    /** A function named by id, looked up once and then kept. */
    public static class FunctionRef {
        public static final FunctionRef EMPTY = new FunctionRef((ResourceLocation) null);
        private final ResourceLocation id;
        private boolean resolved;
        private Optional<CommandFunction> function = Optional.empty();

        public FunctionRef(ResourceLocation id) {
            this.id = id;
        }

        public FunctionRef(CommandFunction function) {
            this.resolved = true;
            this.id = null;
            this.function = Optional.of(function);
        }

        public Optional<CommandFunction> get(FunctionManager manager) {
            if (!this.resolved) {
                if (this.id != null) {
                    this.function = manager.getFunction(this.id);
                }
                this.resolved = true;
            }
            return this.function;
        }

        public ResourceLocation getId() {
            return this.function.map(CommandFunction::getId).orElse(this.id);
        }
    }
}
