/*
 * Holds global build switches: a debug flag and a version string.
 */
package app.flags;

/**
 * 此类主要用来控制app构建是生成对应的版本，可以当做配置文件
 */
public abstract class AppFlags {

    public static boolean debug = false;

    public  static String version = "2";

}
