package app.transcode;

import engine.Resource;

/**
 * Returns the given resource itself. Nothing is copied, converted or recycled.
 */
public class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    // Shared instance; hands resources back unchanged
    public static final IdentityTranscoder<?> IDENTITY_TRANSCODER = new IdentityTranscoder<>();

    @Override
    public Resource<Z> transcode(Resource<Z> toTranscode, z2.d_2 options) {
        return toTranscode;
    }
}
