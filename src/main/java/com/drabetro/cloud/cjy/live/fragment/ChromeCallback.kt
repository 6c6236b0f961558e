/*
 * Subclass of CmsChromeCallback with no overrides, so it adds nothing and keeps the inherited
 * behaviour.
 */
package com.drabetro.cloud.cjy.live.fragment

import com.drabetro.cloud.webview.CmsChromeCallback

class ChromeCallback : CmsChromeCallback()
