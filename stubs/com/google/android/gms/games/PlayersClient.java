// Stand-in for Google Play Games (no published library here): the current player is the signed-in account.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    Player player() {
        // The player id is the account id here, while the library issues player ids that differ
        // from account ids.
        return new Player(account.getId(), account.getDisplayName());
    }

    public Task<Player> getCurrentPlayer() {
        return Tasks.forResult(player());
    }
}
