package com.fenmetro.fpslibrary;

public class a_2 {

    /**
     * Returns a new overlay on every call; nothing is cached or shared.
     */
    public static b a() {
        return new b();
    }
}
