/*
 * Sends the server's data for the OP admin screen to a client: the target's UUID and name, the
 * current nick if one exists, and a list of history lines. encode and decode mirror each other
 * field for field. handle then passes the values to ClientNicks.openAdminScreen only when running
 * on the client dist.
 */
package com.renrolia.servernick.net;

import com.renrolia.servernick.client.ClientNicks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** S2C: OP管理画面を開く（対象 + 現在の名前 + 変更履歴）。 */
public class OpenAdminScreenPacket {
    public final UUID target;
    public final String targetName;
    @Nullable public final String currentNick;
    public final List<String> history;

    public OpenAdminScreenPacket(UUID target, String targetName, @Nullable String currentNick, List<String> history) {
        this.target = target;
        this.targetName = targetName;
        // An empty nick is turned into null, so the presence flag covers both cases. After a round
        // trip, an empty nick always arrives as null.
        this.currentNick = currentNick == null || currentNick.isEmpty() ? null : currentNick;
        this.history = history;
    }

    public static void encode(OpenAdminScreenPacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.target);
        buf.m_130072_(pkt.targetName, 128);
        // A boolean flag comes first, and the nick string is written only when the flag is true.
        // decode reads the flag to decide whether a string follows.
        buf.writeBoolean(pkt.currentNick != null);
        if (pkt.currentNick != null) buf.m_130072_(pkt.currentNick, 256);

        // The line count is written ahead of the lines, and each line is capped at 256. decode
        // reads the count and then loops that many times.
        buf.m_130130_(pkt.history.size());
        for (String line : pkt.history) buf.m_130072_(line, 256);
    }

    public static OpenAdminScreenPacket decode(FriendlyByteBuf buf) {
        UUID target = buf.m_130259_();
        String targetName = buf.m_130136_(128);
        String cur = buf.readBoolean() ? buf.m_130136_(256) : null;

        int n = buf.m_130242_();
        List<String> hist = new ArrayList<>();
        for (int i = 0; i < n; i++) hist.add(buf.m_130136_(256));
        return new OpenAdminScreenPacket(target, targetName, cur, hist);
    }

    public static void handle(OpenAdminScreenPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor keeps the client-only call from running on a dedicated server. The doubled
        // lambda defers loading of the client code until the client dist is confirmed.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        ClientNicks.openAdminScreen(pkt.target, pkt.targetName, pkt.currentNick, pkt.history)));
        ctx.get().setPacketHandled(true);
    }
}
