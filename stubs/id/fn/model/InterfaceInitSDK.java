// Stand-in for the Indofun SDK (sign-in, billing and analytics), which no registry serves.
package id.fn.model;

public interface InterfaceInitSDK {
    void onSuccessInitSDK(int code, String message);

    void onFailedInitSDK(int code);
}
