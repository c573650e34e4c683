package app.svga;

import com.opensource.svgaplayer.SVGACallback;

/**
 * Subclasses must implement onFinished() and onFailed; all other callbacks default to no-ops.
 */
public abstract class SvgaCallbackAdapter implements SVGACallback {
    @Override
    public abstract void onFinished();

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Not part of SVGACallback here; subclasses must still supply it.
     */
    public abstract void onFailed();

    @Override
    public void onRepeat() {

    }

    @Override
    public void onCancel() {

    }
}
