// Stand-in for the GPUImage-based Instagram-like filters: a filter is a colour matrix.
package org.insta;

import android.graphics.ColorMatrix;

public class InstaFilter extends ColorMatrix {
}
