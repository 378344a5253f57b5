// Stand-in for the outside map SDK (a renderer that can't be had here): the map's own OpenGL drawing hook, with the
// methods the app's renderer implements. The stand-in map draws on a plain canvas and has no GL surface to call it from.
package com.amap.api.maps;

import javax.microedition.khronos.opengles.GL10;

public interface CustomRenderer {
    void onDrawFrame(GL10 gl);

    void OnMapReferencechanged();

    void OnMapLoaded();

    void OnMapDestory();

    void OnMapLostFocus();
}
