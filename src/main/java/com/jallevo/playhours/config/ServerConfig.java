/*
 * Assembles the single server config spec: the static block has each section register its keys on
 * one shared builder, in this order, then builds SPEC.
 */
package com.jallevo.playhours.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ServerConfig {
    private ServerConfig() {
    }

    public static final ForgeConfigSpec SPEC;

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    static {
        GeneralConfig.init(BUILDER);
        DefaultsConfig.init(BUILDER);
        DaysConfig.init(BUILDER);
        ExceptionsConfig.init(BUILDER);
        ListsConfig.init(BUILDER);
        MessagesConfig.init(BUILDER);
        MOTDConfig.init(BUILDER);
        SPEC = BUILDER.build();
    }
}
