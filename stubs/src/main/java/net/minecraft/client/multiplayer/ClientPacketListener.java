// Stand-in for Minecraft's ClientPacketListener: the client's connection and its TAB list entries.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> playerInfos = new LinkedHashMap<>();

    public PlayerInfo m_104949_(UUID id) {
        return playerInfos.get(id);
    }

    public void add(PlayerInfo info) {
        playerInfos.put(info.profile.getId(), info);
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return playerInfos.values();
    }
}
