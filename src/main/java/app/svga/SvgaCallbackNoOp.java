/*
 * Supplies empty bodies for six SVGACallback callbacks, including onFinished, so a subclass
 * overrides only the events it handles.
 */
package app.svga;

import com.opensource.svgaplayer.SVGACallback;

public abstract class SvgaCallbackNoOp implements SVGACallback {
    @Override
    public void onFinished() {

    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onCancel() {

    }
}
