package com.pelbevia.parent.luoboclass.utils

/**
 * Only named as the type of a GameWebViewActivity field that nothing sets.
 */
class ScreenRecordHelper
