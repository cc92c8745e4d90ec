// Stand-in for the game's client entry point: a console that plays an integrated server and the local client.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    /**
     * Unlike the game's Main, which opens the client window, this runs a console loop that hands
     * each typed line to run, then prints players' messages and the open screen.
     */
    public static void main(String[] args) throws IOException {
        ModLoader.load();
        // The first argument is taken as the world folder, where the game's Main parses named
        // launch options.
        Path world = Path.of(args.length > 0 ? args[0] : "run/world");
        MinecraftServer server = new MinecraftServer(world);
        Minecraft client = Minecraft.m_91087_();
        System.out.println("World " + world.toAbsolutePath() + " started; type 'stop' to save and exit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                run(server, client, line.trim());
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                for (Component message : player.messages) System.out.println("[" + player.m_36316_().getName() + "] " + show(message));
                player.messages.clear();
            }
            if (client.screen != null) for (String text : client.screen.draw()) System.out.println("  | " + text);
        }
        server.stop();
        System.out.println("World saved.");
    }

    private static void run(MinecraftServer server, Minecraft client, String line) {
        String[] w = line.split(" +");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (w[0]) {
            case "" -> { }
            case "join" -> server.m_6846_().join(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
            case "give" -> player(server, w[1]).setItemInHand(InteractionHand.MAIN_HAND,
                    new ItemStack(item(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "use" -> client.use(player(server, w[1]), null);
            case "useon" -> client.use(player(server, w[1]), player(server, w[2]));
            case "type" -> client.screen.type(rest);
            case "click" -> System.out.println(client.screen.click(rest) ? "(clicked " + rest + ")" : "! no button " + rest);
            case "tab" -> {
                for (PlayerInfo info : client.m_91403_().getOnlinePlayers()) System.out.println("TAB: " + info.tabName());
            }
            case "look" -> {
                for (ServerPlayer p : server.m_6846_().m_11314_()) {
                    if (p != client.localServerPlayer) System.out.println("Tag over " + p.m_36316_().getName() + ": " + client.nameTag(p).getString());
                }
            }
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) client.tick();
            }
            case "tooltip" -> {
                ItemStack stack = player(server, w[1]).m_21120_(InteractionHand.MAIN_HAND);
                List<Component> lines = new ArrayList<>();
                stack.getItem().m_7373_(stack, client.level, lines, TooltipFlag.NORMAL);
                System.out.println("Tooltip: " + Component.m_237115_("item." + ForgeRegistries.ITEMS.getKey(stack.getItem()).toString().replace(':', '.')).getString());
                for (Component text : lines) System.out.println("  " + show(text));
            }
            case "creative" -> {
                for (ResourceLocation tab : List.of(CreativeModeTabs.f_256869_, CreativeModeTabs.COMBAT)) {
                    BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
                    FMLJavaModLoadingContext.get().getModEventBus().post(event);
                    System.out.println("Tab " + tab + ": " + event.entries.stream().map(i -> ForgeRegistries.ITEMS.getKey(i).toString()).toList());
                }
            }
            default -> {
                if (line.startsWith("/")) server.commands.performCommand(server.consoleSource(), line);
                else if (rest.startsWith("/")) server.commands.performCommand(player(server, w[0]).commandSource(), rest);
                else server.m_6846_().chat(player(server, w[0]), rest);
            }
        }
    }

    private static ServerPlayer player(MinecraftServer server, String name) {
        ServerPlayer player = server.m_6846_().getPlayer(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    private static Item item(String id) {
        String[] parts = id.split(":");
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(parts[0], parts[1]));
        if (item == null) throw new IllegalArgumentException("no item " + id);
        return item;
    }

    private static String show(Component message) {
        return (message instanceof MutableComponent m && m.style != null ? "(" + m.style.name().toLowerCase() + ") " : "") + message.getString();
    }
}
