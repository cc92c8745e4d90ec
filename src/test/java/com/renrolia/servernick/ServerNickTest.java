/*
 * Tests the mod end to end against a MinecraftServer and the single Minecraft client. Each test
 * starts a server on a temporary world, may write settings first, and joins players at a
 * permission level. It then runs commands as those players and checks the plain text of the
 * messages they received. start must come before join, run and nick, which all use the current
 * server field. After a restart, players must join again. The nested classes check NickFormat,
 * NickManager saving, packet encoding and each refusal path.
 */
package com.renrolia.servernick;

import static org.junit.jupiter.api.Assertions.*;

import com.renrolia.servernick.client.AdminNickScreen;
import com.renrolia.servernick.client.NickScreen;
import com.renrolia.servernick.item.NicknameTagItem;
import com.renrolia.servernick.net.AdminSetNickPacket;
import com.renrolia.servernick.net.Net;
import com.renrolia.servernick.net.OpenAdminScreenPacket;
import com.renrolia.servernick.net.SetNickC2SPacket;
import com.renrolia.servernick.net.SyncAllPacket;
import com.renrolia.servernick.net.SyncOnePacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of the mod, run through the host stand-in as the console runs it, then the rules they rest on. */
class ServerNickTest {
    /**
     * JUnit gives each test a new empty folder, so nothing carries between tests. Restarts inside
     * one test reuse the folder, which is how saved nicknames and history come back.
     */
    @TempDir
    Path world;
    MinecraftServer server;
    /**
     * m_91087_ returns one static instance, so every test drives the same client object.
     */
    final Minecraft client = Minecraft.m_91087_();

    @BeforeAll
    static void loadMod() {
        ModLoader.load();
    }

    @AfterEach
    void stop() {
        // PacketRules tests never call start, so server can still be null here.
        if (server != null) server.stop();
    }

    /**
     * With no settings the file is left untouched, so a later start() keeps whatever the earlier
     * server wrote. For example, start("maxLength = 4", "allowSelfNick = false") writes a
     * [general] line followed by those two lines.
     */
    void start(String... settings) throws IOException {
        if (server != null) server.stop();
        if (settings.length > 0) {
            Files.createDirectories(world.resolve("serverconfig"));
            Files.writeString(world.resolve("serverconfig/servernick-server.toml"), "[general]\n" + String.join("\n", settings));
        }
        server = new MinecraftServer(world);
    }

    /**
     * level is the permission level: 0 for a plain player, and 2 for an operator, which /nick set,
     * /nick clearfor and the admin tag require.
     */
    ServerPlayer join(String name, int level) {
        return server.m_6846_().join(name, level);
    }

    /**
     * Returns every message received since the last read, not only the replies to this command, so
     * tests call read first to drop earlier announcements.
     */
    List<String> run(ServerPlayer player, String command) {
        server.commands.performCommand(player.commandSource(), command);
        return read(player);
    }

    static List<String> read(ServerPlayer player) {
        List<String> out = player.messages.stream().map(Component::getString).toList();
        player.messages.clear();
        return out;
    }

    /**
     * The stored nickname with & codes as typed, or null when there is none or it was reset.
     */
    String nick(ServerPlayer player) {
        return NickManager.get(server).getNick(player.m_20148_());
    }

