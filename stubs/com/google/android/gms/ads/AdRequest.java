/*
 * Stand-in for the ad service's request, which no registry here serves: only the members that the
 * screens call. The test devices it is given are not used, since the stand-in AdView shows no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
