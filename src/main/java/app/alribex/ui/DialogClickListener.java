/*
 * Handles dialog buttons for three actions, chosen by kind: attaching a typed link before an image
 * is picked, passing typed text to the activity's shared-link handler, and sharing text through
 * the system chooser.
 */
package app.alribex.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import app.alribex.MainActivity;
import app.alribex.core.Services;
import app.alribex.share.IntentLauncher;
import app.alribex.share.ShareSource;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public DialogClickListener(MainActivity activity, EditText input, int kind) { this.kind = kind; this.first = activity; this.second = input; }
    /**
     * Kind 2 swaps the roles of the fields: first holds the text to share, and second holds the
     * ShareSource.
     */
    public DialogClickListener(ShareSource source, String text) { kind = 2; this.second = source; this.first = text; }
    @Override public void onClick(DialogInterface dialog, int which) { switch (kind) {
        // The normalized link is kept in activity.pendingLink while the image picker opens with
        // request code 7.
        case 0: { final String link=HttpClient.normalizeLink(((EditText) second).getText().toString()); final MainActivity activity=(MainActivity) first; activity.pendingLink=link; CardUi.pickImage(activity,7); return; }
        case 1: { final String text=((EditText) second).getText().toString(); ((MainActivity) first).handleSharedLink(null,text); return; }
        // Builds a plain-text SEND intent wrapped in a chooser, and starts it through
        // IntentLauncher with the source's context.
        default: { final ShareSource source=(ShareSource) second; final IntentLauncher launcher=Services.INSTANCE.launcher; final Intent chooser=Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT",(String) first),"Share via"); IntentLauncher.startActivity(source.context,chooser); }
    }}
}
