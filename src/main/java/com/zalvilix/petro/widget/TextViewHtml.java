/*
 * Shows an HTML string as styled text whose links respond to taps; the links are only clickable
 * when the text is set through setHtmlText, which installs the movement method each time.
 */
package com.zalvilix.petro.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

/**
 * TextView that shows an HTML fragment (rich text from the server) as styled text with
 * clickable links.
 */
public class TextViewHtml extends AppCompatTextView {

    public TextViewHtml(Context context) {
        super(context);
    }

    public TextViewHtml(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewHtml(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHtmlText(String html) {
        // A null argument is handled as an empty fragment instead of being passed to the parser.
        setText(HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Without LinkMovementMethod the link spans made by fromHtml would be drawn but would
        // ignore taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
