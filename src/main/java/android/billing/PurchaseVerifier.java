/*
 * Accepts Market purchase data only when its RSA signature checks out against the app key and its
 * nonce was issued by NonceStore. The nonce is then removed, so the same data cannot be accepted
 * twice, and each order becomes a PurchaseInfo.
 */
package android.billing;

import android.log.Logger;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Checks the signed purchase data that the Market sends with PURCHASE_STATE_CHANGED.
 */
public final class PurchaseVerifier {
	/**
	 * The app's Base64 Market public key. None is shipped with this build, so no signature
	 * verifies and every purchase state is refused.
	 */
	private static final String marketPublicKey = "";

	/**
	 * @return the purchases of the signed data, or null when the signature or the nonce is not
	 *         valid
	 */
	public static ArrayList verifyPurchases(final String signedData, final String signature) {
		if (signedData == null || !isSignatureValid(signedData, signature)) {
			Logger.warning("[UTIL]", "[PurchaseVerifier]", "purchase signature not verified");
			return null;
		}
		final ArrayList purchases = new ArrayList();
		try {
			final JSONObject json = new JSONObject(signedData);
			// optLong yields 0 when the nonce is absent, and that 0 is then looked up like any
			// other value.
			final long nonce = json.optLong("nonce");
			if (!NonceStore.isNonceKnown(nonce)) {
				return null;
			}
			// The nonce is removed before the orders are parsed, so a JSON error further on still
			// uses it up.
			NonceStore.removeNonce(nonce);
			final JSONArray orders = json.optJSONArray("orders");
			for (int i = 0; orders != null && i < orders.length(); i++) {
				final JSONObject order = orders.getJSONObject(i);
				// A missing productId, purchaseTime or purchaseState throws JSONException and
				// refuses the whole batch; notificationId and developerPayload may be absent and
				// become null.
				purchases.add(new PurchaseInfo(PurchaseState.fromOrdinal(order.getInt("purchaseState")),
						order.has("notificationId") ? order.getString("notificationId") : null,
						order.getString("productId"), null,
						order.getLong("purchaseTime"), order.optString("developerPayload", null)));
			}
		} catch (final JSONException e) {
			return null;
		}
		return purchases;
	}

	private static boolean isSignatureValid(final String signedData, final String signature) {
		// Without a key or a signature nothing can verify, so the data is refused before any key
		// parsing.
		if (marketPublicKey.length() == 0 || signature == null) {
			return false;
		}
		try {
			final PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(marketPublicKey, Base64.DEFAULT)));
			final Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(signedData.getBytes());
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (final Exception e) {
			return false;
		}
	}
}
