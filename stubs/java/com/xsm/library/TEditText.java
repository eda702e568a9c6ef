// Stand-in for TEditText (not served): an EditText that inserts topics as rule+text+rule at the cursor and keeps them highlighted.
package com.xsm.library;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

public class TEditText extends AppCompatEditText {
    private static final int FOREGROUND_COLOR = Color.parseColor("#FF8C00");

    private final List<TObject> objects = new ArrayList<>();

    public TEditText(Context context) {
        this(context, null);
    }

    public TEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                highlight(s);
            }
        });
    }

    private void highlight(Editable editable) {
        for (ForegroundColorSpan span : editable.getSpans(0, editable.length(), ForegroundColorSpan.class)) {
            editable.removeSpan(span);
        }
        String content = editable.toString();
        for (TObject object : objects) {
            String text = object.getObjectText();
            int from = content.indexOf(text);
            while (from != -1) {
                editable.setSpan(new ForegroundColorSpan(FOREGROUND_COLOR), from, from + text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = content.indexOf(text, from + text.length());
            }
        }
    }

    /** Inserts the topic at the cursor as rule+text+rule followed by a space; the object's text becomes that marked form. */
    public void setObject(TObject object) {
        if (object == null || TextUtils.isEmpty(object.getObjectText()) || TextUtils.isEmpty(object.getObjectRule())) {
            return;
        }
        String marked = object.getObjectRule() + object.getObjectText() + object.getObjectRule();
        object.setObjectText(marked);
        objects.add(object);
        Editable editable = getText();
        int start = getSelectionStart();
        if (editable != null && start >= 0) {
            editable.insert(start, marked + " ");
            setSelection(start + marked.length() + 1);
        }
    }
}
