package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Issue 9, job 4: the server list in the client's menu. */
class MenuServerListTest {
    @Test
    void defaultServersComeFromTheSettingInLowerCase() {
        assertEquals(java.util.Set.of("play.local", "127.0.0.1"), DefaultServers.load(" Play.Local ,127.0.0.1,, "));
        assertTrue(DefaultServers.load("").isEmpty());
    }

    @Test
    void menuListsTheSavedServersAndJoinsTheSelectedOne() {
        Minecraft minecraft = Minecraft.getInstance();
        ServerList.clearSaved();
        ServerList saved = new ServerList(minecraft);
        saved.add(new ServerEntry("One", "127.0.0.1:25565", false));
        saved.add(new ServerEntry("Two", "127.0.0.1:25566", false));
        saved.save();

        MenuScreen menu = new MenuScreen();
        minecraft.setScreen(menu);
        ScrollableEntryList list = (ScrollableEntryList) menu.children().stream()
                .filter(c -> c instanceof ScrollableEntryList).findFirst().orElseThrow();
        // Two servers and the row with the add button.
        assertEquals(3, list.children().size());
        AbstractSelectionList.ServerEntry second = (AbstractSelectionList.ServerEntry) list.children().get(1);
        assertEquals("Two", second.getServerData().name);

        // Selecting a server lays out its action buttons; the first one joins it.
        list.setSelected(second);
        minecraft.setScreen(menu);
        ActionButton join = (ActionButton) menu.children().stream()
                .filter(c -> c instanceof ActionButton).findFirst().orElseThrow();
        join.onPress();
        assertTrue(minecraft.screen instanceof ConnectScreen);
    }
}
