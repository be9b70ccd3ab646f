package app.schedule2;

/**
 * Note dialog callback of ScoreFragment's public phone view: remembers the fragment and the row
 * whose note is edited, so NoteEditDialogFragment can write the saved note back into that row.
 */
public class NoteSaveHandler implements NoteEditDialogFragment.NoteSaveCallback {
    public final ScoreFragment scoreFragment;
    /** Index into scoreFragment.adapter's items (= scoreFragment.gameObjects). */
    public final int position;

    public NoteSaveHandler(ScoreFragment scoreFragment, int position) {
        this.scoreFragment = scoreFragment;
        this.position = position;
    }
}
