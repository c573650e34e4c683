package app.holder;

/**
 * One emoji of the keyboard: the drawable it shows and the label typed into the text for it.
 */
public class ResourceHolder {
    public int code;
    public String label;
}
