package app.transcode;

import engine.Resource;

/**
 * Converts a resource of type Z into a resource of type R, passing options through unchanged.
 */
public interface ResourceTranscoder<Z, R> {
    Resource<R> transcode(Resource<Z> toTranscode, z2.d_2 options);
}
