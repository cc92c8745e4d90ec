/*
 * Carries an operator's request to set or clear another player's display name from the client to
 * the server. encode and decode move the target UUID, target name, reset flag and raw name in one
 * fixed order. handle runs on the server's work queue, where it checks the sender's OP permission
 * and then takes one of two paths. It either clears the nick or sanitizes the raw name and checks
 * its visible length against the configured maximum, and then stores the result through
 * NickManager. The admin gets a chat reply for each outcome.
 */
package com.renrolia.servernick.net;

import com.renrolia.servernick.NickConfig;
import com.renrolia.servernick.NickFormat;
import com.renrolia.servernick.NickManager;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** OP管理画面から、ターゲットの表示名を直接変更するC2S。 */
public class AdminSetNickPacket {
    private final UUID target;
    private final String targetName; // 表示/ログ用
    private final String name;       // reset=false のときに使う生の指定名
    private final boolean reset;

    public AdminSetNickPacket(UUID target, String targetName, String name, boolean reset) {
        this.target = target;
        // A null targetName or name becomes an empty string, so encode never writes null and a
        // decoded packet passes through the same normalisation.
        this.targetName = targetName == null ? "" : targetName;
        this.name = name == null ? "" : name;
        this.reset = reset;
    }

    public static void encode(AdminSetNickPacket pkt, FriendlyByteBuf buf) {
        // The write order is UUID, targetName capped at 128, reset, then name capped at 256.
        // decode must read the same sequence with the same caps, or every later field is misread.
        // The name is written even on reset, so the layout never varies.
        buf.m_130077_(pkt.target);
        buf.m_130072_(pkt.targetName, 128);
        buf.writeBoolean(pkt.reset);
        buf.m_130072_(pkt.name, 256);
    }

    public static AdminSetNickPacket decode(FriendlyByteBuf buf) {
        UUID target = buf.m_130259_();
        String targetName = buf.m_130136_(128);
        boolean reset = buf.readBoolean();
        String name = buf.m_130136_(256);
        return new AdminSetNickPacket(target, targetName, name, reset);
    }

    public static void handle(AdminSetNickPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // The body is deferred to the work queue, while setPacketHandled below runs at once,
        // before that work executes.
        c.enqueueWork(() -> {
            ServerPlayer admin = c.getSender();
            // A packet with no sending player is dropped with no reply.
            if (admin == null) return;

            // A sender who fails this check with argument 2 gets the red OP-only message, and
            // nothing is written.
            if (!admin.m_20310_(2)) {
                admin.m_213846_(
                        Component.m_237113_("権限がありません（OP専用）。").m_130940_(ChatFormatting.RED));
                return;
            }

            MinecraftServer server = admin.m_20194_();
            if (server == null) return;

            String adminName = admin.m_36316_().getName();

            // On reset, null goes to setNick as the new name, so the raw name is ignored and no
            // sanitising or length check applies.
            if (pkt.reset) {
                NickManager.get(server).setNick(server, pkt.target, null, pkt.targetName, adminName);
                admin.m_213846_(Component.m_237113_(pkt.targetName + " の表示名をリセットしました。"));
                return;
            }

            // 生の指定名を sanitize して書き込む
            String san = NickFormat.sanitize(pkt.name);
            // A name that sanitizes to null or to no visible character is rejected before any
            // write.
            if (san == null || NickFormat.visibleLength(san) == 0) {
                admin.m_213846_(Component.m_237113_("名前を入力してください。"));
                return;
            }
            // The limit is read from config on each request. With a maximum of 16, a sanitized
            // name whose visible length is 17 is refused, and one of 16 is accepted.
            int max = NickConfig.MAX_LENGTH.get();
            if (NickFormat.visibleLength(san) > max) {
                admin.m_213846_(Component.m_237113_("名前が長すぎます（最大 " + max + " 文字）。"));
                return;
            }

            // The admin's own profile name goes in as the last argument, next to the target's UUID
            // and display name.
            NickManager.get(server).setNick(server, pkt.target, san, pkt.targetName, adminName);

            // プレビュー用にコンポーネントでも表示
            admin.m_213846_(Component.m_237113_(pkt.targetName + " の表示名を設定しました: ")
                    .m_7220_(NickFormat.toComponent(san)));
        });
        c.setPacketHandled(true);
    }
}
