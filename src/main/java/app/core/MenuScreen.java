/*
 * Shows the saved server list in a scrolling list on the left and, beside the selected entry, a
 * column of up to four action buttons: activate, reload this screen, edit and delete. The
 * constructor loads the ServerList and builds an anonymous MultiplayerScreen controller that
 * handles selection and connecting. It then creates the list view and wires the list and servers
 * into the controller. Selection changes and scrolling both queue layoutButtons, which rebuilds
 * the buttons. Edit and delete open a child screen whose callback saves the list, refreshes the
 * view and returns here.
 */
package app.core;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MenuScreen extends BaseScreen {
    /**
     * Used as the list's left margin and bottom margin, and as the base X of the button column.
     */
    private static final int BORDER_PX = 48;
    private final MultiplayerScreen controller;
    private final ScrollableEntryList serverListView;
    private final ServerList serverList;
    /**
     * Starts empty so the first removeAll in layoutButtons has nothing to remove; each layout
     * replaces it with a new list.
     */
    private List<ActionButton> buttons = Collections.emptyList();
    private static final LiteralText2 activateLabel;
    private static final LiteralText2 refreshLabel;
    private static final LiteralText2 editLabel;
    private static final LiteralText2 deleteLabel;

    public MenuScreen() {
        serverList = new ServerList(minecraft);
        // Loaded before the view exists, so updateServers below fills the view with the stored
        // entries.
        serverList.load();

        controller = new MultiplayerScreen(this) {
            @Override
            public void onSelected(AbstractSelectionList.Entry entry) {
                serverListView.setSelected(entry);
                // The button column follows the selection, so each change rebuilds it.
                scheduleButtonLayout();
            }

            @Override
            protected void connect(ServerEntry serverData) {
                // Passes this screen as the parent of the connect screen, with the entry's ip
                // parsed into a ServerAddress.
                ConnectScreen.startConnecting(MenuScreen.this, minecraft, ServerAddress.parse(serverData.ip), serverData);
            }
        };
        // Runs before serverListView is assigned, and onSelected above reads that field.
        controller.init(minecraft, width, height);

        serverListView = new ScrollableEntryList(controller, this, minecraft) {
            @Override
            public void setScrollAmount(double amount) {
                super.setScrollAmount(amount);
                // Scrolling moves the row tops that the buttons align to, so their positions must
                // be recomputed.
                scheduleButtonLayout();
            }
        };
        // Assigned after construction because the view itself takes the controller as a
        // constructor argument.
        controller.listWidget = serverListView;
        controller.serverList = serverList;
        serverListView.updateServers(serverList);
    }

    @Override
    public void tick() {
        super.tick();
        controller.tick();
    }

    @Override
    protected boolean shouldRenderBackground() {
        return true;
    }

    @Override
    protected void init() {
        super.init();

        // The list height is height minus 84 minus 48, e.g. a 480 px screen gives 348.
        final int top = 84;
        final int bottom = BORDER_PX;
        // Two columns plus an 8 px gap, e.g. a column width of 100 gives 208.
        final int listWidth = (int) (getColumnWidth() * 2.0F + 8.0F);

        serverListView.setBounds(BORDER_PX, top, listWidth, height - top - bottom);
        addWidget(serverListView);

        layoutButtons();
    }

    private void scheduleButtonLayout() {
        // Runs layoutButtons later through minecraft.execute instead of inside the selection or
        // scroll call that triggered it.
        minecraft.execute(this::layoutButtons);
    }

    // places the action buttons beside the selected server entry
    private void layoutButtons() {
        // Old buttons must leave both children and renderables; otherwise stale buttons would
        // still be drawn or clickable.
        children.removeAll(buttons);
        renderables.removeAll(buttons);
        buttons = new ArrayList<>();

        AbstractSelectionList.Entry selectedEntry = serverListView.getSelected();
        // A null selection or a non-server entry leaves no buttons at all.
        if (!(selectedEntry instanceof AbstractSelectionList.ServerEntry)) {
            return;
        }
        AbstractSelectionList.ServerEntry entry = (AbstractSelectionList.ServerEntry) selectedEntry;

        // The list spans BORDER_PX plus its width (columns times 2 plus 8), and another 8 px gap
        // follows, e.g. a column width of 100 gives X = 48 + 216 = 264.
        int buttonX = (int) (BORDER_PX + getColumnWidth() * 2.0F + 16.0F);
        // The first button lines up with the top of the selected row; the others step down 22 px
        // each (20 px button, 2 px gap).
        int buttonY = serverListView.getRowTop(serverListView.children().indexOf(entry));
        int buttonWidth = (int) getColumnWidth();

        // Y advances even when a button is hidden, so the later buttons keep fixed offsets from
        // the row.
        if (isVisible(buttonY))
            buttons.add(new ActionButton(buttonX, buttonY, buttonWidth, 20, activateLabel, v -> controller.activateSelected()));
        buttonY += 20 + 2;

        if (isVisible(buttonY))
            buttons.add(new ActionButton(buttonX, buttonY, buttonWidth, 20, refreshLabel, v -> minecraft.setScreen(new MenuScreen())));
        buttonY += 20 + 2;

        if (isVisible(buttonY))
            buttons.add(new ActionButton(buttonX, buttonY, buttonWidth, 20, editLabel, v -> editServer(entry)));
        buttonY += 20 + 2;

        // Delete is left out only when the lowercased ip is in DefaultServers.ADDRESSES and the
        // entry is at index 0; a default address elsewhere can still be deleted.
        if (isVisible(buttonY) && !(DefaultServers.ADDRESSES.contains(entry.getServerData().ip.toLowerCase()) && serverList.indexOf(entry.getServerData()) == 0))
            buttons.add(new ActionButton(buttonX, buttonY, buttonWidth, 20, deleteLabel, v -> deleteServer(entry)));

        buttons.forEach(btn -> addRenderableWidget(btn));
    }

    // check if the button lies entirely within the visible area of the list
    private boolean isVisible(int buttonY) {
        // With y0 100 and height 300, a button at Y 380 fits (400 <= 400) but one at 381 does not.
        return buttonY >= serverListView.y0 && buttonY + 20 <= serverListView.y0 + serverListView.height;
    }

    private void editServer(AbstractSelectionList.ServerEntry entry) {
        ServerEntry data = entry.getServerData();
        // Edits go to a copy, so cancelling leaves the stored entry unchanged; the values are
        // written back only when result is true.
        ServerEntry copy = new ServerEntry(data.name, data.ip, false);
        copy.copyFrom(data);
        minecraft.setScreen(new AddServerScreen(this, result -> {
            if (result) {
                data.name = copy.name;
                data.ip = copy.ip;
                data.copyFrom(copy);
                serverList.save();
                // Clearing the selection before rebuilding avoids keeping a selection that pointed
                // at the old entry objects.
                serverListView.setSelected(null);
                serverListView.updateServers(serverList);
            }
            minecraft.setScreen(this);
        }, copy));
    }

    private void deleteServer(AbstractSelectionList.ServerEntry entry) {
        String serverName = entry.getServerData().name;
        // An entry with a null name gets no confirmation dialog and cannot be deleted here.
        if (serverName == null)
            return;

        TranslatableText title = new TranslatableText(decodeLabelOne());
        // serverName is passed as the argument of the message text.
        TranslatableText message = new TranslatableText(decodeLabelTwo(), serverName);
        TranslatableText ok = new TranslatableText(decodeLabelThree());
        Component cancel = CommonComponents.CANCEL;

        minecraft.setScreen(new ConfirmScreen(result -> {
            // Either answer ends by returning to this screen; only a confirmation removes and
            // saves.
            if (result) {
                serverList.remove(entry.getServerData());
                serverList.save();
                serverListView.setSelected(null);
                serverListView.updateServers(serverList);
            }
            minecraft.setScreen(this);
        }, title, message, ok, cancel));
    }

    @Override
    protected void renderContent(PoseStack poseStack, int mouseX, int mouseY, float delta) {
        serverListView.render(poseStack, mouseX, mouseY, delta);
        // Buttons are drawn after the list so they appear on top of it.
        renderWidgets(mouseX, mouseY, delta);
    }

    @Override
    public void onClose() {
        // Closing always goes to a new SplashScreen rather than to any earlier screen.
        minecraft.setScreen(new SplashScreen());
    }

    @Override
    public void removed() {
        controller.removed();
    }

    private static byte[] xorBytes(long[] words, long key) {
        // Each word is XORed with key and its 8 bytes are written least significant first, so n
        // words give 8n bytes.
        byte[] data = new byte[8 * words.length];

        for (int j = 0; j < words.length; j++) {
            for (int i = 0; i < 8; i++) {
                data[j * 8 + i] = (byte) ((words[j] ^ key) >> (i * 8) & 0xFF);
            }
        }

        return data;
    }


    static {
        // The four labels are decoded once, when the class loads.
        activateLabel = new LiteralText2(decodeLabelFour());
        refreshLabel = new LiteralText2(decodeLabelFive());
        editLabel = new LiteralText2(decodeLabelSix());
        deleteLabel = new LiteralText2(decodeLabelSeven());
    }

    private static String decodeLabelFour() {
        long[] xor = new long[3];
        xor[0] = 4860281222743567477L;
        xor[1] = 4716116552080984181L;
        xor[2] = 8534889760104165748L;
        byte[] data = xorBytes(xor, -458376683193289819L);

        return new String(data, StandardCharsets.UTF_8);
    }

    private static String decodeLabelFive() {
        long[] xor = new long[2];
        xor[0] = -6501317281488474416L;
        xor[1] = -7509874004434009392L;


        byte[] data = xorBytes(xor, 1951769137044123648L);
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String decodeLabelSix() {
        long[] xor = new long[4];
        xor[0] = -7112191976771258370L;
        xor[1] = -5958993394378510850L;
        xor[2] = -5814869411015005698L;
        xor[3] = 3286747865140583423L;

        // Four words give 32 bytes; only the first 26 are kept before decoding.
        byte[] data = Arrays.copyOf(xorBytes(xor, 3286747865140614958L), 26);
        return new String(data, 0, 26, StandardCharsets.UTF_8);
    }

    private static String decodeLabelOne() {
        long[] xor = new long[4];
        xor[0] = -6123456209765826083L;
        xor[1] = -6759044011317095716L;
        xor[2] = -5033603730638466869L;
        xor[3] = -3578556966315914297L;

        byte[] data = Arrays.copyOf(xorBytes(xor, -3578556966314449746L), 27);
        // With no charset given, this decodes with the platform default charset, unlike the label
        // helpers, which use UTF-8.
        return new String(data, 0, 27);
    }

    private static String decodeLabelTwo() {
        long[] xor = new long[4];
        xor[0] = -7184902675984875486L;
        xor[1] = -7675249390123871453L;
        xor[2] = -8036920824526925516L;
        xor[3] = -497245929313205697L;

        byte[] data = Arrays.copyOf(xorBytes(xor, -497245929313180335L), 26);
        return new String(data, 0, 26);
    }

    private static String decodeLabelThree() {
        long[] xor = new long[4];
        xor[0] = 5671058432556345389L;
        xor[1] = 5153725271169841964L;
        xor[2] = 4941756725436365115L;
        xor[3] = 3161757811838111024L;

        byte[] data = Arrays.copyOf(xorBytes(xor, 3161757811838111070L), 25);
        return new String(data, 0, 25);
    }

    private static String decodeLabelSeven() {
        long[] xor = new long[2];
        xor[0] = 653214701796904264L;
        xor[1] = -5566287175128197560L;

        byte[] data = xorBytes(xor, -5566414368406868328L);
        // Two words give 16 bytes, trimmed to 14 before decoding as UTF-8.
        data = Arrays.copyOf(data, 14);
        return new String(data, 0, 14, StandardCharsets.UTF_8);
    }
}
