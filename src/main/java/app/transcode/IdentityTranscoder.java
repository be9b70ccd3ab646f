/*
 * Returns the input resource unchanged, for when the data already has the wanted type.
 * IDENTITY_TRANSCODER is one shared, stateless instance.
 */
package app.transcode;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;

public class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    // Shared instance; hands resources back unchanged
    public static final IdentityTranscoder<?> IDENTITY_TRANSCODER = new IdentityTranscoder<>();

    @Override
    public Resource<Z> transcode(Resource<Z> toTranscode, Options options) {
        return toTranscode;
    }
}
