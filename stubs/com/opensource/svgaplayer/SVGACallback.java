// Stand-in for the SVGAPlayer fork's SVGACallback (the fork adds onStart and onCancel).
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);

    void onStart();

    void onCancel();
}
