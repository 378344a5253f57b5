// Stand-in for the outside map SDK (a renderer that can't be had here): the map's own OpenGL drawing hook, with the
// methods the app's renderer implements. The stand-in map has no GL surface: it calls onDrawFrame from its canvas drawing
// with a GL that draws nothing.
package com.amap.api.maps;

import javax.microedition.khronos.opengles.GL10;

public interface CustomRenderer {
    void onDrawFrame(GL10 gl);

    void OnMapReferencechanged();

    void OnMapLoaded();

    void OnMapDestory();

    void OnMapLostFocus();
}
