package catalog;

import org.json.JSONObject;

/**
 * Turns the catalog JSON into a Catalog.
 */
public interface CatalogParser {

    Catalog parse(JSONObject catalogJson);
}
