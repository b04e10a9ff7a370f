// Stand-in for the cncoderx wheelview library's Wheel3DView, which is not to be had here (not served).
// A plain picker on android.widget.NumberPicker with the calls the app makes; no 3D look.
package com.cncoderx.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A wheel of text entries; the current item is the one in the middle.
 */
public class Wheel3DView extends NumberPicker {
    private final List<CharSequence> entries = new ArrayList<>();

    public Wheel3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the entries; the first one becomes current.
     */
    public void setEntries(Collection<? extends CharSequence> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
        String[] values = new String[this.entries.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = this.entries.get(i).toString();
        }
        // The old values go first so the range may shrink or grow without indexing past them.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(0);
        setWrapSelectorWheel(false);
    }

    public void setCurrentIndex(int index) {
        setValue(index);
    }

    public CharSequence getCurrentItem() {
        return entries.get(getValue());
    }
}
