package com.ralrelio;

final class ValueSource {
    static int readValue() {
        return 1;
    }
}
