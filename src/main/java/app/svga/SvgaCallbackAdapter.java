package app.svga;

import com.opensource.svgaplayer.OooO0OO_2;

/**
 * Subclasses must implement OooO00o() and onFailed; all other callbacks default to no-ops.
 */
public abstract class SvgaCallbackAdapter implements OooO0OO_2 {
    @Override
    public abstract void OooO00o();

    @Override
    public void OooO00o(int frame, double percentage) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void OooO0O0() {

    }

    /**
     * Not part of OooO0OO_2 here; subclasses must still supply it.
     */
    public abstract void onFailed();

    @Override
    public void OooO0OO() {

    }

    @Override
    public void onCancel() {

    }
}
