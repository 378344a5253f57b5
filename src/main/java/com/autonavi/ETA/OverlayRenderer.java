/*
 * Custom map renderer that draws a planned route with OpenGL from data held on a
 * RouteMapController. When the map reference changes it calls the controller's calMapFPoint. Each
 * frame, if route points exist, it first creates empty vertex, color and point buffer lists when
 * none exist and runs calMapFPoint. It then calls drawRouteLine once per line segment. A flag
 * makes a frame draw nothing while another is still drawing.
 */
package com.autonavi.ETA;

import android.os.RemoteException;

import com.amap.api.maps.CustomRenderer;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/*
 * 使用OpenGL绘制规划线路
 */

class OverlayRenderer implements CustomRenderer {
	/**
	 * True only while onDrawFrame is doing its drawing work.
	 */
	private boolean drawing;
	final RouteMapController overlay;
	
	OverlayRenderer(RouteMapController controller) {
		overlay = controller;
		
		drawing = false;
	}
	
	@Override
    public void OnMapReferencechanged() {
        try {
            // The exception is printed and not passed on; drawing continues with whatever buffers
            // already exist.
            overlay.calMapFPoint();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
	
	@Override
    public void onDrawFrame(GL10 gl) {
		if(!drawing)
		{
			if (overlay.polyLinePoints != null && overlay.polyLinePoints.size() != 0)
			{
				drawing = true;
				
		    	//绘制规划线路
		    	if (overlay.lineVertices == null || overlay.lineVertices.size() == 0) {
	                try {
	                	// New lists are made only when lineVertices is null or empty; later frames
	                	// reuse the filled lists.
	                	overlay.lineVertices = new ArrayList<FloatBuffer>();
	                	overlay.lineColors = new ArrayList<FloatBuffer>();
	                	overlay.pointVertices = new ArrayList<FloatBuffer>();
	                	overlay.calMapFPoint();
	                } catch (RemoteException e) {
	                	LogUtils.showLog(e.getMessage());
	                	drawing = false;
	                }
	            }
	            if (overlay.lineVertices != null) {
	                if (overlay.pointVertices != null) {
	                    // The loop count comes from lineVertices, but pointVertices and
	                    // pointCounts are read at the same index, so each needs at least that many
	                    // entries.
	                    int segmentlength = overlay.lineVertices.size();
	                    for (int i = 0; i < segmentlength; i++) {
	                        // With no colors, null is passed as the color buffer for every
	                        // segment; otherwise lineColors must be as long as lineVertices.
	                        if (overlay.lineColors == null || overlay.lineColors.size() == 0) 
	                        {
	                        	overlay.drawRouteLine(gl, 7, overlay.pointVertices.get(i), null, overlay.pointCounts.get(i));
	                        }
	                        else {
	                        		overlay.drawRouteLine(gl, 7, overlay.pointVertices.get(i), overlay.lineColors.get(i), overlay.pointCounts.get(i));
	                        	}
	                    }
	                }
	            }
	            
	            drawing = false;
			}
		}
    }
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

}
