package com.welvovio.cctvcamera._receiver;

import android.app.admin.DeviceAdminReceiver;

/** Device admin that lets a recording lock the screen (policy force-lock). */
public class ScreenOffAdminReceiver extends DeviceAdminReceiver {
}
