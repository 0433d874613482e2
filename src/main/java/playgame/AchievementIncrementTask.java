/*
 * A Runnable that adds steps to one achievement through the manager's achievements client, and
 * does nothing unless the manager reports connected, since sign-out sets that client to null.
 */
package playgame;

public final class AchievementIncrementTask implements Runnable {
	public final PlayGameManager manager;
	public final String achievementId;
	public final int steps;

	public AchievementIncrementTask(int steps, PlayGameManager manager, String achievementId) {
		this.manager = manager;
		this.achievementId = achievementId;
		this.steps = steps;
	}

	@Override
	public void run() {
		if (PlayGameManager.isConnected(manager)) {
			// increment the achievement
			PlayGameManager.getAchievementsClient(manager).increment(achievementId, steps);
		}
	}
}
