/*
 * Runs command functions for the server. Each tick runs the functions tagged tick, and after
 * construction or reload the functions tagged load run once, right after that tick's tick
 * functions. execute allows one CommandExecution at a time: a call made while one is running is
 * queued into it, or, when a tracer is given, refused with a no-recursion message. Each execution
 * runs commands depth-first from a deque until it is empty or the chain length from the game rules
 * is reached.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Queues;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

public class FunctionManager
{
  private static final Component NO_RECURSION_MESSAGE = new TranslatableText("commands.debug.function.noRecursion");
  private static final ResourceLocation TICK_FUNCTION = new ResourceLocation("tick");
  private static final ResourceLocation LOAD_FUNCTION = new ResourceLocation("load");
  public final Server server;
  @Nullable
  private CommandExecution currentExecution;
  /**
   * An immutable copy of the tick tag's values, taken in loadFunctions and replaced on reload.
   */
  private List<CommandFunction> pendingCommands = ImmutableList.of();
  /**
   * Set by loadFunctions and cleared by the next tick, which then runs the load functions.
   */
  private boolean needsReload;
  private FunctionLoader library;

  public FunctionManager(Server server, FunctionLoader library)
  {
    this.server = server;
    this.library = library;
    // Loading in the constructor sets needsReload, so the first tick also runs the load functions.
    this.loadFunctions(library);
  }

  public int getMaxChainLength()
  {
    return server.getGameRules().getInt(GameRules.MAX_COMMAND_CHAIN_LENGTH);
  }

  public CommandDispatcher<CommandSource> getDispatcher()
  {
    return server.getCommands().getDispatcher();
  }

  public void tick()
  {
    // Tick functions run before any pending load functions within the same tick.
    this.runAll(this.pendingCommands, TICK_FUNCTION);

    if (this.needsReload)
    {
      // Cleared before running, so the load functions are not run again on later ticks even if
      // running them throws.
      this.needsReload = false;
      Collection<CommandFunction> collection = this.library.getTags().getTag(LOAD_FUNCTION).getValues();
      this.runAll(collection, LOAD_FUNCTION);
    }
  }

  private void runAll(Collection<CommandFunction> functions, ResourceLocation location)
  {
    // The profiler section is named after the tag and closed after all functions have run.
    this.server.getProfiler().push(location::toString);

    for (CommandFunction commandfunction : functions)
    {
      // Each function gets a new server command source with permission level 2 and no output.
      this.execute(commandfunction, this.getCommandSource());
    }

    this.server.getProfiler().pop();
  }

  public int execute(CommandFunction function, CommandSource sender)
  {
    return this.execute(function, sender, (FunctionManager.TraceCallback)null);
  }

  public int execute(CommandFunction function, CommandSource sender, @Nullable FunctionManager.TraceCallback tracer)
  {
    // An execution is already running, so this call does not recurse and always returns 0.
    if (this.currentExecution != null)
    {
      if (tracer != null)
      {
        // The message goes to the running execution's tracer, not the tracer passed to this call.
        this.currentExecution.traceMessage(NO_RECURSION_MESSAGE.getString());
        return 0;
      }
      else
      {
        // Queued to run right after the command that is currently executing, subject to the chain
        // limit in enqueue.
        this.currentExecution.enqueue(function, sender);
        return 0;
      }
    }
    else
    {
      try
      {
        // The finally below clears this even if runChain throws, so a failure cannot block later
        // calls.
        this.currentExecution = this.new CommandExecution(tracer);
        return this.currentExecution.runChain(function, sender);
      }
      finally
      {
        this.currentExecution = null;
      }
    }
  }

  public void reload(FunctionLoader library)
  {
    this.library = library;
    this.loadFunctions(library);
  }

  private void loadFunctions(FunctionLoader library)
  {
    // Only the tick tag is snapshotted here; the load tag is read from the library when the next
    // tick runs it.
    this.pendingCommands = ImmutableList.copyOf(library.getTags().getTag(TICK_FUNCTION).getValues());
    this.needsReload = true;
  }

  public CommandSource getCommandSource()
  {
    return this.server.createCommandSource().withPermissionLevel(2).silent();
  }

  public Optional<CommandFunction> getFunction(ResourceLocation location)
  {
    return this.library.getFunction(location);
  }

  public Tag3<CommandFunction> getTag(ResourceLocation location)
  {
    return this.library.getTag(location);
  }

  public Iterable<ResourceLocation> getFunctionIds()
  {
    return this.library.getFunctions().keySet();
  }

  public Iterable<ResourceLocation> getTagIds()
  {
    return this.library.getTags().getKeys();
  }

  public interface TraceCallback
  {
    void onFunctionCall(int depth, ResourceLocation function, int size);

    void onMessage(int depth, String message);

    void onMessageAt(int depth, String message, int line);

    void onError(int depth, String message);
  }


  /**
   * Holds one run's state: the command deque, commands waiting to be placed at its front, and the
   * depth of the command being run.
   */
  class CommandExecution
  {
    private int currentDepth;
    @Nullable
    private final FunctionManager.TraceCallback tracer;
    /**
     * Used as a stack at the front, which gives depth-first order.
     */
    private final Deque<FunctionManager.QueuedCommand> commandQueue = Queues.newArrayDeque();
    /**
     * Collects functions enqueued while a command runs; they are moved to the front of
     * commandQueue after that command finishes.
     */
    private final List<FunctionManager.QueuedCommand> pendingAdds = Lists.newArrayList();

    public CommandExecution(FunctionManager.TraceCallback tracer)
    {
      this.tracer = tracer;
    }

    public void enqueue(CommandFunction function, CommandSource sender)
    {
      int i = FunctionManager.this.getMaxChainLength();

      // The queue and the waiting list together stay below the chain limit; enqueue calls beyond
      // it are dropped silently.
      if (this.commandQueue.size() + this.pendingAdds.size() < i)
      {
        // The new entry takes the depth of the command running now.
        this.pendingAdds.add(new FunctionManager.QueuedCommand(sender, this.currentDepth, new CommandFunction.FunctionElement(function)));
      }
    }

    public int runChain(CommandFunction function, CommandSource sender)
    {
      int i = FunctionManager.this.getMaxChainLength();
      int j = 0;
      CommandFunction.Element[] elements = function.getElements();

      // Pushing in reverse leaves the first element at the front: elements a, b, c push c, then b,
      // then a, giving a, b, c.
      for (int k = elements.length - 1; k >= 0; -- k)
      {
        this.commandQueue.push(new FunctionManager.QueuedCommand(sender, 0, elements[k]));
      }

      // Each pass runs one command and counts it; the count is returned when the queue empties or
      // the limit is hit. The check sits at the end, so with a limit of 0 one command still runs
      // and 1 is returned.
      do
      {
        if (this.commandQueue.isEmpty())
        {
          return j;
        }

        try
        {
          FunctionManager.QueuedCommand queuedCommand = this.commandQueue.removeFirst();
          FunctionManager.this.server.getProfiler().push(queuedCommand::toString);
          this.currentDepth = queuedCommand.depth;
          // The command gets the deque itself and may add entries to it directly.
          queuedCommand.execute(FunctionManager.this, this.commandQueue, i, this.tracer);

          if (!this.pendingAdds.isEmpty())
          {
            // Reversing before addFirst keeps the enqueue order at the front: waiting f, g become
            // g, f, and adding each to the front leaves f, g next.
            Lists.reverse(this.pendingAdds).forEach(this.commandQueue::addFirst);
            this.pendingAdds.clear();
          }
        }
        finally
        {
          // Keeps the profiler push and pop balanced even when the command throws.
          FunctionManager.this.server.getProfiler().pop();
        }

        ++j;
      }
      while (j < i);

      return j;
    }

    /**
     * The message is reported through onError at the current depth; without a tracer it is
     * dropped.
     */
    public void traceMessage(String message)
    {
      if (this.tracer != null)
      {
        this.tracer.onError(this.currentDepth, message);
      }
    }
  }

  /**
   * One queued step: the element to run, the source to run it as, and its nesting depth.
   */
  public static class QueuedCommand
  {
    private final CommandSource source;
    public final int depth;
    private final CommandFunction.Element command;

    public QueuedCommand(CommandSource sender, int depth, CommandFunction.Element element)
    {
      this.source = sender;
      this.depth = depth;
      this.command = element;
    }

    /**
     * Exceptions from the element are caught here, so the chain goes on with the next command.
     */
    public void execute(FunctionManager manager, Deque<FunctionManager.QueuedCommand> queue, int chain, @Nullable FunctionManager.TraceCallback tracer)
    {
      try
      {
        this.command.execute(manager, this.source, queue, chain, this.depth, tracer);
      }
      catch (CommandSyntaxException commandsyntaxexception)
      {
        // Syntax errors report their raw message text, other exceptions their getMessage; without
        // a tracer both are dropped.
        if (tracer != null)
        {
          tracer.onError(this.depth, commandsyntaxexception.getRawMessage().getString());
        }
      }
      catch (Exception exception)
      {
        if (tracer != null)
        {
          tracer.onError(this.depth, exception.getMessage());
        }
      }
    }

    @Override
    public String toString()
    {
      return this.command.toString();
    }
  }
}
