/*
 * Declares one list-of-strings value per weekday under a "days" section; each defaults to an empty
 * list and accepts any String element. The fields stay null until init has run on the builder, so
 * reading them before the spec is built throws a NullPointerException.
 */
package com.jallevo.playhours.config;

import java.util.ArrayList;

import net.minecraftforge.common.ForgeConfigSpec;

public final class DaysConfig {
    private DaysConfig() {}

    // Individual day overrides (each: list of strings "hh:mm AM-hh:mm PM")
    public static ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> MON;
    public static ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> TUE;
    public static ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> WED;
    public static ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> THU;
    public static ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> FRI;
    public static ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> SAT;
    public static ForgeConfigSpec.ConfigValue<java.util.List<? extends String>> SUN;

    /**
     * Each key, monday through sunday, is defined between push and pop, so in the file all seven
     * sit in a days table.
     */
    static void init(ForgeConfigSpec.Builder builder) {
        builder.push("days");
        // defineListAllowEmpty lets an empty list pass validation, and the element check only asks
        // for a String. An entry such as "9-5" is therefore stored as it is, because the 'hh:mm
        // AM-hh:mm PM' format is not enforced here.
        MON = builder.comment("Monday-specific opening periods. Format: 'hh:mm AM-hh:mm PM'. Empty => use defaults.")
                .defineListAllowEmpty("monday", new ArrayList<>(), o -> o instanceof String);
        TUE = builder.comment("Tuesday-specific opening periods. Format: 'hh:mm AM-hh:mm PM'. Empty => use defaults.")
                .defineListAllowEmpty("tuesday", new ArrayList<>(), o -> o instanceof String);
        WED = builder.comment("Wednesday-specific opening periods. Format: 'hh:mm AM-hh:mm PM'. Empty => use defaults.")
                .defineListAllowEmpty("wednesday", new ArrayList<>(), o -> o instanceof String);
        THU = builder.comment("Thursday-specific opening periods. Format: 'hh:mm AM-hh:mm PM'. Empty => use defaults.")
                .defineListAllowEmpty("thursday", new ArrayList<>(), o -> o instanceof String);
        FRI = builder.comment("Friday-specific opening periods. Format: 'hh:mm AM-hh:mm PM'. Empty => use defaults.")
                .defineListAllowEmpty("friday", new ArrayList<>(), o -> o instanceof String);
        SAT = builder.comment("Saturday-specific opening periods. Format: 'hh:mm AM-hh:mm PM'. Empty => use defaults.")
                .defineListAllowEmpty("saturday", new ArrayList<>(), o -> o instanceof String);
        SUN = builder.comment("Sunday-specific opening periods. Format: 'hh:mm AM-hh:mm PM'. Empty => use defaults.")
                .defineListAllowEmpty("sunday", new ArrayList<>(), o -> o instanceof String);
        // pop closes "days"; without it, sections defined later on the same builder would nest
        // inside it.
        builder.pop();
    }
}
