package app.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.bytes.BytesResource;

/**
 * Compresses a bitmap resource into image bytes, then recycles the source resource.
 */
public class BitmapBytesEncoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG; //the output file format
    public final int mQuality = 100; // Quality range: 0-100

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> toTranscode, Options options) {
        // Get the bitmap object
        Bitmap bitmap = toTranscode.get();

        // Convert bitmap into byte[]
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // This must run before recycling below, because compress reads the bitmap's pixels.
        bitmap.compress(mFormat, mQuality, stream);

        byte[] rawData = stream.toByteArray();

        // release the bitmap resource
        toTranscode.recycle();

        // Wrap the bytes into a resource
        return new BytesResource(rawData);
    }
}
