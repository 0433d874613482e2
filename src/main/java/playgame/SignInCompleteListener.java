/*
 * Handles completion of the current-player request started in PlayGameManager.onSignedIn. A
 * success only reads the player's display name, while a failure passes the exception to
 * logApiError through logSignInFailure.
 */
package playgame;

import androidx.annotation.NonNull;

import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignInCompleteListener implements OnCompleteListener<Player> {

  public final PlayGameManager manager;

  public SignInCompleteListener(PlayGameManager manager) {
    this.manager = manager;
  }

  @Override
  public void onComplete(@NonNull Task<Player> task) {
    if (task.isSuccessful()) {
      task.getResult().getDisplayName();

    } else {
      final Exception exception = task.getException();
      PlayGameManager.logSignInFailure(manager, exception);
    }
  }
}
