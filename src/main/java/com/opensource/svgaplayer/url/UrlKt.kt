/*
 * Turns a string into a URL, throwing MalformedURLException when it cannot be parsed.
 */
package com.opensource.svgaplayer.url

import java.net.URL

fun String.toUrl(): URL = URL(this)
