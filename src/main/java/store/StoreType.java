package store;

/**
 * The mobile services the device offers: Google (GMS) or Huawei (HMS).
 */
public enum StoreType {
    GMS,
    HMS
}
