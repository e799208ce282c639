/*
 * Dialog button listener that dismisses the owning GroupSearchAdapter's setCardDialog, whichever
 * button was clicked.
 */
package com.selnevio.topic;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final GroupSearchAdapter owner;

  DismissClickListener(GroupSearchAdapter paramGroupSearchAdapter)
  {
    this.owner = paramGroupSearchAdapter;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.setCardDialog.dismiss();
  }
}
