/*
 * Builds the Brigadier trees for /nick and /realname and routes each branch to a set, clear or
 * reverse-lookup handler backed by the shared NickManager. Setting cleans the text with
 * NickFormat.sanitize and checks its visible length against the configured limit. It then stores
 * the result through NickManager.setNick, which also records history, syncs clients and announces
 * the change. Clearing calls the same method with null. Each handler returns 1 on success, or 0
 * after sending an error, and that number becomes the command result.
 */
package com.renrolia.servernick;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Brigadier commands:
 *   /nick <名前>                  自分の表示名を設定
 *   /nick clear                   自分の表示名を解除
 *   /nick set <プレイヤー> <名前> 他人の表示名を設定 (OP以上)
 *   /nick clearfor <プレイヤー>   他人の表示名を解除 (OP以上)
 *   /realname <表示名>          表示名から本名を逆引き
 */
public final class NickCommands {
    private NickCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // When the first word is exactly one of the literals, such as clear, Brigadier takes the
        // literal branch, so /nick clear resets the nick instead of setting it to "clear". The
        // greedy name argument lets a nick contain spaces.
        d.register(Commands.m_82127_("nick")
                .then(Commands.m_82127_("clear").requires(NickCommands::canSelf)
                    .executes(c -> clear(c.getSource(), c.getSource().m_81375_())))
                .then(Commands.m_82127_("set").requires(s -> s.m_6761_(2))
                    .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                            .executes(c -> set(c.getSource(),
                                EntityArgument.m_91474_(c, "target"),
                                StringArgumentType.getString(c, "name"))))))
                .then(Commands.m_82127_("clearfor").requires(s -> s.m_6761_(2))
                    .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .executes(c -> clear(c.getSource(),
                            EntityArgument.m_91474_(c, "target")))))
                .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                    .requires(NickCommands::canSelf)
                    .executes(c -> set(c.getSource(), c.getSource().m_81375_(),
                        StringArgumentType.getString(c, "name")))));
        // No requires is attached here, so any command source can run the reverse lookup.
        d.register(Commands.m_82127_("realname")
                .then(Commands.m_82129_("nick", StringArgumentType.greedyString())
                .executes(c -> realname(c.getSource(), StringArgumentType.getString(c, "nick")))));
    }

    /**
     * Self-service branches stay open when allowSelfNick is true; otherwise only sources passing
     * the same m_6761_(2) check used by set and clearfor may use them.
     */
    private static boolean canSelf(CommandSourceStack src) {
        return NickConfig.ALLOW_SELF.get() || src.m_6761_(2);
    }

    /** @return 成功時 1、失敗時 0。 */
    private static int set(CommandSourceStack src, ServerPlayer target, String raw) {
        // Sanitize trims and, with colours off, strips codes; input of only spaces or only codes
        // has no visible character left and is rejected.
        String san = NickFormat.sanitize(raw);
        if (san == null || NickFormat.visibleLength(san) == 0) {
            src.m_81352_(Component.m_237113_("表示名が空です。"));
            return 0;
        }
        // The limit counts visible characters only: with maxLength 5, "&cHello" has visible length
        // 5 and passes, while "&cHello!" has 6 and is rejected.
        int max = NickConfig.MAX_LENGTH.get();
        if (NickFormat.visibleLength(san) > max) {
            src.m_81352_(Component.m_237113_("表示名が長すぎます（最大 " + max + " 文字）。"));
            return 0;
        }
        // The stored value is the sanitized & form; the source's text name is recorded in history
        // as the changer.
        NickManager.get(src.m_81377_()).setNick(src.m_81377_(), target.m_20148_(), san,
                target.m_36316_().getName(), src.m_81368_());
        // The feedback renders the stored value through toComponent, so colour codes show as
        // formatting rather than as literal & text.
        src.m_288197_(() -> Component.m_237113_("表示名を設定しました: ")
                .m_7220_(NickFormat.toComponent(san)), true);
        return 1;
    }

    /**
     * Passing null makes setNick drop the entry, so this reports success even if the target had no
     * nick; the reset is still written to history and announced.
     */
    private static int clear(CommandSourceStack src, ServerPlayer target) {
        NickManager.get(src.m_81377_()).setNick(src.m_81377_(), target.m_20148_(), null,
                target.m_36316_().getName(), src.m_81368_());
        final String name = target.m_36316_().getName();
        src.m_288197_(() -> Component.m_237113_("表示名をリセットしました: " + name), true);
        return 1;
    }

    private static int realname(CommandSourceStack src, String nick) {
        // 入力されたニックにも &a 等の色コードが含まれる場合があるので、保存側と同じ
        // plain形式に正規化してから比較する。
        String query = NickFormat.plain(NickFormat.sanitize(nick));
        NickManager mgr = NickManager.get(src.m_81377_());
        StringBuilder hits = new StringBuilder();
        // Only ServerPlayer objects currently held by the server are scanned, so a nick belonging
        // to a player who is not connected reports not found.
        for (ServerPlayer p : src.m_81377_().m_6846_().m_11314_()) {
            String n = mgr.getNick(p.m_20148_());
            // Comparison is on code-free text and ignores case: a stored "&cBob" matches the query
            // "bob" or "&aBOB".
            if (n != null && NickFormat.plain(n).equalsIgnoreCase(query)) {
                // Several players can share a nick, so every match is appended, separated by
                // commas.
                if (hits.length() > 0) hits.append(", ");
                hits.append(p.m_36316_().getName());
            }
        }
        if (hits.length() == 0) {
            src.m_81352_(Component.m_237113_("その表示名のオンラインプレイヤーは見つかりませんでした。"));
            return 0;
        }
        String result = hits.toString();
        src.m_288197_(() -> Component.m_237113_("本名: ")
                .m_7220_(Component.m_237113_(result).m_130940_(ChatFormatting.YELLOW)), false);
        return 1;
    }
}
