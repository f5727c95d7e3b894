// Stand-in for vivo push IPushActionListener: the state code of a push switch (0 = success).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
