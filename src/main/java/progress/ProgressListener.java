package progress;

/** Told how far a sync has come; 1.0f means done. */
public interface ProgressListener<T> {
    void onResult(T value);
}
