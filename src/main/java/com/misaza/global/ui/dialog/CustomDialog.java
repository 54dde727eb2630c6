/*
 * Wraps AlertDialog.Builder with chained setters. The dialog cannot be cancelled by the back key
 * or by an outside touch, so the player must use a button.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A message with up to two buttons.
 */
public class CustomDialog {
    private final AlertDialog.Builder builder;

    public CustomDialog(Activity activity) {
        builder = new AlertDialog.Builder(activity).setCancelable(false);
    }

    /**
     * A null title means no title is shown.
     */
    public CustomDialog hideTitle() {
        builder.setTitle(null);
        return this;
    }

    public CustomDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public CustomDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public CustomDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    /**
     * Each call builds and shows a new dialog from the builder's current settings.
     */
    public AlertDialog show() {
        return builder.show();
    }
}
