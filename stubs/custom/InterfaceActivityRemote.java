// Stand-in for the Indofun SDK (sign-in, billing and analytics), which no registry serves.
package custom;

import android.content.Intent;
import android.content.res.Configuration;

import com.indofun.android.model.Account;
import com.indofun.android.model.Payment;

public interface InterfaceActivityRemote {
    void onBackPressedSdk();

    void onDestroySdk();

    void onStartSdk();

    void onStopSdk();

    void onAuthenticatedSdk(int code, Account account);

    void onAuthenticationSdkFailed();

    void onConfigurationChangedSdk(Configuration newConfig);

    void onRequestPermissionsResultSdk(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResultSdk(int requestCode, int resultCode, Intent data);

    void onTopupCompleteSdk(int responseCode, Payment payment);

    void extrascallback(String type, String data);
}
