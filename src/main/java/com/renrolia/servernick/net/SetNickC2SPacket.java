/*
 * Handles a player's request to set or clear their own display name. After the sender check,
 * handle applies the checks in turn: the config self-change switch or OP status, then reset or
 * else sanitizing, empty and length checks, then consuming one nickname tag from a hand. Only
 * after every check passes does it write through NickManager. Because the tag is taken last, a
 * refused name costs the player nothing.
 */
package com.renrolia.servernick.net;

import com.renrolia.servernick.ModItems;
import com.renrolia.servernick.NickConfig;
import com.renrolia.servernick.NickFormat;
import com.renrolia.servernick.NickManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class SetNickC2SPacket {
    private final String name;
    private final boolean reset;

    public SetNickC2SPacket(String name, boolean reset) {
        this.name = name == null ? "" : name;
        this.reset = reset;
    }

    public static void encode(SetNickC2SPacket pkt, FriendlyByteBuf buf) {
        // The wire layout is the reset flag, then the name capped at 256, and decode reads them in
        // the same order.
        buf.writeBoolean(pkt.reset);
        buf.m_130072_(pkt.name, 256);
    }

    public static SetNickC2SPacket decode(FriendlyByteBuf buf) {
        boolean reset = buf.readBoolean();
        String name = buf.m_130136_(256);
        return new SetNickC2SPacket(name, reset);
    }

    public static void handle(SetNickC2SPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer sp = c.getSender();
            if (sp == null) return;

            MinecraftServer server = sp.m_20194_();
            if (server == null) return;

            // 本人更新許可（False の場合 OP だけ許可）
            boolean canSelf = NickConfig.ALLOW_SELF.get() || sp.m_20310_(2);
            if (!canSelf) {
                sp.m_213846_(Component.m_237113_("表示名の変更は許可されていません。"));
                return;
            }

            String self = sp.m_36316_().getName();

            if (pkt.reset) {
                // A reset needs no tag and sends no confirmation. The player's own profile name is
                // given both as the target name and as the actor.
                NickManager.get(server).setNick(server, sp.m_20148_(), null, self, self);
                return;
            }

            String san = NickFormat.sanitize(pkt.name);
            if (san == null || NickFormat.visibleLength(san) == 0) {
                sp.m_213846_(Component.m_237113_("名前を入力してください。"));
                return;
            }

            int max = NickConfig.MAX_LENGTH.get();
            if (NickFormat.visibleLength(san) > max) {
                sp.m_213846_(Component.m_237113_("名前が長すぎます（最大 " + max + " 文字）。"));
                return;
            }

            // The tag is taken only after the name has passed validation, so a name that is empty
            // or too long leaves the player's inventory untouched.
            if (!consumeOneTag(sp)) {
                sp.m_213846_(Component.m_237113_("名札を持っていません。"));
                return;
            }

            NickManager.get(server).setNick(server, sp.m_20148_(), san, self, self);
        });
        c.setPacketHandled(true);
    }

    /**
     * The hands are checked in InteractionHand.values() order, main hand first. Only the first
     * stack that matches shrinks by one, so with tags in both hands only the main-hand stack is
     * reduced.
     */
    private static boolean consumeOneTag(ServerPlayer sp) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack held = sp.m_21120_(hand);
            if (held.m_150930_(ModItems.NICKNAME_TAG.get())) {
                held.m_41774_(1);
                return true;
            }
        }
        return false;
    }
}
