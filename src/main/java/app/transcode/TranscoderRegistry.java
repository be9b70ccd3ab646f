/*
 * Keeps transcoder entries and answers which target classes some data class can be turned into. A
 * direct type match short-circuits the search of the entries.
 */
package app.transcode;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    public final List<Entry<?, ?>> entries = new ArrayList<>();

    /**
     * If dataClass already is a resourceClass, only resourceClass is returned. Otherwise the
     * result is each distinct target class of an entry that matches, or an empty list if none
     * does.
     */
    public synchronized <Z, R> List<Class<R>> findTranscodeClasses(Class<Z> dataClass, Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<>();
        // Example: Bitmap data asked for Object returns [Object] at once, since Object is
        // assignable from Bitmap.
        if (resourceClass.isAssignableFrom(dataClass)) {
            result.add(resourceClass);
            return result;
        }
        for (Entry<?, ?> entry : entries) {
            if (entry.matches(dataClass, resourceClass) && !result.contains(entry.clazz)) {
                result.add((Class<R>) entry.clazz);
            }
        }
        return result;
    }

    public static final class Entry<Z, R> {
        public final Class<Z> dataClass;
        public final Class<R> clazz;
        public final ResourceTranscoder<Z, R> transcoder;

        public Entry(Class<Z> dataClass, Class<R> clazz, ResourceTranscoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.clazz = clazz;
            this.transcoder = transcoder;
        }

        /**
         * Matches when this entry accepts the given data class or a supertype of it, and its
         * target class is the requested class or a subtype.
         */
        public boolean matches(Class<?> dataClass, Class<?> transcodeClass) {
            return this.dataClass.isAssignableFrom(dataClass) && transcodeClass.isAssignableFrom(clazz);
        }
    }
}
