package com.welletix.abomodule;

public enum AboVariant {

    MVV("mvv", "aboapp_drawer_nav"),
    VRR("vrr", "aboapp_drawer_nav"),
    VVO("vvo", "aboapp_drawer_nav"),
    SHT("SHT", "aboapp_drawer_nav"),
    VRN("VRN", "aboapp_combined_nav"),
    STRECKENAGENT("streckenagent", "aboapp_bottom_nav"),
    NAVIGATOR("navigator", "aboapp_drawer_nav"),
    VGN_ETICKET("vgnEticket", "aboapp_drawer_nav");


    private final String variantString;
    private String activityHost;

    AboVariant(final String variantString, final String activityHost) {
        this.variantString = variantString;
        this.activityHost = activityHost;
    }

    public String getActivityHost() {
        return activityHost;
    }

    public String getVariant() {
        return variantString;
    }
}
