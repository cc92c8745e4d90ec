/*
 * Keeps each player's nickname in raw & form, keyed by UUID, and a capped change history, stored
 * as world saved data under "servernick". get returns the shared instance, load rebuilds it from
 * NBT and the overridden m_7176_ writes the same layout back. setNick is the single path for
 * changes. It updates the map, appends history, marks the data dirty, sends a SyncOnePacket to all
 * clients and posts an announcement. Readers use getNick, getAll and getHistoryLines.
 */
package com.renrolia.servernick;

import com.renrolia.servernick.net.Net;
import com.renrolia.servernick.net.SyncOnePacket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.network.PacketDistributor;

/**
 * 全プレイヤーの表示名と変更履歴を保持する SavedData（ワールドに保存される）。
 * 値は生形式（&コード付き）。get() を通して取得する。
 */
public class NickManager extends SavedData {

    /** 1件の変更履歴（いつ・何が・誰によって）。name=nullなら「リセット」。 */
    public static class HistoryEntry {
        /**
         * Milliseconds from System.currentTimeMillis; getHistoryLines formats them as month/day
         * hour:minute.
         */
        public final long time;
        @Nullable public final String name;   // null = リセット
        public final String by;               // 実行者の名前
        public HistoryEntry(long time, @Nullable String name, String by) {
            // A null changer is stored as "" so the writer never has to put a null string into
            // NBT.
            this.time = time; this.name = name; this.by = by == null ? "" : by;
        }
    }

    /**
     * Cap per player: setNick drops the oldest entries past 50, while getHistoryLines shows at
     * most the newest 20.
     */
    private static final int MAX_HISTORY = 50;

    /**
     * A player without a nick has no key at all, because setNick removes the entry on null or
     * empty input and never stores either.
     */
    private final Map<UUID, String> nicks = new HashMap<>();
    private final Map<UUID, List<HistoryEntry>> history = new HashMap<>();

    /**
     * One shared instance under the key "servernick". setNick is the only mutator and marks
     * the data dirty after each change; any new mutator must do the same or the change is not
     * saved.
     */
    public static NickManager get(MinecraftServer server) {
        return server.m_129783_().m_8895_()
                .m_164861_(NickManager::load, NickManager::new, "servernick");
    }

    public static NickManager load(CompoundTag tag) {
        NickManager m = new NickManager();
        CompoundTag map = tag.m_128469_("nicks");
        for (String key : map.m_128431_()) {
            try {
                m.nicks.put(UUID.fromString(key), map.m_128461_(key));
            } catch (IllegalArgumentException ignored) {}
        }
        CompoundTag hist = tag.m_128469_("history");
        for (String key : hist.m_128431_()) {
            try {
                UUID id = UUID.fromString(key);
                // 10 = CompoundTag の型ID
                ListTag list = hist.m_128437_(key, 10);
                List<HistoryEntry> entries = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    CompoundTag c = list.m_128728_(i);
                    // A missing "n" loads as a reset (null name), matching the writer, which
                    // leaves "n" out for resets.
                    String name = c.m_128441_("n") ? c.m_128461_("n") : null;
                    entries.add(new HistoryEntry(c.m_128454_("t"), name, c.m_128461_("b")));
                }
                m.history.put(id, entries);
            } catch (IllegalArgumentException ignored) {}
        }
        return m;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag map = new CompoundTag();
        // Keys are UUID strings, which load parses back with UUID.fromString.
        nicks.forEach((id, name) -> map.m_128359_(id.toString(), name));
        tag.m_128365_("nicks", map);
        CompoundTag hist = new CompoundTag();
        history.forEach((id, entries) -> {
            ListTag list = new ListTag();
            for (HistoryEntry e : entries) {
                CompoundTag c = new CompoundTag();
                c.m_128356_("t", e.time);
                if (e.name != null) c.m_128359_("n", e.name);
                c.m_128359_("b", e.by);
                list.add(c);
            }
            hist.m_128365_(id.toString(), list);
        });
        tag.m_128365_("history", hist);
        return tag;
    }

    @Nullable
    public String getNick(UUID id) {
        return nicks.get(id);
    }

    /**
     * Returns a copy, so callers such as the login sync can't change the stored map through it.
     */
    public Map<UUID, String> getAll() {
        return new HashMap<>(nicks);
    }

    /** 新しい順に最大20件の履歴行（表示用）。 */
    public List<String> getHistoryLines(UUID id) {
        List<String> out = new ArrayList<>();
        List<HistoryEntry> list = history.get(id);
        if (list == null || list.isEmpty()) return out;
        SimpleDateFormat fmt = new SimpleDateFormat("MM/dd HH:mm");
        // Example: with 35 entries start is 15, so the loop walks indexes 34 down to 15 and gives
        // 20 lines, newest first.
        int start = Math.max(0, list.size() - 20);
        for (int i = list.size() - 1; i >= start; i--) {
            HistoryEntry e = list.get(i);
            String when = fmt.format(new Date(e.time));
            String name = e.name == null ? "(リセット)" : NickFormat.plain(e.name);
            out.add(when + "  " + name + "  (by " + e.by + ")");
        }
        return out;
    }

    /** 表示名をセット（rawがnullまたは空ならリセット）。履歴に記録し、全員に同期・保存・ログ出力する。 */
    public void setNick(MinecraftServer server, UUID id, @Nullable String raw, String targetName, String byName) {
        // An empty string counts as a reset too, so "" is never kept as a nick.
        boolean reset = raw == null || raw.isEmpty();
        if (reset) nicks.remove(id);
        else nicks.put(id, raw);

        List<HistoryEntry> list = history.computeIfAbsent(id, k -> new ArrayList<>());
        list.add(new HistoryEntry(System.currentTimeMillis(), reset ? null : raw, byName));
        while (list.size() > MAX_HISTORY) list.remove(0);

        m_77762_();
        // The packet carries raw exactly as given, which may be null or empty on a reset, and goes
        // to every connected client.
        Net.CHANNEL.send(PacketDistributor.ALL.noArg(), new SyncOnePacket(id, raw));
        announce(server, targetName, byName, raw, reset);
    }

    /**
     * 表示名の変更/リセットを、サーバーの全プレイヤーの
     * チャットへシステムメッセージとして流す。config.announceChanges で有効/無効。
     */
    private void announce(MinecraftServer server, String targetName, String byName, @Nullable String raw, boolean reset) {
        if (!NickConfig.ANNOUNCE_CHANGES.get()) return;

        // 本人が自分でやった場合は目的語を省いて自然な表現にする
        boolean admin = byName != null && !byName.equalsIgnoreCase(targetName);

        MutableComponent body;
        if (reset) {
            body = admin
                    ? Component.m_237113_(byName + " が " + targetName + " の表示名をリセットしました")
                    : Component.m_237113_(targetName + " が表示名をリセットしました");
        } else {
            Component nick = NickFormat.toComponent(raw);
            body = admin
                    ? Component.m_237113_(byName + " が " + targetName + " の表示名を ")
                            .m_7220_(nick).m_7220_(Component.m_237113_(" に変更しました"))
                    : Component.m_237113_(targetName + " が表示名を ").m_7220_(nick)
                            .m_7220_(Component.m_237113_(" に変更しました"));
        }

        // 灰色の [Nick] 接頭辞の後ろに本文を付ける
        MutableComponent line =
                Component.m_237113_("[Nick] ")
                        .m_130940_(ChatFormatting.GRAY)
                        .m_7220_(body);

        server.m_6846_().m_240416_(line, false);
    }
}
