/*
 * Sends the whole UUID-to-nick table from the server to a client. The entries are written as a
 * count followed by UUID and name pairs, and decode rebuilds them into a new HashMap. On the
 * client dist, handle hands that map to ClientNicks.onSyncAll.
 */
package com.renrolia.servernick.net;

import com.renrolia.servernick.client.ClientNicks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncAllPacket {
    private final Map<UUID, String> map;

    public SyncAllPacket(Map<UUID, String> map) { this.map = map; }

    public static void encode(SyncAllPacket pkt, FriendlyByteBuf buf) {
        // The entry count goes first so decode knows how many UUID and name pairs to read. The
        // names are written here without an explicit length cap, unlike the other packets.
        buf.m_130130_(pkt.map.size());
        pkt.map.forEach((uuid, name) -> {
            buf.m_130077_(uuid);
            buf.m_130070_(name);
        });
    }

    public static SyncAllPacket decode(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        // If the buffer holds a UUID more than once, the later pair wins through put.
        Map<UUID, String> map = new HashMap<>();
        for (int i = 0; i < n; i++) {
            UUID uuid = buf.m_130259_();
            String name = buf.m_130277_();
            map.put(uuid, name);
        }
        return new SyncAllPacket(map);
    }

    public static void handle(SyncAllPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The update is queued for the main thread and guarded by dist, so a dedicated server
        // never touches ClientNicks.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientNicks.onSyncAll(pkt.map)));
        ctx.get().setPacketHandled(true);
    }
}
