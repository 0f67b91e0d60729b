package androidx.lifecycle.viewmodel.savedstate;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    /**
     * A {@link androidx.savedstate.SavedStateRegistryOwner} which owns a {@link
     * android.view.View}.
     */
    public static final int view_tree_saved_state_registry_owner = 0x7f0902d5;

    /** A {@link ViewModelStoreOwner} which owns a {@link View}. */
    public static final int view_tree_view_model_store_owner = 0x7f0902d6;
  }
}
