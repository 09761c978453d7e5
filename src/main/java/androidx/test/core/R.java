package androidx.test.core;

/** Resource-like constants used in this library. */
public final class R {

  private R() {}

  /** Resource id values */
  public static final class id {
    private id() {}

    public static final int view_tree_lifecycle_owner = 2131362770;
  }
}
