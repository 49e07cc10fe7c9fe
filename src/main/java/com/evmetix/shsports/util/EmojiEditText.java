/*
 * An EditText that rejects inserted text containing characters flagged by isEmojiChar. Each
 * constructor installs a TextWatcher that snapshots the text before every change. When an inserted
 * run of two or more chars holds a flagged char, the watcher shows a toast and puts the snapshot
 * back. The static helpers containsEmoji and removeEmoji use the same per-char test and work on
 * any string.
 */
package com.evmetix.shsports.util;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

public class EmojiEditText extends EditText {
    Context context;
    /**
     * Set just before setText(lastText), so the change events caused by that call are not checked
     * again.
     */
    boolean restoring;
    String lastText;
	int selectionEnd;
    public EmojiEditText(Context context) {
        super(context);
        this.context = context;
        addEmojiFilter();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addEmojiFilter();
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        addEmojiFilter();
    }

    /**
     * beforeTextChanged saves the text and cursor, and onTextChanged checks the inserted run where
     * it lands. The restoring flag lets the callbacks fired by setText pass once and then
     * clears itself.
     */
    private void addEmojiFilter() {
    	addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int length) {
				if (!restoring) {
					// Only insertions of two or more chars are checked. A single flagged BMP char
					// typed alone passes. A character outside the BMP arrives as a surrogate pair
					// of length 2 and is caught.
					if (length >= 2) {
	                    String emoji = s.subSequence(start, start + length).toString();
						if (containsEmoji(emoji)) {
							restoring = true;
			                Toast.makeText(context, "暂不支持输入表情符号", Toast.LENGTH_SHORT).show();
			                // Restores the whole pre-change text, so anything else inserted in the
			                // same run is dropped too. The cursor is then put at the end rather
			                // than where it was.
			                setText(lastText);
			                Editable editable = getText();
			                if (editable instanceof Spannable) {
			                    Selection.setSelection((Spannable) editable, editable.length());
			                }
						}
					}
				}else{
					// The onTextChanged fired by setText above lands here and clears the flag, so
					// the user's next edit is checked again.
					restoring = false;
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (!restoring) {
					// Skipped while restoring, so lastText stays the text from before the rejected
					// insertion.
					selectionEnd = getSelectionEnd();
					lastText = s.toString();
				}
			}

			public void afterTextChanged(Editable s) {
			}
		});
    }

    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            // Works per UTF-16 char, so a character outside the BMP is seen as its two surrogate
            // halves, and each half is in the flagged surrogate range.
            char codePoint = source.charAt(i);
            if (isEmojiChar(codePoint)) 
                return true;
        }
        return false;
    }

    private static boolean isEmojiChar(char codePoint) {
        // Flags whole blocks, not just emoji. This includes the general punctuation spaces
        // 0x2000–0x200F, letterlike symbols, arrows, both surrogate ranges and the private use
        // area. Ordinary text in those blocks is therefore treated as emoji too.
        return ((codePoint >= 0x2600 && codePoint <= 0x27BF) || codePoint == 0x303D
                || codePoint == 0x2049 || codePoint == 0x203C || (codePoint >= 0x2000 && codePoint <= 0x200F)
                || (codePoint >= 0x2028 && codePoint <= 0x202F) || codePoint == 0x205F
                || (codePoint >= 0x2065 && codePoint <= 0x206F) || (codePoint >= 0x2100 && codePoint <= 0x214F)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0x2900 && codePoint <= 0x297F) || (codePoint >= 0x3200 && codePoint <= 0x32FF)
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF) || (codePoint >= 0xE000 && codePoint <= 0xF8FF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) || (codePoint >= 0x10000));
    }

    //去除字符串里的emoji
    public static String removeEmoji(String s) {

        // Null or empty input is returned as is.
        if (TextUtils.isEmpty(s))
            return s;

        int len = s.length();
        // Created only when the first kept char is found.
        StringBuilder sb = null;

        for (int i = 0; i < len; i++) {
            char codePoint = s.charAt(i);
            // A surrogate pair loses both halves, because each half is flagged on its own.
            if (!isEmojiChar(codePoint)) {
                if (null == sb)
                    sb = new StringBuilder(s.length());
                sb.append(codePoint);
            }
        }

        if (null != sb) {
            // Returns the original instance when nothing was removed. For example, "abc" keeps
            // length 3 and is returned unchanged, while "a" followed by a surrogate pair drops two
            // chars and becomes "a".
            if (sb.length() != len)
                s = sb.toString();
        } else {
            // Every character was flagged, so nothing is left.
            s = "";
        }

        return s;
    }
}
