package app.score;

/**
 * The owner of a ScoreListAdapter: the score screen (app.schedule2.ScoreFragment).
 */
public interface ScoreItemListener {
}
