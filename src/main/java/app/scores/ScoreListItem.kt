package app.scores

import app.dao.Score

/**
 * A row of the public score list: one game, or the line between two events.
 */
sealed class ScoreListItem {
    data class ScoreEntry(val entry: Score) : ScoreListItem()

    object Separator : ScoreListItem()
}
