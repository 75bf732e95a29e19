/*
 * Handles taps on three forms, chosen by kind. Kind 0 checks an entered verification code and
 * posts it, and kind 1 checks an email address and posts a reset request; both disable their
 * button first. Any other kind opens a dialog for reporting a problem with a card. Its buttons
 * share one choice holder and lead either to reporting and rebuilding the card, or to reporting
 * only.
 */
package app.alribex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.alribex.MainActivity;

import org.json.JSONObject;

public final class FormClickListener implements View.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback source;
    public final Object first;
    public final Object button;
    public final Object holder;
    public final Object extra;
    
    public FormClickListener(KeyEvent.Callback source, Object first, Object button, Object holder, Object extra, int kind) {
        this.kind = kind;
        this.source = source;
        this.first = first;
        this.button = button;
        this.holder = holder;
        this.extra = extra;
    }
    
    @Override public void onClick(View v) { switch (kind) {
        // The trimmed code must be exactly 6 characters; only the length is checked, not the
        // digits, so " 12345 " trims to 5 and fails. The button is disabled before the "/dogrula"
        // POST, and ResponseCallback 7 gets this listener.
        case 0: { final String code=((EditText) source).getText().toString().trim(); if(code.length()!=6){((TextView) first).setText("6 haneli kodu yaz.");return;} final Button submitButton=(Button) button; submitButton.setEnabled(false); submitButton.setText("Bekle…"); try{ final MainActivity activity=(MainActivity) holder; final String body=new JSONObject().put("kod",code).toString(); AppUtils.runInBackground(new ResponseCallback(7,this),activity,"/dogrula",body,true); } catch(Exception ignored){} return; }
        // Validation uses Patterns.EMAIL_ADDRESS. ResponseCallback 11 also receives the address,
        // and the final argument of runInBackground is false here but true for the code check.
        case 1: { final String email=((EditText) source).getText().toString().trim(); if(email==null||!Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()){((TextView) first).setText("Geçerli bir e-posta yaz."); return;} final Button submitButton=(Button) button; submitButton.setEnabled(false); submitButton.setText("Bekle…"); try { final MainActivity activity=(MainActivity) holder; final String body=new JSONObject().put("eposta",email).toString(); AppUtils.runInBackground(new ResponseCallback(11,this,email),activity,"/sifre-unuttum",body,false); } catch(Exception ignored){} return; }
        default: {
        // The dialog is read from slot 0 of holder at tap time, so whatever has been placed there
        // by then is the dialog that gets passed on.
        final AlertDialog dialog=((AlertDialog[]) holder)[0];
        final Activity activity=(Activity) source;
        // An admin plan, found by the text "Yönetici", changes only the title.
        final boolean admin=CardRepository.getPlan(activity).contains("Yönetici");
        // Starts at -1 while nothing is selected. The same array goes to the choice list's
        // listener and to both action buttons.
        final int[] choice={-1};
        final AlertDialog.Builder builder=new AlertDialog.Builder(activity).setTitle(admin?"Kart yanlış mı? 🛠️":"Kart yanlış mı? Ne yanlış?");
        final AlertDialog.Builder withChoices=builder.setSingleChoiceItems(CardUi.PROBLEM_LABELS,-1,new ClickActionListener(5,choice));
        final String link=(String) button;
        final MainActivityTask task=(MainActivityTask) extra;
        final JSONObject card=(JSONObject) first;
        withChoices.setPositiveButton("Bildir ve yeniden oluştur",new ConfirmTaskClickListener(activity,card,link,choice,dialog,task))
                .setNeutralButton("Sadece bildir",new BackgroundTaskClickListener(activity,link,choice)).setNegativeButton("Vazgeç",null).show();
        }
    }}
}
