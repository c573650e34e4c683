// Stand-in for Android-PickerView (imported here as lib.ui.pickerview), which no registry serves.
package lib.ui.pickerview.builder;

import lib.ui.pickerview.config.PickerParams;

/**
 * The settings both pickers share; each setter returns the builder for chaining.
 */
@SuppressWarnings("unchecked")
public abstract class BasePickerBuilder<B extends BasePickerBuilder<B>> {
    protected final PickerParams params;

    protected BasePickerBuilder(PickerParams params) {
        this.params = params;
    }

    public B setCancelText(String text) {
        params.cancelText = text;
        return (B) this;
    }

    public B setSubmitText(String text) {
        params.submitText = text;
        return (B) this;
    }

    public B setCancelTextSize(int size) {
        params.cancelTextSize = size;
        return (B) this;
    }

    public B setSubmitTextSize(int size) {
        params.submitTextSize = size;
        return (B) this;
    }

    public B setTitleColor(int color) {
        params.titleColor = color;
        return (B) this;
    }

    public B setTextColorOut(int color) {
        params.textColorOut = color;
        return (B) this;
    }

    public B setTextColorCenter(int color) {
        params.textColorCenter = color;
        return (B) this;
    }

    public B setContentTextColor(int color) {
        params.contentTextColor = color;
        return (B) this;
    }

    public B setDividerColor(int color) {
        params.dividerColor = color;
        return (B) this;
    }

    public B setLineSpacing(float lineSpacing) {
        params.lineSpacing = lineSpacing;
        return (B) this;
    }

    public B setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return (B) this;
    }
}
