/*
 * Drives the email box of a login window: an AutoCompleteTextView and a delete button found in the
 * given window view, which are also handed to the base class. Every edit goes through
 * afterTextChanged. It refreshes the delete button, starts the drop-down timer when the text looks
 * like a full address, and sizes the suggestion list to at most four rows. On API 17 and above the
 * activity's soft input mode is switched while suggestions are listed and restored when the list
 * is dismissed, so the mode captured at construction is shared state. getNormalizedText writes the
 * base class's normalized text back into the field before returning it.
 */
package com.netease.mpay.view.widget;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.Clock;

import org.json.JSONObject;

public class AutoCompleteEmailField extends EmailInputField {

    /**
     * The same view the base class holds as its EditText, cast to the autocomplete subtype.
     */
    private AutoCompleteTextView urs_email;
    /**
     * The same view the base class holds as its clear button; listeners set here replace those the
     * base constructor installed on it.
     */
    private View delete2;
    private Activity activity;
    private TextWatcher autoCompleteWatcher;
    private OnItemSelectedListener listener;

    /**
     * Window soft input mode, captured once in the constructor; the drop-down dismiss listener
     * restores it.
     */
    private int originalSoftInputMode;
    /**
     * Mode applied while the suggestion list has entries, so the keyboard does not resize or pan
     * the window under the drop-down.
     */
    private int dropDownSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;

    public interface OnItemSelectedListener {
        void onItemSelected();
    }

