/*
 * Glide model loader that turns media-store image URIs into input streams of thumbnails. The
 * Factory keeps a context and builds a new loader from it on each build call. handles decides
 * which URIs this loader takes, and buildLoadData returns a thumbnail fetcher keyed by the URI.
 */
package loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;

import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class ContentUriLoader implements ModelLoader<Uri, InputStream> {
    public final Context context;

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ContentUriLoader(context);
        }

        @Override
        public void teardown() {
        }
    }

    public ContentUriLoader(Context context) {
        // Keeps the application context rather than the one passed in, so the loader does not hold
        // a shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // Refuses media-store URIs that have a path segment exactly "video", e.g. segments
        // external, video, media, 5; VideoUriLoader accepts those instead.
        return MediaStoreUtil.isMediaStoreUri(uri) && !uri.getPathSegments().contains("video");
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            @NonNull Uri uri, int width, int height, @NonNull Options options) {
        // Returns null, offering no load, when MediaStoreUtil.isThumbnailSize rejects the requested width and height.
        if (!MediaStoreUtil.isThumbnailSize(width, height)) {
            return null;
        }
        // The URI alone is the cache key, so the key does not change with the requested width and
        // height.
        return new LoadData<>(
                new ObjectKey(uri),
                ThumbFetcher.buildImageFetcher(context, uri)
        );
    }
}
