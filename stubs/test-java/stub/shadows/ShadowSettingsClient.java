// Robolectric shadow standing in for Google Play services' location settings check
// (com.google.android.gms.location.SettingsClient, play-services-location 17), written for this app's
// tests: with no Play services app under Robolectric the check never answers; here it succeeds, as on a
// device whose location is switched on. See ShadowFusedLocationProviderClient.
package stub.shadows;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gms.location.SettingsClient", isInAndroidSdk = false)
public class ShadowSettingsClient {

    @Implementation
    protected Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Tasks.forResult(null);
    }
}
