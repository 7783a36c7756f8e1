/*
 * A request for v2/common/checkToken with no parameters; it passes true to BaseRequest and has no
 * second domain name.
 */
package com.gartera.http.request2;

import com.gartera.http.request.BaseRequest;

public class CheckTokenRequest extends BaseRequest{

	public CheckTokenRequest() {
		super(true);
	}

	@Override
	protected String getApi() {
		return "v2/common/checkToken";
	}

	@Override
	protected String getSecondDomainName() {
		return null;
	}


}
