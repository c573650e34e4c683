/*
 * Receives each focus change that AudioFocusManager dispatches, wrapped as an event.
 */
package app.audio.focus;

public interface AudioFocusListener {
    void onFocusChanged(AudioFocusChangedEvent event);
}
