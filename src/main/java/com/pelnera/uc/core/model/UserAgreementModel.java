/*
 * Agreement record read from a "#"-joined preference string or set from a URL.
 */
package com.pelnera.uc.core.model;

import com.zalbevia.android.framework.tools.MD5Util;

import java.net.URI;
import java.net.URISyntaxException;

public class UserAgreementModel {
	public String hashcode;
	public boolean isConfirm = false;
	public String url;
	public boolean valid = false;

	public UserAgreementModel(String agreementPref) {
		if (agreementPref != null && !agreementPref.isEmpty()) {
			String[] params = agreementPref.split("#");
			// Needs four or more parts yet reads only the first three; since split drops trailing
			// empty parts, "h#true#u#" has three and is rejected.
			if (params.length > 3) {
				URI uri;
				try {
					// Parsed first, so a bad URL leaves all fields at their defaults.
					uri = new URI(params[2]);
					hashcode = params[0];
					isConfirm = Boolean.parseBoolean(params[1]);
					url = uri.toString();
					valid = true;
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setUrl(String url) {
		try {
			this.url = new URI(url).toString();
			hashcode = MD5Util.encrypt(url);
			valid = true;
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
}
