// Stand-in for Minecraft's client: the local player, its connection, the open screen and ticks.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public final Level level = new Level(true);
    public Player f_91074_;
    public ServerPlayer localServerPlayer;
    public Screen screen;
    private ClientPacketListener connection;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public void m_91152_(Screen screen) {
        // Uses a fixed 427 by 240 size, while Minecraft's setScreen uses the scaled window size
        // and first calls removed on the old screen.
        if (screen != null) screen.init(this, 427, 240);
        this.screen = screen;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    public void connect(ServerPlayer player) {
        connection = new ClientPacketListener();
        localServerPlayer = player;
        f_91074_ = new Player(level, player.m_36316_());
        f_91074_.hands = player.hands;
    }

    public void disconnect() {
        connection = null;
        localServerPlayer = null;
        f_91074_ = null;
        screen = null;
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public Component nameTag(ServerPlayer player) {
        RenderNameTagEvent event = new RenderNameTagEvent(clientSide(player), Component.m_237113_(player.m_36316_().getName()));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getContent();
    }

    /**
     * Runs the item's client use, then its server use, in one call, while the game sends the use
     * to the server instead.
     */
    public void use(ServerPlayer player, ServerPlayer target) {
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        if (stack.isEmpty()) return;
        if (player == localServerPlayer) {
            if (target == null) stack.getItem().m_7203_(level, f_91074_, InteractionHand.MAIN_HAND);
            else stack.getItem().m_6880_(stack, f_91074_, clientSide(target), InteractionHand.MAIN_HAND);
        }
        if (target == null) stack.getItem().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        else stack.getItem().m_6880_(stack, player, target, InteractionHand.MAIN_HAND);
    }

    private Player clientSide(ServerPlayer player) {
        return player == localServerPlayer ? f_91074_ : new Player(level, player.m_36316_());
    }
}
