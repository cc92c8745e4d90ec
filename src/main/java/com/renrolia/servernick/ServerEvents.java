/*
 * Server-side event handlers that register the commands, send each joining player every stored
 * nickname, and rewrite chat lines to show nicknames. The methods are instance methods, so an
 * instance of this class must be registered on the Forge event bus for them to fire.
 */
package com.renrolia.servernick;

import com.renrolia.servernick.net.Net;
import com.renrolia.servernick.net.SyncAllPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

public class ServerEvents {

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        NickCommands.register(event.getDispatcher());
    }

    /** ログイン時に既存の全プレイヤーの表示名を新規参加者へ送る。 */
    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            NickManager m = NickManager.get(sp.m_20194_());
            // Only the joining player receives the full map; later changes reach clients through
            // the per-player packet that NickManager.setNick sends.
            Net.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new SyncAllPacket(m.getAll()));
        }
    }

    /** チャットの発言者名を表示名に置き換える。 */
    @SubscribeEvent
    public void onChat(ServerChatEvent event) {
        if (!NickConfig.OVERRIDE_CHAT.get()) return;
        ServerPlayer player = event.getPlayer();
        String nick = NickManager.get(player.m_20194_()).getNick(player.m_20148_());
        // Players without a nick keep the normal chat line.
        if (nick == null) return;
        // The original message is cancelled and rebuilt as "<nick> message", then broadcast, so
        // the rendered nick replaces the account name.
        event.setCanceled(true);
        Component line = Component.m_237113_("<")
                .m_7220_(NickFormat.toComponent(nick))
                .m_7220_(Component.m_237113_("> "))
                .m_7220_(event.getMessage());
        player.m_20194_().m_6846_().m_240416_(line, false);
        // The console log uses the code-free nick and the raw text, so & codes don't clutter the
        // log.
        ServerNick.LOGGER.info("<{}> {}", NickFormat.plain(nick), event.getRawText());
    }
}
