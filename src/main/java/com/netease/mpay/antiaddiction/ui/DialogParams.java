/*
 * Holds a dialog's text, a label, three booleans and two more strings. The one-argument
 * constructor sets hasLabel to true; the label-taking one sets it to false.
 */
package com.netease.mpay.antiaddiction.ui;

public class DialogParams {
    public String text;
    public String label;
    public boolean hasLabel;
    public boolean flagOne;
    public boolean flagTwo;
    public String primaryText;
    public String secondaryText;

    public DialogParams(String text) {
        this.text = text;
        hasLabel = true;
    }

    public DialogParams(String text, String label) {
        this.text = text;
        this.label = label;
        hasLabel = false;
    }
}
