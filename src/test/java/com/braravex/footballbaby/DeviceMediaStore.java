package com.braravex.footballbaby;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * The device's media scanner, which the host lacks: on SDK 35 a request that hands another app a
 * file:// address (the camera's output) has the file scanned, and the host's scanner answers
 * nothing and fails. This one scans nothing and keeps the file's own address.
 */
@Implements(MediaStore.class)
public class DeviceMediaStore {

    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        return Uri.fromFile(file);
    }
}
