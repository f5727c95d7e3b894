// Stand-in for vivo push UPSTurnCallback: result of turning push on.
package com.vivo.push.ups;

public interface UPSTurnCallback {
    void onResult(CodeResult result);
}
