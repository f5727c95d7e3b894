// Stand-in for vivo push UPSNotificationMessage: a notification the user tapped (the app reads nothing of it).
package com.vivo.push.model;

import java.io.Serializable;

public class UPSNotificationMessage implements Serializable {
}
