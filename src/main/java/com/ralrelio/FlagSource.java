package com.ralrelio;

final class FlagSource {
    static int computeKey() {
        return 1;
    }
}
