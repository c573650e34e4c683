/*
 * Singleton that requests and abandons system audio focus and reports changes to one
 * AudioFocusListener as AudioFocusChangedEvent objects. init must run before getInstance, and each
 * init call replaces the instance. System callbacks all go through dispatchFocusChange, and so do
 * the events raised after a granted request or abandon.
 */
package app.audio.focus;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

public class AudioFocusManager {
    private static final String TAG = "CcAudioFocusManager";

    private AudioManager audioManager;
    private AudioFocusRequest focusRequest;
    private AudioFocusListener listener;
    /**
     * Set only by init; getInstance throws while it is null.
     */
    private static volatile AudioFocusManager instance;

    /**
     * The same object must be passed to request and to abandon, since the legacy abandonAudioFocus
     * finds the request by its listener.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            dispatchFocusChange(focusChange);
        }
    };

    private AudioFocusManager(@NonNull Context context, @NonNull AudioFocusListener listener) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    public static AudioFocusManager getInstance() {
        if (instance == null) {
            throw new NullPointerException("Must call 'CcAudioFocusManager.init(cxt, l)' first!");
        }

        return instance;
    }

    /**
     * 请求音频焦点
     *
     * @return 获取音频焦点的结果 {@link AudioManager#AUDIOFOCUS_REQUEST_GRANTED}
     * {@link AudioManager#AUDIOFOCUS_REQUEST_FAILED}
     */
    public int requestFocus() {
        // Stays -1 if the call throws, which matches neither grant nor failure, so no event is
        // dispatched.
        int result = -1;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                result = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            } else {
                // Built once and kept, because abandonFocus must release focus with this same
                // request object.
                if (focusRequest == null) {
                    AudioAttributes attr = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                            .build();

                    // Delayed gain is allowed, so the system may answer
                    // AUDIOFOCUS_REQUEST_DELAYED. Then no event is sent here, and the gain arrives
                    // later through focusChangeListener.
                    focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(attr)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(focusChangeListener)
                            .build();
                }
                result = audioManager.requestAudioFocus(focusRequest);
            }
        } catch (Throwable e) {
            Log.w(TAG, "onRequestAudioFocus() failed!" + e);
        } finally {
            Log.d(TAG, "onRequestAudioFocus() result:" + result);
        }

        // The system does not call the listener when focus is granted at once, so a gain event is
        // raised here.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            dispatchFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        }

        return result;
    }

    public static void init(@NonNull Context context, @NonNull AudioFocusListener listener) {
        instance = new AudioFocusManager(context, listener);
    }

    /**
     * 放弃焦点
     * @return 放弃焦点结果
     */
    public int abandonFocus() {
        int result = -1;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                result = audioManager.abandonAudioFocus(focusChangeListener);
            } else {
                // If requestFocus never ran, there is no request to abandon and the result stays
                // -1.
                if (focusRequest != null) {
                    result = audioManager.abandonAudioFocusRequest(focusRequest);
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, "onAbandonAudioFocus() failed!" + e);
        } finally {
            Log.d(TAG, "onAbandonAudioFocus() result:" + result);
        }

        // A successful abandon is reported to the listener as a permanent loss.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            dispatchFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        }

        return result;
    }

    private void dispatchFocusChange(int focusChange) {
        if (listener != null) {
            listener.onFocusChanged(new AudioFocusChangedEvent(focusChange));
        }
    }
}
