/*
 * A login text field built from an inflated layout that holds an EditText and a delete icon. A
 * text watcher hides or shows the icon, switches the text size between an empty and a filled
 * state, and notifies an optional listener. XML attributes read in the constructor set the IME
 * action, the input type, the hint and a maximum length.
 */
package com.netease.cc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.cc.utils.SimpleTextWatcher;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.R;

/**
 * Fields are set by initViews from the inflated layout and stay null only if those ids are
 * missing.
 */
public class CustomLoginInputView extends RelativeLayout {
    EditText editText;
    ImageView deleteButton;
    ContentChangeListener changeListener;

    public CustomLoginInputView(Context context) {
        this(context,null);
    }

    /**
     * Must run after inflate, because findViewById searches the inflated children.
     */
    private void initViews(){
        editText  = findViewById(R.id.ccgroomsdk__edit_text);
        deleteButton  = findViewById(R.id.ccgroomsdk__img_delete_input);
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming counts whitespace-only input as empty: "  " hides the delete icon and
                // keeps the 16sp size, while any visible character switches to 32sp.
                if (StringUtils.isEmptyOrNull(getText().trim())) {
                    deleteButton.setVisibility(GONE);
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }else{
                    deleteButton.setVisibility(VISIBLE);
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                }

                // Reads the field once, so a listener cleared on another path between the check
                // and the call cannot cause a null call.
                ContentChangeListener listener = changeListener;
                if (listener != null){
                    listener.onContentChanged();
                }
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher above, which hides the icon and restores the
                // 16sp size.
                editText.setText("");
            }
        });
    }

    /**
     * The one-argument constructor comes here with null attributes, and every attribute then falls
     * back to its default.
     */
    public CustomLoginInputView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context,R.layout.ccgroomsdk__layout_custom_login_input,this);
        initViews();

        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.ccgroomsdk__CustomLoginInputView, 0, 0);
        try {
            // A value of 2 selects Next and 1 selects Done; the default 0, or any other value,
            // leaves the layout's own IME option.
            int editActionType = a.getInt(R.styleable.ccgroomsdk__CustomLoginInputView_edit_ime_action, 0);
            if (editActionType == 2){
                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }else if (editActionType == 1){
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }

            // A value of 1 means digits and 2 means masked text; any other value keeps the
            // layout's input type.
            int editInputType = a.getInt(R.styleable.ccgroomsdk__CustomLoginInputView_edit_input_type, 0);
            if (editInputType == 1){
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else if (editInputType == 2){
                editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            String editHint = a.getString(R.styleable.ccgroomsdk__CustomLoginInputView_edit_hint);
            if (StringUtils.isNotEmpty(editHint)){
                editText.setHint(editHint);
            }

            // The default -1 adds no limit, and a limit replaces every filter set earlier; for
            // example, 11 caps the input at 11 characters.
            int maxLength = a.getInteger(R.styleable.ccgroomsdk__CustomLoginInputView_edit_max_length, -1);
            if (maxLength >= 0){
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
        }catch (Exception e){
        }finally {
            // If any read above throws, the exception is swallowed and the later settings are
            // skipped, but the array is still recycled.
            a.recycle();
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns "" rather than null before the views exist.
     */
    public String getText() {
        if (editText == null){
            return "";
        }
        return editText.getText().toString();
    }

    public void setCustomInputContentChangeListener(ContentChangeListener listener){
        this.changeListener = listener;
    }

    /**
     * Only an index past the end is clamped: with text "abc", index 5 becomes 3.
     */
    public void setSelection(int index){
        if (editText == null){
            return;
        }
        int selectionInput  = index;
        if (getText().length() < index){ //防止崩溃
            selectionInput = getText().length();
        }
        editText.setSelection(selectionInput);
    }

    public void setText(String content){
        if (editText == null){
            return;
        }
        editText.setText(content);
    }

    public interface ContentChangeListener{
        void onContentChanged();
    }
}
