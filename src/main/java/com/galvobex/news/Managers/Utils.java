/*
 * Static UI helpers for showing non-cancelable alert dialogs, showing a list chooser dialog,
 * opening a web address and sharing plain text through an Android intent. The shorter alert
 * overloads resolve resource IDs to strings and funnel into the five-argument String version,
 * which supplies a default button label and an empty click listener. Every dialog is
 * non-cancelable, so the user must press a button or pick an item to close it.
 */
package com.galvobex.news.Managers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.galvobex.news.R;

import java.util.ArrayList;

public class Utils {


    public static void showAlertWithOkay(Context context, int message) {
        // The int arguments are string resource IDs; a null title leaves the dialog without one.
        showAlertWithOkay(context, null, context.getString(message), null, null);
    }

    public static void showAlertWithOkay(Context context, String message) {
        showAlertWithOkay(context, null, message, null, null);
    }

    public static void showAlertWithOkay(Context context, String message, DialogInterface.OnClickListener okayListener) {
        showAlertWithOkay(context, null, message, null, okayListener);
    }

    public static void showAlertWithOkay(Context context, int title, int message) {
        showAlertWithOkay(context, context.getString(title), context.getString(message), null, null);
    }

    public static void showAlertWithOkay(Context context, int title, int message, DialogInterface.OnClickListener okayListener) {
        showAlertWithOkay(context, context.getString(title), context.getString(message), null, okayListener);
    }

    public static void showAlertWithOkay(Context context, String title, String message, DialogInterface.OnClickListener okayListener) {
        showAlertWithOkay(context, title, message, null, okayListener);
    }

    public static void showAlertWithOkay(Context context, String title, String message, String buttonOkay, DialogInterface.OnClickListener okayListener) {
        AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setTitle(title);
        // Back press and taps outside are ignored, so the positive button is the only way out.
        alert.setCancelable(false);

        alert.setMessage(message);

        // A null label falls back to the app's R.string.okay text.
        if (buttonOkay == null)
            buttonOkay = context.getString(R.string.okay);

        if (okayListener != null) {
            alert.setButton(AlertDialog.BUTTON_POSITIVE, buttonOkay, okayListener);
        } else {
            // The empty listener still gives a button that closes the dialog when pressed.
            alert.setButton(AlertDialog.BUTTON_POSITIVE, buttonOkay, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }

        alert.show();
    }

    /**
     * Resource-ID variant with an optional second button; an okay of 0 picks the default label,
     * and cancel is only read when cancelListener is non-null.
     */
    public static void showAlertWithOkay(Context context, int title, int message, int okay, DialogInterface.OnClickListener okayListener, int cancel, DialogInterface.OnClickListener cancelListener) {
        AlertDialog alert = new AlertDialog.Builder(context).create();
        // Passes the ID straight to the setTitle(int) overload, which resolves it itself.
        alert.setTitle(title);
        alert.setCancelable(false);

        alert.setMessage(context.getString(message));

        if (okay == 0)
            okay = R.string.okay;

        if (okayListener != null) {
            alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(okay), okayListener);
        } else {
            alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(okay), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }

        if (cancelListener != null) {
            alert.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(cancel), cancelListener);
        }

        alert.show();
    }

    /**
     * Unlike the overloads above, the labels are used exactly as given, with no default text.
     */
    public static void showAlertWithOkay(Context context, String title, String message, String okay, DialogInterface.OnClickListener okayListener, String cancel, DialogInterface.OnClickListener cancelListener) {
        AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setTitle(title);
        alert.setCancelable(false);
        alert.setMessage(message);

        if (okayListener != null) {
            alert.setButton(AlertDialog.BUTTON_POSITIVE, okay, okayListener);
        } else {
            alert.setButton(AlertDialog.BUTTON_POSITIVE, okay, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }

        // Without a cancel listener only the positive button is shown, even if a cancel label is
        // passed.
        if (cancelListener != null) {
            alert.setButton(AlertDialog.BUTTON_NEGATIVE, cancel, cancelListener);
        }

        alert.show();
    }

    public static void showAlertChooser(Context context, String title, ArrayList<String> optionsArray, DialogInterface.OnClickListener clickListener) {
        // Converts the list to an array in the same order, so the index passed to the listener
        // matches the list position.
        showAlertChooser(context, title, optionsArray.toArray(new String[optionsArray.size()]), clickListener);
    }

    public static void showAlertChooser(Context context, String title, String[] options, DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false);
        // Tapping an item calls clickListener with the item's index and closes the dialog; with
        // cancelable off, an item must be chosen.
        builder.setItems(options, clickListener);

        AlertDialog alert = builder.create();

        alert.show();
    }

    public static void openUrl(Context context, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        // Not wrapped in a try, so an exception from startActivity reaches the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void share(Context context, String content) {
        try {
            // A null or empty text does nothing.
            if (content != null && !content.isEmpty()) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                sendIntent.setType("text/plain");
                // Verify that the intent will resolve to an activity
                if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(Intent.createChooser(sendIntent, "Paylaş"));
                } else {
                    context.startActivity(sendIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
