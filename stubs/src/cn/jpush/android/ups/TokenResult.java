/*
 * Stand-in for the JPush SDK's cn.jpush.android.ups.TokenResult (JPush is not served by any
 * package registry here).
 */
package cn.jpush.android.ups;

/**
 * Result of a push on/off request: return code 0 on success and the device's registration id.
 */
public class TokenResult {

    private final String token;
    private final int returnCode;

    public TokenResult(String token, int returnCode) {
        this.token = token;
        this.returnCode = returnCode;
    }

    public String getToken() {
        return token;
    }

    public int getReturnCode() {
        return returnCode;
    }

    @Override
    public String toString() {
        return "TokenResult{token='" + token + "', returnCode=" + returnCode + "}";
    }
}
