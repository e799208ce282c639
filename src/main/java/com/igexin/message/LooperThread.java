/*
 * Gives PushManager a looping thread: it installs a MessageHandler, signals readiness, then loops.
 */
package com.igexin.message;

import android.os.Looper;

public final class LooperThread extends Thread
{
  @Override
  public final void run()
  {
    // Must run before the MessageHandler is built, since a Handler binds to the current thread's
    // Looper.
    Looper.prepare();
    if (PushManager.getInstance() != null) {
      PushManager.getInstance().setHandler(new MessageHandler());
    }
    PushManager.getInstance().onHandlerReady();
    Looper.loop();
  }
}