    void hold(ServerPlayer player, RegistryObject<Item> item, int count) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item.get(), count));
    }

    @Test
    void modLoadsItemsConfigChannelAndCommands() throws IOException {
        start();
        assertInstanceOf(NicknameTagItem.class, ForgeRegistries.ITEMS.getValue(new ResourceLocation("servernick", "nickname_tag")));
        // 32 is the default when no settings are written.
        assertEquals(32, NickConfig.MAX_LENGTH.get());
        ServerPlayer alice = join("Alice", 0);
        // The announcement comes before the sender's own confirmation.
        assertEquals(List.of("[Nick] Alice が表示名を Al に変更しました", "表示名を設定しました: Al"), run(alice, "/nick Al"));
    }

    @Test
    void nickKeepsCodesOrStripsThemBySetting() throws IOException {
        start();
        ServerPlayer alice = join("Alice", 0);
        run(alice, "/nick &cAlly Cat");
        assertEquals("&cAlly Cat", nick(alice));
        start("allowColorCodes = false");
        // The old ServerPlayer belongs to the stopped server, so Alice joins again.
        alice = join("Alice", 0);
        run(alice, "/nick &cAlly");
        // With allowColorCodes = false, &c is removed before storing.
        assertEquals("Ally", nick(alice));
    }

    @Test
    void nickClearRemovesOwnNickname() throws IOException {
        start();
        ServerPlayer alice = join("Alice", 0);
        run(alice, "/nick Al");
        assertEquals(List.of("[Nick] Alice が表示名をリセットしました", "表示名をリセットしました: Alice"), run(alice, "/nick clear"));
        assertNull(nick(alice));
    }

    @Test
    void nickSetNeedsLevelTwo() throws IOException {
        start();
        ServerPlayer alice = join("Alice", 0);
        ServerPlayer op = join("Op", 2);
        run(op, "/nick set Alice Queen Bee");
        assertEquals("Queen Bee", nick(alice));
        // Drops Alice's announcement so the run below returns only her command's reply.
        read(alice);
        // For a level 0 player the set branch is refused as an unknown command, not with a
        // permission message.
        assertTrue(run(alice, "/nick set Op Fool").get(0).startsWith("Unknown or incomplete command"));
        assertNull(nick(op));
    }

    @Test
    void nickClearforNeedsLevelTwo() throws IOException {
        start();
        ServerPlayer alice = join("Alice", 0);
        ServerPlayer op = join("Op", 2);
        run(op, "/nick Boss");
        // Refused for a level 0 player, so Op keeps Boss.
        run(alice, "/nick clearfor Op");
        assertEquals("Boss", nick(op));
        run(op, "/nick clearfor Op");
        assertNull(nick(op));
    }

    @Test
    void realnameFindsOnlinePlayersIgnoringCaseAndCodes() throws IOException {
        start();
        ServerPlayer alice = join("Alice", 0);
        ServerPlayer bob = join("Bob", 0);
        run(alice, "/nick &aTwin");
        run(bob, "/nick twin");
        // &lTWIN matches both &aTwin and twin, since case and codes are ignored.
        assertEquals(List.of("本名: Alice, Bob"), run(bob, "/realname &lTWIN"));
        assertEquals(List.of("その表示名のオンラインプレイヤーは見つかりませんでした。"), run(bob, "/realname nobody"));
    }

    @Test
    void chatShowsNicknameOnlyForNicknamedPlayers() throws IOException {
        start();
        ServerPlayer alice = join("Alice", 0);
        ServerPlayer bob = join("Bob", 0);
        run(alice, "/nick &cAl");
        read(bob);
        server.m_6846_().chat(alice, "hi there");
        server.m_6846_().chat(bob, "yo");
        // Alice's nickname shows with & turned into §; Bob has none and keeps his real name.
        assertEquals(List.of("<§cAl> hi there", "<Bob> yo"), read(bob));
        start("overrideChat = false");
        alice = join("Alice", 0);
        server.m_6846_().chat(alice, "hi");
        // Alice's stored &cAl survives the restart, yet with overrideChat = false chat shows her
        // real name.
        assertEquals(List.of("<Alice> hi"), read(alice));
    }

    @Test
    void changesAreAnnouncedInGreyUnlessTurnedOff() throws IOException {
        start();
        ServerPlayer alice = join("Alice", 0);
        ServerPlayer op = join("Op", 2);
        run(op, "/nick clearfor Alice");
        // The first message is the grey announcement, cast to reach its style field.
        MutableComponent line = (MutableComponent) alice.messages.get(0);
        assertEquals(ChatFormatting.GRAY, line.style);
        assertEquals("[Nick] Op が Alice の表示名をリセットしました", line.getString());
        start("announceChanges = false");
        alice = join("Alice", 0);
        // Only the confirmation arrives, while the nickname is still set.
        assertEquals(List.of("表示名を設定しました: Al"), run(alice, "/nick Al"));
        assertEquals("Al", nick(alice));
    }

    @Test
    void nicknamesAndHistoryComeBackAfterRestart() throws IOException {
        start();
        ServerPlayer alice = join("Alice", 0);
        run(alice, "/nick One");
        run(alice, "/nick clear");
        run(alice, "/nick &eTwo");
        start();
        alice = join("Alice", 0);
        assertEquals("&eTwo", nick(alice));
        List<String> history = NickManager.get(server).getHistoryLines(alice.m_20148_());
        // One, the reset and Two make three entries. The newest comes first and is shown without
        // its &e code.
        assertEquals(3, history.size());
        assertTrue(history.get(0).endsWith("  Two  (by Alice)") && history.get(1).contains("(リセット)"), history.toString());
    }

    @Test
    void nicknameTagScreenSetsNicknameForOneTag() throws IOException {
        start();
        ServerPlayer alice = join("Alice", 0);
        run(alice, "/nick Old");
        hold(alice, ModItems.NICKNAME_TAG, 3);
        // A null target is a plain right-click, which opens NickScreen.
        client.use(alice, null);
        assertInstanceOf(NickScreen.class, client.screen);
        // The input starts filled with the current nickname, followed by a cursor.
        assertTrue(client.screen.draw().contains("> Old_"));
        client.screen.type("   ");
        client.screen.click("決定");
        // Blank input is refused and the screen stays open.
        assertNotNull(client.screen);
        client.screen.type("New");
        client.screen.click("決定");
        assertNull(client.screen);
        assertEquals("New", nick(alice));
        // A valid name closes the screen and takes exactly one tag: 3 becomes 2.
        assertEquals(2, alice.m_21120_(InteractionHand.MAIN_HAND).getCount());
        client.use(alice, null);
        client.screen.click("リセット");
        assertNull(nick(alice));
        client.use(alice, null);
        client.screen.click("キャンセル");
        assertNull(client.screen);
    }

    @Test
    void adminTagOpensScreenOfTargetForLevelTwo() throws IOException {
        start();
        ServerPlayer op = join("Op", 2);
        ServerPlayer bob = join("Bob", 0);
        run(bob, "/nick B1");
        run(bob, "/nick B2");
        hold(op, ModItems.ADMIN_NICK_TAG, 1);
        client.use(op, bob);
        assertInstanceOf(AdminNickScreen.class, client.screen);
        List<String> drawn = client.screen.draw();
        // Drawn entries 3 and 4 are the history, newest first: B2 then B1.
        assertTrue(drawn.contains("現在の表示名: B2") && drawn.get(3).contains("B2  (by Bob)") && drawn.get(4).contains("B1"), drawn.toString());
        client.screen.type("Zed");
        client.screen.click("決定");
        assertEquals("Zed", nick(bob));
        client.use(op, bob);
        client.screen.click("リセット");
        assertNull(nick(bob));
        List<Component> tooltip = new ArrayList<>();
        // Built without a level, the tooltip gives a usage hint and an operator-only note.
        ModItems.ADMIN_NICK_TAG.get().m_7373_(op.m_21120_(InteractionHand.MAIN_HAND), null, tooltip, TooltipFlag.NORMAL);
        assertEquals(List.of("プレイヤーを右クリックで表示名の管理画面を開く", "OP専用"), tooltip.stream().map(Component::getString).toList());
    }

    @Test
    void clientsShowNicknamesInTabAndOverHeads() throws IOException {
        start();
        ServerPlayer alice = join("Alice", 0);
        ServerPlayer bob = join("Bob", 0);
        run(bob, "/nick &9Bobby");
        // The tab entry and the name over Bob's head both show the § form.
        assertEquals("§9Bobby", client.m_91403_().m_104949_(bob.m_20148_()).tabName());
        assertEquals("§9Bobby", client.nameTag(bob).getString());
        run(bob, "/nick clear");
        assertEquals("Bob", client.m_91403_().m_104949_(bob.m_20148_()).tabName());
        assertEquals("Bob", client.nameTag(bob).getString());
        // The test relies on Alice rejoining the restarted server with the same UUID.
        UUID id = alice.m_20148_();
        start();
        // Sets Alice's nickname while nobody is online.
        NickManager.get(server).setNick(server, id, "Late", "Alice", "Alice");
        join("Bob", 0);
        join("Alice", 0);
        assertEquals("Alice", client.m_91403_().m_104949_(id).tabName());
        // The late nickname appears only after client ticks; 20 are enough.
        for (int i = 0; i < 20; i++) client.tick();
        assertEquals("Late", client.m_91403_().m_104949_(id).tabName());
    }

    @Test
    void bothTagsAreListedOnlyInToolsAndUtilities() throws IOException {
        start();
        // Each event is posted on the mod bus for one tab, and its entries collect what listeners
        // add.
        BuildCreativeModeTabContentsEvent tools = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256869_);
        BuildCreativeModeTabContentsEvent combat = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.COMBAT);
        FMLJavaModLoadingContext.get().getModEventBus().post(tools);
        FMLJavaModLoadingContext.get().getModEventBus().post(combat);
        // Both tags go to the f_256869_ tab, the nickname tag first, and nothing goes to COMBAT.
        assertEquals(List.of(ModItems.NICKNAME_TAG.get(), ModItems.ADMIN_NICK_TAG.get()), tools.entries);
        assertEquals(List.of(), combat.entries);
    }

    @Test
    void settingsFileIsWrittenWithDefaultsAndReadOnStart() throws IOException {
        start("maxLength = 3");
        String written = Files.readString(world.resolve("serverconfig/servernick-server.toml"));
        // The server rewrites the file: maxLength stays 3 and missing keys get defaults.
        assertTrue(written.contains("[general]") && written.contains("maxLength = 3") && written.contains("announceChanges = true"), written);
        ServerPlayer alice = join("Alice", 0);
        // Abcd has 4 visible characters, over the limit of 3.
        assertEquals(List.of("表示名が長すぎます（最大 3 文字）。"), run(alice, "/nick Abcd"));
    }

    @Nested
    class NickFormatRules {
        @Test
        void codesAreKeptAsLegacyOrStrippedBySetting() throws IOException {
            // NickFormat follows the config, so a server must be running.
            start();
            assertEquals("&cBob", NickFormat.sanitize("  &cBob "));
            assertEquals("§cB§Lob", NickFormat.toLegacy("&cB&Lob"));
            // &c, &l and &r are not counted, while &z is no code, so B, o, &, z, b make 5.
            assertEquals(5, NickFormat.visibleLength("&c&lBo&zb&r"));
            start("allowColorCodes = false");
            // Trimming comes before stripping, so removing &c leaves the leading space.
            assertEquals(" Bob", NickFormat.sanitize("&c Bob"));
            assertEquals("Bob", NickFormat.toLegacy("&cBob"));
        }
    }

    @Nested
    class NickManagerRules {
        @Test
        void historyKeepsFiftyAndShowsTheNewestTwentyFirst() throws IOException {
            start();
            NickManager manager = NickManager.get(server);
            UUID id = UUID.randomUUID();
            for (int i = 1; i <= 55; i++) manager.setNick(server, id, "n" + i, "X", "X");
            // The saved history keeps 50 of the 55 entries, so the five oldest are dropped.
            assertEquals(50, manager.m_7176_(new CompoundTag()).m_128469_("history").m_128437_(id.toString(), 10).size());
            List<String> lines = manager.getHistoryLines(id);
            assertEquals(20, lines.size());
            // Only the newest 20 are shown: n55 first, down to n36, since 55 - 19 = 36.
            assertTrue(lines.get(0).contains("  n55  ") && lines.get(19).contains("  n36  "), lines.toString());
        }

        @Test
        void resetStaysResetAfterLoadAndKeysThatAreNoUuidAreSkipped() throws IOException {
            start();
            NickManager manager = NickManager.get(server);
            UUID id = UUID.randomUUID();
            // An empty nickname records a reset by Y.
            manager.setNick(server, id, "", "X", "Y");
            CompoundTag saved = manager.m_7176_(new CompoundTag());
            saved.m_128469_("nicks").m_128359_("not-a-uuid", "Bad");
            NickManager loaded = NickManager.load(saved);
            // The reset left no nickname and the bad key was skipped, so nothing is loaded.
            assertTrue(loaded.getAll().isEmpty());
            assertTrue(loaded.getHistoryLines(id).get(0).endsWith("  (リセット)  (by Y)"));
        }
    }

    @Nested
    class PacketRules {
        <M> M roundTrip(M packet, BiConsumer<M, FriendlyByteBuf> encode, Function<FriendlyByteBuf, M> decode) {
            // Passes only if decoding used every written byte and re-encoding gives identical
            // bytes. The copy is taken first because decoding advances the reader index of
            // written.
            ByteBuf written = Unpooled.buffer();
            ByteBuf again = Unpooled.buffer();
            encode.accept(packet, new FriendlyByteBuf(written));
            ByteBuf copy = written.copy();
            M read = decode.apply(new FriendlyByteBuf(written));
            encode.accept(read, new FriendlyByteBuf(again));
            assertTrue(written.readableBytes() == 0 && ByteBufUtil.equals(copy, again));
            return read;
        }

        @Test
        void packetsReadBackWhatWasWritten() {
            UUID id = UUID.randomUUID();
            roundTrip(new SyncOnePacket(id, null), SyncOnePacket::encode, SyncOnePacket::decode);
            roundTrip(new SyncOnePacket(id, "&cA"), SyncOnePacket::encode, SyncOnePacket::decode);
            roundTrip(new SyncAllPacket(Map.of(id, "A")), SyncAllPacket::encode, SyncAllPacket::decode);
            roundTrip(new SetNickC2SPacket("名前", true), SetNickC2SPacket::encode, SetNickC2SPacket::decode);
            roundTrip(new AdminSetNickPacket(id, "Bob", "Zed", false), AdminSetNickPacket::encode, AdminSetNickPacket::decode);
            OpenAdminScreenPacket open = roundTrip(new OpenAdminScreenPacket(id, "Bob", "", List.of("a", "b")), OpenAdminScreenPacket::encode, OpenAdminScreenPacket::decode);
            // An empty current nickname decodes as null; because re-encoding matched, encode
            // writes null and empty alike.
            assertNull(open.currentNick);
            assertEquals(List.of("a", "b"), open.history);
        }

        @Test
        void stringsOverTheirLimitAreRefused() {
            // 257 characters exceed the limit of SetNickC2SPacket, so encoding throws.
            assertThrows(RuntimeException.class, () -> SetNickC2SPacket.encode(new SetNickC2SPacket("x".repeat(257), false), new FriendlyByteBuf(Unpooled.buffer())));
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            buf.m_130077_(UUID.randomUUID());
            // A 129-character string is written with a limit of 200; AdminSetNickPacket.decode
            // refuses it, so its own limit is below 129.
            buf.m_130072_("x".repeat(129), 200);
            assertThrows(RuntimeException.class, () -> AdminSetNickPacket.decode(buf));
        }
    }

    @Nested
    class Refusals {
        @Test
        void commandsRefuseEmptyTooLongUnpermittedAndUnknownPlayers() throws IOException {
            start("allowColorCodes = false", "maxLength = 4", "allowSelfNick = false");
            ServerPlayer alice = join("Alice", 0);
            ServerPlayer op = join("Op", 2);
            // &c&l strips to nothing, so it counts as empty.
            assertEquals(List.of("表示名が空です。"), run(op, "/nick &c&l"));
            assertEquals(List.of("表示名が長すぎます（最大 4 文字）。"), run(op, "/nick Abcde"));
            assertEquals(List.of("No player was found"), run(op, "/nick set Nobody X"));
            assertTrue(run(alice, "/nick Al").get(0).startsWith("Unknown or incomplete command"));
            // With allowSelfNick = false, both /nick and /nick clear are hidden from a level 0
            // player.
            assertTrue(run(alice, "/nick clear").get(0).startsWith("Unknown or incomplete command"));
            run(op, "/nick &lOpal");
            // Level 2 still sets its own nickname: &lOpal strips to Opal, 4 characters, within the
            // limit.
            assertEquals("Opal", nick(op));
        }

        @Test
        void packetHandlersRefuseEmptyTooLongUnpermittedAndMissingTag() throws IOException {
            start("allowSelfNick = false");
            ServerPlayer alice = join("Alice", 0);
            // Sent as Alice straight on the channel, without a screen, so only the server checks
            // decide.
            Net.CHANNEL.sendToServer(new SetNickC2SPacket("Al", false));
            Net.CHANNEL.sendToServer(new AdminSetNickPacket(alice.m_20148_(), "Alice", "Al", false));
            hold(alice, ModItems.ADMIN_NICK_TAG, 1);
            client.use(alice, alice);
            // One refusal each, in send order.
            assertEquals(List.of("表示名の変更は許可されていません。", "権限がありません（OP専用）。", "このアイテムを使う権限がありません（OP専用）。"), read(alice));
            assertNull(client.screen);
            start("maxLength = 4");
            alice = join("Alice", 0);
            hold(alice, ModItems.NICKNAME_TAG, 1);
            Net.CHANNEL.sendToServer(new SetNickC2SPacket("   ", false));
            Net.CHANNEL.sendToServer(new SetNickC2SPacket("Abcde", false));
            assertEquals(1, alice.m_21120_(InteractionHand.MAIN_HAND).getCount());
            alice.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            Net.CHANNEL.sendToServer(new SetNickC2SPacket("Al", false));
            // A blank name, an over-long name, then no tag in hand; none of them stores a
            // nickname.
            assertEquals(List.of("名前を入力してください。", "名前が長すぎます（最大 4 文字）。", "名札を持っていません。"), read(alice));
            assertNull(nick(alice));
        }
    }
}
