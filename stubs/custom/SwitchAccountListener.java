// Stand-in for the Indofun SDK (sign-in, billing and analytics), which no registry serves.
package custom;

public interface SwitchAccountListener {
    void OnSwitchAccountClicked();

    void OnAfterSuccessLoginFromSwitchAccount();
}
