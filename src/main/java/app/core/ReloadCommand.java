/*
 * Registers a reload command for sources with permission level 2. It rescans the packs, builds the
 * list of selected packs plus newly found ones that are not disabled, reports success, then starts
 * an asynchronous reload whose failure is logged and reported to the source.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.brigadier.CommandDispatcher;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReloadCommand {
    private static final Logger LOGGER = LogManager.getLogger();

    public static void reloadResources(Collection<String> packIds, CommandSource source) {
        source.getServer()
                .reloadResources(packIds)
                .exceptionally(
                        throwable -> {
                            // Runs only if the reload future fails; success was already sent
                            // before the reload began, so a failed reload shows both messages.
                            LOGGER.warn("Failed to execute reload", throwable);
                            source.sendFailure(new TranslatableText("commands.reload.failure"));
                            return null;
                        }
                );
    }

    /**
     * Keeps the selected ids in order, then appends each available id that is neither disabled nor
     * already present: selected [a, b], available [a, b, c, d] and disabled [d] give [a, b, c].
     */
    private static Collection<String> mergeDataPacks(PackRepository packRepository, ServerLevelInfo levelInfo, Collection<String> selectedIds) {
        packRepository.reload();
        Collection<String> collection = Lists.newArrayList(selectedIds);
        Collection<String> collection1 = levelInfo.getWorldData().getDisabled();
        for (String s : packRepository.getAvailableIds()) {
            if (!collection1.contains(s) && !collection.contains(s)) {
                collection.add(s);
            }
        }

        return collection;
    }

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(
                Commands.literal("reload").requires(source -> source.hasPermission(2)).executes(context -> {
                    CommandSource commandsourcestack = context.getSource();
                    Server server = commandsourcestack.getServer();
                    PackRepository packrepository = server.getPackRepository();
                    Collection<String> collection = mergeDataPacks(packrepository, server.getLevelInfo(), packrepository.getSelectedIds());
                    commandsourcestack.sendSuccess(new TranslatableText("commands.reload.success"), true);
                    reloadResources(collection, commandsourcestack);
                    // Returns 0 whether or not the reload later fails.
                    return 0;
                })
        );
    }
}
