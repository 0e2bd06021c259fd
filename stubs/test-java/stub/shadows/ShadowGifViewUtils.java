// Robolectric shadow standing in for the native part of android-gif-drawable 1.2.25
// (pl.droidsonroids.gif.GifViewUtils), written for this app's tests. Its native library exists
// only for Android ABIs, so on the JVM GifImageView would crash while inflating. Reporting that no
// GIF was set makes GifImageView fall back to a plain ImageView.
// Register in robolectric.properties: shadows=stub.shadows.ShadowGifViewUtils
package stub.shadows;

import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isBackground, int resId) {
        return false;
    }

    @Implementation
    protected static boolean setGifImageUri(ImageView imageView, Uri uri) {
        return false;
    }
}
