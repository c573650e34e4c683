/*
 * Carries one AudioManager focus-change code to listeners and sorts it into gain or loss. Codes in
 * neither group, such as transient gains, make both checks false.
 */
package app.audio.focus;

import static android.media.AudioManager.AUDIOFOCUS_GAIN;
import static android.media.AudioManager.AUDIOFOCUS_LOSS;
import static android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
import static android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;

public class AudioFocusChangedEvent {
    private int focusChange;

    public AudioFocusChangedEvent(int focusChange) {
        this.focusChange = focusChange;
    }

    public boolean isGainFocus() {
        return focusChange == AUDIOFOCUS_GAIN;
    }

    public boolean isLossFocus() {
        // Permanent, transient and can-duck losses all count. For example,
        // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK gives true here and false from isGainFocus.
        return (focusChange == AUDIOFOCUS_LOSS || focusChange == AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
    }

    @Override
    public String toString() {
        return String.format("AudioFocusChangedEvent(focusChange:%s, gainFocus:%s, lossFocus:%s)",
                focusChange, isGainFocus(), isLossFocus());
    }
}
