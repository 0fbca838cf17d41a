package com.pelnera.mtpsdk;

public final class R {
    private R() {}
}
