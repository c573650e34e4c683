package app.svga;

import com.opensource.svgaplayer.OooO0OO_2;

/**
 * Every callback is a no-op, so subclasses override only what they need.
 */
public abstract class SvgaCallbackNoOp implements OooO0OO_2 {
    @Override
    public void OooO00o() {

    }

    @Override
    public void OooO00o(int frame, double percentage) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void OooO0O0() {

    }

    @Override
    public void OooO0OO() {

    }

    @Override
    public void onCancel() {

    }
}
