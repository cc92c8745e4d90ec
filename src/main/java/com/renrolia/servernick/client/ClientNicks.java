/*
 * Keeps a client-side map from player UUID to nick string, filled by server sync calls, and
 * applies each entry in two places: the overhead name tag at render time and the tab-list display
 * name held in PlayerInfo. onSyncAll replaces the whole map, onSyncOne adds or removes one entry,
 * and both push the change to the tab list straight away. Because a tab-list entry may not exist
 * yet when a sync arrives, a client tick handler reapplies every cached nick once every 20 ticks.
 */
package com.renrolia.servernick.client;

import com.renrolia.servernick.NickFormat;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * クライアント側の表示名キャッシュ。サーバーからの同期で更新。
 * - タグの名前表示(RenderNameTagEvent)
 * - TAB(PlayerInfo の表示名)
 * の両方に反映する。
 */
@Mod.EventBusSubscriber(
        value = Dist.CLIENT,
        modid = "servernick",
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public final class ClientNicks {

    /**
     * A concurrent map, so forEach does not fail if an entry changes meanwhile; it rejects null
     * keys and values, so a reset removes the entry instead of storing null.
     */
    private static final Map<UUID, String> NICKS = new ConcurrentHashMap<>();
    // 約1秒(20tick)に1回、TABのニックを再適用する
    private static int tickCounter = 0;

    private ClientNicks() {}

    public static String get(UUID id) {
        return NICKS.get(id);
    }

    /** サーバーから管理画面を開く指示が来たとき。 */
    public static void openAdminScreen(UUID target, String targetName, String currentNick, List<String> history) {
        Minecraft.m_91087_().m_91152_(new AdminNickScreen(target, targetName, currentNick, history));
    }

    /** 全件同期。 */
    public static void onSyncAll(Map<UUID, String> map) {
        // Clearing first drops nicks absent from the new map; a null key or value in the incoming
        // map would make putAll throw.
        NICKS.clear();
        NICKS.putAll(map);
        // TABにも反映（プレイヤーリストがまだ無い場合は次回の再適用で拾う）
        NICKS.forEach(ClientNicks::applyTab);
    }

    /** 1人分の更新。nick == null は削除(リセット)。 */
    public static void onSyncOne(UUID id, String nick) {
        if (nick == null) {
            NICKS.remove(id);
        } else {
            NICKS.put(id, nick);
        }
        applyTab(id, nick);
    }

    /** TABのプレイヤー表示名を差し替え/戻す。 */
    private static void applyTab(UUID id, String nick) {
        ClientPacketListener conn = Minecraft.m_91087_().m_91403_();
        // Without a connection there is no tab list to change.
        if (conn == null) return;
        PlayerInfo info = conn.m_104949_(id);
        // A player not yet in the tab list is skipped here and picked up by a later tick pass,
        // since the nick stays cached.
        if (info != null) {
            // Null restores the default name; only onSyncOne can pass null, because the map holds
            // no null values.
            info.m_105323_(nick == null ? null : NickFormat.toComponent(nick));
        }
    }

    /** 頭上タグ(名前表示)をニックに差し替える。 */
    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        if (event.getEntity() instanceof Player player) {
            String nick = NICKS.get(player.m_20148_());
            // Players with no cached nick, and all non-player entities, keep their default tag.
            if (nick != null) {
                event.setContent(NickFormat.toComponent(nick));
            }
        }
    }

    /**
     * 約1秒ごとに全プレイヤーのTAB表示名を再適用する。
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // The counter reaches 20 on the twentieth END phase, resets, and only then reapplies; it
        // resets even when the map is empty.
        if (++tickCounter < 20) return;
        tickCounter = 0;
        if (NICKS.isEmpty()) return;
        NICKS.forEach(ClientNicks::applyTab);
    }
}
