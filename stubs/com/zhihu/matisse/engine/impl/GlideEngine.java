// Stand-in for the Matisse picker library (com.zhihu.matisse, not served by any registry here): the
// image loader handed to the picker. The system picker draws its own thumbnails, so it holds nothing.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
