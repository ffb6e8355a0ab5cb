/*
 * Runnable that has its Updater update the stored frame, with false as second argument.
 */
package app.report;

import javax.swing.JFrame;

class FrameTask implements Runnable
{
  final JFrame frame;
  final Updater owner;

  FrameTask(Updater owner, JFrame frame)
  {
    this.owner = owner;
    this.frame = frame;
  }

  public void run()
  {
    owner.performUpdate(frame, false);
  }
}
