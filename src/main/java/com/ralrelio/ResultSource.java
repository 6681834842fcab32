package com.ralrelio;

final class ResultSource {
    static int resultCode() {
        return 1;
    }
}