    public AutoCompleteEmailField(Activity activity, View windowView, OnItemSelectedListener listener, View.OnClickListener confirmListener, JSONObject profile) {
        super(
                (EditText) windowView.findViewById(R.id.netease_mpay__urs_email),
                windowView.findViewById(R.id.netease_mpay__delete),
                confirmListener,
                profile);

        this.activity = activity;
        this.listener = listener;
        // This must be read before anything changes the mode; a later read could already see
        // dropDownSoftInputMode.
        originalSoftInputMode = activity.getWindow().getAttributes().softInputMode;
        urs_email = (AutoCompleteTextView) windowView.findViewById(R.id.netease_mpay__urs_email);
        delete2 = windowView.findViewById(R.id.netease_mpay__delete);

        autoCompleteWatcher = EmailSuggestions.createEmailWatcher(windowView.getContext(),
                urs_email,
                R.layout.netease_mpay__login_dropdown_urs_email_item,
                R.id.netease_mpay__login_username,
                null,
                null);
        // The returned watcher is detached again wherever isSmallScreen is false, so it stays
        // active only on small screens.
        if (!EmailSuggestions.isSmallScreen(activity)) {
            urs_email.removeTextChangedListener(autoCompleteWatcher);
        }
        urs_email.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            // By this point the widget has already replaced the text with the chosen entry.
            // setEmailText finds the text equal, so it only refreshes the clear button and starts
            // the drop-down timer before the listener is notified.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String email = urs_email.getText().toString();
                setEmailText(email, true);

                if (AutoCompleteEmailField.this.listener != null) {
                    AutoCompleteEmailField.this.listener.onItemSelected();
                }
            }
        });

        // Replaces the focus listener the base constructor set on the same view, so focus changes
        // update the delete button through updateClearButton.
        urs_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {


            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButton();
            }
        });

        urs_email.setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View view) {
                urs_email.setCursorVisible(true);
            }
        });

        // Added alongside the base class's watcher, so both clear-button updates run on every
        // edit.
        urs_email.addTextChangedListener(new TextWatcher() {


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                updateClearButton();
                if (looksLikeEmail()) {
                    scheduleDropDown();
                }

                // Rows are sized only when an adapter with entries exists; with no entries the
                // drop-down height and soft input mode are left untouched.
                if (urs_email != null && urs_email.getAdapter() != null && urs_email.getAdapter().getCount() > 0) {
                    int height = activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__list_autocomplete_item_height);
                    int line = activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__line_05_height);
                    int count = urs_email.getAdapter().getCount();

                    // The height covers one row per entry plus a line between rows, capped at four
                    // rows. With a 48px row and a 1px line, five entries give 48*4 + 1*3 = 195px.
                    if (count == 1) {
                        height = height;
                    } else if (count == 2) {
                        height = height * 2 + line;
                    } else if (count == 3) {
                        height = height * 3 + line * 2;
                    } else {
                        height = height * 4 + line * 3;
                    }
                    urs_email.setDropDownHeight(height);

                    if (Build.VERSION.SDK_INT >= 17) {
                        setWindowSoftInputMode(dropDownSoftInputMode);
                    }
                }
            }
        });

        // Registered only on API 17+, matching the guard on the mode switch above, so the original
        // mode returns whenever the list closes.
        if (Build.VERSION.SDK_INT >= 17) {
            urs_email.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowSoftInputMode(originalSoftInputMode);
                }
            });
        }

        delete2.setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View view) {
                // The text watchers also run on this clear; the timer started afterwards keeps
                // dismissing the drop-down for up to 700 ms.
                urs_email.setText("");
                delete2.setVisibility(View.GONE);
                scheduleDropDown();
            }
        });
    }

    /**
     * Applies the mode only on API 17+; a failure from the window is logged and swallowed so text
     * handling carries on.
     */
    private void setWindowSoftInputMode(int mode) {
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                activity.getWindow().setSoftInputMode(mode);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }


    // Keeps dismissing the drop-down until the timeout passes or it was shown and then closed.
    private void startDropDownTimer(final long timeout) {
        // Both the interval and the cancel check measure elapsed real-time milliseconds from this
        // start.
        final long start = SystemClock.elapsedRealtime();
        new Clock.PeriodicTask() {
            private boolean isPopupShowingOnce = false;
            private boolean someWeidAnomalyOccurred = false;

            @Override
            protected long getInterval() {
                // Polls fastest at first: 1 while under 25 ms have passed, 3 while under 100 ms,
                // then 6.
                long elapsed = SystemClock.elapsedRealtime() - start;
                return elapsed < 25 ? 1 : elapsed < 100 ? 3 : 6;
            }

            @Override
            protected boolean isCancelled() {
                // Stops once more than timeout ms have elapsed, or after onTick saw the popup
                // showing on one tick and gone on a later one.
                return SystemClock.elapsedRealtime() - start > timeout || someWeidAnomalyOccurred;
            }

            @Override
            protected void onTick() {
                // Every tick dismisses the drop-down whatever its state; the flag only records
                // whether the drop-down was ever seen open.
                if (urs_email.isPopupShowing()) {
                    isPopupShowingOnce = true;
                } else if (isPopupShowingOnce) {
                    someWeidAnomalyOccurred = true;
                }
                urs_email.dismissDropDown();
            }
        };
    }

    /**
     * Null clears the field, and equal text is not set again, which avoids re-running the text
     * watchers; the clear button is refreshed in every case.
     */
    private void setEmailText(String email, boolean autoComplete) {
        if (email == null) {
            urs_email.setText("");
        } else if (!urs_email.getText().toString().equals(email)) {
            urs_email.setText(email);
        }
        updateClearButton();
        if (autoComplete) {
            scheduleDropDown();
        }
    }

    private boolean looksLikeEmail() {
        String txt = urs_email == null ? "" : urs_email.getText().toString().trim();
        // Requires trimmed, non-empty text that contains '@' and ends in "com"; a null field
        // counts as empty.
        return !TextUtils.isEmpty(txt) && txt.contains("@") && txt.endsWith("com");
    }

    private void scheduleDropDown() {
        // 700 is the timer's timeout in milliseconds.
        startDropDownTimer(700);
    }

    @Override
    public String getNormalizedText() {
        // Round-trips the text through the base normalize and back into the field, so the shown
        // text and the returned value both end up normalized, with the cursor at the end.
        writeText(readText());

        return urs_email.getText().toString();
    }

    private void updateClearButton() {
        String email = urs_email.getText().toString();
        // Visible only while the field is focused and non-empty, the same rule as the base
        // updateClearVisibility.
        if (urs_email.isFocused() && email != null && !email.equals("")) {
            delete2.setVisibility(View.VISIBLE);
        } else {
            delete2.setVisibility(View.GONE);
        }
    }
}
