/*
 * TextView that shows a shortened copy of its text ending in a "read more" link, and switches to
 * the full text when tapped. Each setText(CharSequence, BufferType) call stores the full text,
 * recomputes the shortened copy and redraws through setText(). setText() picks the full or
 * shortened text from the trim and needTrim flags. An IOnExpand listener hears each tap.
 */
package com.pelnotix.playercore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelnotix.playercore.R;

@SuppressWarnings("UnusedDeclaration")
public class ExpandableTextView extends TextView {
    private static final String ELLIPSIS = "... <font color=\"#5f2e3c\">read more</font>";
    private static final int DEFAULT_TRIM_LENGTH = 200;
    /**
     * True shows the shortened text; a tap flips it.
     */
    public boolean trim = true;
    public IOnExpand expandListener = null;
    private CharSequence originalText;
    private CharSequence trimmedText;
    private BufferType bufferType;
    /**
     * False turns taps off and always shows the full text.
     */
    public boolean needTrim = true;
    /**
     * True when shortening changed the text, that is, when it was longer than trimLength.
     */
    public boolean strIsTrim = false;

    private int trimLength;

    public ExpandableTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        this.trimLength = typedArray.getInt(R.styleable.ExpandableTextView_trimLength, DEFAULT_TRIM_LENGTH);
        typedArray.recycle();
        // The base constructor set the layout's text while trimLength was still 0: trim it again.
        setText(originalText, bufferType);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the new expanded state, the opposite of trim.
                if (needTrim) {
                    trim = !trim;
                    if (expandListener != null)
                        expandListener.OnExpand(!trim);
                    setText();
                    requestFocusFromTouch();
                }
            }
        });

    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }


    /**
     * Calls super directly, so the stored full text and shortened copy are left as they are.
     */
    public void setText() {
        super.setText(getDisplayableText(), this.bufferType);
    }

    /**
     * Flips the state like a tap but does not notify expandListener.
     */
    public void toggleTrim() {
        if (needTrim) {
            trim = !trim;
            setText();
        }
    }

    private CharSequence getDisplayableText() {
        if (!needTrim) return originalText;
        return trim ? trimmedText : originalText;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text;
        trimmedText = getTrimmedText(text);
        strIsTrim = originalText != null && !originalText.equals(trimmedText);
        bufferType = type;
        setText();
    }

    /**
     * Reads the originalText field rather than its parameter, so originalText must be set first.
     * With trimLength 200, a 250-char text keeps 201 chars plus the ellipsis; a 200-char text is
     * returned unchanged.
     */
    private CharSequence getTrimmedText(CharSequence text) {
        if (originalText != null && originalText.length() > trimLength) {
            return new SpannableStringBuilder(originalText, 0, trimLength + 1).append(Html.fromHtml(ELLIPSIS));
        } else {
            return originalText;
        }
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    /**
     * Recomputes the shortened copy from the stored full text and redraws in the current state.
     */
    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        trimmedText = getTrimmedText(originalText);
        setText();
    }

    public int getTrimLength() {
        return trimLength;
    }

    public interface IOnExpand {
        void OnExpand(boolean expanded);
    }
}
