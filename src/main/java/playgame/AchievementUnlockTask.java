/*
 * A Runnable that unlocks one achievement, and skips the call unless the manager is connected,
 * since the achievements client is null otherwise.
 */
package playgame;

public final class AchievementUnlockTask implements Runnable {
	public final PlayGameManager manager;
	public final String achievementId;

	public AchievementUnlockTask(PlayGameManager manager, String achievementId) {
		this.manager = manager;
		this.achievementId = achievementId;
	}

	@Override
	public void run() {
		if (PlayGameManager.isConnected(manager)) {
			// unlock the achievement
			PlayGameManager.getAchievementsClient(manager).unlock(achievementId);
		}
	}
}
