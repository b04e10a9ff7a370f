// Stand-in for the material-dialogs library's DialogAction, which is not to be had here: the library is
// built on the Android support library, which is not served. Only the action the app's callbacks receive.
package com.afollestad.materialdialogs;

/**
 * The dialog button a {@link MaterialDialog.SingleButtonCallback} was called for.
 */
public enum DialogAction {
    POSITIVE
}
