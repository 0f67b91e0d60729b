// Stand-in for the Indofun SDK (sign-in, billing and analytics), which no registry serves.
package custom;

public interface ListenerGetUserId {
    void onSuccess(String userId, String channel, String loginType, String token);

    void onFailure();
}
