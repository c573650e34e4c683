/*
 * Acts only in its surface-creation callback, which reads the GL renderer, vendor, version and
 * extension strings, logs them, saves a non-empty renderer name through AppSettings and then posts
 * a GlReadyEvent on the default EventBus. Resize and draw callbacks do nothing.
 */
package com.netease.ccgroomsdk.activity.sysinfo;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.config.AppSettings;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取gl参数
 */
public class SystemInfoRenderer implements GLSurfaceView.Renderer {

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        Log.d("SystemInfo", "GL_RENDERER = " + gl10.glGetString(GL10.GL_RENDERER));
        if (StringUtils.isNotEmpty(gl10.glGetString(GL10.GL_RENDERER))) {
            AppSettings.setGpuRenderer(gl10.glGetString(GL10.GL_RENDERER));
        }
        Log.d("SystemInfo", "GL_VENDOR = " + gl10.glGetString(GL10.GL_VENDOR));
        Log.d("SystemInfo", "GL_VERSION = " + gl10.glGetString(GL10.GL_VERSION));
        Log.d("SystemInfo", "GL_EXTENSIONS = " + gl10.glGetString(GL10.GL_EXTENSIONS));
        // Posted after the renderer name is saved, so subscribers can read it from AppSettings.
        EventBus.getDefault().post(new GlReadyEvent());
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // ignored
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        // ignored
    }
}
