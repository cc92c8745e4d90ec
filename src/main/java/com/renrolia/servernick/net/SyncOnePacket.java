/*
 * Sends one player's nick change from the server to a client, where null means the nick was
 * cleared. A presence flag carries the optional nick on the wire. handle forwards the id and nick
 * to ClientNicks.onSyncOne only on the client dist.
 */
package com.renrolia.servernick.net;

import com.renrolia.servernick.client.ClientNicks;

import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncOnePacket {
    private final UUID id;
    @Nullable private final String nick;

    public SyncOnePacket(UUID id, @Nullable String nick) {
        this.id = id;
        // An empty nick is normalised to null, so clients get one form for "no nick" whatever the
        // caller passed.
        this.nick = (nick == null || nick.isEmpty()) ? null : nick;
    }

    public static void encode(SyncOnePacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.id);
        // The UUID comes first, then a flag, then the nick only when the flag is set, which is the
        // sequence decode reads back.
        buf.writeBoolean(pkt.nick != null);
        if (pkt.nick != null) buf.m_130070_(pkt.nick);
    }

    public static SyncOnePacket decode(FriendlyByteBuf buf) {
        UUID id = buf.m_130259_();
        String nick = buf.readBoolean() ? buf.m_130277_() : null;
        return new SyncOnePacket(id, nick);
    }

    public static void handle(SyncOnePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // A cleared nick reaches onSyncOne as null.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientNicks.onSyncOne(pkt.id, pkt.nick)));
        ctx.get().setPacketHandled(true);
    }
}
