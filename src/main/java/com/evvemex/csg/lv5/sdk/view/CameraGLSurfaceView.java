/*
 * Hosts an n3_2 renderer on an OpenGL ES 2 context in a GLSurfaceView, passes it frame data and
 * releases its resources when the view pauses or leaves the window. initRenderer must run first,
 * because it creates the renderer that updateFrame, setFocusPoint and releaseRenderer all work on.
 */
package com.evvemex.csg.lv5.sdk.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.megvii.lv5.l0_2;
import com.megvii.lv5.m3_2;
import com.megvii.lv5.n3_2;
import com.megvii.lv5.o3_2;
import com.megvii.lv5.o4_2;

public class CameraGLSurfaceView extends GLSurfaceView {

    public Context appContext;
    public n3_2 renderer;
    public n3_2.c_2 rendererCallback;
    public RenderListener renderListener = new RenderListener() {
    };

    public m3_2 cameraListener;
    public CameraGLSurfaceView(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
    }

    public void initRenderer(n3_2.c_2 callback, m3_2 listener) {
        this.rendererCallback = callback;
        this.cameraListener = listener;
        renderer = new n3_2(null, null, callback, listener);
        renderer.c = renderListener;
        setPreserveEGLContextOnPause(true);
        // The GLSurfaceView API requires the client version to be set before setRenderer, and
        // setRenderMode may only be called after it.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        // setFocusPoint runs only after the renderer exists, since it ignores calls while renderer
        // is null.
        l0_2 config = o4_2.g(appContext);
        if(config.R) {
            this.setFocusPoint(config.N, config.O);
        }
    }

    public n3_2 getCameraRender() {
        return renderer;
    }

    public void updateFrame(byte[] data, int width, int height) {
        n3_2 render = this.renderer;
        if(data != null){
            render.s.set(true);
        }
        // The buffer holds width*height*3/2 bytes; for example, 640x480 gives 460800. A new zeroed
        // array replaces p on every call.
        byte[] nv21Data = new byte[(width * height * 3) / 2];
        render.p = nv21Data;
        // data goes to render.a only while r is below 2; s is set only for non-null data and is
        // not cleared here.
        if(render.r < 2) {
            render.a(data, width, height, null);
        }
        // The renderer's listener is this view's own, so the redraw is requested here
        requestRender();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.releaseRenderer();
    }

    public final void releaseRenderer() {
        n3_2 render = this.renderer;
        if(render != null) {
            // queueEvent runs the o3_2 task on the GL thread, while g, h and i are reset on the
            // calling thread.
            this.queueEvent(new o3_2(render));
            render.g = 0;
            render.h = 0;
            // When both onPause and onDetachedFromWindow call this, nulling i makes the later call
            // skip the release.
            if(render.i != null) {
                render.i.release();
                render.i = null;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.releaseRenderer();
    }

    public void setFocusPoint(float touchX, float touchY) {
        n3_2 render = this.renderer;
        if(render != null) {
            render.e = touchX;
            render.f = touchY;
        }
    }

    public interface RenderListener {
    }

}
