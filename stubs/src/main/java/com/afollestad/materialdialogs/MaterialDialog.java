// Stand-in for the material-dialogs library's MaterialDialog, which is not to be had here: the library is
// built on the Android support library, which is not served. Built on android.app.AlertDialog, with only
// the Builder calls the app makes (under the library's names).
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * An AlertDialog holding either a single-choice list or a custom view, with optional positive and
 * negative buttons. Create it with {@link Builder}.
 */
public class MaterialDialog extends AlertDialog {

    /**
     * Called when a dialog button is clicked.
     */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /**
     * Called when an item of a single-choice list is clicked; returning true keeps the item checked.
     */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private MaterialDialog(final Builder builder) {
        super(builder.context);
        if (builder.items != null) {
            setView(createList(builder));
        } else if (builder.customView != null) {
            View content = builder.customView;
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(builder.context);
                scrollView.addView(content);
                content = scrollView;
            }
            setView(content);
        }
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (builder.onPositive != null) {
                        builder.onPositive.onClick(MaterialDialog.this, DialogAction.POSITIVE);
                    }
                }
            });
        }
        if (builder.negativeText != null) {
            // A button with no listener just dismisses the dialog.
            setButton(BUTTON_NEGATIVE, builder.negativeText, (DialogInterface.OnClickListener) null);
        }
    }

    /**
     * A list with one checked item. A click calls the callback, which decides whether the new item
     * stays checked; without a positive button the click also closes the dialog.
     */
    private ListView createList(final Builder builder) {
        final ListView listView = new ListView(builder.context);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(builder.context, android.R.layout.simple_list_item_single_choice, builder.items));
        if (builder.selectedIndex >= 0) {
            listView.setItemChecked(builder.selectedIndex, true);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            boolean keep = builder.singleChoiceCallback == null
                    || builder.singleChoiceCallback.onSelection(this, view, position, builder.items[position]);
            if (keep) {
                builder.selectedIndex = position;
            } else if (builder.selectedIndex >= 0) {
                listView.setItemChecked(builder.selectedIndex, true);
            } else {
                listView.setItemChecked(position, false);
            }
            if (builder.positiveText == null) {
                dismiss();
            }
        });
        return listView;
    }

    public static class Builder {
        private final Context context;
        private CharSequence[] items;
        private int selectedIndex = -1;
        private ListCallbackSingleChoice singleChoiceCallback;
        private View customView;
        private boolean wrapInScrollView;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        /**
         * @param selectedIndex the item checked when the dialog opens, -1 for none
         */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
