/*
 * Defines an item that, when used on another player, sends the user a packet holding that player's
 * UUID, profile name, current nick and history lines from NickManager. A server-side level, a
 * ServerPlayer on both ends and permission level 2 are all required before NickManager is read.
 * Every path returns SUCCESS, so the use counts as handled even when nothing is sent. The tooltip
 * adds two fixed translated lines.
 */
package com.renrolia.servernick.item;

import com.renrolia.servernick.NickManager;
import com.renrolia.servernick.net.Net;
import com.renrolia.servernick.net.OpenAdminScreenPacket;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

public class AdminNickTagItem extends Item {

    public AdminNickTagItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Only the server side reads nick data or sends packets. The client side returns SUCCESS
        // directly.
        if (!player.m_9236_().f_46443_) {
            // Non-player targets such as mobs still get SUCCESS, but nothing is sent.
            if (!(target instanceof ServerPlayer targetPlayer)) {
                return InteractionResult.SUCCESS;
            }
            if (!(player instanceof ServerPlayer admin)) {
                return InteractionResult.SUCCESS;
            }
            // Callers below permission level 2 get a red chat message, and nothing is sent.
            if (!admin.m_20310_(2)) {
                admin.m_213846_(
                        Component.m_237113_("このアイテムを使う権限がありません（OP専用）。")
                                .m_130940_(ChatFormatting.RED));
                return InteractionResult.SUCCESS;
            }

            // The target's nick may be null when none is set, and it is sent as is.
            MinecraftServer server = admin.m_20194_();
            NickManager m = NickManager.get(server);
            String current = m.getNick(targetPlayer.m_20148_());
            // Nick and history are read together, so the screen shows a single snapshot; the
            // packet's name field is the target's profile name, not its nick. The four values
            // match the parameters of ClientNicks.openAdminScreen, and the packet goes only to the
            // user, never to the target.
            List<String> hist = m.getHistoryLines(targetPlayer.m_20148_());

            // 管理画面を開く指示をプレイヤーに送る(クライアントで開かれる)
            Net.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> admin),
                    new OpenAdminScreenPacket(targetPlayer.m_20148_(), targetPlayer.m_36316_().getName(), current, hist)
            );
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Both lines ignore the stack, level and flag, so every copy of the item shows the same
        // tooltip.
        tooltip.add(Component.m_237115_("item.servernick.admin_nick_tag.desc").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.servernick.admin_nick_tag.desc2").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
