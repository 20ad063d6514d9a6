package distribution;

/**
 * The store the app was installed from.
 */
public enum StoreDistribution {
    GOOGLE,
    HUAWEI
}
