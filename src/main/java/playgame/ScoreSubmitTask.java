/*
 * A Runnable that submits one score to a leaderboard, and only when the manager is connected,
 * because sign-out sets the leaderboards client to null.
 */
package playgame;

public final class ScoreSubmitTask implements Runnable {
	public final PlayGameManager manager;
	public final String leaderboardId;
	public final int score;

	public ScoreSubmitTask(int score, PlayGameManager manager, String leaderboardId) {
		this.manager = manager;
		this.leaderboardId = leaderboardId;
		this.score = score;
	}

	@Override
	public void run() {
		if (PlayGameManager.isConnected(manager)) {
			// submit score to the leaderboard
			PlayGameManager.getLeaderboardsClient(manager).submitScore(leaderboardId, score);
		}
	}
}
