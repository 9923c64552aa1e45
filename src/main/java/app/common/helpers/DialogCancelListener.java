/*
 * Only cancels the dialog. No database write happens, so the next start reads the same state.
 */
package app.common.helpers;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * No on the rating prompt: closes the dialog and leaves the prompt state, so it asks again on a
 * later start.
 */
public class DialogCancelListener implements DialogInterface.OnClickListener {

  public DialogCancelListener(Activity activity) {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
