/*
 * Stand-in for the navigation engine's native library libtbt: the engine is the Java stand-in in
 * stubs/java/com/autonavi/tbt and has no native methods. This empty library is only there so
 * that NaviController's System.loadLibrary("tbt") finds a library.
 */
