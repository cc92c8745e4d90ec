// Stand-in for Minecraft's PlayerList: the online players, logins, chat and broadcasts.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /**
     * overlay is ignored here, while Minecraft shows the message above the hotbar instead of in
     * chat when it is true.
     */
    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer player : players) player.m_213846_(message);
    }

    public ServerPlayer getPlayer(String name) {
        // Names match case-sensitively here, while Minecraft's lookup by name ignores case.
        for (ServerPlayer player : players) if (player.m_36316_().getName().equals(name)) return player;
        return null;
    }

    public ServerPlayer join(String name, int permissionLevel) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, new GameProfile(id, name), permissionLevel);
        players.add(player);
        Minecraft client = Minecraft.m_91087_();
        if (client.m_91403_() == null) client.connect(player);
        client.m_91403_().add(new PlayerInfo(player.m_36316_()));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void chat(ServerPlayer player, String text) {
        ServerChatEvent event = new ServerChatEvent(player, text, Component.m_237113_(text));
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            m_240416_(Component.m_237113_("<" + player.m_36316_().getName() + "> " + text), false);
        }
    }
}
