package com.ralrelio;

final class StepController {
    // A step's state string selects its case label
    static int stateKey(Object state) {
        return state.hashCode();
    }

    static int computeKey() {
        return stateKey("");
    }
}
