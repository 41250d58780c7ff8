package loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

/**
 * Loads streams for video content {@link Uri}s.
 * 为视频内容 {@code Uri} 加载数据流的加载器。
 */
public class VideoUriLoader implements ModelLoader<Uri, InputStream> {

    public final Context context;

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new VideoUriLoader(context);
        }

        @Override
        public void teardown() {
        }
    }

    public VideoUriLoader(Context context) {
        // Keep the application context.
        // 持有应用级 Context。
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // This is the complement of ContentUriLoader. Among URIs passing MediaStoreUtil.isMediaStoreUri, only those with
        // a segment exactly "video" are accepted.
        return MediaStoreUtil.isMediaStoreUri(uri) && uri.getPathSegments().contains("video");
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height,
            @NonNull Options options) {

        // A size rejected by MediaStoreUtil.isThumbnailSize yields null before the frame option is read.
        if (!MediaStoreUtil.isThumbnailSize(width, height)) {
            return null;
        }

        // The null check must come first. Comparing with -1 unboxes the Long and would throw on
        // null.
        Long videoFrame = options.get(VideoDecoder.TARGET_FRAME);

        // Only load when the default frame (-1) is requested.
        // 仅在请求默认帧（-1）时加载
        if (videoFrame == null || videoFrame != -1) {
            return null;
        }

        return new LoadData<>(new ObjectKey(uri),
                ThumbFetcher.buildVideoFetcher(context, uri));
    }
}
