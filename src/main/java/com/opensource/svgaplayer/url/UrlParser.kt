/*
 * Loads an SVGA animation from a URL, answering from the parser's cache when the key is present
 * and otherwise fetching the file through the injected FileFetcher, decoding it and caching the
 * result. Failures reach errorCallback wrapped with the URL and still travel down the stream.
 */
package com.opensource.svgaplayer.url

import android.content.Context
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.cache.SVGACacheItem
import com.opensource.svgaplayer.exception.LoadSVGAException
import com.opensource.svgaplayer.utils.log.LogUtils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.io.File

class UrlParser (context: Context, private val fileFetcher: FileFetcher) : SVGAParser(context) {

    interface FileFetcher {
        fun loadURLAsFile(url: String): Observable<File>
    }

    var errorCallback: Consumer<LoadSVGAException>? = null
    fun loadUrl(url: String): Observable<SVGAVideoEntity> {
        val key: String = buildCacheKey(url)
        var item: SVGACacheItem? = null
        // Read once into a local so the null check and the lookup use the same reference.
        val cache = cache
        if (cache != null) {
            item = cache[key]
        }
        // A hit skips fetching and decoding entirely.
        if (item != null) {
            LogUtils.info("SVGAParser", "cache hit: $url, size: ${item.size}")
            return Observable.just(item.entity)
        }

        LogUtils.info("SVGAParser", "cache not hit : $url")
        // Parse the downloaded file and keep the parsed result in the cache
        return fileFetcher.loadURLAsFile(url)
                .map { file: File ->
                    decodeInputStream(file.inputStream(), key)
                }
                .map { pair ->
                    pair.first?.let(){
                        // Stored under the same key used for lookup, so a later call for this URL
                        // is a hit.
                        this.putCache(key, url.toUrl(), it, pair.second)
                    }
                    // If decoding produced no entity this throws, which becomes a stream error and
                    // reaches errorCallback.
                    pair.first!!
                }
                .doOnError { e: Throwable ->
                    errorCallback?.accept(LoadSVGAException(url, e))
                }

    }
}
