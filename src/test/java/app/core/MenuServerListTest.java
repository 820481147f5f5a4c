package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/** The server list in the client's menu. */
class MenuServerListTest {
    /** From the start: the hub's first button opens the menu. */
    private static MenuScreen menu() throws Exception {
        Main.main(new String[]{"1"});
        Screen hub = Minecraft.getInstance().screen;
        assertTrue(hub.mouseClicked(hub.width / 2.0D, hub.height / 2.0D - 12.0D, 0));
        return assertInstanceOf(MenuScreen.class, Minecraft.getInstance().screen);
    }

    /** A click on the row selects it; its action buttons are laid out on the client's thread. */
    private static List<ActionButton> select(MenuScreen menu, int row) {
        ScrollableEntryList list = list(menu);
        assertTrue(menu.mouseClicked(list.getRowLeft() + 8.0D, list.getRowTop(row) + 8.0D, 0));
        Minecraft.getInstance().runTasks();
        return of(menu, ActionButton.class);
    }

    @Test
    void aDefaultServerFirstInTheListCannotBeDeletedAndANamelessOneIsKept() throws Exception {
        Minecraft minecraft = Minecraft.getInstance();
        ServerList.clearSaved();
        ServerList saved = new ServerList(minecraft);
        saved.add(new ServerEntry("Main", "Play.Local", false));
        saved.save();
        assertEquals(3, select(menu(), 0).size(), "join, refresh, edit: no delete");

        ServerList.clearSaved();
        saved = new ServerList(minecraft);
        saved.add(new ServerEntry(null, "127.0.0.1:25566", false));
        saved.save();
        MenuScreen menu = menu();
        List<ActionButton> nameless = select(menu, 0);
        assertEquals(4, nameless.size());
        click(menu, nameless.get(3));
        assertSame(menu, minecraft.screen, "a server without a name gets no dialog");
        assertEquals(2, list(menu).children().size());
    }

    private static ScrollableEntryList list(MenuScreen menu) {
        return (ScrollableEntryList) menu.children().stream().filter(c -> c instanceof ScrollableEntryList).findFirst().orElseThrow();
    }

    @Test
    void menuListsTheSavedServersAndEscapeGoesBackToTheHub() throws Exception {
        Minecraft minecraft = Minecraft.getInstance();
        ServerList.clearSaved();
        ServerList saved = new ServerList(minecraft);
        saved.add(new ServerEntry("One", "127.0.0.1:25565", false));
        saved.add(new ServerEntry("Two", "127.0.0.1:25566", false));
        saved.save();

        MenuScreen menu = menu();
        ScrollableEntryList list = list(menu);
        // Two servers and the row with the add button (joining one is SessionTrackerTest's).
        assertEquals(3, list.children().size());
        assertEquals("Two", row(list, 1).name);
        assertTrue(menu.keyPressed(256, 0, 0));
        assertInstanceOf(SplashScreen.class, minecraft.screen);
    }

