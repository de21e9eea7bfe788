/*
 * Stand-in for an outside security module that can't be had here. The screens' crypto and
 * security functions it would register are not rebuilt: it registers none.
 */
package kr.co.belratix.smhplib.jni.external;

public final class KISAModule {
    private KISAModule() {
    }

    public static void addFunc() {
    }
}
