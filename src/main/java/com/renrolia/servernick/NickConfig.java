/*
 * Builds a single Forge config spec with five entries in a "general" section. Other classes call
 * get() on the static fields whenever they need a setting, instead of caching the values.
 */
package com.renrolia.servernick;

import net.minecraftforge.common.ForgeConfigSpec;

/** 表示名まわりの設定項目。 */
public class NickConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue MAX_LENGTH;
    public static final ForgeConfigSpec.BooleanValue ALLOW_COLORS;
    public static final ForgeConfigSpec.BooleanValue OVERRIDE_CHAT;
    public static final ForgeConfigSpec.BooleanValue ALLOW_SELF;
    public static final ForgeConfigSpec.BooleanValue ANNOUNCE_CHANGES;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.push("general");

        // Defaults to 32 and is held between 1 and 256; NickFormat.visibleLength does the
        // counting, so & codes never use up the limit.
        MAX_LENGTH = b.comment("表示名の最大文字数（カラーコードを除いた見た目の長さ）")
                .defineInRange("maxLength", 32, 1, 256);

        ALLOW_COLORS = b.comment("& によるカラー/装飾コード（例: &c, &l）を許可するか")
                .define("allowColorCodes", true);

        OVERRIDE_CHAT = b.comment("チャットの発言者名を表示名に置き換えるか（全クライアントに反映）")
                .define("overrideChat", true);

        ALLOW_SELF = b.comment("一般プレイヤーが自分の表示名を /nick で変更できるか。false の場合は OP のみ")
                .define("allowSelfNick", true);

        ANNOUNCE_CHANGES = b.comment("表示名の変更/リセット時に、全員のチャットにログを出すか")
                .define("announceChanges", true);

        b.pop();
        // Every define call has to run before build, which is why all fields are assigned inside
        // this one static block and SPEC is assigned last.
        SPEC = b.build();
    }
}
