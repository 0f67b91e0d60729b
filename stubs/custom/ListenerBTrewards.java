// Stand-in for the Indofun SDK (sign-in, billing and analytics), which no registry serves.
package custom;

public interface ListenerBTrewards {
    String onGenerateOrderId(String productInfo);

    void onPurchaseButtonClicked(String productInfo);
}
