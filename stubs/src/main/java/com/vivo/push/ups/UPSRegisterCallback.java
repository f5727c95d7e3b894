// Stand-in for vivo push UPSRegisterCallback: result of a token registration.
package com.vivo.push.ups;

public interface UPSRegisterCallback {
    void onResult(TokenResult result);
}
