// Stand-in for Pano360 vrlib (not served): how a texture is turned.
package com.martin.ads.vrlib.constant;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
