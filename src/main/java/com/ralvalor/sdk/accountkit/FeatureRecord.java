/*
 * Moshi-mapped feature grant. Its JSON fields feature_id and feature_expiration_date are kept as
 * unparsed strings.
 */
package com.ralvalor.sdk.accountkit;

class FeatureRecord {

	@com.squareup.moshi.Json(name = "feature_id")
	final String featureId;

	@com.squareup.moshi.Json(name = "feature_expiration_date")
	final String expirationDate;

	FeatureRecord(final String featureId, final String expirationDate) {
		this.featureId = featureId;
		this.expirationDate = expirationDate;
	}
}
