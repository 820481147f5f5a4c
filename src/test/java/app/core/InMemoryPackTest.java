/*
 * Fills an InMemoryPack with byte arrays under asset paths and checks what it lists and reads.
 * Only the lowercase namespace is listed. A png search under app/textures finds both files,
 * including the one in a subfolder. An entry reads back its exact bytes, a missing one throws
 * FileNotFoundException, and a path that starts with a slash is refused.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** The in-memory resource pack. */
class InMemoryPackTest {
    @Test
    void addedEntriesAreListedAndRead() throws Exception {
        InMemoryPack pack = new InMemoryPack(new File("memory"));
        pack.addEntry("assets/app/textures/a.png", new byte[]{1, 2});
        pack.addEntry("assets/app/textures/sub/b.png", new byte[]{3});
        // This entry is stored under the upper-case namespace "Bad", which must not appear in the
        // namespace set.
        pack.addEntry("assets/Bad/textures/c.png", new byte[]{4});
        Set<String> namespaces = pack.getNamespaces(Namespace.CLIENT_RESOURCES);
        assertEquals(Set.of("app"), namespaces);
        // The filter keeps names ending in .png, and both a.png and sub/b.png must match.
        Collection<ResourceLocation> found = pack.getResources(Namespace.CLIENT_RESOURCES, "app", "textures", 1, n -> n.endsWith(".png"));
        assertEquals(2, found.size());
        // try-with-resources closes the stream after its bytes are read.
        try (InputStream in = pack.getResource(Namespace.CLIENT_RESOURCES, new ResourceLocation("app", "textures/a.png"))) {
            assertArrayEquals(new byte[]{1, 2}, in.readAllBytes());
        }
        assertThrows(FileNotFoundException.class, () -> pack.getResource(Namespace.CLIENT_RESOURCES, new ResourceLocation("app", "textures/none.png")));
    }

    @Test
    void pathWithLeadingSlashIsRefused() {
        InMemoryPack pack = new InMemoryPack(new File("memory"));
        assertThrows(IllegalArgumentException.class, () -> pack.addEntry("/assets/app/x", new byte[0]));
    }
}
