package com.cymevio.pojo;

/**
 * Device registration sent to the app's server and returned by it; the server's tokenId is kept
 * as the GCM token.
 */
public class Registration {
    public String instanceId;
    public String tokenId;
    public String userId;
    public String appVersion;
    public String deviceId;

    public Registration() {
    }
}
