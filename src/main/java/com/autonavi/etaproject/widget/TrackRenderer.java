/*
 * Draws the JourneyView's track with OpenGL ES 1.0 as one line strip per entry in segmentWidths,
 * reading pointSegments and speedColors by the same index. Each frame drops points within 5 pixels
 * of the last kept point, maps the rest from view pixels to normalized device coordinates, and
 * draws with the segment's width and either per-vertex speed colors or solid red. The halfWidth
 * and halfHeight used for mapping are set in onSurfaceChanged, which the GL thread runs before
 * drawing. pointSegments must hold at least as many entries as segmentWidths.
 */
package com.autonavi.etaproject.widget;

import android.graphics.Color;
import android.graphics.Point;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class TrackRenderer implements GLSurfaceView.Renderer{

	final JourneyView journeyView;
	
	TrackRenderer(JourneyView layout){
		journeyView=layout;
	}
	/**
	 * Copies the array into a direct, native-order buffer, as GL pointer calls read memory outside
	 * the Java heap, and rewinds it so reading starts at element 0.
	 */
	private FloatBuffer toFloatBuffer(float []data){
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(data.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer mColorBuffer = byteBuffer.asFloatBuffer();
		mColorBuffer.put(data);
		mColorBuffer.position(0);
		return mColorBuffer;
	}
	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		int length = journeyView.segmentWidths.size();
		for (int j = 0; j < length; j++) 
		{
			ArrayList<Point> pointList=journeyView.pointSegments.get(j);
			ArrayList<Integer> deletePoints=new ArrayList<Integer>();
			// Starting at (0,0) means a first point within 5 pixels of the origin is also dropped.
			Point Last=new Point(0,0);
			int PLsize=pointList.size();
			for(int i=0;i<PLsize;i++)
			{
				// Compares with the last kept point, not the previous one: for (100,100),
				// (104,100), (108,100) the second is dropped and the third, 8 pixels from the
				// first, is kept.
				if(Math.abs(pointList.get(i).x-Last.x)<=5&&Math.abs(pointList.get(i).y-Last.y)<=5)
					//cancel these points
					deletePoints.add(i);
				else Last=pointList.get(i);
			}
			ArrayList<Point> pointList2=new ArrayList<Point>();
			for(int i=0;i<PLsize;i++)
			{
				// contains scans the list, so this filter costs time quadratic in the point count.
				if(deletePoints.contains(i)) continue; 
				else pointList2.add(pointList.get(i));
			}
			
			// Colors are filtered only when there is one color list per segment; the result is
			// kept for this frame so colors line up with pointList2.
			ArrayList<Integer> segmentColors=null;
			if(journeyView.speedColors!=null && journeyView.speedColors.size() > 0 && journeyView.speedColors.size() == journeyView.pointSegments.size())
			{
				ArrayList<Integer> speedColors=journeyView.speedColors.get(j);
				ArrayList<Integer> speedColors2=new ArrayList<Integer>();
				for(int i=0;i<speedColors.size();i++){
					if(deletePoints.contains(i)) continue; 
					else speedColors2.add(speedColors.get(i));
				}
				segmentColors=speedColors2;
			}
			
			// map view pixels to normalized device coordinates
			float[] vertices = new float[pointList2.size() * 3];
			for (int i = 0; i < pointList2.size(); i++) 
			{
				// Example with halfWidth 540 and halfHeight 960: x=810 gives 0.5, and y=480 gives
				// (960-480)/960 = 0.5, so y is flipped to point up.
				vertices[i * 3] = pointList2.get(i).x - journeyView.halfWidth;
				vertices[i * 3] /= journeyView.halfWidth;
				vertices[i * 3 + 1] = journeyView.halfHeight - pointList2.get(i).y;
				vertices[i * 3 + 1] /= journeyView.halfHeight;
				vertices[i * 3 + 2] = 0;
			}

			FloatBuffer colorBuffer=null;
			if (journeyView.speedColors!=null&&journeyView.speedColors.size()>j) 
			{
				// Falls back to the segment's unfiltered colors when the filter above was skipped.
				ArrayList<Integer> speedColors=segmentColors!=null?segmentColors:journeyView.speedColors.get(j);
				float[] colors=new float[speedColors.size()*4];
				int index = 0;
				for (int color : speedColors) 
				{
					// Scales each 0-255 channel to 0..1 and stores RGBA order, matching the size-4
					// color pointer below.
					final float alpha = Color.alpha(color) / 255.0F;
					final float red = Color.red(color) / 255.0F;
					final float green = Color.green(color) / 255.0F;
					final float blue = Color.blue(color) / 255.0F;
					colors[index * 4] = red;
					colors[index * 4 + 1] = green;
					colors[index * 4 + 2] = blue;
					colors[index * 4 + 3] = alpha;
					index++;
				}
				colorBuffer=toFloatBuffer(colors);
			}
			ByteBuffer mVbb = ByteBuffer.allocateDirect(vertices.length * 4);

			mVbb.order(ByteOrder.nativeOrder());
			FloatBuffer mVertexBuffer = mVbb.asFloatBuffer();
			mVertexBuffer.put(vertices);
			mVertexBuffer.position(0);
			gl.glLoadIdentity();
			gl.glLineWidth(journeyView.segmentWidths.get(j));
			gl.glDisable(GL10.GL_DITHER);
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glShadeModel(GL10.GL_SMOOTH);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnable(GL10.GL_LINE_STRIP);
			gl.glPushMatrix();

			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);

			if (colorBuffer == null) 
			{
				// Solid red is used when this segment has no color list.
				gl.glColor4f(1.0F, 0.0F, 0.0F, 1.0F);
			} 
			else 
			{
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
			}

			gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, vertices.length / 3);
			if (colorBuffer != null) 
			{
				// Turning the color array off lets a later segment without colors use the
				// glColor4f value.
				gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			}

			gl.glEnable(GL10.GL_LINE_STRIP);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glPopMatrix();
			gl.glDisable(GL10.GL_BLEND);
			gl.glFlush();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		// Integer halves: a 1080-wide surface gives 540.
		journeyView.halfWidth=width/2;
		journeyView.halfHeight=height/2;
    }

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

}
