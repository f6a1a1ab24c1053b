/*
 * Maps each backend stage to the string sent as STAGE; NN, the AboInterface default, maps to an
 * empty string.
 */
package com.welletix.abomodule;

public enum AboStage {
    DEFAULT("default"),
    MASTER("master"),
    ABNAHME("abnahme"),
    PRODUKTION("prod"),
    NN("");

    private final String stageString;

    AboStage(final String stageString) {
        this.stageString = stageString;
    }

    public String getStage() {
        return stageString;
    }
}
