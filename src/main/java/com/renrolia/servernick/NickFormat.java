/*
 * Handles & colour codes in nicknames with one case-insensitive pattern: & followed by a single
 * code character. sanitize trims the text and, when colours are off, strips codes before storage.
 * visibleLength and plain strip codes for length checks and comparisons. toLegacy and toComponent
 * turn codes into § form for display, or drop them when colours are off.
 */
package com.renrolia.servernick;

import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;

/**
 * 表示名の色コード処理。
 *
 * &a, &l 等のカラー/装飾コードを解釈し、設定に応じて許可/除去する。
 * 内部保存は常に「&コード付きの生形式」、表示時だけ § 形式へ変換する。
 */
public final class NickFormat {
    private NickFormat() {}

    /** & に続くコード文字（カラー0-9a-f / 装飾k-o / リセットr）。 */
    private static final Pattern CODE = Pattern.compile("(?i)&([0-9A-FK-OR])");

    /** 設定に応じて許可コードをそのまま、不許可コードを除去した表示名（生形式）を返す。 */
    public static String sanitize(String raw) {
        if (raw == null) return null;
        raw = raw.trim();
        if (!NickConfig.ALLOW_COLORS.get()) {
            // Only recognised pairs are removed; an & followed by anything else, as in "&z" or "a
            // & b", is kept.
            raw = CODE.matcher(raw).replaceAll("");
        }
        return raw;
    }

    /** 色コードを除いた見た目の長さ。 */
    public static int visibleLength(String raw) {
        if (raw == null) return 0;
        // Example: "&c&lBoss" becomes "Boss", so the length is 4.
        return CODE.matcher(raw).replaceAll("").length();
    }

    /** 生形式の &c, &l などを legacy §形式に展開する（色コード不許可なら除去する）。 */
    public static String toLegacy(String raw) {
        if (raw == null) return "";
        if (NickConfig.ALLOW_COLORS.get()) {
            // $1 keeps the matched character and its case, so "&cHi" becomes "§cHi" and "&C"
            // becomes "§C".
            return CODE.matcher(raw).replaceAll("§$1");
        }
        return CODE.matcher(raw).replaceAll("");
    }

    /** コード無し（比較/逆引き用）の素の表示名。 */
    public static String plain(String raw) {
        if (raw == null) return "";
        return CODE.matcher(raw).replaceAll("");
    }

    /** 表示名からComponentを生成（レガシー§コード描画）。 */
    public static Component toComponent(String raw) {
        return Component.m_237113_(toLegacy(raw));
    }
}
