// Stand-in for the Indofun SDK (sign-in, billing and analytics), which no registry serves.
package com.indofun.android.controller.listener;

import com.indofun.android.model.Payment;

public interface TopupListener {
    void onTopupFailed();

    void onTopupComplete(int responseCode, Payment payment);
}
