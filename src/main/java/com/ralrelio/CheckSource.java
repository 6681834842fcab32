package com.ralrelio;

final class CheckSource {
    static int checkState() {
        return 1;
    }
}
