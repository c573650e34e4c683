// Stand-in for the SVGAPlayer fork's LoadSVGAException: a failed fetch or parse of one SVGA link.
package com.opensource.svgaplayer.exception;

public class LoadSVGAException extends Exception {
    private final String link;

    public LoadSVGAException(String link, Throwable cause) {
        super("load svga failed: " + link, cause);
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
