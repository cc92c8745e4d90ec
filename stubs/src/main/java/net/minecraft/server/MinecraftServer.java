// Stand-in for Minecraft's integrated server: started on a world folder, stopped with a save.
package net.minecraft.server;

import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class MinecraftServer {
    public final Commands commands = new Commands();
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);

    public MinecraftServer(Path world) {
        overworld = new ServerLevel(world.resolve("data"));
        for (ModConfig config : ModLoadingContext.get().configs) {
            if (config.type == ModConfig.Type.SERVER) config.spec.load(world.resolve("serverconfig").resolve(config.fileName()));
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.dispatcher));
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public CommandSourceStack consoleSource() {
        return new CommandSourceStack("Server", 4, this, null, message -> System.out.println("[Server] " + message.getString()));
    }

    /**
     * Saves only the overworld's saved data here, while Minecraft's server also saves every level
     * and player.
     */
    public void stop() {
        overworld.m_8895_().save();
        Minecraft.m_91087_().disconnect();
    }
}
