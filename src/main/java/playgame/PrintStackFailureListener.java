/*
 * A task failure listener that prints the exception's stack trace and does nothing else.
 */
package playgame;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

public final class PrintStackFailureListener implements OnFailureListener {
  @Override
  public void onFailure(@NonNull Exception e) {
    e.printStackTrace();
  }
}
