/*
 * Runnable around a PlayGameManager. When both the manager's activity and its sign-in client are
 * set, it launches the sign-in intent; otherwise it does nothing.
 */
package playgame;

/**
 * Starts the interactive Play Games sign-in; its result comes back to
 * PlayGameManager.onActivityResult under request code 9001.
 */
public final class SignInTask implements Runnable {

    public final PlayGameManager manager;

    public SignInTask(PlayGameManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.activity != null && manager.signInClient != null) {
            manager.activity.startActivityForResult(manager.signInClient.getSignInIntent(), 9001);
        }
    }
}