    private static <T> List<T> of(Screen screen, Class<T> type) {
        return screen.children().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    /** A left click at the widget's centre, through the screen. */
    private static void click(Screen screen, Button2 widget) {
        assertTrue(screen.mouseClicked(widget.x + widget.getWidth() / 2.0D, widget.y + widget.getHeight() / 2.0D, 0));
    }

    private static void type(Screen screen, String text) {
        text.chars().forEach(c -> assertTrue(screen.onCharTyped((char) c, 0)));
    }

    private static ServerEntry row(ScrollableEntryList list, int index) {
        return ((AbstractSelectionList.ServerEntry) list.children().get(index)).getServerData();
    }

    /** From the start, a server is added, edited and deleted with clicks and typed keys. */
    @Test
    void aServerIsAddedEditedAndDeletedWithClicksAndTypedKeys() throws Exception {
        Minecraft minecraft = Minecraft.getInstance();
        ServerList.clearSaved();
        MenuScreen menu = menu();
        minecraft.nextFrame();
        ScrollableEntryList list = list(menu);
        // A click on the button of the list's last row (drawn by the frame) opens the dialog for a new server.
        assertTrue(menu.mouseClicked(list.getRowLeft() + list.getRowWidth() / 2.0D, list.getRowTop(list.children().size() - 1) + 16.0D, 0));
        AddServerScreen dialog = assertInstanceOf(AddServerScreen.class, minecraft.screen);
        List<EditBox> fields = of(dialog, EditBox.class);
        Button add = of(dialog, Button.class).get(0);
        // The name box has the focus from the start: backspaces empty it.
        for (int i = fields.get(0).getValue().length(); i > 0; i--) {
            assertTrue(dialog.keyPressed(259, 0, 0));
        }
        click(dialog, fields.get(1));
        type(dialog, "127.0.0.1:25570");
        assertEquals("", fields.get(0).getValue());
        assertFalse(add.active, "a server needs a name");
        click(dialog, fields.get(0));
        type(dialog, "Lobby");
        // Ctrl+A selects the name, and the next frame draws its highlight.
        minecraft.keyboardHandler.keyPress(341, 0, 1, 0);
        minecraft.keyboardHandler.keyPress(65, 0, 1, 2);
        minecraft.keyboardHandler.keyPress(341, 0, 0, 0);
        assertDoesNotThrow(minecraft::nextFrame);
        click(dialog, add);
        assertSame(menu, minecraft.screen);
        assertEquals("Lobby", row(list, 0).name);
        assertEquals("127.0.0.1:25570", row(list, 0).ip);

        // A click on the row selects it; the third of its action buttons edits it.
        click(menu, select(menu, 0).get(2));
        dialog = assertInstanceOf(AddServerScreen.class, minecraft.screen);
        type(dialog, " Hub");
        EditBox name = of(dialog, EditBox.class).get(0);
        assertEquals("Lobby Hub", name.getValue());
        // A click at the name's left edge puts the cursor before its first letter.
        assertTrue(dialog.mouseClicked(name.x + 4, name.y + name.getHeight() / 2.0D, 0));
        type(dialog, "Big ");
        click(dialog, of(dialog, Button.class).get(0));
        assertEquals("Big Lobby Hub", row(list, 0).name);

        // The fourth deletes it, once the confirmation's first button says yes.
        click(menu, select(menu, 0).get(3));
        click(minecraft.screen, of(minecraft.screen, Button.class).get(0));
        assertSame(menu, minecraft.screen);
        assertEquals(1, list.children().size(), "the add row is left");
    }

    @Test
    void refreshOpensAFreshMenuAndDeleteAsksFirst() throws Exception {
        Minecraft minecraft = Minecraft.getInstance();
        ServerList.clearSaved();
        ServerList saved = new ServerList(minecraft);
        saved.add(new ServerEntry("One", "127.0.0.1:25565", false));
        saved.save();
        MenuScreen old = menu();
        click(old, select(old, 0).get(1));
        MenuScreen menu = assertInstanceOf(MenuScreen.class, minecraft.screen);
        assertNotSame(old, menu);

        click(menu, select(menu, 0).get(3));
        click(minecraft.screen, of(minecraft.screen, Button.class).get(1));
        assertSame(menu, minecraft.screen);
        assertEquals(2, list(menu).children().size(), "No keeps the server");
    }

    @Test
    void textEntryConfirmsOnlyATypedTextAndCancelGivesNull() {
        java.util.concurrent.atomic.AtomicReference<String> result = new java.util.concurrent.atomic.AtomicReference<>("unset");
        TextEntryScreen screen = new TextEntryScreen("", result::set);
        Minecraft.getInstance().setScreen(screen);
        List<Button> buttons = of(screen, Button.class);
        assertFalse(buttons.get(0).active, "an empty text cannot be confirmed");
        type(screen, "Lobby");
        assertTrue(buttons.get(0).active);
        buttons.get(0).onPress();
        assertEquals("Lobby", result.get());
        buttons.get(1).onPress();
        assertNull(result.get());
    }
}
