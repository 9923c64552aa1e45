// Stand-in for the AndroidX AppCompat AlertDialog, which no registry here serves as a jar: a
// platform android.app.AlertDialog, whose Builder sets up the dialog with the members the screens call.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog {

  protected AlertDialog(Context context) {
    super(context);
  }

  public static class Builder {
    private final AlertDialog dialog;

    public Builder(Context context) {
      dialog = new AlertDialog(context);
    }

    public Builder setTitle(CharSequence title) {
      dialog.setTitle(title);
      return this;
    }

    public Builder setMessage(CharSequence message) {
      dialog.setMessage(message);
      return this;
    }

    public Builder setIcon(int iconId) {
      dialog.setIcon(iconId);
      return this;
    }

    public Builder setCancelable(boolean cancelable) {
      dialog.setCancelable(cancelable);
      return this;
    }

    public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
      dialog.setButton(BUTTON_POSITIVE, text, listener);
      return this;
    }

    public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
      dialog.setButton(BUTTON_NEGATIVE, text, listener);
      return this;
    }

    /**
     * Every create() call returns the same dialog, unlike AppCompat, which builds a new dialog
     * each time.
     */
    public AlertDialog create() {
      return dialog;
    }

    public AlertDialog show() {
      dialog.show();
      return dialog;
    }
  }
}
